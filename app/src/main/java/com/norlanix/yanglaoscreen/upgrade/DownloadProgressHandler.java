/*
 * Turns progress reports into messages for a handler built with the main Looper, then unpacks each
 * message and passes its byte counts to onProgress. Subclasses supply onProgress, and callers feed
 * it through sendMessage.
 */
package com.norlanix.yanglaoscreen.upgrade;

import android.os.Looper;
import android.os.Message;

/**
 * <pre>
 *     desc   : okhttp的进度处理,okhttp更新ui需要切换线程，所以使用handler，handler切换线程。
 * </pre>
 */
public abstract class DownloadProgressHandler extends ProgressHandler {

    protected ResponseHandler mHandler;

    private static final int DOWNLOAD_PROGRESS = 1;

    public DownloadProgressHandler() {
        mHandler = new ResponseHandler(this, Looper.getMainLooper());
    }

    /** 准备响应的结果 */
    protected void sendMessage(ProgressBean progressBean) {
        mHandler.obtainMessage(DOWNLOAD_PROGRESS, progressBean).sendToTarget();
    }

    /** 处理具体的响应消息 */
    protected void handleMessage(Message message) {
        // Only DOWNLOAD_PROGRESS is handled; any other what value is ignored.
        switch (message.what) {
            case DOWNLOAD_PROGRESS:
                ProgressBean progressBean = (ProgressBean) message.obj;
                onProgress(progressBean.getBytesRead(), progressBean.getContentLength(), progressBean.isDone());
                break;
        }
    }

}
