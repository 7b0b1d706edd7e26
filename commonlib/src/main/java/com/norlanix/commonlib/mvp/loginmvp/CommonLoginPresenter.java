/*
 * Runs the login screen. init looks up the widgets, wires the login button and the settings text,
 * registers a queue observer and shows the bound department and device name. Tapping login checks
 * that a department is bound and that both fields are filled, shows a wait dialog and calls the
 * model. A success with several departments opens a picker whose choice completes the login;
 * otherwise the single or absent department is stored and the view moves on at once. A device-edit
 * notice refreshes the labels through the handler, and onDestory unregisters the observer and
 * drops pending refreshes.
 */
package com.norlanix.commonlib.mvp.loginmvp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanix.commonlib.R;
import com.norlanix.commonlib.bean.httpResultBean.LoginResultBean;
import com.norlanix.commonlib.common.LoginInfoConfig;
import com.norlanix.commonlib.common.ManagerConfig;
import com.norlanix.commonlib.mvp.base.CommonBasePresenter;
import com.norlanix.commonlib.mvp.base.IBusiness;
import com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe.RabbitMqInfoManager;
import com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe.RabbitMqInfoObserver;
import com.norlanix.commonlib.utils.CommonToast;
import com.norlanix.commonlib.utils.CommonWaitDialogUtils;
import com.norlanix.commonlib.widget.WheelPickerMiddleDialog;

import java.util.ArrayList;
import java.util.List;

public class CommonLoginPresenter extends CommonBasePresenter<CommonLoginConstract.LoginView, CommonLoginConstract.LoginModel> implements View.OnClickListener {

    private String TAG = "LoginPresenter";

    private EditText mEditNurseNum;
    private EditText mEditNursePassword;
    private Button mBtnLogin;
    private TextView mTvDept;
    private TextView mTvNum;
    private ImageView mImageLogo;
    private TextView mTvSetting;



    /**
     * Kept from a successful login, because the department picker's callback only gets a position
     * and looks the department up in this bean.
     */
    private LoginResultBean.DataBean.UserInfoBean userInfoBean;

    /**
     * @param view
     * @param context
     */
    protected CommonLoginPresenter(CommonLoginConstract.LoginView view, Context context) {

        super(view, context);

        // The model is built here rather than passed in, so every instance logs in through
        // CommonLoginModel.
        mModel = new CommonLoginModel();

    }


    @Override
    public void init() {

        // The toast helper gets the context before any message below can be shown.
        CommonToast.getDefault().init(mContext);

        // getView is the activity's findViewById, so these ids must exist in the layout from
        // layoutId; otherwise the later setOnClickListener and setText calls hit null.
        mEditNurseNum = mView.getView(R.id.edit_num);

        mEditNursePassword = mView.getView(R.id.edit_pass);

        mBtnLogin = mView.getView(R.id.btn_login);
        mTvDept = mView.getView(R.id.tv_name);
        mTvNum = mView.getView(R.id.tv_device_num);
        mTvSetting = mView.getView(R.id.tv_setting);

         mBtnLogin.setOnClickListener(this);

        mTvSetting.setOnClickListener(this);

        // This registration pairs with the unregister in onDestory, which the login activity calls
        // from its onDestroy.
        RabbitMqInfoManager.getImp().registerObserver(rabbitMqInfoObserver);

        // The labels are filled once at start from the current ManagerConfig values.
        setData();
    }

    @Override
    public void onDestory() {
        RabbitMqInfoManager.getImp().unregisterObserver(rabbitMqInfoObserver);
        // The observer is dropped right after unregistering, and the handler's pending what 1
        // messages are removed before it is released, so no refresh runs after the screen closes.
        rabbitMqInfoObserver = null;

        handler.removeMessages(1);
        handler = null;

    }


    @Override
    public void onClick(View v) {

        // A device with no bound department cannot log in, and this check runs before the input
        // fields are even read.
        if (v.getId() == R.id.btn_login) {
            if(TextUtils.isEmpty(ManagerConfig.getDefault().getDeptId())){
                CommonToast.getDefault().setToast("设备未绑定科室");
                return;
            }
            login();

        } else if (v.getId() == R.id.tv_setting) {

            mView.register();
        }
    }

