/*
 * Receives an alarm outcome: any object on success, a message on error.
 */
package com.norlanix.yanglaoscreen.callback;

public interface AlarmCallBack {

    void AlarmSuccess(Object object);

    void AlarmError(String msg);

}
