/*
 * Shows a fixed settings menu whose system-update row tells whether a newer app version exists.
 * onCreate first builds the menu as up to date, then asks UpgradePresenter for the latest version.
 * UpSuccess compares the server's versionNum with this install's versionCode and rebuilds the menu
 * with the matching text. A LoginOut event repeats both steps, so the account row shows the newly
 * stored userName.
 */
package com.norlanix.yanglaoscreen.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.adapter.SettingAdapter;
import com.norlanix.yanglaoscreen.bean.SettingInfo;
import com.norlanix.yanglaoscreen.callback.UpgradeCallBack;
import com.norlanix.yanglaoscreen.event.LoginOut;
import com.norlanix.yanglaoscreen.presenter.UpgradePresenter;
import com.norlanix.yanglaoscreen.utils.JsonUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class SettingActivity extends BaseActivity implements UpgradeCallBack {

    @BindView(R.id.recycle_setting)
    RecyclerView recycle;

    private SettingAdapter adapter;

    private UpgradePresenter upgradePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Registering lets onLoginOut receive LoginOut events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        upgradePresenter = new UpgradePresenter(this, this);
        initData(false);
        upgradePresenter.getUpGrade(false);
    }


    /**
     * Rebuilds the whole list and a new adapter on every call. The account row reads userName,
     * which is empty if none is stored, and isVersion only picks the text of the third row, system
     * update.
     */
    private void initData(boolean isVersion) {
        String userName = (String) SharedPreferencesUtil.getData("userName", "");
        List<SettingInfo> data = new ArrayList<>();
        data.add(new SettingInfo("账号设置", userName));
        data.add(new SettingInfo("通用设置", ""));
        if (isVersion) {
            data.add(new SettingInfo("系统更新", "有新版本需要更新"));
        } else {
            data.add(new SettingInfo("系统更新", "已经是最新版本"));
        }
        data.add(new SettingInfo("网络设置", ""));
        data.add(new SettingInfo("关于设备", ""));
        data.add(new SettingInfo("重新启动", ""));
        data.add(new SettingInfo("恢复出厂设置", ""));
        adapter = new SettingAdapter(this, data);
        LinearLayoutManager managerDevice = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycle.setLayoutManager(managerDevice);
        recycle.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginOut(LoginOut loginOut) {
        // The menu is reset to up to date until the new version check answers.
        initData(false);
        upgradePresenter.getUpGrade(false);
    }

    @Override
    public void UpSuccess(Object object) {
        try {
            int versionNum = JsonUtil.getNewInstance().getintValue(object, "versionNum");
            // For example, a server versionNum of 12 against an installed 11 marks an update,
            // while equal values show up to date.
            if (versionNum > getVersionNum(this)) {
                JsonUtil.getNewInstance().getValue(object, "versionName");
                JsonUtil.getNewInstance().getValue(object, "packageUrl");
                initData(true);
            }else{
                initData(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void UpError(String massage) {

    }

    /**
     * Returns 0 when the package lookup fails, so in that case any positive server versionNum
     * counts as newer.
     */
    private int getVersionNum(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getApplicationContext()
                    .getPackageManager().
                            getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }
}
