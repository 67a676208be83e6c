/*
 * Stores the running app's package name in a static field once init receives a Context.
 */
package com.caohua.res;

import android.content.Context;

/**
 * 按名称查找资源时使用的包名
 */
public class RR {

    private static String packageName;

    public static void init(Context context) {
        packageName = context.getPackageName();
    }
}
