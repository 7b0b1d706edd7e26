/*
 * Listens for connectivity broadcasts, asks ConnectivityManager for the active network and posts a
 * NetWork event on the default EventBus with an availability flag and the network type.
 */
package com.norlanix.yanglaoscreen.broadreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.norlanix.yanglaoscreen.event.NetWork;

import org.greenrobot.eventbus.EventBus;

public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, type stays 0 and the event sent is false, so check the flag
        // before the type.
        int type =0;
        if (networkInfo!=null)
          type = networkInfo.getType();
        // A null network info and an unavailable network both take the false branch.
        if (networkInfo != null && networkInfo.isAvailable()) {
            Log.i("okGo", "----MAIN当前网络可用-");
            EventBus.getDefault().post(new NetWork(true,type));
        } else {
            Log.i("okGo", "----当前网络不可用-");
            EventBus.getDefault().post(new NetWork(false , type));
        }
    }
}
