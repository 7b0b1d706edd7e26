/*
 * Wraps the system WifiManager: switching Wi-Fi on and off, scanning, reading the current
 * connection, and enabling, disconnecting or removing saved networks. The WifiInfo snapshot is
 * taken in the constructor and refreshed only by upWifiInfo, which disconnectWifi calls itself
 * before it compares SSIDs.
 */
package com.norlanix.yanglaoscreen.yhwifi.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper over WifiManager. getSSID and getIpAddress read the WifiInfo cached by the last
 * upWifiInfo(); the lists are never null.
 */
public class WifiUtil {

    private WifiManager mWifiManager;
    private WifiInfo mWifiInfo;

    public WifiUtil(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    public boolean wifiState() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * Returns whether the request was accepted, not whether Wi-Fi is on yet; setWifi drops that
     * result.
     */
    public boolean openWifi() {
        return mWifiManager.setWifiEnabled(true);
    }

    public void setWifi(boolean isOpen) {
        mWifiManager.setWifiEnabled(isOpen);
    }

    /**
     * Starts a scan without waiting for it; getScanResults returns whatever latest results the
     * system holds.
     */
    public void startScan() {
        mWifiManager.startScan();
    }

    public void upWifiInfo() {
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> list = mWifiManager.getScanResults();
        return list == null ? new ArrayList<ScanResult>() : list;
    }

    /**
     * Quoted, as WifiInfo gives it: "Home".
     */
    public String getSSID() {
        return mWifiInfo.getSSID();
    }

    /**
     * The int address is little-endian, so its lowest byte is the first part: 0x0101A8C0 gives
     * 192.168.1.1. Not connected gives 0.0.0.0.
     */
    public String getIpAddress() {
        int ip = mWifiInfo.getIpAddress();
        // Masking after the signed shift keeps the high byte right: 0xC0A80101 >> 24 is -64, and &
        // 0xFF turns it into 192, the last part.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public List<WifiConfiguration> getSavedList() {
        List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
        return list == null ? new ArrayList<WifiConfiguration>() : list;
    }

    public boolean connectToSavedWifi(int netId) {
        return mWifiManager.enableNetwork(netId, true);
    }

    /**
     * Disconnects only when ssid (unquoted) is the connected network.
     */
    public void disconnectWifi(String ssid) {
        upWifiInfo();
        if (("\"" + ssid + "\"").equals(mWifiInfo.getSSID())) {
            mWifiManager.disconnect();
        }
    }

    /**
     * Removes every saved entry with that SSID, so duplicates go too; the SSIDs are compared in
     * quoted form.
     */
    public void removeWifiBySsid(String ssid) {
        for (WifiConfiguration config : getSavedList()) {
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                mWifiManager.removeNetwork(config.networkId);
            }
        }
    }
}
