/*
 * Common fields sent with requests. The constructor fills each one from resources, stored
 * preferences, device information and channel configuration, and toJson serializes every public
 * field with Gson. A populated body needs only construction, which reads
 * ContextUtil.getApplicationContext() several times.
 */
package com.orange.core.bean;

import android.os.Build;
import android.text.TextUtils;

import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.screen.ScreenUtil;
import com.orange.core.utils.CommonUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.GsonUtil;
import com.orange.core.utils.NetworkUtils;
import com.orange.core.walle.WalleHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BaseRequestBody {
    public String gamecode;

    public String modelType;

    public String device_type;

    public String device_resolution;

    public String device_brand;

    public String device_net;

    public String sdk_version;

    public String init_aid;

    public String android_id;

    public BaseRequestBody() {
        gamecode = ResourceUtil.findStringByName("gameCode");
        modelType = "android";

        //oaid
        String loadOaid = SharedPreferencesUtils.getString("OaIDValue1");

        // A stored OAID wins; when none is stored, device_type falls back to the same value as
        // android_id.
        device_type = TextUtils.isEmpty(loadOaid) ? CommonUtils.getAID() 
                : loadOaid;

        // 设备标识符
        android_id = CommonUtils.getAID();

        try {
            String brand = Build.MODEL;
            // An empty model name becomes "UNKNOWN", and the name is URL-encoded, so "Pixel 7" is
            // sent as "Pixel+7".
            brand = TextUtils.isEmpty(brand) ? "UNKNOWN" : brand.trim();
            device_brand = URLEncoder.encode(brand, "utf-8");
        } catch (UnsupportedEncodingException e) {
            device_brand = "UNKNOWN";
        }

        // Width and height joined by '*', for example "1080*2340".
        device_resolution = ScreenUtil.getInstance(ContextUtil.getApplicationContext()).getScreenWidth() + "*" + ScreenUtil.getInstance(ContextUtil.getApplicationContext()).getScreenHeight();

        device_net = NetworkUtils.getNetworkType(ContextUtil.getApplicationContext());

        // 渠道配置中的 lysoft_aid，缺省时取资源中的值
        init_aid = WalleHelper.getInstance().getConfigByKey(ContextUtil.getApplicationContext(), "lysoft_aid",
                ResourceUtil.findStringByName("lysoft_aid"));

        // The Android API level of the device, for example "33", not a version of this SDK.
        sdk_version = Integer.toString(Build.VERSION.SDK_INT);
        
    }

    public String toJson() {
        return GsonUtil.getInstance().toJson(this);
    }

}
