/*
 * Pairs a device id with a version string, both plain strings with getters and setters.
 */
package com.norlanix.commonlib.bean.httpBean;

/**
 * 推送版本请求
 */
public class VersionInfoBean {

    private String deviceId;
    private String versions;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }
}
