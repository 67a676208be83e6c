/*
 * Reads a system property by reflection on the hidden static method
 * android.os.SystemProperties.get(key, def), invoked with a null receiver; any failure along the
 * way yields def.
 */
package com.orange.core.log;

import android.content.Context;

/**
 * 读取系统属性(adb shell setprop设置的值)
 */
public class PropertiesUtil {

    public static String getString(Context context, String key, String def) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
