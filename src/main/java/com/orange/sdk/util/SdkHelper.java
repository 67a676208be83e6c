/*
 * Static and instance helpers that copy role data, build order requests, show the exit
 * confirmation, and send one-shot HTTP reports for GPC info, role login and tracked events. Each
 * network call builds a request bean, serialises it with toJson and passes it to the matching
 * request object along with a callback. The GPC and track callbacks ignore the response.
 * exitDialogShowing is the only shared state; showSdkExitDialog and its dismiss listener write it.
 */
package com.orange.sdk.util;

import android.text.TextUtils;

import com.orange.core.bean.PayParameterInfo;
import com.orange.core.bean.RoleInfo;
import com.orange.core.bean.RoleType;
import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.utils.ContextUtil;
import com.orange.http.HttpCallback;
import com.orange.task.advert.UpLoginRequest;
import com.orange.task.advert.bean.UpLoginReqBean;
import com.orange.task.advert.bean.UpLoginResBean;
import com.orange.task.event.TrackEventRequest;
import com.orange.task.event.bean.TrackReqBean;
import com.orange.task.event.bean.TrackResBean;
import com.orange.task.login.bean.LoginResBean;
import com.orange.task.pay.GpcRequest;
import com.orange.task.pay.bean.CreateOrderReqBean;
import com.orange.task.pay.bean.GpcReqBean;
import com.orange.task.pay.bean.GpcResBean;
import com.orange.view.alert.UIAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkHelper {

    /**
     * True while the exit dialog is up. It is set from show()'s return value and cleared by the
     * dialog's dismiss listener, and because it is public, other code can read it before opening
     * another dialog.
     */
    public static AtomicBoolean exitDialogShowing = new AtomicBoolean(false);

    /**
     * Builds a fresh RoleInfo from the listed fields of oldRoleInfo. The role type is not among
     * them, so the copy keeps whatever type the builder sets by default.
     */
    public static synchronized RoleInfo buildNewRoleInfo(RoleInfo oldRoleInfo) {
        return new RoleInfo.Builder()
                .platformUId(oldRoleInfo.getPlatformUId())
                .loginTime(oldRoleInfo.getLoginTime())
                .logoutTime(oldRoleInfo.getLogoutTime())
                .onlineTime(oldRoleInfo.getOnlineTime())
                .serverId(oldRoleInfo.getServerId())
                .serverName(oldRoleInfo.getServerName())
                .serverCTime(oldRoleInfo.getServerCTime())
                .roleId(oldRoleInfo.getRoleId())
                .roleName(oldRoleInfo.getRoleName())
                .roleLevel(oldRoleInfo.getRoleLevel())
                .roleGender(oldRoleInfo.getRoleGender())
                .roleExp(oldRoleInfo.getRoleExp())
                .roleCTime(oldRoleInfo.getRoleCTime())
                .vipLevel(oldRoleInfo.getVipLevel())
                .professionId(oldRoleInfo.getProfessionId())
                .professionName(oldRoleInfo.getProfessionName())
                .professionRoleId(oldRoleInfo.getProfessionRoleId())
                .professionRoleName(oldRoleInfo.getProfessionRoleName())
                .zoneId(oldRoleInfo.getZoneId())
                .zoneName(oldRoleInfo.getZoneName())
                .guildId(oldRoleInfo.getGuildId())
                .guildName(oldRoleInfo.getGuildName())
                .guildLevel(oldRoleInfo.getGuildLevel())
                .guildRoleId(oldRoleInfo.getGuildRoleId())
                .guildRoleName(oldRoleInfo.getGuildRoleName())
                .balanceId(oldRoleInfo.getBalanceId())
                .battleStrength(oldRoleInfo.getBattleStrength())
                .roleBalance(oldRoleInfo.getRoleBalance())
                .roleBalanceName(oldRoleInfo.getRoleBalanceName())
                .roleFriendList(oldRoleInfo.getRoleFriendList())
                .build();
    }

    /**
     * Maps the game's pay info and the caller's uid, server and role values onto a new order
     * request. Only these ten fields are set here.
     */
    public static synchronized CreateOrderReqBean createOrder(PayParameterInfo payInfo, String uid, String pay_server, String server_name, String roleid, String rolename) {
        CreateOrderReqBean orderReqBean = new CreateOrderReqBean();
        orderReqBean.uid = uid;
        orderReqBean.gameOrderId = payInfo.getGameOrderId();                     // 游戏订单号
        orderReqBean.productid = payInfo.getProductCode();                      // 商品编号
        orderReqBean.product_name = payInfo.getProductName();                   // 商品名称
        orderReqBean.product_desc = payInfo.getProductDesc();                   // 商品描述
        orderReqBean.pay_server = pay_server;                   // 区服ID
        orderReqBean.server_name = server_name;                   // 区服名称
        orderReqBean.roleid = roleid;                   // 角色ID
        orderReqBean.rolename =rolename;                   // 角色名称
        orderReqBean.game_ext = payInfo.getGameExt();                      // 游戏扩展消息
        return orderReqBean;
    }

    public static void sdkGpc() {
        String appGpcInfo;
        // The request body is a default GpcReqBean serialised as JSON, and the result is received
        // and discarded.
        GpcReqBean postInfo = new GpcReqBean();
        appGpcInfo = postInfo.toJson();
        GpcRequest gpcRequest = new GpcRequest();
        gpcRequest.requestHttpRequest(appGpcInfo, new HttpCallback<GpcResBean>() {
            @Override
            public void requestResult(GpcResBean gpcResBean) {
            }
        });
    }

    public static synchronized void showSdkExitDialog() {
        // The buttons are wired crosswise. The submit slot shows the exit_cancel text with no
        // listener, while the cancel slot shows exit_submit and quits through
        // ContextUtil.exitGame.
        boolean isShow = new UIAlertDialog.Builder()
                .setMessage(ResourceUtil.findStringByName("exit_message"))
                .setSubmitClickListener(ResourceUtil.findStringByName("exit_cancel"),null)
                .setCancelClickListener(ResourceUtil.findStringByName("exit_submit"), new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog dialog) {
                        ContextUtil.exitGame();
                        return true;
                    }
                })
                .setDismissListener(new UIAlertDialog.DialogDismissListener() {
                    @Override
                    public void dialogDismiss() {
                        exitDialogShowing.set(false);
                    }
                })
                .build()
                .show(ContextUtil.getCurrentActivity());
        // Records whether show() reported the dialog as displayed on the current activity.
        exitDialogShowing.set(isShow);
    }

    /**
     * Reports a role login only when a login result exists and the role type is LOGIN_SERVER;
     * otherwise it returns without sending.
     */
    public void sdkRoleEventReport(final String TAG, LoginResBean loginResBean, RoleInfo roleInfo) {
        if (null == loginResBean ) {
            return;
        }
        if (roleInfo.getRoleType() != RoleType.LOGIN_SERVER ) {
            return;
        }
        LogUtils.v(TAG + "上报，即将开始");
        UpLoginReqBean upLoginBean = new UpLoginReqBean();
        upLoginBean.uid = loginResBean.userid;			// 用户id
        // The level is sent as a decimal string, e.g. 35 becomes "35".
        upLoginBean.level = Integer.toString(roleInfo.getRoleLevel());							// 角色等级
        // An empty or null role id becomes "0". An empty name becomes "default"; otherwise the
        // URL-encoded name is sent.
        upLoginBean.roleid = TextUtils.isEmpty(roleInfo.getRoleId())? "0" : roleInfo.getRoleId();								// 角色id
        upLoginBean.rolename = TextUtils.isEmpty(roleInfo.getRoleName())? "default" : roleInfo.getRoleNameURLEncode();						// 角色名称
        upLoginBean.sid = roleInfo.getServerId();							// 游戏区服id
        UpLoginRequest upLogin = new UpLoginRequest();
        upLogin.requestHttpRequest(upLoginBean.toJson(), new HttpCallback<UpLoginResBean>() {
            @Override
            public void requestResult(UpLoginResBean result) {
                // The response only produces a log line; its contents are not checked.
                LogUtils.v(TAG + "上报成功");
            }
        });

    }

    /**
     * Drops events with an empty name. When roleInfo is given, serverId and roleId are added only
     * if non-empty and roleLevel is always added, with a map created first if extData is null.
     */
    public void trackEvent(String uid, String eventName, Map<String, String> extData, RoleInfo roleInfo) {
        if (TextUtils.isEmpty(eventName)) {
            LogUtils.v("埋点上报失败，eventName为空");
            return;
        }
        if (null != roleInfo) {
            if (null == extData) {
                // A passed-in map is not copied, so the caller's own map receives these keys.
                // Example: server "s1", an empty role id and level 12 add serverId=s1 and
                // roleLevel=12.
                extData = new HashMap<>();
            }
            if (!TextUtils.isEmpty(roleInfo.getServerId())) {
                extData.put("serverId", roleInfo.getServerId());
            }
            if (!TextUtils.isEmpty(roleInfo.getRoleId())) {
                extData.put("roleId", roleInfo.getRoleId());
            }
            extData.put("roleLevel", Integer.toString(roleInfo.getRoleLevel()));
        }
        TrackReqBean eventPostInfo = new TrackReqBean();
        eventPostInfo.uid = uid;
        eventPostInfo.eventName = eventName;
        // extData stays null when both the argument and roleInfo are null.
        eventPostInfo.extData = extData;

        TrackEventRequest trackEventRequest = new TrackEventRequest();
        trackEventRequest.requestHttpRequest(eventPostInfo.toJson(), new HttpCallback<TrackResBean>() {
            @Override
            public void requestResult(TrackResBean trackResBean) {
            }
        });
    }
}
