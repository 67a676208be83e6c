/*
 * Sends a request to the reg/bindMobile endpoint and reports a BindphoneResBean to one callback.
 * Each requestHttpRequest overload starts the request through the base class, then records the
 * callback that result will use.
 */
package com.orange.task.bindphone;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.bindphone.bean.BindphoneResBean;

/**
 * @Description 绑定手机号请求类
 */
public class BindPhoneRequest extends HttpRequestTask<BindphoneResBean> {

    /**
     * Shared between the request methods and result; only the most recent callback is kept.
     */
    private HttpCallback<BindphoneResBean> callback;

    public BindPhoneRequest() {
        super("BindphoneRequest");
    }

    @Override
    public void requestHttpRequest(String param, HttpCallback<BindphoneResBean> callback) {
        // Passes false, so no loading dialog; use the overload taking a flag to show it.
        request(param, BindphoneResBean.class, false);
        this.callback = callback;
    }

    @Override
    public String requestURL() {
        return URLConstant.buildUrl("reg/bindMobile?json=");
    }

    @Override
    public void result(BindphoneResBean resBean, int error) {
        // A null bean means nothing was parsed, so the error code and its message fill a fresh
        // bean; for example, error 3 gives code 3.
        if (null == resBean) {
            resBean = new BindphoneResBean();
            resBean.code = error;
            resBean.message = getErrorMessage(error);
        }

        if (null != callback) {
            callback.requestResult(resBean);
        }
    }

    @Override
    public void requestHttpRequest(String paramsStr, HttpCallback<BindphoneResBean> callback, boolean showLoadingUI) {
        request(paramsStr, BindphoneResBean.class, showLoadingUI);
        this.callback = callback;
    }
}
