/*
 * Receives each RabbitMq delivery, picks a handler by message type and turns the JSON body into a
 * request bean with one shared Gson. Edit writes the new department and alias to both SP and
 * ManagerConfig, remove resets ManagerConfig, and reboot and upgrade forward to
 * RabbitMqInfoManager. Monitor builds a status reply and publishes it through RabbitMqManager.
 * Handlers tell the app through RabbitMqInfoManager's callbacks. Only the dispatcher acknowledges,
 * calling the finish listener once per message whatever the handler did.
 */
package com.norlanix.commonlib.mqhandle.callback;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norlanix.commonlib.common.ManagerConfig;
import com.norlanix.commonlib.mq.message.BasicRabbitMqMessage;
import com.norlanix.commonlib.mq.service.RabbitMqManager;
import com.norlanix.commonlib.mq.service.RabbitMqService;
import com.norlanix.commonlib.mqhandle.bean.rabbitmqreply.DeviceMonitorReplyBean;
import com.norlanix.commonlib.mqhandle.bean.rabbitmqrequest.DeviceEditRequestBean;
import com.norlanix.commonlib.mqhandle.bean.rabbitmqrequest.DeviceMonitorRequestBean;
import com.norlanix.commonlib.mqhandle.bean.rabbitmqrequest.DeviceRebootRequestBean;
import com.norlanix.commonlib.mqhandle.bean.rabbitmqrequest.DeviceUpgradeRequestBean;
import com.norlanix.commonlib.mqhandle.protocol.RabbitMqInfoType;
import com.norlanix.commonlib.sp.SPCommon;
import com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe.RabbitMqInfoManager;
import com.norlanix.commonlib.utils.AppUtils;
import com.norlanix.commonlib.utils.IpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 按消息类型（routing key）分发 RabbitMq 消息给 RabbitMqInfoManager 的观察者。
 * 每条消息处理完（包括未知类型和解析失败）都会确认，否则预取5条后队列会停止投递。
 */
public class RabbitMqDataObserverAdapter implements CommonRabbitMqDataObserver {

    private static final String TAG = "RabbitMqDataObserver";
    /**
     * Gson is thread-safe, so one instance serves every handler and message.
     */
    private static final Gson GSON = new Gson();
    /* 定时重启 */
    private static final int REBOOT_TYPE_TIMING = 1;

    /**
     * Used only by DeviceMonitor, for the activity service, the IP lookup and the app version
     * name.
     */
    private Context mContext;

    public RabbitMqDataObserverAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void rabbitmqInfo(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener) {
        // The type is matched with TextUtils.equals, so a null type matches no branch and reaches
        // the unknown-type log instead of throwing.
        String type = infoBean.getMsgType();
        Log.d(TAG, "RabbitMq消息类型 --> " + type);
        // Any Exception from parsing or a handler is logged below instead of thrown to the caller.
        // One example is the null bean Gson returns for an empty body.
        try {
            if (TextUtils.equals(RabbitMqInfoType.ServerInfoType.Device_Edit, type)) {
                DeviceEdit(infoBean, listener);
            } else if (TextUtils.equals(RabbitMqInfoType.ServerInfoType.Device_Remove, type)) {
                DeviceRemove(infoBean, listener);
            } else if (TextUtils.equals(RabbitMqInfoType.ServerInfoType.Device_Reboot, type)) {
                DeviceReboot(infoBean, listener);
            } else if (TextUtils.equals(RabbitMqInfoType.ServerInfoType.Device_Upgrade, type)) {
                DeviceUpgrade(infoBean, listener);
            } else if (TextUtils.equals(RabbitMqInfoType.ServerInfoType.Device_Monitor, type)) {
                DeviceMonitor(infoBean, listener);
            } else if (TextUtils.equals(RabbitMqInfoType.ServerInfoType.Device_Log, type)) {
                DeviceLogUpLoad(infoBean, listener);
            } else {
                Log.d(TAG, "未知的RabbitMq消息类型 --> " + type);
            }
        } catch (Exception e) {
            Log.d(TAG, "RabbitMq消息处理异常", e);
        } finally {
            // Runs after every branch, including the unknown-type and exception paths, so each
            // delivery is finished exactly once here. The handlers below never call the listener
            // themselves.
            listener.onDeliveryFinish(infoBean);
        }
    }

