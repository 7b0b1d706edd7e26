/*
 * Describes a message as a byte body plus a header map, with per-key header access and setters
 * that return the message so calls can chain.
 */
package com.norlanix.commonlib.mq.intf;

import java.util.Map;

public interface IRBMessage {
    Object getHeaderKeyValue(String key);

    void setHeaderKeyValue(String key, Object value);

    byte[] getMsgBody();

    Map<String, Object> getMsgHeaders();

    IRBMessage setMsgBody(byte[] msgBody);

    IRBMessage setMsgHeaders(Map<String, Object> msgHeaders);
}
