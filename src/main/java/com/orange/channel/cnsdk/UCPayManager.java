/*
 * Creates a game-server order, opens the UC SDK pay page with it, and reports the verified outcome
 * to the game's PayResultListener. channelCreateOrder asks the server for an order, and on success
 * ucPay records it as curOrderId and calls the SDK. When the pay page closes, UCManager calls
 * checkPayStatus, which runs paySuccess or payFail on the UI thread depending on the server's
 * answer. Shared state ties these together: orderList maps platform order ids to game order ids,
 * only the current order reaches the listener, and isPaying blocks repeat requests.
 */
package com.orange.channel.cnsdk;

import android.text.TextUtils;
import android.widget.Toast;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.orange.channel.entity.GameChannelEntity;
import com.orange.core.common.ChannelEnum;
import com.orange.core.log.LogUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.GsonUtil;
import com.orange.core.utils.RunnableHandler;
import com.orange.http.HttpCallback;
import com.orange.sdk.listener.PayResultListener;
import com.orange.task.pay.CreateOrderRequest;
import com.orange.task.pay.VerifyOrderRequest;
import com.orange.task.pay.bean.CreateOrderReqBean;
import com.orange.task.pay.bean.CreateOrderResBean;
import com.orange.task.pay.bean.VerifyOrderReqBean;
import com.orange.task.pay.bean.VerifyOrderResBean;
import com.orange.view.alert.UIAlertDialog;
import com.orange.view.loading.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class UCPayManager {
    /**
     * Set when an order is requested and cleared by a 3 s timer or by any result with a platform
     * id, so taps within 3 s of each other are ignored.
     */
    private AtomicBoolean isPaying = new AtomicBoolean(false);
    private String accountId;
    /**
     * Maps each platform order id to the game's order id, so a verify result that carries no game
     * id can still report one.
     */
    private Map<String, String> orderList = new HashMap<>();
    /**
     * Only a result whose platform id equals this field reaches payListener; it is cleared once
     * that result is handled.
     */
    private String curOrderId;
    private PayResultListener payListener;

    public static UCPayManager instance() {
        return UCPayManager.SDKManagerHolder.getInstance();
    }

    /**
     * Worked case: ucPay records P1→G1, then verification calls paySuccess("P1", null). The map
     * lookup gives G1, the listener receives ("P1", "G1") because P1 is current, and then
     * curOrderId is cleared.
     */
    private void paySuccess(final String platformOrderId, final String rawOrderId) {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LoadingDialog.isShowing()) {
                    LoadingDialog.hiddenDialog();
                }
                // Without a platform id nothing can be matched, so only the loading dialog is
                // hidden.
                if (TextUtils.isEmpty(platformOrderId)) {
                    return;
                }
                isPaying.set(false);
                String orderId = rawOrderId;
                if (TextUtils.isEmpty(orderId)) {
                    orderId = orderList.remove(platformOrderId);
                }
                orderList.remove(platformOrderId);
                if (platformOrderId.equals(curOrderId)) {
                    if (payListener != null) {
                        payListener.paymentSuccess(platformOrderId, orderId);
                    }
                }
                if (platformOrderId.equals(curOrderId)) {
                    curOrderId = null;
                }
            }
        });

    }

    /**
     * Empty callbackInfo and notifyUrl become null; the other values are passed through unchanged.
     */
    private SDKParams getSdkParams(String callbackInfo, String notifyUrl, String amount, String orderId, String userId, String signType, String sign) {
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("callbackInfo", TextUtils.isEmpty(callbackInfo) ? null : callbackInfo);
        sdkParams.put("notifyUrl", TextUtils.isEmpty(notifyUrl) ? null : notifyUrl);
        sdkParams.put("amount", amount);
        sdkParams.put("cpOrderId", orderId);
        sdkParams.put("accountId", userId);
        sdkParams.put("signType",signType);
        sdkParams.put("sign",sign);
        return sdkParams;
    }

    private String getErrorMessage(Throwable throwable) {
        if (throwable.getMessage() == null) {
            return "未知异常";
        } else {
            return throwable.getMessage();
        }
    }

    private void ucPay(String amount, String platformOrderId, String rawOrderId, String orderId, String userId, String signType, String sign, String callbackInfo, String notifyUrl) {
        // The order is recorded before the SDK call, so a synchronous failure reaching payFail
        // still matches curOrderId.
        curOrderId = platformOrderId;
        orderList.put(platformOrderId, rawOrderId);
        // orderId here is the server's cpOrderId, which differs from rawOrderId, the game's own
        // order id.
        SDKParams sdkParams = getSdkParams(callbackInfo, notifyUrl, amount, orderId, userId, signType, sign);
        LogUtils.e("SdkParams>" + GsonUtil.getInstance().toJson(sdkParams));
        try {
            UCGameSdk.defaultSdk().pay(ContextUtil.getGameActivity(), sdkParams);
        } catch (IllegalArgumentException e) {
            payFail(platformOrderId, rawOrderId, false, "支付参数出现异常无法支付:" + getErrorMessage(e));
        } catch (AliLackActivityException e) {
            payFail(platformOrderId, rawOrderId, false, "初始化出现异常无法支付");
            e.printStackTrace();
        } catch (AliNotInitException e) {
            payFail(platformOrderId, rawOrderId, false, "页面出现异常无法支付");
        } catch (Throwable e) {
            payFail(platformOrderId, rawOrderId, false, "支付失败：" + getErrorMessage(e));
        }
    }

    public void channelCreateOrder(String extra, final CreateOrderReqBean reqBean, PayResultListener payResultListener) {
        // The listener is replaced even when the request is then ignored because a payment is in
        // progress.
        this.payListener = payResultListener;
        if (isPaying.get()) {
            return;
        }
        isPaying.set(true);
        // This timer runs regardless of outcome, so the guard lapses after 3 s even if the server
        // has not answered.
        RunnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isPaying.set(false);
            }
        }, 3000L);
        // Clearing these means results for earlier orders can no longer reach the listener.
        curOrderId = null;
        orderList.clear();
        // Without the account id set by UCManager's login, no order is created. The dialog offers
        // logout via logoutCallGame, and isPaying stays set until the timer.
        if (TextUtils.isEmpty(accountId)) {
            new UIAlertDialog.Builder().setMessage("账号检测异常，请重新登录后重试").setSubmitClickListener("重新登录", new UIAlertDialog.DialogItemClickListener() {
                @Override
                public boolean onClick(UIAlertDialog uiAlertDialog) {
                    GameChannelEntity.getInstance().logoutCallGame();
                    return true;
                }
            }).setCancelClickListener("取消", new UIAlertDialog.DialogItemClickListener() {
                @Override
                public boolean onClick(UIAlertDialog uiAlertDialog) {
                    return true;
                }
            }).build().show(ContextUtil.getGameActivity());
            return;
        }
        ChannelEnum ce = ChannelEnum.UC;
        reqBean.pay_type = ce.getChannelName();
        reqBean.ptid = ce.getChannelCode();
        reqBean.accountId = accountId;
        new CreateOrderRequest().requestHttpRequest(reqBean.toJson(), new HttpCallback<CreateOrderResBean>() {
            @Override
            public void requestResult(CreateOrderResBean bean) {
                if (bean.code == 200) {
                    ucPay(bean.amount, bean.platformOrderId, reqBean.gameOrderId, bean.cpOrderId, bean.accountId, bean.signType, bean.sign, bean.callbackInfo, bean.notify_url);
                } else {
                    // With a null platform id, payFail only hides the loading dialog, so the game
                    // is not notified and no toast appears.
                    payFail(null, reqBean.gameOrderId, false, bean.message);
                }
            }
        });
    }

    /**
     * Runs on the UI thread. With a platform id, it clears isPaying and the map entry, recovers
     * the game order id from the map when rawOrderId is empty, and clears curOrderId when the ids
     * match. It then shows errorMsg as a toast.
     */
    public void payFail(final String platformOrderId, final String rawOrderId, final boolean repeat, final String errorMsg) {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LoadingDialog.isShowing()) {
                    LoadingDialog.hiddenDialog();
                }
                if (TextUtils.isEmpty(platformOrderId)) {
                    return;
                }
                isPaying.set(false);
                String orderId = rawOrderId;
                if (TextUtils.isEmpty(orderId)) {
                    orderId = orderList.remove(platformOrderId);
                }
                orderList.remove(platformOrderId);
                // The listener is told only when a game order id is known and the order is still
                // the current one.
                if (!TextUtils.isEmpty(orderId)) {
                    if (platformOrderId.equals(curOrderId)) {
                        if (payListener != null) {
                            payListener.paymentFail(platformOrderId, orderId, repeat);
                        }
                    }
                }
                if (platformOrderId.equals(curOrderId)) {
                    curOrderId = null;
                }
                try {
                    Toast.makeText(ContextUtil.getGameActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
        });
    }

    public void checkPayStatus(final String orderId, final boolean initiative) {
        VerifyOrderReqBean bean = new VerifyOrderReqBean();
        bean.platformOrderId = orderId;
        // Verifies the platform order with the server; the third argument passed to the request is
        // the negation of initiative. Code 200 goes to paySuccess and any other code to payFail,
        // both without a game order id, so orderList supplies it.
        new VerifyOrderRequest().requestHttpRequest(bean.toJson(), new HttpCallback<VerifyOrderResBean>() {
            @Override
            public void requestResult(VerifyOrderResBean result) {
                if (result.code == 200) {
                    paySuccess(orderId, null);
                } else {
                    payFail(orderId, null, false, result.message);
                }
            }
        }, !initiative);
    }

    public void setAccountId(String accountId) {
        // Set by UCManager after a successful server login; channelCreateOrder depends on it.
        this.accountId = accountId;
    }

    /**
     * Same holder idiom as UCManager: one instance, built when this class is first loaded.
     */
    public static class SDKManagerHolder {
        private static final UCPayManager SDKMANAGER = new UCPayManager();

        private SDKManagerHolder() {
        }

        public static UCPayManager getInstance() {
            return SDKMANAGER;
        }
    }
}
