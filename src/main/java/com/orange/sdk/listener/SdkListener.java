/*
 * Five callbacks to the game: init, login with userid and sign, payment, web page close, and
 * logout.
 */
package com.orange.sdk.listener;

/**
 * 游戏接收SDK结果的回调
 */
public interface SdkListener {
    void initSuccess();

    void loginSuccess(String userid, String sign);

    void paymentFinish(String gameOrderId);

    void webviewFinish();

    void loginOut();
}
