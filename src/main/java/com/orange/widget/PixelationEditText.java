/*
 * An EditText that scales its size, padding, margins and text size by one factor taken from the
 * screen, and renders its text as HTML with custom click and center tags. The constructor reads
 * the XML layout and spacing attributes once into unscaled design fields. Each onMeasure then
 * writes scaled copies of those fields back to the view, and updateMargin edits the same fields.
 * setHtml parses markup through a tag handler that turns click tags into spans reporting to
 * mOnHtmlClickListener, and center tags into centered alignment spans.
 */
package com.orange.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.orange.widget.config.UIScreenConfig;

import org.xml.sax.XMLReader;

public class PixelationEditText extends AppCompatEditText implements PixelationImpl {

    /**
     * Scale factor set once in init and never updated; every design value is multiplied by it
     * before use. For example, if UIScreenConfig reports 1080 and 2340, pow is 1080 / 1236 ≈
     * 0.874.
     */
    private float pow = 0;
    /**
     * Explicit layout size from XML in pixels, or 0 when the attribute is absent. match_parent and
     * wrap_content come back from getLayoutDimension as negative constants, so only positive sizes
     * are ever scaled.
     */
    private int design_width = 0;
    private int design_height = 0;

    /**
     * Unscaled padding per side. The shorthand value seeds all four sides, and any side attribute
     * present in XML overrides it.
     */
    private int design_padding = 0;
    private int design_padding_left = 0;
    private int design_padding_top = 0;
    private int design_padding_right = 0;
    private int design_padding_bottom = 0;

    /**
     * Unscaled margins per side, filled the same way as padding: the shorthand first, then
     * per-side overrides.
     */
    private int design_margin = 0;
    private int design_margin_left = 0;
    private int design_margin_top = 0;
    private int design_margin_right = 0;
    private int design_margin_bottom = 0;

    public PixelationEditText(@NonNull Context context) {
        this(context, null);
    }

    public PixelationEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes editTextStyle so the two-argument form keeps the platform EditText look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * init runs after super, so the style has already set the text size that init then scales.
     */
    public PixelationEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Read by each click span only when a click happens, so replacing it later also redirects
     * clicks on spans built earlier.
     */
    private OnHtmlClickListener mOnHtmlClickListener;

    private void init(Context context, AttributeSet attrs) {

        // Clears any padding from the style; the real padding is applied on every measure from the
        // design fields.
        setIncludeFontPadding(false);
        setPadding(0, 0, 0, 0);

        pow = Math.min(UIScreenConfig.getScreenHeight(context), UIScreenConfig.getScreenWidth(context)) * 1.0f / 1236;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setLineSpacing(0, 1.1f);
        } else {
            setLineSpacing(0, 1.2f);
        }
        setIncludeFontPadding(false);
        // Scales the text size once here. Sizes set later through setTextSize are not scaled. For
        // example, 42px becomes about 36.7px with pow ≈ 0.874.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * pow);
        // Text given in XML is reparsed as HTML. Going through setHtml also sets the listener to
        // null and installs the movement method.
        if (!TextUtils.isEmpty(getText())) {
            setHtml(getText().toString());
        }


