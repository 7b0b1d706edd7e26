/*
 * Contract between the Wi-Fi screen and its presenter. IWifiView lists the UI updates the
 * presenter may request, and IWifiPresenter lists the actions the activity triggers from taps and
 * the switch. IWifiMoudle adds nothing to IBusiness.
 */
package com.norlanix.yanglaoscreen.yhwifi.main;

import com.norlanix.yanglaoscreen.yhwifi.IBusiness;
import com.norlanix.yanglaoscreen.yhwifi.mvp.presenter.BasePresenter;
import com.norlanix.yanglaoscreen.yhwifi.mvp.view.IView;

import java.util.List;

/**
 * wifi管理类Constract
 */
public interface WifiConstract {
    interface IWifiMoudle extends IBusiness{

    }

    interface IWifiView extends IView{
        void loadShow();
        void loadHide();
        void scSwitch(boolean isOpen);
        void adapterSetData(List<WifiResultBean> list);
        void showToast(String msg);
        void wifiListShow(boolean isShow);
    }

    abstract class IWifiPresenter extends BasePresenter<IWifiView>{
        /**
         * peerPassword is empty for open networks. capabilities is the scan result's security
         * string, for example "[ESS]".
         */
        abstract void startConnectionWifi(String ssid, String peerPassword, String capabilities);
        abstract void connectionWifiForId(String ssid);//已保存网络连接
        abstract void setWifi(boolean isOpen);
        /**
         * Called only for connected or saved networks, identified by SSID alone.
         */
        abstract void removeWifi(String ssid);
    }
}
