/*
 * Runs a once-per-second timer tied to an Activity's lifecycle. On each tick, on the main thread,
 * it computes the time elapsed since mLastTouchScreenTime.
 */
package com.norlanix.yanglaoscreen.presenter;

import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TurnOffPresenter {
    /**
     * Wall-clock milliseconds. It starts at 0, so until it is set the computed idle time equals
     * the current epoch time.
     */
    private  long mLastTouchScreenTime;

    /**
     * Each call starts another independent timer, so calling it twice gives two tickers on the
     * same Activity.
     */
    public void  TurnOff(RxActivity activity) {
        // interval emits 0, 1, 2 and so on, once per second. bindToLifecycle disposes the
        // subscription at the matching Activity teardown event, which is why no Disposable is
        // kept.
        Observable.interval(1, TimeUnit.SECONDS)
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long number) {
                        long nowTime = System.currentTimeMillis();
                        long idle = nowTime - mLastTouchScreenTime;
                        // Integer division floors, so an idle time of 2999 ms gives 2 seconds.
                        long idleSeconds = idle / 1000;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }




}
