/*
 * Shared start-up and lifecycle logic that a host Application forwards its callbacks into.
 * Subclasses supply the SDK object through buildSDKEntity and add their own steps through
 * attachBaseSdkContext and onSdkCreate. attachBaseContext prepares MultiDex, the resource helpers
 * and the global context, then calls attachBaseSdkContext. onCreate sets the application, loads
 * the OAID library, reads the log switches, reports onApplicationCreate, may start a CDN config
 * download and ends with onSdkCreate. Most activity callbacks wrap the activity in a LifecycleBean
 * for buildSDKEntity().appLifecycle, and the game activity also holds a screen wake lock between
 * resume and pause.
 */
package com.orange.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.caohua.res.RR;
import com.orange.core.bean.LifecycleBean;
import com.orange.core.log.LogController;
import com.orange.core.log.LogUtils;
import com.orange.core.log.PropertiesUtil;
import com.orange.core.oaid.OaidHelper;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.screen.ScreenUtil;
import com.orange.core.utils.CommonUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.DynamicDomain;
import com.orange.sdk.BaseSDKImpl;
import com.orange.view.launch.SdkLaunchActivity;

abstract public class ChannelApplicationEntity {

    /**
     * Fetched lazily on the first game-activity resume and reused afterwards.
     */
    private PowerManager powerManager = null;
    /**
     * A single lock object, created on the first game-activity resume. It is acquired on each such
     * resume and released on pause if it is still held.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Resolves the MAIN/LAUNCHER intent limited to packageName and returns the matching activity's
     * class name. Returns null when either argument is null or nothing resolves.
     */
    private String getLauncherActivityName(Context context, String packageName) {
        if (context == null || packageName == null)
            return null;
        PackageManager manager = context.getPackageManager();
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setPackage(packageName);
        ResolveInfo resolveInfo = manager.resolveActivity(launchIntent, 0);
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.name;
        }
        return null;
    }

    public void attachBaseContext(Application application, Context base) {
        // 初始化MultiDex环境
        try{
            // A failure is logged and start-up continues without it.
            MultiDex.install(application);
        }catch (Throwable e){
            Log.e("gamelog","MultiDex.install error");
            e.printStackTrace();
        }

        // 初始化R资源工具
        try {
            RR.init(base);
        } catch (Throwable e) {}

        // 初始化资源文件工具时进行多语言适配
        Context tmpContext = ResourceUtil.changeLocale(base, null);
        // Falls back to the raw base context when the locale change returns null, so ContextUtil
        // is always initialised.
        ContextUtil.init((tmpContext == null) ? base : tmpContext);

        // The subclass hook runs last, after the shared helpers are ready.
        attachBaseSdkContext(base);
    }

    public abstract void attachBaseSdkContext(Context base);

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.e("ActivityState->onCreate:" + activity.getLocalClassName());
        // The activity is registered with ContextUtil before the SDK is notified. Resume makes the
        // same call with true instead of false.
        ContextUtil.addActivity(activity, false);

        LifecycleBean lifecycleBean = new LifecycleBean.Builder().activity(activity).lifecycleType(LifecycleBean.LifecycleType.onActivityCreate).build();
        buildSDKEntity().appLifecycle(lifecycleBean);			// 调度SDK接口
    }

    public void onActivityDestroyed(Activity activity) {
        // ContextUtil drops the activity before the game-activity check below runs.
        ContextUtil.destroyActivity(activity);

        // Destroying the game activity is not reported as onActivityDestroy. Every other activity
        // is reported.
        if (ContextUtil.getGameActivity() != activity) {
            LifecycleBean lifecycleBean = new LifecycleBean.Builder().activity(activity).lifecycleType(LifecycleBean.LifecycleType.onActivityDestroy).build();
            buildSDKEntity().appLifecycle(lifecycleBean);		// 调度SDK接口
        }

        LogUtils.v("ActivityState->onDestroy:" + activity.getLocalClassName());
    }

    public void onActivityPaused(Activity activity) {
        LifecycleBean lifecycleBean = new LifecycleBean.Builder().activity(activity).lifecycleType(LifecycleBean.LifecycleType.onActivityPause).build();
        buildSDKEntity().appLifecycle(lifecycleBean);		// 调度SDK接口

        LogUtils.v("ActivityState->onPause:" + activity.getLocalClassName());
        // Only the game activity gives up the wake lock, and any error while releasing it is
        // printed and ignored.
        if (ContextUtil.isGameActivity(activity.getClass())) {
            try {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    public void onActivityResumed(Activity activity){
        ContextUtil.addActivity(activity, true);
        LifecycleBean lifecycleBean = new LifecycleBean.Builder().activity(activity).lifecycleType(LifecycleBean.LifecycleType.onActivityResume).build();
        buildSDKEntity().appLifecycle(lifecycleBean);		// 调度SDK接口

        LogUtils.v("ActivityState->onResume:" + activity.getLocalClassName());
        if (ContextUtil.isGameActivity(activity.getClass())) {
            try {
                // SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, while the game
                // activity is in the foreground. Any failure here is printed, and the lifecycle
                // event has already been sent by then.
                if (powerManager == null) {
                    powerManager = (PowerManager) ContextUtil.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                }
                if (wakeLock == null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyWakeTag");
                }
                wakeLock.acquire();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is reported to the SDK when instance state is saved.
     */
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityStarted(Activity activity) {
        ContextUtil.addActivity(activity, false);
        LifecycleBean lifecycleBean = new LifecycleBean.Builder().activity(activity).lifecycleType(LifecycleBean.LifecycleType.onActivityStart).build();
        buildSDKEntity().appLifecycle(lifecycleBean);		// 调度SDK接口

        LogUtils.v("ActivityState->onStart:" + activity.getLocalClassName());
    }

    public void onActivityStopped(Activity activity) {
        LifecycleBean lifecycleBean = new LifecycleBean.Builder().activity(activity).lifecycleType(LifecycleBean.LifecycleType.onActivityStop).build();
        buildSDKEntity().appLifecycle(lifecycleBean);		// 调度SDK接口

        LogUtils.v("ActivityState->onStop:" + activity.getLocalClassName());
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // 设备配置变化(如横竖屏切换)时触发
        try{
            // Re-initialises ScreenUtil and hides the navigation bar on the current activity, then
            // reapplies the locale. Every error in this block is swallowed.
            if (ContextUtil.getCurrentActivity() != null && ContextUtil.getCurrentActivity().getWindow() != null) {
                ScreenUtil.getInstance(ContextUtil.getCurrentActivity()).init(ContextUtil.getCurrentActivity());
                ScreenUtil.getInstance(ContextUtil.getCurrentActivity()).hideNavigationBar(ContextUtil.getCurrentActivity().getWindow());
            }
            ResourceUtil.changeLocale(ContextUtil.getCurrentActivity(), null);
        } catch (Throwable e){
        }
    }

    /**
     * Called on every lifecycle event rather than cached here, so the subclass decides whether it
     * returns a shared instance.
     */
    public abstract BaseSDKImpl buildSDKEntity();		// 获取SDK实体引用

    public void onCreate(Application application) {
        // 设置全局上下文引用
        ContextUtil.setApplication(application);

        // 加载oaid库
        OaidHelper.loadSo();

        // 配置log
        String logEnabled = PropertiesUtil.getString(application, "debug.log.gamelog", "false");
        // Matches "true" case-insensitively: "TRUE" enables logging, while "1", "yes", an empty
        // value or the "false" default leave it off.
        boolean isLogEnabled = (!TextUtils.isEmpty(logEnabled)) && ("true".equals(logEnabled.toLowerCase()));
        Log.e("gamelog","adb shell setprop debug.log.gamelog的值为:" + logEnabled);
        LogController.getInstance().enableLog(isLogEnabled);

        String debugEnabled = PropertiesUtil.getString(application, "debug.log.gamedebug", "false");
        boolean isDebugEnabled = (!TextUtils.isEmpty(debugEnabled)) && ("true".equals(debugEnabled.toLowerCase()));
        Log.e("gamelog","adb shell setprop debug.log.gamedebug的值为:" + debugEnabled);
        // Prints the app's signing key hash and SHA1 to logcat on every start, regardless of the
        // log switch.
        Log.e("gamelog","keyhash:" + CommonUtils.getKeyHash(application) + "  SHA1:" + CommonUtils.getSHA1(application));
        LogController.getInstance().enableDebug(isDebugEnabled);

        // 调度SDK接口
        LifecycleBean lifecycleBean = new LifecycleBean.Builder().application(application).lifecycleType(LifecycleBean.LifecycleType.onApplicationCreate).build();
        // The SDK sees onApplicationCreate only after the log and debug flags are set, so its
        // logging follows those switches.
        buildSDKEntity().appLifecycle(lifecycleBean);

        // 获取首activity
        String launchActivityName = getLauncherActivityName(application, application.getPackageName());
        LogUtils.v("curLaunchActivity:" + launchActivityName);

        // Class.toString() yields "class " plus the full name. A launcher named
        // com.orange.view.launch.SdkLaunchActivity therefore ends that string and skips the CDN
        // download here, while a null launcher name or any other launcher starts it.
        if (launchActivityName == null || !(SdkLaunchActivity.class.toString()).endsWith(launchActivityName)) {
            // 加载CDN配置信息
            DynamicDomain.instance().downloadCDNConfig(new DynamicDomain.DynamicDomainCallback() {
                @Override
                public void downloadFinish() {
                    LogUtils.v("Application 加载CDN完成");
                }
            });
        }

        // Subclass start-up runs last, after the onApplicationCreate event and after the CDN request
        // has started.
        onSdkCreate();
    }

    public abstract void onSdkCreate();
}
