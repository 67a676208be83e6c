/*
 * Text view that scales its text size, fixed width and height, maxHeight, padding and margins by
 * one factor from the screen size, and renders its text as HTML with custom click and center tags.
 * init computes the factor, scales the text size once, re-parses any XML text as HTML and stores
 * the XML dimensions as design values; onMeasure reapplies the scaled values on every pass.
 * setHtml parses markup with a tag handler that wraps click tags in spans that call the stored
 * OnHtmlClickListener, and wraps center tags in centred alignment spans. The spans read the
 * listener when tapped, so it can be set before or after the text.
 */
package com.orange.widget;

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
import androidx.appcompat.widget.AppCompatTextView;

import com.orange.widget.config.UIScreenConfig;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;

public class PixelationTextView extends AppCompatTextView implements PixelationImpl {
    private float pow = 0;
    private int design_width = 0;
    private int design_height = 0;
    /**
     * maxHeight in pixels from XML, 0 when absent; onMeasure uses it only when layout_height is
     * fixed or wrap_content.
     */
    private int design_maxHeight = 0;
    private int design_padding = 0;
    private int design_padding_left = 0;
    private int design_padding_top = 0;
    private int design_padding_right = 0;
    private int design_padding_bottom = 0;
    private int design_margin = 0;
    private int design_margin_left = 0;
    private int design_margin_top = 0;
    private int design_margin_right = 0;
    private int design_margin_bottom = 0;

    /**
     * Click spans read this field at tap time rather than keeping their own copy, so replacing it
     * also changes the behaviour of text that is already set.
     */
    private OnHtmlClickListener mOnHtmlClickListener;

    /**
     * Views built in code with only a Context are scaled like those inflated from XML.
     */
    public PixelationTextView(@NonNull Context context) {
        this(context, null);

    }

