/*
 * Keeps one shared YhWebSocket, set up with 15 s connect, write and read timeouts, a 60 s ping and
 * a 15 s reconnect delay. Other code reaches it through getInstance. connect builds the server URL
 * from stored settings, registers this helper as the listener and opens the socket. Each text
 * frame that arrives is posted on the default EventBus as a Message. The other socket callbacks
 * are left empty.
 */
package com.norlanix.yanglaoscreen.websocket;

import android.util.Log;

import com.norlanix.yanglaoscreen.event.Message;
import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;
import com.norlanix.yanglaoscreen.utils.DeptUtils;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

/**
 * websocket帮助类
 */
public class YhWebSocketHelper implements IYhWebSocketCallback {

    private final String TAG = "YhWebSocketHelper";
    private YhWebSocket yhWebSocket;

    /**
     * The holder class is loaded, and INSTANCE created, only on the first call to getInstance. The
     * JVM's class initialisation lock guards that creation.
     */
    public static class YhWebSocketHolder {
        private final static YhWebSocketHelper INSTANCE = new YhWebSocketHelper();
    }

    public static YhWebSocketHelper getInstance() {
        return YhWebSocketHolder.INSTANCE;
    }

    public YhWebSocketHelper() {
        yhWebSocket = new YhWebSocket.Builder()
                .connectTimeout(15 * 1000)//连接时间(单位ms)
                .writeTime(15 * 1000)//发送消息时间(单位ms)
                .readTimeout(15 * 1000)//读取消息时间(单位ms)
                .pingInterval(60 * 1000)//ping
                .reConnect(15 * 1000)//断开重连时间(单位ms)
                .build();

        Log.i(TAG, "YhWebSocketHelper->YhWebSocketHelper->静态初始化");
    }

    /**
     * Registers this helper as the socket listener without opening a connection. Any exception is
     * printed and swallowed.
     */
    public void init() {
        try {
            yhWebSocket.setYhWebSocketListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connect() {
        try {
            yhWebSocket.setYhWebSocketListener(this);
            final String serverWebIP = A10ConfigManger.getServerConfigReposity().getServerWebIP();
            String url = serverWebIP.startsWith("www") || serverWebIP.startsWith("age")
                    ? "wss://" + serverWebIP + "/tvsocket/" + SharedPreferencesUtil.getData("orgId", "") + "/" + DeptUtils.getDeptIds()
                    : "ws://" + serverWebIP + ":8902/tvsocket/" + SharedPreferencesUtil.getData("orgId", "") + "/" + DeptUtils.getDeptIds();
            if (yhWebSocket != null) {
                yhWebSocket.connect(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors from releaseAll are discarded without logging.
     */
    public void release() {
        try {
            yhWebSocket.releaseAll();
        } catch (Exception e) {

        }
    }

    public void closeConnect() {
        if (yhWebSocket != null) {
            // CLOSE is a constant read from YhWebSocket and passed as the close code.
            yhWebSocket.closeConnect(yhWebSocket.CLOSE, "关闭连接");
        }
    }

    @Override
    public void onConnectSucess() {

    }

    @Override
    public void onMessage(WebSocket webSocket, String message) {
        // Failures while logging or posting are caught and only logged, so they do not propagate
        // back into the socket callback. Binary frames and close or failure events are ignored.
        try {
            Log.e(TAG, "收到WebSocket消息" + message);
            EventBus.getDefault().post(new Message(message));
        } catch (Exception e) {
            Log.e(TAG, "收到WebSocket消息错误");
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {

    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {

    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {

    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {

    }
}
