/*
 * Mutable message holding a byte body and a header map; the setters return the same instance for
 * chaining, and the header helpers read and write the stored map directly, so a map must be set
 * before they are used.
 */
package com.norlanix.commonlib.mq.connection;

import com.norlanix.commonlib.mq.intf.IRBMessage;

import java.util.Map;

public class RBMessage implements IRBMessage {
    private byte[] msgBody;
    private Map<String,Object> msgHeaders;

    @Override
    public byte[] getMsgBody() {
        return msgBody;
    }

    @Override
    public RBMessage setMsgBody(byte[] msgBody) {
        this.msgBody = msgBody;
        return this;
    }

    @Override
    public Map<String, Object> getMsgHeaders() {
        return msgHeaders;
    }

    @Override
    public RBMessage setMsgHeaders(Map<String, Object> msgHeaders) {
        this.msgHeaders = msgHeaders;
        return this;
    }

    @Override
    public void setHeaderKeyValue(String key, Object value) {
        msgHeaders.put(key,value);
    }

    @Override
    public Object getHeaderKeyValue(String key) {
        return msgHeaders.get(key);
    }
}
