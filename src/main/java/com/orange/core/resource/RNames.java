/*
 * Collects the string keys under which app resources and settings are looked up, for vendor SDKs,
 * payment, ICP display, network and exit dialogs, and game identifiers. Each value, not the field
 * name, is the key that must match the resource. The two do not always line up: several values are
 * camelCase or use a different prefix. Changing a value means changing the resource name it refers
 * to.
 */
package com.orange.core.resource;

public class RNames {
    /**
     * 华为移动服务ApiKey
     */
    public static final String HMS_APIKEY = "hms_apikey";
    /**
     * 华为移动服务AppId
     */
    public static final String HMS_APPID = "hms_appid";

    /**
     * 华为移动服务CPID
     */
    public static final String HMS_CPID = "hms_cpid";

    /**
     * 华为移动服务ClientId
     */
    public static final String HMS_CLIENTID = "hms_clientid";

    /**
     * 华为移动服务ClientSecret
     */
    public static final String HMS_CLIENTSECRET = "hms_clientsecret";


    /**
     * 华为移动服务ProductID
     */
    public static final String HMS_PRODUCTID = "hms_productid";

    /**
     * 荣耀AppId
     */
    public static final String HONOR_APPID = "hihonor_appid";

    /**
     * 荣耀CPID
     */
    public static final String HONOR_CPID = "hihonor_cpid";

    /**
     * 荣耀支付沙盒模式
     */
    public static final String HONOR_SANBOX = "hihonor_sanbox";

    /**
     * 白色透明颜色
     */
    public static final String C_WHITE_TRANSPARENT = "color_white_transparent";

    /**
     * ICP文字颜色
     */
    public static final String S_ICP_TXTCOLOR = "icp_txtcolor";

    //默认渠道id
    public static final String LD_CHANNELID = "ld_channelid";
    //游戏唯一ID
    public static final String LD_GAMEID = "ld_gameid";
    //游戏key
    public static final String LD_APPKEY = "ld_appkey";

    //分包渠道
    public static final String LD_SUNCHANNEL = "ld_sunchannel";

    //初始化广告aid
    public static final String INIT_ADID = "lysoft_aid";

    /**
     * 小米AppId和AppKey
     */
    public static final String XM_APPID = "xiaomi_appid";
    /**
     * Shares the doc comment above with XM_APPID. Its value is the key for the app key.
     */
    public static final String XM_APPKEY = "xiaomi_appkey";

    /**
     * 百度安全渠道号
     */
    public static final String TAG_BAIDU_CHANNEL = "baidu_channel";
    /**
     * 百度APPID
     */
    public static final String S_BAIDU_APPID = "baidu_appid";
    /**
     * 百度SECERTKEY
     */
    public static final String S_BAIDU_SECERTKEY = "baidu_secretkey";

    /**
     * Undocumented key; its value mirrors the field name in lower case.
     */
    public static final String S_ALLOW_SDKICP = "allow_sdkicp";

    /**
     * 网络设置
     */
    public static final String S_INIT_WIFISETTING = "init_wifisetting";
    /**
     * These two keys carry the init_ prefix like the network setting key above. That doc comment
     * covers only S_INIT_WIFISETTING.
     */
    public static final String S_INIT_TRYAGAIN = "init_tryagain";
    public static final String S_INIT_ERRORMESSAGE = "init_errormessage";

    /**
     * 离线安装错误提示
     */
    public static final String S_NOFOUND_APP = "nofound_app";
    /**
     * This key and the two after it belong with the offline-install prompt above, alongside
     * S_NOFOUND_APP.
     */
    public static final String S_NOFOUND_ALIPAY = "nofound_alipay";
    public static final String S_INSTALL_NOW = "install_now";
    public static final String S_CANCEL = "cancel";

    /**
     * The field says DOMAIN_NAME but the key is "domainAddress", so search by the value when
     * tracing usages.
     */
    public static final String S_DOMAIN_NAME = "domainAddress";

    public static final String S_QUICK_APPCODE = "quick_appcode";
    public static final String S_QUICK_APPKEY = "quick_appkey";

    /**
     * From here on, keys mix styles, such as "os_buglyId", "useCutout" and "gameCode". Each must
     * be copied exactly as written.
     */
    public static final String S_BUGLY_ID="os_buglyId";
    public static final String S_EXIT_MESSAGE="exit_message";
    public static final String S_EXIT_SUBMIT="exit_submit";
    public static final String S_EXIT_CANCEL="exit_cancel";
    public static final String USE_CUTOUT="useCutout";
    public static final String S_GAME_CODE="gameCode";

    public static final String OPPO_APPKEY="oppo_appkey";
    public static final String OPPO_APPSECERT="oppo_appsecert";

    public static final String MZ_APPID="mz_appid";
    public static final String MZ_APPKEY="mz_appkey";

    /**
     * The field is UC_APPID but the key is "ucNGAppid".
     */
    public static final String UC_APPID = "ucNGAppid";

    public static final String UC_SIGNKEY = "ucSignKey";

    /**
     * Key is camelCase plus underscore, "vivoPay_appkey", unlike VIVO_APPID below.
     */
    public static final String VIVO_PAYAPPKEY = "vivoPay_appkey";

    /**
     * 应用宝
     */
    public static final String YYB_APPKEY = "yyb_appKey";
    /**
     * These two keys drop the yyb_ prefix despite the field names. The QQ key ends in "_scheme".
     */
    public static final String YYB_WXAPPID = "wx_appid";
    public static final String YYB_QQAPPID = "qq_appid_scheme";
    public static final String YYB_ZONEID = "yyb_zoneId";

    public static final String LENOVO_APPID = "lenovo_appid";
    public static final String LENOVO_TOKEN = "lenovo_token";
    /**
     * The field prefix MM does not match the key "mumu_appid".
     */
    public static final String MM_APPID = "mumu_appid";
    public static final String VIVO_APPID = "vivo_appid";
}