    public PixelationTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PixelationTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        setIncludeFontPadding(false);
        // Padding starts at zero here; onMeasure applies the real, scaled padding from the design
        // values.
        setPadding(0,0,0,0);
        // Scale factor relative to a 1236px design on the shorter screen side
        pow = Math.min(UIScreenConfig.getScreenHeight(context), UIScreenConfig.getScreenWidth(context)) * 1f / 1236f;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setLineSpacing(0.0f, 1.1f);
        } else {
            setLineSpacing(0.0f, 1.2f);
        }

        setIncludeFontPadding(false);
        // getTextSize already holds the XML size in pixels, so this scales it exactly once; for
        // example, 40px at pow 0.8738 becomes about 34.95px, and as a float it is not truncated.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * pow);

        // Text from the XML text attribute is run through setHtml so that click and center tags in
        // it take effect. No listener is set yet, so taps do nothing until setOnHtmlClickListener
        // is called.
        if (!TextUtils.isEmpty(getText())) {
            setHtml(getText().toString());
        }

        TypedArray ty = context.obtainStyledAttributes(attributeSet,
                new int[]{
                        android.R.attr.layout_width,
                        android.R.attr.layout_height,
                        android.R.attr.maxHeight,
                }
        );
        // Values are in pixels, or MATCH_PARENT/WRAP_CONTENT for the layout sizes; onMeasure
        // scales only positive sizes.
        design_width = ty.getLayoutDimension(0, 0);
        design_height = ty.getLayoutDimension(1, 0);
        design_maxHeight = (int) ty.getDimension(2, 0);
        ty.recycle();

        ty = context.obtainStyledAttributes(attributeSet,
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
                }
        );
        design_padding = ty.getDimensionPixelSize(0, 0);
        // Example: padding=10px with paddingTop=0px gives top 0 and 10 on the other sides, because
        // hasValue separates an explicit 0 from an unset side.
        design_padding_left = design_padding_top = design_padding_bottom = design_padding_right = design_padding;
        if (ty.hasValue(1)) design_padding_left = ty.getDimensionPixelSize(1, 0);
        if (ty.hasValue(2)) design_padding_top = ty.getDimensionPixelSize(2, 0);
        if (ty.hasValue(3)) design_padding_right = ty.getDimensionPixelSize(3, 0);
        if (ty.hasValue(4)) design_padding_bottom = ty.getDimensionPixelSize(4, 0);
        design_margin = ty.getDimensionPixelSize(5, 0);

        design_margin_left = design_margin_top = design_margin_bottom = design_margin_right = design_margin;
        if (ty.hasValue(6)) design_margin_left = ty.getDimensionPixelSize(6, 0);
        if (ty.hasValue(7)) design_margin_top = ty.getDimensionPixelSize(7, 0);
        if (ty.hasValue(8)) design_margin_right = ty.getDimensionPixelSize(8, 0);
        if (ty.hasValue(9)) design_margin_bottom = ty.getDimensionPixelSize(9, 0);
        ty.recycle();

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paramsWidth = 0;
        int paramsHeight = 0;

        // A fixed XML width is rescaled only under an exact parent spec; for example, 300px at pow
        // 0.8738 gives 262px.
        if (design_width > 0) {
            int local_w_mode = MeasureSpec.getMode(widthMeasureSpec);

            if (local_w_mode == MeasureSpec.EXACTLY) {
                paramsWidth = (int) (design_width * pow);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(paramsWidth, MeasureSpec.EXACTLY);

            }
        }

        if (design_height > 0) {
            int local_h_mode = MeasureSpec.getMode(heightMeasureSpec);

            if (local_h_mode == MeasureSpec.EXACTLY) {
                paramsHeight = (int) (design_height * pow);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(paramsHeight, MeasureSpec.EXACTLY);
            }

            // When the parent spec is exact, both operands are exact specs with the same mode
            // bits, so the smaller int is the smaller size: height 500 and maxHeight 400 at pow
            // 0.8738 give an exact 349px.
            if (design_maxHeight > 0) {
                heightMeasureSpec = Math.min(heightMeasureSpec,
                        local_h_mode == MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec((int) (design_maxHeight * pow), MeasureSpec.EXACTLY) : 0);
            }
        } else if (design_height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (design_maxHeight > 0) {
                int local_h_mode = MeasureSpec.getMode(heightMeasureSpec);

                // At most the scaled maxHeight: an unbounded spec takes it as its limit, and an
                // exact spec from the parent stays.
                int maxHeightSpec = MeasureSpec.makeMeasureSpec((int) (design_maxHeight * pow), MeasureSpec.AT_MOST);
                // Two AT_MOST specs share mode bits, so Math.min keeps the tighter limit: a
                // maxHeight of 400px at pow 0.8738 is 349, so a parent limit of 300 stays and one
                // of 500 drops to 349.
                if (local_h_mode == MeasureSpec.AT_MOST) {
                    heightMeasureSpec = Math.min(heightMeasureSpec, maxHeightSpec);
                } else if (local_h_mode == MeasureSpec.UNSPECIFIED) {
                    heightMeasureSpec = maxHeightSpec;
                }
            }
        }

        // Only a parent that supplies MarginLayoutParams gets margins.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            layoutParams.setMargins(
                    (int) (design_margin_left * pow),
                    (int) (design_margin_top * pow),
                    (int) (design_margin_right * pow),
                    (int) (design_margin_bottom * pow));
            setLayoutParams(layoutParams);
        }

        // Padding is rebuilt from the design values on every pass, so the zero padding set in init
        // and any later setPadding call last only until the next measure.
        super.setPadding(
                (int) (design_padding_left * pow),
                (int) (design_padding_top * pow),
                (int) (design_padding_right * pow),
                (int) (design_padding_bottom * pow));



        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void updateMargin(int left, int top, int right, int bottom) {
        // Integer.MIN_VALUE leaves a side unchanged. Dividing by pow gives a design value that
        // onMeasure scales back, with truncation at both steps (50px at pow 0.8738 gives 57, then
        // 49px). The change appears only at the next measure.
        if (Integer.MIN_VALUE != left) {
            design_margin_left = (int) (left / pow);
        }
        if (Integer.MIN_VALUE != top) {
            design_margin_top = (int) (top / pow);
        }
        if (Integer.MIN_VALUE != right) {
            design_margin_right = (int) (right / pow);
        }
        if (Integer.MIN_VALUE != bottom) {
            design_margin_bottom = (int) (bottom / pow);
        }
    }

    /**
     * Reuses the stored listener; the two-argument form assigns the field, so passing null there
     * clears it for every span.
     */
    public void setHtml(String html) {
        setHtml(html, mOnHtmlClickListener);
    }

    public void setOnHtmlClickListener(OnHtmlClickListener onHtmlClickListener) {
        this.mOnHtmlClickListener = onHtmlClickListener;
    }

    public void setHtml(String html, OnHtmlClickListener onHtmlClickListener) {

        this.mOnHtmlClickListener = onHtmlClickListener;
        // Html.fromHtml calls handleTag for tags it does not handle itself, with output holding
        // the text parsed so far, so output.length() marks where a tag begins or ends.
        Html.TagHandler htmlTagHandler = new Html.TagHandler() {
            // Each opening tag pushes its start offset and its closing tag pops it, so nested
            // click and center tags keep their own ranges.
            int startTag;

            ArrayDeque<Integer> startTags = new ArrayDeque<>();

            int endTag;

            // The span covers the text between the matching center tags and centres those
            // paragraphs.
            private void handleCenterTag(Editable output) {
                endTag = output.length();

                output.setSpan(new AlignmentSpan() {
                    @Override
                    public Layout.Alignment getAlignment() {
                        return Layout.Alignment.ALIGN_CENTER;
                    }
                }, startTag, endTag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Tags look like "click_<flag>"; the flag is passed to the listener
            private void handleClickTag(String tag, Editable output) {
                endTag = output.length();

                // The text between the tags is captured now and passed to the listener later as
                // content.
                String text = output.subSequence(startTag, endTag).toString();

                String[] tagSplite = tag.split("_");
                // Example: click_buy gives the flag buy, while click or click_a_b give an empty
                // flag.
                String flag = (tagSplite.length == 2 ? tagSplite[1] : "");

                output.setSpan(new HtmlClickableSpan(flag, text) {
                    @Override
                    public void onClick(View widget, String flag, String text) {
                        if (null != mOnHtmlClickListener)
                            mOnHtmlClickListener.onHtmlClick(flag, text);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Click text takes the paint's link colour and has no underline.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }, startTag, endTag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }


            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // Any tag whose lowercased name starts with click qualifies. Click and center tags
                // share one stack, so they must nest properly; a closing tag with no matching
                // opening tag makes pop throw NoSuchElementException.
                if (tag.toLowerCase().startsWith("click")) {
                    if (opening) {
                        startTags.push(output.length());
                    } else {
                        startTag = startTags.pop();
                        handleClickTag(tag, output);
                    }
                } else if (tag.equalsIgnoreCase("center")) {
                    if (opening) {
                        startTags.push(output.length());
                    } else {
                        startTag = startTags.pop();
                        handleCenterTag(output);
                    }
                }
            }
        };

        CharSequence ss;
        // The overload with FROM_HTML_MODE_COMPACT needs API 24, so older devices use the legacy
        // two-argument form with no image getter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ss = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, null, htmlTagHandler);
        } else {
            ss = Html.fromHtml(html, null, htmlTagHandler);
        }


        setText(ss);
        // A TextView passes taps to ClickableSpan only when it has a movement method; this one
        // comes from LyLinkMovementMethod.
        setMovementMethod(LyLinkMovementMethod.getInstance());
    }

    public interface OnHtmlClickListener {
        void onHtmlClick(String flag, String content);
    }

    /**
     * Keeps the flag and text from when the tag closed and forwards the framework's one-argument
     * onClick to the three-argument form.
     */
    public abstract static class HtmlClickableSpan extends ClickableSpan {
        String flag = "";
        String text = "";

        public HtmlClickableSpan(String mFlag, String mText) {
            super();
            flag = mFlag;
            text = mText;
        }

        @Override
        public void onClick(@NonNull View widget) {
            onClick(widget, flag, text);
        }

        public abstract void onClick(@NonNull View widget, String flag, String text);
    }

    /**
     * Static accessor that returns the listener currently stored on the given view, which may be
     * null.
     */
    public static OnHtmlClickListener getOnHtmlClickListener(PixelationTextView textView) {
        return textView.mOnHtmlClickListener;
    }
}
