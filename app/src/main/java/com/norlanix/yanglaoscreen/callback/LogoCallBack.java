/*
 * Receives a logo result as any object; there is no error method.
 */
package com.norlanix.yanglaoscreen.callback;

public interface LogoCallBack {

    void LogoSuccess(Object object);


}
