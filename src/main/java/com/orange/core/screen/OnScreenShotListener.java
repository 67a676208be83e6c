/*
 * Single-method callback, so a method reference such as a list's add can serve as it.
 */
package com.orange.core.screen;

/**
 * 截屏监听，返回截图文件路径
 */
public interface OnScreenShotListener {
    void onShot(String imagePath);
}
