/*
 * Asks for the phone-state permission twice. The first request is answered with a grant. The
 * second finds the permission still missing and shows the go-to-settings dialog, and it reports
 * success only after the permission is granted and the activity comes back to the front.
 */
package com.orange.view.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.orange.game.MainActivity;
import com.orange.host.AppHost;
import com.orange.sdkcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void requestsAPermissionThenSendsAMissingOneToSettings() throws Exception {
        AppHost host = new AppHost().startGame();
        MainActivity game = host.activity(MainActivity.class);
        List<Boolean> results = new ArrayList<>();
        String permission = PermissionManager.READ_PHONE_STATE;

        PermissionManager.getInstance().checkAndRequest(game, permission, results::add);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // Robolectric records the request but never answers it, so the test hands a grant straight
        // to the activity; the shadow app still lacks the permission afterwards.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        host.run(100);
        assertEquals(List.of(true), results);

        PermissionManager.getInstance().checkAndRequest(game, permission, results::add);
        host.run(100);
        TextView message = game.getWindow().getDecorView().findViewById(R.id.dialog_message);
        assertEquals("电话权限\n电话权限已被拒绝，请前往设置开启。\n\n请在 设置-应用-橙子游戏-权限 中开启", message.getText().toString());
        assertTrue(host.find("关闭") != null);
        host.click("去设置");
        // The settings intent resolves to no activity of the app, so AppHost logs it as started
        // outside the app.
        assertTrue(host.last("[host] started outside the app").contains("android.settings.APPLICATION_DETAILS_SETTINGS"));

        shadowOf(host.app).grantPermissions(permission);
        // Pausing, stopping and restarting the activity stands for the return from the settings
        // screen, and the second callback is expected after that.
        host.controller(game).pause().stop().restart();
        host.run(100);
        assertEquals(List.of(true, true), results);
    }
}
