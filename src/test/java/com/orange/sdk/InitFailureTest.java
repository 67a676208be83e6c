/*
 * Starts with the test server stopped, so activation fails and a network-failure dialog appears.
 * Its network-settings button opens the Wi-Fi settings outside the app and leaves the dialog up.
 * Once a server runs again at the configured domainAddress, retry sends one users/logActivate and
 * stores the server's ICP code.
 */
package com.orange.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.orange.core.resource.ResourceUtil;
import com.orange.host.AppHost;
import com.orange.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitFailureTest {

    @Test
    public void activationFailureOffersWifiSettingsAndRetry() throws Exception {
        AppHost host = new AppHost();
        // Stopping the server before launch makes the first activation request fail; the wait
        // below allows up to 15 seconds for the failure dialog.
        GameServer.stop();
        host.launch().agree();
        assertTrue(host.runUntil(() -> host.find("重试") != null, 15000));
        assertTrue(host.last("[dialog]").startsWith("[dialog] 网络请求失败，请检测网络(SDK) [网络设置] [重试]"));

        host.click("网络设置");
        host.run(2000);
        assertTrue(host.last("[host] started outside the app").contains("android.settings.WIFI_SETTINGS"));
        // The dialog survives the settings button, so retry can still be pressed afterwards.
        assertNotNull(host.find("重试"));

        // The new server listens on the domain the app reads from its resources, so the retry
        // reaches it.
        GameServer server = GameServer.start(ResourceUtil.findStringByName("domainAddress"));
        host.click("重试");
        host.run(1000);
        assertEquals(1, server.requests().stream().filter(r -> r[0].equals("users/logActivate")).count());
        assertEquals(GameServer.ICP, SDKManagerFactory.createGameSDK().getICP());
    }
}
