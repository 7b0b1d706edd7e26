/*
 * Keeps the remembered accounts as one Gson JSON string in its own static SharedPreferences file,
 * set by getInstance, which must run first. Every change reads the whole list, edits it in memory
 * and writes it back with apply, so concurrent changes overwrite one another and the last write
 * wins.
 */
package com.norlanix.yanglaoscreen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlanix.yanglaoscreen.bean.UserInfo;
import com.norlanix.yanglaoscreen.constant.UserConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembered login accounts (file "countList", key UserConstant.COUNTLIST), newest first, at most
 * UserConstant.COUNT of them.
 */
public class SharedPreferencesUtil2 {

    private static SharedPreferencesUtil2 instance;
    private static SharedPreferences sp;
    private static final Gson gson = new Gson();

    public static SharedPreferencesUtil2 getInstance(Context context, String fileName) {
        sp = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (instance == null) {
            instance = new SharedPreferencesUtil2();
        }
        return instance;
    }

    /**
     * 获取账号列表, never null.
     */
    public static List<UserInfo> getListData() {
        String json = sp.getString(UserConstant.COUNTLIST, null);
        List<UserInfo> list = json == null ? null : gson.fromJson(json, new TypeToken<List<UserInfo>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 保存账号: the account moves to the front; its password is kept only when remember is true.
     */
    public static void putListData(UserInfo userInfo, boolean remember) {
        List<UserInfo> list = getListData();
        // Removing the name first prevents duplicates, so an existing account moves to the front
        // instead of appearing twice.
        removeName(list, userInfo.getName());
        // A new UserInfo is stored, so the caller's object is left unchanged. With remember false,
        // the name is saved with an empty password.
        list.add(0, new UserInfo(userInfo.getName(), remember ? userInfo.getPass() : ""));
        // Trims from the end, where the oldest entries are; a list one over COUNT loses its last
        // entry.
        while (list.size() > UserConstant.COUNT) {
            list.remove(list.size() - 1);
        }
        sp.edit().putString(UserConstant.COUNTLIST, gson.toJson(list)).apply();
    }

    /**
     * 删除账号
     */
    public static void deleteListData(String name) {
        List<UserInfo> list = getListData();
        removeName(list, name);
        sp.edit().putString(UserConstant.COUNTLIST, gson.toJson(list)).apply();
    }

    private static void removeName(List<UserInfo> list, String name) {
        // Walks backwards so that removing index i does not shift entries still to be checked, and
        // every entry with that name is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getName().equals(name)) {
                list.remove(i);
            }
        }
    }

    public static boolean clean() {
        // commit clears the whole accounts file synchronously and returns whether the write
        // succeeded.
        return sp.edit().clear().commit();
    }
}
