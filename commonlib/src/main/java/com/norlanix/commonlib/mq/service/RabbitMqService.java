/*
 * Runs a RabbitMQ consumer inside a bound Android service. connectServer builds the configs and a
 * RabbitConnection, and the connection's listener does the setup on onConnected: it opens a
 * channel, sets prefetch to 5, declares and binds the exchange and queue when configured, and
 * starts manual-ack consumption. Each delivery is parsed from JSON and then either acked at once
 * (redelivery) or passed to RabbitMqDataSubject together with a listener that acks later.
 * Reconnects come from three places: a one-minute countdown after a disconnect, a watchdog thread
 * that polls the consumer count every minute, and publish or ack calls that hit
 * AlreadyClosedException. All of them end in reConnectRBServer. The channel and config fields are
 * shared by the AMQP, main and watchdog threads, and disconnectServer sets them to null, so
 * readers test them before use.
 */
package com.norlanix.commonlib.mq.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.stream.MalformedJsonException;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.AlreadyClosedException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.Recoverable;
import com.norlanix.commonlib.mq.callback.RBConnectListener;
import com.norlanix.commonlib.mq.connection.RabbitConnection;
import com.norlanix.commonlib.mq.message.BasicRabbitMqMessage;
import com.norlanix.commonlib.mq.rbconfig.RBConfig;
import com.norlanix.commonlib.mq.rbconfig.RBExchangeConfig;
import com.norlanix.commonlib.mq.rbconfig.RBQueueConfig;
import com.norlanix.commonlib.mqhandle.RabbitMqDataSubject;
import com.norlanix.commonlib.mqhandle.protocol.RabbitMqInfoType;
import com.norlanix.commonlib.utils.JxUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述 操作rabbitmq的后台服务类
 */
public class RabbitMqService extends Service {

    private static final String TAG = "RabbitMqService";

    /**
     * Default connect time in the same 14-digit yyyyMMddHHmmss layout that sDateFormat produces,
     * so mConnectedTime has one format before and after the first connect.
     */
    private static final String UNIX_TIME = "19700101000000";
    /**
     * With 60000 ms and a 1000 ms interval, onTick checks isReConnected about 60 times before
     * onFinish forces a reconnect.
     */
    private static final long MILLIS_IN_FUTURE = 1000 * 60;// 1分钟
    private static final long COUNT_DOWN_INTERVAL = 1000;// 1秒钟

