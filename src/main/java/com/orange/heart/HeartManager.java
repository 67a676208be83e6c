/*
 * Sends a heartbeat request every minute while the game Activity is resumed. The instance from
 * instance() reacts to lifecycle events: resume starts the loop, pause or logout stops it. The
 * loop is one Runnable that sends a request and reposts itself through RunnableHandler; stop
 * clears the beating flag and removes the pending post.
 */
package com.orange.heart;

import android.os.Handler;

import com.orange.core.bean.BaseRequestBody;
import com.orange.core.bean.LifecycleBean;
import com.orange.core.log.LogUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.RunnableHandler;
import com.orange.http.HttpCallback;
import com.orange.task.heart.HeartRequest;
import com.orange.task.heart.bean.HeartResBean;

/**
 * 游戏Activity在前台时按固定间隔发送心跳，暂停或登出时停止
 */
public class HeartManager {

    /**
     * Milliseconds: 60 * 1000 = 60000, one minute.
     */
    public static final long HEART_INTERVAL = 60 * 1000;

    private boolean beating = false;
    private Handler handler;

    private final Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            // A run already posted when stop ran finds beating false and ends without
            // rescheduling.
            if (!beating) {
                return;
            }
            new HeartRequest().requestHttpRequest(new BaseRequestBody().toJson(), new HttpCallback<HeartResBean>() {
                @Override
                public void requestResult(HeartResBean result) {
                    LogUtils.v("心跳返回:" + result.code);
                }
            });
            // Keeps the Handler holding the pending post so stop can remove it.
            handler = RunnableHandler.postDelayed(this, HEART_INTERVAL);
        }
    };

    private static class ManagerHolder {
        private static final HeartManager INSTANCE = new HeartManager();
    }

    public static HeartManager instance() {
        return ManagerHolder.INSTANCE;
    }

    /**
     * 生命周期事件，调用结束后bean会被清空，只能在此处读取
     */
    public void activityLife(LifecycleBean lifecycleBean) {
        // Events from any other Activity are ignored.
        if (!ContextUtil.isGameActivity(lifecycleBean.activity.getClass())) {
            return;
        }
        if (lifecycleBean.lifecycleType == LifecycleBean.LifecycleType.onActivityResume) {
            start();
        } else if (lifecycleBean.lifecycleType == LifecycleBean.LifecycleType.onActivityPause) {
            stop();
        }
    }

    public void logout() {
        stop();
    }

    private void start() {
        if (!beating) {
            beating = true;
            // The first beat goes out at once on the calling thread; the flag check prevents a
            // second loop on repeated resumes.
            heartRunnable.run();
        }
    }

    private void stop() {
        beating = false;
        if (handler != null) {
            RunnableHandler.removeCallbacks(handler, heartRunnable);
        }
    }
}
