/*
 * Sends a request to the reg/forgetPwd endpoint and passes a ForgetPwdResBean to a callback. A
 * request method starts the call through the base class and saves the callback. result delivers
 * the server's bean or one built from the error code.
 */
package com.orange.task.forgetpwd;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.forgetpwd.bean.ForgetPwdResBean;

/**
 * @Description 忘记密码请求类
 */
public class ForgetPwdRequest extends HttpRequestTask<ForgetPwdResBean> {

    /**
     * The callback result uses; each new request call overwrites it.
     */
    private HttpCallback<ForgetPwdResBean> callback;

    public ForgetPwdRequest() {
        super("forgetPwdRequest");
    }

    @Override
    public void requestHttpRequest(String param, HttpCallback<ForgetPwdResBean> callback) {
        // Uses the two-argument request, leaving the loading dialog to the base class; the overload below
        // passes an explicit flag.
        request(param, ForgetPwdResBean.class);
        this.callback = callback;
    }

    @Override
    public String requestURL() {
        return URLConstant.buildUrl("reg/forgetPwd?json=");
    }

    @Override
    public void result(ForgetPwdResBean resBean, int error) {
        // A failure without a parsed bean, such as error 2, becomes a bean with code 2 and
        // getErrorMessage(2).
        if (null == resBean) {
            resBean = new ForgetPwdResBean();
            resBean.code = error;
            resBean.message = getErrorMessage(error);
        }

        // Nothing is delivered without a callback.
        if (null != callback) {
            callback.requestResult(resBean);
        }
    }

    @Override
    public void requestHttpRequest(String paramsStr, HttpCallback<ForgetPwdResBean> callback, boolean showLoadingUI) {
        request(paramsStr, ForgetPwdResBean.class, showLoadingUI);
        this.callback = callback;
    }
}
