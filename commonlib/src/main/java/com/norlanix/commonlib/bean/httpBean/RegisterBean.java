/*
 * Carries the fields of a device registration request, all as strings with plain getters and
 * setters and no checks on any value.
 */
package com.norlanix.commonlib.bean.httpBean;

/**
 * 设备注册请求
 */
public class RegisterBean {

    private String deviceModel; // 设备型号
    private String deviceNum; // 设备编号（androidId）
    private String deviceType; // 设备类型
    private String orgId; // 机构ID
    private String ip; // 设备IP
    /**
     * The settings in DeviceInfoBean travel here as a JSON string, not as a nested object, so they
     * must be turned into text before being set.
     */
    private String params; // 设备参数 json
    private String versions; // 版本号

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }
}
