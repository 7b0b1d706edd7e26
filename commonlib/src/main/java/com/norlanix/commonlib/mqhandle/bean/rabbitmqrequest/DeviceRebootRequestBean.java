/*
 * Holds a reboot request: a numeric reboot type, the WebSocket id of the request and a time
 * string, each with plain accessors.
 */
package com.norlanix.commonlib.mqhandle.bean.rabbitmqrequest;

public class DeviceRebootRequestBean {

    /**
     * Defaults to 0 when it is never set; the meaning of each value lies with the code that reads
     * it.
     */
    private int rebootType;
    private String websocketId;
    private String time;

    public int getRebootType() {
        return rebootType;
    }

    public void setRebootType(int rebootType) {
        this.rebootType = rebootType;
    }

    public String getWebsocketId() {
        return websocketId;
    }

    public void setWebsocketId(String websocketId) {
        this.websocketId = websocketId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
