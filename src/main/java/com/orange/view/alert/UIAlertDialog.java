/*
 * Shows a message box by inflating a layout into the activity's decor view, with optional cancel
 * and submit buttons. A Builder collects the texts and listeners. show checks a shared static flag
 * and LoadingDialog before calling create. Each button clears the flag and runs its listener, then
 * either dismisses or sets the flag again. dismiss fires the dismiss listener, detaches the view
 * and drops the references.
 */
package com.orange.view.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orange.sdkcore.R;
import com.orange.view.loading.LoadingDialog;
import com.orange.widget.PixelationTextView;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public class UIAlertDialog {

    /**
     * Returning false also restores the shared showing flag, which the button cleared just before
     * calling onClick.
     */
    public interface DialogItemClickListener {
        /**
         * 按钮点击回调
         *
         * @param dialog 对话框
         *
         * @return true: 代表处理完后Dialog窗口要自己dismiss
         * false: 代表按钮不会主动隐藏对话框
         */
        boolean onClick(UIAlertDialog dialog);
    }

    /**
     * 消失事件
     */
    public interface DialogDismissListener {
        /**
         * Called at the start of dismiss(), before the view is removed. dismiss nulls the
         * listener, so it fires at most once per instance, and a show() that is rejected fires it
         * too.
         */
        void dialogDismiss();
    }

    /**
     * Shared by every instance. It is set by show() and cleared by either button that closes the
     * dialog, so a dialog removed some other way leaves it true until dismissAndChangeStatus
     * resets it.
     */
    private static final AtomicBoolean dialogShowing = new AtomicBoolean(false);

    private String messageText , cancelText , submitText;

    private DialogItemClickListener cancelListener , submitListener;
    private DialogDismissListener dismissListener;

    private PixelationTextView message , cancelBtn , submitBtn;

    private View updateDialog;

    /**
     * Setters return the Builder for chaining. Fields left unset stay null, so a button whose
     * setter is never called is hidden.
     */
    public static class Builder {
        private String messageText;
        private DialogItemClickListener cancelListener;
        private DialogItemClickListener submitListener;
        private DialogDismissListener dismissListener;

        private String cancelText;
        private String submitText;

        /**
         * 内容
         */
        public Builder setMessage(String message) {
            this.messageText = message;
            return this;
        }

        /**
         * 消失事件
         *
         * @param dismissListener DialogDismissListener
         */
        public Builder setDismissListener(DialogDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * 取消按钮
         */
        public Builder setCancelClickListener(String cancelText , DialogItemClickListener listener) {
            // A null or empty label falls back to the default, so calling this setter always makes
            // the cancel button visible. For example, setCancelClickListener(null, l) still shows
            // the button.
            this.cancelText = TextUtils.isEmpty(cancelText) ? "取消" : cancelText;
            this.cancelListener = listener;
            return this;
        }

        /**
         * 确定按钮
         */
        public Builder setSubmitClickListener(String submitText , DialogItemClickListener listener) {
            this.submitText = TextUtils.isEmpty(submitText) ? "确认" : submitText;
            this.submitListener = listener;
            return this;
        }

        public UIAlertDialog build() {
            return new UIAlertDialog(this);
        }
    }

    private static Spanned getSpanText(String text) {
        // On API 24 and later the flags separate block elements such as div, headings, lists and
        // paragraphs with single line breaks. Older versions use the one-argument parse.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(text , Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING |
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE) : Html.fromHtml(text);
    }

    private UIAlertDialog() {
    }

    public UIAlertDialog(Builder builder) {
        this.messageText = builder.messageText;

        this.cancelText = builder.cancelText;
        this.submitText = builder.submitText;

        this.cancelListener = builder.cancelListener;
        this.submitListener = builder.submitListener;
        this.dismissListener = builder.dismissListener;
    }

    public void create(Activity context) {
        ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
        showView(context , rootView);
    }

    private void showView(Context context , ViewGroup rootView) {
        updateDialog = LayoutInflater.from(context).inflate(R.layout.osview_dialog , null , false);
        // Setting a null click listener still makes the content view clickable, so taps on it are
        // consumed there and do not reach views underneath.
        updateDialog.findViewById(R.id.dialogContent).setOnClickListener(null);

        message = updateDialog.findViewById(R.id.dialog_message);
        cancelBtn = updateDialog.findViewById(R.id.dialog_cancel);
        submitBtn = updateDialog.findViewById(R.id.dialog_submit);

        message.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Any non-null text is parsed as HTML; only null takes the else branch and shows an empty
        // string.
        if (messageText instanceof String) {
            message.setText(getSpanText(messageText));
        } else {
            message.setText(messageText == null ? "" : messageText);
        }
        message.setTextColor(Color.BLACK);

        // The text is null when the Builder setter was never called, which hides the button. The
        // submit button follows the same rule.
        if (TextUtils.isEmpty(cancelText)) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before the listener runs, and set again if the listener
                    // returns false and keeps the dialog on screen.
                    dialogShowing.set(false);
                    if (cancelListener != null) {
                        if (cancelListener.onClick(UIAlertDialog.this)) {
                            UIAlertDialog.this.dismiss();
                        } else {
                            dialogShowing.set(true);
                        }
                    } else {
                        UIAlertDialog.this.dismiss();
                    }
                }
            });
        }

        if (TextUtils.isEmpty(submitText)) {
            submitBtn.setVisibility(View.GONE);
        } else {
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setText(submitText);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowing.set(false);
                    if (submitListener != null) {
                        if (submitListener.onClick(UIAlertDialog.this)) {
                            UIAlertDialog.this.dismiss();
                        } else {
                            dialogShowing.set(true);
                        }
                    } else {
                        UIAlertDialog.this.dismiss();
                    }
                }
            });
        }
        rootView.addView(updateDialog);
    }

    public void dismiss() {
        if (dismissListener != null) dismissListener.dialogDismiss();
        // With no view attached, as on a second dismiss or an instance that was never shown, view
        // removal is skipped.
        if (updateDialog != null) {
            messageText = null;
            message = null;
            submitText = null;
            submitListener = null;
            submitBtn = null;
            cancelText = null;
            cancelListener = null;
            cancelBtn = null;
            ((ViewGroup) updateDialog.getParent()).removeView(updateDialog);
            updateDialog = null;
        }
        // Listeners are cleared even when no view was attached, as when show() rejects this
        // instance.
        submitListener = null;
        cancelListener = null;
        dismissListener = null;
    }

    /**
     * Passing false after dismiss lets the next show() proceed. Passing true keeps later show()
     * calls rejected.
     */
    public void dismissAndChangeStatus(boolean isShow) {
        dismiss();
        dialogShowing.set(isShow);
    }

    public boolean show(Activity tempContext) {
        // While the flag is set or a loading dialog is up, this instance is dismissed, which fires
        // its own dismiss listener, and false is returned. For example, with one dialog already
        // showing, a second show() returns false and the first dialog stays.
        if (dialogShowing.get() || LoadingDialog.isShowing()) {
            dismiss();
            return false;
        }
        dialogShowing.set(true);
        this.create(tempContext);
        return true;
    }

}
