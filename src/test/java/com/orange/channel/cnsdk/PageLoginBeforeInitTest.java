/*
 * Checks that a page login made before init is held until init succeeds, then runs once: the
 * channel login comes after the activation request in the log, and exactly one login success
 * reaches the page after both activation calls return.
 */
package com.orange.channel.cnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.orange.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageLoginBeforeInitTest {

    @Test
    public void pageLoginBeforeInitRunsOnceInitSucceeds() throws Exception {
        AppHost host = new AppHost().launch().agree();
        host.callPage("sdkLogin", null);
        host.run(1500);
        assertEquals(0, host.count("[UC stand-in] login"));
        assertTrue(host.runUntil(() -> host.count("[UC stand-in] login") > 0, 10000));
        // Compares log positions so the last activation entry must precede the last channel login
        // entry.
        assertTrue(host.log.indexOf(host.last("[server] users/logActivate")) < host.log.indexOf(host.last("[UC stand-in] login")));
        assertTrue(host.runUntil(() -> host.scripts.stream().anyMatch(s -> s.startsWith("javascript:hgCallLoginSucc(")), 5000));
        // both init calls have answered, and the login has settled
        assertTrue(host.runUntil(() -> host.count("[server] users/logActivate") == 2, 10000));
        host.run(3000);
        assertEquals(1, host.count("[UC stand-in] login"));
        assertEquals(1, host.scripts.stream().filter(s -> s.startsWith("javascript:hgCallLoginSucc(")).count());
    }
}
