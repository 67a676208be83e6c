/*
 * Reads the channel name and key/value settings that the Walle library stores in the installed
 * package. A single shared instance is reached through getInstance. Both readers fall back to the
 * caller's default when the value is empty or reading fails.
 */
package com.orange.core.walle;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

/**
 * 美团walle渠道包读取工具类
 */
public class WalleHelper {
    /**
     * The holder class is initialised on first access, so the shared instance is created lazily by
     * the JVM's class initialisation, once.
     */
    public static class WalleHelperHolder {
        public static final WalleHelper holder = new WalleHelper();

        private WalleHelperHolder() {
        }
    }

    public static WalleHelper getInstance() {
        return WalleHelperHolder.holder;
    }

    /**
     * 读取渠道信息
     *
     * @return
     */
    public String getChannel(Context context, String defChannel) {
        try {
            String channel = WalleChannelReader.getChannel(context, null);
            // A null or empty channel counts as absent, so the default is returned.
            if (TextUtils.isEmpty(channel)) {
                return defChannel;
            }
            return channel;
        } catch (Throwable throwable) {
            return defChannel;
        }
    }

    /**
     * 读取key对应的value，为空或读取失败时返回默认值
     *
     * @param context
     * @param key
     * @param defaultVal
     * @return
     */
    public String getConfigByKey(Context context, String key, String defaultVal) {
        try {
            String val = WalleChannelReader.get(context, key);
            // An empty value is treated the same as a missing key.
            if (TextUtils.isEmpty(val)) {
                return defaultVal;
            }
            return val;
        } catch (Throwable throwable) {
            return defaultVal;
        }
    }
}
