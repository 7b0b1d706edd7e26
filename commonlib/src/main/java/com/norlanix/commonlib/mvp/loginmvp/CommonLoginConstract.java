/*
 * Pairs the login screen's view calls with the model that performs the login request and reports
 * the user's info through IBusiness.CallBack.
 */
package com.norlanix.commonlib.mvp.loginmvp;

import com.norlanix.commonlib.bean.httpResultBean.LoginResultBean;
import com.norlanix.commonlib.mvp.base.CommonBaseView;
import com.norlanix.commonlib.mvp.base.IBusiness;

public interface CommonLoginConstract {

    interface LoginView extends CommonBaseView {


        /**
         * Called by the presenter when the settings text is tapped; the login screen opens the
         * register activity.
         */
        void register();

        void loginSuccess();


    }

    interface LoginModel extends IBusiness {

        /*  登陆  model*/
        void login(String loginName, String password, IBusiness.CallBack<LoginResultBean.DataBean.UserInfoBean> callBack);

    }
}
