/*
 * Shows an available app version and lets the user start its download. initView reads version
 * details from the extras, and an updateType of "1" makes the upgrade forced, hiding the back
 * image and swallowing the back key in onKeyDown. Clicking the upgrade row opens DownLoadActivity
 * with the package url and name, and a posted DownLoadSuccessEvent makes onSuccess close this
 * screen. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy, so events reach it only in between.
 */
package com.norlanix.yanglaoscreen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.application.YangLaoApplication;
import com.norlanix.yanglaoscreen.upgrade.DownLoadSuccessEvent;
import com.norlanix.yanglaoscreen.utils.IntentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 升级页面
 */
public class UpgradeActivity extends BaseActivity {

    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.rel_up)
    RelativeLayout rel_up;

    String description;
    String packageUrl;
    String versionName;
    String updateType;
    String versionNum;
    String packageName;
    /**
     * Stays false without extras or with any updateType other than "1", leaving the back image
     * usable.
     */
    boolean isUpDateNow = false;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        ButterKnife.bind(UpgradeActivity.this);
        EventBus.getDefault().register(UpgradeActivity.this);
        initView();
    }

    private void initView() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            versionName = bundle.getString("versionName");
            packageUrl = bundle.getString("packageUrl");
            description = bundle.getString("description");
            versionNum = bundle.getString("versionNum");
            packageName = bundle.getString("packageName");
            updateType = bundle.getString("updateType");
            // When extras exist they have to carry updateType, since equals is called on it
            // directly.
            if (updateType.equals("1")) {
                isUpDateNow = true;
            }
            version.setText("发现新版本: " + versionName);
            content.setText(description);
            Log.i("BASE", "packageName----" + packageName);
        }

        if (isUpDateNow) {
            img.setVisibility(View.GONE);
        } else {
            //升级界面的返回按钮
            img.setFocusable(true);
            img.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        img.setImageResource(R.mipmap.icon_uprade_back_true);
                    } else {
                        img.setImageResource(R.mipmap.icon_uprade_back_false);
                    }
                }
            });
            img.setOnClickListener((v) -> finish());
        }
        //升级按钮
        rel_up.setFocusable(true);
        // A fresh bundle passes only the url and package name to the download screen; the other
        // details stay here.
        rel_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("packageUrl", packageUrl);
                bundle.putString("packageName", packageName);
                IntentUtils.getInstence().intent(v.getContext(), DownLoadActivity.class, bundle);
            }
        });
        rel_up.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rel_up.setBackground(getDrawable(R.mipmap.bg_btn_upgrade_true));
                } else {
                    rel_up.setBackground(getDrawable(R.mipmap.bg_btn_upgrade_false));
                }
            }
        });
        //焦点进来获取焦点
        rel_up.setFocusableInTouchMode(true);
        // Focus starts on the upgrade row, which is also focusable in touch mode, so key
        // navigation begins there and its focused background shows at once.
        rel_up.requestFocus();
    }

    /**
     * Runs on the main thread, so finish is called on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(DownLoadSuccessEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press records the current time in the shared last-touch field before the
        // forced-upgrade check.
        YangLaoApplication.mLastTouchScreenTime = System.currentTimeMillis();
        // Returning false during a forced upgrade skips the base
        // handling, so back cannot close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isUpDateNow) {//强制升级没有返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(UpgradeActivity.this);
    }
}
