/*
 * Button whose sizes are scaled by pow, the shorter screen side divided by 1236. init computes pow
 * once, scales the text size immediately, and records the XML width, height, padding and margins
 * as design values. onMeasure multiplies those values by pow on every pass and applies them before
 * the normal measure. updateMargin takes screen pixels, divides them back into design units and
 * stores them for the next measure pass.
 */
package com.orange.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.orange.widget.config.UIScreenConfig;

public class PixelationButton extends AppCompatButton implements PixelationImpl {

    public PixelationButton(@NonNull Context context) {
        this(context, null);
    }

    public PixelationButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public PixelationButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private float pow = 0;

    private void init(Context context, AttributeSet attrs) {
        int screenHeight = UIScreenConfig.getScreenHeight(context);
        int screenWidth = UIScreenConfig.getScreenWidth(context);
        // For example, a 1080 x 2340 screen gives 1080 / 1236 ≈ 0.874, so 200 design pixels become
        // 174. Taking the minimum side keeps the factor the same in portrait and landscape.
        pow = (Math.min(screenHeight, screenWidth) * 1.0f) / 1236;
        this.setLineSpacing(0.0f, 1.0f);
        this.setIncludeFontPadding(false);
        this.setGravity(Gravity.CENTER);
        // The text size from XML or style is scaled once here, e.g. 40 px becomes about 34.9 px;
        // later setTextSize calls are not scaled.
        float textSize = getTextSize();
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                textSize * pow);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.layout_width,
                android.R.attr.layout_height
        });
        // getLayoutDimension returns -1 for match_parent and -2 for wrap_content, and onMeasure's
        // > 0 checks skip both; a missing attribute gives 0.
        design_width = typedArray.getLayoutDimension(0, 0);
        design_height = typedArray.getLayoutDimension(1, 0);
        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom,

                android.R.attr.layout_margin,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginTop,
                android.R.attr.layout_marginRight,
                android.R.attr.layout_marginBottom
        });

        {
            // The padding shorthand seeds all four sides, and any side attribute that is present
            // overrides it. For example, padding=10 with paddingLeft=4 gives left 4 and 10 on the
            // other three sides.
            design_padding = typedArray.getDimensionPixelSize(0, 0);
            design_padding_bottom = design_padding;
            design_padding_right = design_padding;
            design_padding_top = design_padding;
            design_padding_left = design_padding;

            if (typedArray.hasValue(1)) {
                design_padding_left = typedArray.getDimensionPixelSize(1, 0);
            }

            if (typedArray.hasValue(2)) {
                design_padding_top = typedArray.getDimensionPixelSize(2, 0);
            }

            if (typedArray.hasValue(3)) {
                design_padding_right = typedArray.getDimensionPixelSize(3, 0);
            }

            if (typedArray.hasValue(4)) {
                design_padding_bottom = typedArray.getDimensionPixelSize(4, 0);
            }

        }

        {
            // Margins follow the same rule: layout_margin seeds every side and is overridden per
            // side where given.
            design_margin = typedArray.getDimensionPixelSize(5, 0);
            design_margin_bottom = design_margin;
            design_margin_right = design_margin;
            design_margin_top = design_margin;
            design_margin_left = design_margin;

            if (typedArray.hasValue(6)) {
                design_margin_left = typedArray.getDimensionPixelSize(6, 0);
            }

            if (typedArray.hasValue(7)) {
                design_margin_top = typedArray.getDimensionPixelSize(7, 0);
            }

            if (typedArray.hasValue(8)) {
                design_margin_right = typedArray.getDimensionPixelSize(8, 0);
            }

            if (typedArray.hasValue(9)) {
                design_margin_bottom = typedArray.getDimensionPixelSize(9, 0);
            }
        }


        typedArray.recycle();
    }

    private int design_width = 0;
    private int design_height = 0;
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

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY spec with a positive design width is replaced, so wrap_content,
        // match_parent and AT_MOST keep normal measuring. The replacement size comes from the XML
        // value, not from the size the parent passed.
        if (design_width > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (design_width * pow), MeasureSpec.EXACTLY);
            }
        }

        if (design_height > 0) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode == MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (design_height * pow), MeasureSpec.EXACTLY);
            }
        }

        // Margins are rewritten from the design values on each measure, so margins set on these
        // layout params elsewhere are replaced unless they came through updateMargin.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            marginLayoutParams.setMargins((int) (design_margin_left * pow), (int) (design_margin_top * pow),
                    (int) (design_margin_right * pow), (int) (design_margin_bottom * pow));

            setLayoutParams(marginLayoutParams);
        }

        // Padding is likewise reset from the design values on every pass, replacing any setPadding
        // made from outside.
        setPadding((int) (design_padding_left * pow), (int) (design_padding_top * pow),
                (int) (design_padding_right * pow), (int) (design_padding_bottom * pow));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void updateMargin(int margin_left, int margin_top, int margin_right, int margin_bottom) {
        // Integer.MIN_VALUE leaves that side unchanged. Any other value is screen pixels divided
        // by pow and truncated: 87 / 0.874 gives 99, which onMeasure scales back to 86. No layout
        // is requested here, so the change shows at the next measure pass.
        if (margin_left != Integer.MIN_VALUE) {
            margin_left = (int) (margin_left / pow);
            design_margin_left = margin_left;
        }
        if (margin_top != Integer.MIN_VALUE) {
            margin_top = (int) (margin_top / pow);
            design_margin_top = margin_top;
        }
        if (margin_right != Integer.MIN_VALUE) {
            margin_right = (int) (margin_right / pow);
            design_margin_right = margin_right;
        }
        if (margin_bottom != Integer.MIN_VALUE) {
            margin_bottom = (int) (margin_bottom / pow);
            design_margin_bottom = margin_bottom;
        }
    }
}
