/*
 * Reads the Bugly app id from a string resource looked up by name and passes it, with the debug
 * flag, to CrashReport.initCrashReport.
 */
package com.orange.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly崩溃上报，os_buglyId为空时不启动
 */
public class BuglyUtil {

    public static void startBugly(Context context, boolean debug) {
        String buglyId = ResourceUtil.findStringByName("os_buglyId");
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(buglyId)) {
            LogUtils.v("os_buglyId为空，不启动Bugly");
            return;
        }
        CrashReport.initCrashReport(context, buglyId, debug);
    }
}
