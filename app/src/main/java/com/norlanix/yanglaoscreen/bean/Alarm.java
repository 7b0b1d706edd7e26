/*
 * Mutable holder for one alarm message with a setter for each field, so code can build one as well
 * as read one. When stored through SharedPreferencesUtil.putData, the field names become the JSON
 * keys.
 */
package com.norlanix.yanglaoscreen.bean;

/**
 * One WebSocket frame: msgType "alarmRemind", "call" or "alarmClose" plus its content. The same
 * shape is kept in SP "alarmnum".
 */
public class Alarm {
    private String msgType;
    private MsgContent msgContent;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public MsgContent getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(MsgContent msgContent) {
        this.msgContent = msgContent;
    }
}
