/*
 * Holds a copy of the ScanResult fields the Wi-Fi list shows, plus a connection type and an
 * optional IP address. The two-argument constructor leaves ip null. WifiPresenter uses the
 * three-argument constructor only for the currently connected entry. Natural ordering is by
 * connectionType ascending, which puts connected networks before saved and unsaved ones.
 */
package com.norlanix.yanglaoscreen.yhwifi.main;

import android.net.wifi.ScanResult;

public class WifiResultBean implements Comparable<WifiResultBean>{
    private String SSID;
    private String BSSID;
    private String capabilities;
    private int level;
    private int frequency;

    /**
     * WifiPresenter sets 0 or 2 when building and later raises 2 to 1. The value must be non-null,
     * since compareTo and the presenter's comparator unbox it.
     */
    private Integer connectionType;//连接类型  0：连接  1：已保存  2：未保存
    private String ip;

    /**
     * Values are copied at construction, so setters change only this bean and not the ScanResult.
     */
    public WifiResultBean(ScanResult result, Integer connectionType){
        this.SSID = result.SSID;
        this.BSSID = result.BSSID;
        this.capabilities = result.capabilities;
        this.level = result.level;
        this.frequency = result.frequency;
        this.connectionType = connectionType;
    }
    public WifiResultBean(ScanResult result, Integer connectionType,String ip){
        this.SSID = result.SSID;
        this.BSSID = result.BSSID;
        this.capabilities = result.capabilities;
        this.level = result.level;
        this.frequency = result.frequency;
        this.connectionType = connectionType;
        this.ip = ip;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public Integer getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(Integer connectionType) {
        this.connectionType = connectionType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "WifiResultBean{" +
                "SSID='" + SSID + '\'' +
                ", BSSID='" + BSSID + '\'' +
                ", capabilities='" + capabilities + '\'' +
                ", level=" + level +
                ", frequency=" + frequency +
                ", connectionType=" + connectionType +
                ", ip='" + ip + '\'' +
                '}';
    }

    @Override
    public int compareTo(WifiResultBean o) {
        // Example: a connected entry (0) compared with a saved one (1) returns a negative value,
        // so it sorts first.
        return (this.connectionType.compareTo(o.connectionType)); //升序排列

    }
}
