package com.orange.task.pay.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * Gpc结果
 */
public class GpcResBean extends BaseResultBody {
}
