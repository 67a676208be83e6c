/*
 * Downloads a URL into a local file on a background thread, then reads that file back as text.
 * Each helper is bound to one file and url: downCDNFile fills the file and signals completion on
 * the main thread, after which readLocalFile returns the contents. getApkFile prepares the target
 * file in the app's private files directory beforehand.
 */
package com.orange.core.utils;

import com.orange.core.log.LogUtils;
import com.orange.http.RequestCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 下载CDN文件到本地并读取
 */
public class CDNHelper {

    public interface CDNDownloadCallback {
        void downloadFinish();
    }

    private final File file;
    private final String url;

    public CDNHelper(File file, String url) {
        this.file = file;
        this.url = url;
    }

    /**
     * 应用私有目录下的文件，不存在时创建，下载要求文件已存在
     */
    public static File getApkFile(String name) {
        File file = new File(ContextUtil.getApplicationContext().getFilesDir(), name);
        try {
            // mkdirs creates any missing parent folders for nested names; createNewFile leaves an
            // existing file untouched, so calling this again keeps earlier content.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 后台下载，完成或失败都在主线程回调
     */
    public void downCDNFile(final CDNDownloadCallback callback) {
        RunnableHandler.runOnBackground(new Runnable() {
            @Override
            public void run() {
                boolean success = RequestCore.downloadFile(url, file);
                LogUtils.v("CDN下载" + (success ? "成功:" : "失败:") + url);
                // The callback gets no success flag and runs after failure too, so a caller learns
                // the outcome only from the file itself.
                RunnableHandler.runOnMainQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.downloadFinish();
                        }
                    }
                });
            }
        });
    }

    public String readLocalFile() {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line, the last included, gets a trailing newline; on a read error the text
                // gathered so far is returned, which is "" if nothing was read.
                builder.append(line).append('\n');
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
