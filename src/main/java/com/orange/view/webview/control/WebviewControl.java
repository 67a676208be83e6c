/*
 * Base class for screens that host a WebView. Subclasses must handle redirects and load failures;
 * the page and payment-cancel hooks are empty and optional to override. setWebSetting configures a
 * WebView: cache mode by current network state, JavaScript, zoom, encoding, user agent, file-URL
 * access, and an optional JavaScript bridge. Those settings govern the requests that loadURL then
 * issues, optionally with a Referer header. destroyWebView closes the loading dialog, destroys the
 * view and deletes two WebView database files.
 */
package com.orange.view.webview.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.orange.core.log.LogUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.NetworkUtils;
import com.orange.view.loading.LoadingDialog;
import com.orange.view.webview.client.DefaultWebviewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Webview相关控制类
 */
public abstract class WebviewControl {
    /**
     * url跳转
     */
    public abstract void redirectNewUrlLoad(WebView webView, String url);

    /**
     * 页面开始加载
     */
    public void pageStart(WebView webView, String url) {
    }

    /**
     * 页面加载进度
     */
    public void pageProgress(WebView webView, int newProgress) {
    }

    /**
     * 页面加载异常
     */
    public abstract boolean pageLoadFail(WebView webView);

    /**
     * 页面加载结束
     */
    public void pageFinish(WebView webView, String url) {
    }

    /**
     * 微信支付-取消
     */
    public void wechatPayCancel() {
    }

    /**
     * 支付宝支付-取消
     */
    public void aliPayCancel() {
    }

    /**
     * 释放WebView资源
     */
    public void destroyWebView(WebView webView) {
        // The loading dialog is dismissed first, even when webView is null, so it is not left on
        // screen after the page goes away.
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }
        if (webView != null) {
            // Destroy and both database deletions share one try block, so any throwable is only
            // printed; if destroy throws, neither database file is deleted.
            try {
                webView.destroy();
                ContextUtil.getApplicationContext().deleteDatabase("webview.db");
                ContextUtil.getApplicationContext().deleteDatabase("webviewCache.db");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 加载url
     *
     * @param loadUrl    需要加载的url
     * @param lastDomain 上级地址
     */
    public void loadURL(WebView webView, DefaultWebviewClient webViewClient, String loadUrl, String lastDomain) {
        LogUtils.d("初始加载连接：" + loadUrl);
        LogUtils.d("初始连接demain:" + lastDomain);
        // A non-empty lastDomain is sent as the Referer header, and the same map is also handed to
        // the client. A null or empty one loads the URL with no extra header and leaves the
        // client's referrer untouched.
        if (!TextUtils.isEmpty(lastDomain)) {
            Map<String, String> header = new HashMap<>();
            header.put("Referer", lastDomain);
            webViewClient.setReferrer(header);
            webView.loadUrl(loadUrl, header);
        } else {
            webView.loadUrl(loadUrl);
        }
    }

    @SuppressLint("JavascriptInterface")
    public void setWebSetting(WebView webview, Object jsObject, String jsName) {
        // Shortcut that turns the cache on and remote debugging off.
        setWebSetting(webview, jsObject, jsName, true, false);
    }

    @SuppressLint({"JavascriptInterface"})
    public void setWebSetting(WebView webview, Object jsObject, String jsName, boolean openCache, boolean isDebug) {
        if (webview == null) {
            return;
        }
        // 基本配置
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        // This switch is static, so it applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(isDebug);
        WebSettings webSettings = webview.getSettings();
        // 配置缓存
        if (openCache) {
            // The cache mode is picked once, from the network state at this moment; it does not
            // follow later changes in connectivity.
            if (NetworkUtils.isNetworkAvaiable(ContextUtil.getCurrentActivity())) {
                // 有网络时使用默认缓存策略
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                // 断网后加载缓存
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            // AppCache calls are made only below API 33 (TIRAMISU); the files go in the
            // app-private "cache" directory.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                //打开 Application Caches 功能：
                webSettings.setAppCacheEnabled(true);
                //设置 AppCache 缓存路径：
                webSettings.setAppCachePath(ContextUtil.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
            }
        } else {
            // closeCache
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // 不允许 mixed content：安全页面不加载明文 HTTP 资源
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setJavaScriptEnabled(true);//允许JS脚本
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出窗口
        webSettings.setLoadsImagesAutomatically(true);//加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

        String userAgent = webSettings.getUserAgentString();
        // The suffix is appended to whatever string the settings already hold, so configuring the
        // same WebView twice appends it twice.
        webSettings.setUserAgentString(userAgent + " MLyBrowser/2.0");

        //不使用宽视口
        webSettings.setUseWideViewPort(false);
        //不缩小至概览模式
        webSettings.setLoadWithOverviewMode(false);
        //不支持放大
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setTextZoom(100);
        // The bridge is registered only when both an object and a non-empty name are given.
        if (jsObject != null && !TextUtils.isEmpty(jsName)) {
            webview.addJavascriptInterface(jsObject, jsName);
        }
        //file URL 页面不可跨源访问其他文件或网络内容
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // This later false call is the one that takes effect, so pages cannot open windows
        // automatically even though an earlier line enabled it.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }
}
