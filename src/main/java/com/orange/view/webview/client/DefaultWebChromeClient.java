/*
 * Hosts fullscreen custom views, such as HTML video, from a WebView in a FrameLayout overlay added
 * to the current activity's decor view, and turns JavaScript alert, confirm and prompt calls into
 * UIAlertDialog popups. init() must run first because it builds the overlay; until then
 * onShowCustomView ignores requests. onShowCustomView fills the overlay, and onHideCustomView,
 * backPressed and destroyActivity empty it through hideCustomView; destroyActivity also detaches
 * the overlay. Page progress is forwarded to the WebviewControl when one was given.
 */
package com.orange.view.webview.client;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.orange.core.log.LogUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.view.alert.UIAlertDialog;
import com.orange.view.webview.control.WebviewControl;

/**
 * WebChromeClient默认实现
 */
public class DefaultWebChromeClient extends WebChromeClient {

    private ViewGroup    activityBaseView;//activity的根视图

    /**
     * Non-null only while a custom view is attached to videoFullView; together with videoFullView
     * it decides whether back presses are consumed.
     */
    private View         customView;//当前自定义视频播放器

    /**
     * Callback received with the shown view; it is told onCustomViewHidden when hideCustomView
     * removes that view.
     */
    private CustomViewCallback customViewCallback;

    private FrameLayout  videoFullView;// 全屏时视频加载view

    /**
     * May be null; every forward to it is guarded by a null check.
     */
    private WebviewControl webviewControl;

    public DefaultWebChromeClient(WebviewControl webviewControl) {
        this.webviewControl = webviewControl;
    }

    private boolean customViewShowing() {
        return videoFullView != null && customView != null;
    }

    /**
     * Hides and detaches the view before clearing the field, so the overlay is left empty and
     * invisible; with no overlay or no shown view it does nothing, so repeated calls have no
     * effect.
     */
    private void hideCustomView() {
        if (videoFullView == null||customView == null){
            return;
        }
        customView.setVisibility(View.GONE);
        videoFullView.removeView(customView);
        customView = null;
        videoFullView.setVisibility(View.GONE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
    }

    /**
     * Returns true when it consumed the back press by leaving fullscreen, so the caller can skip
     * its own back handling; false means nothing was showing.
     */
    public boolean backPressed() {
        if (customViewShowing()) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    /**
     * Any exception during teardown is caught so both fields are still nulled; after this,
     * onShowCustomView is ignored until init runs again.
     */
    public void destroyActivity() {
        try {
            hideCustomView();
            if (activityBaseView != null) {
                activityBaseView.removeView(videoFullView);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        videoFullView = null;
        activityBaseView = null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Returning null supplies no custom loading view while a video buffers.
        return null;
    }

    public void init() {
        // Clears any previous overlay first, so calling init again, for example after the current
        // activity changes, does not leave a second overlay on the old decor view.
        destroyActivity();
        Activity    activity         = ContextUtil.getCurrentActivity();
        // The overlay is added straight to the window's decor view so it can cover the whole
        // window, and it stays GONE until a custom view is shown.
        activityBaseView = (ViewGroup) activity.getWindow().getDecorView();
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoFullView = new FrameLayout(activity);
        videoFullView.setLayoutParams(layoutParam);
        videoFullView.setVisibility(View.GONE);
        activityBaseView.addView(videoFullView);
    }

    @Override
    public void onHideCustomView() {
        hideCustomView();
    }

    /**
     * Returning true tells the WebView this client shows the dialog; the page waits until
     * result.confirm runs from the single OK button.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        LogUtils.v("有弹窗>"+message);
        new UIAlertDialog.Builder()
                .setMessage(message)
                .setSubmitClickListener("确定",new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog dialog) {
                        result.confirm();
                        return true;
                    }
                })
                .build().show(ContextUtil.getCurrentActivity());
        return true;
    }

    /**
     * Both buttons settle the JsResult: OK confirms, so confirm() returns true to the page, and
     * Cancel cancels, so it returns false.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        LogUtils.v("有弹窗>"+message);
        new UIAlertDialog.Builder()
                .setMessage(message)
                .setSubmitClickListener("确定",new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog dialog) {
                        result.confirm();
                        return true;
                    }
                }).setCancelClickListener("取消",new UIAlertDialog.DialogItemClickListener() {
            @Override
            public boolean onClick(UIAlertDialog dialog) {
                result.cancel();
                return true;
            }
        }).build().show(ContextUtil.getCurrentActivity());
        return true;
    }

    /**
     * Confirming passes defaultValue back unchanged, so the page receives its own default text as
     * the answer; Cancel makes prompt() return null.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        LogUtils.v("有弹窗>"+message);
        new UIAlertDialog.Builder()
                .setMessage(message)
                .setSubmitClickListener("确定",new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog dialog) {
                        result.confirm(defaultValue);
                        return true;
                    }
                }).setCancelClickListener("取消",new UIAlertDialog.DialogItemClickListener() {
            @Override
            public boolean onClick(UIAlertDialog dialog) {
                result.cancel();
                return true;
            }
        }).build().show(ContextUtil.getCurrentActivity());
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (webviewControl != null) {
            webviewControl.pageProgress(view, newProgress);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoFullView == null) {
            return;
        }
        // Only one custom view is shown at a time: a second request is declined at once by telling
        // its callback it is hidden, and the current view stays in place.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoFullView.addView(view);
        customView = view;
        customViewCallback = callback;
        videoFullView.setVisibility(View.VISIBLE);
    }
}
