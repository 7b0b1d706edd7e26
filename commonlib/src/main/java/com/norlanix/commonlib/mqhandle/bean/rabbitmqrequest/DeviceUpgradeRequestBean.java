/*
 * Gson target for a Device_Upgrade body; DeviceUpgrade hands its download url and version to
 * mqUpGrade.
 */
package com.norlanix.commonlib.mqhandle.bean.rabbitmqrequest;

public class DeviceUpgradeRequestBean {

    private String url; // 新版本下载地址
    private String version; // 新版本号

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
