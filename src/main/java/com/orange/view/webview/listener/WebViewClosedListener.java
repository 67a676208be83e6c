/*
 * Callback when the built-in web page closes, carrying an isAutoClose flag.
 */
package com.orange.view.webview.listener;

/**
 * 内置网页关闭
 */
public interface WebViewClosedListener {
    void closed(boolean isAutoClose);
}
