/*
 * Shows a consent dialog over the current activity's window and reports the user's choice through
 * a one-shot listener. If "userAllowProxy" was stored as true, showProxyDialog reports agreement
 * at once and skips the dialog. Otherwise it keeps the activity and listener in static fields, and
 * show inflates a landscape or portrait layout onto the decor view. The message is built from HTML
 * with three agreement links, followed by one line for each manifest permission that has a
 * description resource. Each link is swapped for a span that opens a detail page, and both buttons
 * store the choice and end in result.
 */
package com.orange.view.launch;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.URLHelper;
import com.orange.sdkcore.R;
import com.orange.view.permission.PermissionManager;
import com.orange.view.proxy.ProxyDetailPage;
import com.orange.widget.PixelationTextView;

import java.util.List;

public class ProxyDialog {

    private static View view;
    private static Activity activity;
    private static ProxyDialogListener listener;
    /**
     * Link color for every agreement link; updateDrawState applies it.
     */
    private static final int color = Color.rgb(0x0,0x37,0x80);

    public interface ProxyDialogListener {
        void agreeProxy(boolean agree);
    }

    /**
     * Builds the consent HTML, appends the permission lines, parses the result into spans, then
     * replaces every link span with an in-app clickable one.
     */
    private static CharSequence getClickableHtml() {
        String html = "在您使用我们服务前，请您务必谨慎阅读、充分理解游戏<a href=\"" + URLHelper.userProxy() + "\" style=\"color:#003781;text-decoration:none\">《平台用户协议条款》</a>、"
                + "<a href=\"" + URLHelper.userPrivate() + "\" style=\"color:#003781;text-decoration:none\">《隐私政策》</a>、"
                + "<a href=\"" + URLHelper.userRegister() + "\" style=\"color:#003781;text-decoration:none\">《用户注册协议》</a>等各项条款。"
                + "同时，您应该特别注意协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方法和司法管辖的条款。"
                + "为了提供完整的游戏体验，我们会向您申请必要的权限和信息，如您已详细阅读并同意游戏的上述条款，请您点击<font color=\"#003781\">“同意并继续”</font>开始使用我们的服务。如果您拒绝，将无法进入游戏。权限和信息包括：<br/>";
        // For each returned permission, a string resource named permission plus "_DES" is looked
        // up. A permission with an empty or missing description adds no line.
        List<String> permissions = PermissionManager.getManifestPermissions(true);

        for(int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            String res = ResourceUtil.findStringByName(permission + "_DES");
            if(!TextUtils.isEmpty(res)) {
                html += "<br/><font color='#f0842c'>" + res + "</font>";
            }
        }
        html += "<br/><br/>如果您同意，请点击下方按钮<font color=\"#003781\">“同意并继续”</font>接收我们的服务";

        // The parser turns each anchor into a URLSpan, and the loop below collects those spans.
        CharSequence csq = Html.fromHtml(html);

        final SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(csq);

        // This array is a snapshot, so the span removals made in setLinkClickable do not disturb
        // the loop. The text itself never changes, so the recorded offsets stay valid.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, csq.length(), URLSpan.class);

        for(int i = urls.length - 1; i >= 0; i--) {
            final URLSpan urlSpan = urls[i];

            setLinkClickable(clickableHtmlBuilder, urlSpan);
        }

        return clickableHtmlBuilder;
    }

    /**
     * Detaches the dialog, notifies the listener and then clears it, so a second call does
     * nothing. The stored activity is released as well.
     */
    private static void result(boolean agree) {
        if(view != null) {
            ((ViewGroup)view.getParent()).removeView(view);
            view = null;
        }

        if(listener != null) {
            listener.agreeProxy(agree);
            listener = null;
        }
        activity = null;
    }

    /**
     * Copies the URLSpan's start, end and flags onto a ClickableSpan and removes the URLSpan. A
     * click then opens the URL in ProxyDetailPage instead of through the URLSpan's own handling.
     */
    private static void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                         final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan = new ClickableSpan() {

            private String text;

            @Override
            public void onClick(@NonNull View widget) {
                text = clickableHtmlBuilder.toString().substring(start, end);
                String url = urlSpan.getURL();
                new ProxyDetailPage().showProxyDetail(url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // Keeps the default link styling, then forces the fixed color, drops the underline
                // and clears any shadow.
                super.updateDrawState(paint);
                paint.setColor(color);
                paint.setUnderlineText(false);
                paint.clearShadowLayer();
            }
        };
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private static void show(ViewGroup viewGroup, Activity act) {
        String xmlName = "osview_proxydialog";

        // Every orientation other than sensor landscape loads the layout with the "_prot" suffix.
        if(ResourceUtil.findIntegerByName("activity_screen_orientation") != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            xmlName += "_prot";
        }

        view = LayoutInflater.from(act).inflate(ResourceUtil.findLayoutIdByName(xmlName), null, false);
        PixelationTextView ptView = view.findViewById(R.id.proxydialog_message);
        PixelationTextView cancleView = view.findViewById(R.id.proxydialog_cancle);
        PixelationTextView submitView = view.findViewById(R.id.proxydialog_submit);
        viewGroup.addView(view);
        ptView.setText(getClickableHtml());

        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false means the next showProxyDialog shows the dialog again.
                SharedPreferencesUtils.setBoolean("userAllowProxy",false);
                result(false);
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing true makes later showProxyDialog calls skip the dialog and agree at
                // once.
                SharedPreferencesUtils.setBoolean("userAllowProxy",true);
                result(true);
            }
        });

        // swallow clicks so they don't reach the views underneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * When no agreement is stored, ContextUtil.getCurrentActivity must return an activity with a
     * window, since its decor view hosts the dialog. A stored agreement calls the listener
     * synchronously, before this method returns.
     */
    public static void showProxyDialog(ProxyDialogListener listen) {
        if(SharedPreferencesUtils.getBoolean("userAllowProxy",false)) {
            listen.agreeProxy(true);
            return;
        }

        activity = ContextUtil.getCurrentActivity();
        listener = listen;
        ViewGroup viewGroup = (ViewGroup)activity.getWindow().getDecorView();
        show(viewGroup, activity);
    }

}
