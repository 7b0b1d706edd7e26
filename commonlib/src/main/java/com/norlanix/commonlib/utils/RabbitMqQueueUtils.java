/*
 * Builds RabbitMq exchange and queue names from organization, device and device-type ids, in a
 * lazily created singleton.
 */
package com.norlanix.commonlib.utils;

/**
 * RabbitMq 交换机和队列名称生成
 */
public class RabbitMqQueueUtils {

    private static RabbitMqQueueUtils INSTANCE;

    private RabbitMqQueueUtils() {
    }

    public static RabbitMqQueueUtils getDefault() {
        if (INSTANCE == null) {
            synchronized (RabbitMqQueueUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RabbitMqQueueUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 机构的交换机，如 exchange.org1
     */
    public String generateExChange(String orgId) {
        return "exchange." + orgId;
    }

    /**
     * 本设备的队列，如 queue.org1.irScreen.dev1
     */
    public String generateLocalQueueName(String orgId, String deviceId, String deviceType) {
        // Parts go in the order org, type, device, although the parameters take device before
        // type. For example, ("1389000000000000001", "TD100001", "irScreen") gives
        // queue.1389000000000000001.irScreen.TD100001.
        return "queue." + orgId + "." + deviceType + "." + deviceId;
    }

    /**
     * 机构服务端的队列，如 queue.org1.server
     */
    public String generateServerQueueName(String orgId) {
        return "queue." + orgId + ".server";
    }
}
