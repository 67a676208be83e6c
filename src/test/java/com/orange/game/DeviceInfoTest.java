/*
 * Calls the page's getDeviceInfo bridge method and waits up to 1000 ms for the script the app
 * sends back. That script must call submitDeviceInfo with a JSON string argument holding the game
 * code, model type, SDK level and resolution.
 */
package com.orange.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orange.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void getDeviceInfoHandsTheDeviceFieldsToThePage() throws Exception {
        AppHost host = new AppHost().startGame();
        host.callPage("getDeviceInfo", null);
        assertTrue(host.runUntil(() -> !host.scripts.isEmpty(), 1000));

        String script = host.scripts.get(0);
        assertTrue(script, script.startsWith("javascript:submitDeviceInfo(\"{"));
        // The argument is a JSON string literal that itself holds JSON, so it is parsed twice:
        // cutting from after '(' to before the final ')' gives the quoted literal, getAsString
        // unescapes it, and the second parse yields the object.
        String json = JsonParser.parseString(script.substring(script.indexOf('(') + 1, script.length() - 1)).getAsString();
        JsonObject device = JsonParser.parseString(json).getAsJsonObject();
        assertEquals("demo", device.get("gamecode").getAsString());
        assertEquals("android", device.get("modelType").getAsString());
        assertEquals("35", device.get("sdk_version").getAsString());
        // Resolution is written as width*height, for example 1080*2340, so only its shape is
        // checked, not the numbers.
        assertTrue(device.get("device_resolution").getAsString().matches("\\d+\\*\\d+"));
    }
}
