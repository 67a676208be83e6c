/*
 * Refuses the launch agreement and checks that the game ends: no activity remains, MainActivity
 * was never started, userAllowProxy stays false and the process is killed.
 */
package com.orange.view.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AgreementRefuseTest {

    @Test
    public void refusingEndsTheGame() throws Exception {
        AppHost host = new AppHost().launch();
        // The refuse button appears only once the launch screen has set up its agreement, so the
        // test waits up to 5000 ms for it.
        assertTrue(host.runUntil(() -> host.find("拒绝") != null, 5000));
        host.click("拒绝");
        host.run(100);

        assertNull(host.current());
        assertEquals(0, host.count("[host] started MainActivity"));
        assertFalse(SharedPreferencesUtils.getBoolean("userAllowProxy", false));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
