/*
 * Drives the app from a cold start through AppHost. Building the host creates the manifest's
 * application, and the SDK factory must return the GameSdkEntity singleton. launch opens
 * SdkLaunchActivity, and agree then leads to MainActivity. That page's WebView must have loaded
 * the demo platform address and registered the JsToAndroid bridge.
 */
package com.orange.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.orange.channel.entity.GameSdkEntity;
import com.orange.core.utils.ContextUtil;
import com.orange.host.AppHost;
import com.orange.sdk.SDKManagerFactory;
import com.orange.view.launch.SdkLaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromTheManifestIntoTheGamePage() throws Exception {
        AppHost host = new AppHost();
        assertTrue(host.app instanceof GameApplication);
        assertEquals(GameSdkEntity.getInstance(), SDKManagerFactory.createGameSDK());

        host.launch();
        assertTrue(host.current() instanceof SdkLaunchActivity);
        host.agree();

        assertTrue(host.current() instanceof MainActivity);
        assertEquals(host.app, ContextUtil.getApplicationContext());
        String url = shadowOf(host.page()).getLastLoadedUrl();
        assertNotNull(url);
        // The URL doubles as the failure message, so a mismatch shows what was loaded; only the
        // prefix is fixed, so more query parameters may follow it.
        assertTrue(url, url.startsWith("https://cdn.game.example/web_demo/?platform_id=demo"));
        assertNotNull(shadowOf(host.page()).getJavascriptInterface("JsToAndroid"));
    }
}
