package com.norlanix.yqtt;

/**
 * @description 配置信息
 */
public class YqttConfig {
    /**
     * MQTT版本默认
     */
    public static final int MQTT_VERSION_DEFAULT = 0;

    /**
     * MQTT V3.1 版本
     */
    public static final int MQTT_VERSION_3_1 = 3;

    /**
     * MQTT V3.1.1 版本
     */
    public static final int MQTT_VERSION_3_1_1 = 4;

    /**
     * MQTT QOS 0
     */
    public static final int QOS_0 = 0;

    /**
     * MQTT QOS 1
     */
    public static final int QOS_1 = 1;

    /**
     * MQTT QOS 2
     */
    public static final int QOS_2 = 2;
}
