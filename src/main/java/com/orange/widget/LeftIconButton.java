/*
 * Inflates a fixed icon-and-label row into this layout and fills it from the item_icon, item_name
 * and item_color XML attributes. It then takes every touch for itself, so taps land on the row
 * rather than on its child views.
 */
package com.orange.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LeftIconButton extends PixelationLinearLayout {

    public LeftIconButton(@NonNull Context context) {
        this(context, null);
    }

    public LeftIconButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftIconButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.osview_lefticon, this, true);
        ImageView imageView = findViewById(R.id.login_item_icon);
        TextView textView = findViewById(R.id.login_item_name);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.item_icon, R.attr.item_name});
        int iconId = typedArray.getResourceId(0, 0);
        if (iconId != 0) imageView.setImageResource(iconId);
        int nameId = typedArray.getResourceId(1, 0);
        // A string resource given for item_name wins; otherwise a literal string is used, and with
        // neither the inflated label keeps its text.
        if (nameId != 0) textView.setText(nameId);
        else {
            String name = typedArray.getString(1);
            if (name != null) textView.setText(name);
        }
        typedArray.recycle();
        typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.item_color});
        int colorId = typedArray.getColor(0, 0);
        // A resolved color is applied directly. A value of 0 (absent, or fully transparent) falls
        // through to parsing the attribute as a color string such as "#FF0000", and
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        if (colorId != 0) textView.setTextColor(colorId);
        else {
            String color = typedArray.getString(0);
            if (color != null) textView.setTextColor(Color.parseColor(color));
        }
        typedArray.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on every event means child views never receive touches; this layout
        // handles them itself.
        return true;
    }
}
