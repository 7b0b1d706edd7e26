/*
 * Wraps the app's default SharedPreferences in a singleton that init must create before
 * getInstance is used. One SharedPreferences and one Editor are taken once and shared by every
 * call. Each type has a put_a that writes with apply and returns at once, and a put_c that writes
 * with commit and reports success; getters without a default use a fixed one.
 */
package com.norlanix.yarwardlib.toolkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * <pre>
 *     desc  : 数据存储，封装SP工具
 * </pre>
 */
public class SPTool {

    private SharedPreferences sp;
    /**
     * Each call finishes its edit with apply or commit right away, so no change is left pending on
     * this shared editor.
     */
    private SharedPreferences.Editor editor;

    private SPTool(SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        this.sp = sharedPreferences;
        this.editor = editor;
    }

    private static volatile SPTool sInstance = null;

    /**
     * Double-checked locking on the volatile sInstance builds it once; later calls ignore the
     * context and return the first instance.
     */
    public static SPTool init(Context context) {
        if (sInstance == null) {
            synchronized (SPTool.class) {
                if (sInstance == null) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    sInstance = new SPTool(sharedPreferences, editor);
                }
            }
        }
        return sInstance;
    }

    /**
     * Throws instead of creating an instance, because no context is available here.
     */
    public static SPTool getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("have not init SPTool. Suggest to init it in the Application. ");
        }
        return sInstance;
    }

    /**
     * SharedPreferences 类提供了一种持久存储和共享的功能
     * SharedPreferences 类让应用能够以键值对的形式持久存储键的原始数据类型（String, int, float, boolean, long）
     */

    /**
     * 以下是采用apply添加数据
     */
    public void put_a(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no result.
        editor.putString(key, value).apply();
    }

    /**
     * 以下是采用commit添加数据
     */
    public boolean put_c(String key, String value) {
        // commit writes on the calling thread and returns false if the write failed.
        return editor.putString(key, value).commit();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void put_a(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public boolean put_c(String key, int value) {
        return editor.putInt(key, value).commit();
    }

    public int getInt(String key) {
        // A missing key gives -1, so a stored -1 looks the same as an absent key; contains can
        // tell them apart.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void put_a(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public boolean put_c(String key, long value) {
        return editor.putLong(key, value).commit();
    }

    public long getLong(String key) {
        return getLong(key, -1);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void put_a(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public boolean put_c(String key, float value) {
        return editor.putFloat(key, value).commit();
    }

    public float getFloat(String key) {
        return getFloat(key, -1);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public void put_a(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean put_c(String key, boolean value) {
        return editor.putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public void remove(String key) {
        // Removal and clearing use apply, so they return before the change reaches disk.
        editor.remove(key).apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void clear() {
        editor.clear().apply();
    }
}
