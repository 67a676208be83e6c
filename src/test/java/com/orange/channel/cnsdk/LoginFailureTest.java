/*
 * Checks the login failure path: with the test server stopped, a page login ends in a dialog
 * offering exit or relogin and sends nothing to the page. Relogin after restarting the server goes
 * through the channel again, and choosing exit leaves no current Activity and kills the process.
 */
package com.orange.channel.cnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.orange.core.resource.ResourceUtil;
import com.orange.host.AppHost;
import com.orange.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LoginFailureTest {

    @Test
    public void failedVerificationOffersReloginOrExit() throws Exception {
        AppHost host = new AppHost().startGame();
        GameServer.stop();
        host.callPage("sdkLogin", null);
        assertTrue(host.runUntil(() -> host.find("重新登录") != null, 5000));
        assertEquals("[dialog] 网络请求失败，请检测网络 [退出游戏] [重新登录]", host.last("[dialog]"));
        // scripts holds the JavaScript sent to the page; empty means no login result reached it.
        assertTrue(host.scripts.isEmpty());

        GameServer.start(ResourceUtil.findStringByName("domainAddress"));
        host.click("重新登录");
        assertTrue(host.runUntil(() -> !host.scripts.isEmpty(), 5000));
        // Two channel logins: the failed first attempt and the relogin.
        assertEquals(2, host.count("[UC stand-in] login"));

        GameServer.stop();
        host.callPage("sdkLogin", null);
        assertTrue(host.runUntil(() -> host.find("退出游戏") != null, 5000));
        host.click("退出游戏");
        host.run(100);
        assertNull(host.current());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
