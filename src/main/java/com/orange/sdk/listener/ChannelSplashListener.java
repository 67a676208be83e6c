/*
 * Single no-argument callback fired when the channel's splash screen finishes.
 */
package com.orange.sdk.listener;

/**
 * 渠道闪屏结束
 */
public interface ChannelSplashListener {
    void channelSplashFinish();
}
