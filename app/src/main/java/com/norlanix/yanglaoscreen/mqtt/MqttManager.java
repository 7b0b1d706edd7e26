/*
 * Holds a single MQTT client for the app, built by init from the server IP, registered device id
 * and org id read from A10ConfigManger, and subscribed at QoS 1 to one device topic and one org
 * topic. Every incoming message is treated as an upgrade notice. When the pushed versionNum is
 * nonzero and above the installed versionCode, its fields are packed as strings into a Bundle and
 * UpgradeActivity is started in a new task. init must run before connect, because connect uses the
 * client field without a null check.
 */
package com.norlanix.yanglaoscreen.mqtt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.norlanix.yanglaoscreen.activity.UpgradeActivity;
import com.norlanix.yanglaoscreen.presenter.UpgradePresenter;
import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;
import com.norlanix.yqtt.YqttClient;
import com.norlanix.yqtt.YqttConfig;
import com.norlanix.yqtt.bean.YqttDataSendResult;
import com.norlanix.yqtt.callback.YqttConnectionCallback;
import com.norlanix.yqtt.callback.YqttDataReceivedCallBack;

import org.json.JSONObject;

/**
 * 功能:mqtt管理类
 */

public class MqttManager {

    public static final int PORT = 1883;

    private static String TAG= MqttManager.class.getSimpleName();
    /**
     * Set only by init, and stays null if init was never called or threw before create(). In that
     * state connect throws a NullPointerException, while stop catches it.
     */
    private YqttClient mYqttClient;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, so class
     * loading gives one instance across threads without locking.
     */
    private static final class InstanceHolder {
        static final MqttManager instance = new MqttManager();
    }

    public static MqttManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds and configures the client but does not connect it, so call connect afterwards. Any
     * exception while reading config or building is logged and swallowed, and the field then keeps
     * whatever client it held before.
     */
    public void init(final Context context) {
        try {

            String url = "tcp://" + A10ConfigManger.serverConfigIntf.getServerWebIP() + ":" + PORT;
            // The registered device id doubles as the MQTT client id and as the key in the device
            // topic below.
            String registerDeviceId = A10ConfigManger.a10SharedPrefTool.getKeyRegisterDeviceid();

            // The trailing /# wildcard matches every subtopic under this device id, and the org
            // topic below does the same under the org id.
            String deviceTopic="TOPIC_DEVICE/piDataScreen/" + A10ConfigManger.a10SharedPrefTool.getKeyRegisterDeviceid() + "/#";
            String orgTopic="TOPIC_ORG/piDataScreen/" + A10ConfigManger.a10SharedPrefTool.getOrgid() + "/#";

            Log.e(TAG, "初始化mqttClient,url:" + url);
            if (url.equals("")) {
                return;
            }

            // Both topics are given to the builder rather than subscribed later, so no separate
            // subscribe call is needed after connect. Automatic reconnect is switched on here.
            mYqttClient = new YqttClient.Builder()
                    .setMqttVersion(YqttConfig.MQTT_VERSION_3_1_1)// 3.1(值为3);3.1.1(值为4)
                    .setServerUrl(url)
                    .setClientId(registerDeviceId)
                    .setConnectionTimeout(30) //连接超时时间
                    .setAutomaticReConnect(true)//断线自动重连
                    .setHeartBeatTime(60) //心跳间隔时间
                    .setTargetArriveMsg(true)//目标节点是否到达
                    .setTargetOfflineMsg(true)//目标节点不在线通知
                    .setTargetTimeoutMs(true)//目标节点超时通知
                    .setGroupResultMsg(true)
                    .setMqttUserName("admin")
                    .setMqttUserPassWd("password")
                    .setMaxInflight(20)
                    .subscribeTopic(deviceTopic, YqttConfig.QOS_1)
                    .subscribeTopic(orgTopic, YqttConfig.QOS_1)
                    .setConnectionCallback(new YqttConnectionCallback() {

                        @Override
                        public void connectServerError(String serverUrl, Throwable cause) {
                            try{
                                Log.e(TAG,"----------Mqtt连接失败connectServerError-------"+cause);
                            }catch (Exception e){
                            }
                        }

                        @Override
                        public void connectComplete(boolean reconnect, String serverURI) {
                            Log.e(TAG, "-----------Mqtt连接成功connectComplete-----："  );

                       }

                        @Override
                        public void connectionLost(String serverURI, Throwable cause) {
                            Log.e(TAG,"-----------断连connectionLost-------");

                        }
                    })
                    .setYqttDataReceiveCallback(new YqttDataReceivedCallBack() {
                        @Override
                        public void receivedNormalData(String topic, String message) {
                            try {
                                Log.e(TAG,"收到推送消息:"+message);

                                // A non-JSON payload or any missing key throws here or in the
                                // getters below. The catch then logs it and drops the message, so
                                // a malformed notice never reaches UpgradeActivity.
                                JSONObject object = new JSONObject(message);
                                String versionName = object.getString("versionName");
                                String packageUrl = object.getString("packageUrl");
                                String packageName = object.getString("packageName");
                                String description = object.getString("description");
                                int versionNum = object.getInt("versionNum");
                                // A versionNum of 0 ends handling before updateType is read and
                                // before the installed version is looked up.
                                if(versionNum==0){
                                    return;
                                }
                                int updateType = object.getInt("updateType");
                                int currentVersionNum = UpgradePresenter.getVersionNum(context);
                                // Only a strictly newer build opens the upgrade screen: pushed 12
                                // against installed 11 opens it, 11 against 11 does not. If
                                // getVersionNum fails it returns 0, so any positive versionNum
                                // passes.
                                if (versionNum > currentVersionNum ){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("versionName",versionName);
                                    bundle.putString("packageUrl",packageUrl);
                                    bundle.putString("description",description);
                                    // Numbers go in as strings, with the same keys
                                    // UpgradePresenter uses, so UpgradeActivity reads one format
                                    // whichever path launched it.
                                    bundle.putString("versionNum",versionNum+"");
                                    bundle.putString("packageName",packageName);
                                    bundle.putString("updateType",updateType+"");
                                    Intent intent = new Intent(context, UpgradeActivity.class);
                                    intent.putExtras(bundle);
                                    // FLAG_ACTIVITY_NEW_TASK is needed because the context handed
                                    // to init need not be an Activity, and starting an activity
                                    // from a non-Activity context requires it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ActivityUtils.startActivity(intent);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG,"安装包数据错误");
                            }


                    }

                        @Override
                        public void receivedSendDataResult(YqttDataSendResult resultData) {
                    }

                        @Override
                        public void receivedErrorData(String topic, String message, String errMsg) {

                    }
                    })
                    .create();

        } catch (Exception e) {
            Log.e(TAG, "Mqtt初始异常-------" + e);
        }
    }

    public void stop() {
        try {
            // If init never ran, this throws a NullPointerException, which is caught and logged
            // like any other disconnect error.
            mYqttClient.disconnectServer();
        } catch (Exception e) {
            Log.e(TAG, "断开mqtt异常-------" + e);
        }
    }

    /**
     * Precondition: init has completed and set the client. No exception is caught here.
     */
    public void connect() {
        mYqttClient.connect2server();
    }
}
