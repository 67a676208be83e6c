/*
 * Detects new screenshots by watching the MediaStore image collections. It responds to a change by
 * capturing the current activity itself, saving the capture as a PNG and passing the path to a
 * listener. startListen registers two observers on a main-thread handler and stopListen
 * unregisters them; both, like getInstance, throw when called off the main thread. Changes are
 * acted on only while the static screenshotSwitch is true, and a list of handled URIs stops any
 * URI from being handled twice.
 */
package com.orange.core.screen;

import android.app.Activity;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.orange.core.log.LogUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.ImageFileProvider;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotManager {
    //判断是否开启截屏功能
    public static boolean screenshotSwitch = false;
    /**
     * Supplies the content resolver for the observers and is the capture target; when it is null,
     * the current activity is captured instead.
     */
    private Activity mContext;
    //存储图片的Uri
    private final List<String> sHasCallbackPaths = new ArrayList<>();
    //回调监听器
    private OnScreenShotListener mListener;
    private MediaContentObserver mInternalObserver;
    private MediaContentObserver mExternalObserver;
    //主线程ui Handler
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private static ScreenshotManager instance = new ScreenshotManager();
    /**
     * Throws IllegalStateException on any thread but the main one.
     */
    private static void assertInMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Call the method must be in main thread");
        }
    }

    public static ScreenshotManager getInstance() {
        assertInMainThread();
        return instance;
    }

    public class MediaContentObserver extends ContentObserver{
        private Uri mContentUri;
        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        /**
         * Returns false without acting when the observer was built with no URI.
         */
        public boolean mediaContentChange(){
            if (mContentUri != null){
                handleMediaContentChange(mContentUri);
                return true;
            }
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (screenshotSwitch){
                mediaContentChange();
            }
        }
    }

    private void handleMediaContentChange(Uri contentUri) {
        String data = contentUri.toString();
        // Each observer always passes its fixed collection URI, so each collection is handled
        // once, and later changes are ignored until startListen clears the list.
        if (sHasCallbackPaths.contains(data)) {
            return;
        } else {
            // 大于20张 移除 最开始的 保持最新的20张记录
            if (sHasCallbackPaths.size() >= 20) {
                sHasCallbackPaths.remove(0);
            }
            sHasCallbackPaths.add(data);
        }
        Activity activity = mContext;
        if (activity == null){
            activity = ContextUtil.getCurrentActivity();
        }
        // The saved screenshot is not read; the activity's own content is captured again.
        Bitmap bit = ImageFileProvider.activityToBitmap(activity);
        if (bit != null && bit.getByteCount() > 0){
            ImageFileProvider.clearExternalFilesDir(activity);
            String pngFile = ImageFileProvider.getExternalFilesDir(activity,"screen_" + System.currentTimeMillis() + ".png");
            ImageFileProvider.saveBitmapToFile(bit, pngFile);
            if (mListener != null && !TextUtils.isEmpty(pngFile) ) {
                mListener.onShot(pngFile);
            }
        }
    }

    /**
     * 注册content Observer
     * @param activity
     * @param listener
     */
    public void startListen(Activity activity,OnScreenShotListener listener) {
        // Listener and activity are replaced on each call, and observers registered by an earlier
        // call are not unregistered here.
        mListener = listener;
        this.mContext = activity;
        LogUtils.v("截屏功能 开始启动监听");
        assertInMainThread();
        sHasCallbackPaths.clear();
        // 创建 ContentObserver
        try {
            mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mUiHandler);
            mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,mUiHandler);
            // From API 29, notifyForDescendants is true, so changes to individual image URIs under
            // the collection also reach the observer.
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, mInternalObserver);
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, mExternalObserver);
            LogUtils.v("截屏功能 ：内容监听者创建成功");
        }catch (Throwable e) {
            e.printStackTrace();
            LogUtils.v("截屏功能 ：内容监听者创建失败："+e.getMessage());
        }
    }

    /**
     * 注销content Observer
     */
    public void stopListen() {
        // Each observer is unregistered separately and nulled even if that fails, so a repeated
        // call does nothing.
        assertInMainThread();

        if (mInternalObserver != null) {
            try {
                mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInternalObserver = null;

        }
        if (mExternalObserver != null) {
            try {
                mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mExternalObserver = null;
        }
    }


}
