// Stand-in for the device identifier (OAID) service (not served by any registry): see README, "Stand-ins".
// This host has no identifier service, so every lookup reports otherStatus and the app falls back
// to the ANDROID_ID.
package com.orange.oaid;

import android.content.Context;

public class SDKOaidApi {

    /** No certificate is needed when there is no service to present it to. */
    public static boolean needPEM() {
        return false;
    }

    /** There is no native library to load. */
    public static void loadSo() {
    }

    public static void initOaid(Context context, int timeoutMillis, String pem, SDKOaidResult result) {
        result.otherStatus();
    }
}
