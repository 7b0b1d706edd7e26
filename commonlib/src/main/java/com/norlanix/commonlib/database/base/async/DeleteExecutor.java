/*
 * listen stores the OnDeleteCallback before starting the submitted task, so the task's thread can
 * fetch it through getListener.
 */
package com.norlanix.commonlib.database.base.async;

import com.norlanix.commonlib.database.base.callback.OnDeleteCallback;

/**
 * 描述: 提供异步delete方法的执行器
 */
public class DeleteExecutor extends AsyncExecutor {

    private OnDeleteCallback cb;

    public void listen(OnDeleteCallback cb) {
        this.cb = cb;
        execute();
    }

    public OnDeleteCallback getListener() {
        return cb;
    }

}
