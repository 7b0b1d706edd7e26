/*
 * Generic callback interface: receives a typed result or a Throwable.
 */
package com.norlanix.yanglaoscreen.yhwifi.mvp.model;

public interface IBusiness
{
    public static interface Callback<T>
    {
        void onResult(T t);
        void onError(Throwable e);
    }
}
