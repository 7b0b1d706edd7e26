/*
 * Wi-Fi settings screen acting as the MVP view of WifiPresenter. It shows scan results in a
 * RecyclerView and turns radio changes from a switch into presenter calls. mWifiList is shared
 * with WifiAdapter, and click positions index into it. bindEventListener uses the adapter created
 * in initFields, so initFields must run first. The presenter reports back through the IWifiView
 * methods, which each hop onto the UI thread, so it may call them from any thread.
 */
package com.norlanix.yanglaoscreen.yhwifi.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.keyboardlib.KeyboardUtil;
import com.norlanix.yanglaoscreen.yhwifi.mvp.helper.RequirePresenter;
import com.norlanix.yanglaoscreen.yhwifi.mvp.view.BaseActivity;
import com.norlanix.yanglaoscreen.yhwifi.mvp.view.BaseRviewAdapter;
import com.norlanix.yanglaoscreen.yhwifi.wifi.Loading;

import java.util.ArrayList;
import java.util.List;

@RequirePresenter(WifiPresenter.class)
public class WifiActivity extends BaseActivity<WifiPresenter> implements WifiConstract.IWifiView {

    private RecyclerView rvWifi;
    private ImageView ivBack;
    private Switch scSwitch;
    private WifiAdapter adapter;
    /**
     * Kept as the same list object for the whole screen; adapterSetData refills it in place, so
     * the adapter and the click handlers always see the current entries.
     */
    private List<WifiResultBean> mWifiList = new ArrayList<>();
    private LinearLayout llWifiOff;
    private Loading loading;
    private KeyboardUtil keyboardUtil;
    /**
     * Both are reassigned each time the password dialog opens and are then read by showKeyboard,
     * so the keyboard attaches to the newest dialog's views.
     */
    private RelativeLayout keyboardRoot;
    private LinearLayout root;

