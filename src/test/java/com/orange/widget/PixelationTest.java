/*
 * Checks that each Pixelation widget scales its size, padding and margins by the screen's short
 * side against 1236, whether it is built from XML attributes or in code. It also checks
 * LeftIconButton's custom attributes, PixelationTextView's HTML listener and its maxHeight
 * handling.
 */
package com.orange.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orange.widget.config.UIScreenConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PixelationTest {

    @Test
    public void widgetsScaleSizePaddingAndMarginsByTheShortSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected scale: on a screen whose short side is 618 px, pow is 0.5, so the 618 px
        // width below should measure 309.
        float pow = Math.min(UIScreenConfig.getScreenWidth(activity), UIScreenConfig.getScreenHeight(activity)) / 1236f;
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "618px")
                .addAttribute(android.R.attr.layout_height, "200px")
                .addAttribute(android.R.attr.padding, "40px")
                .addAttribute(android.R.attr.paddingLeft, "100px")
                .addAttribute(android.R.attr.layout_margin, "80px")
                .build();
        List<View> views = List.of(new PixelationTextView(activity, attrs), new PixelationImageView(activity, attrs),
                new PixelationButton(activity, attrs), new PixelationEditText(activity, attrs), new PixelationCheckBox(activity, attrs),
                new PixelationLinearLayout(activity, attrs), new PixelationProgressBar(activity, attrs));
        for (View view : views) {
            FrameLayout parent = new FrameLayout(activity);
            // A FrameLayout parent gives the view margin layout params. The asserts expect the
            // scaled size even though the spec is exactly 618 by 200.
            parent.addView(view, new FrameLayout.LayoutParams(618, 200));
            view.measure(View.MeasureSpec.makeMeasureSpec(618, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            String name = view.getClass().getSimpleName();
            // The cast to int truncates: 618 * 0.7 = 432.6 is expected as 432.
            assertEquals(name, (int) (618 * pow), view.getMeasuredWidth());
            assertEquals(name, (int) (200 * pow), view.getMeasuredHeight());
            // paddingLeft 100 wins over padding 40 on the left, while the top keeps the general
            // 40.
            assertEquals(name, (int) (100 * pow), view.getPaddingLeft());
            assertEquals(name, (int) (40 * pow), view.getPaddingTop());
            assertEquals(name, (int) (80 * pow), ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin);
        }

        LeftIconButton button = new LeftIconButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.item_name, "手机登录").addAttribute(R.attr.item_color, "#FF0000").build());
        TextView name = button.findViewById(R.id.login_item_name);
        assertEquals("手机登录", name.getText().toString());
        // The color string #FF0000 has no alpha, so it is read as opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, name.getCurrentTextColor());
    }

    @Test
    public void widgetsBuiltInCodeScaleAndMeasureInAnyParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float pow = Math.min(UIScreenConfig.getScreenWidth(activity), UIScreenConfig.getScreenHeight(activity)) / 1236f;
        List<View> views = List.of(new PixelationTextView(activity), new PixelationImageView(activity), new PixelationButton(activity),
                new PixelationEditText(activity), new PixelationCheckBox(activity), new PixelationLinearLayout(activity), new PixelationProgressBar(activity));
        // An UNSPECIFIED spec with size 0 stands for a parent that sets no limit.
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (View view : views) {
            String name = view.getClass().getSimpleName();
            // Plain ViewGroup.LayoutParams and no parent: measuring must not require margin params
            // at this point.
            view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
            view.measure(any, any);
            FrameLayout parent = new FrameLayout(activity);
            parent.addView(view, new FrameLayout.LayoutParams(100, 50));
            ((PixelationImpl) view).updateMargin(40, 20, Integer.MIN_VALUE, Integer.MIN_VALUE);
            view.measure(any, any);
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // The delta of 1 lets the margin differ from the given value by one pixel of rounding.
            assertEquals(name, 40, margins.leftMargin, 1);
            assertEquals(name, 20, margins.topMargin, 1);
        }
        // Built in code, LeftIconButton still holds its name view.
        assertNotNull(new LeftIconButton(activity).findViewById(R.id.login_item_name));

        // a listener set before setHtml still hears the click tags
        PixelationTextView text = new PixelationTextView(activity);
        PixelationTextView.OnHtmlClickListener listener = (flag, content) -> { };
        text.setOnHtmlClickListener(listener);
        text.setHtml("<click_a>协议</click_a>");
        assertSame(listener, PixelationTextView.getOnHtmlClickListener(text));

        // wrap_content with maxHeight: limited when unbounded, exact when the parent says so
        PixelationTextView tall = new PixelationTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_height, "wrap_content").addAttribute(android.R.attr.maxHeight, "200px").build());
        // Forty lines of text make the wrapped height far taller than the maxHeight limit.
        tall.setText(String.join("\n", java.util.Collections.nCopies(40, "行")));
        new FrameLayout(activity).addView(tall, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        tall.measure(any, any);
        // With no limit from the parent, the height stops at maxHeight, scaled like any other
        // size: 100 px when pow is 0.5.
        assertEquals((int) (200 * pow), tall.getMeasuredHeight());
        tall.measure(any, View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        // An exact spec of 30 wins over both the content and maxHeight.
        assertEquals(30, tall.getMeasuredHeight());
    }
}
