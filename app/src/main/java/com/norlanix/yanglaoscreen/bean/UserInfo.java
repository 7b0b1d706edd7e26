/*
 * Immutable name/password pair. SharedPreferencesUtil2 stores lists of it as JSON and matches
 * entries by name alone.
 */
package com.norlanix.yanglaoscreen.bean;

/**
 * 记住的账号
 */
public class UserInfo {
    private String name;
    private String pass;

    public UserInfo(String name, String pass) {
        this.name = name;
        this.pass = pass;
    }

    public String getName() {
        return name;
    }

    public String getPass() {
        return pass;
    }
}
