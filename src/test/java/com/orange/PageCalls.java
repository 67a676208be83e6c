/*
 * Builds fixed JSON strings for tests: a role report with a chosen action and level, and a payment
 * with a chosen order id and product code.
 */
package com.orange;

/** The JSON that the game page hands to sdkReport and sdkPay. */
public class PageCalls {

    /**
     * action and level go in as bare JSON numbers; every other field is fixed.
     */
    public static String role(int action, int level) {
        return "{\"action\":" + action + ",\"serverId\":\"s1\",\"serverName\":\"一区\",\"platformUId\":\"\",\"roleId\":\"r100\","
                + "\"roleName\":\"橙子 A\",\"roleLevel\":" + level + ",\"roleGender\":1,\"vipLevel\":0,\"professionId\":\"1\","
                + "\"professionName\":\"剑士\",\"zoneId\":\"z1\",\"zoneName\":\"东区\",\"roleCTime\":1700000000,\"loginTime\":1700000100,"
                + "\"guildId\":0,\"guildName\":\"\",\"guildRoleId\":\"\",\"guildRoleName\":\"\",\"balanceId\":0,\"roleBalance\":0,"
                + "\"roleBalanceName\":\"\",\"battleStrength\":100}";
    }

    /**
     * Ids are pasted in unescaped, so they must hold no quotes or backslashes; gameExt is "ext-"
     * plus the order id, so "o1" gives "ext-o1".
     */
    public static String pay(String gameOrderId, String productCode) {
        return "{\"amount\":\"6\",\"productCode\":\"" + productCode + "\",\"productName\":\"60钻石\",\"productDes\":\"60颗钻石\","
                + "\"gameOrderId\":\"" + gameOrderId + "\",\"gameExt\":\"ext-" + gameOrderId + "\"}";
    }
}
