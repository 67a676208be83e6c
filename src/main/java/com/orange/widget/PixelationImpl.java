/*
 * Lets a view receive new margins in left, top, right, bottom order.
 */
package com.orange.widget;

/**
 * 按设计尺寸缩放的控件
 */
public interface PixelationImpl {
    void updateMargin(int left, int top, int right, int bottom);
}
