/*
 * Receives a broadcast that carries an action name in the alarmManager extra and dispatches on it.
 * The start-time and end-time actions call startDevice and endDevice, the OTA action calls ota
 * with the context, and the app-upgrade action calls RootUtils.reboot. Any other value is logged
 * and ignored.
 */
package com.norlanix.commonlib.broadcast.onoffdevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norlanix.commonlib.utils.RootUtils;

public class AlarmBoradCast extends BroadcastReceiver {

    private String TAG=AlarmBoradCast.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra(AlarmConstant.AlarmManager);
        Log.e(TAG, "onReceive: " + action);
        // Switching on a null String throws NullPointerException, so an intent that lacks the
        // extra fails here, after the log line.
        switch (action) {
            case AlarmConstant.Start_Time:
                // TODO: 到了开机时间
                Log.e(TAG, "到了开机时间");
                //开机动作
                startDevice();
                break;
            case AlarmConstant.End_Time:
                // TODO: 到了关机时间
                Log.e(TAG, "到了关机时间");
                //关机动作
                endDevice();
                break;
            case AlarmConstant.OTA_UpGrade:
                ota(context);
                break;
            case AlarmConstant.App_UpGrade:
                app();
                break;
        }
    }
    private void app() {
        RootUtils.reboot();
    }
    private void ota(Context context) {

    }

    /**
     * 开机
     */
    public void startDevice() {

    }

    /**
     * 关机
     */
    public void endDevice(){

    }
}
