/*
 * Defines the contract between the register screen and its data layer. The model registers the
 * device and reports through a Boolean callback. The view can open login, open the main screen or
 * close, and it exposes its activity.
 */
package com.norlanix.commonlib.mvp.registermvp;

import androidx.appcompat.app.AppCompatActivity;

import com.norlanix.commonlib.mvp.base.CommonBaseView;
import com.norlanix.commonlib.mvp.base.IBusiness;

public interface CommonRegisterConstract {

    interface RegisterModel extends IBusiness {
        void register(String ip, String port, String info, String deviceIp, String orgCode, String deviceVersion, CallBack<Boolean> callBack);
    }

    interface RegisterView extends CommonBaseView {
        void login();
        void main();
        void close();
        AppCompatActivity Activity();
    }
}
