/*
 * Single no-argument click callback, so a lambda can implement it.
 */
package com.norlanix.yanglaoscreen.callback;

public interface MyCallBack {

    void click();
}
