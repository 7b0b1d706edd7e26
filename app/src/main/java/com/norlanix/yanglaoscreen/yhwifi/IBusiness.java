/*
 * Declares a generic callback that returns either a result or an error.
 */
package com.norlanix.yanglaoscreen.yhwifi;

/**
 * 业务请求接口参数约定
 */
public interface IBusiness {

    interface Callback<T> {

        void onResult(T data);

        void onError(Throwable t);
    }

}
