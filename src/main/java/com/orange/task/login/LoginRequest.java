/*
 * Sends a request to one of four endpoints, chosen by a LoginTypeDef, and delivers a LoginResBean
 * to a callback. The enum value fixes both the base-class tag and the endpoint path. A request
 * method then starts the call and stores the callback, which result invokes with the parsed bean
 * or an error bean.
 */
package com.orange.task.login;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.login.bean.LoginResBean;

/**
 * @Description 登录请求类
 */
public class LoginRequest extends HttpRequestTask<LoginResBean> {

    private HttpCallback<LoginResBean> callback;

    /**
     * Relative endpoint path taken from the enum at construction and not reassigned afterwards.
     */
    private String url;

    /**
     * The tag comes from a static helper because the super call must come first. For example,
     * GUESTLOGIN_URL gives the tag guestLoginRequest and the path reg/macReg?json=.
     */
    public LoginRequest(LoginTypeDef loginType) {
        super(LoginTypeDef.tagOf(loginType));
        this.url = loginType.getURL();
    }

    @Override
    public void requestHttpRequest(String param, HttpCallback<LoginResBean> callback) {
        // Two-argument request: the loading dialog is left to the base class, unlike the overload with a
        // flag.
        request(param, LoginResBean.class);
        this.callback = callback;
    }

    @Override
    public String requestURL() {
        return URLConstant.buildUrl(url);
    }

    @Override
    public void result(LoginResBean resBean, int error) {
        if (null == resBean) {
            resBean = new LoginResBean();
            resBean.code = error;
            resBean.message = getErrorMessage(error);
        }

        if (null != callback) {
            callback.requestResult(resBean);
        }
    }

    @Override
    public void requestHttpRequest(String paramsStr, HttpCallback<LoginResBean> callback, boolean showLoadingUI) {
        request(paramsStr, LoginResBean.class, showLoadingUI);
        this.callback = callback;
    }

    /**
     * Pairs each endpoint path with its tag; tagOf and getTAG return the same value.
     */
    public enum LoginTypeDef {
        LOGIN_URL("users/userLogin?json=", "accountLoginRequest"),
        REGISTER_URL("reg/userReg?json=", "accountRegisterRequest"),
        GUESTLOGIN_URL("reg/macReg?json=", "guestLoginRequest"),
        PHONELOGIN_URL("reg/mobileReg?json=", "phoneLoginRequest");

        private String url;
        private String TAG;

        LoginTypeDef(String url, String TAG) {
            this.url = url;
            this.TAG = TAG;
        }

        public static String tagOf(LoginTypeDef loginType) {
            return loginType.TAG;
        }

        public String getTAG() {
            return TAG;
        }

        public String getURL() {
            return url;
        }
    }

}
