/*
 * Walks a UC payment end to end. After login and a role report, sdkPay creates a channel order
 * holding the product, role and UC account fields. It then pays through UC and queries
 * checkOrderStatus with the UC order id. The first order stays unpaid and ends with a toast. The
 * second, marked paid in advance, adds no toast. Both leave BaseSDKImpl's pending order list
 * empty.
 */
package com.orange.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orange.PageCalls;
import com.orange.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void paymentCreatesTheOrderPaysWithUcAndChecksItsStatus() throws Exception {
        AppHost host = new AppHost().startGame();
        String userid = host.login();
        // The role report supplies the role and server fields the order carries; without a report
        // no order is created.
        host.callPage("sdkReport", PageCalls.role(4, 3));
        host.run(500);

        host.callPage("sdkPay", PageCalls.pay("G1", "1001"));
        // The toast marks the end of the first payment round, so all requests checked below have
        // been sent by then.
        assertTrue(host.runUntil(() -> host.count("[toast]") > 0, 5000));
        JsonObject order = request(host, "channel/commonCreateChannelOrder");
        assertEquals(userid, order.get("uid").getAsString());
        assertEquals("G1", order.get("gameOrderId").getAsString());
        assertEquals("1001", order.get("productid").getAsString());
        assertEquals("60钻石", order.get("product_name").getAsString());
        assertEquals("60颗钻石", order.get("product_desc").getAsString());
        assertEquals("s1", order.get("pay_server").getAsString());
        assertEquals("一区", order.get("server_name").getAsString());
        assertEquals("r100", order.get("roleid").getAsString());
        assertEquals("ext-G1", order.get("game_ext").getAsString());
        assertEquals("uc", order.get("pay_type").getAsString());
        assertEquals("S00011", order.get("ptid").getAsString());
        // Only the accountId's prefix is fixed; its full value is matched against the UC pay call
        // below.
        assertTrue(order.get("accountId").getAsString().startsWith("uc"));
        String pay = host.last("[UC stand-in] pay");
        // The UC call shows the amount with two decimals, 6.00 here and 30.00 for product 1002
        // below, along with the same accountId, an MD5 sign type, the game extension as callback
        // info and the notify address.
        assertTrue(pay, pay.contains("amount=6.00") && pay.contains("accountId=" + order.get("accountId").getAsString())
                && pay.contains("signType=MD5") && pay.contains("callbackInfo=ext-G1") && pay.contains("notifyUrl=http://127.0.0.1:18765/channel/ucNotify"));
        // The regex drops everything around cpOrderId=, leaving the word characters of the UC
        // order id; the status check must send that id as platformOrderId.
        String platformOrderId = pay.replaceAll(".*cpOrderId=(\\w+).*", "$1");
        assertEquals(platformOrderId, request(host, "channel/checkOrderStatus").get("platformOrderId").getAsString());
        assertEquals("[toast] 订单未支付", host.last("[toast]"));
        assertTrue(BaseSDKImpl.getOrderList(SDKManagerFactory.createGameSDK()).isEmpty());

        // The 3000 ms pause keeps the next pay well clear of the one-second window in which a
        // second pay is dropped.
        host.run(3000);
        // markNextOrderPaid makes the next status check report paid, so no unpaid toast follows
        // and the toast count stays at one.
        host.server.markNextOrderPaid();
        host.callPage("sdkPay", PageCalls.pay("G2", "1002"));
        assertTrue(host.runUntil(() -> host.count("[server] channel/checkOrderStatus") == 2, 5000));
        host.run(500);
        assertEquals(1, host.count("[toast]"));
        assertTrue(host.last("[UC stand-in] pay").contains("amount=30.00"));
        assertTrue(BaseSDKImpl.getOrderList(SDKManagerFactory.createGameSDK()).isEmpty());
    }

    /**
     * Returns the body of the latest request to the given path, scanning every request so the last
     * match wins; a path never requested leaves last null and makes the parse fail.
     */
    private static JsonObject request(AppHost host, String path) {
        String[] last = null;
        for (String[] request : host.server.requests()) {
            if (request[0].equals(path)) {
                last = request;
            }
        }
        return JsonParser.parseString(last[1]).getAsJsonObject();
    }
}
