/*
 * Contract a presenter uses to reach its screen: an init hook and a typed lookup of widgets by id.
 */
package com.norlanix.commonlib.mvp.base;

import android.view.View;

public interface CommonBaseView {

     /*  初始化操作 */
     void init();

    /**
     * xml文件中找到的view使用活动调用
     * @param <T>        泛型
     * @param viewId     id
     * @return View
     */
    <T extends View> T getView(int viewId);

}
