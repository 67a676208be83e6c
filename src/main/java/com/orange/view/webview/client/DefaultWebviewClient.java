/*
 * Routes a WebView's navigation: each URL load is taken over by urlLoad, which loads web schemes
 * in the WebView itself, optionally with extra headers, and hands WeChat, Alipay and other schemes
 * to external apps through intents, with fallbacks when no app handles them. Page start, finish
 * and failure are reported to an optional WebviewControl. curPageURL is set on page start and on
 * web redirects, and the error callbacks use it to report only failures of the main page. Requests
 * whose URL contains FOLDER_NAME are answered from bundled assets under "gameresource/" when the
 * file type is known.
 */
package com.orange.view.webview.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.utils.ContextUtil;
import com.orange.view.alert.UIAlertDialog;
import com.orange.view.toast.UIToast;
import com.orange.view.webview.control.WebviewControl;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * WebViewClient默认实现
 */
public class DefaultWebviewClient extends WebViewClient {

    /**
     * Compared in loadPageError against failing URLs to tell main-page errors from subresource
     * errors.
     */
    private String            curPageURL           = "";

    private Activity          curActivity;

    /**
     * Extra request headers sent with every web-scheme load in urlLoad; null means a plain
     * loadUrl.
     */
    protected Map<String, String> referrer;

    private WebviewControl     webviewControl;

    /**
     * Marker that selects intercepted requests; the part of the URL after it becomes the asset
     * path.
     */
    protected String FOLDER_NAME = "/game/";

    public DefaultWebviewClient(Activity activity, WebviewControl webviewControl) {
        this.curActivity = activity;
        this.webviewControl=webviewControl;
    }

    /**
     * Leaves webviewControl null, so every control notification is skipped.
     */
    public DefaultWebviewClient() {
        this.curActivity = ContextUtil.getCurrentActivity();
    }

    /**
     * Opens "gameresource/" + path from the current activity's assets and picks a MIME type from
     * the extension. For an unlisted extension the stream is closed and preEntity is returned; a
     * missing asset or other exception also falls back to preEntity, so the WebView's own response
     * is used.
     */
    private WebResourceResponse getWebResourceResponse(WebResourceResponse preEntity, String path){
        if(TextUtils.isEmpty(path)){
            return preEntity;
        }
        try {
            InputStream open = ContextUtil.getCurrentActivity().getAssets().open("gameresource/" + path);
            if(path.endsWith(".png")){
                return new WebResourceResponse("image/png","utf-8",open);
            }else if(path.endsWith(".jpg")){
                return new WebResourceResponse("image/jpg","utf-8",open);
            }else if(path.endsWith(".js")){
                return new WebResourceResponse("application/x-javascript","utf-8",open);
            }else if(path.endsWith(".mp3")){
                return new WebResourceResponse("audio/mp3","utf-8",open);
            }else if(path.endsWith(".json")){
                return new WebResourceResponse("application/json","utf-8",open);
            }
            open.close();
            return preEntity;
        }catch (Exception e){
            e.printStackTrace();
        }
        return preEntity;
    }

    private boolean loadPageError(String failUrl,WebView view) {

        if (curPageURL.equals(failUrl) || curPageURL.equals(failUrl + "/") || curPageURL.equals(failUrl.substring(0, failUrl.length()-1))) {
            if(webviewControl != null){
                return webviewControl.pageLoadFail(view);
            }
        }
        return false;
    }

    /**
     * Maps live-streaming app schemes to package names, used to open the store page when launching
     * the scheme fails.
     */
    private static Map<String,String> liveApps=new HashMap<>();

    static {
        liveApps.put("bilibili://","tv.danmaku.bili");
        liveApps.put("yymobile://","com.duowan.mobile");
        liveApps.put("yykiwi://","com.duowan.kiwi");
        liveApps.put("dydeeplink://","air.tv.douyu.android");
        liveApps.put("douyulink://","air.tv.douyu.android");
    }

