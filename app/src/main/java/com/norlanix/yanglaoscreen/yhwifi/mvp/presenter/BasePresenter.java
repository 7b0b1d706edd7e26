/*
 * Base of a presenter that mirrors the lifecycle of its screen: the hosting view forwards each
 * callback, and attachView and detachView set and clear mView around them. BaseActivity forwards
 * the activity callbacks from onCreate to onDestroy, plus onActivityResult and the instance-state
 * calls; it does not call the fragment-style ones such as onAttach, onCreateView or onDetach.
 */
package com.norlanix.yanglaoscreen.yhwifi.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlanix.yanglaoscreen.yhwifi.mvp.view.IView;

/**
 * Presenter built through its no-argument constructor (ReflectionPresenterFactory). The view is
 * attached before onCreate and detached after onDestroy.
 */
public abstract class BasePresenter<V extends IView> {

    /**
     * Null before attachView and after detachView, so work that finishes after onDestroy must
     * check it before use.
     */
    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public abstract void onCreate(Bundle savedInstanceState, Context context);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onAttach();

    public abstract void onCreateView(Bundle savedInstanceState, Context context);

    public abstract void onActivityCreated();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onDestroyView();

    public abstract void onDestroy();

    public abstract void onDetach();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void setListeners();

    public abstract void onResult();
}
