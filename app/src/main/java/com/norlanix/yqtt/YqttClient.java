/*
 * Wraps an Eclipse Paho MqttClient with a connection that reconnects itself and a queue that moves
 * incoming messages off Paho's callback thread. Builder collects settings into a YqttClientParam
 * and checks serverUrl and clientId; the private constructor turns them into MqttConnectOptions, a
 * work pool and the client with its callback. connect2server starts two pool tasks: a monitor that
 * connects and then waits on a lock until connectionLost or disconnectServer wakes it, and an
 * analyser that drains the queue filled by messageArrived. After each completed connection the
 * internal extension topic and the builder's topics are subscribed and the enabled extension
 * requests are published. Messages on the internal topic are parsed as JSON send results; all
 * others reach the data callback as text.
 */
package com.norlanix.yqtt;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.norlanix.yqtt.bean.YqttDataSendResult;
import com.norlanix.yqtt.bean.YqttTopicSubscribe;
import com.norlanix.yqtt.callback.YqttConnectionCallback;
import com.norlanix.yqtt.callback.YqttDataReceivedCallBack;
import com.norlanix.yqtt.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Instances come only from Builder.create, since the constructor is private; callers then call
 * connect2server to start and disconnectServer to stop.
 */
public class YqttClient {

    private static final String TAG = "YQTT_CLIENT";

    private static final Gson GSON = new Gson();

    /**
     * Extension requests are published to this topic, and any message arriving on it is parsed as
     * a JSON extension report rather than passed on as normal data.
     */
    private static final String TOPIC_YQTT_INTERNAL_EXTEND = "yqtt_internal/mqtt_ext";
    /**
     * Each EXTEND_ constant is a JSON request published on the internal topic by initSubscribe;
     * the EXT_ constant after it is the mqtt_ext value expected in the matching report.
     */
    private static final String EXTEND_REMOTE_RECEIVED = "{\"mqtt_ext\":\"tellme_when_remote_recved_onpub\"}";
    private static final String EXT_REMOTE_RECEIVED = "remote_rcved";
    private static final String EXTEND_REMOTE_OFFLINE = "{\"mqtt_ext\":\"alertme_when_remote_offline_onpub\"}";
    private static final String EXT_REMOTE_OFFLINE = "remote_offline";
    /**
     * Besides the request type, this payload carries msg_expire_seconds as the string "3".
     */
    private static final String EXTEND_REMOTE_TIMEOUT = "{\"mqtt_ext\":\"alertme_when_msgtimeout_onpub\", \"msg_expire_seconds\":\"3\"}";
    private static final String EXT_REMOTE_TIMEOUT = "msg_timeout";
    private static final String EXTEND_GROUP_RECEIVED = "{\"mqtt_ext\":\"tellme_readytopics_onpub\"}";
    private static final String EXT_GROUP_RECEIVED = "readytopics";

    /**
     * Milliseconds. It is used both for the pause after a wake-up in run and for the gap between
     * failed attempts in connect2Server.
     */
    private static final int RECONNECT_SERVER_TIME = 5000;

    /**
     * Sizes for the pool built when the builder gets none. The monitor and analyser each hold a
     * pool thread while they run, so the pool needs room beyond those two for connectComplete,
     * subscribe and unsubscribe tasks; a pool given through setWorkThreadPool has the same need.
     */
    private static final int WORK_THREAD_CORE_NUM = 4;
    private static final int WORK_THREAD_MAX_NUM = 5;
    private static final long WORK_THREAD_KEEP_ALIVE_TIME = 200;
    private static final String YQTT_WORK_THREAD_POOL_NAME = "YQTT_WORK_THREAD_POOL_NAME";

    private YqttClientParam mYqttClientParam;
    private MqttConnectOptions mConnectOptions;
    private MqttClient mMqttClient;
    private ExecutorService mYqttWorkThreadPool;
    private YqttConnectionCallback mYqttConnectionCallback;
    private YqttDataReceivedCallBack mYqttDataReceivedCallBack;

