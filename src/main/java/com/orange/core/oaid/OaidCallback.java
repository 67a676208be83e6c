/*
 * Receives the id found by OaidHelper and picks which one to report: an empty OAID, or one whose
 * digits parse to zero, is replaced by CommonUtils.getAID() and saved as an AID. A real OAID is
 * saved only when no id is cached yet. The chosen value and its kind go into shared preferences
 * under "OaIDValue1" and "DeviceType1". The subclass's deviceResult is called at most once per
 * instance, even if callback runs again.
 */
package com.orange.core.oaid;

import android.text.TextUtils;

import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.log.LogUtils;
import com.orange.core.utils.CommonUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 获取oaid的回调类
 */
public abstract class OaidCallback {
    /**
     * Set by the first callback; later calls still write preferences but never reach deviceResult
     * again.
     */
    private AtomicBoolean hasCallback;

    public static final String DEVICE_OID = "DeviceOID";
    public static final String DEVICE_AID = "DeviceAID";

    public OaidCallback() {
        hasCallback = new AtomicBoolean(false);
    }

    /**
     * oaid广告标记的话为0
     */
    private boolean isCloseAd(String oaid) {
        try {
            // A zeroed id such as "00000000-0000-0000-0000-000000000000" becomes
            // "00000000000000000000000000000000", which parses to 0. Ids containing hex letters
            // throw, so they count as not zeroed.
            if (Double.parseDouble(oaid.replace("-", "")) == 0) {
                return true;
            }
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * 返回获取到的oaid;
     * 返回为null则表示无法获取到oaid
     */
    public void callback(String oaid) {
        LogUtils.v("获取OAID:" + oaid);
        if (TextUtils.isEmpty(oaid) || isCloseAd(oaid)) {
            String aid = CommonUtils.getAID();
            SharedPreferencesUtils.setString("OaIDValue1", aid);
            SharedPreferencesUtils.setString("DeviceType1", DEVICE_AID);
            if (!hasCallback.getAndSet(true)) {
                deviceResult(DEVICE_AID, aid);
            }
        } else {
            // The AID branch always overwrites, but an OAID never replaces an id that is already
            // cached.
            if (TextUtils.isEmpty(SharedPreferencesUtils.getString("OaIDValue1"))) {
                SharedPreferencesUtils.setString("OaIDValue1", oaid);
                SharedPreferencesUtils.setString("DeviceType1", DEVICE_OID);
            }
            if (!hasCallback.getAndSet(true)) {
                deviceResult(DEVICE_OID, oaid);
            }
        }

    }

    public abstract void deviceResult(String deviceType, String id);
}
