/*
 * Holds the status code and message fields that the response beans extend.
 */
package com.orange.core.bean;

/**
 * 接口返回的公共字段，200为成功
 */
public class BaseResultBody {
    public int code;

    public String message;
}
