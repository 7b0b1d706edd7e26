/*
 * Mutable holder pairing a connected flag with an int type; the constructor sets both, and setters
 * can change either afterwards.
 */
package com.norlanix.yanglaoscreen.event;

/**
 * 网络连接状态
 */
public class NetWork {
    private boolean isConnect;//有没有网络
    /**
     * Stored and returned exactly as given; nothing here limits its range or meaning.
     */
    private int type;

    public NetWork(boolean isConnect, int type) {
        this.isConnect = isConnect;
        this.type = type;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
