/*
 * Shared constants for the preferences store: the file name, the keys under which server,
 * message-queue, device and location settings are kept, and sample values in ValueType.
 */
package com.norlanix.commonlib.sp;

import java.util.HashSet;
import java.util.Set;

public interface SPContract {

    String SP_NAME = "UnifiedPlatform";
    String SP_SERVICE_IP = "service_ip";
    String SP_SERVICE_PORT_HTTP = "port_http";
    String SP_SERVICE_PORT_PAGE = "port_page";

    String SP_RABBITMQ_IP = "rabbitmqIp";
    String SP_RABBITMQ_PORT = "rabbitmqPort";
    String SP_RABBITMQ_USERNAME = "rabbitmqUserName";
    String SP_RABBITMQ_PASSWORD = "rabbitmqPassword";
    String SP_EXCHANGE_NAME = "exChangeName";
    String SP_QUEUE_NAME = "queueName";
    String SP_SERVER_QUEUE_NAME = "serverQueueName";

    String SP_VOICE_IP = "voiceIp";
    String SP_VOICE_PORT = "voicePort";
    String SP_SOCKET_IP = "socketIp";
    String SP_SOCKET_PORT = "socketPort";
    String SP_HPTV_IP = "hptvIp";
    String SP_HPTV_PORT = "hptvPort";
    String SP_ORGID = "orgId";
    String SP_DEPTID = "deptId";
    String SP_ROOMID = "roomId";
    String SP_BEDID = "bedId";
    String SP_DEPTNAME = "deptName";
    String SP_BEDNAME = "bedName";
    /**
     * The stored key text differs from the constant name: SP_TRIAGEID stores under "machineId".
     */
    String SP_TRIAGEID = "machineId";
    String SP_DEVICENAME = "deviceName";
    String SP_DEVICE_TYPE = "deviceType";
    String SP_ACCESS_TOKEN = "accessToken";
    String SP_VERSION = "version";
    String SP_REGISTER = "register";
    String SP_NEXTPAGE = "nextPage";
    /** 升级类型 */
    String SP_UPGRADE_TYPE = "upgrade";

    /**
     * TYPE_LONG and TYPE_FLOAT are the defaults SPCommon.read returns for missing long and float
     * keys. As interface fields, all of these are implicitly public static final.
     */
    interface ValueType {
        String TYPE_STRING = "string";
        Long TYPE_LONG = 0L;
        int TYPE_INT = 0;
        Boolean TYPE_BOOLEAN = true;
        Float TYPE_FLOAT = 0.0f;
        Set<Object> TYPE_SET = new HashSet<>();
    }

}
