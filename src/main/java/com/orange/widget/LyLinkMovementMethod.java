/*
 * LinkMovementMethod subclass shared through one lazily created instance.
 */
package com.orange.widget;

import android.text.method.LinkMovementMethod;

/**
 * 文本中链接的点击处理
 */
public class LyLinkMovementMethod extends LinkMovementMethod {

    private static LyLinkMovementMethod instance;

    public static LyLinkMovementMethod getInstance() {
        // The first call creates the instance; later calls return that same object.
        if (instance == null) {
            instance = new LyLinkMovementMethod();
        }
        return instance;
    }
}
