/*
 * Runs a full login and checks the channel verify request sent to the server and the callback
 * delivered to the page.
 */
package com.orange.channel.cnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orange.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void sdkLoginGoesThroughUcAndTheServerToThePage() throws Exception {
        AppHost host = new AppHost().startGame();
        host.login();
        host.run(3000);

        assertEquals(1, host.count("[UC stand-in] login"));
        // Each recorded request holds the path first and the body second; this takes the first
        // verify_sessionid one.
        String[] verify = host.server.requests().stream().filter(r -> r[0].equals("channel/verify_sessionid")).findFirst().get();
        JsonObject request = JsonParser.parseString(verify[1]).getAsJsonObject();
        assertTrue(request.get("access_token").getAsString().startsWith("uc-"));
        // Token and channelUid must carry the same value in this run.
        assertEquals(request.get("access_token"), request.get("channelUid"));
        assertEquals("uc", request.get("channel").getAsString());
        assertEquals(1, host.scripts.size());
        // Expected form: hgCallLoginSucc("userid|sign") with digits starting with 1 and a
        // 32-hex-digit sign, e.g. "1042|" followed by 32 hex characters.
        assertTrue(host.scripts.get(0), host.scripts.get(0).matches("javascript:hgCallLoginSucc\\(\"1\\d+\\|[0-9a-f]{32}\"\\)"));
    }
}
