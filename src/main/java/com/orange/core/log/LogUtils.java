/*
 * Static logging front end under one tag. Each public method asks LogController.isEnableLog first,
 * so when logging is off no stack walk or formatting happens. buildMessage prefixes the text with
 * the current thread id and a caller label of simple class name, method and line taken from a
 * fresh stack trace.
 */
package com.orange.core.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 *
 * <h3>LogUtils</h3>
 *
 * <pre>
 * 		用来打印log
 * </pre>
 *
 */
public class LogUtils {
    public static final String TAG = "gamelog";

    /**
     * 构造log字符串
     *
     * @param msg 内容
     * @return 用来打印的字符串
     */
    private static String buildMessage(String msg) {
        // Null or empty messages print as the literal text null.
        if (TextUtils.isEmpty(msg)) {
            msg = "null";
        }
        String caller = "<unknown>";

        // Index 0 is buildMessage and index 1 the public wrapper, so the walk starts at 2, e.g.
        // d() called from Foo.bar gives the label Foo.bar:line.
        StackTraceElement[] traces = (new Throwable()).fillInStackTrace().getStackTrace();
        // 跳到调用者这里
        for (int i = 2; i < traces.length; i++) {

            Class<?> clazz = traces[i].getClass();
            if (!clazz.equals(LogUtils.class)) {
                String callingClass = traces[i].getClassName();
                // Keeps only the text after the last dot and then after the last dollar sign, e.g.
                // com.a.Foo$Inner becomes Inner.
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

                caller = callingClass + "." + traces[i].getMethodName() + ":" + traces[i].getLineNumber();
                break;
            }
        }
        StringBuilder sb = new StringBuilder("---> ");
        sb.append(msg);
        String logStr = "";
        // If formatting fails, the error is logged and an empty string is returned instead.
        try {
            // 打印线程id、调用的类名、方法名和行号等信息
            logStr = String.format(Locale.US, "[%s] <%s>: %s",
                            String.valueOf(Thread.currentThread().getId()),
                            caller, sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
        return logStr;
    }

    /**
     * debug
     *
     * @param msg 打印的内容
     */
    public static void d(String msg) {
        if (LogController.getInstance().isEnableLog())
            Log.d(TAG, buildMessage(msg));
    }
    
    /**
     * debug
     *
     * @param key the first param
     * @param value the second param
     */
    public static void p(String key, String value) {
        // Joins the pair as key=value; a null key or value shows as null in the text.
        if (LogController.getInstance().isEnableLog())
            Log.d(TAG, "" + buildMessage(key + "=" + value));
    }
    

    /**
     * error
     *
     * @param msg 打印的内容
     */
    public static void e(String msg) {
        if (LogController.getInstance().isEnableLog())
            Log.e(TAG, buildMessage(msg));

    }

    /**
     * verbose
     *
     * @param msg 打印的内容
     */
    public static void v(String msg) {
        if (LogController.getInstance().isEnableLog())
            Log.v(TAG, buildMessage(msg));
    }

    /**
     * error
     *
     * @param throwable 异常
     * @param msg       打印的内容
     */
    public static void e(Throwable throwable, String msg) {
        // The throwable goes to Log.e so its stack trace follows the message.
        if (LogController.getInstance().isEnableLog())
            Log.e(TAG, buildMessage(msg), throwable);
    }
}
