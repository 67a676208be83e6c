/*
 * Reports the display's width and height in pixels from the context's resources; both follow the
 * current orientation.
 */
package com.orange.widget.config;

import android.content.Context;

/**
 * 屏幕像素尺寸，控件按短边缩放
 */
public class UIScreenConfig {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
