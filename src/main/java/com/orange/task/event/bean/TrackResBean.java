package com.orange.task.event.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 事件上报结果
 */
public class TrackResBean extends BaseResultBody {
}
