/*
 * Holds the WebSocket id sent with a device monitor request, so a reply can be matched to it.
 */
package com.norlanix.commonlib.mqhandle.bean.rabbitmqrequest;

public class DeviceMonitorRequestBean {

    private String websocketId;

    public String getWebsocketId() {
        return websocketId;
    }

    public void setWebsocketId(String websocketId) {
        this.websocketId = websocketId;
    }
}
