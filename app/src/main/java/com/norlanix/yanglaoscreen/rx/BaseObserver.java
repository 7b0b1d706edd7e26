/*
 * Turns each Retrofit response wrapped in a BaseResponse into exactly one subclass callback:
 * onSuccess, loginOut or onFailure. onNext checks the HTTP result first and the body status
 * second. onError sends stream errors through RxExceptionUtil into onFailure.
 */
package com.norlanix.yanglaoscreen.rx;

import com.norlanix.yanglaoscreen.bean.BaseResponse;
import com.norlanix.yanglaoscreen.event.TimeEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public abstract class BaseObserver<T> implements Observer<Response<BaseResponse<T>>> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<BaseResponse<T>> btresponse) {
        // A non-2xx HTTP reply reaches onFailure with an exception whose message is "1". A
        // successful reply with a null body calls no callback at all.
        if (btresponse.isSuccessful()) {
            BaseResponse<T> baseResponse = btresponse.body();
            if (baseResponse != null) {
                if (baseResponse.getStatus() == 200) {
                    // Status 200 with null data passes the desc string to onSuccess instead, so
                    // subclasses may receive either a T or a String through the Object parameter.
                    if (baseResponse.getData() == null) {
                        onSuccess(baseResponse.getDesc());
                    } else {
                        onSuccess(baseResponse.getData());
                    }

                } else if (baseResponse.getStatus() == 4011) {
                    loginOut();
                } else {
                    // If the subclass's onFailure throws, it is called a second time with the same
                    // status and an empty message.
                    try {
                        onFailure(new Exception(String.valueOf(baseResponse.getStatus())), baseResponse.getDesc());
                    } catch (Exception e) {
                        onFailure(new Exception(String.valueOf(baseResponse.getStatus())), "");
                    }
                }
            }

        } else {
            onFailure(new Exception(String.valueOf(1)), "网络异常");
        }
    }

    @Override
    public void onError(Throwable e) {
        // An SSL handshake failure posts a TimeEvent before the usual onFailure call.
        if(e instanceof SSLHandshakeException){
            EventBus.getDefault().post(new TimeEvent());
        }
        onFailure(e, RxExceptionUtil.exceptionHandler(e));
    }

    @Override
    public void onComplete() {

    }

    public abstract void onFailure(Throwable e, String errorMsg);

    public abstract void loginOut();

    public abstract void onSuccess(Object t);
}
