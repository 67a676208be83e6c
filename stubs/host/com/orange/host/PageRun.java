// The README's start command (see README, "Start"): the host stand-in starts the app as Android
// would, then plays the game's web page, which cannot run here, from page calls read one per line
// from the file named by -Dpage, or from standard input:
//   a JsToAndroid bridge method, with its argument if it takes one (sdkLogin, sdkPay {json}, ...);
//   back, click <button text>, wait <ms>.
package com.orange.host;

import android.webkit.JavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageRun {

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost().startGame();
        String page = System.getProperty("page", "");
        try (BufferedReader calls = new BufferedReader(page.isEmpty() ? new InputStreamReader(System.in) : new FileReader(page))) {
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
                    callBridge(host, words[0], words.length > 1 ? words[1] : null);
                }
                host.run(2000);
            }
        }
    }

    /** Calls the bridge on a thread of its own, as the WebView's JavaScript does. */
    private static void callBridge(AppHost host, String name, String argument) throws Exception {
        Object bridge = shadowOf(host.page()).getJavascriptInterface("JsToAndroid");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                Object[] args = method.getParameterCount() == 0 ? new Object[0] : new Object[]{argument};
                Throwable[] failure = new Throwable[1];
                Thread thread = new Thread(() -> {
                    try {
                        method.invoke(bridge, args);
                    } catch (Exception e) {
                        failure[0] = e.getCause() == null ? e : e.getCause();
                    }
                }, "JavaBridge");
                thread.start();
                thread.join();
                if (failure[0] != null) {
                    System.out.println("[page] " + name + " failed: " + failure[0]);
                }
                return;
            }
        }
        System.out.println("[page] JsToAndroid has no call " + name);
    }
}