        @SuppressLint("ResourceType") TypedArray mTypedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.layout_width,
                android.R.attr.layout_height,
        });
        // Index 0 and 1 follow the order of the attribute array above; a missing attribute yields
        // 0, which onMeasure skips.
        design_width = mTypedArray.getLayoutDimension(0, 0);
        design_height = mTypedArray.getLayoutDimension(1, 0);
        mTypedArray.recycle();

        TypedArray mSpacing = context.obtainStyledAttributes(attrs,
                new int[]{
                        android.R.attr.padding,
                        android.R.attr.paddingLeft,
                        android.R.attr.paddingTop,
                        android.R.attr.paddingRight,
                        android.R.attr.paddingBottom,
                        android.R.attr.layout_margin,
                        android.R.attr.layout_marginLeft,
                        android.R.attr.layout_marginTop,
                        android.R.attr.layout_marginRight,
                        android.R.attr.layout_marginBottom,
                });

        // With no padding attribute this is 0. The side checks below only replace a side when its
        // own attribute is present.
        design_padding = mSpacing.getDimensionPixelSize(0, 0);
        design_padding_bottom = design_padding;
        design_padding_right = design_padding;
        design_padding_top = design_padding;
        design_padding_left = design_padding;

        if (mSpacing.hasValue(1)) {
            design_padding_left = mSpacing.getDimensionPixelSize(1, 0);
        }

        if (mSpacing.hasValue(2)) {
            design_padding_top = mSpacing.getDimensionPixelSize(2, 0);
        }

        if (mSpacing.hasValue(3)) {
            design_padding_right = mSpacing.getDimensionPixelSize(3, 0);
        }

        if (mSpacing.hasValue(4)) {
            design_padding_bottom = mSpacing.getDimensionPixelSize(4, 0);
        }

        design_margin = mSpacing.getDimensionPixelSize(5, 0);
        design_margin_bottom = design_margin;
        design_margin_right = design_margin;
        design_margin_top = design_margin;
        design_margin_left = design_margin;

        if (mSpacing.hasValue(6)) {
            design_margin_left = mSpacing.getDimensionPixelSize(6, 0);
        }

        if (mSpacing.hasValue(7)) {
            design_margin_top = mSpacing.getDimensionPixelSize(7, 0);
        }

        if (mSpacing.hasValue(8)) {
            design_margin_right = mSpacing.getDimensionPixelSize(8, 0);
        }

        if (mSpacing.hasValue(9)) {
            design_margin_bottom = mSpacing.getDimensionPixelSize(9, 0);
        }

        mSpacing.recycle();
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width is replaced only when the parent demands an exact size. For example, with
        // 300px in XML and pow ≈ 0.874, the measured width becomes 262. AT_MOST and UNSPECIFIED
        // specs pass through unchanged.
        if (design_width > 0) {
            int specMode = MeasureSpec.getMode(widthMeasureSpec);
            if (specMode == MeasureSpec.EXACTLY) {
                int width = (int) (design_width * pow);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }

        if (design_height > 0) {
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            if (specMode == MeasureSpec.EXACTLY) {
                int height = (int) (design_height * pow);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }

        // Margins only where the parent's layout params are MarginLayoutParams. Margins and padding
        // are re-applied on every measure pass, so direct setPadding or setMargins calls are
        // overwritten here.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            marginLayoutParams.setMargins(
                    (int) (design_margin_left * pow),
                    (int) (design_margin_top * pow),
                    (int) (design_margin_right * pow),
                    (int) (design_margin_bottom * pow)
            );
            setLayoutParams(marginLayoutParams);
        }

        // The scaled padding is re-applied on every measure, after the init-time reset to zero.
        setPadding(
                (int) (design_padding_left * pow),
                (int) (design_padding_top * pow),
                (int) (design_padding_right * pow),
                (int) (design_padding_bottom * pow)
        );

        // Called last so that the platform measures with the rewritten specs and the new padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * flag is the suffix after the underscore in the tag name, or empty; content is the text the
     * tag enclosed.
     */
    public interface OnHtmlClickListener {
        void onHtmlClick(String flag, String content);
    }

    /**
     * @param str 设置html文本，设置链接方式为<click></click>
     */
    public void setHtml(String str) {
        // Because this passes null, it clears any listener set earlier with
        // setOnHtmlClickListener.
        setHtml(str, null);
    }

    /**
     * Can be called after setHtml, since spans look up this field when clicked.
     */
    public void setOnHtmlClickListener(OnHtmlClickListener mOnHtmlClickListener) {
        this.mOnHtmlClickListener = mOnHtmlClickListener;
    }


    @Override
    public void updateMargin(int left, int top, int right, int bottom) {
        // Integer.MIN_VALUE means "leave this side unchanged". Each value is divided by pow so the
        // next measure multiplies it back. For example, 100 with pow ≈ 0.874 is stored as 114 and
        // applied as 99. No new layout is requested here.
        if (left != Integer.MIN_VALUE) {
            design_margin_left = (int) (left / pow);
        }
        if (top != Integer.MIN_VALUE) {
            design_margin_top = (int) (top / pow);
        }
        if (right != Integer.MIN_VALUE) {
            design_margin_right = (int) (right / pow);
        }
        if (bottom != Integer.MIN_VALUE) {
            design_margin_bottom = (int) (bottom / pow);
        }
    }


    /**
     * @param str  设置html文本，设置链接方式为<click></click>
     * @param click 设置链接点击方法
     */
    public void setHtml(String str, OnHtmlClickListener click) {
        // Replaces the listener even when click is null.
        mOnHtmlClickListener = click;
        Html.TagHandler tagHandler = new Html.TagHandler() {

            // One start offset is shared by both tag types, so a click or center tag opened inside
            // another overwrites the outer start.
            int startTag = 0;
            int endTag = 0;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

                // Matching ignores case and accepts any tag whose name begins with "click". Work
                // happens on the closing tag, once the enclosed text is in output.
                if (tag.toLowerCase().startsWith("click")) {
                    if (opening) {
                        startTag = output.length();
                    } else {
                        handleClickTag(tag, output);
                    }
                } else if (tag.equalsIgnoreCase("center")) {
                    if (opening) {
                        startTag = output.length();
                    } else {
                        handleCenterTag(output);
                    }
                }

            }


            private void handleCenterTag(Editable output) {

                endTag = output.length();

                // Centers the paragraph text between the recorded start and the current end of
                // output.
                output.setSpan(new AlignmentSpan() {
                    @Override
                    public Layout.Alignment getAlignment() {
                        return Layout.Alignment.ALIGN_CENTER;
                    }
                }, startTag, endTag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }


            private void handleClickTag(String tag, Editable output) {
                endTag = output.length();

                // The enclosed text is captured now and passed unchanged to every later click.
                String content = output.subSequence(startTag, endTag).toString();


                // For example, "click_share" splits into two parts and gives flag "share". "click"
                // alone, or "click_a_b" with three parts, gives an empty flag.
                String[] split = tag.split("_");
                String flag = "";
                if (split.length == 2) {
                    flag = split[1];
                }

                output.setSpan(new HtmlClickableSpan(flag, content) {

                    @Override
                    public void onClick(@NonNull View widget, String flag, String content) {
                        // Copied to a local so the null check and the call use the same listener.
                        OnHtmlClickListener listener = mOnHtmlClickListener;
                        if (null != listener) {
                            listener.onHtmlClick(flag, content);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Draws the link in the paint's link color without an underline; super is
                        // not called.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }

                }, startTag, endTag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        };


        // FROM_HTML_MODE_COMPACT needs API 24; older versions use the two-argument legacy parse.
        // No image getter is supplied.
        setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT, null, tagHandler)
                :
                Html.fromHtml(str, null, tagHandler));
        // Sets the movement method returned by LyLinkMovementMethod.getInstance() after each
        // parse.
        setMovementMethod(LyLinkMovementMethod.getInstance());
    }


    /**
     * A ClickableSpan that holds the flag and text from parse time and forwards the one-argument
     * onClick to the three-argument version.
     */
    public static  abstract class HtmlClickableSpan extends ClickableSpan {

        String flag;
        String text;

        public HtmlClickableSpan(String flag, String text) {
            this.flag = flag;
            this.text = text;
        }

        @Override
        public void onClick(@NonNull View widget) {
            onClick(widget, flag, text);
        }

        public abstract void onClick(@NonNull View widget, String flag, String content);

    }


}
