/*
 * Two callbacks report payment outcome with both order ids; only failure carries an isEntitlement
 * flag.
 */
package com.orange.sdk.listener;

/**
 * 渠道支付结果
 */
public interface PayResultListener {
    void paymentFail(String channelOrderId, String gameOrderId, boolean isEntitlement);

    void paymentSuccess(String channelOrderId, String gameOrderId);
}
