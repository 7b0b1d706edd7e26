/*
 * Groups the message type strings used on the queue. DeviceInfoType holds the replies a device
 * sends to the server, and ServerInfoType holds the requests and commands the server sends to a
 * device.
 */
package com.norlanix.commonlib.mqhandle.protocol;

public interface RabbitMqInfoType {
    //RM-》后台   Type
    interface DeviceInfoType {
        /**
         * The same constant name exists in both groups with different values, so the enclosing
         * interface decides which string is meant.
         */
        String Device_Monitor = "Device_Monitor_Reply";
        String Device_Log = "Device_Log_Reply";//监控日志的操作

    }

    //后台-》RM   Type
    interface ServerInfoType {
        String Device_Monitor = "Device_Monitor_Request";
        String Device_Log = "Device_Log_Request";

        String Device_Edit = "Device_Edit";//设备编辑
        String Device_Remove = "Device_Remove";//设备移除
        String Device_Reboot = "Device_Reboot";//设备重启
        String Device_Upgrade = "Device_Upgrade_Request";//设备升级
    }
}
