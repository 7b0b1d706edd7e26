/*
 * Write-only request body: the setters fill both fields and a serializer reads them, so it needs
 * no getters.
 */
package com.norlanix.yanglaoscreen.bean;

/**
 * 上传版本信息的请求体
 */
public class DeviceBean {
    private String deviceId;
    private String deviceVersion;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }
}
