/*
 * Shows a toast built around a custom centred text view, always on the UI thread through
 * RunnableHandler. showToast styles a white-text TextView with sizes scaled by ScreenUtil, parses
 * String text as HTML and shows the toast at the centre of the screen; the other two methods only
 * choose the duration. If building the custom toast, or posting to the UI thread, throws, a
 * standard long toast on the current activity is shown instead, with the same HTML handling.
 */
package com.orange.view.toast;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.orange.core.screen.ScreenUtil;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.RunnableHandler;
import com.orange.sdkcore.R;

/**
 * 更友好的toast
 */

public class UIToast {
    public static void showLongTimeToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortTimeToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final CharSequence text, final int duration) {
        try {
            RunnableHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast toast = new Toast(context);
                        TextView v = new TextView(context);
                        v.setBackgroundResource(R.drawable.osxml_toast_bg);
                        // Minimum width, minimum height and padding are converted to pixels by
                        // ScreenUtil's getHorizontalPX from 360, 120 and 30.
                        v.setMinimumWidth(ScreenUtil.getInstance(context).getHorizontalPX(360.0));
                        v.setMinimumHeight(ScreenUtil.getInstance(context).getHorizontalPX(120.0));
                        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.countTextSize(context, 48f));
                        v.setTextColor(Color.WHITE);
                        v.setGravity(Gravity.CENTER);
                        int paddin = ScreenUtil.getInstance(context).getHorizontalPX(30.0);
                        // The padding is added on top of the padding the background drawable
                        // already set, rather than replacing it.
                        v.setPadding(v.getPaddingLeft() + paddin, v.getPaddingTop() + paddin, v.getPaddingRight() + paddin, v.getPaddingBottom() + paddin);
                        toast.setView(v);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(duration);
                        CharSequence textValue = text;
                        // Only a String is parsed as HTML, so tags in it are rendered; a Spanned
                        // or other CharSequence is shown as it is.
                        if (text instanceof String) {
                            textValue = Html.fromHtml((String) text);
                        }
                        v.setText(textValue);
                        toast.show();
                    } catch (Throwable e) {
                        CharSequence textValue = text;
                        if (text instanceof String) {
                            textValue = Html.fromHtml((String) text);
                        }
                        // The fallback ignores both the given context and the requested duration:
                        // it uses the current activity and always shows a long toast.
                        Toast.makeText(ContextUtil.getCurrentActivity(), textValue, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Throwable e) {
            // This outer fallback covers a failure to post the task and runs on the calling
            // thread, not necessarily the UI thread.
            CharSequence textValue = text;
            if (text instanceof String) {
                textValue = Html.fromHtml((String) text);
            }
            Toast.makeText(ContextUtil.getCurrentActivity(), textValue, Toast.LENGTH_LONG).show();
        }
    }

}
