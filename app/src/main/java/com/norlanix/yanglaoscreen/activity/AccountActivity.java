/*
 * Shows the logged-in account's details, read from SharedPreferencesUtil, as rows in a
 * RecyclerView, with a logout button below. The rows are the user name and the employee name, plus
 * the first department when a stored department list can be read. Logout runs only if the stored
 * preferences are cleared successfully. It then removes the alarm list, posts LoginOut and
 * LoginOut2 on EventBus, releases the WebSocket helper and closes the screen. If clearing fails, a
 * short toast is shown and the screen stays open.
 */
package com.norlanix.yanglaoscreen.activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.adapter.AccountAdapter;
import com.norlanix.yanglaoscreen.bean.DataDeptInfoList;
import com.norlanix.yanglaoscreen.bean.SettingInfo;
import com.norlanix.yanglaoscreen.event.LoginOut;
import com.norlanix.yanglaoscreen.event.LoginOut2;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;
import com.norlanix.yanglaoscreen.utils.ToastUtil;
import com.norlanix.yanglaoscreen.websocket.YhWebSocketHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountActivity extends BaseActivity {
    @BindView(R.id.recycle_account)
    RecyclerView recycle;

    AccountAdapter adapter;
    @BindView(R.id.loginOut_button)
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        // Both init methods use fields that bind has just set, so they must run after
        // ButterKnife.bind.
        initData();
        initView();
    }

    private void initView() {
        // Making the button focusable lets the D-pad reach it. The focus listener then swaps
        // between two backgrounds to show whether it has focus.
        button.setFocusable(true);
        button.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                button.setBackground(getDrawable(R.drawable.login_btn_true2));
            } else {
                button.setBackground(getDrawable(R.drawable.login_btn_false2));
            }
        });
        button.setOnClickListener((v) -> {
                    // clean() reports success as a boolean. On false, nothing is posted, the
                    // socket is not released and the activity stays open.
                    if (SharedPreferencesUtil.clean()) {
                        SharedPreferencesUtil.cleanValue("alarmnum");//清除报警信息
                        EventBus.getDefault().post(new LoginOut());
                        EventBus.getDefault().post(new LoginOut2());
                        //断开webSocket连接
                        YhWebSocketHelper.getInstance().release();
                        finish();
                    } else {
                        ToastUtil.showShort(this, "稍后再试");
                    }
        });
    }

    private void initData() {
        List<SettingInfo> settingInfos = new ArrayList<>();
        // getData returns an Object and falls back to "" when the key is absent, so the cast
        // yields an empty row value rather than null.
        SettingInfo setting1 = new SettingInfo("用户名", (String) SharedPreferencesUtil.getData("userName", ""));
        settingInfos.add(setting1);
        SettingInfo setting2 = new SettingInfo("姓名", (String) SharedPreferencesUtil.getData("empName", ""));
        settingInfos.add(setting2);
        // The department row is optional. A missing or empty list, or any other exception, skips
        // it, and only two rows are shown.
        try {
            List<DataDeptInfoList> dataDeptInfoLists = SharedPreferencesUtil.getListData("deptList", DataDeptInfoList.class);
            // Only the first department is shown, even when the stored list holds several.
            SettingInfo setting3 = new SettingInfo("部门", dataDeptInfoLists.get(0).getDeptName());
            settingInfos.add(setting3);
        } catch (Exception e) {

        }


        adapter = new AccountAdapter(this, settingInfos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(linearLayoutManager);
        recycle.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
