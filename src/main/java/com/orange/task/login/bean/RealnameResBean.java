package com.orange.task.login.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 实名认证结果
 */
public class RealnameResBean extends BaseResultBody {
}
