/*
 * Sends the channel's access token, channel name and channel user id for server verification.
 */
package com.orange.task.login.bean;

import com.orange.core.bean.BaseRequestBody;

/**
 * 渠道登录校验请求
 */
public class ThirdLoginReqBean extends BaseRequestBody {
    public String access_token;
    public String channel;
    public String channelUid;
}
