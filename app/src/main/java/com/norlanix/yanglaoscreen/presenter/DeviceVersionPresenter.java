package com.norlanix.yanglaoscreen.presenter;

import android.content.Context;

public class DeviceVersionPresenter {

    private Context context;

    public DeviceVersionPresenter(Context context) {
        this.context = context;
    }


    public void deviceVersion() {
    }




}
