/*
 * Drives the first launch through the agreement dialog: it opens the first link's detail page and
 * comes back, agrees, then checks that the choice is stored and that a second launch reaches the
 * game without a second dialog. The counts at the end are taken from AppHost's log of printed
 * lines.
 */
package com.orange.view.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.utils.URLHelper;
import com.orange.game.MainActivity;
import com.orange.host.AppHost;
import com.orange.sdkcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void linksOpenTheDetailPageAndAgreeingStartsTheGameOnce() throws Exception {
        AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.find("同意并继续") != null, 5000));
        TextView message = host.current().findViewById(R.id.proxydialog_message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        // getSpans gives no promise about order, so the links are sorted by where they start in
        // the text, which makes links[0] the first link shown.
        java.util.Arrays.sort(links, java.util.Comparator.comparingInt(text::getSpanStart));

        links[0].onClick(message);
        WebView detail = host.current().findViewById(R.id.proxydetail_wv);
        assertEquals(URLHelper.userProxy(), shadowOf(detail).getLastLoadedUrl());
        host.click("返回");
        // Back finishes the detail activity, so current() falls back to the activity under it,
        // which has no such WebView.
        assertNull(host.current().findViewById(R.id.proxydetail_wv));

        host.click("同意并继续");
        host.run(100);
        assertTrue(host.current() instanceof MainActivity);
        assertTrue(SharedPreferencesUtils.getBoolean("userAllowProxy", false));
        assertEquals(1, host.count("[host] finished SdkLaunchActivity"));

        host.launch();
        host.run(2000);
        assertTrue(host.current() instanceof MainActivity);
        assertEquals(2, host.count("[host] started MainActivity"));
        // The stored flag lets the second launch skip the agreement, so the first launch's dialog
        // is the only one ever printed.
        assertEquals(1, host.count("[dialog]"));
    }
}
