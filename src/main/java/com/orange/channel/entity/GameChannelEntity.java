/*
 * Adapts the generic channel callbacks of BaseChannelImpl to the UCManager and UCPayManager
 * singletons. Init, splash, login, logout, back-press, role reporting and some lifecycle events go
 * one-to-one to UCManager, and payment goes to UCPayManager. The class is a lazily created
 * singleton reached through getInstance, and GameSdkEntity hands out that same instance as its
 * channel. Between payment and the success or failure callback, the order request and amount sit
 * in two fields, and both callbacks reset them to null.
 */
package com.orange.channel.entity;

import android.text.TextUtils;
import android.util.Log;

import com.orange.channel.cnsdk.UCManager;
import com.orange.channel.cnsdk.UCPayManager;
import com.orange.core.bean.LifecycleBean;
import com.orange.core.bean.PayParameterInfo;
import com.orange.core.bean.RoleInfo;
import com.orange.heart.HeartManager;
import com.orange.sdk.BaseChannelImpl;
import com.orange.sdk.listener.ChannelSplashListener;
import com.orange.sdk.listener.LoginResultListener;
import com.orange.sdk.listener.PayResultListener;
import com.orange.task.init.bean.LogActivateResBean;
import com.orange.task.login.bean.LoginResBean;
import com.orange.task.pay.bean.CreateOrderReqBean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GameChannelEntity extends BaseChannelImpl{

    //单例这里需要私有化
    private GameChannelEntity(){
        Log.v("gamelog","当前为UC渠道");
    }

    public static GameChannelEntity getInstance() {
        return GameChannelEntity.SDKManagerHolder.getInstance();
    }

    /**
     * Holder idiom: SDKMANAGER is built when this nested class is first initialized, which happens
     * on the first getInstance call. The JVM's class initialization makes that creation happen
     * once, even across threads.
     */
    public static class SDKManagerHolder {
        private static final GameChannelEntity SDKMANAGER = new GameChannelEntity();

        private SDKManagerHolder() {
        }

        public static GameChannelEntity getInstance() {
            return SDKMANAGER;
        }
    }

    @Override
    public void channelInit(LogActivateResBean logActivateResBean) {
        UCManager.instance().channelInit();
    }

    @Override
    public void channelSplash(ChannelSplashListener channelSplashListener) {
        // Wraps the caller's listener so that the end of the splash is forwarded to it. The
        // listener passed in must be non-null, or the forward throws when the splash finishes.
        UCManager.instance().ucSplash(new ChannelSplashListener() {
            @Override
            public void channelSplashFinish() {
                channelSplashListener.channelSplashFinish();
            }
        });
    }

    @Override
    public void allowPrivateProxy() {
    }

    @Override
    public void login(LoginResultListener loginResultListener) {
        UCManager.instance().channelLogin(loginResultListener);
    }


    @Override
    public void loginSuccess(LoginResBean loginResBean) {

    }

    /**
     * Reports a logout to the game through the sdkListener inherited from BaseChannelImpl.
     */
    public void logoutCallGame() {
        sdkListener.loginOut();
    }

    @Override
    public boolean gameExitResult() {
        // Hands back-press handling to UCManager and then always reports false, whatever UCManager
        // did.
        UCManager.instance().backPressed();
        return false;
    }

    // 创建角色,提交角色信息
    @Override
    public void createRole(RoleInfo roleInfo) {
        // Base handling runs first, then the role is passed on to UCManager; loginService below
        // follows the same order.
        super.createRole(roleInfo);
        UCManager.instance().roleInfo(roleInfo);
    }

    @Override
    public void loginService(RoleInfo roleInfo) {
        super.loginService(roleInfo);
        UCManager.instance().roleInfo(roleInfo);
    }

    @Override
    public void roleLevelUp(RoleInfo roleInfo) {
        super.roleLevelUp(roleInfo);
    }

    @Override
    public void trackEvent(String event, Map<String, String> properties) {
    }

    @Override
    public void loginOut() {
        UCManager.instance().logout();
    }

    @Override
    public void appLifecycleExecute(LifecycleBean lifecycleBean) {
        // Base processing runs before the channel-specific handling. The three type checks are
        // independent, and at most one can match because lifecycleType holds a single code.
        super.appLifecycleExecute(lifecycleBean);

        if(lifecycleBean.lifecycleType == LifecycleBean.LifecycleType.onApplicationCreate){
            UCManager.instance().applicationCreate(lifecycleBean.application);
        }
        if(lifecycleBean.lifecycleType == LifecycleBean.LifecycleType.onActivityCreate){
            UCManager.instance().activityOnCreate(lifecycleBean.activity);
        }

        if(lifecycleBean.lifecycleType == LifecycleBean.LifecycleType.onActivityDestroy){
            UCManager.instance().activityOnDestroy(lifecycleBean.activity);
        }
        // Every event that carries an activity, of any type, is also passed to HeartManager;
        // events built without an activity are not.
        if(lifecycleBean.activity != null){
            HeartManager.instance().activityLife(lifecycleBean);
        }
    }

    //保存支付信息
    private CreateOrderReqBean createOrderReqBean;
    /**
     * Together with createOrderReqBean, holds the pending order from payment until paymentSuccess
     * or paymentFail resets both. A second payment before either callback overwrites them.
     */
    private String paymentMoney = null;

    @Override
    public void payment(PayParameterInfo payParameterInfo, CreateOrderReqBean createOrderReqBean, PayResultListener payResultListener) {
        this.createOrderReqBean = createOrderReqBean;
        this.paymentMoney = payParameterInfo.getAmount();

        // The amount string goes to UCPayManager as given, together with the order request and the
        // caller's payResultListener.
        UCPayManager.instance().channelCreateOrder(payParameterInfo.getAmount(),createOrderReqBean,payResultListener);
    }

    @Override
    public void paymentSuccess() {
        if ((this.createOrderReqBean != null) && (!TextUtils.isEmpty(this.paymentMoney))) {
        }
        // Once both fields are cleared, a later success or failure callback without a new payment
        // finds nothing pending.
        this.createOrderReqBean = null;
        this.paymentMoney = null;
    }

    @Override
    public void paymentFail() {
        this.createOrderReqBean = null;
        this.paymentMoney = null;
    }

    /**
     * Copies string entries into a JSONObject and returns null for a null or empty map. Any entry
     * whose key or value is null or empty is skipped, so {a=1, b=""} gives {"a":"1"}.
     */
    private JSONObject mapToJson(Map<String, String> info) {

        if ((info == null) || (info.size() <= 0)) {
            return null;
        }

        JSONObject jo = new JSONObject();

        Set<String> keySet = info.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = info.get(key);
            if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
                try {
                    jo.put(key, value);
                } catch (JSONException e) {
                    // The JSONException is rethrown unchecked, so the method declares no checked
                    // exception.
                    throw new RuntimeException(e);
                }
            }
        }

        return jo;
    }
}
