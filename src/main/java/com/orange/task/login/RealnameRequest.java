/*
 * Sends a request to the users/updateAuthCard endpoint and returns a RealnameResBean through a
 * callback. Either request method starts the base-class request and stores the callback. result
 * later delivers the parsed bean or one filled from the error code.
 */
package com.orange.task.login;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.login.bean.RealnameResBean;

/**
 * @Description 实名认证类
 */
public class RealnameRequest extends HttpRequestTask<RealnameResBean> {

    /**
     * Only the latest callback is kept; result reads it.
     */
    private HttpCallback<RealnameResBean> callback;

    public RealnameRequest() {
        super("RealnameRequest");
    }

    @Override
    public void requestHttpRequest(String param, HttpCallback<RealnameResBean> callback) {
        // The loading dialog is left to the base-class default; use the overload to set it explicitly.
        request(param, RealnameResBean.class);
        this.callback = callback;
    }

    @Override
    public String requestURL() {
        return URLConstant.buildUrl("users/updateAuthCard?json=");
    }

    @Override
    public void result(RealnameResBean resBean, int error) {
        // For error 1 with no bean, the callback gets code 1 and getErrorMessage(1).
        if (null == resBean) {
            resBean = new RealnameResBean();
            resBean.code = error;
            resBean.message = getErrorMessage(error);
        }

        // The bean is dropped when no callback is set.
        if (null != callback) {
            callback.requestResult(resBean);
        }
    }

    @Override
    public void requestHttpRequest(String paramsStr, HttpCallback<RealnameResBean> callback, boolean showLoadingUI) {
        request(paramsStr, RealnameResBean.class, showLoadingUI);
        this.callback = callback;
    }
}