    /**
     * SimpleDateFormat is not thread-safe, and the connect time is formatted on AMQP callback
     * threads, so each thread gets its own instance.
     */
    private static final ThreadLocal<DateFormat> sDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        }
    };

    /*连接配置信息*/
    private RBConfig mRbconfig;
    private RBExchangeConfig mExchangeConfig;
    private RBQueueConfig mQueueConfig;
    /**
     * A zero-length array used only as a monitor. It is static, so channel setup and reconnect
     * teardown are serialized across every instance of the service.
     */
    private static final byte[] mRbConnectionStatLock = new byte[0];
    /*连接*/
    private RabbitConnection mConnection;
    /**
     * Replaced on each successful connect and set to null by disconnectServer. The delivery
     * listener compares against it to tell whether a message's channel is still current.
     */
    private Channel mChannel;
    private Consumer mConsumer;
    /**
     * Clients get this from onBind and call getService to reach the public methods.
     */
    private final RabbitMqServiceBinder mBinder = new RabbitMqServiceBinder();
    /**
     * Refreshed on onConnected and onReConnected; within this class it is only logged.
     */
    private String mConnectedTime = UNIX_TIME;//MQ连接上的时间，默认1970年1月1日
    /*是否上电开机启动*/
    private boolean isBootCompleted = false;
    /*是否重连上*/
    private boolean isReConnected = false;
    /*是否正在尝试连接*/
    private boolean tryConnection = false;
    /*断开连接后的重连倒计时*/
    private static volatile CountDownTimer mRecoveryTimer = null;
    /**
     * Loop condition of the watchdog runnable; nothing in this class sets it to false.
     */
    private boolean isRecovery = true;


    /**
     * Handed to RabbitMqDataSubject with each new message; calling it acks that message's delivery
     * tag.
     */
    public interface OnHandleDeliveryFinishListener {
        /**
         * 删除MQ中消息后置action
         *
         * @param mqMsg 已删除消息的实体类
         */
        void onDeliveryFinish(BasicRabbitMqMessage mqMsg);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disconnectServer also sets the exchange and queue configs to null, which is what the
        // watchdog, the countdown and onDisconnected test before reconnecting.
        disconnectServer();
        Log.d(TAG, "RabbitMqService已销毁");
    }


    /**
     * 通过ip,账号,密码进行连接到rabbitMq服务器
     *
     * @param exchangeName 交换机名称
     * @param queueName    队列名称
     * @param hostName     ip
     * @param portNumber   端口号
     * @param userName     账号
     * @param password     密码
     */
    public void connectServer(final String exchangeName, final String queueName, final String hostName, final int portNumber,
                              final String userName, final String password) {
        // While this is true, the watchdog's null-channel branch does not start a competing
        // reconnect. It is cleared only after basicConsume succeeds.
        tryConnection = true;
        // Replaces mConnection with a new RabbitConnection, so the listener below is attached to
        // the new connection. reConnectRBServer closes the old one first.
        iniRbConfigInfo(exchangeName, queueName, hostName, portNumber, userName, password);

        mConnection.setRBConnectListener(new RBConnectListener() {
            @Override
            public void onConnected(Connection connection) {
                // Same lock as reConnectRBServer, so a teardown cannot run while the channel, QoS,
                // bindings and consumer are half set up.
                synchronized (mRbConnectionStatLock) {
                    try {
                        mChannel = connection.createChannel();
                        // 在接收消息之前，先调用 basicQos()，这样消息代送过来的时候已经有个缓存
                        mConsumer = new DefaultConsumer(mChannel) {
                            @Override
                            public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                                // Acks go to the channel that delivered the message. After a reconnect
                                // replaced it, the broker redelivers the message on the new channel.
                                final Channel channel = getChannel();
                                // Captures the channel that delivered the message. If a reconnect
                                // has since swapped mChannel from A to B, channel == mChannel is
                                // false and no ack with A's tag is sent on B. When mChannel is
                                // null, the call goes through so mDeliveryFinishListener can start
                                // a reconnect.
                                final OnHandleDeliveryFinishListener listener = mqMsg -> {
                                    if (channel == mChannel || mChannel == null) {
                                        mDeliveryFinishListener.onDeliveryFinish(mqMsg);
                                    }
                                };
                                try {
                                    final long deliveryTag = envelope.getDeliveryTag();
                                    String content = new String(body, "UTF-8");
                                    Log.d(TAG, "收到RabbitMq消息 --> " + content);
                                    //MQ业务数据解析
                                    BasicRabbitMqMessage mRabbitMqMessage = parseMessage(content);
                                    mRabbitMqMessage.setDeliveryTag(deliveryTag);
                                    // The routing key becomes the message type; with declaration
                                    // on, it is one of the six keys bound below.
                                    mRabbitMqMessage.setMsgType(envelope.getRoutingKey());
                                    Log.e(TAG, "mq消息----------" + (mRabbitMqMessage == null));

                                    // Redelivered messages, including those requeued by
                                    // reDealQueueData, are acked immediately and never reach
                                    // RabbitMqDataSubject.
                                    if (envelope.isRedeliver()) {
                                        Log.d(TAG, "收到已经投递的RabbitMq消息，发送ACK --> " + content);
                                        listener.onDeliveryFinish(mRabbitMqMessage);
                                    } else {
                                        Log.d(TAG, "是否上电开机 --> " + isBootCompleted + " , 是否断网重连 --> " + isReConnected);
                                        // The ack is deferred: the message holds one of the 5
                                        // prefetch slots until the subject calls
                                        // listener.onDeliveryFinish.
                                        RabbitMqDataSubject.getDefault().handleRabbitMqMessage(mRabbitMqMessage, listener);
                                    }
                                } catch (MalformedJsonException jsonE) {
                                    Log.d(TAG, "json字符串解析异常", jsonE);
                                    // Rejected without requeue, so it does not hold a prefetch slot.
                                    channel.basicReject(envelope.getDeliveryTag(), false);
                                } catch (Exception e) {
                                    // Any other failure, such as a null parse result, is also
                                    // rejected without requeue, so the message leaves the queue.
                                    Log.d(TAG, "消息消费异常", e);
                                    channel.basicReject(envelope.getDeliveryTag(), false);
                                }
                            }
                        };
                        //每个消费者都可以设置一个“预取计数”值。该值定义通道上允许的未确认交付的最大数量。
                        //一旦数量达到配置的计数，RabbitMQ将停止在该通道上传递更多消息，
                        //除非至少一个未处理的消息已经过确认。例如，如果在通道上有未确认消息10。
                        //假如设置的预取计数为5, RabbitMQ服务器将不会在该Channel上传递更多消息，
                        //除非至少一个挂起确认（ack或nack）被接收
                        mChannel.basicQos(5);
                        // The queue takes the exchange's durability flag and is declared as
                        // non-exclusive and non-auto-delete. The six bindings limit what this
                        // queue receives from the exchange to those routing keys.
                        if (mExchangeConfig.isDeclare()) {
                            // 声明交换机和队列，按服务端消息类型（routing key）绑定
                            mChannel.exchangeDeclare(mExchangeConfig.getExchangeName(), mExchangeConfig.getExchangeType(), mExchangeConfig.isDurable());
                            mChannel.queueDeclare(mQueueConfig.getQueueName(), mExchangeConfig.isDurable(), false, false, null);
                            for (String type : new String[]{RabbitMqInfoType.ServerInfoType.Device_Monitor, RabbitMqInfoType.ServerInfoType.Device_Log,
                                    RabbitMqInfoType.ServerInfoType.Device_Edit, RabbitMqInfoType.ServerInfoType.Device_Remove,
                                    RabbitMqInfoType.ServerInfoType.Device_Reboot, RabbitMqInfoType.ServerInfoType.Device_Upgrade}) {
                                mChannel.queueBind(mQueueConfig.getQueueName(), mExchangeConfig.getExchangeName(), type);
                            }
                        }
                        Log.e("绑定对列名", mQueueConfig.getQueueName());
                        // autoAck is false, so every message must be acked or rejected explicitly,
                        // or it keeps its prefetch slot.
                        String consumerTag = mChannel.basicConsume(mQueueConfig.getQueueName(), false, mConsumer);
                        mConnectedTime = sDateFormat.get().format(new Date());//设置连接时间
                        // From here the countdown's onTick sees the link as up, and the watchdog
                        // may act again because tryConnection is false.
                        isReConnected = true;
                        tryConnection = false;
                        cancelRecoveryTimer();
                        Log.d(TAG, "mConnectedTime --> " + mConnectedTime);
                        Log.d(TAG, "isBootCompleted --> " + isBootCompleted);
                        Log.d(TAG, "consumerTag --> " + consumerTag);
                        Log.d(TAG, "RabbitMq已连接，开始监听数据，MQ队列名 --> " + mQueueConfig.getQueueName());
                        // The watchdog starts on the first successful setup; the isAlive check
                        // stops start() from being called on a running thread.
                        if (mRecoveryThread != null && !mRecoveryThread.isAlive()) {
                            Log.d(TAG, "启动MQ重连线程");
                            mRecoveryThread.start();
                        }
                    } catch (IOException e) {
                        Log.d(TAG, "添加消费者失败", e);
                        // With isReConnected false, any countdown already running keeps going
                        // toward a forced reconnect.
                        isReConnected = false;
                        if (mRecoveryThread != null && !mRecoveryThread.isAlive()) {
                            Log.d(TAG, "启动MQ重连线程");
                            mRecoveryThread.start();
                        }
                    }
                }
            }

            @Override
            public void onConnectedError(Exception e) {
                Log.d(TAG, "与服务端连接失败", e);
                // Only the flag changes here; unlike onDisconnected, no countdown is started.
                isReConnected = false;
            }

            @Override
            public void onDisconnected(Exception exception) {
                Log.d(TAG, "与服务端断开连接", exception);
                isReConnected = false;
                // Null configs mean disconnectServer ran on purpose, so no countdown is started.
                if (mExchangeConfig != null && mQueueConfig != null) {
                    // CountDownTimer needs a Looper, which the amqp thread calling this lacks
                    new Handler(Looper.getMainLooper()).post(() -> startRecoveryTimer());
                }
            }

            @Override
            public void onReConnected() {
                Log.d(TAG, "与服务端连接已恢复");
                // The client's automatic recovery succeeded, so the countdown is cancelled before
                // it rebuilds the connection. mChannel is not replaced here.
                cancelRecoveryTimer();
                isReConnected = true;
                mConnectedTime = sDateFormat.get().format(new Date());//设置连接时间
            }

            @Override
            public void handleRecoveryStarted(Recoverable recoverable) {
                Log.d(TAG, "正在恢复与服务端连接");
            }
        });
        // The channel setup above runs only when RabbitConnection reports onConnected.
        mConnection.connectServer();
    }

    /*JSON解析*/
    private BasicRabbitMqMessage parseMessage(String content) throws MalformedJsonException {
        // Declared to throw MalformedJsonException so handleDelivery can reject malformed bodies
        // separately from other errors.
        return JxUtils.jsonToBean(content, BasicRabbitMqMessage.class);
    }

    private void iniRbConfigInfo(String exchangeName, String queueName, String hostName, int portNumber,
                                 String userName, String password) {
        // Built again on each connect from the caller's host, port and credentials; the other
        // positional values are fixed.
        mRbconfig = new RBConfig(userName, password, hostName, portNumber, "", true, 6 * 1000, true,
                5 * 1000, 5);
        mQueueConfig = new RBQueueConfig(queueName);
        // The exchange is declared (durable) as a topic exchange, so routing keys are matched as patterns.
        mExchangeConfig = new RBExchangeConfig(exchangeName, RBExchangeConfig.TYPE_TOPIC, true, true);

        mConnection = new RabbitConnection();
        mConnection.setRBConfig(mRbconfig);

    }

    /**
     * 重启连接
     *
     * @param exchangeName
     * @param queueName
     * @param hostName
     * @param portNumber
     * @param userName
     * @param password
     */
    public void reConnectRBServer(String exchangeName, String queueName, String hostName, int portNumber, String userName, String password) {
        // The reconnect waits for any setup running in onConnected. Callers read the config values
        // as arguments before disconnectServer sets the configs to null.
        synchronized (mRbConnectionStatLock) {

            // Cancelled first so the countdown's onFinish cannot start a second reconnect during
            // this one.
            cancelRecoveryTimer();

            disconnectServer();//先断开连接

            connectServer(exchangeName, queueName, hostName, portNumber, userName, password);//重连
        }
    }

    /**
     * 断开连接（不回收Service）
     */
    public void disconnectServer() {
        // The channel is aborted and any exception is swallowed, so teardown still reaches the
        // connection and the field reset.
        try {
            if (mChannel != null) {
                mChannel.abort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting the configs to null is the stop signal the watchdog, countdown and
        // onDisconnected test before reconnecting.
        mExchangeConfig = null;
        mQueueConfig = null;
        mChannel = null;

        if (mConnection != null) {
            mConnection.disconnectServer();
        }
        mConnection = null;
        mConsumer = null;//监听
        Log.d(TAG, "RabbitMQ连接已经正常关闭");
    }

    /**
     * A watchdog that, every 60 s, asks the broker how many consumers the queue has. A live
     * channel with zero consumers, a closed channel, or a null channel with no attempt in progress
     * all lead to a full reconnect.
     */
    private Runnable mRecoveryRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecovery) {
                //计算队列的消费者数量，为0即没有消费者
                if (mChannel != null && mQueueConfig != null && mExchangeConfig != null) {
                    try {


                        // Goes through the current channel, so a closed channel throws and is
                        // handled in the catch.
                        long consumerCount = mChannel.consumerCount(mQueueConfig.getQueueName());
                        Log.d(TAG, "队列 -> [ " + mQueueConfig.getQueueName() + " ] 有[ " + consumerCount + " ]个消费者");
                        if (consumerCount == 0) {
                            Log.d(TAG, "队列 -> [ " + mQueueConfig.getQueueName() + " ] 没有消费者，重新连接");
                            reConnectRBServer(mExchangeConfig.getExchangeName(),
                                    mQueueConfig.getQueueName(),
                                    mRbconfig.getHostName(),
                                    mRbconfig.getPortNumber(),
                                    mRbconfig.getUserName(),
                                    mRbconfig.getPassword());
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "检测ConsumerCount异常", e);
                        // Only AlreadyClosedException triggers a reconnect; other errors just wait
                        // for the next minute.
                        if (mQueueConfig != null
                                && mExchangeConfig != null
                                && e instanceof AlreadyClosedException) {
                            reConnectRBServer(mExchangeConfig.getExchangeName(),
                                    mQueueConfig.getQueueName(),
                                    mRbconfig.getHostName(),
                                    mRbconfig.getPortNumber(),
                                    mRbconfig.getUserName(),
                                    mRbconfig.getPassword());

                        }
                    }
                } else if (mChannel == null && !tryConnection && mQueueConfig != null && mExchangeConfig != null) {
                    // A null channel with tryConnection false means teardown happened without a
                    // new setup succeeding.
                    Log.d(TAG, "队列 -> [ " + mQueueConfig.getQueueName() + " ] 通道[ Channel ]已关闭，重新连接");
                    reConnectRBServer(mExchangeConfig.getExchangeName(),
                            mQueueConfig.getQueueName(),
                            mRbconfig.getHostName(),
                            mRbconfig.getPortNumber(),
                            mRbconfig.getUserName(),
                            mRbconfig.getPassword());
                }
                //计算一分钟
                try {
                    // An interrupt is logged and the loop continues, so the thread is not stopped
                    // this way.
                    Thread.sleep(1000 * 60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * One thread per service instance, created with the field and started from onConnected.
     */
    private Thread mRecoveryThread = new Thread(mRecoveryRunnable);


    /**
     * 清楚rabbitmq上的历史数据
     */
    public void clearQueueData() {

        try {
            // Purging removes only ready messages; delivered but unacked ones stay. If the service
            // is not connected, the resulting exception is caught and logged.
            AMQP.Queue.PurgeOk purgeOk = mChannel.queuePurge(mQueueConfig.getQueueName());
            if (purgeOk != null) {
                Log.d(TAG, "成功清空RabbitMQ历史消息, 共清空[" + purgeOk.getMessageCount() + "]条数据。");
            } else {
                Log.d(TAG, "清空RabbitMQ历史消息失败");
            }
        } catch (Exception e) {
            Log.d(TAG, "清空RabbitMQ历史消息失败", e);
        }
    }

    /**
     * 重新获取队列中未确认的数据
     */
    public void reDealQueueData() {
        try {
            // basicRecover() requeues unacked messages. They come back with the redeliver flag
            // set, so handleDelivery acks them without dispatching them again.
            mChannel.basicRecover();
            Log.d(TAG, "重新获取RabbitMq数据成功");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "重新获取RabbitMq数据失败", e);
        }
    }

    /**
     * 发送消息至RabbitMQ
     *
     * @param message
     */
    public synchronized boolean sendMessage(String message) {
        // Publishes through the configured exchange with the queue name as routing key;
        // connectServer must have run, since the configs are used without a null check.
        return sendMessage(mQueueConfig.getQueueName(), message);
    }

    public synchronized boolean sendMessage(String routingKey, String message) {
        return sendMessage(mExchangeConfig.getExchangeName(), routingKey, message);
    }

    /**
     * 发送消息至指定交换机
     *
     * @param message
     */
    public synchronized boolean sendMessage(String exchange, String routingKey, String message) {
        // A null or empty exchange or routing key returns false without publishing.
        if (TextUtils.isEmpty(exchange) || TextUtils.isEmpty(routingKey)) {
            return false;
        }

        if (mChannel == null) {
            return false;
        }

        try {
            // Sent with no properties; String.getBytes() uses the platform default charset, UTF-8
            // on Android.
            mChannel.basicPublish(exchange,
                    routingKey,
                    null,
                    message.getBytes());
            return true;
        } catch (Exception e) {
            // Every failure returns false; a closed channel also triggers a full reconnect while
            // the service monitor is held.
            if (mExchangeConfig != null

                    && mQueueConfig != null
                    && e instanceof AlreadyClosedException) {
                reConnectRBServer(mExchangeConfig.getExchangeName(),
                        mQueueConfig.getQueueName(),
                        mRbconfig.getHostName(),
                        mRbconfig.getPortNumber(),
                        mRbconfig.getUserName(),
                        mRbconfig.getPassword());
            }
            Log.d(TAG, "消息发送异常, 重新连接", e);
            return false;
        }
    }


    private void startRecoveryTimer() {
        // The countdown's lock is the class, not the service: sendMessage holds the service while
        // it calls reConnectRBServer, which holds mRbConnectionStatLock when it cancels the countdown.
        synchronized (RabbitMqService.class) {
            // Only one countdown exists at a time, so repeated disconnects while it runs do not
            // restart the minute.
            if (mRecoveryTimer == null) {
                mRecoveryTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Once onReConnected or onConnected sets the flag, the countdown stops on
                        // the next one-second tick.
                        if (isReConnected){
                            cancelRecoveryTimer();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // After 60 s with no recovery and the configs still set, the connection is
                        // rebuilt from scratch.
                        if (mExchangeConfig != null && mQueueConfig != null) {
                            Log.d(TAG, "MQ断开已1分钟，还没有重新连接上, 且mExchangeConfig和mQueueConfig不为空，执行重新连接逻辑");
                            reConnectRBServer(mExchangeConfig.getExchangeName(),
                                    mQueueConfig.getQueueName(),
                                    mRbconfig.getHostName(),
                                    mRbconfig.getPortNumber(),
                                    mRbconfig.getUserName(),
                                    mRbconfig.getPassword());
                        }
                        // reConnectRBServer has usually cancelled and cleared the timer already,
                        // so this is normally a no-op.
                        cancelRecoveryTimer();
                    }
                };
                mRecoveryTimer.start();
            }
        }
    }

    /**
     * static synchronized locks the class, the same monitor as startRecoveryTimer, so creating and
     * cancelling the timer never interleave.
     */
    private static synchronized void cancelRecoveryTimer() {
        if (mRecoveryTimer != null) {

            mRecoveryTimer.cancel();
            // Cleared so the next disconnect can create a new countdown.
            mRecoveryTimer = null;
            Log.d(TAG, "MQ重连倒计时已取消");
        }
    }

    class RabbitMqServiceBinder extends Binder {
        /**
         * Gives bound clients the running service instance.
         */
        RabbitMqService getService() {
            return RabbitMqService.this;
        }
    }


    /**
     * The default ack path acks only this tag (multiple=false) on the current channel. With no
     * channel but configs still set, it reconnects instead, and the unacked message comes back on
     * the new channel.
     */
    private OnHandleDeliveryFinishListener mDeliveryFinishListener = new OnHandleDeliveryFinishListener() {

        @Override
        public void onDeliveryFinish(BasicRabbitMqMessage mqMsg) {
            try {
                if (mChannel != null) {
                    mChannel.basicAck(mqMsg.getDeliveryTag(), false);
                } else {
                    if (mExchangeConfig != null && mQueueConfig != null){
                        reConnectRBServer(mExchangeConfig.getExchangeName(),
                                mQueueConfig.getQueueName(),
                                mRbconfig.getHostName(),
                                mRbconfig.getPortNumber(),
                                mRbconfig.getUserName(),
                                mRbconfig.getPassword());
                    }
                    Log.d(TAG, "删除rabbitmq消息异常, {@param mChannel} is NULL, 重新连接");
                }
            } catch (Exception e) {
                // As in sendMessage, only a closed-channel error leads to a reconnect; anything
                // else is logged.
                if (mExchangeConfig != null
                        && mQueueConfig != null
                        && e instanceof AlreadyClosedException) {
                    reConnectRBServer(mExchangeConfig.getExchangeName(),
                            mQueueConfig.getQueueName(),
                            mRbconfig.getHostName(),
                            mRbconfig.getPortNumber(),
                            mRbconfig.getUserName(),
                            mRbconfig.getPassword());

                }
                Log.d(TAG, "删除rabbitmq消息异常, 重新连接", e);
            }
        }
    };

}
