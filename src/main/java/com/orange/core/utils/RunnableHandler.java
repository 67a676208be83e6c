/*
 * Dispatches Runnables three ways: onto the main thread's Handler, into a lazily created pool of
 * five threads, or onto one lazily started HandlerThread named "SdkWorkThread". Tasks sent to the
 * work thread run one at a time, in the order they were sent.
 */
package com.orange.core.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在主线程、后台线程池或单独的工作线程上执行任务。
 */
public class RunnableHandler {

    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static HandlerThread mHandlerThread;
    private static volatile WorkThreadHandler mWorkThreadHandler;
    private static ExecutorService mExecutorService;

    /**
     * Returns the main-thread Handler, so the caller can later pass it to removeCallbacks together
     * with the same Runnable.
     */
    public static Handler postDelayed(Runnable mRunnable, long delay) {
        mHandler.postDelayed(mRunnable, delay);
        return mHandler;
    }

    public static void removeCallbacks(Handler mHandler, Runnable mRunnable) {
        mHandler.removeCallbacks(mRunnable);
    }


    public static void runOnBackground(final Runnable runnable) {
        if (mExecutorService == null) {
            synchronized (RunnableHandler.class) {
                if (mExecutorService == null) {
                    // At most five tasks run at once; extra tasks wait in the pool's queue.
                    mExecutorService = Executors.newFixedThreadPool(5);
                }
            }
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * Always posts, even from the main thread, so the task runs only after the current message
     * finishes.
     */
    public static void runOnMainQueue(final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }


    /**
     * Runs the task inline when already on the main thread, otherwise posts it the way
     * runOnMainQueue does.
     */
    public static void runOnUiThread(final Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnMainQueue(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runOnWorkThread(Runnable runnable) {
        if (mWorkThreadHandler == null) {
            synchronized (RunnableHandler.class) {
                if (mWorkThreadHandler == null) {
                    mHandlerThread = new HandlerThread("SdkWorkThread");
                    // getLooper below blocks until this thread has prepared its looper, so the
                    // handler can accept messages at once.
                    mHandlerThread.start();
                    // The handler is checked and assigned last, so another thread sees it only
                    // once it is ready.
                    mWorkThreadHandler = new WorkThreadHandler(mHandlerThread.getLooper());
                }
            }
        }
        Message msg = mWorkThreadHandler.obtainMessage();
        msg.obj = runnable;
        mWorkThreadHandler.sendMessage(msg);
    }

    private final static class WorkThreadHandler extends Handler {

        public WorkThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message with no Runnable is ignored.
            if (msg.obj != null) {
                ((Runnable) msg.obj).run();
            }
        }
    }

}
