/*
 * Base for full-screen activities driven by a presenter. onCreate removes the title, sets the
 * full-screen flag, sets the layout and hides any action bar. It then calls initPresenter,
 * initView and initData in that order, so a subclass has its presenter before it sets up its
 * views. The static field holds the activity created most recently until that activity is
 * destroyed.
 */
package com.norlanix.commonlib.mvp.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CommonBaseActivity<Presenter extends CommonBasePresenter> extends AppCompatActivity implements CommonBaseView {

    /**
     * Set on every onCreate, so it names the activity created last, which is not always the one in
     * front.
     */
    public static CommonBaseActivity sInstance; //  用于获取当前activity的上下文对象

    protected Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        /*  隐藏标题栏  全屏放在setContentView前面        */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(layoutId());

        if (getSupportActionBar() != null) {

            getSupportActionBar().hide();
        }

        // The presenter is created first because the subclass initView, as in the login screen,
        // hands widget setup to the presenter.
        initPresenter();

        initView();

        initData();
    }

    @Override
    protected void onDestroy() {
        // A destroyed activity is let go, so the static field does not keep it and its views.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }


    /*  初始化xml布局  */
    protected abstract int layoutId();


    /*  初始化Presenter */
    protected abstract void initPresenter();


    /*  初始化itemView*/
    protected abstract void initView();


    /*  其他操作*/
    protected abstract void initData();


    @Override
    public abstract <T extends View> T getView(int viewId);

}
