/*
 * Asks the server for an order's status by its platform order id.
 */
package com.orange.task.pay.bean;

import com.orange.core.bean.BaseRequestBody;

/**
 * 订单状态查询请求
 */
public class VerifyOrderReqBean extends BaseRequestBody {
    public String platformOrderId;
}
