/*
 * Collects a body and headers and hands them to a new RBMessage on build; the setters replace null
 * input with defaults, but a setter never called leaves its field null in the built message.
 */
package com.norlanix.commonlib.mq.connection;

import java.util.HashMap;
import java.util.Map;

public class RBMessageBuilder {
    private byte[] msgBody;
    private Map<String,Object> msgHeaders;

    private final int MSG_MAX_LENGTH = 4096;

    public RBMessageBuilder(){}

    public RBMessageBuilder setBody(byte[]msgBody){
        if(msgBody == null){
            // A null body becomes a zero-filled array of MSG_MAX_LENGTH, 4096, bytes.
            this.msgBody = new byte[MSG_MAX_LENGTH];
        }else{
            this.msgBody = msgBody;
        }
        return this;
    }

    public RBMessageBuilder setHeaders(Map<String,Object>msgHeaders){
        if(msgHeaders == null){
            this.msgHeaders = new HashMap<>();
        }else{
            this.msgHeaders = msgHeaders;
        }
        return this;
    }

    public RBMessage build(){
        RBMessage rbMessage = new RBMessage();
        rbMessage.setMsgBody(msgBody);
        rbMessage.setMsgHeaders(msgHeaders);
        return rbMessage;
    }
}
