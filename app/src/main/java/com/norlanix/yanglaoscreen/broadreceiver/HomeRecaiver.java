/*
 * Picks the Home key out of the system-dialog close broadcast and only logs it. Other actions and
 * other close reasons are ignored.
 */
package com.norlanix.yanglaoscreen.broadreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Home键监听: ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey".
 */
public class HomeRecaiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both equals calls are constant-first, so a null action or a missing reason extra gives
        // false instead of throwing. A close with any reason other than "homekey" is dropped.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            Log.i("HomeRecaiver", "按下了Home键");
        }
    }
}
