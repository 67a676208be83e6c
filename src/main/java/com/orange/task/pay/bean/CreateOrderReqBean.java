/*
 * Order creation body: user and account ids, the game's order id, product id, name and
 * description, server and role details, extra game data, and payment type, all as strings.
 */
package com.orange.task.pay.bean;

import com.orange.core.bean.BaseRequestBody;

/**
 * 下单请求
 */
public class CreateOrderReqBean extends BaseRequestBody {
    public String uid;
    public String gameOrderId;
    public String productid;
    public String product_name;
    public String product_desc;
    public String pay_server;
    public String server_name;
    public String roleid;
    public String rolename;
    public String game_ext;
    public String pay_type;
    public String ptid;
    public String accountId;
}
