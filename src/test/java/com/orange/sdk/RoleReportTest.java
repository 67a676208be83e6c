/*
 * Sends role reports through the page's sdkReport and checks where each one goes. The report with
 * arguments 2 and 1 reaches only UC's submitRoleData. The one with 4 and 3 reaches UC again with
 * level 3, hides the ICP text and sends users/uplogin with the logged-in uid and the URL-encoded
 * role name. RoleInfo's toString shows an unset role type as null.
 */
package com.orange.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orange.PageCalls;
import com.orange.core.bean.RoleInfo;
import com.orange.host.AppHost;
import com.orange.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    @Test
    public void createRoleAndLoginServerReachUcAndTheServer() throws Exception {
        AppHost host = new AppHost().startGame();
        String userid = host.login();
        // The ICP text is on screen after login and stays there until the second report below.
        assertNotNull(host.find(GameServer.ICP));

        host.callPage("sdkReport", PageCalls.role(2, 1));
        host.run(500);
        // UC receives the role's creation time, id, name, zone and level as one map.
        assertEquals("[UC stand-in] submitRoleData {roleCTime=1700000000, roleId=r100, roleName=橙子 A, zoneId=s1, roleLevel=1, zoneName=一区}",
                host.last("[UC stand-in] submitRoleData"));
        // The first kind of report sends nothing to the server.
        assertEquals(0, host.count("[server] users/uplogin"));

        host.callPage("sdkReport", PageCalls.role(4, 3));
        host.run(500);
        // The ICP notice disappears with this report.
        assertNull(host.find(GameServer.ICP));
        assertEquals(2, host.count("[UC stand-in] submitRoleData"));
        assertTrue(host.last("[UC stand-in] submitRoleData").contains("roleLevel=3"));
        String[] upLogin = host.server.requests().stream().filter(r -> r[0].equals("users/uplogin")).findFirst().get();
        JsonObject report = JsonParser.parseString(upLogin[1]).getAsJsonObject();
        assertEquals(userid, report.get("uid").getAsString());
        assertEquals("3", report.get("level").getAsString());
        assertEquals("r100", report.get("roleid").getAsString());
        // The name 橙子 A is form-encoded: UTF-8 percent escapes for the Chinese characters and +
        // for the space.
        assertEquals("%E6%A9%99%E5%AD%90+A", report.get("rolename").getAsString());
        assertEquals("s1", report.get("sid").getAsString());
        assertTrue(new RoleInfo.Builder().roleId("r100").build().toString().startsWith("roleType:[null] "));
    }
}
