/*
 * Drives a login screen with a custom on-screen keyboard, a dropdown of saved accounts and a
 * network indicator. Clicking either text field creates a KeyboardUtil, and while it is showing it
 * receives key-down events through dispatchKeyEvent. The login button checks both fields and hands
 * them to LoginPresenter, which answers through LoginSuccess or LoginError. Saved accounts come
 * from SharedPreferencesUtil2 and, through CountCallBack, fill the fields or are deleted. On a
 * good login the account data goes to SharedPreferencesUtil, LoginOut and LoginSuccess events are
 * posted, a websocket connection is opened and the activity finishes.
 */
package com.norlanix.yanglaoscreen.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.adapter.CountAdapter;
import com.norlanix.yanglaoscreen.bean.Login;
import com.norlanix.yanglaoscreen.bean.UserInfo;
import com.norlanix.yanglaoscreen.callback.CountCallBack;
import com.norlanix.yanglaoscreen.callback.LoginCallBack;
import com.norlanix.yanglaoscreen.callback.LogoCallBack;
import com.norlanix.yanglaoscreen.event.LoginOut;
import com.norlanix.yanglaoscreen.event.LoginSuccess;
import com.norlanix.yanglaoscreen.event.NetWork;
import com.norlanix.yanglaoscreen.keyboardlib.KeyboardUtil;
import com.norlanix.yanglaoscreen.presenter.LoginPresenter;
import com.norlanix.yanglaoscreen.utils.JsonUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil2;
import com.norlanix.yanglaoscreen.utils.ToastUtil;
import com.norlanix.yanglaoscreen.websocket.YhWebSocketHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the login and the logo callback for LoginPresenter; LogoSuccess does nothing
 * here.
 */