    @Override
    public void DeviceEdit(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener) {
        DeviceEditRequestBean bean = GSON.fromJson(infoBean.getMsgContent(), DeviceEditRequestBean.class);
        // SP keeps the values across restarts and ManagerConfig carries them in the running
        // process. Both are written before mqEditDevice, so observers it notifies already see the
        // new values.
        SPCommon.getDefault().save("deptId", bean.getDeptId());
        SPCommon.getDefault().save("deptName", bean.getDeptName());
        SPCommon.getDefault().save("deviceName", bean.getDeviceName());
        ManagerConfig.getDefault().setDeptId(bean.getDeptId());
        ManagerConfig.getDefault().setDeptName(bean.getDeptName());
        ManagerConfig.getDefault().setDeviceName(bean.getDeviceName());
        RabbitMqInfoManager.getImp().mqEditDevice();
    }

    @Override
    public void DeviceRemove(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener) {
        // State is cleared before observers hear of the removal, so they find the device
        // unregistered when notified.
        ManagerConfig.getDefault().resetAllData();
        RabbitMqInfoManager.getImp().mqDeleteDevice();
    }

    @Override
    public void DeviceReboot(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener) {
        DeviceRebootRequestBean bean = GSON.fromJson(infoBean.getMsgContent(), DeviceRebootRequestBean.class);
        // Only rebootType 1 schedules a reboot at the given time; any other value, 0 included,
        // reboots at once.
        if (bean.getRebootType() == REBOOT_TYPE_TIMING) {
            RabbitMqInfoManager.getImp().mqTimingReboot(bean.getTime());
        } else {
            RabbitMqInfoManager.getImp().mqReboot();
        }
    }

    @Override
    public void DeviceUpgrade(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener) {
        DeviceUpgradeRequestBean bean = GSON.fromJson(infoBean.getMsgContent(), DeviceUpgradeRequestBean.class);
        RabbitMqInfoManager.getImp().mqUpGrade(bean.getUrl(), bean.getVersion());
    }

    /**
     * 回复设备监控信息，消息类型 Device_Monitor_Reply
     */
    @Override
    public void DeviceMonitor(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener) {
        // Only the websocket id is taken from the request; everything else in the reply describes
        // this device.
        DeviceMonitorRequestBean bean = GSON.fromJson(infoBean.getMsgContent(), DeviceMonitorRequestBean.class);
        // The screenshot call's result is only logged and is not part of the reply.
        Log.d(TAG, "截屏 --> " + RabbitMqInfoManager.getImp().mqShotScreen());
        // A new SimpleDateFormat per call, since that class is not thread-safe. The same string
        // becomes both localTime and producedTime.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // getMemoryInfo fills totalMem and availMem, both in bytes.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);

        DeviceMonitorReplyBean reply = new DeviceMonitorReplyBean();
        reply.setDeviceId(ManagerConfig.getDefault().getDeviceId());
        reply.setWebsocketId(bean.getWebsocketId());
        reply.setDeviceType(ManagerConfig.getDefault().getDeviceType());
        reply.setIp(IpUtils.getIPAddress(mContext));
        reply.setOsVersion(Build.VERSION.RELEASE);
        reply.setAppVersion(AppUtils.getVersionName(mContext));
        reply.setLocalTime(now);
        reply.setTotalMemorySize(String.valueOf(memoryInfo.totalMem));
        // Used memory is derived, e.g. totalMem 4000000000 and availMem 1500000000 give
        // "2500000000". Both sizes go out as decimal strings.
        reply.setUsedMemorySize(String.valueOf(memoryInfo.totalMem - memoryInfo.availMem));

        BasicRabbitMqMessage message = new BasicRabbitMqMessage();
        message.setMsgId(UUID.randomUUID().toString());
        message.setProducedTime(now);
        message.setProducedBy(ManagerConfig.getDefault().getDeviceId());
        // This device's id is the producer and ManagerConfig's server queue name the consumer.
        message.setConsumedBy(ManagerConfig.getDefault().getServerQueueName());
        // The reply is serialized first and stored as a string, so the outgoing envelope carries
        // it as escaped JSON inside msgContent, the same shape incoming bodies are read from.
        message.setMsgContent(GSON.toJson(reply));
        // Routed with the device-side Device_Monitor type, not the server-side type that triggered
        // this handler. The result is only logged and a failed send is not retried.
        boolean send = RabbitMqManager.getDefault().sendMessage(GSON.toJson(message), RabbitMqInfoType.DeviceInfoType.Device_Monitor);
        Log.d(TAG, "回复设备监控信息 --> " + send);
    }

    @Override
    public void DeviceLogUpLoad(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener) {
        // Log upload requests are only logged; the body is not parsed.
        Log.d(TAG, "暂不支持日志上传 --> " + infoBean.getMsgContent());
    }
}
