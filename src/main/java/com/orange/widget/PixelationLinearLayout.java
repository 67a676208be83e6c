/*
 * A LinearLayoutCompat that scales its own exact size, padding and margins by the smaller screen
 * dimension divided by 1236. XML values are captured once in the constructor as unscaled fields.
 * They are multiplied and re-applied on each onMeasure, before children are measured. updateMargin
 * rewrites the margin fields from final pixel values.
 */
package com.orange.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.orange.widget.config.UIScreenConfig;

public class PixelationLinearLayout extends LinearLayoutCompat implements PixelationImpl {

    /**
     * Set once in init. For example, a reported 1440 × 3200 screen gives 1440 / 1236 ≈ 1.165, so
     * values grow as well as shrink.
     */
    private float pow = 0;
    /**
     * Positive only for explicit XML sizes; otherwise 0 or a negative constant, which onMeasure
     * ignores.
     */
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

    public PixelationLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public PixelationLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses 0 as the default style attribute.
        this(context, attrs, 0);
    }

    public PixelationLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        pow = Math.min(UIScreenConfig.getScreenHeight(context), UIScreenConfig.getScreenWidth(context)) * 1.0f / 1236;

        @SuppressLint("ResourceType") TypedArray mTypedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.layout_width,
                android.R.attr.layout_height,
        });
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

        // Padding shorthand seeds every side; side attributes replace it only where present.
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

        // Margin shorthand seeds every side, with the same per-side overrides.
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

        // Rewritten only under an EXACTLY spec. For example, 400px × 1.165 gives 466px, and
        // children are then laid out within that.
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

        // Margins only where the parent's layout params are MarginLayoutParams. Padding and margins
        // set elsewhere are overwritten here on every measure.
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
            // Re-applied on every measure, so margins set directly on the layout params do not
            // persist.
            marginLayoutParams.setMargins(
                    (int) (design_margin_left * pow),
                    (int) (design_margin_top * pow),
                    (int) (design_margin_right * pow),
                    (int) (design_margin_bottom * pow)
            );
            setLayoutParams(marginLayoutParams);
        }

        // Scaled padding reduces the space children receive in the measure that follows.
        setPadding(
                (int) (design_padding_left * pow),
                (int) (design_padding_top * pow),
                (int) (design_padding_right * pow),
                (int) (design_padding_bottom * pow)
        );

        // Measures children with the rewritten specs and padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void updateMargin(int left, int top, int right, int bottom) {
        // Integer.MIN_VALUE skips a side. Other values are divided by pow so measuring restores
        // about the given pixels. For example, 30 / 1.165 stores 25, applied as 29. Nothing is
        // relaid out until the next measure.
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

}
