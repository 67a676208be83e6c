/*
 * Request body adding uid, level, role id and name, and server id to BaseRequestBody.
 */
package com.orange.task.advert.bean;

import com.orange.core.bean.BaseRequestBody;

/**
 * 角色登录区服上报
 */
public class UpLoginReqBean extends BaseRequestBody {
    public String uid;
    public String level;
    public String roleid;
    public String rolename;
    public String sid;
}
