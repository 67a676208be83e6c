/*
 * Lazily created singleton that measures the display in landscape terms, scales design sizes
 * against a layout 1080 pixels high, and decides whether a window draws edge to edge around a
 * display cutout. requestFullScreen and hideNavigationBar read the notch flag. That flag is loaded
 * from shared preferences or detected by handleNotchInScreen: on older SDKs by probes, on newer
 * ones from the first window insets. Inset listeners from handleNotchInScreen and
 * setSafeInsetListener are queued on the main thread and fanned out through one dispatcher on the
 * current activity's decor view. It also resolves the launcher orientation, hides the soft
 * keyboard and writes a PNG screenshot to the cache directory.
 */
package com.orange.core.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.RequiresApi;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.RunnableHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ScreenUtil {
    /**
     * Volatile so that the double-checked read in getInstance sees a fully built object.
     */
    private static volatile ScreenUtil screenUtil;
    private static volatile boolean hasInited;
    /**
     * Long side of the real display in pixels, set by init; it stays 0 if init never runs.
     */
    private int screenWidth;
    /**
     * Short side of the real display in pixels; every design-size conversion scales against this
     * value.
     */
    private int screenHeight;
    public  Resources res;
    //能否使用cutout属性，默认为false，即不允许
    private Boolean   useCutout;
    //游戏启动界面的屏幕方向
    private volatile Integer screenOrientation;
    /**
     * 是否有刘海
     * null  没查询过
     * true  有刘海
     * false 没刘海
     */
    private Boolean hasNotchInScreen;
    /**
     * 刘海屏高度
     */
    private Integer notchHeight;
    /**
     * Single dispatcher installed on the decor view; it is created on the first registration and
     * reused after that.
     */
    private OnApplyWindowInsetsListener onApplyWindowInsetsListener;
    /**
     * Listeners in registration order; they are created and appended only inside runnables on the
     * main queue.
     */
    private List<OnApplyWindowInsetsListener> onApplyWindowInsetsListeners;


    /**
     * The context is used only when the instance is first created and later calls ignore it; a
     * null context at that point leaves both sizes at 0.
     */
    public static ScreenUtil getInstance(Context context){
        if (null == screenUtil){
            synchronized (ScreenUtil.class){
                if (null == screenUtil){
                    // Published only after init, so no other thread sees it half filled.
                    ScreenUtil instance = new ScreenUtil();
                    if (context != null && !hasInited){
                        instance.init(context);
                    }
                    screenUtil = instance;
                }
            }
        }
        return screenUtil;
    }

    /**
     * Scales a text size given for a design 1080 pixels high; for example, 36 on a 720-pixel short
     * side gives 24.
     */
    public static int countTextSize(Context context, float textSize){
        return getInstance(context).getVerticalPX(textSize);
    }

    public static int dip2px(Context context,float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, truncated to 28.
        return (int) (dpValue*scale+0.5f);
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void setCutoutMode(Window window,int cutoutMode){
        try {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            CutoutHelper.setMode(layoutParams, cutoutMode);
            window.setAttributes(layoutParams);
        }catch (Exception e){
            Log.e("gamelog", "setCutoutMode Exception:"+e.getMessage());
        }catch (Error error){
            Log.e("gamelog", "setCutoutMode Error:"+error.getMessage());
        }
    }

    /**
     * Reads real metrics from the application context's default display, so system bars count
     * toward the size. The larger side is stored as width: a 1080 x 2340 portrait reading gives
     * width 2340 and height 1080.
     */
    public void init(Context context) {
        hasInited = true;
        res = context.getResources();
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) ContextUtil.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            int w = displayMetrics.widthPixels;
            int h = displayMetrics.heightPixels;
            if (w > h){
                screenWidth = w;
                screenHeight = h;
            }else {
                screenWidth = h;
                screenHeight = w;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure falls back to a fixed 1920 x 1080 landscape size.
            screenWidth = 1920;
            screenHeight = 1080;
        }
    }

    /**
     * requestWindowFeature is only accepted before content is set, so this belongs before
     * setContentView. A failure in this first block is only printed, so the fullscreen flag and
     * cutout steps still run.
     */
    public void requestFullScreen(Activity activity){
        //先初始化相关函数库
        try {
            ContextUtil.init(activity);
            ContextUtil.addActivity(activity, false);
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Memory first, then preferences; detection runs only when neither holds a value.
            if (null == hasNotchInScreen){
                hasNotchInScreen = SharedPreferencesUtils.getBoolean("hasNotchInScreen", null);
            }
            if (null == hasNotchInScreen){
                handleNotchInScreen(activity);
            }
            // Short-edges mode needs API 28. It is set only when a notch is known and the
            // useCutout resource allows drawing into it.
            if (isHasCutout() && isUseCutout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                setCutoutMode(activity.getWindow(),WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Uses the same factor as getVerticalPX, so both axes scale by the short side.
     */
    public int getHorizontalPX(double px){
        return (int) (getScreenHeight()*(px/1080));
    }

    /**
     * Example: with a short side of 720, 110 gives (int)(720 * 110 / 1080) = 73.
     */
    public int getVerticalPX(double px){
        return (int) (getScreenHeight()*(px/1080));
    }

    /**
     * Looks up a vendor utility class by reflection; any failure, including the class being
     * absent, gives false.
     */
    private static boolean huaweiHasNotch(Context context){
        if(context == null){
            return false;
        }
        boolean isNotchIn = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            isNotchIn = (Boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e){}
        return isNotchIn;
    }

    private static boolean oppoHasNotch(Context context){
        // Checks a vendor system-feature flag through the package manager.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Calls a vendor feature method by reflection with a fixed flag argument; any failure or
     * absence gives false.
     */
    private static boolean vivoHasNotch(Context context){
        if(context == null){
            return false;
        }
        boolean isNotchIn = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            isNotchIn = (Boolean) get.invoke(ftFeature, 0x20);//0x00000020
        } catch (Exception e){}
        return isNotchIn;
    }

    private static boolean hardHasNotch(Context context){
        return context.getPackageManager().hasSystemFeature("android.hardware.notch_support");
    }

    /**
     * Short-circuits in order, so the first probe that reports a notch decides and later probes do
     * not run.
     */
    private static boolean hasNotch(Context context){
        return huaweiHasNotch(context)
                || oppoHasNotch(context)
                || vivoHasNotch(context)
                || hardHasNotch(context)
                ;
    }

    public static boolean isNotchInScreen(Context context){
        return hasNotch(context);
    }

    /**
     * Hides the keyboard for the focused view's window. With no focused view, the null from
     * getCurrentFocus throws and is swallowed, leaving the keyboard as it was.
     */
    public static void dismissIIM(Activity activity){
        try {
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
        }catch (Exception e){}
    }

    /**
     * 隐藏导航栏
     * @param window
     */
    public void hideNavigationBar(Window window) {
        try {
            View view = window.getDecorView();
            boolean hasCutout = isHasCutout();
            int type = -1;
            // A portrait launcher on a notched device with cutout use disabled keeps the status
            // bar. Only the navigation bar is hidden, and exitFullScreen clears the fullscreen
            // flag and sets the cutout mode to NEVER.
            if (hasCutout && !isUseCutout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isLandscape(ContextUtil.getApplicationContext())) {
                LogUtils.d("凹口屏，竖屏游戏启用非全屏模式");
                type = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                exitFullScreen(window);
            }else {
                int sdkVersion = Build.VERSION.SDK_INT;
                // Otherwise the window goes fully immersive. It enters the cutout only when a
                // notch is known, the resource allows it and API 28 is available.
                if (hasCutout && isUseCutout() && sdkVersion >= Build.VERSION_CODES.P){
                    setCutoutMode(window,WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                }
                LogUtils.d("全屏模式");
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                type = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
            // Transparent bar colors and keep-screen-on apply in both branches.
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // -1 marks the value as unset; each branch replaces it with a non-negative flag set.
            if (type > -1) {
                view.setSystemUiVisibility(type);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动程序的方向
     * @param context
     * @return
     */
    public int getLauncherOrientation(Context context) {
        // Cached after the first lookup, so the manifest is read only once per instance.
        if (null != screenOrientation){
            return screenOrientation;
        }
        // Prefers an activity in this package that handles the custom main action, then one that
        // handles ACTION_MAIN, and finally falls back to sensor landscape.
        ResolveInfo resolveInfo = getResolveInfo("com.osgame.action.main", context);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            screenOrientation = resolveInfo.activityInfo.screenOrientation;
        } else {
            resolveInfo = getResolveInfo(Intent.ACTION_MAIN, context);
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                screenOrientation = resolveInfo.activityInfo.screenOrientation;
            }else {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            }
        }
        // UNSPECIFIED counts as landscape, so a launcher counts as portrait only when it declares
        // a portrait mode.
        if (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == screenOrientation){
            //不指定的情况下默认横屏
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        return screenOrientation;
    }

    /**
     * Restricts matching to this package and takes the first result; an empty result list gives
     * null.
     */
    public ResolveInfo getResolveInfo(String action, Context context) {
        Intent intent = new Intent(action, null);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * SENSOR follows the current rotation, with 90 or 270 degrees counting as landscape. Any other
     * value is landscape unless it is one of the four portrait modes, so USER or BEHIND also
     * return true.
     */
    public boolean isLandscape(Context context){
        int orientation = getLauncherOrientation(context);
        if (ActivityInfo.SCREEN_ORIENTATION_SENSOR == orientation){
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        }
        return orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        && ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT != orientation
        && ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT != orientation;
    }

    public void exitFullScreen(Window window){
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                setCutoutMode(window,WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
            WindowManager.LayoutParams attr = window.getAttributes();
            // ANDing with the complement clears only FLAG_FULLSCREEN and leaves every other window
            // flag as it was.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attr);
        }catch (Exception e){
            LogUtils.e("exitFullScreen 发生异常: "+e.getMessage());
        }
    }

    /**
     * 是否有刘海
     * @return
     */
    public boolean isHasCutout() {
        // Reloads the flag from preferences only in portrait on API 26 and later. In landscape it
        // returns what is already in memory, or false when nothing is known.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isLandscape(ContextUtil.getApplicationContext())){
            //刘海屏手机竖屏
            if (null == hasNotchInScreen){
                hasNotchInScreen = SharedPreferencesUtils.getBoolean("hasNotchInScreen", null);
            }
        }
        return null == hasNotchInScreen?false:hasNotchInScreen;
    }

    /**
     * 处理是否是刘海屏手机
     * @param activity
     */
    public void handleNotchInScreen(final Activity activity){
        // A stored result skips detection entirely.
        if (null == hasNotchInScreen){
            hasNotchInScreen = SharedPreferencesUtils.getBoolean("hasNotchInScreen", null);
        }
        if (null != hasNotchInScreen){
            return;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.O){
            hasNotchInScreen = false;
            SharedPreferencesUtils.setBoolean("hasNotchInScreen", hasNotchInScreen);
        }
        // Below API 27 the system-feature and reflection probes decide, and the result is stored
        // at once.
        if (sdkVersion < Build.VERSION_CODES.O_MR1){
            hasNotchInScreen = hasNotch(activity);
            SharedPreferencesUtils.setBoolean("hasNotchInScreen", hasNotchInScreen);
        }else {
            // From API 27 the answer waits for the first window insets; on API 28 and later,
            // short-edges mode is requested before the listener is registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                setCutoutMode(activity.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }
            addOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    // Only a delivery that arrives while the flag is still unknown does the work;
                    // later insets pass through unchanged.
                    if (hasNotchInScreen == null){
                        DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
                        if (null != displayCutout) {
                            // Takes the first positive safe inset in the order top, left, right,
                            // bottom. For example, top 0 and left 88 gives 88; all zeros means no
                            // notch.
                            notchHeight = 0;
                            if (displayCutout.getSafeInsetTop() > 0){
                                notchHeight = displayCutout.getSafeInsetTop();
                            }else if (displayCutout.getSafeInsetLeft() > 0){
                                notchHeight = displayCutout.getSafeInsetLeft();
                            }else if (displayCutout.getSafeInsetRight() > 0){
                                notchHeight = displayCutout.getSafeInsetRight();
                            }else if (displayCutout.getSafeInsetBottom() > 0){
                                notchHeight = displayCutout.getSafeInsetBottom();
                            }
                            hasNotchInScreen = notchHeight > 0;
                            if (hasNotchInScreen){
                                SharedPreferencesUtils.setInt("notchHeight", notchHeight);
                            }
                        }else {
                            // With no cutout in the insets, the probes decide instead and no
                            // height is stored.
                            hasNotchInScreen = isNotchInScreen(activity);
                        }
                        SharedPreferencesUtils.setBoolean("hasNotchInScreen", hasNotchInScreen);
                        if (hasNotchInScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            hideNavigationBar(activity.getWindow());
                        }
                    }
                    return insets;
                }
            });
        }
        // Applies the immersive settings at once when a notch is already known. On the inset path,
        // the listener applies them later once it finds one.
        if (isHasCutout() && sdkVersion >= Build.VERSION_CODES.P) {
            hideNavigationBar(activity.getWindow());
        }
    }

    /**
     * Registration runs on the main queue, so the list is only changed there. The dispatcher is
     * bound to the decor view of whichever activity is current at the first registration, and
     * later listeners join that same dispatcher.
     */
    private void addOnApplyWindowInsetsListener(final OnApplyWindowInsetsListener onApplyWindowInsetsListener){
        RunnableHandler.runOnMainQueue(new Runnable() {
            @Override
            public void run() {
                if (null == onApplyWindowInsetsListeners){
                    onApplyWindowInsetsListeners = new ArrayList<OnApplyWindowInsetsListener>();
                }
                onApplyWindowInsetsListeners.add(onApplyWindowInsetsListener);
                if (null == ScreenUtil.this.onApplyWindowInsetsListener){
                    ScreenUtil.this.onApplyWindowInsetsListener = new OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                            // Every listener receives the same insets and their return values are
                            // ignored; the dispatcher returns the insets it was given.
                            for (OnApplyWindowInsetsListener insetsListener:onApplyWindowInsetsListeners){
                                insetsListener.onApplyWindowInsets(v,insets);
                            }
                            return insets;
                        }
                    };
                    ViewCompat.setOnApplyWindowInsetsListener(ContextUtil.getCurrentActivity().getWindow().getDecorView(), ScreenUtil.this.onApplyWindowInsetsListener);
                }
            }
        });
    }

    /**
     * Returns 0 without a known notch. Otherwise it returns the measured height from memory or
     * preferences, or else 110 design pixels scaled, for example 73 on a 720-pixel short side.
     */
    public int getNotchHeight(){
        if (!isHasCutout()){
            return 0;
        }
        if (null == notchHeight){
            notchHeight =  SharedPreferencesUtils.getInteger("notchHeight", null);
        }
        if (null == notchHeight){
            return getInstance(ContextUtil.getApplicationContext()).getHorizontalPX(110);
        }
        return notchHeight;
    }


    public boolean isUseCutout() {
        if (null == useCutout){
            // Read once from a boolean resource named useCutout, defaulting to false when it is
            // absent, then cached.
            useCutout = ResourceUtil.findBoolByName("useCutout",false);
        }
        return useCutout;
    }

    /**
     * Renders the root view through its drawing cache into screenshot.png in the cache directory,
     * overwriting it on each call, and returns the file URI string. An IOException before the URI
     * is built gives null; any other exception gives an empty string.
     */
    public String screenshot(Activity context){
        try {
            Window window = context.getWindow();
            View decorView = window.getDecorView().findViewById(android.R.id.content);
            View mainView = decorView.getRootView();
            String path = null;
            mainView.setDrawingCacheEnabled(true);
            mainView.buildDrawingCache(true);
            Bitmap bitmap = mainView.getDrawingCache(true);
            try {
                File file = new File(context.getCacheDir().getAbsolutePath(), "screenshot.png");
                file.createNewFile();
                path  = file.toURI().toString();
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The cache is disabled and the bitmap recycled only after the PNG is written, so only
            // the file remains.
            mainView.setDrawingCacheEnabled(false);
            bitmap.recycle();
            return path;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reports the cutout's safe insets on every inset delivery, or four zeros when the insets
     * carry no cutout.
     */
    public void setSafeInsetListener(final SafeInsetListener safeInsetListener){
        addOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                if (null != insets){
                    DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
                    if (safeInsetListener != null){
                        if (null != displayCutout){
                            safeInsetListener.onSafeInsetChange(displayCutout.getSafeInsetLeft(),
                            displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(),
                            displayCutout.getSafeInsetBottom());
                        }else {
                            safeInsetListener.onSafeInsetChange(0, 0,
                                    0,0);
                        }
                    }
                }
                return insets;
            }
        });
    }

    public interface SafeInsetListener{
        /**
         * Values are pixel insets as reported by DisplayCutoutCompat.
         */
        public void onSafeInsetChange(int safeInsetLeft, int safeInsetTop, int safeInsetRight, int safeInsetBottom);
    }

}
