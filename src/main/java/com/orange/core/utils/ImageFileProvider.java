/*
 * Resolves paths in an "sdkDir" subfolder of the app's cache, files and external files
 * directories, and clears those subfolders. It also turns views or whole activities into bitmaps,
 * which can be saved as PNG and shared with another package through a FileProvider content URI.
 * The path helpers only build strings and create nothing; saveBitmapToFile creates the parent
 * folders when it writes.
 */
package com.orange.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.orange.core.screen.ScreenUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/*
 * 提供文件或者存储的调用器
 **/
public class ImageFileProvider {

    private static final String sdkDir = "/sdkDir/";  //sdk专用存储区域

    //返回cachedir
    public static String getCacheDir(Context context, String fileName) {
        // For fileName "a.png", this gives the cache directory followed by "/sdkDir/a.png".
        return context.getCacheDir().toString() + sdkDir + fileName;
    }

    //返回externalFileDir
    public static String getExternalFilesDir(Context context, String fileName) {
        return context.getExternalFilesDir("").toString() + sdkDir + fileName;
    }

    //返回filesDir
    public static String getFilesDir(Context context, String fileName) {
        return context.getFilesDir().toString() + sdkDir + fileName;
    }

    public static void clearCacheDir(Context context){
        clearFolder(context.getCacheDir().toString() + sdkDir);
    }

    public static void clearFilesDir(Context context){
        clearFolder(context.getFilesDir().toString() + sdkDir);
    }

    public static void clearExternalFilesDir(Context context){
        clearFolder(context.getExternalFilesDir("").toString() + sdkDir);
    }

    /**
     * Deletes everything beneath the folder depth first, so each subfolder is empty before its own
     * delete, but keeps the folder itself; a missing folder does nothing.
     */
    private static void clearFolder(String file){
        File fin = new File(file);
        try {
            if (fin.exists()) {
                File[] files = fin.listFiles();
                if(files != null) {
                    for (File f : files) {
                        if (f.isDirectory()) {
                            clearFolder(f.getAbsolutePath());
                            f.delete();
                        } else {
                            f.delete();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static String saveBitmapToFile(Bitmap b, String pathName) {
        File file = new File(pathName);
        // An existing file at pathName is returned untouched, and the bitmap is not written.
        if(file.exists()) return file.getAbsolutePath();
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                // PNG is lossless, so the quality value 80 has no effect.
                b.compress(Bitmap.CompressFormat.PNG, 80, bos);
                bos.flush();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // A partly written file is removed, so a failure returns null.
            file.delete();
        }finally {
            // The return in finally decides the result: the absolute path when a file exists,
            // otherwise null.
            if (file.exists()) return file.getAbsolutePath();
            else return null;
        }
    }


    public static String fileToUri(Context context, String packageName, File file) {
        // Returns a content URI string for the file that packageName may read, or null for a null
        // or missing file.
        if (file == null || !file.exists()) return null;

        // The authority is this app's package name plus ".fileprovider", so FileProvider needs a
        // provider declared with that authority that covers the file's directory.
        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        context.grantUriPermission(packageName,fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return fileUri.toString();
    }

    public static Bitmap viewToBitmap(View view, int outWidth, int outHeight) {
        // ARGB_4444 keeps 4 bits per channel, which halves memory compared with ARGB_8888 at lower
        // color precision; the view draws at its current layout, and anything outside the given
        // size is cut off.
        Bitmap bmp = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }


    /**
     * Captures the whole window, decor included, at the full screen size that ScreenUtil reports.
     */
    public static Bitmap activityToBitmap(Activity activity){
        int outWidth = ScreenUtil.getInstance(activity).getScreenWidth();
        int outHeight = ScreenUtil.getInstance(activity).getScreenHeight();
        View view = activity.getWindow().getDecorView();

        return viewToBitmap(view, outWidth, outHeight);
    }
    
}
