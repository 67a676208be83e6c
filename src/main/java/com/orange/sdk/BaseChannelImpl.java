/*
 * Base for a per-channel SDK adapter: subclasses implement init, login, payment, exit and event
 * reporting, while the shared code here keeps the SdkListener and forwards a few calls.
 * channelInitFirst has to run first, since it stores the listener that channelCallSdkLogout later
 * uses, and it answers its own listener at once with false. Hooks such as loginSuccess,
 * loginService, createRole and roleLevelUp do nothing unless overridden.
 */
package com.orange.sdk;

import com.orange.core.bean.LifecycleBean;
import com.orange.core.bean.PayParameterInfo;
import com.orange.core.bean.RoleInfo;
import com.orange.sdk.listener.ChannelInitFirstListener;
import com.orange.sdk.listener.ChannelSplashListener;
import com.orange.sdk.listener.LoginResultListener;
import com.orange.sdk.listener.PayResultListener;
import com.orange.sdk.listener.SdkListener;
import com.orange.sdk.util.SdkHelper;
import com.orange.task.init.bean.LogActivateResBean;
import com.orange.task.login.bean.LoginResBean;
import com.orange.task.pay.bean.CreateOrderReqBean;
import com.orange.view.permission.PermissionManager;

import java.util.Map;

public abstract class BaseChannelImpl {

    /**
     * Not assigned anywhere in this class.
     */
    protected LoginResBean loginResultBean;
    protected SdkListener sdkListener;

    /**
     * SDK初始化进入,注册监听、获取权限等
     */
    public void channelInitFirst(SdkListener sdkListener, final ChannelInitFirstListener initFirstListener) {
        // Kept for channelCallSdkLogout; until this runs, that call does nothing.
        this.sdkListener = sdkListener;
        if (initFirstListener != null) {
            // The base class reports false immediately, with no channel setup of its own.
            initFirstListener.channelInit(false);
        }
    }

    /**
     * SDK初始化，可能需要用到用户隐私，在用户同意协议后执行
     */
    public abstract void allowPrivateProxy();

    /**
     * 闪屏结束
     */
    public abstract void channelSplash(ChannelSplashListener splashListener);

    /**
     * SDK初始化，初始化参数在加载页上报后获取到，SDK初始化需要在此回调中获取相关的 appid、appKey等参数
     */
    public abstract void channelInit(LogActivateResBean logActivateResBean);

    /**
     * 登录
     */
    public abstract void login(LoginResultListener loginResultListener);

    /**
     * SDK登录成功回调
     *
     * @param loginResBean 登录成功数据、SDK渠道主体ID
     */
    public void loginSuccess(LoginResBean loginResBean) {
    }

    /**
     * 注销
     */
    public abstract void loginOut();

    /**
     * 调用SDK登录时，在进入游戏选择/创建角色前调用，将角色请求客服所需要的实名认证信息传递给SDK
     */
    public void loginService(RoleInfo roleInfo) {
    }

    /**
     * 创建角色成功后调用
     */
    public void createRole(RoleInfo roleInfo) {
    }

    /**
     * 角色等级提升时调用
     */
    public void roleLevelUp(RoleInfo roleInfo) {
    }

    /**
     * pay-渠道支付,在支付按钮点击后执行
     */
    public abstract void payment(PayParameterInfo payParameterInfo, CreateOrderReqBean createOrderReqBean, PayResultListener payResultListener);

    /**
     * 创建订单成功,在该回调中调用SDK支付
     */
    public abstract void paymentSuccess();

    /**
     * 创建订单失败
     */
    public abstract void paymentFail();

    /**
     * 应用生命周期回调，转发权限请求结果
     */
    public void appLifecycleExecute(LifecycleBean lifecycleBean) {
        // Permission results go to the PermissionManager singleton; an override that does not call
        // super skips this forwarding.
        PermissionManager.getInstance().onRequestPermissionsResult(lifecycleBean);
    }

    /**
     * 渠道执行退出
     */
    public void channelCallSdkLogout() {
        // Null-checked because the listener is set only by channelInitFirst.
        if (sdkListener != null) {
            sdkListener.loginOut();
        }
    }

    /**
     * 通知SDK是否退出游戏
     *
     * @return game-true：游戏退出，game-false：游戏不退出
     */
    public abstract boolean gameExitResult();

    /**
     * 执行自己的退出界面
     */
    public void useSdkExitDialog() {
        // The shared flag in SdkHelper keeps a second exit dialog from opening while one is
        // already shown.
        if (SdkHelper.exitDialogShowing.get()) {
            return;
        }
        SdkHelper.showSdkExitDialog();
    }

    /**
     * 事件上报
     */
    public abstract void trackEvent(String event, Map<String, String> properties);

}
