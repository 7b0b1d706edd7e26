/*
 * Sends a close request for one alarm through RequestUtils and passes the raw success response to
 * AlarmCallBack. Failures are ignored, so the callback only ever hears of success.
 */
package com.norlanix.yanglaoscreen.presenter;

import android.content.Context;

import com.norlanix.yanglaoscreen.bean.ResponseData;
import com.norlanix.yanglaoscreen.callback.AlarmCallBack;
import com.norlanix.yanglaoscreen.http.RequestUtils;
import com.norlanix.yanglaoscreen.rx.MyObserver;

public class AlarmPresenter {

    private Context context;
    private AlarmCallBack alarmCallBack;

    public AlarmPresenter(AlarmCallBack alarmCallBack, Context context) {
        this.alarmCallBack = alarmCallBack;
        this.context = context;
    }
    public void close(String alarmId) {
        // Built with MyObserver's true flag, unlike the false used by the other background
        // presenters here.
        RequestUtils.closeAlarm(context, alarmId, new MyObserver<ResponseData>(context,true) {
            @Override
            public void onSuccess(Object response) {
                alarmCallBack.AlarmSuccess(response);
            }
            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        });
    }
}
