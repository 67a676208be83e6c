/*
 * Bridge object exposed to the game page's JavaScript. Each annotated method logs the call and
 * forwards it to the owning MainActivity, which talks to the game SDK. WebView runs these methods
 * on its own background thread, not on the UI thread.
 */
package com.orange.game;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class JsToAndroid  {
    /**
     * Every bridge call is forwarded here, so the bridge works only while this activity is alive.
     */
    private MainActivity mActivity;

    public JsToAndroid(MainActivity mainActivity) {
        mActivity = mainActivity;
    }

    @JavascriptInterface
    public void sdkLogin() {
        Log.i("gamelog", "sdkLogin");
        //调用原生登录
        mActivity.login();
    }

    @JavascriptInterface
    public void sdkPay(String payInfo) {
        Log.i("gamelog", "sdkPay");
        //调用原生支付
        mActivity.pay(payInfo);
    }

    @JavascriptInterface
    public void sdkReport(String info) {
        Log.i("gamelog", "sdkReport");
        //调用原生上报
        mActivity.report(info);
    }

    @JavascriptInterface
    public void sdkICP() {
        Log.i("gamelog", "sdkICP");
        //调用原生方法获取资质
        mActivity.getICP();
    }


    @JavascriptInterface
    public void sdkLogout() {
        Log.i("gamelog", "sdkLogout");
        //调用原生登出
        mActivity.logout();
    }

    @JavascriptInterface
    public void getDeviceInfo() {
        //调用原生方法获取设备信息
        mActivity.submitDeviceInfo(DeviceInfo.getDeviceInfo(mActivity));
    }

}
