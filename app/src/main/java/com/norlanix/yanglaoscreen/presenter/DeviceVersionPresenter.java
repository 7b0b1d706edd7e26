/*
 * Sends a device-version request through RequestUtils and ignores both success and failure, so
 * nothing is reported to the caller.
 */
package com.norlanix.yanglaoscreen.presenter;

import android.content.Context;

import com.norlanix.yanglaoscreen.bean.ResponseData;
import com.norlanix.yanglaoscreen.http.RequestUtils;
import com.norlanix.yanglaoscreen.rx.MyObserver;

public class DeviceVersionPresenter {

    private Context context;

    public DeviceVersionPresenter(Context context) {
        this.context = context;
    }


    public void deviceVersion() {
        // Passes only the context. Whatever version data the request carries is gathered inside
        // RequestUtils.
        RequestUtils.deviceVersion(context, new MyObserver<ResponseData>(context, false) {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        });
    }




}
