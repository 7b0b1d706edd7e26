/*
 * Fetches the logo through RequestUtils and passes the raw response to LogoCallBack on success,
 * while failures are dropped.
 */
package com.norlanix.yanglaoscreen.presenter;

import android.content.Context;

import com.norlanix.yanglaoscreen.bean.ResponseData;
import com.norlanix.yanglaoscreen.callback.LogoCallBack;
import com.norlanix.yanglaoscreen.http.RequestUtils;
import com.norlanix.yanglaoscreen.rx.MyObserver;

public class LogoPresenter {
    private LogoCallBack logoCallBack;
    private Context context;

    public LogoPresenter(LogoCallBack logoCallBack, Context context) {
        this.logoCallBack = logoCallBack;
        this.context = context;
    }

    public void getLogo() {
        // Same request as LoginPresenter.getLogo, but built with MyObserver's false flag.
        RequestUtils.getLogo(context, new MyObserver<ResponseData>(context,false) {
            @Override
            public void onSuccess(Object response) {
                logoCallBack.LogoSuccess(response);
            }
            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        });
    }
}
