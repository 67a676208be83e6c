/*
 * Scales a ProgressBar's XML width, height, padding and margins by one factor taken from the
 * screen size, so that a layout drawn for one reference design keeps its proportions on other
 * screens. Every constructor leads to init, which computes the factor once and stores the XML
 * values, in pixels, as design values. Each onMeasure multiplies those values by the factor,
 * writes the margins into MarginLayoutParams, sets the padding and passes adjusted specs to
 * ProgressBar. updateMargin turns on-screen pixels back into design values, so its changes appear
 * only at the next measure pass.
 */
package com.orange.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.orange.widget.config.UIScreenConfig;

public class PixelationProgressBar extends ProgressBar implements PixelationImpl {
    /**
     * Multiplier applied to every design value; it is set once in init and never recomputed, so an
     * existing view does not pick up a later change in screen size.
     */
    private float pow = 0;
    /**
     * Raw layout_width and layout_height in pixels as the framework resolves them: positive for a
     * fixed size, MATCH_PARENT (-1) or WRAP_CONTENT (-2) otherwise, and 0 when absent. onMeasure
     * rescales only positive values.
     */
    private int design_width = 0;
    private int design_height = 0;
    /**
     * Shorthand padding and margin; the per-side fields start from these and are overridden by any
     * side that is set on its own.
     */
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


    public PixelationProgressBar(Context context) {
        this(context, null);
    }


    public PixelationProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }


    public PixelationProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attributeSet) {
        // Scale factor relative to a 1236px design on the shorter screen side
        pow = Math.min(UIScreenConfig.getScreenHeight(context), UIScreenConfig.getScreenWidth(context)) * 1f / 1236f;


        // getLayoutDimension is used because layout_width and layout_height may hold match_parent
        // or wrap_content, which are not plain dimensions.
        TypedArray ty = context.obtainStyledAttributes(attributeSet,
                new int[]{
                        android.R.attr.layout_width,
                        android.R.attr.layout_height,
                }
        );
        design_width = ty.getLayoutDimension(0, 0);
        design_height = ty.getLayoutDimension(1, 0);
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
        // Example: padding=10px with paddingLeft=4px gives left 4 and top, right and bottom 10;
        // the hasValue checks stop an unset side from dropping to the default 0.
        design_padding_left = design_padding_top = design_padding_bottom = design_padding_right = design_padding;
        if (ty.hasValue(1)) design_padding_left = ty.getDimensionPixelSize(1, 0);
        if (ty.hasValue(2)) design_padding_top = ty.getDimensionPixelSize(2, 0);
        if (ty.hasValue(3)) design_padding_right = ty.getDimensionPixelSize(3, 0);
        if (ty.hasValue(4)) design_padding_bottom = ty.getDimensionPixelSize(4, 0);
        design_margin = ty.getDimensionPixelSize(5, 0);

        // Margins follow the same rule: the shorthand fills all four sides, then each side that is
        // set explicitly replaces it.
        design_margin_left = design_margin_top = design_margin_bottom = design_margin_right = design_margin;
        if (ty.hasValue(6)) design_margin_left = ty.getDimensionPixelSize(6, 0);
        if (ty.hasValue(7)) design_margin_top = ty.getDimensionPixelSize(7, 0);
        if (ty.hasValue(8)) design_margin_right = ty.getDimensionPixelSize(8, 0);
        if (ty.hasValue(9)) design_margin_bottom = ty.getDimensionPixelSize(9, 0);
        ty.recycle();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paramsWidth = 0;
        int paramsHeight = 0;

        // A fixed XML size is rescaled only when the parent asks for an exact size; AT_MOST and
        // UNSPECIFIED specs pass through unchanged. Example: layout_width 300px at pow 0.8738
        // gives an exact 262px.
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

        // Padding is rebuilt from the design values on every pass, so padding applied elsewhere
        // through setPadding is replaced at the next measure.
        super.setPadding(
                (int) (design_padding_left * pow),
                (int) (design_padding_top * pow),
                (int) (design_padding_right * pow),
                (int) (design_padding_bottom * pow));


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void updateMargin(int left,int top,int right,int bottom){
        // Integer.MIN_VALUE means leave that side unchanged. Dividing by pow stores a design value
        // that onMeasure multiplies back; both steps truncate, so 50px at pow 0.8738 becomes 57
        // and then 49px. Nothing here requests a layout.
        if(Integer.MIN_VALUE != left){
            design_margin_left = (int) (left / pow);
        }
        if(Integer.MIN_VALUE != top){
            design_margin_top = (int) (top / pow);
        }
        if(Integer.MIN_VALUE != right){
            design_margin_right = (int) (right / pow);
        }
        if(Integer.MIN_VALUE != bottom){
            design_margin_bottom = (int) (bottom / pow);
        }
    }

}
