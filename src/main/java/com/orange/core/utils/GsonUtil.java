/*
 * Holds one process-wide Gson, built lazily on the first getInstance() call with HTML escaping
 * turned off, and forwards JSON conversions to it.
 */
package com.orange.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtil {

    private static class GsonUtilHolder {
        private static final GsonUtil GSON_UTIL = new GsonUtil();
    }

    public static GsonUtil getInstance() {
        return GsonUtilHolder.GSON_UTIL;
    }

    private Gson gson;

    private GsonUtil() {
        GsonBuilder gb = new GsonBuilder();
        gb.disableHtmlEscaping();
        gson = gb.create();
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object src) {
        return getGson().toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT)
            throws JsonSyntaxException {
        try {
            // Any failure, including a type mismatch, is printed and rethrown as
            // JsonSyntaxException carrying only the message.
            return getGson().fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            throw new JsonSyntaxException(e.getMessage());
        }
    }

    public <T> T fromJson(String json, Type typeOfT)
            throws JsonSyntaxException {
        // Unlike the Class overload, exceptions from Gson pass through unchanged here.
        return getGson().fromJson(json, typeOfT);
    }
}
