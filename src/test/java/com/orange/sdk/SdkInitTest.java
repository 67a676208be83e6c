package com.orange.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.DynamicDomain;
import com.orange.core.utils.URLHelper;
import com.orange.game.MainActivity;
import com.orange.host.AppHost;
import com.orange.server.GameServer;
import com.orange.view.splash.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void gameStartRunsSplashChannelInitActivationAndIcp() throws Exception {
        AppHost host = new AppHost().startGame();
        MainActivity game = host.activity(MainActivity.class);

        // CDN config from lysoft_aid and cdn_address: its platform_url is the domain of requests
        assertEquals(1, host.count("[server] cdn/10001/10001.txt"));
        assertEquals("http://127.0.0.1:18765/", DynamicDomain.getCDNDomain());
        assertEquals(DynamicDomain.getCDNDomain(), URLHelper.getDomainAddress());

        // the UC receiver is registered with the game activity and init reads its resources
        assertEquals(game, ContextUtil.getGameActivity());
        assertTrue(host.last("[UC stand-in] initSdk").contains("gameId=123456 orientation=LANDSCAPE"));
        assertNull(SplashView.getSplashView());

        // activation with the device fields, the ICP code saved and shown, init reaches the game
        String[] activation = host.server.requests().stream().filter(r -> r[0].equals("users/logActivate")).findFirst().get();
        JsonObject fields = JsonParser.parseString(activation[1]).getAsJsonObject();
        assertEquals("demo", fields.get("gamecode").getAsString());
        assertEquals("10001", fields.get("init_aid").getAsString());
        assertTrue(fields.has("device_resolution") && fields.has("device_net") && fields.has("android_id"));
        assertEquals(GameServer.ICP, SDKManagerFactory.createGameSDK().getICP());
        assertNotNull(host.find(GameServer.ICP));

        // the current and the game activity are tracked, and the wake lock follows the game's resume
        assertEquals(game, ContextUtil.getCurrentActivity());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        host.controller(game).pause();
        host.run(10);
        assertFalse(wakeLock.isHeld());
    }
}
