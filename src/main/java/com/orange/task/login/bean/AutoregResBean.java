package com.orange.task.login.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 自动注册结果
 */
public class AutoregResBean extends BaseResultBody {
}
