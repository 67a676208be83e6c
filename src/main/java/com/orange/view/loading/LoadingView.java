/*
 * Shows a loading indicator of five dots that take turns being highlighted. A Timer started in the
 * constructor ticks every 300 ms; each tick moves to the UI thread, paints the next dot orange and
 * the previous one grey. onDestroy cancels the timer; until it is called, ticks keep posting work
 * to the activity.
 */
package com.orange.view.loading;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.orange.sdkcore.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingView extends LinearLayout {

    Activity activity;
    View parentView;
    private Timer timer;
    /**
     * Index of the dot painted orange on the previous tick; -1 before the first tick, so nothing
     * is greyed then.
     */
    int lastPoint = -1;
    int timeClock = 0;
    public LoadingView(Activity activity) {
        super(activity);
        this.activity = activity;
        parentView = LayoutInflater.from(activity).inflate(R.layout.osview_loading, null, false);
        int[] pointIds = new int[]{R.id.load_iv1, R.id.load_iv2, R.id.load_iv3, R.id.load_iv4, R.id.load_iv5};
        createTimer(pointIds);
        this.addView(parentView);
        this.setBackgroundResource(R.color.color_white_transparent);
        this.setGravity(Gravity.CENTER);
    }

    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    private void createTimer(final int[] pointIds) {
        // Keeps at most one timer per view.
        if (timer == null && parentView != null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so view changes are posted to the UI thread.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With five ids, ticks 0 to 4 give points 0 to 4; tick 5 wraps to
                            // point 0 and greys point 4.
                            int point = (timeClock++) % pointIds.length;
                            AppCompatImageView view  = parentView.findViewById(pointIds[point]);
                            if (view == null) {
                                return;
                            }

                            view.setBackgroundResource(R.drawable.png_load_orange);

                            if (lastPoint >= 0) {
                                AppCompatImageView lastPointView = parentView.findViewById(pointIds[lastPoint]);
                                // Returning here skips the update of lastPoint, so the same index
                                // is greyed on a later tick.
                                if (lastPointView == null) {
                                    return;
                                }

                                lastPointView.setBackgroundResource(R.drawable.png_load_grey);
                            }

                            lastPoint = point;
                        }
                    });
                }
            }, 0, 300);
        }
    }

    public void onDestroy() {
        closeTimer();
    }
}
