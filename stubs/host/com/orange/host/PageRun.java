// The README's start command (see README, "Start"): the host stand-in starts the app as Android
// would, then plays the game's web page, which cannot run here, from page calls read one per line
// from the file named by -Dpage, or from standard input:
//   a JsToAndroid bridge method, with its argument if it takes one (sdkLogin, sdkPay {json}, ...);
//   back, click <button text>, wait <ms>.
package com.orange.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class PageRun {

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost().startGame();
        String page = System.getProperty("page", "");
        try (BufferedReader calls = new BufferedReader(new FileReader(page.isEmpty() ? "/dev/stdin" : page))) {
            for (String line = calls.readLine(); line != null; line = calls.readLine()) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] words = line.split(" ", 2);
                if (words[0].equals("wait")) {
                    host.run(Long.parseLong(words[1]));
                } else if (words[0].equals("back")) {
                    host.back();
                } else if (words[0].equals("click")) {
                    host.click(words[1]);
                } else {
                    host.callPage(words[0], words.length > 1 ? words[1] : null);
                }
                host.run(2000);
            }
        }
    }
}
