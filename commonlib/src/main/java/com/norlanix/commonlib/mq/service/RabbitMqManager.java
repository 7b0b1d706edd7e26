/*
 * Keeps one process-wide manager that starts and binds RabbitMqService, hands it the broker
 * settings once the binding arrives, and registers a RabbitMqDataObserverAdapter with
 * RabbitMqDataSubject while connected. init must be called with a Context before
 * initRabbitMqService. Send and reconnect calls reach the service only after onServiceConnected
 * has stored it. The service reference, the adapter and the static isInitialized flag are shared
 * by the synchronized methods, the main-thread binding callbacks and the disconnect thread.
 */
package com.norlanix.commonlib.mq.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.norlanix.commonlib.mqhandle.RabbitMqDataSubject;
import com.norlanix.commonlib.mqhandle.callback.RabbitMqDataObserverAdapter;

import java.util.concurrent.atomic.AtomicReference;

/**
 * @功能描述 RabbitMq管理类
 */
public final class RabbitMqManager {
    private static final String TAG = "RabbitMqManager";
    private Context mContext;

    private static final AtomicReference<RabbitMqManager> INSTANCE =
            new AtomicReference<>();

    /**
     * Volatile because the binding callback and the disconnect thread write it outside the lock,
     * and initRabbitMqService reads it to refuse a second start.
     */
    private static volatile boolean isInitialized = false;
    private RabbitMqService mRabbitMqService;
    private RabbitMqDataObserverAdapter rabbitMqDataObserverAdapter;

    private ServiceConnection mConnection;

    private RabbitMqManager() {
    }


    /**
     * 需要在application中调用
     *
     * @param context context
     */
    public void init(Context context) {
        // The context is held as long as the singleton and is used to start, bind and unbind the
        // service and to build the adapter.
        this.mContext = context;
    }

    /**
     * 获得默认的RabbitMqManager实例
     *
     * @return RabbitMqManager实例
     */
    public static RabbitMqManager getDefault() {
        // If two threads race, only the one whose compareAndSet succeeds publishes its instance.
        // The other loops, reads the winner and drops its own.
        for (; ; ) {
            RabbitMqManager current = INSTANCE.get();
            if (current != null) {
                return current;
            }
            current = new RabbitMqManager();
            if (INSTANCE.compareAndSet(null, current)) {
                return current;
            }
        }
    }

