/*
 * Carries what a device reports when asked for monitoring data: its identity, the connection id it
 * answers, its type and address, OS and app versions, a screenshot, its clock and its memory
 * figures. Every field is a string with a plain getter and setter and no checks, so any format is
 * whatever the caller sets.
 */
package com.norlanix.commonlib.mqhandle.bean.rabbitmqreply;

public class DeviceMonitorReplyBean {
    /**
     * Unlike the other fields, this one keeps a leading capital, so anything keyed on field names
     * sees DeviceId, while the accessors are getDeviceId and setDeviceId.
     */
    private String DeviceId; // 设备ID
    private String websocketId; // WebSocket标识
    private String deviceType;//设备类型
    private String ip;//设备IP
    private String osVersion;//操作系统版本
    /**
     * The field is a String, so any image has to be in text form before it is set here.
     */
    private String screenShot;//设备当前显示内容截图
    private String appVersion;//APP版本
    /**
     * No time format is enforced; the string is stored exactly as given.
     */
    private String localTime;//设备当前时间
    /**
     * Both memory sizes are stored as strings, so their unit is set by the caller and nothing here
     * converts or compares them.
     */
    private String totalMemorySize;//系统总内存
    private String usedMemorySize;//已用内存









    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getWebsocketId() {
        return websocketId;
    }

    public void setWebsocketId(String websocketId) {
        this.websocketId = websocketId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(String screenShot) {
        this.screenShot = screenShot;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }


    public String getTotalMemorySize() {
        return totalMemorySize;
    }

    public void setTotalMemorySize(String totalMemorySize) {
        this.totalMemorySize = totalMemorySize;
    }

    public String getUsedMemorySize() {
        return usedMemorySize;
    }

    public void setUsedMemorySize(String usedMemorySize) {
        this.usedMemorySize = usedMemorySize;
    }
}
