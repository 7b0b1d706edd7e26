/*
 * Shows the welcome layout, asks for the latest device version, and after a three-second RxJava
 * timer opens a splash screen in a separate package, then moves on to MainActivity when a stored
 * org id is present. The activity also listens on the default EventBus for RegSuccess. When that
 * event arrives it starts MQTT, opens MainActivity, asks for the version again and finishes. It
 * registers with EventBus in onCreate and unregisters in onDestroy, so the two calls stay paired
 * over the activity's life.
 */
package com.norlanix.yanglaoscreen.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norlanix.yanglaoscreen.MainActivity;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.event.RegSuccess;
import com.norlanix.yanglaoscreen.mqtt.MqttManager;
import com.norlanix.yanglaoscreen.presenter.DeviceUpPresenter;
import com.norlanix.yanglaoscreen.presenter.DeviceVersionPresenter;
import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;
import com.norlanix.yanglaoscreen.utils.IntentUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends BaseActivity {
    private DeviceUpPresenter deviceUpPresenter;
    private DeviceVersionPresenter deviceVersionPresenter;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        EventBus.getDefault().register(this);
        deviceVersionPresenter = new DeviceVersionPresenter(this);
        // Observable.timer emits on RxJava's computation scheduler by default, so initView is
        // called from that thread, not the main thread.
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribe(l -> {
                    initView();
                });
        deviceUpPresenter = new DeviceUpPresenter(this);
        //获取设备最新版本信息
        deviceVersionPresenter.deviceVersion();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // An explicit ComponentName targets an activity in another package. startActivity throws
        // ActivityNotFoundException if that package or activity is not installed.
        intent.setComponent(new ComponentName("com.norlanix.yarwardplatform", "com.norlanix.yarwardplatform.mvp.splashmvp.SplashActivity"));
        startActivity(intent);

        // Appending "" makes orgid non-null every time. A null org id becomes the text "null" and
        // passes the non-empty check.
        String orgid = A10ConfigManger.a10SharedPrefTool.getOrgid() + "";
        if (orgid != null && !orgid.equals("")) {
            IntentUtils.getInstence().intent(this, MainActivity.class);
            //进等待页面后关闭自己
            finish();
        }
    }

    /**
     * 平台注册成功之后
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRegSuccess(RegSuccess regSuccess) {
        // POSTING mode runs this handler on whichever thread posted the event.
        Log.i("RegSuccess", "注册成功收到消息");
        initMqtt();
        IntentUtils.getInstence().intent(this, MainActivity.class);
        // The version request is repeated here because the activity finishes straight after.
        deviceVersionPresenter.deviceVersion();
        //进等待页面后关闭自己
        finish();
    }

    private void initMqtt() {
        // Uses the same org id check as initView, so MQTT is set up only when the string is
        // non-empty.
        String orgid = A10ConfigManger.a10SharedPrefTool.getOrgid() + "";
        if (orgid != null && !orgid.equals("")) {
            MqttManager.getInstance().init(this);
            MqttManager.getInstance().connect();
        }
    }
}
