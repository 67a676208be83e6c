/*
 * Keeps at most one full-screen, non-cancellable loading popup in static state. showDialog first
 * tears down any earlier dialog, builds a LoadingView inside a QqWindow and shows it over the
 * activity. hiddenDialog force-dismisses it on the UI thread and clears the static references. On
 * real dismissal the window stops the view's timer and then calls the caller's OnDismissListener.
 */
package com.orange.view.loading;

import android.app.Activity;
import android.view.ViewGroup;

import com.orange.core.utils.RunnableHandler;

public class LoadingDialog {

    private static volatile LoadingDialog loadingDialog;
    /**
     * Static, and reassigned by every constructor call, so the static helpers act on the window of
     * the most recently built dialog.
     */
    private static PopupWindowFactory.QqWindow qqWindow;
    public interface OnDismissListener {
        public void onDismiss();
    }
    private OnDismissListener onDismissListener;
    private LoadingView loadingView;

    public LoadingDialog(Activity activity) {

        loadingView = new LoadingView(activity);
        qqWindow =PopupWindowFactory.newInstance(activity, loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        qqWindow.setTouchOutsideDismissable(false);
        // onDismiss is registered as the platform dismiss callback and runs when the window really
        // closes. onRequestDismiss runs from QqWindow.dismiss, for example on the back key.
        qqWindow.setOnCustomDismissListener(new PopupWindowFactory.QqWindow.QqWindowDismissListener() {
            @Override
            public void onDismiss() {
                if (loadingView != null) {
                    loadingView.onDestroy();
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }

            @Override
            public void onRequestDismiss() {
                // Closes only after setTouchOutsideDismissable(true); with the default false the
                // request is ignored here.
                if (qqWindow != null && qqWindow.isOutsideTouchable()) {
                    qqWindow.forceDismiss();
                }
            }
        });

    }

    /**
     * 隐藏dialog
     */
    public static void hiddenDialog() {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    if (qqWindow != null) {
                        try {
                            qqWindow.forceDismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cleared even when nothing was shown, so isShowing then reports false.
                loadingDialog = null;
                qqWindow = null;
            }
        });

    }

    /**
     * 设置状态是否可以点击消失
     */
    public static void setTouchOutsideDismissable(boolean touchOutsideDismissable) {
        if (qqWindow != null) {
            qqWindow.setTouchOutsideDismissable(touchOutsideDismissable);
        }
    }

    /**
     * 显示dialog
     */
    public static void showDialog(Activity activity, OnDismissListener onDismissListener) {
        try {
            hiddenDialog();
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.onDismissListener = onDismissListener;
            if (activity instanceof androidx.fragment.app.FragmentActivity) {
                setTouchOutsideDismissable(false);
            } else {
                setTouchOutsideDismissable(false);
            }
            // Relies on the constructor above having assigned qqWindow; show waits for the
            // activity's window to attach.
            qqWindow.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isShowing() {
        return qqWindow != null && qqWindow.isShowing();
    }
}
