package com.orange.task.bindphone.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 绑定手机结果
 */
public class BindphoneResBean extends BaseResultBody {
}
