/*
 * Gathers static helpers: the device's ANDROID_ID, digests of the app's first signing certificate
 * in two encodings, opening a URL in an outside app, logging missing channel strings, and
 * null-safe string and number conversions. Both digest helpers share signatureDigest, which
 * returns null on any failure so each caller can turn that into an empty string.
 */
package com.orange.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;

import java.security.MessageDigest;

/**
 * 设备标识、签名摘要与常用转换
 */
public class CommonUtils {

    /**
     * ANDROID_ID，取不到时为空字符串
     */
    public static String getAID() {
        Context context = ContextUtil.getApplicationContext();
        return readString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * 签名证书的SHA摘要(Base64)
     */
    public static String getKeyHash(Context context) {
        byte[] digest = signatureDigest(context, "SHA");
        return digest == null ? "" : Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    /**
     * 签名证书的SHA1摘要(十六进制，冒号分隔)
     */
    public static String getSHA1(Context context) {
        byte[] digest = signatureDigest(context, "SHA1");
        // Example: hex "ab12cd" becomes "AB:12:CD"; the lookahead (?!$) stops a colon after the
        // last pair.
        return digest == null ? "" : HexUtil.toHexString(digest).toUpperCase().replaceAll("(..)(?!$)", "$1:");
    }

    private static byte[] signatureDigest(Context context, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only signatures[0] is hashed; any further certificates are ignored.
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // An unknown algorithm name throws, and the catch below turns that into null.
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(signatures[0].toByteArray());
            return md.digest();
        } catch (Throwable e) {
            return null;
        }
    }

    public static void openURLWithBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required because the application context, not an Activity, starts the
            // intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextUtil.getApplicationContext().startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录缺失或为空的渠道字符串资源
     */
    public static void checkChannelResources(String... names) {
        for (String name : names) {
            if (TextUtils.isEmpty(ResourceUtil.findStringByName(name))) {
                LogUtils.e("渠道资源缺失:" + name);
            }
        }
    }

    public static String readString(String value) {
        return value == null ? "" : value;
    }

    /**
     * 转为Long.parseLong可读的字符串，null为"0"
     */
    public static String readNumber(Number value) {
        // longValue truncates fractions, so 3.9 gives "3".
        return value == null ? "0" : Long.toString(value.longValue());
    }
}
