package com.orange.task.advert.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 角色登录区服上报结果
 */
public class UpLoginResBean extends BaseResultBody {
}
