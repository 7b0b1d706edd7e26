/*
 * Requests one page of mattress data for a department through RequestUtils. It logs the outcome
 * and passes either the raw response or the error message on to MattressCallBack.
 */
package com.norlanix.yanglaoscreen.presenter;

import android.content.Context;
import android.util.Log;

import com.norlanix.yanglaoscreen.bean.ResponseData;
import com.norlanix.yanglaoscreen.callback.MattressCallBack;
import com.norlanix.yanglaoscreen.constant.UserConstant;
import com.norlanix.yanglaoscreen.http.RequestUtils;
import com.norlanix.yanglaoscreen.rx.MyObserver;

/**
 * 床垫数据
 */

public class MattressPresenter {

    private String TAG = MattressPresenter.class.getSimpleName();
    private Context context;
    private MattressCallBack mattressCallBack;

    public MattressPresenter(MattressCallBack mattressCallBack, Context context) {
        this.mattressCallBack = mattressCallBack;
        this.context = context;
    }


    public void getMattress(String deptId,int page) {
        // Page size depends on the GENERAL4 flag: 25 when it is true, 30 otherwise. Callers
        // working out page counts or offsets must use the same rule and not a fixed size.
        int pageSize = UserConstant.getGENERAL4() ? 25 : 30;
        //获取床垫数据
        RequestUtils.getMattress(context, deptId,page,pageSize, new MyObserver<ResponseData>(context,false) {
            @Override
            public void onSuccess(Object response) {
                Log.i(TAG, "床垫数据请求成功---"+response);
                mattressCallBack.MattressSuccess(response);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.i(TAG, "床垫数据请求失败---"+errorMsg );
                // Failures reach the callback here, unlike in several other presenters, so every
                // MattressCallBack must handle MattressError.
                mattressCallBack.MattressError(errorMsg);
            }
        });
    }




}
