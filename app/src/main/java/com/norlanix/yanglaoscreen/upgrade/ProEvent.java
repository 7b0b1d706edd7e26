package com.norlanix.yanglaoscreen.upgrade;

/**
 * 下载进度 (0-100)
 */
public class ProEvent {
    private int size;

    public ProEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
