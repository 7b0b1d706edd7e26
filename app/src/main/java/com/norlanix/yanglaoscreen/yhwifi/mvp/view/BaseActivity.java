/*
 * Activity base that hosts a presenter and forwards its lifecycle to it. The factory is chosen at
 * construction from the runtime class and the presenter is made in onCreate. Every later callback
 * calls the same method on the presenter after the framework's own, except onDestroy. The activity
 * also serves as the presenter's IView, answering context and view lookups from itself.
 */
package com.norlanix.yanglaoscreen.yhwifi.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlanix.yanglaoscreen.yhwifi.mvp.helper.PresenterFactory;
import com.norlanix.yanglaoscreen.yhwifi.mvp.helper.ReflectionPresenterFactory;
import com.norlanix.yanglaoscreen.yhwifi.mvp.presenter.BasePresenter;

/**
 * Activity whose presenter comes from its @RequirePresenter annotation. onCreate sets the layout,
 * builds and attaches the presenter, then runs initFields and bindEventListener before the
 * presenter's onCreate, so the presenter finds the views ready.
 */
public abstract class BaseActivity<P extends BasePresenter> extends Activity implements IView, ViewWithPresenter<P> {

    /**
     * Set when the object is built, so setPresenterFactory takes effect only if it is called
     * before onCreate.
     */
    private PresenterFactory<P> presenterFactory = ReflectionPresenterFactory.fromViewClass(getClass());
    /**
     * Null until onCreate, so the forwarding callbacks below rely on onCreate having run first.
     */
    private P presenter;

    public abstract int getLayoutId();

    public abstract void initFields();

    public abstract void bindEventListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is in place before the presenter exists, so initFields can already look up
        // views with getView.
        setContentView(getLayoutId());
        presenter = presenterFactory.createPresenter();
        presenter.attachView(this);
        // initFields runs before bindEventListener, so listeners can be bound to the views it
        // looked up.
        initFields();
        bindEventListener();
        presenter.onCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The presenter still has its view in onDestroy (WifiPresenter unregisters its receiver
     * through it) and is detached afterwards.
     */
    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public View getRootView() {
        // The decor view is the window's top view and sits above the layout set from getLayoutId.
        return getWindow().getDecorView();
    }

    @Override
    public <T extends View> T getView(int id) {
        // T is inferred at the call site, so a wrong type fails there with ClassCastException; an
        // unknown id gives null.
        return findViewById(id);
    }
}