    /**
     * 初始化RabbitMq管理类
     *
     * @param exchangeName exchange名称
     * @param queueName    消息队列名称
     * @param mqIp         MQ IP地址
     * @param mqPort       MQ 端口号
     * @param userName     MQ用户名
     * @param password     MQ Client密码
     */
    public synchronized void initRabbitMqService(final String exchangeName,
                                                 final String queueName,
                                                 final String mqIp, final int mqPort,
                                                 final String userName,
                                                 final String password) {
        if (TextUtils.isEmpty(exchangeName)) {
            Log.d(TAG, "exchangeName为空");
            return;
        }
        if (TextUtils.isEmpty(queueName)) {
            Log.d(TAG, "队列名称为空");
            return;
        }
        // A port of 0 is rejected, but any other int passes, including negatives. Each rejection
        // only logs and returns, leaving isInitialized untouched.
        if (TextUtils.isEmpty(mqIp) || mqPort == 0
                || TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(password)) {
            Log.d(TAG, "配置信息不能为空");
            return;
        }
        if (isInitialized) {
            Log.d(TAG, "RabbitMq数据监听Service已经启动了，返回");
            return;
        }
        if (mContext == null) {
            throw new NullPointerException("mContext is null, please init in application first");
        }
        // The flag is set before the binding completes, so a second call made while the bind is
        // pending returns early instead of binding twice.
        isInitialized = true;
        // A connection still bound from before disconnectServer is let go before the new one binds.
        if (mConnection != null) {
            mContext.unbindService(mConnection);
        }

        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "RabbitMq数据监听Service启动了");
                mRabbitMqService =
                        ((RabbitMqService.RabbitMqServiceBinder)
                                service).getService();
                // Runs each time the binding is established, connecting with the arguments
                // captured by this call and creating a fresh adapter. The cast requires the
                // service to return its own local binder.
                mRabbitMqService.connectServer(exchangeName,
                        queueName, mqIp, mqPort, userName, password);
                rabbitMqDataObserverAdapter =
                        new RabbitMqDataObserverAdapter(mContext);
                RabbitMqDataSubject.getDefault().registerRabbitMqDataObserver(
                        rabbitMqDataObserverAdapter);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Android calls this when the connection to the service is lost, such as its
                // process dying, and not after unbindService. Clearing the flag lets
                // initRabbitMqService start again.
                mRabbitMqService = null;
                RabbitMqDataSubject.getDefault().unregisterRabbitMqDataObserver(
                        rabbitMqDataObserverAdapter);
                rabbitMqDataObserverAdapter = null;
                isInitialized = false;
            }
        };
        Intent intent = new Intent(mContext, RabbitMqService.class);
        // Starting before binding keeps the service running after unbind until it is stopped.
        mContext.startService(intent);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 重新连接RB服务器，不能直接在这里调用connectServer，而是需要判定
     * mRabbitMqService不能为空
     *
     * @param exchangeName exchange名称
     * @param queueName    消息队列名称
     * @param mqIp         MQ IP地址
     * @param mqPort       MQ 端口号
     * @param userName     MQ用户名
     * @param password     MQ Client密码
     */
    public synchronized void reConnectRBServer(final String exchangeName,
                                               final String queueName,
                                               final String mqIp, final int mqPort,
                                               final String userName,
                                               final String password) {
        // Does nothing while no service is bound, for example between initRabbitMqService and
        // onServiceConnected.
        if (mRabbitMqService != null) {
            mRabbitMqService.reConnectRBServer(exchangeName, queueName,
                    mqIp, mqPort, userName, password);
        }
    }


    /**
     * 断开连接，断开连接也是一项耗时的操作，先将其放置到线程中执行
     *
     * @param listener 断开服务器连接监听器
     */
    public synchronized void disconnectServer(final OnDisconnectServerListener listener) {
        if (mRabbitMqService != null) {
            // The local copy lets the thread disconnect this instance even after
            // unBindRabbitMqService sets the field to null.
            final RabbitMqService service = mRabbitMqService;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    service.disconnectServer();
                    // The flag clears only after the slow disconnect finishes, so
                    // initRabbitMqService keeps refusing until then. The listener always receives
                    // true.
                    isInitialized = false;
                    if (listener != null) {
                        listener.onDisconnectServer(true);
                    }
                }
            }).start();
        } else {
            if (listener != null) {
                listener.onDisconnectServer(true);
            }
            isInitialized = false;
        }
        // The adapter is unregistered at once on the caller's thread, possibly before the
        // background disconnect has finished.
        RabbitMqDataSubject.getDefault().unregisterRabbitMqDataObserver(
                rabbitMqDataObserverAdapter);
        rabbitMqDataObserverAdapter = null;
    }

    /**
     * 解除与RB服务器的绑定
     *
     * @param listener 断开连接监听器
     */
    public synchronized void unBindRabbitMqService(OnDisconnectServerListener listener) {
        disconnectServer(listener);
        // unbindService does not trigger onServiceDisconnected, so here the flag is reset only
        // through disconnectServer.
        if (mConnection != null) {
            mContext.unbindService(mConnection);
            mConnection = null;
        }
        mRabbitMqService = null;
    }

    /**
     * 发送RB消息
     *
     * @param msg RB Client发送的消息
     * @return true if success
     */
    public synchronized boolean sendMessage(String msg) {
        // Returns false without queuing when no service is bound.
        return mRabbitMqService != null && mRabbitMqService.sendMessage(msg);
    }

    /**
     * 发送RB消息
     *
     * @param msg     RB Client发送的消息
     * @param msgType 消息数据类型
     * @return true if success
     */
    public synchronized boolean sendMessage(String msg, String msgType) {
        // The service takes the type first and the message second, the reverse of this method's
        // parameters.
        return mRabbitMqService != null && mRabbitMqService.sendMessage(msgType, msg);
    }

    /**
     * 发送RB消息
     *
     * @param msg      RB Client发送的消息
     * @param msgType  消息数据类型
     * @param exchange 发送消息的Exchange
     * @return true if success
     */
    public synchronized boolean sendMessage(String msg, String msgType, String exchange) {
        return mRabbitMqService != null &&
                mRabbitMqService.sendMessage(exchange, msgType, msg);
    }

    /**
     * 断开服务器连接的回调，可能不在主线程中运行，所以如果需要更新UI，
     * 请用Handler或者是RunOnUIThread机制
     */
    public interface OnDisconnectServerListener {
        /**
         * 服务器断开连接之后所做的操作，可能不在主线程中回调，
         * 更新UI可以使用Handler
         *
         * @param success true if disconnect successfully
         */
        void onDisconnectServer(boolean success);
    }
}
