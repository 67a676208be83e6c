package com.orange.task.sendcode.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 验证码结果
 */
public class SendCodeResBean extends BaseResultBody {
}