    /**
     * Hand-off from messageArrived, on Paho's callback thread, to the analyser. It has no set
     * capacity, so put does not wait for space.
     */
    private BlockingQueue<ReceiveData> mReceiveDataQueue;

    private MqttCallbackExtended mMqttCallbackExtended;

    /**
     * Loop flag for the analyser: connect2server sets it and disconnectServer clears it.
     */
    private boolean isRunning = true;

    /**
     * Both runnables are replaced on each connect2server. The analyser compares itself with
     * mAnalysisReceiveDataRunnable, so an older analyser ends once the field points elsewhere or
     * is null.
     */
    private MonitorMqttStatusRunnable mMonitorMqttStatusRunnable;
    private AnalysisReceiveDataRunnable mAnalysisReceiveDataRunnable;

    /**
     * Username and password are set only when non-empty, so the empty builder defaults send no
     * credentials. A will is registered only when both its topic and message are non-empty; the
     * message is encoded with the platform's default charset.
     */
    private YqttClient(YqttClientParam param) throws Exception {
        mYqttClientParam = param;
        mConnectOptions = new MqttConnectOptions();
        if (!TextUtils.isEmpty(mYqttClientParam.mqttUserName)) {
            mConnectOptions.setUserName(mYqttClientParam.mqttUserName);
        }
        if (!TextUtils.isEmpty(mYqttClientParam.mqttPassWd)) {
            mConnectOptions.setPassword(mYqttClientParam.mqttPassWd.toCharArray());
        }
        mConnectOptions.setCleanSession(mYqttClientParam.cleanSession);
        mConnectOptions.setKeepAliveInterval(mYqttClientParam.heartBeatTime);
        mConnectOptions.setConnectionTimeout(mYqttClientParam.connectionTimeout);
        mConnectOptions.setMqttVersion(mYqttClientParam.mqttVersion);
        mConnectOptions.setMaxInflight(mYqttClientParam.maxInflight);
        if (!TextUtils.isEmpty(mYqttClientParam.willTopic) && !TextUtils.isEmpty(mYqttClientParam.willMessage)) {
            mConnectOptions.setWill(mYqttClientParam.willTopic, mYqttClientParam.willMessage.getBytes(), mYqttClientParam.willQos, mYqttClientParam.retained);
        }
        mReceiveDataQueue = new LinkedBlockingQueue<>();
        mYqttConnectionCallback = mYqttClientParam.yqttConnectionCallback;
        mYqttDataReceivedCallBack = mYqttClientParam.yqttDataReceivedCallBack;
        // Set on the client before any connect, and its methods run on Paho's threads.
        // initSubscribe makes blocking subscribe and publish calls, so connectComplete hands it to
        // the pool rather than running it in the callback itself.
        mMqttCallbackExtended = new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverUri) {
                mYqttWorkThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        initSubscribe();
                        if (mYqttConnectionCallback != null) {
                            mYqttConnectionCallback.connectComplete(reconnect, serverUri);
                        }
                    }
                });
            }

            @Override
            public void connectionLost(Throwable cause) {
                // Wakes the monitor, which waits on this lock while connected, so it goes on to
                // reconnect; the user callback is told afterwards.
                synchronized (mMonitorMqttStatusRunnable.waitConnectAgainLock) {
                    mMonitorMqttStatusRunnable.waitConnectAgainLock.notify();
                }
                if (mYqttConnectionCallback != null) {
                    mYqttConnectionCallback.connectionLost(mYqttClientParam.serverUrl, cause);
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                try {
                    // Only queues the message; parsing and user callbacks happen on the analyser,
                    // so this callback returns quickly.
                    mReceiveDataQueue.put(new ReceiveData(topic, message));
                } catch (InterruptedException e) {
                    Log.d(TAG, "Put data to receive queue error: " + e);
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        };
        if (mYqttClientParam.workThreadPool == null) {
            mYqttWorkThreadPool = ThreadPoolUtils.createFixedThreadPool(YQTT_WORK_THREAD_POOL_NAME,
                    WORK_THREAD_CORE_NUM, WORK_THREAD_MAX_NUM, WORK_THREAD_KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS);
        } else {
            mYqttWorkThreadPool = mYqttClientParam.workThreadPool;
        }
        MemoryPersistence persistence = new MemoryPersistence();
        // MemoryPersistence keeps in-flight QoS state only in memory, so that state does not
        // outlive the process.
        mMqttClient = new MqttClient(mYqttClientParam.serverUrl, mYqttClientParam.clientId, persistence);
        mMqttClient.setCallback(mMqttCallbackExtended);
    }

    /**
     * Returns at once; connecting happens later in the monitor, so isConnected may still be false
     * here. Connection attempts are made only inside the monitor's loops, which run only while
     * automaticReConnect is true.
     */
    public void connect2server() {
        isRunning = true;
        mMonitorMqttStatusRunnable = new MonitorMqttStatusRunnable();
        mAnalysisReceiveDataRunnable = new AnalysisReceiveDataRunnable();
        mYqttWorkThreadPool.execute(mMonitorMqttStatusRunnable);
        mYqttWorkThreadPool.execute(mAnalysisReceiveDataRunnable);
    }

    public boolean isConnected() {
        return mMqttClient != null && mMqttClient.isConnected();
    }

    /**
     * Returns silently when not connected. The subscribe runs later on the pool and re-checks the
     * connection because it may drop in between; failures are only logged. Topics added here are
     * not in topicList, so initSubscribe does not subscribe them again after a reconnect.
     */
    public void subscribeTopic(String topic, int qos) {
        if (!isConnected()) {
            return;
        }
        mYqttWorkThreadPool.execute(() -> {
            if (!isConnected()) {
                return;
            }
            try {
                mMqttClient.subscribe(topic, qos);
                Log.i(TAG, "Subscribe topic [" + topic + "] success.");
            } catch (MqttException e) {
                e.printStackTrace();
                Log.i(TAG, "Subscribe topic [" + topic + "] failure.", e);
            }
        });
    }

    /**
     * Same pattern as subscribeTopic: silent return when disconnected, a second check on the pool,
     * and failures only logged.
     */
    public void unsubscribeTopic(String topic) {
        if (!isConnected()) {
            return;
        }
        mYqttWorkThreadPool.execute(() -> {
            if (!isConnected()) {
                return;
            }
            try {
                mMqttClient.unsubscribe(topic);
                Log.i(TAG, "Unsubscribe topic [" + topic + "] success.");
            } catch (MqttException e) {
                e.printStackTrace();
                Log.i(TAG, "Unsubscribe topic [" + topic + "] failure.", e);
            }
        });
    }

    public void disconnectServer() throws Exception {
        // Cleared before disconnecting so the analysis loop exits. The monitor is stopped and woken
        // so it ends instead of waiting on its lock forever or reconnecting.
        isRunning = false;
        // Setting stopped and notifying under the same lock the monitor checks before waiting
        // means the monitor either sees stopped before it waits or is woken from its wait.
        synchronized (mMonitorMqttStatusRunnable.waitConnectAgainLock) {
            mMonitorMqttStatusRunnable.stopped = true;
            mMonitorMqttStatusRunnable.waitConnectAgainLock.notify();
        }
        mMqttClient.disconnect();
        // Clearing this field also ends the analyser loop, which exits once the field no longer
        // refers to it.
        mMonitorMqttStatusRunnable = null;
        mAnalysisReceiveDataRunnable = null;
        Log.e(TAG, "Disconnect server [" + mYqttClientParam.serverUrl + "] success.");
    }

    /**
     * Publishes synchronously on the caller's thread with no connection check, so Paho's
     * exceptions, for example when not connected, go to the caller. Messages are never retained.
     */
    public void publishMessage(String topic, int qos, byte[] data) throws Exception {
        MqttMessage mqttMessage = new MqttMessage();
        mqttMessage.setPayload(data);
        mqttMessage.setQos(qos);
        mqttMessage.setRetained(false);
        mMqttClient.publish(topic, mqttMessage);
    }

    /**
     * Runs on the analyser thread. Reports on the internal topic are mapped by extType:
     * remote_offline gives a failed result with REMOTE_OFFLINE, msg_timeout a failed result with
     * REMOTE_TIMEOUT, remote_rcved a success with an empty reason, readytopics a success carrying
     * readyTopics; any other type is dropped. For example the payload
     * {"mqtt_ext":"readytopics","pub_target_topic":"a","raw_pub_payload":"x","ready_topics":["b"]}
     * yields YqttDataSendResult("a", "x", true, "", ["b"]).
     */
    private void analysisReceiveData(String topic, MqttMessage message) {
        try {
            if (topic.equals(TOPIC_YQTT_INTERNAL_EXTEND)) {
                if (message.getPayload() != null) { //extend implementation.
                    // Payload bytes are decoded with the platform's default charset, here and in
                    // the other String conversions below.
                    String jsonStr = new String(message.getPayload());
                    // Malformed JSON makes Gson throw, which the catch below reports through
                    // receivedErrorData with the raw payload.
                    YqttExt yqttExt = GSON.fromJson(jsonStr, YqttExt.class);
                    if (mYqttDataReceivedCallBack != null) {
                        if (EXT_REMOTE_OFFLINE.equals(yqttExt.extType)) {
                            mYqttDataReceivedCallBack.receivedSendDataResult(new YqttDataSendResult(yqttExt.targetTopic, yqttExt.data, false, YqttDataSendResult.REMOTE_OFFLINE, null));
                        } else if (EXT_REMOTE_TIMEOUT.equals(yqttExt.extType)) {
                            mYqttDataReceivedCallBack.receivedSendDataResult(new YqttDataSendResult(yqttExt.targetTopic, yqttExt.data, false, YqttDataSendResult.REMOTE_TIMEOUT, null));
                        } else if (EXT_REMOTE_RECEIVED.equals(yqttExt.extType)) {
                            mYqttDataReceivedCallBack.receivedSendDataResult(new YqttDataSendResult(yqttExt.targetTopic, yqttExt.data, true, "", null));
                        } else if (EXT_GROUP_RECEIVED.equals(yqttExt.extType)) {
                            mYqttDataReceivedCallBack.receivedSendDataResult(new YqttDataSendResult(yqttExt.targetTopic, yqttExt.data, true, "", yqttExt.readyTopics));
                        }
                    }
                } else {
                    Log.e(TAG, "Receive null payload message. Message id = " + message.getId() + ", from uri = " + topic);
                    if (mYqttDataReceivedCallBack != null) {
                        mYqttDataReceivedCallBack.receivedErrorData(topic, "", "");
                    }
                }
            } else {
                //custom logic
                if (mYqttDataReceivedCallBack != null) {
                    mYqttDataReceivedCallBack.receivedNormalData(topic, new String(message.getPayload()));
                }
            }
        } catch (Exception e) {
            // This catch also takes exceptions thrown by the user callbacks above, which are then
            // reported again as receivedErrorData.
            Log.e(TAG, "Analysis data :" + new String(message.getPayload()) + ", error :" + e);
            //receive json parse exception
            if (mYqttDataReceivedCallBack != null) {
                mYqttDataReceivedCallBack.receivedErrorData(topic, new String(message.getPayload()), e.toString());
            }
        }
    }

    /**
     * Runs after every completed connection, first or reconnect. The internal topic is subscribed
     * first at QoS 1 so reports can arrive before the enabled requests are published at QoS 0; the
     * builder topics follow. With a clean session the broker drops subscriptions on reconnect, so
     * repeating them here restores them. The first exception skips all later steps and is only
     * logged.
     */
    private void initSubscribe() {
        try {
            mMqttClient.subscribe(TOPIC_YQTT_INTERNAL_EXTEND, YqttConfig.QOS_1);
            Log.i(TAG, "Subscribe inner topic [" + TOPIC_YQTT_INTERNAL_EXTEND + "] success.");
            if (mYqttClientParam.isReceiveTargetArriveMsg) {
                publishMessage(TOPIC_YQTT_INTERNAL_EXTEND, YqttConfig.QOS_0, EXTEND_REMOTE_RECEIVED.getBytes());
                Log.i(TAG, "send [remote received] success.");
            }
            if (mYqttClientParam.isReceiveTargetOfflineMsg) {
                publishMessage(TOPIC_YQTT_INTERNAL_EXTEND, YqttConfig.QOS_0, EXTEND_REMOTE_OFFLINE.getBytes());
                Log.i(TAG, "send [remote offline] success.");
            }
            if (mYqttClientParam.isReceiveTargetTimeoutMsg) {
                publishMessage(TOPIC_YQTT_INTERNAL_EXTEND, YqttConfig.QOS_0, EXTEND_REMOTE_TIMEOUT.getBytes());
                Log.i(TAG, "send [remote timeout] success.");
            }
            if (mYqttClientParam.isReceiveGroupResultMsg) {
                publishMessage(TOPIC_YQTT_INTERNAL_EXTEND, YqttConfig.QOS_0, EXTEND_GROUP_RECEIVED.getBytes());
                Log.i(TAG, "send [group received] success.");
            }
            for (YqttTopicSubscribe topic : mYqttClientParam.topicList) {
                mMqttClient.subscribe(topic.getTopic(), topic.getQos());
                Log.i(TAG, "Subscribe topic [" + topic.getTopic() + "] success.");
            }
        } catch (Exception e) {
            Log.e(TAG, "Subscribe Mqtt ExtendTopic error : " + e.toString());
        }
    }

    /**
     * Pairs a topic with its message so both travel through the queue together.
     */
    private class ReceiveData {
        private String topic;
        private MqttMessage message;

        public ReceiveData(String pTopic, MqttMessage pMessage) {
            topic = pTopic;
            message = pMessage;
        }
    }

    /**
     * Gson target for internal-topic reports; SerializedName maps the JSON keys, and a key missing
     * from the payload leaves its field null.
     */
    private class YqttExt {

        @SerializedName(value = "mqtt_ext")
        private String extType;

        @SerializedName(value = "raw_pub_payload")
        private String data;

        @SerializedName(value = "pub_target_topic")
        private String targetTopic;

        @SerializedName(value = "ready_topics")
        private List<String> readyTopics;
    }

    /**
     * Polls with a one-second timeout so that, with no messages, it still re-checks isRunning and
     * its own identity about once a second; a stop therefore takes up to that long to end it. An
     * interrupt is only logged and the loop goes on.
     */
    private class AnalysisReceiveDataRunnable implements Runnable {

        @Override
        public void run() {
            Log.d(TAG, "Analysis receive data thread started : " + Thread.currentThread().getId());
            while (isRunning && mAnalysisReceiveDataRunnable == this) {
                try {
                    ReceiveData receiveData = mReceiveDataQueue.poll(1000, TimeUnit.MILLISECONDS);
                    if (receiveData != null) {
                        analysisReceiveData(receiveData.topic, receiveData.message);
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "In analysis thead get data from queue error: " + e);
                }
            }
        }
    }

    /**
     * waitConnectAgainLock is shared with connectionLost and disconnectServer. stopped is volatile
     * because disconnectServer writes it from another thread and the loops read it outside the
     * lock.
     */
    private class MonitorMqttStatusRunnable implements Runnable {
        /**
         * Public so the outer class can synchronize and notify on it.
         */
        public final Object waitConnectAgainLock = new Object();
        private boolean isFirstConnect = true;
        private volatile boolean stopped = false;

        @Override
        public void run() {
            Log.d(TAG, "Monitor connection thread started : " + Thread.currentThread().getId());
            // Each cycle connects, waits until the connection is lost or the client stops, then
            // pauses. For example, a drop at t=0 wakes the monitor, it sleeps 5000 ms,
            // connect2Server tries at once near t=5 s, and if that fails tries again near t=10 s.
            while (!stopped && mYqttClientParam.automaticReConnect) {
                try {
                    connect2Server();
                    synchronized (waitConnectAgainLock) {
                        // A connection lost before this lock was taken has already notified, so
                        // the monitor waits only while still connected.
                        if (!stopped && mMqttClient.isConnected()) {
                            waitConnectAgainLock.wait();
                        }
                        if (stopped) {
                            break;
                        }
                        Log.e(TAG, "MQTT Connection disconnected...ready to reconnect...");
                    }
                    try {
                        Thread.sleep(RECONNECT_SERVER_TIME);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and carries on; the loop is ended only by
                        // stopped or automaticReConnect.
                        Thread.currentThread().interrupt();
                        Log.e(TAG, "MonitorMqttStatus Thread sleep error, ready to interrupt : " + e.toString());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "wait connect lock error: " + e.toString());
                }
            }
        }

        private void connect2Server() {
            // The first attempt after a wake-up is made at once. Later attempts are spaced
            // RECONNECT_SERVER_TIME (5000 ms) apart until one succeeds or the client is disconnected.
            isFirstConnect = true;
            while (!stopped && mYqttClientParam.automaticReConnect) {
                if (!isFirstConnect) {
                    try {
                        Thread.sleep(RECONNECT_SERVER_TIME);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        Log.e(TAG, "connect2Server Thread sleep error, ready to interrupt : " + e.toString());
                    }
                }
                isFirstConnect = false;
                if (!mMqttClient.isConnected()) {
                    try {
                        Log.i(TAG, "Client with ID " + mYqttClientParam.clientId + ", MQTT/TCP connection : " + mYqttClientParam.serverUrl + " connect to server...");
                        // Blocks up to connectionTimeout seconds. On success Paho calls
                        // connectComplete, which schedules initSubscribe; each failed attempt is
                        // reported through connectServerError before the next pause.
                        mMqttClient.connect(mConnectOptions);
                        Log.i(TAG, "Connect success.");
                        break;
                    } catch (Exception e) {
                        Log.e(TAG, "Connect server error :" + e);
                        if (mYqttConnectionCallback != null) {
                            mYqttConnectionCallback.connectServerError(mYqttClientParam.serverUrl, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Defaults: 30 s keep-alive, 30 s connection timeout, 10 messages in flight, MQTT 3.1.1, clean
     * session, reconnect on, and all four extension requests off. Only the builder writes these;
     * the client reads them afterwards.
     */
    private static class YqttClientParam {
        private boolean isReceiveTargetOfflineMsg = false;
        private boolean isReceiveTargetTimeoutMsg = false;
        private boolean isReceiveTargetArriveMsg = false;
        private boolean isReceiveGroupResultMsg = false;
        private String clientId;
        private String serverUrl;
        private int heartBeatTime = 30;
        private boolean cleanSession = true;
        private boolean automaticReConnect = true;
        private int connectionTimeout = 30;
        private int maxInflight = 10;
        private int mqttVersion = YqttConfig.MQTT_VERSION_3_1_1;
        private YqttConnectionCallback yqttConnectionCallback;
        /**
         * Filled by Builder.subscribeTopic; duplicates are kept, and each entry is subscribed
         * again after every connection.
         */
        private final List<YqttTopicSubscribe> topicList = new ArrayList<>();
        private ExecutorService workThreadPool;
        private YqttDataReceivedCallBack yqttDataReceivedCallBack;
        private String willMessage;
        private String willTopic;
        private int willQos = YqttConfig.QOS_0;
        private boolean retained = false;
        private String mqttUserName = "";
        private String mqttPassWd = "";
    }

    /**
     * Every setter writes into one shared param and returns this. create hands that same object to
     * the client, so setter calls on the builder after create change values the client reads
     * later, such as topicList on reconnect.
     */
    public static class Builder {

        private YqttClientParam mYqttClientParam;

        public Builder() {
            mYqttClientParam = new YqttClientParam();
        }

        public Builder setMqttVersion(int mqttVersion) {
            mYqttClientParam.mqttVersion = mqttVersion;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            mYqttClientParam.serverUrl = serverUrl;
            return this;
        }

        public Builder setClientId(String clientId) {
            mYqttClientParam.clientId = clientId;
            return this;
        }

        public Builder setTargetOfflineMsg(boolean flag) {
            mYqttClientParam.isReceiveTargetOfflineMsg = flag;
            return this;
        }

        /**
         * Takes only a flag that enables the timeout report request; no duration is set here.
         */
        public Builder setTargetTimeoutMs(boolean flag) {
            mYqttClientParam.isReceiveTargetTimeoutMsg = flag;
            return this;
        }

        public Builder setTargetArriveMsg(boolean flag) {
            mYqttClientParam.isReceiveTargetArriveMsg = flag;
            return this;
        }

        public Builder setGroupResultMsg(boolean flag) {
            mYqttClientParam.isReceiveGroupResultMsg = flag;
            return this;
        }

        public Builder setHeartBeatTime(int heartBeatTime) {
            mYqttClientParam.heartBeatTime = heartBeatTime;
            return this;
        }

        public Builder setCleanSession(boolean cleanSession) {
            mYqttClientParam.cleanSession = cleanSession;
            return this;
        }

        public Builder setAutomaticReConnect(boolean automaticReConnect) {
            mYqttClientParam.automaticReConnect = automaticReConnect;
            return this;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            mYqttClientParam.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder setMaxInflight(int maxInflight) {
            mYqttClientParam.maxInflight = maxInflight;
            return this;
        }

        public Builder setConnectionCallback(YqttConnectionCallback callback) {
            mYqttClientParam.yqttConnectionCallback = callback;
            return this;
        }

        public Builder subscribeTopic(String topic, int qos) {
            mYqttClientParam.topicList.add(new YqttTopicSubscribe(topic, qos));
            return this;
        }

        public Builder setWorkThreadPool(ExecutorService workThreadPool) {
            mYqttClientParam.workThreadPool = workThreadPool;
            return this;
        }

        public Builder setYqttDataReceiveCallback(YqttDataReceivedCallBack yqttDataReceivedCallBack) {
            mYqttClientParam.yqttDataReceivedCallBack = yqttDataReceivedCallBack;
            return this;
        }

        /**
         * The will is used only when both message and topic are non-empty; otherwise qos and
         * retained have no effect.
         */
        public Builder setWillMessage(String message, String topic, int qos, boolean retained) {
            mYqttClientParam.willMessage = message;
            mYqttClientParam.willTopic = topic;
            mYqttClientParam.willQos = qos;
            mYqttClientParam.retained = retained;
            return this;
        }

        public Builder setMqttUserName(String userName) {
            mYqttClientParam.mqttUserName = userName;
            return this;
        }

        public Builder setMqttUserPassWd(String userPassWd) {
            mYqttClientParam.mqttPassWd = userPassWd;
            return this;
        }

        /**
         * After the checks, construction can still throw from the Paho client constructor, for
         * example on a server URL it rejects.
         */
        public YqttClient create() throws Exception {
            checkInfo();
            Log.i(TAG, "Client init success.");
            return new YqttClient(mYqttClientParam);
        }

        /**
         * Only serverUrl and clientId are required; TextUtils.isEmpty rejects both null and empty
         * strings.
         */
        private void checkInfo() throws Exception {
            if (TextUtils.isEmpty(mYqttClientParam.serverUrl)) {
                throw new Exception("ServerUrl IS NULL!");
            }
            if (TextUtils.isEmpty(mYqttClientParam.clientId)) {
                throw new Exception("ClientID IS NULL!");
            }
        }
    }
}
