/*
 * Builds full endpoint URLs by prefixing paths with the configured domain.
 */
package com.orange.http;

import com.orange.core.utils.URLHelper;

/**
 * 接口地址
 */
public class URLConstant {

    /**
     * 域名加接口路径，域名已以斜杠结尾
     */
    public static String buildUrl(String path) {
        return URLHelper.getDomainAddress() + path;
    }
}
