/*
 * Keeps process-wide static references: an application context, the Application, the game
 * Activity, and a list of live activities plus the one last resumed. addActivity and
 * destroyActivity keep that list current so getCurrentActivity can pick a visible screen, and
 * exitGame finishes each listed Activity before killing the process.
 */
package com.orange.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局上下文与Activity栈
 */
public class ContextUtil {

    private static Context applicationContext;
    private static Application application;
    private static Activity resumedActivity;
    private static Activity gameActivity;
    private static Class<?> launchActivityClazz;
    /**
     * Guarded by the class lock; kept in insertion order, which getCurrentActivity scans from the
     * end.
     */
    private static final List<Activity> activityList = new ArrayList<>();

    /**
     * 保存应用级的上下文；attachBaseContext中应用尚未创建，此时保存传入的上下文
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        applicationContext = appContext != null ? appContext : context;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Context getApplicationContext() {
        // Falls back to the Application from setApplication when init has not run; if neither was
        // set this returns null.
        return applicationContext != null ? applicationContext : application;
    }

    public static synchronized void addActivity(Activity activity, boolean resumed) {
        // The contains check keeps one entry per Activity, so adding it again on each resume
        // neither duplicates it nor moves it from its first position.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
        if (resumed) {
            resumedActivity = activity;
        }
    }

    public static synchronized void destroyActivity(Activity activity) {
        activityList.remove(activity);
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    /**
     * 当前显示的Activity，没有时取最后加入且未结束的Activity
     */
    public static synchronized Activity getCurrentActivity() {
        if (resumedActivity != null && !resumedActivity.isFinishing()) {
            return resumedActivity;
        }
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (!activityList.get(i).isFinishing()) {
                return activityList.get(i);
            }
        }
        // Reached when every candidate is finishing: returns resumedActivity even if it is
        // finishing, or null.
        return resumedActivity;
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static boolean isGameActivity(Class<?> clazz) {
        // Exact class match; a subclass of clazz does not count.
        return gameActivity != null && gameActivity.getClass() == clazz;
    }

    public static void setLaunchActivityClazz(Class<?> clazz) {
        launchActivityClazz = clazz;
    }

    /**
     * 结束所有Activity并结束进程
     */
    public static void exitGame() {
        List<Activity> activities;
        synchronized (ContextUtil.class) {
            // Copying under the lock lets finish run outside it, so destroyActivity calls made
            // meanwhile cannot alter the list being iterated.
            activities = new ArrayList<>(activityList);
        }
        for (Activity activity : activities) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
