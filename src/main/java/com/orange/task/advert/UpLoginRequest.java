/*
 * Sends a request to the users/uplogin endpoint and delivers an UpLoginResBean to a callback.
 * Either requestHttpRequest overload starts the call through the base class and then stores the
 * callback. result passes on the server's bean, or a bean built from the error code when none
 * arrived.
 */
package com.orange.task.advert;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.advert.bean.UpLoginResBean;

/**
 * @Description 登录上报请求类
 */
public class UpLoginRequest extends HttpRequestTask<UpLoginResBean> {

    /**
     * Set by both request overloads and read by result; a later call replaces the earlier
     * callback.
     */
    private HttpCallback<UpLoginResBean> callback;

    public UpLoginRequest() {
        super("upLoginRequest");
    }

    @Override
    public void requestHttpRequest(String param, HttpCallback<UpLoginResBean> callback) {
        // Sends without the loading dialog; the three-argument overload lets the caller choose.
        request(param, UpLoginResBean.class, false);
        this.callback = callback;
    }

    @Override
    public String requestURL() {
        return URLConstant.buildUrl("users/uplogin?json=");
    }

    @Override
    public void result(UpLoginResBean resBean, int error) {
        if (null == resBean) {
            resBean = new UpLoginResBean();
            // No bean arrived, so error 5 becomes a bean with code 5 and getErrorMessage(5) as its
            // message.
            resBean.code = error;
            resBean.message = getErrorMessage(error);
        }

        // Without a stored callback the result is discarded.
        if (null != callback) {
            callback.requestResult(resBean);
        }
    }

    @Override
    public void requestHttpRequest(String paramsStr, HttpCallback<UpLoginResBean> callback, boolean showLoadingUI) {
        request(paramsStr, UpLoginResBean.class, showLoadingUI);
        this.callback = callback;
    }
}
