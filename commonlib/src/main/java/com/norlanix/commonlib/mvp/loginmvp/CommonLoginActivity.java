/*
 * Login screen. It builds a CommonLoginPresenter with itself as both view and context, and lets
 * that presenter set up the widgets in initView. It answers the presenter by opening the register
 * screen, or on success by starting the next screen and closing. The back key disconnects from the
 * queue server and ends the process.
 */
package com.norlanix.commonlib.mvp.loginmvp;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.norlanix.commonlib.R;
import com.norlanix.commonlib.mq.service.RabbitMqManager;
import com.norlanix.commonlib.mvp.base.CommonBaseActivity;
import com.norlanix.commonlib.mvp.registermvp.CommonRegisterActivity;
import com.norlanix.commonlib.utils.StartActivityUtils;

public class CommonLoginActivity extends CommonBaseActivity<CommonLoginPresenter> implements CommonLoginConstract.LoginView {





    @Override
    protected int layoutId() {

        return R.layout.activity_login;
    }

    @Override
    protected void initPresenter() {

        // The null check keeps an existing presenter if initPresenter runs again.
        if (mPresenter == null) {

            mPresenter = new CommonLoginPresenter(this, this);
        }

    }



    @Override
    protected void initView() {

        if (mPresenter != null) {

            mPresenter.init();
        }

    }


    @Override
    protected void initData() {

    }

    @Override
    public <T extends View> T getView(int viewId) {

        return findViewById(viewId);
    }


    @Override
    public void register() {
        Intent intent = new Intent(this, CommonRegisterActivity.class);
        startActivity(intent);
    }

    @Override
    public void loginSuccess() {
        // No target class is passed, so which screen opens is decided by StartActivityUtils; the
        // base context is passed rather than the activity.
        StartActivityUtils.getDefault().startActivity(getBaseContext());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {

            mPresenter.onDestory();

            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //断开MQ连接
            RabbitMqManager.getDefault().disconnectServer(new RabbitMqManager.OnDisconnectServerListener() {
                @Override
                public void onDisconnectServer(boolean status) {
                }
            });
            finish();
            System.exit(0);
        }
        // Returning true consumes every key, so no key press reaches the default handling.
        return true;
    }

    @Override
    public void init() {

    }


}
