/*
 * Wraps two requests. Login sends the name and password and reports to LoginCallBack on either
 * outcome, while getLogo reports only success to LogoCallBack. Both use the one-argument
 * MyObserver constructor, whereas LogoPresenter passes false for the same logo request.
 */
package com.norlanix.yanglaoscreen.presenter;

import android.content.Context;

import com.norlanix.yanglaoscreen.bean.ResponseData;
import com.norlanix.yanglaoscreen.callback.LoginCallBack;
import com.norlanix.yanglaoscreen.callback.LogoCallBack;
import com.norlanix.yanglaoscreen.http.RequestUtils;
import com.norlanix.yanglaoscreen.rx.MyObserver;

public class LoginPresenter {

    /**
     * Each callback is touched only by its own method: Login uses loginCallBack and getLogo uses
     * logoCallBack. A caller needing just one may therefore leave the other unused.
     */
    private LoginCallBack loginCallBack;
    private LogoCallBack logoCallBack;
    private Context context;


    public LoginPresenter(LoginCallBack loginCallBack,LogoCallBack logoCallBack, Context context) {
        this.loginCallBack = loginCallBack;
        this.logoCallBack = logoCallBack;
        this.context = context;
    }

    public void Login(String loginName, String loginPassword) {
        RequestUtils.login(context,loginName,loginPassword, new MyObserver<ResponseData>(context) {
            @Override
            public void onSuccess(Object response) {
                loginCallBack.LoginSuccess(response);
            }
            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // The Throwable is dropped, and only the message string produced by MyObserver
                // reaches the callback.
                loginCallBack.LoginError(errorMsg);
            }
        });
    }

    public void getLogo() {
        RequestUtils.getLogo(context, new MyObserver<ResponseData>(context) {
            @Override
            public void onSuccess(Object response) {
                logoCallBack.LogoSuccess(response);
            }
            // Logo failures are silent here, so LogoCallBack gets no error call.
            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        });
    }


}
