package com.orange.task.init.bean;

import com.orange.core.bean.BaseRequestBody;

/**
 * 激活请求
 */
public class LogActivateReqBean extends BaseRequestBody {
}
