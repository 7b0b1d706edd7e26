/*
 * Immutable event holding the downloaded file's path, set once and only read afterwards.
 */
package com.norlanix.yanglaoscreen.upgrade;

/**
 * 下载完成, with the path of the downloaded file.
 */
public class DownLoadSuccessEvent {
    private String path;

    public DownLoadSuccessEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
