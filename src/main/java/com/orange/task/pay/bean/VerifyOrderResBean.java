package com.orange.task.pay.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 订单状态查询结果
 */
public class VerifyOrderResBean extends BaseResultBody {
}
