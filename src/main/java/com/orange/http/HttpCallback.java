/*
 * Generic callback that hands a parsed result of type T to the caller.
 */
package com.orange.http;

/**
 * 请求结果回调，在主线程执行
 */
public interface HttpCallback<T> {
    void requestResult(T result);
}
