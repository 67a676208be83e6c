/*
 * Wraps the UC game SDK for the game: it starts SDK initialization, gates login, sends the channel
 * session to the game server, and handles SDK callbacks. ucInit waits until activityOnCreate has
 * registered eventReceiver. The init-success handler then sets channelInitSuccess, and
 * channelInit() sets sdkInitSuccess; ucLogin keeps retrying until both are set. A login-success
 * event runs accountLogin, which hands the server's channel uid to UCPayManager and notifies
 * loginListener. Failures show a dialog that lets the user retry the step or exit the game.
 */
package com.orange.channel.cnsdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.orange.channel.entity.GameChannelEntity;
import com.orange.core.bean.RoleInfo;
import com.orange.core.common.ChannelEnum;
import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.utils.CommonUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.RunnableHandler;
import com.orange.http.HttpCallback;
import com.orange.sdk.listener.ChannelSplashListener;
import com.orange.sdk.listener.LoginResultListener;
import com.orange.task.login.ThirdLoginRequest;
import com.orange.task.login.bean.LoginResBean;
import com.orange.task.login.bean.ThirdLoginReqBean;
import com.orange.view.alert.UIAlertDialog;
import com.orange.view.loading.LoadingDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public class UCManager {
    /**
     * channelInitSuccess is set only by the event-1 handler and sdkInitSuccess only by
     * channelInit(). eventRegister is true only while the game activity's receiver is registered,
     * between activityOnCreate and activityOnDestroy.
     */
    private AtomicBoolean channelInitSuccess = new AtomicBoolean(false);
    private AtomicBoolean sdkInitSuccess = new AtomicBoolean(false);
    private AtomicBoolean eventRegister = new AtomicBoolean(false);
    /**
     * Both listeners are overwritten by each call to channelLogin or ucSplash, so only the latest
     * caller is notified.
     */
    private LoginResultListener loginListener;
    private ChannelSplashListener channelSplashListener;

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            LogUtils.e("uc初始化成功");
            if (channelSplashListener != null) {
                channelSplashListener.channelSplashFinish();
            }
            channelInitSuccess.set(true);
        }

        @Subscribe(event = 2)
        private void onInitFailed(String message) {
            LogUtils.e("uc初始化失败>" + message);
            RunnableHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ucInit();
                }
            }, 1500L);
        }

        @Subscribe(event = 4)// 登录成功回调
        private void onLoginSucc(String sid) {
            accountLogin(sid, sid);
        }

        @Subscribe(event = 5)// 登录失败回调
        private void onLoginFailed(String msg) {
            loginError(-5, "登录失败(渠道原因：" + msg + ")");
        }

        @Subscribe(event = 7)// 创建订单成功
        private void onCreateOrderSucc(OrderInfo data) {
            if (data != null) {
                // 订单信息仅读取，不做处理
                data.getOrderAmount();
                data.getOrderId();
                data.getPayWay();
                data.getPayWayName();
            }
        }

        @Subscribe(event = 8)// 创建订单财务页面退出
        private void onPayUserExit(OrderInfo data) {
            if (data != null) {
                String orderId = data.getOrderId();
                UCPayManager.instance().checkPayStatus(orderId, false);
            } else {
                UCPayManager.instance().payFail(null, null, false, "订单为空，支付失败");
            }
        }

        @Subscribe(event = 13)// 登出成功回调
        private void onLogoutSucc() {
            GameChannelEntity.getInstance().channelCallSdkLogout();
        }

        @Subscribe(event = 14)// 登出失败回调
        private void onLogoutFailed() {
            GameChannelEntity.getInstance().channelCallSdkLogout();
        }

        @Subscribe(event = 15)// 退出游戏
        private void onExitSucc() {
            ContextUtil.exitGame();
        }

        @Subscribe(event = 16)// 取消退出游戏
        private void onExitCanceled() {
        }

        @Subscribe(event = 23)// 游戏账号切换回调
        private void onAccountSwitchRequest(String result) {
            GameChannelEntity.getInstance().channelCallSdkLogout();
        }
    };

    /**
     * Retrying calls ucInit again, so a repeated synchronous failure shows this dialog again.
     */
    private void initFailDialog(String info) {
        new UIAlertDialog.Builder().setMessage(info).setSubmitClickListener("立刻重试", new UIAlertDialog.DialogItemClickListener() {
            @Override
            public boolean onClick(UIAlertDialog uiAlertDialog) {
                ucInit();
                return true;
            }
        }).setCancelClickListener("退出游戏", new UIAlertDialog.DialogItemClickListener() {
            @Override
            public boolean onClick(UIAlertDialog uiAlertDialog) {
                ContextUtil.exitGame();
                return true;
            }
        }).build().show(ContextUtil.getGameActivity());
    }

    /**
     * Retrying calls ucLogin, which polls again if either init flag is still unset.
     */
    private void loginError(int code, String info) {
        new UIAlertDialog.Builder().setMessage(info).setSubmitClickListener("重新登录", new UIAlertDialog.DialogItemClickListener() {
            @Override
            public boolean onClick(UIAlertDialog uiAlertDialog) {
                ucLogin();
                return true;
            }
        }).setCancelClickListener("退出游戏", new UIAlertDialog.DialogItemClickListener() {
            @Override
            public boolean onClick(UIAlertDialog uiAlertDialog) {
                ContextUtil.exitGame();
                return true;
            }
        }).build().show(ContextUtil.getGameActivity());
    }

    private void ucInit() {
        // Polls every 100 ms until the receiver is registered, so the SDK is never initialized
        // before its init events can be delivered.
        if (!eventRegister.get()) {
            RunnableHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ucInit();
                }
            }, 100);
            return;
        }
        ParamInfo gameParamInfo = new ParamInfo();
        int ngAppid;
        try {
            // The "ng" prefix is removed before parsing, so "ng12345" gives 12345. A missing
            // resource or a non-numeric remainder falls back to 0 and is only logged.
            ngAppid = Integer.parseInt(ResourceUtil.findStringByName("ucNGAppid").replace("ng", ""));
        } catch (Throwable e) {
            ngAppid = 0;
            LogUtils.e("获取UC的APPID出错，请检查获取规则是否发生变化");
        }
        gameParamInfo.setGameId(ngAppid);
        Integer orientation = ResourceUtil.findIntegerByName("activity_screen_orientation");
        // Only sensor landscape selects landscape. Every other value gives portrait.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("game_had_request_permission", Boolean.FALSE);
        sdkParams.put("debugMode", Boolean.FALSE);
        // Only exceptions thrown synchronously reach this dialog; an asynchronous init failure
        // arrives through the event-2 handler, which retries without a dialog.
        try {
            UCGameSdk.defaultSdk().initSdk(ContextUtil.getGameActivity(), sdkParams);
        } catch (Throwable e) {
            initFailDialog("渠道初始化出现异常(" + e.getMessage() + ")");
            e.printStackTrace();
        }

    }

    private void ucLogin() {
        // channelInitSuccess comes from the init-success event and sdkInitSuccess from
        // channelInit(). When either is missing, another attempt is queued one second later
        // instead of logging in now.
        if (!(channelInitSuccess.get() && sdkInitSuccess.get())) {
            RunnableHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ucLogin();
                }
            }, 1000);
            return;
        }
        // A missing activity shows a retry dialog (-2), not-initialized polls again after 1 s, and
        // any other error shows the -4 dialog.
        try {
            UCGameSdk.defaultSdk().login(ContextUtil.getGameActivity(), null);
        } catch (AliLackActivityException e) {
            loginError(-2, "未初始化，或初始化异常(-2)");
        } catch (AliNotInitException e) {
            RunnableHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ucLogin();
                }
            }, 1000);
        } catch (Throwable e) {
            loginError(-4, "登录失败请重试(-4)");
        }
    }

    /**
     * Sends the channel session to the game server. On code 200 it hides the loading dialog,
     * stores the returned channelUid for payments and notifies the login listener; any other code
     * shows the server message in the retry dialog.
     */
    private void accountLogin(String channelUid, String accessToken) {
        ThirdLoginReqBean reqBean = new ThirdLoginReqBean();
        reqBean.access_token = accessToken;
        reqBean.channel = ChannelEnum.UC.getChannelName();
        reqBean.channelUid = channelUid;
        new ThirdLoginRequest().requestHttpRequest(reqBean.toJson(), new HttpCallback<LoginResBean>() {
            @Override
            public void requestResult(LoginResBean bean) {
                int code = bean.code;
                if (code == 200) {
                    if (LoadingDialog.isShowing()) {
                        LoadingDialog.hiddenDialog();
                    }
                    // channelCreateOrder refuses to create orders until this account id is set.
                    UCPayManager.instance().setAccountId(bean.channelUid);
                    if (loginListener != null) {
                        loginListener.loginSuccess(bean);
                    }
                } else {
                    loginError(code, bean.message);
                }
            }
        });
    }

    /**
     * Holder idiom: the singleton is built when SDKManagerHolder is first loaded, on the first
     * call, and the JVM's class initialization makes that happen once.
     */
    public static UCManager instance() {
        return UCManager.SDKManagerHolder.getInstance();
    }

    public static class SDKManagerHolder {
        private static final UCManager SDKMANAGER = new UCManager();

        private SDKManagerHolder() {
        }

        public static UCManager getInstance() {
            return SDKMANAGER;
        }
    }

    public void applicationCreate(Application applicationContext) {
    }

    public void activityOnCreate(Activity currentActivity) {
        // Only the game activity registers the receiver. The check for the ucNGAppid and ucSignKey
        // resources runs before registration.
        if (ContextUtil.isGameActivity(currentActivity.getClass())) {
            CommonUtils.checkChannelResources("ucNGAppid", "ucSignKey");
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
            eventRegister.set(true);
        }
    }

    public void activityOnDestroy(Activity currentActivity) {
        if (ContextUtil.isGameActivity(currentActivity.getClass())) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
            // Clearing the flag makes any later ucInit wait until the receiver is registered
            // again.
            eventRegister.set(false);
        }

    }

    public void ucSplash(ChannelSplashListener channelSplashListener) {
        // The listener must be stored before ucInit so the init-success handler can call it.
        this.channelSplashListener = channelSplashListener;
        ucInit();
    }

    public void channelInit() {
        // Only sets the flag that ucLogin waits for; the SDK is not called here.
        sdkInitSuccess.set(true);
    }

    public void channelLogin(LoginResultListener loginResultListener) {
        this.loginListener = loginResultListener;
        ucLogin();
    }

    public void logout() {
        try {
            // Errors are only printed; the logout result comes back through the event-13 and
            // event-14 handlers.
            UCGameSdk.defaultSdk().logout(ContextUtil.getGameActivity(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void backPressed() {
        try {
            // Shows the SDK's exit flow, whose confirmation arrives at the event-15 handler; if
            // the call throws, the game exits directly.
            UCGameSdk.defaultSdk().exit(ContextUtil.getGameActivity(), null);
        } catch (Throwable throwable) {
            ContextUtil.exitGame();
        }
    }

    public void roleInfo(RoleInfo roleInfo) {
        try {
            SDKParams data = new SDKParams();
            data.put("roleId", CommonUtils.readString(roleInfo.getRoleId()));
            data.put("roleName", CommonUtils.readString(roleInfo.getRoleName()));
            // Level and creation time are parsed with Long.parseLong; a parse error or any other
            // exception skips the whole submission and is only printed.
            data.put("roleLevel", Long.parseLong(CommonUtils.readNumber(roleInfo.getRoleLevel())));
            data.put("roleCTime", Long.parseLong(CommonUtils.readNumber(roleInfo.getRoleCTime())));
            data.put("zoneId", CommonUtils.readString(roleInfo.getServerId()));
            data.put("zoneName", CommonUtils.readString(roleInfo.getServerName()));
            UCGameSdk.defaultSdk().submitRoleData(ContextUtil.getGameActivity(), data);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
