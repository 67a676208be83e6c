/*
 * Shows a full-screen splash image on an activity's decor view and fades it out once the game
 * reports ready and a minimum time has passed, or once a time limit runs out. The background is a
 * DrawableContainer whose child count gives the number of frames and whose level selects the frame
 * shown. tick runs every 100 ms through RunnableHandler, advances curTime and moves to the next
 * frame once per showTime. finishSplash fades the view out over 200 ms, removes it and calls the
 * finish listener once. All state is static and shared by every caller, and closeSplash only sets
 * the flag that tick reads.
 */
package com.orange.view.splash;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.DrawableContainer;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.utils.RunnableHandler;

@SuppressLint("AppCompatCustomView")
public class SplashView extends ImageView {

    /**
     * 闪屏消失后的回调接口
     */
    public interface SplashFinishListener {
        /**
         * 闪屏已消失
         */
        void onFinish();
    }

    /**
     * Set by closeSplash and never reset in this class; tick may finish early at miniTime only
     * once this is true.
     */
    private static boolean gameReady;
    /**
     * 表示闪屏已经显示了多长时间，每次tick增加100毫秒
     */
    private static int curTime;
    /**
     * (闪屏动画数量 * showTime)是闪屏显示的最短时间
     */
    private static int miniTime = 1000;
    /**
     * 闪屏动画中每张图片的显示时间
     */
    private static int showTime = 1000;
    /**
     * 闪屏显示的最长时间
     */
    private static int timeLimit = 10000;
    /**
     * 需要在闪屏消失后做的事情
     */
    private static SplashFinishListener splashFinishListener;
    /**
     * 这是一个锁，用于同步闪屏淡出动画的每次更新。
     */
    private static Object lock = new Object();
    private static SplashView splashView;

    /**
     * Only raises the flag, so the splash still stays up until curTime reaches miniTime.
     */
    public static void closeSplash() {
        gameReady = true;
        LogUtils.d("游戏加载完成");
    }

    private static void create(ViewGroup parent, Context context) {
        // Sensor landscape picks the landscape frames, anything else the portrait ones.
        String res = ResourceUtil.findIntegerByName("activity_screen_orientation") == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ? "launch_screens"
                : "launch_screens_port";
        splashView = new SplashView(context);
        splashView.setBackgroundResource(ResourceUtil.findDrawableIdByName(res));
        // Tag and level both start at 1, the first frame; tick reads the tag as the frame
        // currently shown.
        splashView.setTag(1);
        splashView.getBackground().setLevel(1);
        parent.addView(splashView);
    }

    /**
     * Creates the view without starting the timer; showCreatedSplashView later calls show, which
     * reuses this view because splashView is no longer null.
     */
    public static void createSplashView(Activity act, SplashFinishListener splashFinishListener) {
        SplashView.splashFinishListener = splashFinishListener;
        ViewGroup parent = (ViewGroup) act.getWindow().getDecorView();
        create(parent, act);
    }

    public static SplashView getSplashView() {
        return splashView;
    }

    /**
     * 闪屏关闭。需要在闪屏消失后才能做的事情需要写在{@link SplashFinishListener#onFinish()}
     */
    private static void finishSplash() {
        LogUtils.d("闪屏关闭了, miniTime:" + miniTime + " timeLimit:" + timeLimit + " curTime:" + curTime + " gameReady:" + gameReady);
        if (splashView != null) {
            // The value runs from 0 to 1 linearly over 200 ms and alpha is set to 1 minus it, e.g.
            // 0.25 gives alpha 0.75.
            ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
            va.setInterpolator(new LinearInterpolator());
            va.setDuration(200);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    synchronized (lock) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        // If splashView was cleared while fading, the animation stops and never
                        // reaches the removal and callback branch.
                        if (splashView == null) {
                            animation.cancel();
                        } else if (animatedValue < 1.0f) {
                            splashView.setAlpha(1.0f - animatedValue);
                        } else {
                            animation.cancel();
                            splashView.setAlpha(0.0f);
                            // Removal and the callback run 50 ms after alpha reaches 0, and the
                            // listener is cleared after the call so it fires only once.
                            RunnableHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (splashView != null) {
                                        splashView.removeFromParent();
                                        splashView = null;
                                    }
                                    Log.v("gamelog", "闪屏关闭，开始回调");
                                    if (splashFinishListener != null) {
                                        splashFinishListener.onFinish();
                                        splashFinishListener = null;
                                    }
                                }
                            }, 50L);
                        }
                    }
                }
            });
            va.start();
        } else {
            // With no view to fade, the listener is called straight away.
            if (splashFinishListener != null) {
                splashFinishListener.onFinish();
                splashFinishListener = null;
            }
        }
    }

    private static void show(ViewGroup parent, Context context) {
        if (splashView == null) {
            create(parent, context);
        }
        int splashNum = 1;
        // If the background's constant state is not a DrawableContainer state, the cast throws and
        // a single frame is assumed.
        try {
            DrawableContainer.DrawableContainerState constantState = (DrawableContainer.DrawableContainerState) splashView.getBackground().getConstantState();
            splashNum = constantState.getChildCount();
        } catch (Throwable e) {
            e.printStackTrace();
            splashNum = 1;
        }

        // With 4 frames and showTime 1000, miniTime becomes 4000 and timeLimit stays 10000; with
        // 12 frames both become 12000. A single frame resets both to the defaults.
        if (splashNum > 1) {
            miniTime = showTime * splashNum;
            timeLimit = miniTime > timeLimit ? miniTime : timeLimit;
        } else {
            SplashView.miniTime = 1000;
            SplashView.timeLimit = 10000;
        }
        // Reset so that each show times from zero; the first check happens 100 ms later.
        curTime = 0;
        tick(splashNum);
    }

    public static void showCreatedSplashView(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        show(parent, activity);
    }

    public static void showSplashView(Activity act, SplashFinishListener splashFinishListener) {
        SplashView.splashFinishListener = splashFinishListener;
        ViewGroup parent = (ViewGroup) act.getWindow().getDecorView();
        show(parent, act);
    }

    public static void tick(final int splashNum) {
        RunnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curTime += 100;
                // A missing view or an empty tag also ends the splash.
                if (splashView != null && !splashView.getTag().toString().equals("")) {
                    int level = (Integer) splashView.getTag();
                    // With miniTime 1000 and the game ready at 3000 ms, the fade starts at the
                    // tick where curTime is 3000; if the game never reports ready, it starts at
                    // timeLimit, 10000 by default.
                    if ((curTime >= miniTime && gameReady) || curTime >= timeLimit) {
                        finishSplash();
                        return;
                    }
                    // With curTime 2300 and showTime 1000 the level is 3; levels past splashNum
                    // are not applied, so the last frame stays until the splash closes.
                    int toLevel = curTime / showTime + 1;
                    if (toLevel != level && toLevel <= splashNum) {
                        splashView.setTag(toLevel);
                        splashView.getBackground().setLevel(toLevel);
                    }
                    tick(splashNum);
                } else {
                    finishSplash();
                }
            }
        }, 100L);
    }

    public SplashView(Context context) {
        super(context);
    }

    private void removeFromParent() {
        if (splashView != null) {
            // Clears the image of the static splashView before detaching this view from its
            // parent.
            splashView.setImageDrawable(null);
        }
        if (getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            viewGroup.removeView(this);
        }
    }
}
