/*
 * Checks the SDK's dialogs and toast on a bare Activity. While a LoadingDialog shows,
 * UIAlertDialog.show refuses and returns false, and hiddenDialog takes effect only once the main
 * looper runs. The toast renders HTML as plain text. Only one alert shows at a time; its message
 * loses its tags, cancel is hidden when only a submit listener is set, and submit runs the
 * listener and closes the alert so the next can show.
 */
package com.orange.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.orange.sdkcore.R;
import com.orange.view.alert.UIAlertDialog;
import com.orange.view.loading.LoadingDialog;
import com.orange.view.toast.UIToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void loadingToastAndAlertShowAndHide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoadingDialog.showDialog(activity, null);
        assertTrue(LoadingDialog.isShowing());
        // show returns false instead of showing an alert over the loading dialog.
        assertFalse(new UIAlertDialog.Builder().setMessage("busy").build().show(activity));
        LoadingDialog.hiddenDialog();
        // Hiding needs the main looper to idle before isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoadingDialog.isShowing());

        UIToast.showShortTimeToast(activity, "<b>已复制</b>");
        shadowOf(Looper.getMainLooper()).idle();
        // The bold tags are rendered, not shown, so only the text remains.
        assertEquals("已复制", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        boolean[] submitted = new boolean[1];
        UIAlertDialog dialog = new UIAlertDialog.Builder().setMessage("<b>确定</b>吗")
                .setSubmitClickListener("好", d -> submitted[0] = true).build();
        assertTrue(dialog.show(activity));
        // A second alert is refused while the first is still up.
        assertFalse(new UIAlertDialog.Builder().setMessage("second").build().show(activity));
        TextView message = activity.getWindow().getDecorView().findViewById(R.id.dialog_message);
        assertEquals("确定吗", message.getText().toString());
        assertEquals(android.view.View.GONE, activity.getWindow().getDecorView().findViewById(R.id.dialog_cancel).getVisibility());
        activity.getWindow().getDecorView().findViewById(R.id.dialog_submit).performClick();
        assertTrue(submitted[0]);
        // After submit the dialog's views are gone from the window, and a new alert can show
        // again.
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.dialog_message));
        assertTrue(new UIAlertDialog.Builder().setMessage("next").build().show(activity));
    }
}
