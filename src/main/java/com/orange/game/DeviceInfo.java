/*
 * Serializes a new BaseRequestBody to a JSON string for the page.
 */
package com.orange.game;

import android.app.Activity;

import com.orange.core.bean.BaseRequestBody;

/**
 * 交给页面的设备信息(JSON)
 */
public class DeviceInfo {

    public static String getDeviceInfo(Activity activity) {
        return new BaseRequestBody().toJson();
    }
}
