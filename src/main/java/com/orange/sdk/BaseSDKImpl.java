/*
 * Sits between the game and a channel implementation that subclasses supply through
 * getChannelEntity(), moving most calls onto RunnableHandler.runOnUiThread before handing them to
 * the channel. Startup runs in a fixed chain: init asks the channel to initialise first, then
 * looks up OAID, then sdkInit sends the activation request. A success code stores the ICP code and
 * notifies the game; a failure shows a retry dialog. The login listener stores loginResultBean,
 * and role calls store roleInfoVal and fill a missing platform uid from that login. payment needs
 * both, so the game must log in and report a role before paying.
 */
package com.orange.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.orange.core.bean.BaseRequestBody;
import com.orange.core.bean.LifecycleBean;
import com.orange.core.bean.PayParameterInfo;
import com.orange.core.bean.RoleInfo;
import com.orange.core.bean.RoleType;
import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.log.LogController;
import com.orange.core.log.LogUtils;
import com.orange.core.oaid.OaidCallback;
import com.orange.core.oaid.OaidHelper;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.screen.ScreenUtil;
import com.orange.core.utils.BuglyUtil;
import com.orange.core.utils.CommonUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.NetworkUtils;
import com.orange.core.utils.RunnableHandler;
import com.orange.heart.HeartManager;
import com.orange.http.HttpCallback;
import com.orange.sdk.listener.ChannelInitFirstListener;
import com.orange.sdk.listener.ChannelSplashListener;
import com.orange.sdk.listener.LoginResultListener;
import com.orange.sdk.listener.PayResultListener;
import com.orange.sdk.listener.PrivateListener;
import com.orange.sdk.listener.SdkListener;
import com.orange.sdk.util.SdkHelper;
import com.orange.task.init.LogActivateRequest;
import com.orange.task.init.bean.LogActivateReqBean;
import com.orange.task.init.bean.LogActivateResBean;
import com.orange.task.login.bean.LoginResBean;
import com.orange.task.pay.bean.CreateOrderReqBean;
import com.orange.view.alert.UIAlertDialog;
import com.orange.view.icp.ICPView;
import com.orange.view.splash.SplashView;
import com.orange.view.webview.DefaultWebView;
import com.orange.view.webview.listener.WebViewClosedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseSDKImpl {

    /**
     * Holds the result that channelInitFirst reported; sdkInit reads it and calls channelInit with
     * the activation response only when this is false, so a channel that failed its first phase
     * gets a second try.
     */
    private AtomicBoolean channelInitSuccess = new AtomicBoolean(false);

    /**
     * Set by loginResultListener and cleared at the start of login(); null means no successful
     * login, which makes payment fail and leaves role uids unfilled.
     */
    protected LoginResBean loginResultBean = null;
    protected SdkListener sdkListener = null;
    /**
     * The most recent role passed to loginService, roleLevelUp or createRole, with its role type
     * set; payment reads its server and role fields and refuses to pay while it is null.
     */
    protected RoleInfo roleInfoVal;
    private int roleLevel = -100;
    /**
     * Starts false and is not set in this class; trackEvent sends the SDK's own report only when
     * it is true.
     */
    protected boolean allowSdkTrack = false;

    /**
     * Game order ids that payment accepted and that have not yet finished, capped at 10 entries; a
     * success removes the id, and so does a failure that is not a duplicate rejection.
     */
    private final List<String> orderList = new ArrayList<>();

    /**
     * A one-second gate: payment sets it and clears it 1000 ms later, and any payment call inside
     * that window returns without any callback.
     */
    private AtomicBoolean paymenting = new AtomicBoolean(false);

    /**
     * 隐私协议代理，交给渠道处理
     */
    public PrivateListener privateListener =  new PrivateListener() {
        @Override
        public void allowProxy() {
            getChannelEntity().allowPrivateProxy();
        }
    };

    /**
     * Handed to the channel by login(); it stores the bean before notifying the game and the
     * channel, so code they run that reads loginResultBean already sees this login.
     */
    private LoginResultListener loginResultListener = new LoginResultListener() {
        @Override
        public void loginSuccess(LoginResBean loginResultBean) {
            BaseSDKImpl.this.loginResultBean = loginResultBean;
            if (null != sdkListener) {
                sdkListener.loginSuccess(loginResultBean.userid, loginResultBean.sign);
            }
            getChannelEntity().loginSuccess(loginResultBean);
        }
    };

    /**
     * isEntitlement is true only when payment rejects a duplicate id; that id stays in orderList
     * because the earlier order with the same id is still running. The game's paymentFinish does
     * not say whether the payment succeeded.
     */
    private PayResultListener payResultListener = new PayResultListener() {
        @Override
        public void paymentFail(String channelOrderId, String gameOrderId, boolean isEntitlement) {
            if (!isEntitlement) {
                orderList.remove(gameOrderId);
            }
            if (null != sdkListener) {
                sdkListener.paymentFinish(gameOrderId);
            }
            getChannelEntity().paymentFail();
        }

        @Override
        public void paymentSuccess(String channelOrderId, String gameOrderId) {
            orderList.remove(gameOrderId);
            if (null != sdkListener) {
                sdkListener.paymentFinish(gameOrderId);
            }
            getChannelEntity().paymentSuccess();
        }
    };

    /**
     * Every operation delegates to the object returned here and fetches it again on each call, so
     * the subclass decides whether it is one shared instance.
     */
    public abstract BaseChannelImpl getChannelEntity();

    /**
     * 隐藏底部导航栏
     */
    public void hideNavigationBar(Activity activity) {
        // Any Throwable from the screen helper is printed and swallowed, so a failure leaves the
        // bar visible without stopping the game.
        try {
            ScreenUtil.getInstance(activity).hideNavigationBar(activity.getWindow());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 初始化方法
     */
    public void init(final SdkListener sdkListener) {
        // Stored before channel init starts because sdkInit and the login and payment callbacks
        // read the field later.
        this.sdkListener = sdkListener;
        LogUtils.v("call init in " + getLooper());
        getChannelEntity().channelInitFirst(sdkListener,new ChannelInitFirstListener() {
            @Override
            public void channelInit(boolean isSuccess) {
                // The OAID and GAID values are not used here; sdkInit runs whenever the OAID
                // callback fires, whatever it returns.
                channelInitSuccess.set(isSuccess);
                OaidHelper helper = new OaidHelper();
                helper.initOaid(new OaidCallback() {
                    @Override
                    public void deviceResult(String oaid, String gaid) {
                        LogUtils.v("OaidHelper.initOaid返回");
                        sdkInit();
                    }
                });
            }
        });
    }

    /**
     * SDK初始化，请求激活接口，失败时弹出重试对话框
     */
    private void sdkInit() {
        Log.v("gamelog", "调用SDK初始化");
        BaseRequestBody initRequestBody = new LogActivateReqBean();
        LogActivateRequest initRequestTask = new LogActivateRequest();
        initRequestTask.requestHttpRequest(initRequestBody.toJson(), new HttpCallback<LogActivateResBean>() {
            @Override
            public void requestResult(LogActivateResBean resultInfo) {
                LogUtils.v("sdkInit登录返回");
                // Both 200 and 2008 count as success; any other code leads to the retry dialog and
                // the game gets no initSuccess.
                if (resultInfo.code == 200 || resultInfo.code == 2008) {
                    String icpCode = "";
                    // A null or empty icp is stored as an empty string, so showSdkICP, which
                    // checks getICP for emptiness, does not create the view.
                    if (!TextUtils.isEmpty(resultInfo.icp)) {
                        icpCode = resultInfo.icp;
                    }
                    SharedPreferencesUtils.setString("icpCode", icpCode);
                    showSdkICP();
                    if (!channelInitSuccess.get()) {
                        // Second chance for the channel: it gets the activation response only if
                        // channelInitFirst reported failure.
                        getChannelEntity().channelInit(resultInfo);
                    }
                    if (null != sdkListener) {
                        sdkListener.initSuccess();
                        LogUtils.v("初始化成功");
                    }
                } else {
                    initErrorDialog(resultInfo.message);
                    LogUtils.v("初始化失败");

                }
            }
        });
    }

    /**
     * The submit button reruns sdkInit, and each new failure opens a new dialog, so retrying
     * repeats until a success code arrives; the cancel button only opens Wi-Fi settings and does
     * not retry.
     */
    private void initErrorDialog(String errMsg) {
        new UIAlertDialog.Builder()
                .setMessage(errMsg + "(SDK)")
                .setSubmitClickListener(ResourceUtil.findStringByName("init_tryagain"), new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog dialog) {
                        sdkInit();
                        return true;
                    }
                })
                .setCancelClickListener(ResourceUtil.findStringByName("init_wifisetting"), new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog dialog) {
                        NetworkUtils.toWifiSettings(ContextUtil.getCurrentActivity());
                        return false;
                    }
                })
                .build()
                .show(ContextUtil.getCurrentActivity());
    }

    //显示sdk代码ICP
    private void showSdkICP() {
        try {
            // The ICP view appears only when the boolean resource allow_sdkicp is true (false when
            // missing) and a non-empty ICP code has been stored; errors are swallowed.
            if (ResourceUtil.findBoolByName("allow_sdkicp", false)) {
                if (!TextUtils.isEmpty(getICP())) {
                    ICPView.createICP();
                }
            }
        } catch (Throwable throwable) {

        }
    }

    //隐藏sdk代码ICP
    private void destroyICP() {
        try {
            // Called when a role enters a server, so the ICP view shown at init or login is
            // removed once play starts.
            ICPView.destroyICP();
        } catch (Throwable throwable) {
        }
    }

    /**
     * 获取当前正在运行的线程的looper
     * 判断当前线程是不是主线程
     *
     * @return 当前运行线程字符串
     */
    public String getLooper() {
        // Looper.myLooper() is null on a thread without a looper, and comparing it to the non-null
        // main looper gives false, so such threads report " ThreadLooper".
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            return " MainLooper";
        }
        return " ThreadLooper";
    }

    /**
     * 游戏角色登陆调用，创建角色不调用此方法
     */
    public void loginService(RoleInfo roleInfo) {
        RoleInfo buildNewRoleInfo = SdkHelper.buildNewRoleInfo(roleInfo);
        // A platform uid already present in the role is kept; otherwise the uid of the current
        // login is used when there is one.
        if (TextUtils.isEmpty(buildNewRoleInfo.getPlatformUId())) {
            if(loginResultBean!=null && !TextUtils.isEmpty(loginResultBean.userid)){
                buildNewRoleInfo.setPlatformUId(loginResultBean.userid);
            }
        }
        buildNewRoleInfo.setRoleType(RoleType.LOGIN_SERVER);
        // Assigned on the caller's thread before posting, so a payment made right after this call
        // already sees the new role.
        this.roleInfoVal = buildNewRoleInfo;
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("call loginService in " + getLooper() + " " + buildNewRoleInfo.toString());
                destroyICP();
                //上报游戏角色信息
                SdkHelper sdkHelper = new SdkHelper();
                // loginResultBean is read when the runnable runs, so it reflects the login state
                // at that moment rather than at the call.
                sdkHelper.sdkRoleEventReport("loginService ", loginResultBean, buildNewRoleInfo);
                getChannelEntity().loginService(buildNewRoleInfo);
            }
        });
    }

    /**
     * 游戏调用角色升级需要调用
     */
    public void roleLevelUp(RoleInfo roleInfo) {
        // Same uid filling and role storage as loginService, tagged ROLE_LEVELUP; it sends no SDK
        // role report and leaves the ICP view alone.
        RoleInfo buildNewRoleInfo = SdkHelper.buildNewRoleInfo(roleInfo);
        if (TextUtils.isEmpty(buildNewRoleInfo.getPlatformUId())) {
            if(loginResultBean!=null && !TextUtils.isEmpty(loginResultBean.userid)){
                buildNewRoleInfo.setPlatformUId(loginResultBean.userid);
            }
        }
        buildNewRoleInfo.setRoleType(RoleType.ROLE_LEVELUP);
        this.roleInfoVal = buildNewRoleInfo;
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("call roleLevelUp in " + getLooper() + " " + buildNewRoleInfo.toString());
                getChannelEntity().roleLevelUp(buildNewRoleInfo);
            }
        });
    }

    /**
     * 游戏登录方法
     */
    public void login() {
        LogUtils.v("call login in " + getLooper());
        // Cleared before the channel login starts, so payments fail until the new login succeeds.
        loginResultBean = null;
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSdkICP();
                getChannelEntity().login(loginResultListener);
            }
        });
    }

    /**
     * 角色创建
     */
    public void createRole(RoleInfo roleInfo) {
        // Same uid filling as loginService, tagged ROLE_CREATED; because roleInfoVal is replaced,
        // a payment after createRole uses the created role's server and role fields.
        RoleInfo buildNewRoleInfo = SdkHelper.buildNewRoleInfo(roleInfo);
        if (TextUtils.isEmpty(buildNewRoleInfo.getPlatformUId())) {
            if(loginResultBean!=null && !TextUtils.isEmpty(loginResultBean.userid)){
                buildNewRoleInfo.setPlatformUId(loginResultBean.userid);
            }
        }
        buildNewRoleInfo.setRoleType(RoleType.ROLE_CREATED);
        this.roleInfoVal = buildNewRoleInfo;
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("call createRole in " + getLooper() + " " + buildNewRoleInfo.toString());
                getChannelEntity().createRole(buildNewRoleInfo);
            }
        });
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
        LifecycleBean bean = new LifecycleBean.Builder()
                .activity(activity)
                .lifecycleType(LifecycleBean.LifecycleType.onActivityNewIntent)
                .data(intent)
                .build();
        appLifecycle(bean);
    }

    public void onActivityRestart(Activity activity) {
        LifecycleBean bean = new LifecycleBean.Builder()
                .activity(activity)
                .lifecycleType(LifecycleBean.LifecycleType.onActivityReStart)
                .build();
        appLifecycle(bean);
    }

    /**
     * 生命周期事件交给渠道处理，处理后销毁
     */
    public void appLifecycle(final LifecycleBean lifecycleBean) {
        // The bean is destroyed right after the channel handles it, so the channel must not keep
        // it for later; onActivityResult and onRequestPermissionsResult build their own beans and
        // do not pass through here, so theirs are not destroyed.
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getChannelEntity().appLifecycleExecute(lifecycleBean);
                lifecycleBean.onDestroy();
            }
        });
    }

    /**
     * 生命周期onActivityResult方法调用
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LifecycleBean bean = new LifecycleBean.Builder()
                .activity(activity)
                .requestCode(requestCode)
                .resultCode(resultCode)
                .data(data)
                .lifecycleType(LifecycleBean.LifecycleType.onActivityResult)
                .build();
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getChannelEntity().appLifecycleExecute(bean);
            }
        });
    }

    /**
     * 生命周期onRequestPermissionsResult方法调用
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LifecycleBean bean = new LifecycleBean.Builder()
                .activity(activity)
                .requestCode(requestCode)
                .permissions(permissions)
                .grantResults(grantResults)
                .lifecycleType(LifecycleBean.LifecycleType.onRequestPermissionsResult)
                .build();
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getChannelEntity().appLifecycleExecute(bean);
            }
        });
    }

    /**
     * onBackPressed游戏退出
     */
    public void onBackPressed() {
        // Called directly on the caller's thread, unlike most methods here.
        getChannelEntity().gameExitResult();
    }

    /**
     * 支付方法
     */
    public synchronized void payment(PayParameterInfo payParameterInfo) {
        // The check runs under the method lock, so only one caller can pass it at a time. For
        // example, calls at 0 ms and 500 ms: the second returns silently, while a call at 1200 ms
        // passes the gate and goes on to the duplicate check.
        if (paymenting.get()) {
            return;
        }
        paymenting.set(true);
        RunnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                paymenting.set(false);
            }
        }, 1000);
        // A repeated id is reported as a failure with isEntitlement true, so the id stays in the
        // list and the order already in progress keeps its entry.
        if (orderList.contains(payParameterInfo.getGameOrderId())) {
            if (null != payResultListener) {
                payResultListener.paymentFail(null, payParameterInfo.getGameOrderId(), true);
            }
            return;
        }
        // When the list already holds 10 ids, the oldest is dropped before the new one is added,
        // so it never holds more than 10 and an old id may be accepted again.
        if (orderList.size() >= 10) {
            orderList.remove(0);
        }
        orderList.add(payParameterInfo.getGameOrderId());
        // Paying before a role is set or before login succeeds is reported as a failed payment,
        // which frees the id recorded above so the game may retry it.
        if (null == roleInfoVal || null == loginResultBean) {
            payResultListener.paymentFail(null, payParameterInfo.getGameOrderId(), false);
            return;
        }

        // The order request is built on the caller's thread from the current login uid and role
        // fields, before the channel payment is posted.
        final CreateOrderReqBean orderReqBean = SdkHelper.createOrder(payParameterInfo,
                loginResultBean.userid, roleInfoVal.getServerId(),
                roleInfoVal.getServerName(), roleInfoVal.getRoleId(), roleInfoVal.getRoleNameURLEncode());
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getChannelEntity().payment(payParameterInfo, orderReqBean, payResultListener);
            }
        });
    }

    /**
     * 支付方法
     */
    public synchronized void payment(String gameOrderId, String productId, String amount) {
        // Re-enters the synchronized one-argument payment on the same lock, so it goes through the
        // same gate and duplicate checks.
        payment(new PayParameterInfo.Builder()
                .gameOrderId(gameOrderId)
                .productCode(productId)
                .amount(amount)
                .build());
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("call loginOut in " + getLooper());
                // Order is channel first, then the game's loginOut callback, then the heartbeat
                // manager's logout.
                getChannelEntity().loginOut();
                if (null != sdkListener) {
                    sdkListener.loginOut();
                }
                HeartManager.instance().logout();
            }
        });
    }

    /**
     * 上报trackEvent
     */
    public void trackEvent(final String trackEvent, final Map<String, String> trackParam) {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The channel receives every event whatever the setting; the SDK's own report also
                // needs allowSdkTrack, and sends a null uid when no one is logged in.
                if (allowSdkTrack) {
                    SdkHelper sdkHelper = new SdkHelper();
                    sdkHelper.trackEvent(loginResultBean == null ? null : loginResultBean.userid, trackEvent, trackParam, roleInfoVal);
                }
                getChannelEntity().trackEvent(trackEvent, trackParam);
            }
        });
    }

    /**
     * 设置游戏Activity，并启动Bugly
     */
    public void setGameActivity(Activity activity) {
        LogUtils.v("call setGameActivity in " + getLooper());
        ContextUtil.setGameActivity(activity);
        // Bugly starts with the log controller's debug flag, using the application context rather
        // than the activity.
        BuglyUtil.startBugly(ContextUtil.getApplicationContext(), LogController.getInstance().isEnableDebug());
    }

    /**
     * 先执行渠道闪屏，渠道闪屏结束后展示SDK闪屏
     */
    public void showSplash(final Activity activity, final SplashView.SplashFinishListener splashFinish) {
        // The SDK splash is shown only after the channel's splash reports it has finished; it
        // passes through RunnableHandler.runOnMainQueue and then sdkShowSplash's own
        // runOnUiThread.
        getChannelEntity().channelSplash(new ChannelSplashListener() {
            @Override
            public void channelSplashFinish() {
                RunnableHandler.runOnMainQueue(new Runnable() {
                    @Override
                    public void run() {
                        sdkShowSplash(activity, splashFinish);
                    }
                });
            }
        });
    }

    /**
     * 在UI线程展示SDK闪屏
     */
    public void sdkShowSplash(final Activity activity, final SplashView.SplashFinishListener splashFinish) {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("call sdkShowSplash in " + getLooper());
                SplashView.showSplashView(activity, splashFinish);
            }
        });
    }

    /**
     * 请求全屏
     */
    public void requestFullScreen(Activity activity) {
        LogUtils.v("call requestFullScreen in " + getLooper());
        try {
            ScreenUtil.getInstance(activity).requestFullScreen(activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 关闭SDK闪屏
     */
    public void closeSplash() {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("call onGameReady in " + getLooper());
                SplashView.closeSplash();
            }
        });
    }


    /**
     * 打开SDK的WebView，关闭时通知游戏
     */
    public void openWebView(final String title, final String webUrl) {
        LogUtils.v("call openWebView in " + getLooper() + " linkUrl:" + webUrl);
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DefaultWebView.openWebView(title, webUrl, new WebViewClosedListener() {
                    @Override
                    public void closed(boolean isAutoClose) {
                        if (null != sdkListener) {
                            sdkListener.webviewFinish();
                        }
                        getChannelEntity().paymentFail();
                    }
                });
            }
        });
    }

    /**
     * 打开原生的系统浏览器
     */
    public void openBrowser(final String webUrl) {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.openURLWithBrowser(webUrl);
            }
        });
    }

    public String getICP() {
        // Returns the code that sdkInit stored after a successful activation.
        return SharedPreferencesUtils.getString("icpCode");
    }

    /**
     * Returns the live orderList itself, not a copy, so changes made through it change which ids
     * payment treats as duplicates.
     */
    public static List getOrderList(BaseSDKImpl baseSDK){
        return baseSDK.orderList;
    }


}
