/*
 * Posts to the users/updata endpoint and reports the outcome as a TrackResBean. The request
 * methods hand the parameter string to the base class and keep the callback. result forwards
 * either the parsed bean or an error bean.
 */
package com.orange.task.event;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.event.bean.TrackResBean;

/**
 * 事件追踪请求类
 */

public class TrackEventRequest extends HttpRequestTask<TrackResBean> {

    /**
     * Replaced on every requestHttpRequest call and read by result.
     */
    private HttpCallback<TrackResBean> callback;

    public TrackEventRequest() {
        super("trackRequest");
    }

    @Override
    public void requestHttpRequest(String param, HttpCallback<TrackResBean> callback) {
        // Never shows the loading dialog here; the three-argument overload takes the flag from the
        // caller.
        request(param, TrackResBean.class, false);
        this.callback = callback;
    }

    @Override
    public String requestURL() {
        return URLConstant.buildUrl("users/updata?json=");
    }

    @Override
    public void result(TrackResBean resBean, int error) {
        // With no bean and error 7, the callback still gets a bean with code 7 and its message.
        if (null == resBean) {
            resBean = new TrackResBean();
            resBean.code = error;
            resBean.message = getErrorMessage(error);
        }

        if (null != callback) {
            callback.requestResult(resBean);
        }
    }

    @Override
    public void requestHttpRequest(String paramsStr, HttpCallback<TrackResBean> callback, boolean showLoadingUI) {
        request(paramsStr, TrackResBean.class, showLoadingUI);
        this.callback = callback;
    }
}
