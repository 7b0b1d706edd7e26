/*
 * Runs a Wi-Fi settings screen. On creation it switches Wi-Fi on through WifiUtil if needed,
 * registers a receiver for Wi-Fi state, scan, network, supplicant and connectivity broadcasts, and
 * schedules a scan request every 15 seconds. Every registered broadcast except
 * NETWORK_STATE_CHANGED_ACTION makes upDataList rebuild mWifiList: results are deduplicated by
 * SSID, tagged connected, saved or unsaved, sorted and pushed to the view. Connect, toggle and
 * forget actions go through WifiUtil or WifiConnector and then request another scan. onCreate must
 * run first because it creates wifiUtil, and onDestroy undoes its receiver and timer.
 */
package com.norlanix.yanglaoscreen.yhwifi.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.norlanix.yanglaoscreen.yhwifi.wifi.WifiConnector;
import com.norlanix.yanglaoscreen.yhwifi.wifi.WifiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiPresenter extends WifiConstract.IWifiPresenter {

    private String TAG = "WifiPresenter";
    private WifiUtil wifiUtil;
    /**
     * Cleared and refilled by upDataList, then passed to mView.adapterSetData; the same list
     * object is passed every time.
     */
    private List<WifiResultBean> mWifiList = new ArrayList<>();
    /**
     * A cancelled java.util.Timer cannot schedule again, so after onDestroy this presenter
     * instance no longer requests periodic scans.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;

    @Override
    public void onCreate(Bundle savedInstanceState, Context context) {
        wifiUtil = new WifiUtil(context);
        // The result of openWifi drives both the switch and the list visibility, so a failed open
        // shows both as off.
        if (!wifiUtil.wifiState()) {
            boolean opened = wifiUtil.openWifi();
            mView.scSwitch(opened);
            mView.wifiListShow(opened);
        } else {
            mView.scSwitch(true);
            mView.wifiListShow(true);
        }
        //直接添加获取所需要的动作
        IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the view's activity; onDestroy unregisters from that same activity.
        mView.getActivity().registerReceiver(receiver, intentFilter);

        timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, "间隔15s执行一次更新wifi列表，当前时间：" + System.currentTimeMillis());
                wifiUtil.startScan();
            }
        };
        // The first run comes after a 15000 ms delay and then repeats every 15000 ms, on the
        // Timer's own background thread rather than the main thread.
        timer.schedule(timerTask, 15000, 15000);
    }

    @Override
    public void onStart() {
        // Requests a scan at once, since the timer's first run waits 15 seconds.
        wifiUtil.startScan();
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onCreateView(Bundle savedInstanceState, Context context) {

    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {
        timer.cancel();
        timerTask.cancel();
        mView.getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDetach() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onResult() {

    }

    /**
     * Example: scan results A (current network) and B, with a saved config "\"B\"": A is added at
     * index 0 with type 0 and the device IP, B is added with type 2 and then raised to 1, and the
     * sort keeps A before B.
     */
    private void upDataList() {
        wifiUtil.upWifiInfo();
        mWifiList.clear();
        List<ScanResult> scanList = getScanList(wifiUtil.getScanResults());

        for (ScanResult result : scanList) {
            // The scanned SSID is wrapped in double quotes, so it matches only when
            // wifiUtil.getSSID() returns the quoted form.
            if (("\"" + result.SSID + "\"").equals(wifiUtil.getSSID())) {
                mWifiList.add(0, new WifiResultBean(result, 0, wifiUtil.getIpAddress()));
            } else {
                mWifiList.add(new WifiResultBean(result, 2));

            }
        }

        if (wifiUtil.getSavedList().size() > 0) {
            for (WifiConfiguration config : wifiUtil.getSavedList()) {
                for (WifiResultBean scan : mWifiList) {
                    // Entries with type 0 are skipped, so the connected network stays first even
                    // if it is also saved.
                    if (("\"" + scan.getSSID() + "\"").equals(config.SSID) && scan.getConnectionType() != 0) {
                        scan.setConnectionType(1);
                    }
                }
            }
        }


        // Collections.sort is stable, so within each connection type the strongest-first order
        // from getScanList is kept.
        Collections.sort(mWifiList, new Comparator<WifiResultBean>() {
            @Override
            public int compare(WifiResultBean sb1, WifiResultBean sb2) {
                return (sb1.getConnectionType().compareTo(sb2.getConnectionType()));
            }
        });

        mView.adapterSetData(mWifiList);
    }

    /**
     * Keeps one ScanResult per SSID, the one with the highest level, replacing it at the same
     * position, then sorts by level descending. Example: A at -70, B at -50, A at -40 gives [A
     * -40, B -50]. Null input returns null.
     */
    public List<ScanResult> getScanList(List<ScanResult> scanList) {
        if (scanList != null) {
            List<ScanResult> wifiList = new ArrayList<>();
            for (int i = 0; i < scanList.size(); i++) {
                int pos = getItemPosition(wifiList, scanList.get(i));
                if (pos != -1) {
                    //防止wifiList中相同wifi重复出现
                    if (wifiList.get(pos).level < scanList.get(i).level) {
                        wifiList.remove(pos);
                        wifiList.add(pos, scanList.get(i));
                    }
                } else {
                    wifiList.add(scanList.get(i));
                }
            }
            Collections.sort(wifiList, new ComparatorValues());
            return wifiList;
        }
        return null;
    }

    public class ComparatorValues implements Comparator<ScanResult> {
        public int compare(ScanResult object1, ScanResult object2) {

            // For levels -70 and -40, compare(-70, -40) returns 30, so -40 sorts first.
            return object2.level - object1.level;// 按信号强度降序排列
        }
    }
    // 返回列表中同名 SSID 的位置，没有则返回 -1
    private int getItemPosition(List<ScanResult> list, ScanResult scanResult) {
        for (int i = 0; i < list.size(); i++) {
            // Matching is on SSID alone, so access points with different BSSIDs but the same name
            // merge into one entry.
            if (scanResult.SSID.equals(list.get(i).SSID)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    void connectionWifiForId(String ssid) {
        // Tries connectToSavedWifi for every saved config whose quoted SSID matches; with no match
        // nothing happens.
        if (wifiUtil.getSavedList().size() > 0) {
            for (WifiConfiguration config : wifiUtil.getSavedList()) {
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    boolean connected = wifiUtil.connectToSavedWifi(config.networkId);
                    Log.e(TAG, "是否连接成功：" + connected);
                }
            }

        }
    }

    @Override
    void startConnectionWifi(String ssid, String psd, String capabilities) {
        mView.loadShow();
        WifiConnector wifiConnector = new WifiConnector(mView.getActivity());
        int mType = 1;
        // Only the exact string "[ESS]" gives 1. Otherwise WPA is checked before WEP, so a string
        // with both gives 3. Any other string, such as "[WPS][ESS]", gives -1.
        if (capabilities.equals("[ESS]")) {
            mType = 1;
        } else if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
            //连接wpa
            mType = 3;
        } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
            //连接wep
            mType = 2;
        } else {
            mType = -1;
        }
        // Both callbacks request a scan and call loadHide, which balances the loadShow at the
        // start.
        wifiConnector.connectWifi(ssid, psd, mType, new WifiConnector.WifiConnectCallBack() {
            @Override
            public void onConnectSucess() {
                wifiUtil.startScan();
                mView.loadHide();
                mView.showToast("连接成功");
            }

            @Override
            public void onConnectFail(String msg) {
                wifiUtil.startScan();
                mView.loadHide();
                mView.showToast("连接失败：" + msg);
            }
        });


    }

    @Override
    void setWifi(boolean isOpen) {
        // setWifi and the following scan run in order on a new thread, off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                wifiUtil.setWifi(isOpen);
                wifiUtil.startScan();
            }
        }).start();

    }

    @Override
    void removeWifi(String ssid) {
        wifiUtil.disconnectWifi(ssid);
        wifiUtil.removeWifiBySsid(ssid);
        wifiUtil.startScan();
    }


    /**
     * Created with the presenter, so it already exists when onCreate registers it.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                Log.e(TAG, "----------扫描结果");
                upDataList();
            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                Log.e(TAG, "----------网络状态更改");

            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.e(TAG, "----------连通性行动");
                upDataList();
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                Log.e(TAG, "----------wifi更改广播");
                upDataList();
            } else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                Log.e(TAG, "----------请求方状态更改的动作");
                upDataList();
            }
        }
    };
}
