/*
 * Base class for the app's activities. It records the time of the last user activity in
 * YangLaoApplication.mLastTouchScreenTime on start, on restart and on every key press. The Home
 * key is reported as unhandled. While a user is logged in, the Menu key opens AlarmActivity if the
 * alarm list has entries, or shows a toast if it does not. onDestroy unregisters the HomeRecaiver
 * when one has been set.
 */
package com.norlanix.yanglaoscreen.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.trello.rxlifecycle2.components.RxActivity;
import com.norlanix.yanglaoscreen.application.YangLaoApplication;
import com.norlanix.yanglaoscreen.broadreceiver.HomeRecaiver;
import com.norlanix.yanglaoscreen.constant.UserConstant;
import com.norlanix.yanglaoscreen.utils.IntentUtils;
import com.norlanix.yanglaoscreen.utils.ToastUtil;

public class BaseActivity extends RxActivity {
    /**
     * Assigned only in initReceiver. onDestroy checks it for null before unregistering.
     */
    HomeRecaiver homeRecaiver;
    public final String SYSTEM_DIALOG_REASON_KEY = "reason";
    public final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initReceiver() {
        homeRecaiver = new HomeRecaiver();
        // Receives the ACTION_CLOSE_SYSTEM_DIALOGS broadcast.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeRecaiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        YangLaoApplication.mLastTouchScreenTime = System.currentTimeMillis();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YangLaoApplication.mLastTouchScreenTime = System.currentTimeMillis();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check matters because unregisterReceiver throws IllegalArgumentException for a
        // receiver that was never registered.
        if (homeRecaiver != null)
            unregisterReceiver(homeRecaiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The time is recorded before any key branch, so the Home key also counts as activity.
        YangLaoApplication.mLastTouchScreenTime = System.currentTimeMillis();//记录最后一次操作时间

        //屏蔽Home键
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Returns before super, so the Home key is neither marked as handled nor passed on.
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // When no user is logged in, Menu does nothing here and goes on to super.
            if (UserConstant.isUserLogin()) {
                if (UserConstant.getOnlyAlarmList().size() > 0) {
                    IntentUtils.getInstence().intent(BaseActivity.this, AlarmActivity.class);
                } else {
                    ToastUtil.showShort(this, "暂无报警");
                }
            }
        }


        return super.onKeyDown(keyCode, event);
    }


}
