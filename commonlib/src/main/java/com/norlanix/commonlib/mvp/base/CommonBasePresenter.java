/*
 * Base presenter holding a view, a model and a context. The constructor stores the view and
 * context, the subclass assigns mModel, and init and onDestory mark the start and end of its life.
 */
package com.norlanix.commonlib.mvp.base;

import android.content.Context;

public abstract class CommonBasePresenter <T extends CommonBaseView, M extends IBusiness> {


    protected T mView;

    protected M mModel;

    protected Context mContext;

    /**
     * 构造函数
     *
     * @param view
     */
     protected CommonBasePresenter(T view, Context context) {

        mView = view;

        mContext = context;
    }

    /*  初始化操作 */
    public abstract void init();


    /* 销毁 */
    public abstract void onDestory();
}
