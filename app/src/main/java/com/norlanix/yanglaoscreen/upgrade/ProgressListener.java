/*
 * Callback for transfer progress: bytes so far, total length and a completion flag.
 */
package com.norlanix.yanglaoscreen.upgrade;

/**
 * <pre>
 *     desc   : okhttp进度接口
 * </pre>
 */
public interface ProgressListener {

    void onProgress(long currentBytes, long contentLength, boolean done);

}
