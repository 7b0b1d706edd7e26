/*
 * Receives an upgrade outcome: any object on success, a message on error.
 */
package com.norlanix.yanglaoscreen.callback;

public interface UpgradeCallBack {

    void UpSuccess(Object object);

    void UpError(String msg);

}
