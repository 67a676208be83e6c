package com.orange.widget;

import static org.junit.Assert.assertEquals;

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
            parent.addView(view, new FrameLayout.LayoutParams(618, 200));
            view.measure(View.MeasureSpec.makeMeasureSpec(618, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            String name = view.getClass().getSimpleName();
            assertEquals(name, (int) (618 * pow), view.getMeasuredWidth());
            assertEquals(name, (int) (200 * pow), view.getMeasuredHeight());
            assertEquals(name, (int) (100 * pow), view.getPaddingLeft());
            assertEquals(name, (int) (40 * pow), view.getPaddingTop());
            assertEquals(name, (int) (80 * pow), ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin);
        }

        LeftIconButton button = new LeftIconButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.item_name, "手机登录").addAttribute(R.attr.item_color, "#FF0000").build());
        TextView name = button.findViewById(R.id.login_item_name);
        assertEquals("手机登录", name.getText().toString());
        assertEquals(0xFFFF0000, name.getCurrentTextColor());
    }
}
