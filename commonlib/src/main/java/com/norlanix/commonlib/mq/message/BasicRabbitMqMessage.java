/*
 * Holds the fields of a RabbitMQ message: id, produced time, producer, consumer, signature and
 * content. It also holds three transient fields that Java serialization skips: the old-message
 * flag, the delivery tag and the routing key. Identity rests only on the delivery tag, so equals
 * and hashCode agree when messages sit in hashed collections.
 */
package com.norlanix.commonlib.mq.message;

/**
 * @功能描述 RabbitMq消息的基类
 */
public class BasicRabbitMqMessage {
    /**
     * 消息唯一标志
     */
    private String msgId;
    /**
     * 消息生产时间
     */
    private String producedTime;
    /**
     * 消息生产者
     */
    private String producedBy;
    /**
     * 消息消费者
     */
    private String consumedBy;
    /**
     * 消息签名
     */
    private String signature;
    /**
     * 消息内容
     */
    private String msgContent;
    /**
     * 是否是旧的/未处理的消息
     */
    private transient boolean isOldMsg;
    /**
     * 消息送达标志，用于给MQServer返回ACK确认信号
     */
    private transient long deliveryTag;
    /**
     * 消息类型，即消息的routing key
     */
    private transient String msgType;

    public BasicRabbitMqMessage() {
    }

    public long getDeliveryTag() {
        return deliveryTag;
    }

    public void setDeliveryTag(long deliveryTag) {
        this.deliveryTag = deliveryTag;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public boolean isOldMsg() {
        return isOldMsg;
    }

    public void setOldMsg(boolean isOldMsg) {
        this.isOldMsg = isOldMsg;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getConsumedBy() {
        return consumedBy;
    }

    public void setConsumedBy(String consumedBy) {
        this.consumedBy = consumedBy;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getProducedTime() {
        return producedTime;
    }

    public void setProducedTime(String producedTime) {
        this.producedTime = producedTime;
    }

    public String getProducedBy() {
        return producedBy;
    }

    public void setProducedBy(String producedBy) {
        this.producedBy = producedBy;
    }

    /**
     * 判定两条消息是否相等，直接判定它们的DeliveryTag是否相等
     *
     * @param o Other BasicRabbitMqMessage
     * @return True if deliveryTags are same, False otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BasicRabbitMqMessage that = (BasicRabbitMqMessage) o;
        // Only deliveryTag is compared, so two messages with different content but the same tag
        // are equal. Two new messages whose tag was never set are also equal, since both tags are
        // 0. The getClass check keeps a subclass instance from equalling a base instance.
        return deliveryTag == that.deliveryTag;
    }

    /**
     * @return 消息的DeliveryTag的hashcode
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit tag into 32 bits by XOR of its high and low halves. For example, tag 5
        // gives 5, and tag 2^32+1 gives (2^32+1) ^ 1 = 2^32, which casts to int 0.
        return (int) (deliveryTag ^ (deliveryTag >>> 32));
    }
}