    @Override
    public void initFields() {
        rvWifi = findViewById(R.id.rv_wifi);
        ivBack = findViewById(R.id.iv_back);
        scSwitch = findViewById(R.id.sc_switch);
        llWifiOff = findViewById(R.id.ll_wifi_off);//wifi开关打开与关闭的视图

        //loading加载动画
        loading = new Loading(this);
        // Not cancelable, so the user cannot dismiss the spinner while the presenter is still
        // busy.
        loading.setCancelable(false);
        //RecyclerView的布局管理器
        rvWifi.setLayoutManager(new LinearLayoutManager(this));
        //设置Adapter
        adapter = new WifiAdapter(this, mWifiList);
        rvWifi.setAdapter(adapter);

        // The back arrow drawable is assigned in code here.
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.back_sure_select));
    }

    @Override
    public void bindEventListener() {
        //wifi列表选项点击事件
        adapter.setOnItemClickListener(new BaseRviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final WifiResultBean wifiResultBean = mWifiList.get(position);
                // connectionType: 0 = currently connected, 1 = saved configuration, 2 = network
                // not saved on the device.
                if (wifiResultBean.getConnectionType() == 0) {//已连接的无需操作
                    Log.e("wifiActivity", "已连接的无需操作");
                } else if (wifiResultBean.getConnectionType() == 1) {//已保存的直接连接
                    Log.e("wifiActivity", "已保存的，点击直接连接");
                    getPresenter().connectionWifiForId(wifiResultBean.getSSID());
                } else if (wifiResultBean.getConnectionType() == 2) {//未保存的，需要判断是否需要密码
                    //未知网络
                    if (wifiResultBean.getCapabilities().equals("[ESS]")) {//无需密码
                        getPresenter().startConnectionWifi(wifiResultBean.getSSID(), "", wifiResultBean.getCapabilities());
                    } else {//需要密码
                        showPasswordDialog(wifiResultBean);
                    }
                }
            }
        });

        //wifi列表选项长按事件
        adapter.setOnItemLongClickListener(new BaseRviewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // Only connected or saved networks can be forgotten. The SSID is taken when the
                // dialog opens, so a list refresh behind the dialog does not change it.
                if (mWifiList.get(position).getConnectionType() != 2) {//不是未知网络才可操作
                    final String ssid = mWifiList.get(position).getSSID();
                    AlertDialog.Builder builder = new AlertDialog.Builder(WifiActivity.this);
                    builder.setMessage(getResources().getString(R.string.forget_the_network));
                    builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPresenter().removeWifi(ssid);
                        }
                    });

                    builder.setNeutralButton(getResources().getString(R.string.cancel), null);

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        //返回键点击事件
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出Activity
                finish();
            }
        });

        //wifi打开与关闭控制
        scSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The presenter is told first. When Wi-Fi is turned off, the list is emptied at
                // once so old scan rows do not stay visible while the radio shuts down.
                getPresenter().setWifi(isChecked);
                if (isChecked) {
                    llWifiOff.setVisibility(View.GONE);
                    rvWifi.setVisibility(View.VISIBLE);
                } else {
                    mWifiList.clear();
                    adapter.notifyDataSetChanged();
                    llWifiOff.setVisibility(View.VISIBLE);
                    rvWifi.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a custom dialog for one secured network. The connect button stays disabled until the
     * password has at least 8 characters (7 typed leaves it off, 8 turns it on). The request goes
     * to the presenter only when that button is pressed.
     */
    private void showPasswordDialog(WifiResultBean bean) {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_wifi_password, null);
        final TextView tvTitle = view.findViewById(R.id.tv_title);
        final CheckBox cbType = view.findViewById(R.id.cb_type);
        final EditText etPassword = view.findViewById(R.id.et_password);
        final Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConnection = view.findViewById(R.id.btn_connection);
        keyboardRoot = view.findViewById(R.id.mykeyboard_root);
        root = view.findViewById(R.id.layout_root);

        btnConnection.setEnabled(false);

        tvTitle.setText(bean.getSSID());

        //密码显示控制
        cbType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Changing the input type moves the caret, so setSelection puts it back at the
                    // end of the typed text in both branches.
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPassword.setSelection(etPassword.getText().toString().length());
                } else {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    etPassword.setSelection(etPassword.getText().toString().length());
                }
            }
        });
        cbType.setBackground(getResources().getDrawable(R.drawable.bg_checkbox_sure));
        btnCancel.setBackground(getResources().getDrawable(R.drawable.password_btn_sure_select));
        btnConnection.setBackground(getResources().getDrawable(R.drawable.password_btn_sure_select));

        // Tapping the field opens the app's own on-screen keyboard, type 2, inside this dialog's
        // layout rather than the system IME.
        etPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(etPassword,2);
            }
        });
        //EditText输入控制
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 8) {
                    btnConnection.setEnabled(true);
                } else {
                    btnConnection.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read when the button is pressed. The SSID and capabilities come
                // from the bean captured when the row was tapped.
                getPresenter().startConnectionWifi(bean.getSSID(), etPassword.getText().toString(), bean.getCapabilities());
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // The dialog is centred, fills the screen width and sizes its height to its content.
        dialogWindow.setGravity(Gravity.CENTER);
        //设置Dialog宽高
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Opens this screen with an explicit intent from the given context.
     */
    public static void go(Context context) {
        context.startActivity(new Intent(context, WifiActivity.class));
    }

    private void showKeyboard(EditText editText, int keyboardType) {
        // Each tap creates a new KeyboardUtil and replaces the earlier reference.
        keyboardUtil = new KeyboardUtil(getActivity(), editText, root, keyboardRoot, keyboardType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi;
    }

    /**
     * The show and hide requests both go through runOnUiThread, so they run in the order they were
     * posted.
     */
    @Override
    public void loadShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.show();
                }
            }
        });
    }

    @Override
    public void loadHide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.hide();
                }
            }
        });
    }

    @Override
    public void scSwitch(boolean isOpen) {
        // setChecked fires onCheckedChanged only when the state really changes. A change made here
        // therefore also calls setWifi on the presenter and updates the list views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scSwitch.setChecked(isOpen);
            }
        });
    }

    @Override
    public void adapterSetData(List<WifiResultBean> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clear then addAll keeps the same list object, so item positions used by the
                // click listeners stay matched to what the adapter draws.
                mWifiList.clear();
                mWifiList.addAll(list);
                adapter.setData(mWifiList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WifiActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Switches the same two views as the switch listener, but leaves mWifiList untouched.
     */
    @Override
    public void wifiListShow(boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    llWifiOff.setVisibility(View.GONE);
                    rvWifi.setVisibility(View.VISIBLE);
                } else {
                    llWifiOff.setVisibility(View.VISIBLE);
                    rvWifi.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Fragment getFragment() {
        // Hosted by an Activity only, so there is no Fragment to return.
        return null;
    }
}
