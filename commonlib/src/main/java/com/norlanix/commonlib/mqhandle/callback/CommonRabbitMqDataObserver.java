/*
 * Extends the generic queue observer with one callback per server command: edit, remove, reboot,
 * upgrade, monitor and log upload. Each callback gets the raw message and the listener used to
 * signal that the delivery has been handled.
 */
package com.norlanix.commonlib.mqhandle.callback;

import com.norlanix.commonlib.mq.message.BasicRabbitMqMessage;
import com.norlanix.commonlib.mq.service.RabbitMqService;

/**
 * An implementer still receives every message through the inherited rabbitmqInfo. Choosing which
 * of these methods to call for a given message is left to that implementation, for example by
 * matching the message type against RabbitMqInfoType.ServerInfoType.
 */
public interface CommonRabbitMqDataObserver extends IRabbitMqDataObserver {
    /**
     * 设备编辑
     *
     * @param infoBean
     */
    void DeviceEdit(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener);

    /**
     * 设备激活-移除
     *
     * @param infoBean
     */
    void DeviceRemove(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener);

    /**
     * 设备激活-重启
     *
     * @param infoBean
     */
    void DeviceReboot(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener);

    /**
     * 设备激活-升级
     *
     * @param infoBean
     */
    void DeviceUpgrade(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener);


    /**
     * 获取设备监控信息
     *
     * @param infoBean
     */
    void DeviceMonitor(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener);

    /**
     * 监控日志的操作
     *
     * @param infoBean
     */
    void DeviceLogUpLoad(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener);
}
