/*
 * Runs one JSON POST request off the main thread and hands the parsed result, or a negative error
 * code, to the subclass on the UI thread. A call to request stores three things in fields: the
 * base URL from requestURL(), the path and the result class. Then, on the UI thread, it replaces
 * any loading dialog and starts a new thread that calls RequestCore.httpRequestJSON.
 * resultAnalysis retries an empty response after 300 ms, then reports -1, -2 or -3 through
 * result(), and getErrorMessage can turn these codes into text. Each call to request overwrites
 * the stored fields.
 */
package com.orange.http;

import android.text.TextUtils;

import com.orange.core.bean.BaseResultBody;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.GsonUtil;
import com.orange.core.utils.RunnableHandler;
import com.orange.view.loading.LoadingDialog;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class HttpRequestTask<R extends BaseResultBody> {

    private String TAG = "RequestHttp >> ";
    /**
     * Counts empty responses over the life of the instance; it is set to zero only in the
     * constructor.
     */
    private AtomicInteger requestCount;//当请求失败时请求次数
    private String requestUrl;
    private String requestBody;
    private Class<R> resultType;

    public HttpRequestTask(String tag) {
        this.requestCount = new AtomicInteger(0);
        // A tag without the " >> " suffix gets it appended, so "Login" becomes "Login >> " and log
        // lines read as tag, arrow, message.
        if (tag.endsWith(" >> ")) {
            TAG = tag;
        } else {
            TAG = tag + " >> ";
        }
    }

    public abstract void requestHttpRequest(String path, HttpCallback<R> httpCallback);

    public abstract void requestHttpRequest(String path, HttpCallback<R> httpCallback, boolean showLoadingUI);

    /**
     * 子类需重写该方法获取请求URL地址父路径
     */
    public abstract String requestURL();

    /**
     * 子类根据请求所返回的结果实体封装类重写实体转换
     */
    public abstract void result(R result, int resultCode);

    /**
     * 根据返回code设置异常提示信息
     */
    public String getErrorMessage(int resultCode) {
        // Codes -1, -2 and -3 are the ones resultAnalysis produces itself; any other value, such
        // as a server code passed through from the result body, gets the generic unknown-error
        // text.
        if (resultCode == -1) {
            return "接口未找到或参数异常";
        } else if (resultCode == -2) {
            return "网络请求失败，请检测网络";
        } else if (resultCode == -3) {
            return "数据转换出错，请联系客服";
        } else {
            return "未知异常，请联系客服";
        }
    }

    /**
     * 获取该接口完整请求地址
     */
    public String getHttpURL(String httpPath) {
        return requestURL() + httpPath;
    }

    /**
     * 请求网络，直接请求具体路径
     */
    public void request(String httpPath, Class<R> resultType) {
        request(httpPath, resultType, true);
    }

    /**
     * 请求网络，直接请求具体路径
     */
    public void request(String httpPath, Class<R> resultType, boolean showLoadingUI) {
        //获取URL父路径
        this.requestUrl = requestURL();
        // The path is kept as requestBody; RequestCore appends it to the base URL and also sends
        // it as the POST body.
        this.requestBody = httpPath;
        this.resultType = resultType;
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any dialog left from an earlier request is closed first, so at most one loading
                // dialog is shown.
                if (LoadingDialog.isShowing()) {
                    LoadingDialog.hiddenDialog();
                }
                if (showLoadingUI) {
                    LoadingDialog.showDialog(ContextUtil.getCurrentActivity(), null);
                }
                // The network call runs on a fresh thread because HttpURLConnection blocks and
                // must not run on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        requestWithBackground();
                    }
                }).start();
            }
        });
    }

    private void requestWithBackground() {
        String result = RequestCore.httpRequestJSON(requestUrl, requestBody, TAG);
        resultAnalysis(result);
    }

    /**
     * 返回结果解析
     */
    private void resultAnalysis(final String result) {
        // 结果为空时最多重试，超过次数后按网络失败处理
        if (TextUtils.isEmpty(result) && requestCount.addAndGet(1) < 3) {
            // The counter grows only for empty results. The first and second empty replies make it
            // 1 and 2, and both retry. The third makes it 3 and falls through to the -2 report, so
            // there are three attempts in all. A retry needs the path, base URL and result class;
            // if any is missing, httpRequestJSON would just return null again, so -1 is reported
            // instead.
            if (!TextUtils.isEmpty(requestBody) && !TextUtils.isEmpty(requestUrl) && resultType != null) {
                // The retry waits 300 ms via the handler, then moves back to a background thread
                // for the blocking call.
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RunnableHandler.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                requestWithBackground();
                            }
                        });
                    }
                }, 300);
            } else {
                //地址或者参数拼接异常
                RunnableHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (LoadingDialog.isShowing()) {
                            LoadingDialog.hiddenDialog();
                        }
                        result(null, -1);
                    }
                });
            }
            return;
        }
        //请求URL正常，包括未响应
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LoadingDialog.isShowing()) {
                    LoadingDialog.hiddenDialog();
                }
                // An empty result reaches this point only after the retry budget is spent.
                if (TextUtils.isEmpty(result)) {
                    //网络请求没有拿到返回正常的结果
                    result(null, -2);
                } else {
                    try {
                        // Parsing runs on the UI thread, and the server's own code field becomes
                        // the resultCode passed to result().
                        R resultBody = GsonUtil.getInstance().fromJson(result, resultType);
                        // A JSON body of "null" gives a null resultBody; the NullPointerException
                        // lands in the catch and is reported as -3.
                        result(resultBody, resultBody.code);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        //数据转换异常
                        result(null, -3);
                    }
                }
            }
        });
    }

}
