/*
 * Receives a login outcome: any object on success, a message on error.
 */
package com.norlanix.yanglaoscreen.callback;

public interface LoginCallBack {

    void LoginSuccess(Object object);

    void LoginError(String msg);

}
