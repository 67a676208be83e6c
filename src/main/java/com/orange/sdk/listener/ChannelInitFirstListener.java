/*
 * Callback with one boolean giving the outcome of the channel's first init.
 */
package com.orange.sdk.listener;

/**
 * 渠道首次初始化结果
 */
public interface ChannelInitFirstListener {
    void channelInit(boolean isSuccess);
}
