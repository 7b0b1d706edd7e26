/*
 * Holds one RabbitMq queue name, set once in the constructor and only read afterwards.
 */
package com.norlanix.commonlib.mq.rbconfig;

/**
 * @功能描述 RabbitMq的队列配置类
 */
public class RBQueueConfig {

    private String queueName;

    public RBQueueConfig(String queueName) {
        this.queueName = queueName;
    }

    public String getQueueName() {
        return queueName;
    }
}
