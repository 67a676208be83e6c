/*
 * Activation response adding an icp string to the common code and message.
 */
package com.orange.task.init.bean;

import com.orange.core.bean.BaseResultBody;

/**
 * 激活结果，icp为备案号
 */
public class LogActivateResBean extends BaseResultBody {
    public String icp;
}
