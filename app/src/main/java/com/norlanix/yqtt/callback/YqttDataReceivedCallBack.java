package com.norlanix.yqtt.callback;

import com.norlanix.yqtt.bean.YqttDataSendResult;

/**
 * 数据接收回调接口
 */

public interface YqttDataReceivedCallBack {
    /**
     * 接收到发送数据消息的结果
     *
     * @param sendDataResult 数据发送的结果
     */
    void receivedSendDataResult(YqttDataSendResult sendDataResult);

    /**
     * 接收到正常的数据
     *
     * @param topic 发送主题
     * @param data  实际接收的数据
     */
    void receivedNormalData(String topic, String data);

    /**
     * 接受数据的时候出错回调
     *
     * @param topic       订阅的主题
     * @param data        接收的数据
     * @param description 异常结果
     */
    void receivedErrorData(String topic, String data, String description);
}