    /**
     * url重定向加载
     * @param view
     * @param url
     */
    private void urlLoad(WebView view,String url) {
        if (TextUtils.isEmpty(url)) {
            return ;
        }
        LogUtils.d("网页重定向:" + url);
        // The control is told about every non-empty URL before it is routed, including ones handed
        // to other apps.
        if (webviewControl != null) {
            webviewControl.redirectNewUrlLoad(view, url);//通知url重定向
        }
        // Web schemes are loaded by the WebView here; because shouldOverrideUrlLoading returns
        // true, this call is what loads them.
        if (url.startsWith("http:")||url.startsWith("https:")||url.startsWith("file:")) {//网页地址
            curPageURL = url;
            if(referrer != null){//增加请求头
                view.loadUrl(curPageURL,referrer);
            }else{
                view.loadUrl(curPageURL);
            }
        }//微信
        else if (url.startsWith("weixin://")) {
            try {
                // Parses the URL as an intent URI; clearing the component and selector leaves the
                // action, data and added browsable category to choose the receiving app.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                ContextUtil.getCurrentActivity().startActivity(intent);
            } catch (Exception e) {
                // A launch failure is treated as WeChat not being installed: a toast is shown and
                // the control is told the WeChat payment was cancelled.
                UIToast.showLongTimeToast(ContextUtil.getCurrentActivity(),"未找到「微信」客户端，请安装「微信」后重试");
                wechatPayCancel();
            }
        }//支付宝
        else if (url.startsWith("alipays://")||url.startsWith("alipay://")) {
            try {
                ContextUtil.getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }catch (Exception e){
                // On failure the link is retried with https in place of alipays, and a dialog
                // offers to open the Alipay download page or, on cancel, reports the Alipay
                // payment as cancelled.
                ContextUtil.getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("alipays://", "https://"))));
                new UIAlertDialog.Builder()
                        .setMessage(ResourceUtil.findStringByName("nofound_alipay"))
                        .setSubmitClickListener(ResourceUtil.findStringByName("install_now"), new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog dialog) {
                        Uri uri = Uri.parse("https://d.alipay.com");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        ContextUtil.getCurrentActivity().startActivity(intent);
                        return true;
                    }
                }).setCancelClickListener(ResourceUtil.findStringByName("cancel"), new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog dialog) {
                        aliPayCancel();
                        return true;
                    }
                }).build().show(ContextUtil.getCurrentActivity());
            }
        }//其他app
        else {
            // 如果是直播类app的scheme，记录其包名，打开失败时跳转应用市场
            String schemeLibName = null;
            String liveAppPackageName=null;
            Set<String> keys = liveApps.keySet();
            for (String key:keys) {
                if (url.startsWith(key)) {
                    liveAppPackageName=liveApps.get(key);
                    schemeLibName = key;
                }
            }
            try {
                // Steps the WebView back one history entry, if it can, before handing the URL to
                // another app.
                if(view.canGoBack()){
                    view.goBack();
                }

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                ContextUtil.getCurrentActivity().startActivity(intent);
            } catch (Throwable e) {
                // Only recognised live-app schemes get the market fallback; if no app handles
                // market links, or the scheme is not recognised, a "not found" toast is shown.
                if (schemeLibName != null&&liveAppPackageName!=null) {
                    // 尝试跳转到应用市场
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=" + liveAppPackageName));
                    if (marketIntent.resolveActivity(ContextUtil.getCurrentActivity().getPackageManager()) != null) {
                        ContextUtil.getCurrentActivity().startActivity(marketIntent);
                    } else {
                        UIToast.showShortTimeToast(ContextUtil.getCurrentActivity(),ResourceUtil.findStringByName("nofound_app"));
                    }
                }else{
                    UIToast.showShortTimeToast(ContextUtil.getCurrentActivity(),ResourceUtil.findStringByName("nofound_app"));
                }
            }
        }
    }

    /**
     * 取消微信支付
     */
    public void wechatPayCancel() {
        if (webviewControl != null) {
            webviewControl.wechatPayCancel();
        }
    }

    /**
     * 取消支付宝支付
     */
    public void aliPayCancel() {
        if (webviewControl != null) {
            webviewControl.aliPayCancel();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webviewControl != null) {
            webviewControl.pageFinish(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // 记录当前页面，首次加载失败时也能通知pageLoadFail
        curPageURL = url;
        if (webviewControl != null) {
            webviewControl.pageStart(view, url);
        }
    }

    /**
     * Legacy error callback; default handling runs only when loadPageError did not report the
     * failure as handled.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.e("webview onReceivedError1 errorCode："+errorCode+" description:"+description+" failingUrl:"+failingUrl);
        if (!loadPageError(failingUrl, view)) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Error details are logged only on API levels above M, but the failure check runs on all
        // levels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            LogUtils.e("webview onReceivedError2 errorCode："+error.getErrorCode()+" description:"+error.getDescription()+" failingUrl:"+request.getUrl().toString());
        }
        if (!loadPageError(request.getUrl().toString(), view)) {
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * HTTP error statuses go through the same check, so a main-page 404 also reaches pageLoadFail.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            LogUtils.e("webview onReceivedError3 errorCode："+errorResponse.getStatusCode()+" description:"+errorResponse.getReasonPhrase()+" failingUrl:"+request.getUrl().toString());
        }
        if (!loadPageError(request.getUrl().toString(), view)) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes the load fail instead of continuing past the certificate error.
        if (handler != null) {
            handler.cancel();
        }
    }

    /**
     * 设置网页加载的referrer请求头
     * @param referrer
     */
    public void setReferrer(Map<String, String> referrer) {
        this.referrer = referrer;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, request);
        String url = request.getUrl().toString();
        if(url.contains("?v=0.")){
            url = url.substring(0,url.indexOf("?v=0."));
        }
        if(url.contains(FOLDER_NAME)){
            String path = url.substring(url.indexOf(FOLDER_NAME) + FOLDER_NAME.length());
            // JSON files under the folder are not served from assets here; the default response is
            // returned.
            if(path.endsWith(".json")){
                return webResourceResponse;
            }
            return getWebResourceResponse(webResourceResponse,path);
        }
        return webResourceResponse;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        urlLoad(view, url);
        // Returning true keeps the WebView from loading the URL on its own, so urlLoad decides
        // what happens.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        urlLoad(view,request.getUrl().toString());
        return true;
    }
}
