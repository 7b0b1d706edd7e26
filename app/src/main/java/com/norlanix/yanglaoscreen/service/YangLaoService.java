/*
 * Links this app with a separate platform app. On creation it binds to the platform's messenger
 * service, sends an opening message whose replyTo points at its own handler, and copies
 * registration data from the platform's content provider into local configuration. Platform
 * replies arrive in MessengerHandler, which logs most types, wipes local data and reboots when the
 * device is deleted, and re-reads registration data on message 10. The binding lasts for the
 * service's lifetime and is released in onDestroy. The configuration writes need
 * A10ConfigManger.init to have run first, because its getters return null before then.
 */
package com.norlanix.yanglaoscreen.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.norlanix.yanglaoscreen.bean.PlatformMessageType;
import com.norlanix.yanglaoscreen.event.RegSuccess;
import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;
import com.norlanix.yanglaoscreen.upgrade.WatchDogUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil2;
import com.norlanix.yanglaoscreen.utils.ToastUtil;
import com.norlanix.yarwardlib.utils.SystemOperationUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class YangLaoService extends Service {
    String Tag="service";
    /**
     * Set only once the platform connection is up; it is null before then.
     */
    Messenger mServerMessenger;
    ServiceConnection mPlatformConnection;
    /**
     * Handed to the platform as replyTo, so every platform reply is handled by MessengerHandler.
     * The Handler is built in a field initializer, so it uses the looper of the main thread, where
     * Android constructs services.
     */
    Messenger mClientMessenger = new Messenger(new MessengerHandler());
    /**
     * Registration data source read by initRegUrl.
     */
    private static final Uri REG_URI = Uri.parse("content://com.norlanix.yarwardplatform.provider.commonDataContent/QUERY");//注册信息
    private static final Uri DEVICE_URI= Uri.parse("content://com.norlanix.yarwardplatform.provider.commonEditorContent/QUERY");//绑定信息
    @Override
    public void onCreate() {
        super.onCreate();
        bindPlatServices();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPlatformConnection is assigned in bindPlatServices, which onCreate always runs, so it
        // is non-null here.
        unbindService(mPlatformConnection);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means this service can be started but not bound by clients.
        return null;
    }

    private class MessengerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            //收到服务端的消息在这里处理
            Log.d("onServiceConnected", "msg.what-->" + msg.what);

            // Most message types are only logged. Only REGISTER_CLEAN and 10 change state.
            switch (msg.what) {
                case PlatformMessageType.BIND_TO_PLATFORM:
                    Log.e(Tag, "绑定");
                    break;
                case PlatformMessageType.APP_REGISTER2_SERVER:
                    Log.e(Tag,"注册");
                    break;
                case PlatformMessageType.INFO_CHANGED:
                    Log.d(Tag, "终端编辑");
                    break;
                case PlatformMessageType.REGISTER_CLEAN:
                    Log.d(Tag, "设备删除");
                    Log.d(Tag,"设备删除");
                    // 清除本地数据后执行重启操作
                    ToastUtil.showLong(getApplicationContext(),"后台删除此设备,正在重启");
                    // Both preference stores are cleared before the reboot, so the device restarts
                    // without its locally stored data.
                    SharedPreferencesUtil.clean();
                    SharedPreferencesUtil2.clean();
                    // 关闭看门狗后重启
                    try {
                        WatchDogUtil.disableWatchDog();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    SystemOperationUtils.doReboot(getApplicationContext(),false);

                    break;
                case 10:
                    Log.d(Tag, "注册成功");
                    // Registration data is re-read before RegSuccess is posted, so subscribers
                    // find the new server address and IDs already stored.
                    initRegUrl();
                    EventBus.getDefault().post(new RegSuccess());
                    break;
            }
        }
    }
    private void bindPlatServices() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                "com.norlanix.yarwardplatform",
                "com.norlanix.yarwardplatform.message.PlatformMessengerService"));
        mPlatformConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d("onServiceConnected", "ComponentName-->" + name);
                Log.d("onServiceConnected", "service-->" + service);
                // Wraps the platform's binder so messages can be sent to it. A failed send is only
                // logged, and the platform then never receives this app's replyTo messenger.
                mServerMessenger = new Messenger(service);

                // Opening message with what=BIND_TO_PLATFORM. replyTo lets the platform answer through
                // mClientMessenger, and type is sent as "piDataScreen".
                Message msg = Message.obtain(null, PlatformMessageType.BIND_TO_PLATFORM);
                msg.replyTo = mClientMessenger;
                Bundle data = new Bundle();
                data.putString("type",
                        "piDataScreen");
                msg.setData(data);
                try {
                    mServerMessenger.send(msg);
                } catch (Exception e) {
                    Log.e("onServiceConnected", "exception--" + e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(intent, mPlatformConnection, Service.BIND_AUTO_CREATE);
        // Reads registration data right away without waiting for the connection, so it uses
        // whatever the provider already holds.
        initRegUrl();
    }
    /**
     * Reads the first row of REG_URI and stores part of it in A10ConfigManger. ORG_ID and
     * DEVICE_ID go to the common store. SERVER_IP and SERVER_PORT serve both web and web API.
     * SOCKET_HOST and SOCKET_PORT become the Centrex address.
     */
    private void initRegUrl() {
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(REG_URI, null, null, null,
                null);
        // Every value defaults to an empty string. When the cursor has no row, those empty strings
        // are written to the configuration and replace earlier values.
        String DEVICE_ID = "";
        String ASSESS_TOKEN = "";
        String NEXT_PAGE_KEY = "";
        String MQ_HOST = "";
        String MQ_PORT = "";
        String MQ_USER_NAME = "";
        String MQ_PASSWORD = "";
        String EXCHAGE_NAME = "";
        String QUEUE_NAME = "";
        String SERVER_QUEUE = "";
        String VOICE_HOST = "";
        String VOICE_PORT = "";
        String IPTV_HOST = "";
        String IPTV_PORT = "";
        String SOCKET_HOST = "";
        String SOCKET_PORT = "";
        String ORG_NAME = "";
        String ORG_ID = "";
        String SERVER_IP = "";
        String SERVER_PORT = "";
        String DEVICE_TYPE = "";
        String WSS_HOST = "";
        String WSS_PORT = "";
        String NTP_HOST = "";
        String NTP_PORT = "";
        String CELL_CODE = "";
        String MANGORTC_HOST = "";
        String MANGORTC_PORT = "";
        String JANUS_PORT = "";
        String JANUS_HOST = "";
        // Only the first row is read; any further rows are ignored.
        if (cursor.moveToNext()) {
            DEVICE_ID = cursor.getString(cursor.getColumnIndex("DEVICE_ID")); // 设备号
            ASSESS_TOKEN = cursor.getString(cursor.getColumnIndex("ASSESS_TOKEN")); // token
            NEXT_PAGE_KEY = cursor.getString(cursor.getColumnIndex("NEXT_PAGE_KEY"));
            MQ_HOST = cursor.getString(cursor.getColumnIndex("MQ_HOST"));
            MQ_PORT = cursor.getString(cursor.getColumnIndex("MQ_PORT"));
            MQ_USER_NAME = cursor.getString(cursor.getColumnIndex("MQ_USER_NAME"));
            MQ_PASSWORD = cursor.getString(cursor.getColumnIndex("MQ_PASSWORD"));
            EXCHAGE_NAME = cursor.getString(cursor.getColumnIndex("EXCHAGE_NAME"));
            QUEUE_NAME = cursor.getString(cursor.getColumnIndex("QUEUE_NAME"));
            SERVER_QUEUE = cursor.getString(cursor.getColumnIndex("SERVER_QUEUE")); // Server队列的名字
            VOICE_HOST = cursor.getString(cursor.getColumnIndex("VOICE_HOST"));
            VOICE_PORT = cursor.getString(cursor.getColumnIndex("VOICE_PORT"));
            IPTV_HOST = cursor.getString(cursor.getColumnIndex("IPTV_HOST"));
            IPTV_PORT = cursor.getString(cursor.getColumnIndex("IPTV_PORT"));
            SOCKET_HOST = cursor.getString(cursor.getColumnIndex("SOCKET_HOST"));
            SOCKET_PORT = cursor.getString(cursor.getColumnIndex("SOCKET_PORT"));
            ORG_NAME = cursor.getString(cursor.getColumnIndex("ORG_NAME")); // 机构名称
            ORG_ID = cursor.getString(cursor.getColumnIndex("ORG_ID")); // 机构ID
            // 链接服务器
            SERVER_IP = cursor.getString(cursor.getColumnIndex("SERVER_IP")); //对应后台ip
            SERVER_PORT = cursor.getString(cursor.getColumnIndex("SERVER_PORT")); //对应后台端口
            DEVICE_TYPE = cursor.getString(cursor.getColumnIndex("DEVICE_TYPE")); // 设备类型
            WSS_HOST = cursor.getString(cursor.getColumnIndex("WSS_HOST")); // WSS_HOST（ip）
            WSS_PORT = cursor.getString(cursor.getColumnIndex("WSS_PORT")); // WSS_PORT（端口）
            NTP_HOST = cursor.getString(cursor.getColumnIndex("NTP_HOST"));// host（ip）
            NTP_PORT = cursor.getString(cursor.getColumnIndex("NTP_PORT"));// 端口
            CELL_CODE = cursor.getString(cursor.getColumnIndex("CELL_CODE"));
            MANGORTC_HOST = cursor.getString(cursor.getColumnIndex("MANGORTC_HOST"));// MANGORTC_HOST
            MANGORTC_PORT = cursor.getString(cursor.getColumnIndex("MANGORTC_PORT"));// MANGORTC_PORT
            JANUS_HOST = cursor.getString(cursor.getColumnIndex("JANUS_HOST"));// JANUS_HOST
            JANUS_PORT = cursor.getString(cursor.getColumnIndex("JANUS_PORT"));// JANUS_PORT
        }
        // The cursor is closed before the writes because all needed values are already copied into
        // locals.
        cursor.close();
        A10ConfigManger.getCommonSharePRepository().setOrgId(ORG_ID);
        A10ConfigManger.getCommonSharePRepository().setKeyRegisterDeviceid(DEVICE_ID);
        Log.d(Tag, "获取注册信息---" + SERVER_IP);

        A10ConfigManger.getServerConfigReposity().setServerWebIP(SERVER_IP);
        A10ConfigManger.getServerConfigReposity().setServerWebAPIIP(SERVER_IP);
        A10ConfigManger.getServerConfigReposity().setServerWebPort(SERVER_PORT);
        A10ConfigManger.getServerConfigReposity().setServerWebAPIPort(SERVER_PORT);
        // Any exception from the Centrex writes is swallowed, so the method still returns normally
        // after the web settings are stored.
        try{
            A10ConfigManger.getServerConfigReposity().setServerCentrexIP(SOCKET_HOST);
            A10ConfigManger.getServerConfigReposity().setServerCentrexPort(SOCKET_PORT);
        }catch (Exception e){

        }
    }
}
