/*
 * Splash screen that hosts the presenter and carries out its navigation decisions. initData hands
 * control to the presenter's init, which later calls back startLogin, startRegister or main. Each
 * of those starts the next screen and finishes this one. onDestroy tells the presenter to cancel
 * its pending timer before dropping it.
 */
package com.norlanix.commonlib.mvp.splashmvp;

import android.content.Intent;
import android.view.View;

import com.norlanix.commonlib.R;
import com.norlanix.commonlib.mvp.base.CommonBaseActivity;
import com.norlanix.commonlib.mvp.loginmvp.CommonLoginActivity;
import com.norlanix.commonlib.mvp.registermvp.CommonRegisterActivity;
import com.norlanix.commonlib.utils.StartActivityUtils;

public class CommonSplashActivity extends CommonBaseActivity<CommonSplashPresenter> implements CommonSplashConstract.SplashView {
    @Override
    protected int layoutId() {
        return R.layout.common_activity_splash;
    }
    @Override
    protected void initPresenter() {
        // The null check keeps an existing presenter if this runs again.
        if(mPresenter == null){
            mPresenter = new CommonSplashPresenter(this ,  this);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        if(mPresenter != null){
            mPresenter.init();
        }
    }

    @Override
    public void init() {

    }

    @Override
    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    @Override
    public void startLogin() {
        startActivity(new Intent(this , CommonLoginActivity.class));
        // Finishing removes the splash from the back stack, so Back does not return here.
        finish();
    }

    @Override
    public void startRegister() {
        startActivity(new Intent(this , CommonRegisterActivity.class));
        finish();
    }

    @Override
    public void main() {
        StartActivityUtils.getDefault().startActivity(getApplicationContext());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter != null){
            mPresenter.onDestory();
        }
        mPresenter = null;
    }
}
