/*
 * Ties the users/infant heartbeat to MainActivity's lifecycle. Starting the game sends at least
 * one beat carrying the game code, and two HEART_INTERVALs of idle time add exactly two more.
 * Pausing MainActivity stops further beats through the same idle time, and resuming brings one
 * more within the wait.
 */
package com.orange.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.orange.game.MainActivity;
import com.orange.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartManagerTest {

    @Test
    public void beatsWhileTheGameIsInFrontAndStopsOnPause() throws Exception {
        AppHost host = new AppHost().startGame();
        int beats = host.count("[server] users/infant");
        assertTrue(beats >= 1);
        // Each recorded request is a path and body pair, so index 1 is the JSON body of the first
        // heartbeat.
        String beat = host.server.requests().stream().filter(r -> r[0].equals("users/infant")).findFirst().get()[1];
        assertEquals("demo", JsonParser.parseString(beat).getAsJsonObject().get("gamecode").getAsString());

        host.idle(HeartManager.HEART_INTERVAL * 2);
        // runUntil waits for both beats to arrive instead of assuming they land during idle, and
        // requires exactly two more, not at least two.
        assertTrue(host.runUntil(() -> host.count("[server] users/infant") == beats + 2, 2000));

        host.controller(host.activity(MainActivity.class)).pause();
        host.idle(HeartManager.HEART_INTERVAL * 2);
        assertEquals(beats + 2, host.count("[server] users/infant"));

        host.controller(host.activity(MainActivity.class)).resume();
        // No idle time is added here, so the extra beat comes from resuming alone.
        assertTrue(host.runUntil(() -> host.count("[server] users/infant") == beats + 3, 2000));
    }
}
