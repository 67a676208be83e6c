/*
 * Builds a QqWindow, a PopupWindow whose closing has two levels. The overridden dismiss, reached
 * from the back-key and touch handlers set in init, first reports onRequestDismiss to the owner.
 * It really closes only when no input-method view is active. forceDismiss closes unconditionally
 * and sets a flag that blocks any later showAtLocation, so a window that was forced closed is not
 * shown again. show waits until the activity's decor view has a window token.
 */
package com.orange.view.loading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.orange.core.utils.RunnableHandler;

public class PopupWindowFactory {

    private QqWindow qqWindow;

    public PopupWindowFactory(Context context, View windowView, int width, int height) {
        init(context, windowView, width, height);
    }

    /**
     * 初始化
     */
    private void init(Context context, View windowView, int width, int height) {
        // Starts non-focusable; setTouchOutsideDismissable can change that later.
        qqWindow = new QqWindow(context, windowView, width, height, false);

        // 设置触屏
        qqWindow.setTouchable(true);
        // 设置背景
        qqWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        windowView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                qqWindow.dismiss();
                return true;
            }
            return false;
        });

        // A touch on the content view closes the window only while it is focusable. LoadingDialog
        // keeps it non-focusable, so touches never close it there.
        windowView.setOnTouchListener((v, event) -> {
            if (qqWindow != null && qqWindow.isShowing()
                    && qqWindow.isFocusable()) {
                qqWindow.dismiss();
                return true;
            }
            return false;
        });
    }
    /**
     * 实例化一个QqWindow对象，定死了显示的时候是在父布局的中间
     *
     * @param context
     *            上下文
     * @param windowView
     *            要显示View
     * @param width
     *            view的宽度
     * @param height
     *            view的高度
     * @return 实例
     */
    public static QqWindow newInstance(Context context, View windowView, int width, int height) {
        // The factory object is dropped; callers keep only the configured window.
        return new PopupWindowFactory(context, windowView, width, height).qqWindow;
    }
    public static class QqWindow extends PopupWindow {

        /**
         * Extends PopupWindow.OnDismissListener, so one object receives both the platform close
         * callback and the dismiss request.
         */
        public interface QqWindowDismissListener extends OnDismissListener {
            void onRequestDismiss();
        }

        private final Context mContext;
        private QqWindowDismissListener onCustomDismissListener;
        /**
         * Set once forceDismiss runs; after that, showAtLocation never shows this window again.
         */
        private boolean dismiss;

        public QqWindow(Context context, View windowView, int width, int height, boolean focusable) {
            super(windowView, width, height, focusable);
            mContext = context;
        }


        @Override
        public void dismiss() {
            if (onCustomDismissListener != null) {
                onCustomDismissListener.onRequestDismiss();
            }
            // isActive() without arguments reports whether any view is active in the input method.
            // While one is, only the request callback has run and the window stays open.
            InputMethodManager mInputMethodManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!mInputMethodManager.isActive()) {
                super.dismiss();
            }
            // Runs whether or not the window actually closed.
            update();
        }
        public void forceDismiss() {
            try {
                dismiss = true;
                super.dismiss();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setOnCustomDismissListener(final QqWindowDismissListener onDismissListener) {
            onCustomDismissListener = onDismissListener;
            // Also registered with the platform, so onDismiss fires after any real close,
            // including through forceDismiss.
            super.setOnDismissListener(onCustomDismissListener);
        }

        public void setTouchOutsideDismissable(boolean touchOutsideDismissable) {
            // Both flags switch together; the focusable flag also gates the touch handler set in
            // init.
            setFocusable(touchOutsideDismissable);
            setOutsideTouchable(touchOutsideDismissable);
        }
        public void show(final Activity activity) {
            if (activity == null) {
                return;
            }
            RunnableHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A popup shown before the decor view is attached has no token to use, so the
                    // runnable posts itself again every 20 ms until the token exists.
                    if (activity.getWindow().getDecorView().getWindowToken() == null) {
                        RunnableHandler.postDelayed(this, 20);
                    } else {
                        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                }
            });
        }

        @Override
        public void showAsDropDown(View anchor) {
            // Sends the one-argument form through the three-argument override.
            showAsDropDown(anchor, 0, 0);
        }

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            // Prevents a second show while visible and any show after forceDismiss.
            if (!isShowing() && !dismiss) {
                super.showAtLocation(parent, gravity, x, y);
            }
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            super.showAsDropDown(anchor, xoff, yoff);
        }


    }

}
