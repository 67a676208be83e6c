/*
 * Holds a lazily created singleton with a logging flag and a debug flag. An openLog entry of "1"
 * in the static debugMap overrides the logging flag and forces it on. When debugMap is null or
 * lacks that entry, isEnableLog returns whatever enableLog last set.
 */
package com.orange.core.log;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 
 * <h3>log控制</h3>
 *
 * <pre>
 * 		控制log的开启和关闭
 * </pre>
 *
 */
public class LogController {

    private final static String OPENLOG = "openLog";
    private static LogController instance = null;
    
    private boolean logFlag;
    private String sdkEnvironment;
    private boolean debugFlag;
    
    private static HashMap<String, String> debugMap;

    private LogController() {
    }


    public static LogController getInstance() {
        if (instance == null) {
            instance = new LogController();
        }
        return instance;
    }

    public void enableDebug(boolean value) {
        debugFlag = value;
    }
    
    public void enableLog(boolean value) {
        if (debugMap != null){
            String openLog = debugMap.get(OPENLOG);
            // Only the exact string "1" forces logging on, and the value passed in is then
            // ignored.
            if (!TextUtils.isEmpty(openLog) && "1".equals(openLog)){
                logFlag = true;
                return ;
            }
        }
        logFlag = value;
    }

    public boolean isEnableDebug() {
        return debugFlag;
    }

    public boolean isEnableLog() {
        if (debugMap != null){
            String openLog = debugMap.get(OPENLOG);
            if (!TextUtils.isEmpty(openLog) && "1".equals(openLog)){
                // The override also rewrites logFlag, so logging stays on even if debugMap changes
                // later.
                logFlag = true;
            }
        }
        return logFlag;
    }
}
