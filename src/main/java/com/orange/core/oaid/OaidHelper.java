/*
 * Obtains the OAID through SDKOaidApi and hands it to an OaidCallback, which applies the AID
 * fallback. A cached id in shared preferences skips the SDK entirely. Otherwise, if the SDK needs
 * a PEM certificate, one is read from assets or downloaded through PemHelper before the SDK is
 * called. An empty certificate ends with a null result. A certificate error after a download also
 * ends with a null result. Results arrive asynchronously through SDKOaidResult and all end in
 * result().
 */
package com.orange.core.oaid;

import android.text.TextUtils;

import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.log.LogUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.RunnableHandler;
import com.orange.oaid.SDKOaidApi;
import com.orange.oaid.SDKOaidResult;

import java.util.concurrent.atomic.AtomicBoolean;

public class OaidHelper {
    private OaidCallback oaidCallback;

    private PemHelper pemHelper = new PemHelper();
    /**
     * Drops SDK results after the first one since the last initOaid. Only the SDK path sets it;
     * cached and PEM-failure results go straight to result().
     */
    private AtomicBoolean oaidHasCallbacked = new AtomicBoolean(false);

    /**
     * In milliseconds. It is passed to the SDK as its timeout and also used as the delay before
     * otherStatus reports null.
     */
    private int outTime = 3 * 1000;

    public interface ReadPemCallback {
        void readValue(String pemValue);
    }

    public void initOaid(OaidCallback callback) {
        this.oaidCallback = callback;
        oaidHasCallbacked.set(false);
        String oaidValue = SharedPreferencesUtils.getString("OaIDValue1");
        // A cached id short-circuits the SDK entirely; a cached OAID is reported as is, and a
        // cached AID fallback is reported as null so that it comes back as the AID again.
        if (!TextUtils.isEmpty(oaidValue)) {
            result(OaidCallback.DEVICE_AID.equals(SharedPreferencesUtils.getString("DeviceType1")) ? null : oaidValue);
            return;
        }

        if (SDKOaidApi.needPEM()) {
            getPemValue();
        } else {
            getOaid(null);
        }

    }

    public static void loadSo() {
        SDKOaidApi.loadSo();
    }

    private void getPemValue() {
        readOrDownPem(new ReadPemCallback() {
            @Override
            public void readValue(String pemValue) {
                if (TextUtils.isEmpty(pemValue)) {
                    result(null);
                } else {
                    getOaid(pemValue);
                }
            }
        });
    }

    private void readOrDownPem(ReadPemCallback callback) {
        String assetPemValue = pemHelper.readAssetsContent();
        if (TextUtils.isEmpty(assetPemValue)) {
            LogUtils.v("获取到assets的PEM文件失败");
            // When the asset is missing, at most one download is attempted per PemHelper. Once a
            // download has happened, an unreadable asset ends with null instead of a second
            // download.
            if (pemHelper.isNewPem()) {
                callback.readValue(null);
            } else {
                downloadNewPem(callback);
            }
        } else {
            LogUtils.v("成功获取到assets的PEM文件");
            callback.readValue(assetPemValue);
        }
    }

    private void downloadNewPem(ReadPemCallback callback) {
        pemHelper.downLoadPem(new PemHelper.PemDownloadCallback() {
            @Override
            public void downloadFinish() {
                // Reads the file the CDN download left on disk. If it is empty, getPemValue
                // reports null.
                String pemValue = pemHelper.readPemContent();
                callback.readValue(pemValue);
            }
        });
    }


    private void getOaid(String pemValue) {
        SDKOaidApi.initOaid(ContextUtil.getApplicationContext(), outTime, pemValue, new SDKOaidResult() {
            @Override
            public void resultOaid(String oaid) {
                // A real result that lands before the delayed null from otherStatus wins, and the
                // later null is ignored.
                if (oaidHasCallbacked.get()) {
                    return;
                }
                result(oaid);
                oaidHasCallbacked.set(true);
            }

            @Override
            public void pemError() {
                // The first certificate error triggers a download and one more getOaid with the
                // new PEM. Because the download marks the helper as new, a second error reports
                // null and the retries stop.
                if (pemHelper.isNewPem()) {
                    result(null);
                } else {
                    downloadNewPem(new ReadPemCallback() {
                        @Override
                        public void readValue(String pemValue) {
                            getOaid(pemValue);
                        }
                    });
                }
            }

            @Override
            public void otherStatus() {
                // Waits outTime (3000 ms) and then feeds null through resultOaid, so the fallback
                // applies unless a result arrived meanwhile.
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultOaid(null);
                    }
                }, outTime);
            }
        });
    }

    private void result(String oaid) {
        // Without a callback from initOaid, results are silently dropped.
        if (null != oaidCallback) {
            oaidCallback.callback(oaid);
        }
    }


}
