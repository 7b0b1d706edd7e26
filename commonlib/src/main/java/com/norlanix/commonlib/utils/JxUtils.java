/*
 * Wraps one shared Gson: jsonToBean parses and turns Gson's unchecked JsonSyntaxException into the
 * checked MalformedJsonException, and setJsonString serializes.
 */
package com.norlanix.commonlib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

/**
 * Gson 解析工具
 */
public class JxUtils {

    private static final Gson GSON = new Gson();

    /**
     * json 转实体类，json格式错误时抛出MalformedJsonException
     */
    public static <T> T jsonToBean(String json, Class<T> c) throws MalformedJsonException {
        try {
            return GSON.fromJson(json, c);
        } catch (JsonSyntaxException e) {
            // The Gson message is kept and the original exception is attached as the cause, so
            // callers catching the checked type still see the underlying error.
            MalformedJsonException exception = new MalformedJsonException(e.getMessage());
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * 实体类转 json
     */
    public static String setJsonString(Object o) {
        return GSON.toJson(o);
    }
}
