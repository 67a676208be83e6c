package com.orange.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.orange.PageCalls;
import com.orange.channel.cnsdk.UCPayManager;
import com.orange.host.AppHost;
import com.orange.view.loading.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentGuardTest {

    @Test
    public void ordersAreSentOnlyOnceWithLoginRoleAndAccount() throws Exception {
        AppHost host = new AppHost().startGame();
        List<?> pending = BaseSDKImpl.getOrderList(SDKManagerFactory.createGameSDK());

        // before login and before a role report, nothing is sent and the id is freed for a retry
        host.callPage("sdkPay", PageCalls.pay("G1", "1001"));
        host.run(1100);
        host.login();
        host.callPage("sdkPay", PageCalls.pay("G2", "1001"));
        host.run(1100);
        assertEquals(0, orders(host));
        assertTrue(pending.isEmpty());

        // the retry is sent; a second pay within one second is dropped
        host.callPage("sdkReport", PageCalls.role(4, 3));
        host.callPage("sdkPay", PageCalls.pay("G1", "1001"));
        host.callPage("sdkPay", PageCalls.pay("G4", "1001"));
        host.run(3500);
        assertEquals(1, orders(host));
        assertFalse(pending.contains("G4"));

        // a refused order only hides the loading dialog, and its id stays pending
        host.callPage("sdkPay", PageCalls.pay("G5", "9999"));
        assertTrue(host.runUntil(() -> orders(host) == 2, 5000));
        host.run(3500);
        assertFalse(LoadingDialog.isShowing());
        assertEquals(1, host.count("[UC stand-in] pay"));
        assertEquals(1, host.count("[toast]"));

        // a pending id is refused as a duplicate and kept
        host.callPage("sdkPay", PageCalls.pay("G5", "9999"));
        host.run(1100);
        assertEquals(2, orders(host));
        assertEquals(List.of("G5"), pending);

        // without an account id the dialog offers re-login, which logs the game out
        UCPayManager.instance().setAccountId("");
        host.callPage("sdkPay", PageCalls.pay("G6", "1001"));
        host.run(500);
        assertEquals("[dialog] 账号检测异常，请重新登录后重试 [取消] [重新登录]", host.last("[dialog]"));
        assertEquals(2, orders(host));
        host.click("重新登录");
        assertEquals(1, shadowOf(host.page()).getReloadInvocations());
    }

    private static int orders(AppHost host) {
        return host.count("[server] channel/commonCreateChannelOrder");
    }
}
