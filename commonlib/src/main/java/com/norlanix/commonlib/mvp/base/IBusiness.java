/*
 * Base type for models; its CallBack splits an outcome into a result, a failure message and a
 * thrown error.
 */
package com.norlanix.commonlib.mvp.base;

public  interface IBusiness {

    interface CallBack<T> {

        void onResult(T data);

        void onFaile(String err);

        void onError(Throwable err);
    }
}
