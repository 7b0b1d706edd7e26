/*
 * Fires a device-up request through RequestUtils and discards the outcome either way, so callers
 * get no result or error back.
 */
package com.norlanix.yanglaoscreen.presenter;

import android.content.Context;

import com.norlanix.yanglaoscreen.bean.ResponseData;
import com.norlanix.yanglaoscreen.http.RequestUtils;
import com.norlanix.yanglaoscreen.rx.MyObserver;

public class DeviceUpPresenter{

    private Context context;

    public DeviceUpPresenter(Context context) {
        this.context = context;
    }

    public void deviceUp(String code4) {
        // Uses MyObserver with the false flag, like the other requests here whose results are not
        // reported.
        RequestUtils.deviceUp(context, new MyObserver<ResponseData>(context,false) {
            @Override
            public void onSuccess(Object response) {

            }
            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }
}
