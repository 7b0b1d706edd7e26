/*
 * Describes one RabbitMQ exchange: its name, its type as one of the four standard exchange type
 * strings, and whether it is durable and should be declared. It is a mutable holder that neither
 * checks its values nor contacts the broker.
 */
package com.norlanix.commonlib.mq.rbconfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @功能描述 RabbitMq的Exchange配置类
 */
public class RBExchangeConfig {
    /**
     * Kept only in source, this marker tags fields and parameters meant to hold one of the TYPE_
     * constants. It lists no allowed values itself, so any string compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * 扇形Exchange
     */
    public static final String TYPE_FANOUT = "fanout";
    /**
     * 直接Exchange
     */
    public static final String TYPE_DIRECT = "direct";
    /**
     * Topic Exchange
     */
    public static final String TYPE_TOPIC = "topic";
    /**
     * Headers Exchange
     */
    public static final String TYPE_HEADERS = "headers";

    private String exchangeName;
    @Type
    private String exchangeType;
    private boolean durable;
    private boolean isDeclare;

    /**
     * Leaves durable and isDeclare at false.
     */
    public RBExchangeConfig(String exchangeName, @Type String exchangeType) {
        this.exchangeName = exchangeName;
        this.exchangeType = exchangeType;
    }

    public RBExchangeConfig(String exchangeName, @Type String exchangeType,
                            boolean durable, boolean isDeclare) {
        this.exchangeName = exchangeName;
        this.exchangeType = exchangeType;
        this.durable = durable;
        this.isDeclare = isDeclare;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public boolean isDurable() {
        return durable;
    }

    public void setDurable(boolean durable) {
        this.durable = durable;
    }

    public boolean isDeclare() {
        return isDeclare;
    }

    public void setDeclare(boolean declare) {
        isDeclare = declare;
    }

    /**
     * Returns only the exchange name, so logs and string concatenation show the name without the
     * type or flags.
     */
    @Override
    public String toString() {
        return exchangeName;
    }
}
