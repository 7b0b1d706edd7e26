/*
 * Wraps an OkHttp WebSocket with a status string, reconnection that retries until it succeeds, and
 * forwarding of events to one IYhWebSocketCallback. Builder supplies the timeouts, ping interval
 * and retry delay, and the constructor builds the OkHttpClient from them once; connect then opens
 * a socket with this object as its listener. OkHttp's onOpen, onFailure, onClosing and onClosed
 * update webSocket and webSocketStatus, and onFailure schedules runnable on the Handler, which
 * reconnects to the last url until isConnect is true. closeConnect and releaseAll clear pending
 * retries, and releaseAll also drops the Handler and the callback.
 */
package com.norlanix.yanglaoscreen.websocket;

import android.os.Handler;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.norlanix.yanglaoscreen.event.NetCallAlarmList;

import com.norlanix.yanglaoscreen.utils.DeptUtils;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

public class YhWebSocket extends WebSocketListener {

    private final String TAG = "YhWebSocket ";

    private OkHttpClient okHttpClient;//okhttp3实例
    private Request httpRequest;//网络请求
    private WebSocket webSocket;
    private IYhWebSocketCallback yhWebSocketCallback;
    /**
     * Last address passed to connect; reConnect reuses it, and while it is empty connect returns
     * at once.
     */
    private String url = "";  //取实例时连接地址（带属性地址）
    private final String WEBSOCKET_NO_STATUS = "WEBSOCKET_NO_STATUS";  //连接初始化状态
    private final String WEBSOCKET_OPEN = "WEBSOCKET_OPEN"; //连接连接已开启并准备进行传输
    private final String WEBSOCKET_CLOSING = "WEBSOCKET_CLOSING"; //通过onClosing监听获取该状态关闭服务指令
    private final String WEBSOCKET_CLOSED = "WEBSOCKET_CLOSED"; //通过onClose监听获取该状态关闭服务成功
    private final String WEBSOCKET_FAILURE = "WEBSOCKET_FAILURE";  //通过onFailure监听获取当前状态为服务器断线需要重连状态
    private final String FIRST_CONNECT_REPLY = "2"; //服务器连接成功回复指令
    /**
     * Holds one of the WEBSOCKET_* constants; isConnect treats WEBSOCKET_OPEN together with a
     * non-null webSocket as connected.
     */
    private String webSocketStatus; //当前socket连接状态

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that built it;
     * releaseAll sets it to null and connect recreates it.
     */
    private Handler handler;

    private long connectTimeout;//连接超时毫秒
    private long readTimeout;//向通道读取数据超时毫秒
    private long pingInterval;//发送ping心跳包时间
    private int reConnectTime;//尝试重连时间(重连机制原理是，一直连接直至成功)
    private long writeTimeout;//向通道写入数据超时毫秒

    /**
     * 1000 is the WebSocket normal-closure code; onClosed updates state and notifies the callback
     * only for this code.
     */
    public final int CLOSE = 1000; //关闭服务时指定code

    public YhWebSocket(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        pingInterval = builder.pingInterval;
        reConnectTime = builder.reConnectTime;
        writeTimeout = builder.writeTimeout;
        webSocketStatus = WEBSOCKET_NO_STATUS;
        handler = new Handler();
        // initHttpClientConfig reads the timeout fields, so they must be assigned before this
        // call.
        initHttpClientConfig();
        Log.i(TAG,"YhWebSocket->YhWebSocket->初始化");
    }

    public void setYhWebSocketListener(IYhWebSocketCallback yhWebSocketCallback) {
        this.yhWebSocketCallback = yhWebSocketCallback;
    }

    public void removeYhWebSocketListener() {
        this.yhWebSocketCallback = null;
    }

