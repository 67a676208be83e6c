/*
 * Activity that shows a title bar with back and close buttons above a WebView for a single link.
 * openWebView stores the close listener in a static field and starts this activity with the title
 * and URL as intent extras. onCreate reads the extras, wires the shared clients and control into
 * the WebView and loads the URL only on a fresh start. Across a configuration change the WebView
 * state is saved to and restored from the instance-state bundle instead of being reloaded.
 * onDestroy tears down the chrome client and the WebView and reports the close to the listener.
 */
package com.orange.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.orange.core.log.LogUtils;
import com.orange.core.screen.ScreenUtil;
import com.orange.core.utils.ContextUtil;
import com.orange.sdkcore.R;
import com.orange.view.webview.client.DefaultWebChromeClient;
import com.orange.view.webview.client.DefaultWebviewClient;
import com.orange.view.webview.control.WebviewControl;
import com.orange.view.webview.listener.WebViewClosedListener;
import com.orange.widget.PixelationImageView;
import com.orange.widget.PixelationTextView;

public class DefaultWebView extends Activity implements View.OnClickListener {


    /**
     * Intent extra keys; openWebView never sets KEY_WXDOMAIN, so domainName is null when the page
     * is opened that way.
     */
    public final static String KEY_TITLENAME = "titleName";
    public final static String KEY_LINKURL = "http_url";
    public final static String KEY_WXDOMAIN = "domain_name";
    /**
     * Static so openWebView can hand it to the new instance; onDestroy calls it once and clears
     * it, unless the page is only recreated for a configuration change.
     */
    protected static WebViewClosedListener webViewClosedListener;
    private PixelationImageView back;
    private PixelationImageView close;
    private PixelationTextView title;
    private String linkUrl;
    private String titleValue;
    private String domainName;


    /**
     * Null here; they are passed unchanged to setWebSetting in onCreate.
     */
    protected Object jsObject = null;
    protected String jsName = null;
    private WebView webview;
    /**
     * Hides the WebView when a load fails and shows it again when a redirect loads a new URL.
     */
    private WebviewControl webviewControl = new WebviewControl() {
        @Override
        public boolean pageLoadFail(WebView view) {
            view.setVisibility(View.GONE);
            return true;
        }

        @Override
        public void redirectNewUrlLoad(WebView webView, String url) {
            webView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * As a field initializer, this gets whatever ContextUtil reports as current when this activity
     * object is constructed; a cancelled Alipay or WeChat payment closes the page.
     */
    private DefaultWebviewClient webviewClient = new DefaultWebviewClient(ContextUtil.getCurrentActivity(), webviewControl) {
        @Override
        public void aliPayCancel() {
            DefaultWebView.this.finish();
        }

        @Override
        public void wechatPayCancel() {
            DefaultWebView.this.finish();
        }
    };
    private DefaultWebChromeClient webChromeClient = new DefaultWebChromeClient(webviewControl);

    public static void openWebView(String title, String link, WebViewClosedListener webViewClosedListener) {
        // Does nothing when the current activity is already this class, compared by class string,
        // or when the link is empty, so the stored listener is not replaced in those cases.
        if (!ContextUtil.getCurrentActivity().getClass().toString().equals(DefaultWebView.class.toString()) && !TextUtils.isEmpty(link)) {
            DefaultWebView.webViewClosedListener = webViewClosedListener;
            Intent intent = new Intent(ContextUtil.getCurrentActivity(), DefaultWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TITLENAME, title);
            bundle.putString(KEY_LINKURL, link);
            intent.putExtras(bundle);
            ContextUtil.getCurrentActivity().startActivity(intent);
        }
    }

    private void readBundle(Bundle bundle) {
        titleValue = bundle.getString(KEY_TITLENAME);
        linkUrl = bundle.getString(KEY_LINKURL);
        domainName = bundle.getString(KEY_WXDOMAIN);
    }

    @Override
    public void onBackPressed() {
        // The chrome client gets the back key first; only when it returns false does the activity
        // handle back in the normal way.
        if (!webChromeClient.backPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.defaultwv_back) {
            // The back button only steps back through history and never closes the page; only the
            // close button finishes it.
            if (webview.canGoBack()) {
                webview.goBack();
            }
        } else if (id == R.id.defaultwv_close) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_defaultwebview);
        ScreenUtil.getInstance(this).requestFullScreen(this);
        ScreenUtil.getInstance(this).hideNavigationBar(getWindow());
        back = findViewById(R.id.defaultwv_back);
        close = findViewById(R.id.defaultwv_close);
        title = findViewById(R.id.defaultwv_title);
        webview = findViewById(R.id.defaultwv_webview);
        readBundle(getIntent().getExtras());
        back.setOnClickListener(this);
        close.setOnClickListener(this);

        if (TextUtils.isEmpty(linkUrl)) {
            // finish only schedules the close; the rest of onCreate still runs in this call.
            finish();
        }
        title.setText(TextUtils.isEmpty(titleValue) ? "" : titleValue);
        webChromeClient.init();
        webview.setWebViewClient(webviewClient);
        webview.setWebChromeClient(webChromeClient);

        webviewControl.setWebSetting(webview, jsObject, jsName);
        // Only on a fresh start; after recreation, onRestoreInstanceState restores the WebView's
        // saved state instead.
        if (savedInstanceState == null) {
            webviewControl.loadURL(webview, webviewClient, linkUrl, domainName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chrome client and the WebView are torn down even during a configuration change,
        // because this instance is replaced either way.
        webChromeClient.destroyActivity();
        webviewControl.destroyWebView(webview);
        // A configuration change recreates the page, so it is not reported as closed.
        if (isChangingConfigurations()) {
            return;
        }
        if (webViewClosedListener != null) {
            webViewClosedListener.closed(true);
        }
        webViewClosedListener = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields change; the title and the loaded page stay as they are, because onCreate
        // is the only place that reads these fields.
        readBundle(intent.getExtras());
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        LogUtils.v("WebView onRestoreInstanceState");
        super.onRestoreInstanceState(state);
        // Restores the WebView state that onSaveInstanceState wrote into the same bundle as the
        // activity's own state.
        webview.restoreState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.v("WebView onSaveInstanceState");
        super.onSaveInstanceState(outState);
        webview.saveState(outState);
    }


}