public class LoginActivity extends BaseActivity implements LoginCallBack, LogoCallBack {
    private final static String TAG = "LoginActivity";
    Activity activity;
    @BindView(R.id.text_time)
    TextClock textTime;
    @BindView(R.id.image_net)
    ImageView imageNet;
    @BindView(R.id.select)
    ImageView select;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_pass)
    EditText editPass;
    @BindView(R.id.login_button)
    Button loginButton;
    @BindView(R.id.recy)
    RecyclerView recy;

    @BindView(R.id.recy_rel)
    RelativeLayout recy_rel;
    @BindView(R.id.rel_check)
    RelativeLayout rel_check;
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.text)
    TextView text;
    /**
     * viewGroup is rel_login and mykeyboard_root the keyboard container; both are found in
     * onCreate and passed to every KeyboardUtil.
     */
    ViewGroup viewGroup;
    ViewGroup mykeyboard_root;
    /**
     * name and pass are snapshots taken on each click in onViewClicked, and LoginSuccess saves
     * these rather than the current field text.
     */
    String name;
    String pass;
    private LoginPresenter loginPresenter;
    /**
     * These are the keyboards for the name and password fields. Each stays null until its field is
     * first clicked, and dispatchKeyEvent checks them in this order.
     */
    KeyboardUtil keyboardUtil;
    KeyboardUtil keyboardUtil2;
    CountAdapter adapter;


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        // Registering lets onNetWork receive NetWork events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        activity = this;
        viewGroup = (ViewGroup) findViewById(R.id.rel_login);
        mykeyboard_root = (ViewGroup) findViewById(R.id.mykeyboard_root);
        // The activity is passed as the context and as both callbacks.
        loginPresenter = new LoginPresenter(this, this, this);
        initView();
    }


    private void initView() {
        // The checkbox never takes focus itself; the focusable rel_check row toggles it on click,
        // so D-pad users act on the whole row.
        check.setFocusable(false);
        select.setFocusable(true);
        rel_check.setFocusable(true);
        loginButton.setFocusable(true);
        loginButton.setOnFocusChangeListener((view, b) -> {
            if (b) {
                loginButton.setBackground(getDrawable(R.drawable.login_btn_true2));
            } else {
                loginButton.setBackground(getDrawable(R.drawable.login_btn_false2));
            }

        });
        // A 24-hour pattern is set as the 12-hour format, so the clock shows HH:mm even when the
        // device uses 12-hour time.
        textTime.setFormat12Hour("HH:mm");
        select.setOnFocusChangeListener((view, b) -> {
            if (b) {
                select.setImageResource(R.drawable.ic_down_s);
            } else {
                select.setImageResource(R.drawable.ic_down_g);
            }
        });
        rel_check.setOnFocusChangeListener((view, b) -> {
            if (b) {
                rel_check.setBackground(getDrawable(R.drawable.check_rel));
                text.setTextColor(getResources().getColor(R.color.whitesmoke));
            } else {
                rel_check.setBackgroundColor(getResources().getColor(R.color.transparent));
                text.setTextColor(getResources().getColor(R.color.color_999));
            }
        });
        rel_check.setOnClickListener(view -> {
            if (check.isChecked()) {
                check.setChecked(false);
            } else {
                check.setChecked(true);
            }
        });
        select.setOnClickListener(view -> {
            setRecy();
        });
        // The adapter is filled once here from saved accounts; later deletes rebuild it through
        // initAdapter.
        initAdapter();
    }

    /**
     * Toggles the saved-account dropdown. Opening it rotates the arrow 180 degrees and makes
     * rel_check unfocusable, so focus stays in the list; closing it restores both.
     */
    private void setRecy() {
        // With no saved accounts, the container is collapsed to height 0 before the toggle, so
        // opening it shows no rows.
        if (SharedPreferencesUtil2.getListData().size() <= 0) {
            ViewGroup.LayoutParams layoutParams = recy_rel.getLayoutParams();
            layoutParams.height = 0;
            recy_rel.setLayoutParams(layoutParams);
            rel_check.setFocusable(true);
        }
        if (recy_rel.getVisibility() == View.VISIBLE) {
            recy_rel.setVisibility(View.GONE);
            select.setRotation(0);
            rel_check.setFocusable(true);
        } else {
            recy_rel.setVisibility(View.VISIBLE);
            select.setRotation(180);
            rel_check.setFocusable(false);
        }
    }

    /**
     * Reloads saved accounts and installs a new adapter, so the list always reflects what is
     * stored; it runs at start and after each delete.
     */
    private void initAdapter() {
        List<UserInfo> data = SharedPreferencesUtil2.getListData();
        adapter = new CountAdapter(this, data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recy.setLayoutManager(layoutManager);
        recy.setAdapter(adapter);
        adapter.setCountCallBack(new CountCallBack() {
            @Override
            public void click(boolean isDelete, UserInfo info) {
                // A delete removes the account by name and rebuilds the list; a plain pick fills
                // both fields. Either way setRecy then toggles the dropdown, which closes it
                // because it was open for the click.
                if (isDelete) {
                    SharedPreferencesUtil2.deleteListData(info.getName());
                    initAdapter();
                } else {
                    editName.setText(info.getName());
                    editPass.setText(info.getPass());
                }
                setRecy();
            }
        });
    }

    /**
     * POSTING mode runs this on whichever thread posted the NetWork event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNetWork(NetWork netWork) {
        netInfo(netWork.isConnect());
    }


    /**
     * Sets the wifi icon from a connection flag pushed by a NetWork event, unlike the no-argument
     * overload, which queries the system.
     */
    public void netInfo(boolean connect) {
        if (connect) {
            Log.i("okGo2", "----MAIN----当前网络可用-");
            imageNet.setImageResource(R.mipmap.wifi);
        } else {
            Log.i("okGo2", "----MAIN----当前网络不可用-");
            imageNet.setImageResource(R.mipmap.wifi_no);
        }
    }

    //检查网络
    public void netInfo() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which also shows the
        // no-wifi icon.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            Log.i("okGo", "----BED当前网络可用-");
            imageNet.setImageResource(R.mipmap.wifi);
        } else {
            Log.i("okGo", "----当前网络不可用-");
            imageNet.setImageResource(R.mipmap.wifi_no);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.e(TAG, "dispatchKeyEvent");
        // On key-down, an open custom keyboard takes the event, with the name keyboard first.
        // Key-up events, and key-downs when no keyboard is showing, go to normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyboardUtil != null && keyboardUtil.isShowing()) {

                keyboardUtil.performOnKey(event);
                return true;
            }
            if (keyboardUtil2 != null && keyboardUtil2.isShowing()) {

                keyboardUtil2.performOnKey(event);
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Polls connectivity on every resume instead of waiting for the next NetWork event.
        netInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }


    @OnClick({R.id.edit_name, R.id.edit_pass, R.id.login_button})
    public void onViewClicked(View view) {
        // Both fields are read before the switch, so name and pass always hold the text from the
        // latest click on any of the three views.
        name = editName.getText().toString();
        pass = editPass.getText().toString();
        switch (view.getId()) {
            case R.id.edit_name:
                // Every click builds a new KeyboardUtil and replaces the stored reference.
                keyboardUtil = new KeyboardUtil(this, editName, viewGroup, mykeyboard_root, 2);

                break;
            case R.id.edit_pass:
                keyboardUtil2 = new KeyboardUtil(this, editPass, viewGroup, mykeyboard_root, 2);

                break;
            case R.id.login_button:
                // An empty name is reported before an empty password; text of only spaces counts
                // as not empty.
                if (name.isEmpty()) {
                    ToastUtil.showShort(this, "用户名不能为空");
                } else if (pass.isEmpty()) {
                    ToastUtil.showShort(this, "密码不能为空");
                } else {
                    loginPresenter.Login(name, pass);

                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void LogoSuccess(Object object) {
    }

    @Override
    public void LoginSuccess(Object object) {
        try {
            // The response must parse to exactly one Login; any other count leaves the screen
            // unchanged and shows no message.
            List<Login> loginList = JsonUtil.getNewInstance().parseNoListJson(object, Login.class);
            if (loginList.size() == 1) {
                Login login = loginList.get(0);
                // Login needs userStatus 1 and isFrozen 0. For example, status 1 with isFrozen 1
                // shows the frozen toast, and status 0 shows the disabled toast whatever isFrozen
                // is.
                if (login.getUserStatus() == 1) {
                    if (login.getIsFrozen() == 0) {
                        SharedPreferencesUtil.putData("orgId", login.getOrgId());
                        SharedPreferencesUtil.putData("userId", login.getUserId());
                        SharedPreferencesUtil.putData("userName", login.getUserName());
                        SharedPreferencesUtil.putListData("deptList", login.getDataDeptInfoList());
                        SharedPreferencesUtil.putData("empName", login.getEmpName());
                        SharedPreferencesUtil.putData("deptIds", login.getDataDeptIds());
                        Log.e(TAG, "deptIds----"+login.getDataDeptIds());
                        // Saves the name and password captured at click time, together with the
                        // checkbox state.
                        SharedPreferencesUtil2.putListData(new UserInfo(name, pass), check.isChecked());
                        // Both events are posted only after the values above are stored, so
                        // subscribers such as SettingActivity rebuild from the new account;
                        // LoginOut goes first.
                        EventBus.getDefault().post(new LoginOut());
                        EventBus.getDefault().post(new LoginSuccess());
                        YhWebSocketHelper.getInstance().connect();
                        finish();
                    } else {
                        ToastUtil.showShort(this, "用户已冻结");
                    }
                } else {
                    ToastUtil.showShort(this, "用户已禁用");
                }
            }
        } catch (Exception e) {
            // Any parse or storage failure wipes SharedPreferencesUtil, which may already be
            // partly written above, and shows a try-later toast.
            SharedPreferencesUtil.clean();
            ToastUtil.showShort(this, "请稍后再试");
            e.printStackTrace();
        }

    }

    @Override
    public void LoginError(String massage) {
        ToastUtil.showShort(this, massage);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
