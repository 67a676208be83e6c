/*
 * Order response: amount, platform and game order ids, account id, a signature with its type,
 * callback info and notify URL, all as strings.
 */
package com.orange.task.pay.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 下单结果
 */
public class CreateOrderResBean extends BaseResultBody {
    public String amount;
    public String platformOrderId;
    public String cpOrderId;
    public String accountId;
    public String signType;
    public String sign;
    public String callbackInfo;
    public String notify_url;
}
