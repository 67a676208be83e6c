/*
 * Logs in, then calls the page's sdkLogout and checks three things: UC logs out once, the page
 * reloads twice, and the users/infant heartbeat stops.
 */
package com.orange.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.orange.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void sdkLogoutLogsOutOfUcReloadsThePageAndStopsTheHeartbeat() throws Exception {
        AppHost host = new AppHost().startGame();
        host.login();

        host.callPage("sdkLogout", null);
        host.run(500);
        assertEquals(1, host.count("[UC stand-in] logout"));
        // the game's own logout, then UC's logout event through channelCallSdkLogout
        assertEquals(2, shadowOf(host.page()).getReloadInvocations());

        // The beat count is taken after logout; idling 130000 ms must add no users/infant request,
        // which shows no heartbeat remains scheduled.
        int beats = host.count("[server] users/infant");
        host.idle(130000);
        assertEquals(beats, host.count("[server] users/infant"));
    }
}
