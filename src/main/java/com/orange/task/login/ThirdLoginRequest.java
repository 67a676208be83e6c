/*
 * Sends a request to the channel/verify_sessionid endpoint and reports it as a LoginResBean, the
 * same bean type LoginRequest uses. The request methods start the call and save the callback.
 * result forwards the parsed bean or an error bean.
 */
package com.orange.task.login;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.login.bean.LoginResBean;

/**
 * @Description 第三方登录
 */
public class ThirdLoginRequest extends HttpRequestTask<LoginResBean> {

    /**
     * Replaced on each request call and read in result.
     */
    private HttpCallback<LoginResBean> callback;

    public ThirdLoginRequest() {
        super("thirdLoginRequest");
    }

    @Override
    public void requestHttpRequest(String param, HttpCallback<LoginResBean> callback) {
        // Two-argument request: the loading dialog follows the base-class default.
        request(param, LoginResBean.class);
        this.callback = callback;
    }

    @Override
    public String requestURL() {
        return URLConstant.buildUrl("channel/verify_sessionid?json=");
    }

    @Override
    public void result(LoginResBean resBean, int error) {
        // For example, error 9 without a bean yields a bean with code 9 and its message.
        if (null == resBean) {
            resBean = new LoginResBean();
            resBean.code = error;
            resBean.message = getErrorMessage(error);
        }

        // Without a callback nothing is delivered.
        if (null != callback) {
            callback.requestResult(resBean);
        }
    }

    @Override
    public void requestHttpRequest(String paramsStr, HttpCallback<LoginResBean> callback, boolean showLoadingUI) {
        request(paramsStr, LoginResBean.class, showLoadingUI);
        this.callback = callback;
    }
}
