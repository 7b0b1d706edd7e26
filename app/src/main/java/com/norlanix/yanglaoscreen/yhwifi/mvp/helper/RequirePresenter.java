package com.norlanix.yanglaoscreen.yhwifi.mvp.helper;

import com.norlanix.yanglaoscreen.yhwifi.mvp.presenter.BasePresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RUNTIME retention is required so that getAnnotation() can read it through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RequirePresenter {// 传入需要创建的 Presenter 的 Class 对象
    //required BasePresenter，This class must extends this class(BasePresenter)
    Class<? extends BasePresenter> value();
}
