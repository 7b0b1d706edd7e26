/*
 * Contract for moving download progress between threads. An implementation's sendMessage posts to
 * a Handler such as ResponseHandler, which calls handleMessage on the looper's thread.
 * handleMessage then passes bytes read, total and done to onProgress.
 */
package com.norlanix.yanglaoscreen.upgrade;

import android.os.Message;

/**
 * 进度处理: sendMessage hands a ProgressBean to a thread, handleMessage receives it there and
 * calls onProgress.
 */
public abstract class ProgressHandler {

    protected abstract void sendMessage(ProgressBean progressBean);

    protected abstract void handleMessage(Message message);

    protected abstract void onProgress(long progress, long total, boolean done);
}
