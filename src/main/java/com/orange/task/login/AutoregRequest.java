/*
 * Sends a request to the reg/autoReg endpoint and delivers an AutoregResBean to a callback. A
 * requestHttpRequest overload starts the request and records the callback. result passes on the
 * server's bean or a bean built from the error.
 */
package com.orange.task.login;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.login.bean.AutoregResBean;

/**
 * @Description 静默注册、登录请求
 */
public class AutoregRequest extends HttpRequestTask<AutoregResBean> {

    /**
     * result reads this; a new request call replaces it.
     */
    private HttpCallback<AutoregResBean> callback;

    public AutoregRequest() {
        super("AutoregRequest");
    }

    @Override
    public void requestHttpRequest(String param, HttpCallback<AutoregResBean> callback) {
        // Calls the two-argument request, so the loading dialog follows the base-class default rather than
        // an explicit false.
        request(param, AutoregResBean.class);
        this.callback = callback;
    }

    @Override
    public String requestURL() {
        return URLConstant.buildUrl("reg/autoReg?json=");
    }

    @Override
    public void result(AutoregResBean resBean, int error) {
        // With no bean and error 8, the callback gets code 8 and getErrorMessage(8).
        if (null == resBean) {
            resBean = new AutoregResBean();
            resBean.code = error;
            resBean.message = getErrorMessage(error);
        }

        // No callback means no delivery.
        if (null != callback) {
            callback.requestResult(resBean);
        }
    }

    @Override
    public void requestHttpRequest(String paramsStr, HttpCallback<AutoregResBean> callback, boolean showLoadingUI) {
        request(paramsStr, AutoregResBean.class, showLoadingUI);
        this.callback = callback;
    }
}
