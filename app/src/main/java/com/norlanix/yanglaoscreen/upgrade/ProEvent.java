/*
 * Immutable event holding one download progress value, set at construction and only read
 * afterwards.
 */
package com.norlanix.yanglaoscreen.upgrade;

/**
 * 下载进度 (0-100)
 */
public class ProEvent {
    private int progress;

    public ProEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
