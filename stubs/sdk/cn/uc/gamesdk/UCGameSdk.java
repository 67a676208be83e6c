// Stand-in for the UC game SDK (not served by any registry): see README, "Stand-ins".
// It answers each call with the event the game's receiver expects, on the main thread, and prints
// what it received. As a billing stand-in it never takes money: pay only closes the payment page.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {

    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private static final String[] PAY_PARAMS = {"amount", "cpOrderId", "accountId", "signType", "sign"};

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private SDKParams roleData;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        received("initSdk", params);
        requireActivity(activity);
        initialized = true;
        post(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        received("login", params);
        requireReady(activity);
        // No login screen is shown: a made-up account id is posted at once, where the UC SDK waits
        // for the player to log in.
        post(4, "uc-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        received("logout", params);
        requireReady(activity);
        post(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        received("exit", params);
        requireReady(activity);
        post(15);
    }

    /**
     * Checks the order's parameters, then reports the payment page closed without payment.
     */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        received("pay", params);
        requireReady(activity);
        for (String key : PAY_PARAMS) {
            Object value = params == null ? null : params.get(key);
            if (value == null || value.toString().isEmpty()) {
                throw new IllegalArgumentException(key + " is missing");
            }
        }
        post(8, new OrderInfo(params.get("cpOrderId").toString(), Float.parseFloat(params.get("amount").toString()), 0, ""));
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        received("submitRoleData", params);
        requireReady(activity);
        roleData = params;
    }

    /** The role data of the latest submitRoleData. */
    public SDKParams getRoleData() {
        return roleData;
    }

    private void requireActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void requireReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        requireActivity(activity);
        if (!initialized) {
            throw new AliNotInitException();
        }
    }

    private void received(String call, SDKParams params) {
        System.out.println("[UC stand-in] " + call + (params == null ? "" : " " + params));
    }

    private void post(final int event, final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event, args);
            }
        });
    }

    private void deliver(int event, Object[] args) {
        List<SDKEventReceiver> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers);
        }
        for (SDKEventReceiver receiver : targets) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                Object[] callArgs = new Object[method.getParameterCount()];
                System.arraycopy(args, 0, callArgs, 0, Math.min(args.length, callArgs.length));
                try {
                    method.setAccessible(true);
                    method.invoke(receiver, callArgs);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("event " + event + " failed", e);
                }
            }
        }
    }
}
