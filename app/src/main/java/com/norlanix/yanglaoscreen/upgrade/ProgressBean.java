/*
 * Read-only progress snapshot. It has no setters or constructor arguments, so its fields stay 0
 * and false unless deserialization or reflection fills them.
 */
package com.norlanix.yanglaoscreen.upgrade;

/**
 * 下载进度: bytes read so far, the content length and whether the download is done.
 */
public class ProgressBean {
    private long bytesRead;
    private long contentLength;
    private boolean done;

    public long getBytesRead() {
        return bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
