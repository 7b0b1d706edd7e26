/*
 * RabbitMqDataSubject calls this single callback for every delivered message, passing on the
 * listener that reports when handling has finished.
 */
package com.norlanix.commonlib.mqhandle.callback;

import com.norlanix.commonlib.mq.message.BasicRabbitMqMessage;
import com.norlanix.commonlib.mq.service.RabbitMqService;

public interface IRabbitMqDataObserver {

    void rabbitmqInfo(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener);

}
