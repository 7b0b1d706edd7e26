/*
 * Joins a Wi-Fi network by SSID and password and reports the outcome asynchronously. connectWifi
 * builds a WifiConfiguration with createWifiConfig and adds and enables it. It then registers a
 * receiver for network state changes and posts a timeout on the main looper; whichever of the two
 * finishes first unregisters the receiver and calls the callback. Early failures call back at
 * once, on the caller's thread.
 */
package com.norlanix.yanglaoscreen.yhwifi.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Adds a network and connects it. The result comes later: success when NETWORK_STATE_CHANGED
 * reports this SSID connected, failure after TIMEOUT. A failed network is removed again, so it is
 * not left saved with a wrong password.
 */
public class WifiConnector {

    private static final String TAG = "WifiConnector";
    /**
     * 30 s, in milliseconds.
     */
    private static final long TIMEOUT = 30000;

    private Context mContext;
    private WifiManager mWifiManager;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public WifiConnector(Context context) {
        // The application context outlives the screen, so a late result never hits a dead one.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * @param type 1 open, 2 WEP, 3 WPA, -1 unknown (fails at once)
     */
    public void connectWifi(final String ssid, String pwd, int type, final WifiConnectCallBack callBack) {
        if (type == -1) {
            callBack.onConnectFail("不支持的加密方式");
            return;
        }
        // addNetwork returns the new network id, or -1 when it refuses; nothing was saved in that
        // case, so no removal is needed.
        final int netId = mWifiManager.addNetwork(createWifiConfig(ssid, pwd, type));
        if (netId == -1) {
            callBack.onConnectFail("添加网络失败");
            return;
        }
        // Passing true also disables the other saved networks so this one is tried; if the enable
        // is refused, the entry just added is removed again.
        if (!mWifiManager.enableNetwork(netId, true)) {
            mWifiManager.removeNetwork(netId);
            callBack.onConnectFail("启用网络失败");
            return;
        }
        // Broadcasts reach the receiver on the main thread, after this call has returned.
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Quoting the SSID matches getConnectionInfo, which reports it in quotes; a
                // connection to any other network is ignored and the wait goes on.
                if (info != null && info.isConnected()
                        && ("\"" + ssid + "\"").equals(mWifiManager.getConnectionInfo().getSSID())) {
                    Log.e(TAG, "连接成功：" + ssid);
                    // Clears everything queued on mHandler, which cancels the pending timeout
                    // before it can remove the network.
                    mHandler.removeCallbacksAndMessages(null);
                    mContext.unregisterReceiver(this);
                    callBack.onConnectSucess();
                }
            }
        };
        mContext.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // If no matching connection is seen within TIMEOUT ms, the receiver is dropped and the
        // network removed before the failure is reported.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "连接超时：" + ssid);
                mContext.unregisterReceiver(receiver);
                mWifiManager.removeNetwork(netId);
                callBack.onConnectFail("连接超时");
            }
        }, TIMEOUT);
    }

    private WifiConfiguration createWifiConfig(String ssid, String pwd, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        // Any type other than 1 and 2 reaches the WPA branch, for example 3 or 0; type -1 never
        // gets here.
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            // Keys in quotes are read as ASCII text; WEP uses shared-key authentication with key
            // slot 0.
            config.wepKeys[0] = "\"" + pwd + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + pwd + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    public interface WifiConnectCallBack {
        void onConnectSucess();

        void onConnectFail(String msg);
    }
}
