/*
 * Supplies new presenter instances of type P when asked.
 */
package com.norlanix.yanglaoscreen.yhwifi.mvp.helper;

import com.norlanix.yanglaoscreen.yhwifi.mvp.presenter.BasePresenter;

public interface PresenterFactory<P extends BasePresenter>{
    P createPresenter();
}
