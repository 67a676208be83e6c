/*
 * Builds web addresses from a domain read from the app's resources. resourceDomainAddress reads
 * the "domainAddress" string and gives it a trailing slash, and DynamicDomain.getDomain turns that
 * into the default domain. The policy, agreement, registration and support methods append a fixed
 * path to the default domain and log the result. getDomainAddress instead passes the default
 * domain through mustHttpsChannel.
 */
package com.orange.core.utils;

import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;

/**
 * url帮助
 */
public class URLHelper {

    /**
     * 去掉末尾的斜杠
     *
     * @return
     */
    public static String delSlash() {
        String defaultDomainAddress = getDefaultDomainAddress();
        return defaultDomainAddress.endsWith("/") ?
                defaultDomainAddress.substring(0, defaultDomainAddress.length() - 1) : defaultDomainAddress;
    }

    /**
     * 默认域名
     *
     * @return
     */
    private static String getDefaultDomainAddress() {
        return DynamicDomain.getDomain(resourceDomainAddress());
    }

    /**
     * 域名
     *
     * @return
     */
    public static String getDomainAddress() {
        // Unlike the path builders below, this result is upgraded to https for matching packages.
        return mustHttpsChannel(getDefaultDomainAddress());
    }

    /**
     * 渠道http转换https
     *
     * @param url
     * @return
     */
    public static String mustHttpsChannel(String url) {
        // The scheme switch depends on the application package name, not on the url, so every url
        // is handled the same way within one install.
        String packageName = ContextUtil.getApplicationContext().getPackageName();
        if (packageName.startsWith("com.tencent.tmgp.") && url.startsWith("http://")) {
            return url.replace("http://", "https://");
        }
        return url;
    }

    /**
     * 资源域名然后加斜杆
     *
     * @return
     */
    private static String resourceDomainAddress() {
        String domainAddress = ResourceUtil.findStringByName("domainAddress");
        return domainAddress.endsWith("/") ? domainAddress : domainAddress + "/";
    }

    /**
     * 用户隐私政策
     *
     * @return
     */
    public static String userPrivate() {
        // The suffix is appended directly, so it is a separate path segment only when the default
        // domain ends in a slash.
        String url = getDefaultDomainAddress() + "service";
        LogUtils.v("隐私政策：" + url);
        return url;
    }

    /**
     * 用户协议
     *
     * @return
     */
    public static String userProxy() {
        String url = getDefaultDomainAddress() + "protocol";
        LogUtils.v("用户协议：" + url);
        return url;
    }

    /**
     * 用户注册协议
     *
     * @return
     */
    public static String userRegister() {
        String url = getDefaultDomainAddress() + "idcard";
        LogUtils.v("用户注册协议：" + url);
        return url;
    }

    /**
     * 客服地址
     *
     * @return
     */
    public static String customerService() {
        String url = getDefaultDomainAddress() + "cs";
        LogUtils.v("客服地址：" + url);
        return url;
    }
}
