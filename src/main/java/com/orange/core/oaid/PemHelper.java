/*
 * Manages the app's PEM certificate, named after the package name plus ".cert.pem". It can be read
 * from the APK assets or downloaded through CDNHelper from the "pem_address" string resource.
 * downLoadPem marks the helper once the download finishes, which isNewPem reports. readPemContent
 * then returns the downloaded file through the same CDNHelper.
 */
package com.orange.core.oaid;

import android.content.res.AssetManager;

import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.utils.CDNHelper;
import com.orange.core.utils.ContextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 证书文件管理类
 */
public class PemHelper {

    private CDNHelper cdnHelper;
    /**
     * Becomes true after the first finished download and is never reset, so it tells callers a
     * downloaded copy has already been tried.
     */
    private AtomicBoolean pemHasDownload = new AtomicBoolean(false);

    public PemHelper() {
        File file = CDNHelper.getApkFile(getPemName());
        String address = ResourceUtil.findStringByName("pem_address");
        // Adds a slash so that a base of "host/certs" becomes "host/certs/<package>.cert.pem" once
        // the file name is appended.
        if (!address.endsWith("/")) {
            address += "/";
        }

        address += getPemName();
        cdnHelper = new CDNHelper(file, address);
    }

    private String getPemName() {
        return ContextUtil.getApplicationContext().getPackageName() + ".cert.pem";
    }

    /**
     * 下载Pem文件
     */
    public void downLoadPem(PemDownloadCallback downloadCallback) {
        cdnHelper.downCDNFile(new CDNHelper.CDNDownloadCallback() {
            @Override
            public void downloadFinish() {
                // Marked before the caller is told, so a caller checking isNewPem from inside its
                // callback already sees true.
                pemHasDownload.set(true);
                if (downloadCallback != null) {
                    downloadCallback.downloadFinish();
                }
            }
        });
    }

    /**
     * 判断是否是新的Pem文件
     */
    public boolean isNewPem() {
        return pemHasDownload.get();
    }


    /**
     * 读取assents文件夹下的pem证书文件内容
     */
    public String readAssetsContent() {
        AssetManager assetManager = ContextUtil.getApplicationContext().getAssets();
        String fileName = getPemName();
        LogUtils.v("开始获取" + fileName + "的内容");
        StringBuilder builder = new StringBuilder();
        // Each line is rejoined with '\n', so the content ends with a newline. If the asset is
        // missing, the error is logged and an empty string is returned, which callers treat as not
        // found.
        try (
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))
        ) {
            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
        } catch (Throwable ex) {
            LogUtils.v("获取" + fileName + "失败：" + ex.getMessage());
            ex.printStackTrace();
        }
        return builder.toString();
    }


    /**
     * 读取cdn下载的Pem文件里面的内容
     */
    public String readPemContent() {
        return cdnHelper.readLocalFile();
    }

    public interface PemDownloadCallback {
        void downloadFinish();
    }


}
