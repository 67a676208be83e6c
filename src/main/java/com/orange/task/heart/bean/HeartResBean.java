package com.orange.task.heart.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 心跳结果
 */
public class HeartResBean extends BaseResultBody {
}
