/*
 * No-argument callback fired when the user accepts the privacy agreement.
 */
package com.orange.sdk.listener;

/**
 * 用户同意隐私协议
 */
public interface PrivateListener {
    void allowProxy();
}
