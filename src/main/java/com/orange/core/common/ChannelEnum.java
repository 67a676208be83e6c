/*
 * Pairs each payment or store channel constant with a name string and a code string, read back
 * through two getters. Nothing here maps a string back to a constant, so callers go from constant
 * to value only.
 */
package com.orange.core.common;

public enum ChannelEnum {
    /**
     * The names alipay and wxpay are each used by two constants, so a name alone does not pick one
     * constant; the code differs for every constant.
     */
    ALI_GW     ("alipay","S00003"),
    WX_GW      ("wxpay","S00004"),
    ALI_NP     ("alipay","S00006"),
    WX_NP      ("wxpay","S00005"),
    DOUYIN     ("douyin","S00007"),
    XIAOMI     ("xiaomi","S00008"),
    VIVO       ("vivo","S00009"),
    OPPO       ("oppo","S00010"),
    UC         ("uc","S00011"),
    HONOR      ("honor","S00012"),
    HMS        ("huawei","S00013"),
    QUICK      ("quick","S00014"),
    YYB        ("yyb","S00015"),
    MUMU       ("mumu","S00016"),
    LEIDIAN    ("leidian","S00017"),
    LENOVO     ("lenovo","S00018"),
    MEIZU      ("meizu","S00019"),
    /**
     * Fallback constant with code "0"; nothing in this enum selects it automatically.
     */
    UNKNOW     ("unknow", "0");

    private String channelName;
    private String channelCode;

    ChannelEnum(String channelName, String channelCode) {
        this.channelName = channelName;
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelName(){
        return channelName;
    }
}
