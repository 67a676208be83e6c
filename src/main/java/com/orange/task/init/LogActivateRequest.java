/*
 * Sends a request to the users/logActivate endpoint and hands a LogActivateResBean to a callback.
 * The request methods pass the parameter string to the base class and keep the callback. result
 * forwards the parsed bean, or on failure a bean holding the error code and message.
 */
package com.orange.task.init;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.init.bean.LogActivateResBean;

/**
 * @Description 初始化SDK激活统计
 */
public class LogActivateRequest extends HttpRequestTask<LogActivateResBean> {

    /**
     * Overwritten by each request call and read only in result.
     */
    private HttpCallback<LogActivateResBean> callback;

    public LogActivateRequest() {
        super("logActivateRequest");
    }

    @Override
    public void requestHttpRequest(String param, HttpCallback<LogActivateResBean> callback) {
        // The loading dialog is off here; the three-argument overload lets the caller set it.
        request(param, LogActivateResBean.class, false);
        this.callback = callback;
    }

    @Override
    public String requestURL() {
        return URLConstant.buildUrl("users/logActivate?json=");
    }

    @Override
    public void result(LogActivateResBean resBean, int error) {
        if (null == resBean) {
            resBean = new LogActivateResBean();
            resBean.code = error;
            resBean.message = getErrorMessage(error);
        }

        // When no callback is stored, the bean is dropped.
        if (null != callback) {
            callback.requestResult(resBean);
        }
    }

    @Override
    public void requestHttpRequest(String paramsStr, HttpCallback<LogActivateResBean> callback, boolean showLoadingUI) {
        request(paramsStr, LogActivateResBean.class, showLoadingUI);
        this.callback = callback;
    }
}
