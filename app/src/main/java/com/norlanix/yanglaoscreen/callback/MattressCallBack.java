/*
 * Receives a mattress outcome: any object on success, a message on error.
 */
package com.norlanix.yanglaoscreen.callback;

public interface MattressCallBack {

    void MattressSuccess(Object object);

    void MattressError(String msg);

}
