/*
 * Read-only entry of the cloud alarm list, filled by deserialization. startTime stays the server's
 * text, so sorting or formatting by time must parse it first.
 */
package com.norlanix.yanglaoscreen.bean;

/**
 * 云端告警列表的一项: type "call" or "alarmRemind".
 */
public class NetCallAlarmBean {
    private String type;
    private String id;
    private String name;
    private String content;
    private String startTime;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
    }
}
