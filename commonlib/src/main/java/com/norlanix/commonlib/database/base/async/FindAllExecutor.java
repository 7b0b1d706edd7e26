/*
 * listen records an OnFindAllCallback and then starts the submitted task on a new thread, which
 * can read the callback from getListener.
 */
package com.norlanix.commonlib.database.base.async;

import com.norlanix.commonlib.database.base.callback.OnFindAllCallback;

/**
 * 描述: 提供异步findAll方法的执行器
 *
 */
public class FindAllExecutor extends AsyncExecutor {

    private OnFindAllCallback cb;

    public void listen(OnFindAllCallback cb) {
        this.cb = cb;
        execute();
    }

    public OnFindAllCallback getListener() {
        return cb;
    }
}
