/*
 * Keeps the last Runnable given to submit and starts it on a new thread each time a subclass calls
 * execute.
 */
package com.norlanix.commonlib.database.base.async;

/**
 * 描述: 所有异步执行器的公共基类
 *
 */
public abstract class AsyncExecutor {

    private Runnable pendingTask;


    public void submit(Runnable pendingTask) {
        this.pendingTask = pendingTask;
    }

    void execute() {
        if (pendingTask != null) {
            new Thread(pendingTask).start();
        }
    }
}
