/*
 * Delivers each message on the given looper's thread to the ProgressHandler's handleMessage, so
 * passing the main looper puts progress callbacks on the UI thread.
 */
package com.norlanix.yanglaoscreen.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler on the given looper that passes each message to its ProgressHandler.
 */
public class ResponseHandler extends Handler {

    private final ProgressHandler mProgressHandler;

    public ResponseHandler(ProgressHandler mProgressHandler, Looper looper) {
        // super(looper) binds the handler to that looper's thread, not to the thread that
        // constructs it.
        super(looper);
        this.mProgressHandler = mProgressHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        mProgressHandler.handleMessage(msg);
    }
}
