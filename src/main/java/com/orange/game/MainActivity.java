/*
 * Hosts the game page in a WebView and connects it to the native game SDK. onCreate hands the
 * activity to the SDK, shows the splash, loads the page and registers JsToAndroid. Page script
 * uses that bridge to call login, pay, report, logout, ICP and device-info methods, which forward
 * to the SDK facade from SDKManagerFactory.createGameSDK(). SDK results come back through
 * sdkListener. Login results and device info are pushed into the page by running global script
 * functions on the UI thread. isInitSucc and isCallLogin let a login that arrives before SDK init
 * completes be replayed afterwards.
 */
package com.orange.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.orange.core.bean.PayParameterInfo;
import com.orange.core.bean.RoleInfo;
import com.orange.core.log.LogUtils;
import com.orange.core.utils.RunnableHandler;
import com.orange.sdk.SDKManagerFactory;
import com.orange.sdk.listener.SdkListener;
import com.orange.view.splash.SplashView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private WebView mWebView;
    /**
     * Set only in initSuccess. Once it is true, init() skips the SDK init and login() goes
     * straight to the SDK.
     */
    private boolean  isInitSucc;
    /**
     * Marks a login that was requested before init finished. initSuccess clears it and retries
     * login once.
     */
    private boolean  isCallLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is handed to the SDK and full screen is requested before the layout is set
        // further down.
        SDKManagerFactory.createGameSDK().setGameActivity(this);
        SDKManagerFactory.createGameSDK().requestFullScreen(this);
        super.onCreate(savedInstanceState);

        SDKManagerFactory.createGameSDK().showSplash(this, new SplashView.SplashFinishListener() {
            @Override
            public void onFinish() {
                //闪屏结束
                init();
            }
        });
        // Fallback that closes the splash after 3000 ms and calls init. init() can therefore run
        // from both paths; the flag check skips the second SDK init only if initSuccess has
        // already run.
        RunnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("gamelog", "点击关闭闪屏");
                SDKManagerFactory.createGameSDK().closeSplash();
                init();
            }
        }, 3000);
        setContentView(R.layout.activity_main);
        //隐藏虚拟按键
        SDKManagerFactory.createGameSDK().hideNavigationBar(this);

        // Runs after setContentView, because findViewById needs the inflated layout.
        initWebView();
    }

    private void init() {
        if(!isInitSucc){
            SDKManagerFactory.createGameSDK().init(sdkListener);
        }
    }

    private void initWebView() {
        mWebView = findViewById(R.id.web_view);
        // The r parameter is the current time in milliseconds, so each launch requests a different
        // URL.
        String url = "https://cdn.game.example/web_demo/?platform_id=demo&channel=demo&host=wss://login.game.example&port=5000&appid=YOUR_APP_ID&r="
                    + System.currentTimeMillis();
        Log.i("gamelog",url);
        mWebView.loadUrl(url);
        initWebSettings();
        // Page script reaches the JsToAndroid methods through the global name "JsToAndroid".
        mWebView.addJavascriptInterface(new JsToAndroid(this), "JsToAndroid");
    }

    private void initWebSettings() {
        // 获取WebView的设置对象
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用JavaScript交互
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 告诉WebView以屏幕大小为窗口适配

        webSettings.supportMultipleWindows(); // 查询是否支持多窗口，返回值未使用
        webSettings.setSupportMultipleWindows(true); // 设置webview支持多窗口

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true); // 启用app缓存


        webSettings.setAppCachePath(mWebView.getContext().getCacheDir().getAbsolutePath()); // 设置缓存路径
        webSettings.setAllowFileAccess(true); // 启用文件访问
        webSettings.setDefaultTextEncodingName("UTF-8"); // 设置默认的文本编码名称
    }


    /**
     * A login request that arrives before init succeeds is remembered and replayed once from
     * initSuccess.
     */
    public synchronized void  login() {
        // This check shares the activity's monitor with the block in initSuccess, so a request
        // cannot fall between the flag being set and the pending login being replayed.
        if(isInitSucc){
            SDKManagerFactory.createGameSDK().login();
        }else{
            isCallLogin = true;
        }
    }

    public void  loginback(final String msgString) {
        // evaluateJavascript has to run on the UI thread, and this is reached from an SDK
        // callback, so the call is posted to the WebView.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote turns the message into a quoted, escaped script string literal,
                // for example alice|t1 becomes "alice|t1".
                mWebView.evaluateJavascript("javascript:hgCallLoginSucc(" + JSONObject.quote(msgString) + ")", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                        Log.i("WEBVIEW_JS", "value : " + value);
                    }
                });
            }
        });
    }

    public void pay(String info) {
        try {
            Log.i("[pay action]", info);
            // Every key is required. A missing key or malformed JSON throws JSONException, which
            // is rethrown unchecked and reaches the bridge call's thread.
            JSONObject jsonObject = new JSONObject(info);
            // The page sends the description under "productDes". Payment in game currency is
            // always off here.
            PayParameterInfo payParameterInfo = new PayParameterInfo.Builder()
                    .amount(jsonObject.getString("amount"))
                    .productCode(jsonObject.getString("productCode"))
                    .productName(jsonObject.getString("productName"))
                    .productDesc(jsonObject.getString("productDes"))
                    .buyGameCurrency(false)
                    .gameOrderId(jsonObject.getString("gameOrderId"))
                    .gameExt(jsonObject.getString("gameExt"))
                    .build();
            SDKManagerFactory.createGameSDK().payment(payParameterInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    public void report(String info) {
        try {
            Log.i("[report action]", info);
            JSONObject jsonObject = new JSONObject(info);
            // Numeric fields such as action, roleLevel and roleCTime are read with getInt, so they
            // must be numbers or numeric strings in the JSON.
            int action = jsonObject.getInt("action");//2创角/4登录

            RoleInfo roleInfo = new RoleInfo.Builder()
                    .serverId(jsonObject.getString("serverId"))
                    .serverName(jsonObject.getString("serverName"))
                    .platformUId(jsonObject.getString("platformUId"))
                    .roleId(jsonObject.getString("roleId"))
                    .roleName(jsonObject.getString("roleName"))
                    .roleLevel(jsonObject.getInt("roleLevel"))
                    .roleGender(jsonObject.getInt("roleGender"))
                    .vipLevel(jsonObject.getInt("vipLevel"))
                    .professionId(jsonObject.getString("professionId"))
                    .professionName(jsonObject.getString("professionName"))
                    .zoneId(jsonObject.getString("zoneId"))
                    .zoneName(jsonObject.getString("zoneName"))
                    .roleCTime(jsonObject.getInt("roleCTime"))
                    .loginTime(jsonObject.getInt("loginTime"))
                    .guildId(jsonObject.getInt("guildId"))
                    .guildName(jsonObject.getString("guildName"))
                    .guildRoleId(jsonObject.getString("guildRoleId"))
                    .guildRoleName(jsonObject.getString("guildRoleName"))

                    .balanceId(jsonObject.getInt("balanceId"))
                    .roleBalance(jsonObject.getInt("roleBalance"))
                    .roleBalanceName(jsonObject.getString("roleBalanceName"))
                    .battleStrength(jsonObject.getInt("battleStrength"))
                    .build();

            // action 2 registers a new role and 4 reports a login; 3 and any other value do
            // neither. roleLevelUp below runs for every action, so action 4 sends loginService and
            // then roleLevelUp.
            if (action == 2) {
                SDKManagerFactory.createGameSDK().createRole(roleInfo);
            } else if (action == 3) {
                // 无额外处理
            } else if (action == 4) {
                SDKManagerFactory.createGameSDK().loginService(roleInfo);
            }
            SDKManagerFactory.createGameSDK().roleLevelUp(roleInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void  logout() {
        SDKManagerFactory.createGameSDK().loginOut();
    }

    public void  getICP() {
        SDKManagerFactory.createGameSDK().getICP();
    }


    /**
     * SDK中间层的回调
     */
    private SdkListener sdkListener = new SdkListener() {

        //初始化完成
        @Override
        public void initSuccess() {
            Log.e("gamelog", "初始化成功");
            // Locks the same monitor as login(). The re-entrant call to login() below re-acquires
            // it and, now that the flag is set, goes straight to the SDK.
            synchronized (MainActivity.this) {
                isInitSucc = true;
                if(isCallLogin){
                    isCallLogin = false;
                    login();
                }
            }
        }

        //登陆成功
        //参数 userName 用户名
        //参数 userToken 用户token
        @Override
        public void loginSuccess(String userName, String userToken) {
            Log.e("gamelog", "账号登录成功");
            // The page receives user name and token joined by a vertical bar, for example "u1|tk".
            loginback(userName + "|" + userToken);
        }

        //支付成功
        @Override
        public void paymentFinish(String gameExt) {
            Log.e("gamelog", "支付成功" + gameExt);
        }

        //关闭内置网页
        @Override
        public void webviewFinish() {
            Log.e("gamelog", "关闭内置网页");
        }

        @Override
        public void loginOut() {
            Log.e("gamelog", "账号登出成功");
            // Reloading the page restarts its script from the beginning after the SDK reports
            // logout.
            mWebView.reload();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("MainActivity监听到onActivityResult");
        // Forwards results so the SDK can finish flows it started from this activity.
        SDKManagerFactory.createGameSDK().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKManagerFactory.createGameSDK().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    //返回键交给SDK处理
    @Override
    public void onBackPressed() {
        // super is not called, so the default finish on back press does not happen; the SDK alone
        // decides.
        SDKManagerFactory.createGameSDK().onBackPressed();
    }

    public void submitDeviceInfo(String msgString) {
        Log.i("gamelog", msgString);
        // Reached from the bridge's background thread, so the script call is posted to the UI
        // thread, with the same quoting as loginback.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:submitDeviceInfo(" + JSONObject.quote(msgString) + ")", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                        Log.i("WEBVIEW_JS", "value : " + value);
                    }
                });
            }
        });
    }



}
