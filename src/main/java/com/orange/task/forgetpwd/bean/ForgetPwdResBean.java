package com.orange.task.forgetpwd.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 找回密码结果
 */
public class ForgetPwdResBean extends BaseResultBody {
}
