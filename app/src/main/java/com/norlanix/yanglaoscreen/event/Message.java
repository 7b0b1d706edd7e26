/*
 * Immutable carrier for one WebSocket frame's text, kept unparsed.
 */
package com.norlanix.yanglaoscreen.event;

/**
 * WebSocket消息 (the frame's text as received)
 */
public class Message {
    private String msg;

    public Message(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
