package com.orange.task.pay.bean;

import com.orange.core.bean.BaseRequestBody;

/**
 * Gpc请求
 */
public class GpcReqBean extends BaseRequestBody {
}
