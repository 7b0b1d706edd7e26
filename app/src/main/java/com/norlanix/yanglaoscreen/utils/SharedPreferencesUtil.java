/*
 * Static wrapper over one SharedPreferences file held in a static field. Until getInstance runs,
 * sp is null and every other method throws NullPointerException. putData and getData choose the
 * SharedPreferences call by the runtime type of the value or the default. Lists and any other
 * objects go through Gson as JSON text.
 */
package com.norlanix.yanglaoscreen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's key-value store (file "appData"). getInstance must run first (YangLaoApplication.onCreate);
 * every other method is static and works on that file.
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil instance;
    private static SharedPreferences sp;
    private static final Gson gson = new Gson();

    public static SharedPreferencesUtil getInstance(Context context, String fileName) {
        // sp is replaced on every call, even when the instance already exists, so the last file
        // name passed applies to all static methods.
        sp = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /**
     * 存数据: String, Integer, Boolean, Long and Float are stored as they are, any other object as Gson JSON text.
     */
    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // A null value stores a null string, which SharedPreferences treats as removing the key.
        if (value == null || value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other objects, such as a Double or an Alarm, become JSON text, so they must be read
            // back with getData and a String default, then parsed.
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    /**
     * 取数据: read with the type of defValue; defValue itself when the key is missing.
     */
    public static Object getData(String key, Object defValue) {
        // The default's type chooses the getter, so it must match the stored type. For example,
        // getData(k, "") on a stored int 5 throws ClassCastException.
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A null default also ends up here and returns the stored string, or null if the key is
        // missing.
        return sp.getString(key, (String) defValue);
    }

    /**
     * 存List (Gson JSON)
     */
    public static <T> void putListData(String key, List<T> list) {
        sp.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * 取List: never null, empty when the key is missing.
     */
    public static <T> List<T> getListData(String key, Class<T> cls) {
        String json = sp.getString(key, null);
        // getParameterized builds List<cls> at run time, so elements come back as cls objects and
        // not as Gson's default maps.
        List<T> list = json == null ? null : gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        // Stored JSON text "null" also makes fromJson return null, which becomes an empty list.
        return list == null ? new ArrayList<>() : list;
    }

    public static void cleanValue(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * 清除全部数据, true when written.
     */
    public static boolean clean() {
        // commit writes synchronously and returns whether it succeeded, unlike apply used by the
        // other methods; every key of the current file is removed.
        return sp.edit().clear().commit();
    }
}
