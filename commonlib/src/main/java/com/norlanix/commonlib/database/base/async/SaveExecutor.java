/*
 * listen keeps the OnSaveCallback first and then starts the submitted task on a new thread;
 * getListener returns that callback.
 */
package com.norlanix.commonlib.database.base.async;

import com.norlanix.commonlib.database.base.callback.OnSaveCallback;

/**
 * 描述: 提供异步save方法的执行器
 *
 */
public class SaveExecutor extends AsyncExecutor {

    private OnSaveCallback cb;

    public void listen(OnSaveCallback cb) {
        this.cb = cb;
        execute();
    }

    public OnSaveCallback getListener() {
        return cb;
    }
}
