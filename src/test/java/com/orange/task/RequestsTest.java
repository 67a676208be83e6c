/*
 * Sends each request class to the test server once and checks the paths hit and the codes
 * returned. This covers every LoginRequest type, the registration, real-name, bind-phone,
 * forgot-password and send-code requests, CreateOrderURL for three payment channels, and
 * SdkHelper.sdkGpc. The server paths must match the sending order, which holds because each send
 * waits for its callback. It also checks that an empty body fails at once with code -1 and a
 * hidden loading dialog, and that httpRequestJSON returns null when a server accepts but never
 * answers.
 */
package com.orange.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.orange.core.bean.BaseRequestBody;
import com.orange.core.bean.BaseResultBody;
import com.orange.core.common.ChannelEnum;
import com.orange.host.AppHost;
import com.orange.http.HttpRequestTask;
import com.orange.http.RequestCore;
import com.orange.sdk.util.SdkHelper;
import com.orange.task.bindphone.BindPhoneRequest;
import com.orange.task.forgetpwd.ForgetPwdRequest;
import com.orange.task.login.AutoregRequest;
import com.orange.task.login.LoginRequest;
import com.orange.task.login.RealnameRequest;
import com.orange.task.login.bean.LoginResBean;
import com.orange.task.pay.CreateOrderURL;
import com.orange.task.sendcode.SendCodeRequest;
import com.orange.view.loading.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    @Test
    public void requestClassesAnswerThroughTheirCallbacks() throws Exception {
        AppHost host = new AppHost().launch();
        List<BaseResultBody> results = new ArrayList<>();
        List<HttpRequestTask<? extends BaseResultBody>> tasks = new ArrayList<>();
        // LoginTypeDef has four values, which reach users/userLogin, reg/userReg, reg/macReg and
        // reg/mobileReg in that order.
        for (LoginRequest.LoginTypeDef type : LoginRequest.LoginTypeDef.values()) {
            tasks.add(new LoginRequest(type));
        }
        tasks.add(new AutoregRequest());
        tasks.add(new RealnameRequest());
        tasks.add(new BindPhoneRequest());
        tasks.add(new ForgetPwdRequest());
        tasks.add(new SendCodeRequest());
        // The payment channel code chooses the order endpoint: ALI_NP, ALI_GW and WX_GW lead to
        // createNPOrder, createAPOrder and createXXOrder.
        for (String channel : new String[]{ChannelEnum.ALI_NP.getChannelCode(), ChannelEnum.ALI_GW.getChannelCode(), ChannelEnum.WX_GW.getChannelCode()}) {
            CreateOrderURL order = new CreateOrderURL();
            order.setPaymentDef(channel);
            tasks.add(order);
        }
        for (HttpRequestTask<? extends BaseResultBody> task : tasks) {
            send(host, task, results);
        }
        SdkHelper.sdkGpc();
        assertTrue(host.runUntil(() -> host.count("[server] pay/getGpc") == 1, 5000));

        List<String> paths = new ArrayList<>();
        host.server.requests().forEach(request -> paths.add(request[0]));
        assertEquals(List.of("users/userLogin", "reg/userReg", "reg/macReg", "reg/mobileReg", "reg/autoReg", "users/updateAuthCard",
                "reg/bindMobile", "reg/forgetPwd", "reg/sendMsg", "pay/createNPOrder", "pay/createAPOrder", "pay/createXXOrder", "pay/getGpc"), paths);
        for (BaseResultBody result : results) {
            assertEquals(200, result.code);
        }
        // Index 0 holds the first login type's answer, whose userid is all digits and starts with
        // 1.
        assertTrue(((LoginResBean) results.get(0)).userid.matches("1\\d+"));

        // an empty body fails at once with -1 and hides the loading dialog
        host.run(1000);
        results.clear();
        // A one-element array lets the callback write the flag; it starts true, so the check fails
        // unless the callback saw the dialog hidden.
        boolean[] loading = {true};
        // An empty string as the body is the failing case, and the answer comes through the same
        // callback with code -1.
        new AutoregRequest().requestHttpRequest("", result -> {
            results.add(result);
            loading[0] = LoadingDialog.isShowing();
        }, true);
        assertTrue(host.runUntil(() -> results.size() == 1, 5000));
        assertEquals(-1, results.get(0).code);
        assertFalse(loading[0]);

        // a server that accepts and never answers times out
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The call runs on its own thread with a 20-second cap, so a missing timeout fails the
            // test instead of hanging it.
            FutureTask<String> call = new FutureTask<>(() -> RequestCore.httpRequestJSON("http://127.0.0.1:" + silent.getLocalPort() + "/users/infant?json=", "{}", "silent"));
            new Thread(call).start();
            assertNull(call.get(20, TimeUnit.SECONDS));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void send(AppHost host, HttpRequestTask task, List<BaseResultBody> results) {
        int before = results.size();
        task.requestHttpRequest(new BaseRequestBody().toJson(), result -> results.add((BaseResultBody) result), false);
        assertTrue(host.runUntil(() -> results.size() > before, 5000));
    }
}
