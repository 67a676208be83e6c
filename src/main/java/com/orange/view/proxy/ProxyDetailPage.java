/*
 * Shows a web page as an overlay on top of the current activity's decor view and removes it again.
 * showProxyDetail inflates the layout, adds it to the decor view and passes it to viewLoadUrl,
 * which wires the back button and the shared clients into the page's WebView and loads the URL.
 * backPressed destroys the WebView and detaches the overlay, and activityDestroy does the same
 * before telling the chrome client the activity is gone. The view and webView fields are set while
 * a page is shown and cleared on close, which is what isShowing reads.
 */
package com.orange.view.proxy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.orange.core.utils.ContextUtil;
import com.orange.sdkcore.R;
import com.orange.view.webview.client.DefaultWebChromeClient;
import com.orange.view.webview.client.DefaultWebviewClient;
import com.orange.view.webview.control.WebviewControl;

public class ProxyDetailPage {

    private View view;
    private WebView webView;
    private DefaultWebviewClient webviewClient;
    private DefaultWebChromeClient webChromeClient;
    /**
     * The control hides the WebView when a page load fails and makes it visible again when a
     * redirect loads a new URL.
     */
    private WebviewControl webviewControl = new WebviewControl() {
        @Override
        public boolean pageLoadFail(WebView view) {
            view.setVisibility(View.GONE);
            return true;
        }

        @Override
        public void redirectNewUrlLoad(WebView view, String newUrl) {
            view.setVisibility(View.VISIBLE);
        }
    };

    public ProxyDetailPage() {
        // The web client gets whatever activity ContextUtil reports as current when this object is
        // built, not the one current when a page is shown later.
        webviewClient = new DefaultWebviewClient(ContextUtil.getCurrentActivity(), webviewControl);
        webChromeClient = new DefaultWebChromeClient(webviewControl);
    }

    public void activityDestroy() {
        backPressed();
        webChromeClient.destroyActivity();
    }

    public void backPressed() {
        // Acts only while a page is shown, so a second call, or a call before showProxyDetail,
        // does nothing.
        if (view != null) {
            webviewControl.destroyWebView(webView);
            webView = null;
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
            view = null;
        }
    }

    public boolean isShowing() {
        return null != webView && null != view;
    }

    public void showProxyDetail(final String detailUrl) {
        Activity currentActivity = ContextUtil.getCurrentActivity();
        // Inflated without a parent so it can be added as a top-level child of the decor view,
        // covering the activity's content.
        view = LayoutInflater.from(currentActivity).inflate(R.layout.osview_proxydetail, null, false);
        ViewGroup decorView = (ViewGroup) currentActivity.getWindow().getDecorView();
        decorView.addView(view);
        viewLoadUrl(view, detailUrl);
    }

    public void viewLoadUrl(View view, String detailUrl) {
        View back = view.findViewById(R.id.proxydetail_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button steps back through the WebView history first and closes the
                // overlay only when there is nothing left to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    backPressed();
                }
            }
        });
        // Any failure while setting up the WebView is printed and swallowed, which leaves the
        // overlay attached without a loaded page.
        try {
            webChromeClient.init();
            webView = view.findViewById(R.id.proxydetail_wv);
            webView.setWebViewClient(webviewClient);
            webView.setWebChromeClient(webChromeClient);

            webviewControl.setWebSetting(webView, null, null);
            webviewControl.loadURL(webView, webviewClient, detailUrl, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
