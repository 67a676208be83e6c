/*
 * Wraps one app-wide preferences file with static typed getters and setters, and resolves the
 * context through ContextUtil on every call. Missing keys read as false, 0 or an empty string,
 * except in the overloads that take a default, which check contains first. The String methods
 * route through the Context overloads, where a null context makes the read return an empty string.
 */
package com.orange.core.datasave;

import android.content.Context;
import android.content.SharedPreferences;

import com.orange.core.utils.ContextUtil;

/**
 * Every accessor opens the same preferences file with MODE_PRIVATE through the application
 * context. Writes use apply(), so they are asynchronous, and a read right after a write in another
 * process may miss it.
 */
public class SharedPreferencesUtils {
    /**
     * All callers share this one file, so keys from different features live in a single namespace.
     */
    private static final String SP_FILE_NAME = "GAME_SP";

    // 清除SP数据
    public static void clear() {
        // Removes every key in the file, including keys written by other classes such as the
        // account history lists.
        ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    // 通过 key 来确定 SP 中是否包含这个 key
    public static boolean contains(String key) {
        return ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).contains(key);
    }

    // 通过 key 来获取 Boolean 值
    public static boolean getBoolean(String key) {
        return ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * A missing key reads as 0, the same as a stored 0; use getInteger with a default to tell them
     * apart.
     */
    public static int getInt(String key) {
        return ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    // 通过 key 来获取 Integer 值
    public static Integer getInteger(String key, Integer defaultValue) {
        // Checks contains first so an absent key returns defaultValue, which may be null; a key
        // holding a non-int value makes getInt throw ClassCastException.
        if (!ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).contains(key)) {
            return defaultValue;
        }
        return ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * A missing key reads as 0L, the same as a stored 0.
     */
    public static long getLong(String key) {
        return ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    // 通过 key 来获取 String 值
    public static String getString(String key) {
        return getString(ContextUtil.getApplicationContext(), key);
    }

    public static void remove(String key) {
        ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    // 存储 Boolean 型值
    public static void setBoolean(String key, Boolean value) {
        // A null value removes the key, so a later getBoolean(key, default) returns the default
        // rather than false.
        if (value == null) {
            ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
        } else {
            ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }
    }

    // 存储 Integer 型值
    public static void setInt(String key, int value) {
        ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    // 存储 Long 型值
    public static void setLong(String key, long value) {
        ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    // 存储 String 型值
    public static void setString(String key, String value) {
        setString(ContextUtil.getApplicationContext(), key, value);
    }

    /**
     * Returns "" for a null context, a null preferences object or a missing key, so an absent
     * value looks the same as a stored empty string.
     */
    public static String getString(Context context, String key) {
        if (context == null){
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        if (sp == null) {
            return "";
        }
        return sp.getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // The context must be non-null here; a null value removes the key, per the
        // SharedPreferences editor contract.
        context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // 通过 key 来获取 Boolean 值，不存在时返回默认值
    public static Boolean getBoolean(String key, Boolean defaultValue) {
        // Same contains-then-read order as getInteger, so the default is used only when the key is
        // absent, e.g. a stored false returns false even when the default is true.
        if (!ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).contains(key)) {
            return defaultValue;
        }
        return ContextUtil.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