    private void initHttpClientConfig() {
        // All values are in milliseconds; in OkHttp a ping interval of 0 turns pings off.
        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .pingInterval(pingInterval, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 连接服务
     * @param url 连接服务地址
     */
    public synchronized void connect(String url) {
        // A null or empty url is ignored, which also makes reConnect do nothing before the first
        // accepted connect call.
        if (url == null || url.isEmpty()) {
            Log.i(TAG,"YhWebSocket->connect->连接地址为空，请检查连接地址：URL=" + url);
            return;
        }

        // Restores the Handler dropped by releaseAll, so later failures can schedule retries
        // again.
        if (handler == null)
        {
            handler = new Handler();
            Log.i(TAG,"YhWebSocket->connect->handler为空，已重新创建");
        }
        this.url = url;
        this.httpRequest = new Request.Builder().url(url).build();
        // newWebSocket returns at once and the handshake runs asynchronously; the status stays as
        // it was until onOpen or onFailure fires on OkHttp's thread.
        this.webSocket = this.okHttpClient.newWebSocket(this.httpRequest, this);
        Log.i(TAG,"YhWebSocket->connect->连接服务：URL=" + url);
    }

    /**
     * 执行重连
     */
    public void reConnect() {
        Log.i(TAG,"YhWebSocket->reConnect->正在断线重连....");
        connect(url);
    }

    public String getWebsocketstatus() {
        return webSocketStatus;
    }

    public boolean isConnect(){
        return webSocket!=null && webSocketStatus.equals(WEBSOCKET_OPEN);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        // Keeps the socket that OkHttp actually opened.
        this.webSocket = webSocket;
        webSocketStatus = WEBSOCKET_OPEN;//初始化WebSocket状态为可发送消息状态
        if (this.yhWebSocketCallback == null) {
            Log.i(TAG,"YhWebSocket->onOpen->收到连接onOpen消息->回调监听为空IYhWebSocketCallback=null");
        } else {
            this.yhWebSocketCallback.onConnectSucess();
            Log.i(TAG, "YhWebSocket->onOpen->成功连接服务");
            try{
                // The request for unhandled alarms and calls is posted only when the callback is
                // set and both the department ids and the stored user name are non-empty; an
                // exception here is logged and leaves the open state in place.
                String useName =(String) SharedPreferencesUtil.getData("userName","");
                if(!DeptUtils.getDeptIds().equals("") && !useName.equals("")){
                    EventBus.getDefault().post(new NetCallAlarmList());
                }
            }catch (Exception e){
                Log.e(TAG,"请求服务器获取所有未处理报警和呼叫出错");
            }
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        if (response != null) {
            Log.i(TAG,"YhWebSocket->onFailure->连接失败：" + response.message());
        }
        Log.i(TAG,"YhWebSocket->onFailure->连接服务器失败原因：" + t.toString());
        // The status is set to failure before the retry is scheduled, so runnable's isConnect
        // check sees a disconnected socket and reconnects.
        this.webSocket = null;
        webSocketStatus = WEBSOCKET_FAILURE;//设置当前的WebSocket状态置为无法发消息状态
        // Each failure posts one delayed retry, and a retry that fails again comes back here to
        // post the next one; with the default 30000 ms delay, attempts are about 30 s apart until
        // onOpen.
        startReConnect();
        if (this.yhWebSocketCallback == null) {
            Log.i(TAG,"YhWebSocket->onFailure->连接服务失败->回调监听为空IYhWebSocketCallback=null");
        } else {
            // Passes the failed socket from OkHttp, not the field that was just cleared.
            this.yhWebSocketCallback.onFailure(webSocket, t, response);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        Log.i(TAG,"YhWebSocket->onMessage->收到服务器消息(类型=text)：" + text);
        if (this.yhWebSocketCallback == null) {
            Log.i(TAG,"YhWebSocket->onMessage->收到服务器消息->回调监听为空IYhWebSocketCallback=null");
        } else {
            this.yhWebSocketCallback.onMessage(webSocket, text);
        }

    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        Log.i(TAG,"YhWebSocket->onMessage->收到服务器消息(类型=ByteString)：" + bytes.toString());
        if (this.yhWebSocketCallback == null) {
            Log.i(TAG,"YhWebSocket->onMessage->收到服务器消息->回调监听为空IYhWebSocketCallback=null");
        } else {
            this.yhWebSocketCallback.onMessage(webSocket, bytes);
        }

    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        // The webSocket field is kept here; only onClosed with code 1000 clears it.
        webSocketStatus = WEBSOCKET_CLOSING;//设置当前的WebSocket状态置为正在关闭服务连接状态
        Log.i(TAG,"YhWebSocket->onClosing->正在关闭连接：reason=" + reason + ",code =" + code);
        if (this.yhWebSocketCallback == null) {
            Log.i(TAG,"YhWebSocket->onClosing->正在关闭连接->回调监听为空IYhWebSocketCallback=null");
        } else {
            this.yhWebSocketCallback.onClosing(webSocket, code, reason);
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        // Any other code leaves the status, the webSocket field and the callback untouched.
        if (code == CLOSE) {
            webSocketStatus = WEBSOCKET_CLOSED;//设置当前的WebSocket状态置为关闭服务连接成功状态
            this.webSocket = null;
            Log.i(TAG,"YhWebSocket->onClosed->成功关闭连接：reason=" + reason + ",code =" + code);
            if (this.yhWebSocketCallback == null) {
                Log.i(TAG,"YhWebSocket->onClosed->成功关闭连接->回调监听为空IYhWebSocketCallback=null");
            } else {
                this.yhWebSocketCallback.onClosed(webSocket, code, reason);
            }
        } else {
            Log.i(TAG,"YhWebSocket->onClosed->未知关闭连接");
        }
    }


    /**
     * 功    能：发送消息(字符串类型消息(text类型))
     */
    public void sendMessage(String text) {
        // Copied to a local because OkHttp callbacks on another thread can null the field between
        // the null check and send.
        WebSocket webSocket = this.webSocket;
        if (webSocket == null) {
            Log.i(TAG,"YhWebSocket->sendMessage->发送消息失败webSocket=null");
            return;
        }
        // OkHttp returns false when the socket is closing or closed or its outgoing queue is full,
        // and the message is then not sent.
        boolean result = webSocket.send(text);
        if(result){
            Log.i(TAG,"YhWebSocket->sendMessage->客户端发送消息成功：msg=" + text);
        }else{
            Log.i(TAG,"YhWebSocket->sendMessage->客户端发送消息失败：msg=" + text);
        }

    }

    /**
     * 功    能：关闭服务
     */
    public void closeConnect(int code, String reason) {
        // With no socket, for example after onFailure, this returns before clearing the Handler,
        // so an already scheduled retry still runs.
        if (this.webSocket == null) {
            Log.i(TAG,"YhWebSocket->closeConnect->执行关闭连接->WebSocket=null");
            return;
        }
        // Pending retries are cleared first so that runnable cannot reopen the socket being
        // closed.
        releaseReconnectHndler();//关闭断线重连Handler任务
        Log.i(TAG,"YhWebSocket->closeConnect->执行关闭WebSocket连接：reason=" + reason + ",code=" + code);
        // close only starts the closing handshake; the status changes later through onClosing and
        // onClosed, and only code 1000 marks it closed.
        boolean isResult = this.webSocket.close(code, reason);
        if(isResult){
            Log.i(TAG,"YhWebSocket->closeConnect->执行关闭WebSocket连接->执行close后返回关闭结果为：正常关闭");
        }else{
            Log.i(TAG,"YhWebSocket->closeConnect->执行关闭WebSocket连接->执行close后返回关闭结果为：关闭异常");
        }

    }

    /**
     * 功    能：自动回复服务器内容
     * 参    数：服务器发送过来的内容
     * 返    回：为需要回复的固定格式字符串
     */
    private synchronized String replyServer(String message) {
        return "";
    }

    /**
     * 功    能：将对象转换为JSON格式字符串
     * 参    数：Object数据
     * 返    回：JSON格式字符串--> String
     */
    private String setJsonString(Object obj) {
        // IDENTITY keeps Java field names unchanged as JSON keys.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().toJson(obj);
    }

    /**
     * 重连线程实例
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // When not connected, reConnect starts a new attempt whose outcome arrives in
                // onOpen or onFailure; when connected, the pending retry is removed instead.
                if (!isConnect()) {
                    reConnect();
                } else {
                    stopReconnect();
                    Log.i(TAG,"YhWebSocket->runnable->结束断线重连任务(进入此方法为已经重新连接到服务器)");
                }
            } catch (Exception e) {
                // Exceptions are printed rather than thrown onto the Handler's thread, and no
                // further retry is posted from here.
                e.printStackTrace();
            }
        }
    };

    /**
     * 功    能：开启尝试重连线程
     */
    private synchronized void startReConnect() {
        // After releaseAll the Handler is null, so failures schedule no retries until connect
        // recreates it.
        if (handler == null) {
            Log.i(TAG,"YhWebSocket->startReConnect->定时重连Handler=null");
            return;
        }
        handler.postDelayed(runnable, reConnectTime);
        Log.i(TAG,"YhWebSocket->startReConnect->开始执行重连任务");
    }

    /**
     * 功    能：关闭尝试重连线程
     */
    private synchronized void stopReconnect() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            Log.i(TAG,"YhWebSocket->stopReconnect->关闭重连任务");
        } else {
            Log.i(TAG,"YhWebSocket->startReConnect->关闭重连任务异常Handler=null");
        }
    }

    /**
     * 功    能：释放重连handler
     */
    private void releaseReconnectHndler() {
        if (handler != null) {
            // A null token removes every pending callback and message on this Handler, not only
            // runnable.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void releaseAll() {
        if (this.webSocket != null) {
            // cancel drops the connection at once, without the closing handshake.
            this.webSocket.cancel();
        }
        removeYhWebSocketListener();
        releaseReconnectHndler();
        // With the Handler null, a later onFailure schedules no retry until connect creates a new
        // one.
        handler = null;
    }

    /**
     * Defaults are 15 s for the connect, read and write timeouts, 10 s between pings and a 30 s
     * retry delay, all in milliseconds; each setter returns this for chaining.
     */
    public static final class Builder {

        private long connectTimeout = 15 * 1000;//连接超时毫秒
        private long readTimeout = 15 * 1000;//向通道读取数据超时毫秒
        private long writeTimeout = 15 * 1000;//向通道写入数据超时
        private long pingInterval = 10 * 1000;//发送ping心跳包时间
        private int reConnectTime = 30 * 1000;//尝试重连时间(重连机制原理是，一直连接直至成功)

        public Builder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder pingInterval(long pingInterval) {
            this.pingInterval = pingInterval;
            return this;
        }

        public Builder reConnect(int reConnectTime) {
            this.reConnectTime = reConnectTime;
            return this;
        }

        /**
         * Takes an int even though the stored field is a long.
         */
        public Builder writeTime(int writeTimeout){
            this.writeTimeout = writeTimeout;
            return this;
        }

        public YhWebSocket build() {
            return new YhWebSocket(this);
        }

    }

}
