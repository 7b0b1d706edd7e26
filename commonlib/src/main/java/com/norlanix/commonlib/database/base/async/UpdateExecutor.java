/*
 * listen stores the OnUpdateCallback before calling execute, so the task started on its new thread
 * can obtain it through getListener.
 */
package com.norlanix.commonlib.database.base.async;

import com.norlanix.commonlib.database.base.callback.OnUpdateCallback;

/**
 * 描述: 提供异步update方法的执行器
 *
 */
public class UpdateExecutor extends AsyncExecutor {

    private OnUpdateCallback cb;

    public void listen(OnUpdateCallback cb) {
        this.cb = cb;
        execute();
    }

    public OnUpdateCallback getListener() {
        return cb;
    }
}
