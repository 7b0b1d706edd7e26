/*
 * Immutable title/value pair: the constructor sets both fields once and they are only read
 * afterwards, so a changed value needs a new object.
 */
package com.norlanix.yanglaoscreen.bean;

/**
 * One settings row: title and value.
 */
public class SettingInfo {
    private String title;
    private String value;

    public SettingInfo(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
