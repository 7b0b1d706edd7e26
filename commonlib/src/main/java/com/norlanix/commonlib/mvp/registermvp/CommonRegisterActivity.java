/*
 * Runs the device-registration screen. It inflates the register layout and builds a
 * CommonRegisterPresenter, passing itself as both view and context. It then lets the presenter
 * bind the inputs through getView. The presenter later calls login, main or close, and each of
 * these finishes this activity, so the register screen leaves the back stack.
 */
package com.norlanix.commonlib.mvp.registermvp;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.norlanix.commonlib.R;
import com.norlanix.commonlib.mvp.base.CommonBaseActivity;
import com.norlanix.commonlib.mvp.loginmvp.CommonLoginActivity;
import com.norlanix.commonlib.utils.StartActivityUtils;

public class CommonRegisterActivity extends CommonBaseActivity<CommonRegisterPresenter> implements CommonRegisterConstract.RegisterView {

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initPresenter() {
        // Builds the presenter only once, so a repeated call keeps the existing presenter and the
        // views it has bound.
        if (mPresenter == null) {
            mPresenter = new CommonRegisterPresenter(this, this);
        }
    }

    @Override
    protected void initView() {
        // With no presenter nothing gets looked up or given click listeners, so the buttons stay
        // inert.
        if (mPresenter != null) {
            mPresenter.init();
        }
    }

    @Override
    public void init() {

    }

    @Override
    public <T extends View> T getView(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public void login() {
        Intent intent = new Intent(this, CommonLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void main() {
        // Navigation is left to StartActivityUtils, and it is given the application context rather
        // than this activity.
        StartActivityUtils.getDefault().startActivity(getApplicationContext());
        finish();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public AppCompatActivity Activity() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){  //按下时收起软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (imm != null && focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        // The event is always passed on after the keyboard check, so taps still reach the buttons
        // and fields.
        return super.dispatchTouchEvent(ev);
    }

}
