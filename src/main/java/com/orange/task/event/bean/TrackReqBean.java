/*
 * Event report body: user id, event name, and a string-to-string map of extra data.
 */
package com.orange.task.event.bean;

import java.util.Map;

import com.orange.core.bean.BaseRequestBody;

/**
 * 事件上报
 */
public class TrackReqBean extends BaseRequestBody {
    public String uid;
    public String eventName;
    public Map<String, String> extData;
}
