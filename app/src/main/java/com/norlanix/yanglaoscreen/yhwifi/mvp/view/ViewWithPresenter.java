/*
 * Pairs a view with its BasePresenter subtype, exposing the presenter and a settable
 * PresenterFactory of the same type.
 */
package com.norlanix.yanglaoscreen.yhwifi.mvp.view;

import com.norlanix.yanglaoscreen.yhwifi.mvp.helper.PresenterFactory;
import com.norlanix.yanglaoscreen.yhwifi.mvp.presenter.BasePresenter;

public interface ViewWithPresenter<P extends BasePresenter> {

    P getPresenter();

    void setPresenterFactory(PresenterFactory<P> presenterFactory);

    PresenterFactory<P> getPresenterFactory();

}
