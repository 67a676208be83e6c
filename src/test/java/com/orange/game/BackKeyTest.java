/*
 * Checks that the back key ends the game through UC's exit: back asks UC to exit, and its exit
 * event finishes MainActivity, leaves no current activity and kills the process.
 */
package com.orange.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.orange.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

    @Test
    public void backAsksUcToExitAndItsExitEventEndsTheGame() throws Exception {
        AppHost host = new AppHost().startGame();
        host.back();
        // The short run lets the exit event be delivered before the counts are read; each log line
        // must appear exactly once, so a repeated exit would fail here.
        host.run(100);

        assertEquals(1, host.count("[UC stand-in] exit"));
        assertEquals(1, host.count("[host] finished MainActivity"));
        assertNull(host.current());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
