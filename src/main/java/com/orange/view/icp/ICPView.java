/*
 * Shows one right-aligned text label with a saved code string as an overlay on the game activity's
 * window. createICP reads "icpCode" from shared preferences. Only when that value is non-empty and
 * no overlay exists does it build a full-width RelativeLayout, attach it to the window's decor
 * view and fill it through addView. The static view field is the shared state: non-null means the
 * overlay is attached. icpShowing reports that state, and destroyICP detaches the overlay and
 * resets the field so createICP can build it again.
 */
package com.orange.view.icp;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.screen.ScreenUtil;
import com.orange.core.utils.ContextUtil;

public class ICPView {

    /**
     * Overlay container; it is non-null only between a successful createICP and destroyICP.
     */
    private static RelativeLayout view;

    /**
     * Builds the label with 30-pixel text and a color taken from the "icp_txtcolor" string
     * resource. Margins come from the screen size. The label is attached only when the container
     * exists.
     */
    private static void addView(String code) {
       TextView textView = new TextView(ContextUtil.getGameActivity());
       textView.setText(code);
       textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);

        String icpTxtcolor = ResourceUtil.findStringByName("icp_txtcolor");
       int color = Color.BLACK;

       if(!TextUtils.isEmpty(icpTxtcolor)) {
           try {
                // Only "#" and "0x" prefixes are stripped. A 6-digit RGB value is opaque: "#FF0000"
                // becomes 0xFFFF0000; an 8-digit value keeps its own alpha byte.
                color = Color.parseColor("#" + icpTxtcolor.replace("#", "").replace("0x", ""));
           } catch (Throwable throwable) {
               // On a parse failure the trace is printed and the label keeps the black default.
               throwable.printStackTrace();
           }
       }

       textView.setTextColor(color);


       int marginTop;
       int marginRight;


       // Sensor landscape bases the margins on screen height, and any other orientation uses
       // screen width. For example, a height of 1080 gives a top margin of 108 and a right margin
       // of 54, while a width of 1080 gives 43 and 21 after integer division.
       if(ResourceUtil.findIntegerByName("activity_screen_orientation") == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
           int height = ScreenUtil.getInstance(ContextUtil.getGameActivity()).getScreenHeight();
           marginTop = height / 10;
           marginRight = marginTop / 2;
       } else {
           int width = ScreenUtil.getInstance(ContextUtil.getGameActivity()).getScreenWidth();
           marginTop = width / 25;
           marginRight = marginTop / 2;
       }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.topMargin = marginTop;
        lp.rightMargin = marginRight;

        // If the container is null, the label is never attached.
        if(view != null) {
            view.addView(textView, lp);
        }
    }

    /**
     * Returns early if an overlay is already shown, so repeated calls add no second label. It also
     * does nothing while no code is stored.
     */
    public static void createICP() {
        if(view != null) {
            return;
        }
        String code = SharedPreferencesUtils.getString("icpCode");
        if(TextUtils.isEmpty(code)) {
            return;
        }

        view = new RelativeLayout(ContextUtil.getGameActivity());
        ViewGroup.LayoutParams viewLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adding to the decor view places the overlay above the activity's content.
        ViewGroup v = (ViewGroup)ContextUtil.getGameActivity().getWindow().getDecorView();
        v.addView(view, viewLP);
        addView(code);
    }

    /**
     * Empties the container, detaches it from its parent and nulls the field; the method does
     * nothing when no overlay is shown.
     */
    public static void destroyICP() {
        if(view != null) {
            view.removeAllViews();
            ((ViewGroup)view.getParent()).removeView(view);
            view = null;
        }
    }

    public static boolean icpShowing() {
        return view != null;
    }

}
