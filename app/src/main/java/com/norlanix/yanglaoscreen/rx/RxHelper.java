/*
 * Supplies a transformer that a request chain composes to subscribe on the io scheduler, deliver
 * on the main thread and, for an RxActivity, stop with the activity's lifecycle.
 */
package com.norlanix.yanglaoscreen.rx;

import android.content.Context;

import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /**
     * 请求在io线程, 结果回到主线程; an RxActivity also ends the request with its lifecycle.
     */
    public static <T> ObservableTransformer<T, T> observableIO2Main(final Context context) {
        return upstream -> {
            Observable<T> observable = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            // bindToLifecycle completes the stream at the matching lifecycle end, so a reply after
            // destroy is not delivered. Any other Context gets no binding, and its request runs to
            // the end.
            if (context instanceof RxActivity) {
                return observable.compose(((RxActivity) context).<T>bindToLifecycle());
            }
            return observable;
        };
    }
}
