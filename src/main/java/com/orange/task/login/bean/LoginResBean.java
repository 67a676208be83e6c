/*
 * Login response carrying userid, sign and channelUid besides code and message.
 */
package com.orange.task.login.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 登录结果
 */
public class LoginResBean extends BaseResultBody {
    public String userid;
    public String sign;
    public String channelUid;
}
