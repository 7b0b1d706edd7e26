/*
 * Runs startup for the splash screen and chooses the next screen. init sets up the device,
 * preferences, HTTP and config singletons in a fixed order, then branches on whether a device id
 * is stored. Without one, the view goes straight to registration. With one, it initialises the
 * RabbitMQ service from the stored exchange, queue and broker settings, reports the app version to
 * the server, and starts a three-second timer whose end sends the view to login or main. onDestory
 * cancels that timer and drops the context, so it has to run when the view is destroyed.
 */
package com.norlanix.commonlib.mvp.splashmvp;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.norlanix.commonlib.bean.httpBean.VersionInfoBean;
import com.norlanix.commonlib.common.DeviceModel;
import com.norlanix.commonlib.common.ManagerConfig;
import com.norlanix.commonlib.http.RetrofitHttp;
import com.norlanix.commonlib.mq.service.RabbitMqManager;
import com.norlanix.commonlib.mvp.base.CommonBasePresenter;
import com.norlanix.commonlib.sp.SPCommon;
import com.norlanix.commonlib.utils.AppUtils;
import com.norlanix.commonlib.utils.JxUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommonSplashPresenter extends
        CommonBasePresenter<CommonSplashConstract.SplashView, CommonSplashConstract.SplashModel> {
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    private String TAG = "SplashPresenter";
    private CountDownTimer countDownTimer;

    protected CommonSplashPresenter(CommonSplashConstract.SplashView view, Context context) {
        super(view, context);
    }

    @Override
    public void init() {
        //1 . 初始化配置
        DeviceModel.getDefault().init();
        //1.1 获取机器 ID
        ManagerConfig.getDefault().setAndroidId(AppUtils.getAndroidID(mContext));
        //2. 初始化工具类
        SPCommon.getDefault().init(mContext);
        //2.1 Retrofit初始化
        RetrofitHttp.getDefault().init();
        //3 , 初始主要配置
        ManagerConfig.getDefault().initConfig();
        //2. 判断是否注册过 （ 是否绑定。绑定就获取。 ）
        if (!TextUtils.isEmpty(ManagerConfig.getDefault().getDeviceId())) {
            //注册过 ， MQ初始化
            //2.1 MQ连接初始
            RabbitMqManager.getDefault().initRabbitMqService(ManagerConfig.getDefault()
                                                                     .getExChangeName(),
                                                             ManagerConfig.getDefault()
                                                                     .getQueueName(),
                                                             ManagerConfig.getDefault()
                                                                     .getRabbitMqIp(),
                                                             Integer.parseInt(ManagerConfig.getDefault()
                                                                                      .getRabbitMqPort()),
                                                             ManagerConfig.getDefault()
                                                                     .getRabbitMqUserName(),
                                                             ManagerConfig.getDefault()
                                                                     .getRabbitMqPassWord()
            );
            //2.2跳转倒计时
            countDownTimer = new CountDownTimer(3000, 1000) {
                // Ticks arrive every 1000 ms of the 3000 ms countdown and are ignored; only
                // onFinish navigates.
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    // Only a nextPage of exactly "login" (TextUtils.equals is null-safe) opens
                    // login; any other value, including null, opens main.
                    if (TextUtils.equals("login", ManagerConfig.getDefault().getmNextPage())) {
                        mView.startLogin();
                    } else {
                        mView.main();
                    }

                }
            };
            // Navigation is driven only by this timer; the version report's result never affects
            // which screen opens.
            countDownTimer.start();
            version();
        } else {
            // A null or empty device id counts as unregistered, so neither the message queue nor
            // the timer is set up.
            mView.startRegister();
        }
    }

    @Override
    public void onDestory() {
        // Cancelling stops onFinish from calling the view after it is gone; nulling the field
        // makes a second call skip the cancel.
        mContext = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    //推送版本
    private void version() {
        // The payload carries only the device id and version from ManagerConfig, serialised to
        // JSON.
        VersionInfoBean bean = new VersionInfoBean();
        bean.setDeviceId(ManagerConfig.getDefault().getDeviceId());
        bean.setVersions(ManagerConfig.getDefault().getDeviceVersion());

        String json = JxUtils.setJsonString(bean);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                   json);
        RetrofitHttp.getDefault().putCommentString("http://" + ManagerConfig.getDefault()
                .getServerIp() + ":" + ManagerConfig.getDefault().getServerPort(),
                                                   "/tdms/app-td/device/promote",
                                                   body)
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String response) {
                            // The server reply is only logged; nothing is stored or shown.
                            Log.d("tag", response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // String.valueOf turns a null message into the text "null"; failures
                            // are only logged and do not block navigation.
                            Log.d("tag", String.valueOf(e.getMessage()));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
    }
}
