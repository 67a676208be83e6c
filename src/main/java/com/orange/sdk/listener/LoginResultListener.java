/*
 * Callback receiving the server's login response with userid, sign and channelUid.
 */
package com.orange.sdk.listener;

import com.orange.task.login.bean.LoginResBean;

/**
 * 渠道登录并通过服务器校验后的结果
 */
public interface LoginResultListener {
    void loginSuccess(LoginResBean loginResBean);
}