    /**
     * 登陆
     */
    private void login() {

        // Both inputs are trimmed, so "  42 " becomes "42", and spaces at either end of a password
        // are lost too.
        String loginName = mEditNurseNum.getText().toString().trim();

        String password = mEditNursePassword.getText().toString().trim();

        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {

            CommonToast.getDefault().setToast("输入内容不能为空");

            return;
        }
        // The wait dialog shown here is dismissed in each of the three callbacks below.
        CommonWaitDialogUtils.getDefault().show(mContext);
        if (mModel != null) {
            mModel.login(loginName, password, new IBusiness.CallBack<LoginResultBean.DataBean.UserInfoBean>() {

                @Override
                public void onResult(LoginResultBean.DataBean.UserInfoBean data) {
                    userInfoBean = data;
                    //多个科室时弹出科室选择框
                    if (data.getDataDeptIds() != null && data.getDataDeptIds().size() > 1) {
                        // The names are added in the same order as getDataDeptIds, so a picked
                        // position indexes that list directly. For example, with three
                        // departments, picking position 1 stores the second one.
                        WheelPickerMiddleDialog dialog;
                        dialog = new WheelPickerMiddleDialog(mContext);
                        dialog.show();
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < data.getDataDeptIds().size(); i++) {
                            list.add(data.getDataDeptIds().get(i).getDeptName());
                        }
                        dialog.setList(list);
                        dialog.setOnSelectListener(onSelectListener);
                    } else {

                        // A nurse without a department logs in with none selected.
                        LoginInfoConfig.getDefault().setDataDeptIdsBean(data.getDataDeptIds() == null
                                || data.getDataDeptIds().isEmpty() ? null : userInfoBean.getDataDeptIds().get(0));
                        mView.loginSuccess();
                    }
                    // This runs after both branches, so with several departments the wait dialog
                    // closes while the picker stays open until a name is chosen.
                    CommonWaitDialogUtils.getDefault().dismiss();

                }

                @Override
                public void onFaile(String err) {

                    Log.d(TAG, "登录失败");
                    CommonWaitDialogUtils.getDefault().dismiss();
                    // The text shown is either the server's desc or the model's fixed failure
                    // message.
                    CommonToast.getDefault().setToast(err);
                }

                @Override
                public void onError(Throwable err) {

                    CommonWaitDialogUtils.getDefault().dismiss();
                    // A null error only closes the dialog, with no toast.
                    if(err!=null){
                        CommonToast.getDefault().setToast(err.getMessage());
                    }

                }
            });
        }
    }

    private WheelPickerMiddleDialog.OnSelectListener onSelectListener = new WheelPickerMiddleDialog.OnSelectListener() {
        @Override
        public void onSelect(String item, int position) {
            // The position comes from the picker and matches the order of the names built in
            // onResult, so it selects the same entry here.
            LoginInfoConfig.getDefault().setDataDeptIdsBean(userInfoBean.getDataDeptIds().get(position));
            mView.loginSuccess();
        }
    };


    /**
     * Of all the queue notices, only device edit does anything on this screen. A screenshot
     * request is always allowed by returning true, and every other notice is ignored.
     */
    private RabbitMqInfoObserver rabbitMqInfoObserver = new RabbitMqInfoObserver() {
        @Override
        public void mqEditDevice() {
            // The notice is posted to the handler rather than handled here, so setData runs on the
            // handler's thread whichever thread sent the notice.
            Message message=handler.obtainMessage();
            message.what=1;
            handler.sendMessage(message);
        }

        @Override
        public boolean mqShotScreen() {
            return true;
        }

        @Override
        public void mqReboot() {

        }

        @Override
        public void mqDeleteDevice() {

        }

        @Override
        public void mqUpGrade(String downNewUrl, String versionCode) {

        }

        @Override
        public void mqCloseScreen() {

        }

        @Override
        public void mqOpenScreen() {

        }

        @Override
        public void mqVolume(int vol) {

        }

        @Override
        public void mqBrightness(int bri) {

        }

        @Override
        public void mqDeviceRoles(String roles) {

        }

        @Override
        public void mqScreenRotation(int degree) {

        }

        @Override
        public void mqTimingReboot(String time) {

        }

        @Override
        public void update() {

        }
    };

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * presenter, which is the activity's thread in onCreate.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 triggers a refresh; it is the same code that onDestory removes.
            if(msg.what==1){
                setData();
            }
        }
    };

    /**
     * Shows the department name and device name as ManagerConfig holds them at this moment, so it
     * runs at init and again after every device-edit notice.
     */
    private void setData() {
        mTvDept.setText(ManagerConfig.getDefault().getDeptName());
        mTvNum.setText(ManagerConfig.getDefault().getDeviceName());
    }

}
