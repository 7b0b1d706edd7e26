/*
 * Immutable pairing of a topic string with its QoS level, set once in the constructor and only
 * read back.
 */
package com.norlanix.yqtt.bean;

/**
 * 订阅的主题及其QOS
 */
public class YqttTopicSubscribe {

    private String mTopic;  //主题
    private int mQos;       //QOS

    public YqttTopicSubscribe(String topic, int qos) {
        this.mTopic = topic;
        this.mQos = qos;
    }

    public String getTopic() {
        return mTopic;
    }

    public int getQos() {
        return mQos;
    }
}
