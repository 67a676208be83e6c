/*
 * Sends a request to the users/infant endpoint and returns a HeartResBean through a callback. Both
 * request methods start the base-class request and then store the callback. result calls it with
 * the parsed bean or an error bean.
 */
package com.orange.task.heart;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.heart.bean.HeartResBean;

/**
 * @Description 心跳请求类
 */
public class HeartRequest extends HttpRequestTask<HeartResBean> {

    /**
     * Holds only the latest callback; result reads it.
     */
    private HttpCallback<HeartResBean> callback;

    public HeartRequest() {
        super("heartRequest");
    }

    @Override
    public void requestHttpRequest(String param, HttpCallback<HeartResBean> callback) {
        // Sent without the loading dialog; call the overload with a flag to show it.
        request(param, HeartResBean.class, false);
        this.callback = callback;
    }

    @Override
    public String requestURL() {
        return URLConstant.buildUrl("users/infant?json=");
    }

    @Override
    public void result(HeartResBean resBean, int error) {
        // On the error path with no bean and error 4, the callback receives code 4 plus its
        // message.
        if (null == resBean) {
            resBean = new HeartResBean();
            resBean.code = error;
            resBean.message = getErrorMessage(error);
        }

        if (null != callback) {
            callback.requestResult(resBean);
        }
    }

    @Override
    public void requestHttpRequest(String paramsStr, HttpCallback<HeartResBean> callback, boolean showLoadingUI) {
        request(paramsStr, HeartResBean.class, showLoadingUI);
        this.callback = callback;
    }
}
