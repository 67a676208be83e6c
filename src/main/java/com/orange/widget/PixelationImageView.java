/*
 * An ImageView that resizes itself, its padding and its margins by a factor derived from the
 * smaller screen dimension divided by 1236. The constructor stores the XML width, height, padding
 * and margins unscaled. Every measure pass multiplies them by the factor and applies them before
 * the platform measures. updateMargin lets callers set margins in final pixels by converting them
 * back to unscaled values.
 */
package com.orange.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.orange.widget.config.UIScreenConfig;

public class PixelationImageView extends AppCompatImageView implements PixelationImpl {

    /**
     * Fixed after init. For example, a reported 720 × 1600 screen gives 720 / 1236 ≈ 0.583.
     */
    private float pow = 0;
    /**
     * Only positive values are scaled; 0 (absent) and the negative match_parent/wrap_content
     * constants leave measuring unchanged.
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

    public PixelationImageView(@NonNull Context context) {
        this(context, null);
    }

    public PixelationImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public PixelationImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

        // The padding shorthand is the base for all sides, and a side is replaced only when its
        // own attribute exists.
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

        // Margins follow the same rule: the shorthand first, then side overrides.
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

        // Takes effect only under an EXACTLY spec. For example, 200px in XML with pow ≈ 0.583 is
        // measured as 116px.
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

        // Only a parent that supplies MarginLayoutParams gets margins. Padding and margins are
        // rewritten on every measure, so values set elsewhere do not persist.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // The margins and padding below overwrite whatever was set on this view since the last
            // measure.
            marginLayoutParams.setMargins(
                    (int) (design_margin_left * pow),
                    (int) (design_margin_top * pow),
                    (int) (design_margin_right * pow),
                    (int) (design_margin_bottom * pow)
            );
            setLayoutParams(marginLayoutParams);
        }

        setPadding(
                (int) (design_padding_left * pow),
                (int) (design_padding_top * pow),
                (int) (design_padding_right * pow),
                (int) (design_padding_bottom * pow)
        );

        // Runs after the specs and padding are rewritten so the image is measured against them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void updateMargin(int left,int top,int right,int bottom){
        // Integer.MIN_VALUE keeps a side as it is. Other values are divided by pow so the later
        // multiply restores roughly the given pixels. For example, 50 / 0.583 stores 85, applied
        // as 49. The change waits for the next measure.
        if(left!=Integer.MIN_VALUE){
            design_margin_left = (int) (left/pow);
        }
        if(top!=Integer.MIN_VALUE){
            design_margin_top =(int)(top/pow);
        }
        if(right!=Integer.MIN_VALUE){
            design_margin_right =(int)(right/pow);
        }
        if(bottom!=Integer.MIN_VALUE){
            design_margin_bottom =(int)(bottom/pow);
        }
    }

}
