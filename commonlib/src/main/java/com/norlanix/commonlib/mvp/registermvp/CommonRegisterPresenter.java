/*
 * Drives the register screen: it binds the ip, port and org-code fields and the two buttons. A
 * register click validates the input, gathers device details into JSON and hands them to
 * CommonRegisterModel. A wait dialog is shown before the request, and every callback that can
 * arrive dismisses it. On success it starts the RabbitMQ service from the values the model left in
 * ManagerConfig, then opens either the main screen or login. init must run before any click, since
 * register reads the bound fields.
 */
package com.norlanix.commonlib.mvp.registermvp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norlanix.commonlib.R;
import com.norlanix.commonlib.bean.httpBean.DeviceInfoBean;
import com.norlanix.commonlib.common.ManagerConfig;
import com.norlanix.commonlib.mq.service.RabbitMqManager;
import com.norlanix.commonlib.mvp.base.CommonBasePresenter;
import com.norlanix.commonlib.mvp.base.IBusiness;
import com.norlanix.commonlib.utils.AppUtils;
import com.norlanix.commonlib.utils.CommonToast;
import com.norlanix.commonlib.utils.CommonWaitDialogUtils;
import com.norlanix.commonlib.utils.IpUtils;
import com.norlanix.commonlib.utils.JxUtils;

public class CommonRegisterPresenter extends CommonBasePresenter<CommonRegisterConstract.RegisterView, CommonRegisterConstract.RegisterModel> implements View.OnClickListener {


    private EditText mEditServiceIp, mEditServicePort, mEditOrgCode;
    private Button mBtnSure, mBtnCancel;
    private String TAG = "RegisterPresenter";

    protected CommonRegisterPresenter(CommonRegisterConstract.RegisterView view, Context context) {
        super(view, context);
        // The model is always this class's own CommonRegisterModel; the constructor takes no
        // other.
        mModel = new CommonRegisterModel();
    }

    @Override
    public void init() {
        // The toast helper gets the context before any validation message can be shown.
        CommonToast.getDefault().init(mContext);
        mEditServiceIp = mView.getView(R.id.edit_ip);
        mEditServicePort = mView.getView(R.id.edit_port);
        mEditOrgCode = mView.getView(R.id.edit_org);
        mBtnSure = mView.getView(R.id.btn_register);
        mBtnCancel = mView.getView(R.id.btn_cancel);
        mBtnSure.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onDestory() {
        // Releases the context and the bound views so the presenter stops holding them; mView is
        // not cleared.
        mContext = null;
        mBtnCancel = null;
        mBtnSure = null;
        mEditOrgCode = null;
        mEditServiceIp = null;
        mEditServicePort = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_register) {
            register();
        } else if (id == R.id.btn_cancel) {
            mView.close();
        }
    }

    private void register() {
        String ip = mEditServiceIp.getText().toString().trim();
        String port = mEditServicePort.getText().toString().trim();
        String orgCode = mEditOrgCode.getText().toString().trim();
        // Checks run in order: any empty field stops with one message, and then only the ip goes
        // through IpUtils.ipCheck. Port and org code are checked only for being non-empty.
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port) || TextUtils.isEmpty(orgCode)) {
            CommonToast.getDefault().setToast("输入内容不能为空");
        } else {
            if (!IpUtils.ipCheck(ip)) {
                CommonToast.getDefault().setToast("地址输入不合法");
            } else {
                CommonWaitDialogUtils.getDefault().show(mContext);
                DeviceInfoBean bean = new DeviceInfoBean();
                bean.setRotate(String.valueOf(AppUtils.getDisplayRotation(mView.Activity())));
                // Scales brightness to 0–100 against a maximum of 255, so 255 gives 100 and 0
                // gives 0.
                bean.setBrighter(String.valueOf(AppUtils.getScreenBrightness(mContext) * 100 / 255));
                bean.setResolution(AppUtils.getWindowdDisplay(mContext));
                bean.setVolume(String.valueOf(AppUtils.getVolume(mContext)));
                // Rotation, brightness, resolution and volume travel to the server as one JSON
                // string in the info field.
                String info = JxUtils.setJsonString(bean);
                String deviceIp = IpUtils.getIPAddress(mContext);
                mModel.register(ip, port, info, deviceIp, orgCode, ManagerConfig.getDefault().getDeviceVersion(), new IBusiness.CallBack<Boolean>() {
                    @Override
                    public void onResult(Boolean success) {
                        // The model only ever calls onResult with true, so nothing handles false
                        // here.
                        if (success) {
                            Log.d(TAG, "注册成功");
                            CommonWaitDialogUtils.getDefault().dismiss();
                            // Integer.parseInt needs the RabbitMQ port returned by the server to
                            // be numeric. If it throws, the model's catch sends it to onError,
                            // which shows its message.
                            RabbitMqManager.getDefault().initRabbitMqService(ManagerConfig.getDefault().getExChangeName(), ManagerConfig.getDefault().getQueueName(), ManagerConfig.getDefault().getRabbitMqIp(), Integer.parseInt(ManagerConfig.getDefault().getRabbitMqPort()), ManagerConfig.getDefault().getRabbitMqUserName(), ManagerConfig.getDefault().getRabbitMqPassWord());
                            // A nextPageKey of exactly "default" opens the main screen; any other
                            // value, null included, goes to login.
                            if (TextUtils.equals("default", ManagerConfig.getDefault().getmNextPage())) {
                                mView.main();
                            } else {
                                mView.login();
                            }
                        }
                    }

                    @Override
                    public void onFaile(String errorMessage) {
                        CommonWaitDialogUtils.getDefault().dismiss();
                        CommonToast.getDefault().setToast(errorMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonWaitDialogUtils.getDefault().dismiss();
                        // A null error still closes the dialog but shows no toast.
                        if (e != null){
                            CommonToast.getDefault().setToast(e.getMessage());
                        }
                    }
                });
            }
        }

    }


}
