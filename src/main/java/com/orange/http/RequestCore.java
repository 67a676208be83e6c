/*
 * Blocking HTTP helpers built on HttpURLConnection: one downloads a URL into a file, the other
 * POSTs a form string and returns the response text. Both open their connection through
 * createHttpConnection and catch every Throwable, reporting failure only as false or null, so
 * callers must treat those values as the error signal. Both must be called off the UI thread.
 */
package com.orange.http;

import android.text.TextUtils;

import com.orange.core.log.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class RequestCore {

    /**
     * 根据传递的地址判断http和https
     */
    private static HttpURLConnection createHttpConnection(String httpURL) throws Throwable {
        URL url = new URL(httpURL);
        if (httpURL.startsWith("http://")) {
            return (HttpURLConnection) url.openConnection();

        } else {
            // 使用系统默认的证书与主机名校验
            return (HttpsURLConnection) url.openConnection();
        }
    }

    /**
     * 文件下载
     *
     * @param httpURL  http或者https请求地址
     * @param fileCore 需要保存的文件
     * @return 是否下载成功
     */
    public static boolean downloadFile(String httpURL, File fileCore) {
        // The target file must already exist. A missing file returns false without any network
        // access, and an existing one is overwritten from its start.
        if (!fileCore.exists()) {
            return false;
        }
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {
            connection = createHttpConnection(httpURL);
            // Only a 10-second read timeout is set here; the connect timeout stays at the
            // connection's default.
            connection.setReadTimeout(10000);
            inputStream = new BufferedInputStream(connection.getInputStream());
            outputStream = new FileOutputStream(fileCore);
            // Each read takes up to 5 * 1024 * 1024 = 5,242,880 bytes, which are written straight
            // to the file.
            byte[] buffer = new byte[5 * 1024 * 1024];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
            connection.disconnect();
            try {
                outputStream.close();
                inputStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        } catch (Throwable e) {
            // 下载失败，关闭已打开的流
        }
        // Reached only after a failure: each resource opened before the exception is closed, and
        // false is returned.
        try {
            if (connection != null) {
                connection.disconnect();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 字符串请求
     */
    public static String httpRequestJSON(String httpURL, String param, String TAG) {
        LogUtils.d(TAG + httpURL + param);
        // With no base URL or no parameter string, nothing is sent and null is returned, which
        // HttpRequestTask treats like an empty reply.
        if (TextUtils.isEmpty(httpURL) || TextUtils.isEmpty(param)) {
            return null;
        }
        String resultJSON = null;
        HttpURLConnection httpRequest = null;
        try {
            // The parameter string is appended to the URL here and also written as the form body
            // below, so it is sent twice.
            httpRequest = createHttpConnection(httpURL + param);
            httpRequest.setDoOutput(true);
            httpRequest.setDoInput(true);
            httpRequest.setRequestMethod("POST");
            httpRequest.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpRequest.setConnectTimeout(10000);
            httpRequest.setReadTimeout(10000);
            httpRequest.connect();
            // 连接，从上述至此的配置必须要在connect之前完成，
            // 实现输出流的write 必须在 conn.connect() 和 conn.getOutputStream() 后,
            // 获取响应码或输入流时会隐含调用conn.connect()
            OutputStreamWriter outWriter = new OutputStreamWriter(httpRequest.getOutputStream());
            outWriter.write(param);
            outWriter.flush();
            int responseCode = httpRequest.getResponseCode();
            LogUtils.d(TAG + "responseCode:" + responseCode);
            outWriter.close();
            // Any status other than 200 leaves resultJSON null, the same as a network failure.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 使用响应流
                BufferedInputStream responseInputStream = new BufferedInputStream(httpRequest.getInputStream());
                ByteArrayOutputStream outData = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int len = -1;
                // The read length 1024 * 2 matches the 2048-byte buffer.
                while ((len = responseInputStream.read(buffer, 0, 1024 * 2)) != -1) {
                    outData.write(buffer, 0, len);
                }
                byte[] responseData = outData.toByteArray();
                // The bytes are decoded with the platform default charset.
                resultJSON = new String(responseData);
                LogUtils.d(TAG + "result:" + resultJSON);
                outData.close();
                responseInputStream.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // 断开连接，出错时也关闭其写出和读入的流
            if (httpRequest != null) {
                httpRequest.disconnect();
            }
        }
        // A null return covers three cases: empty input, a non-200 status or an exception.
        return resultJSON;
    }
}
