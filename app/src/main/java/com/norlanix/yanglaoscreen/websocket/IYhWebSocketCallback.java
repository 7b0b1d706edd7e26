/*
 * Receives the events YhWebSocket forwards from OkHttp: onConnectSucess on open, onClosed only for
 * close code 1000, and the rest passed through with the socket that failed, closed or sent the
 * message.
 */
package com.norlanix.yanglaoscreen.websocket;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

public interface IYhWebSocketCallback {
    void onConnectSucess();//连接成功
    void onFailure(WebSocket webSocket, Throwable t, Response response);
    void onClosed(WebSocket webSocket, int code, String reason);
    void onClosing(WebSocket webSocket, int code, String reason);
    void onMessage(WebSocket webSocket, String text);
    void onMessage(WebSocket webSocket, ByteString bytes);

}
