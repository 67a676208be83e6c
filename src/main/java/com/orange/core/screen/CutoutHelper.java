/*
 * Sets a window's display cutout mode on Android P and later; on older versions the params stay
 * unchanged.
 */
package com.orange.core.screen;

import android.os.Build;
import android.view.WindowManager;

/**
 * 刘海屏显示模式
 */
public class CutoutHelper {

    public static void setMode(WindowManager.LayoutParams layoutParams, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = mode;
        }
    }
}
