/*
 * Checks that a login requested before init finishes is held back: no channel login happens in the
 * first 1.5 seconds, then exactly one login and one page script follow once init is done.
 */
package com.orange.channel.cnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.orange.game.MainActivity;
import com.orange.host.AppHost;
import com.orange.sdk.SDKManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

    @Test
    public void loginBeforeInitWaitsForItAndLogsInOnce() throws Exception {
        AppHost host = new AppHost().launch().agree();
        assertTrue(host.current() instanceof MainActivity);

        SDKManagerFactory.createGameSDK().login();
        host.run(1500);
        assertEquals(0, host.count("[UC stand-in] login"));
        assertTrue(host.runUntil(() -> !host.scripts.isEmpty(), 10000));
        // The extra 5 seconds confirm no second login arrives late.
        host.run(5000);
        assertEquals(1, host.count("[UC stand-in] login"));
        assertEquals(1, host.scripts.size());
    }
}
