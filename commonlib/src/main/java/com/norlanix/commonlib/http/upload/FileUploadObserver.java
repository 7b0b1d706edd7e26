/*
 * Turns RxJava observer events into upload callbacks: onNext reports success, onError reports
 * failure, and byte counts from the request body become whole percentages.
 */
package com.norlanix.commonlib.http.upload;

import io.reactivex.observers.DefaultObserver;

/**
 * desc   : 文件上传监听实现类
 */

public abstract class  FileUploadObserver<T> extends DefaultObserver<T> {

    public abstract void onUploadSuccess(T result);  //成功的抽象方法
    public abstract void onUploadFaile(Throwable e);                //失败的抽象方法
    public abstract void onUploadProgress(int progress);       //其他进度加载

    @Override
    public void onNext(T result) {
        onUploadSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        onUploadFaile(e);
    }

    @Override
    public void onComplete() {

    }

    //上传进度监听
    public void onProgressChange(long counts, long total){
        // Multiplies before dividing to keep integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25.
        onUploadProgress((int)((counts * 100l) / total));
    }
}
