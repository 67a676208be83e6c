/*
 * Exercises the SDK entry points one after another on a running game. openWebView shows
 * DefaultWebView with the given title and URL and its own prompt and error handling. openBrowser
 * hands the URL to an outside VIEW intent, and trackEvent before login sends nothing. payment with
 * an explicit amount goes through the channel order and UC pay. The SDK exit dialog shows only
 * once however often it is asked for; continuing keeps the game and exiting finishes it.
 */
package com.orange.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.orange.PageCalls;
import com.orange.channel.entity.GameChannelEntity;
import com.orange.host.AppHost;
import com.orange.sdk.util.SdkHelper;
import com.orange.view.webview.DefaultWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {

    @Test
    public void webViewBrowserTrackPaymentAndExitDialog() throws Exception {
        AppHost host = new AppHost().startGame();
        BaseSDKImpl sdk = SDKManagerFactory.createGameSDK();

        sdk.openWebView("客服", "http://127.0.0.1:18765/cs");
        host.run(100);
        DefaultWebView web = host.activity(DefaultWebView.class);
        assertEquals("客服", ((TextView) web.findViewById(com.orange.sdkcore.R.id.defaultwv_title)).getText().toString());
        assertEquals("http://127.0.0.1:18765/cs", shadowOf((android.webkit.WebView) web.findViewById(com.orange.sdkcore.R.id.defaultwv_webview)).getLastLoadedUrl());
        // The back button does not close the page, so the activity is not finishing.
        web.findViewById(com.orange.sdkcore.R.id.defaultwv_back).performClick();
        assertFalse(web.isFinishing());
        WebView page = web.findViewById(com.orange.sdkcore.R.id.defaultwv_webview);
        // Mixed content is never allowed, so an http resource inside an https page would be
        // blocked.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());

        // the page's prompt answers with its default value, and a failed first load hides the page
        JsPromptResult prompt = new JsPromptResult(result -> { });
        shadowOf(page).getWebChromeClient().onJsPrompt(page, "http://127.0.0.1:18765/cs", "昵称", "橙子", prompt);
        // Nothing is typed before confirming, so the prompt answers with its default value.
        host.click("确定");
        assertEquals("橙子", prompt.getStringResult());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The page is started first so that the error counts as a failed first load, which hides
        // the WebView.
        client.onPageStarted(page, "http://127.0.0.1:18765/cs", null);
        client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1:18765/cs");
        assertEquals(View.GONE, page.getVisibility());

        // a rotation recreates the page without reporting it closed
        host.controller(web).recreate();
        // recreate builds a new activity, so the reference is fetched again; tearing down the old
        // one must not write the close log.
        web = host.activity(DefaultWebView.class);
        assertEquals(0, closedLogs());
        // Only the close button writes the close log, and it does so exactly once.
        web.findViewById(com.orange.sdkcore.R.id.defaultwv_close).performClick();
        host.run(100);
        assertNull(host.activity(DefaultWebView.class));
        assertEquals(1, closedLogs());

        sdk.openBrowser("http://127.0.0.1:18765/service");
        host.run(100);
        // The intent's string form shortens the data URI, hence the trailing dots in the expected
        // text.
        assertTrue(host.last("[host] started outside the app").contains("act=android.intent.action.VIEW dat=http://127.0.0.1:18765/..."));

        sdk.trackEvent("level_up", Map.of("level", "3"));
        host.run(500);
        // No users/updata request is sent because no user is logged in yet.
        assertEquals(0, host.count("[server] users/updata"));

        host.login();
        host.callPage("sdkReport", PageCalls.role(4, 3));
        // payment takes the amount directly, so 68 appears as amount=68.00 in the UC call.
        sdk.payment("G9", "1003", "68");
        assertTrue(host.runUntil(() -> host.count("[UC stand-in] pay") == 1, 5000));
        assertTrue(host.last("[server] channel/commonCreateChannelOrder").contains("\"gameOrderId\":\"G9\",\"productid\":\"1003\""));
        assertTrue(host.last("[UC stand-in] pay").contains("amount=68.00"));
        host.run(500);

        GameChannelEntity.getInstance().useSdkExitDialog();
        // The second call comes while the dialog is open and adds no second dialog;
        // exitDialogShowing tracks the open dialog and is cleared by continuing.
        GameChannelEntity.getInstance().useSdkExitDialog();
        host.run(100);
        assertEquals("[dialog] 确定要退出游戏吗？ [退出游戏] [继续游戏]", host.last("[dialog]"));
        assertEquals(1, host.count("[dialog] 确定要退出游戏吗？"));
        host.click("继续游戏");
        assertFalse(SdkHelper.exitDialogShowing.get());
        assertTrue(host.current() != null);
        GameChannelEntity.getInstance().useSdkExitDialog();
        host.run(100);
        host.click("退出游戏");
        host.run(100);
        assertNull(host.current());
    }

    /**
     * Counts gamelog entries whose message is exactly the text written when the built-in page is
     * closed.
     */
    private static long closedLogs() {
        return ShadowLog.getLogsForTag("gamelog").stream().filter(log -> log.msg.equals("关闭内置网页")).count();
    }
}
