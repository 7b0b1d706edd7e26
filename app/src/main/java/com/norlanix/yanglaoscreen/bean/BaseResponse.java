/*
 * Read-only reply envelope with no setters or constructor, so only deserialization fills it. T is
 * used by no field and only ties the reply to its observer type.
 */
package com.norlanix.yanglaoscreen.bean;

import com.google.gson.JsonElement;

/**
 * Server reply {status, desc, data}. data is kept as JSON (an object or an array, by call) for
 * the callers to read; a missing or JSON null data gives null.
 */
public class BaseResponse<T> {
    private int status;
    private String desc;
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public JsonElement getData() {
        return data == null || data.isJsonNull() ? null : data;
    }
}
