/*
 * Shows a read-only list with two rows, the device model and this app's version name, in a
 * RecyclerView backed by AccountAdapter. The list is also handed to FrequentlyOnClicker together
 * with a callback that opens the system Settings screen. Key presses are passed straight to
 * BaseActivity.
 */
package com.norlanix.yanglaoscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.adapter.AccountAdapter;
import com.norlanix.yanglaoscreen.bean.SettingInfo;
import com.norlanix.yanglaoscreen.utils.FrequentlyOnClicker;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.recycle_account)
    RecyclerView recycle;
    AccountAdapter adapter;
    protected long mLastClickTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to happen before initData, because initData uses the recycle field.
        ButterKnife.bind(this);

        initData();


    }

    private void initData() {
        List<SettingInfo> settingInfos=new ArrayList<>();
        SettingInfo setting1=new SettingInfo("设备型号", Build.MODEL);
        settingInfos.add(setting1);
        // The stored version name gets a "V" prefix, so "1.2" shows as "V1.2". If the lookup
        // fails, the row shows just "V".
        SettingInfo setting2=new SettingInfo("软件版本","V"+ AboutActivity.getAppVersionName(this));
        settingInfos.add(setting2);

        adapter = new AccountAdapter(this, settingInfos);
        // Vertical and not reversed, so the rows appear in the order they were added.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(linearLayoutManager);
        recycle.setAdapter(adapter);

        // The engineering dialog's "system settings" choice opens the system settings.
        FrequentlyOnClicker.setViewA10BackRoad(recycle, this, getFragmentManager(), new FrequentlyOnClicker.GoSystemSettingIntf() {
            @Override
            public void goSystemSettingPage() {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
    }

    //获得当前应用程序的版本名称：
    public static String getAppVersionName(Context context) {
        // Starts as empty so that a NameNotFoundException leaves "" as the result rather than
        // null.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // A flags value of 0 asks for basic package data only, which is enough to read
            // versionName.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
