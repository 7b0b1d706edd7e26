/*
 * Contract pairing the splash view's three navigation callbacks with an empty model type extending
 * IBusiness.
 */
package com.norlanix.commonlib.mvp.splashmvp;

import com.norlanix.commonlib.mvp.base.CommonBaseView;
import com.norlanix.commonlib.mvp.base.IBusiness;

public interface CommonSplashConstract {

    interface SplashModel extends IBusiness {

    }

    interface SplashView extends CommonBaseView {
        void startLogin();
        void startRegister();
        void main();
    }

}
