package com.norlanix.yqtt.callback;

/**
 * 连接相关回调
 */

public interface YqttConnectionCallback {

    //连接服务器错误
    void connectServerError(String serverUri, Throwable cause);

    //连接完成回调
    void connectComplete(boolean reconnect, String serverUri);

    //连接丢失
    void connectionLost(String serverUri, Throwable cause);
}
