/*
 * Hands each incoming queue message to every registered observer through one process-wide
 * instance. The observer list is guarded by its own monitor, so register, unregister and clear
 * each hold it only briefly. handleRabbitMqMessage copies the list and calls each observer's
 * rabbitmqInfo with the message and the delivery-finish listener. That method is also synchronized
 * on the instance, so the observer rounds of two deliveries never overlap.
 */
package com.norlanix.commonlib.mqhandle;

import com.norlanix.commonlib.mq.message.BasicRabbitMqMessage;
import com.norlanix.commonlib.mq.service.RabbitMqService;
import com.norlanix.commonlib.mqhandle.callback.IRabbitMqDataObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class RabbitMqDataSubject {
    /**
     * Holds the lazily built instance; compare-and-set makes every caller end up with the same
     * object.
     */
    private static final AtomicReference<RabbitMqDataSubject> INSTANCE = new AtomicReference<>();
    private final List<IRabbitMqDataObserver> mObservers = new ArrayList<>();

    //获取单例对象
    public static RabbitMqDataSubject getDefault() {
        // If another thread wins the compare-and-set, the object built on this pass is dropped,
        // and the next pass returns the winner's.
        for (; ; ) {
            RabbitMqDataSubject instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new RabbitMqDataSubject();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private RabbitMqDataSubject() {

    }


    /**
     * A null observer is ignored. The same observer added twice is kept twice, so it is called
     * twice per message, and one remove drops only the first copy.
     */
    public void registerRabbitMqDataObserver(IRabbitMqDataObserver observer) {

        if (observer != null) {
            synchronized (mObservers) {
                mObservers.add(observer);
            }
        }
    }


    public void unregisterRabbitMqDataObserver(IRabbitMqDataObserver observer) {

        if (observer != null) {
            synchronized (mObservers) {
                mObservers.remove(observer);
            }
        }

    }


    public void unregisterAll() {

        synchronized (mObservers) {
            mObservers.clear();
        }

    }


    /* MQ 接收信息回调 */
    public synchronized void handleRabbitMqMessage(BasicRabbitMqMessage message,
                                                   RabbitMqService.OnHandleDeliveryFinishListener listener) {

        // Observers are called on a copy, outside the lock, so they may register or unregister
        // meanwhile, also from inside their callback.
        List<IRabbitMqDataObserver> observers;
        synchronized (mObservers) {

            observers = new ArrayList<>(mObservers);
        }
        for (IRabbitMqDataObserver observer : observers) {
            observer.rabbitmqInfo(message, listener);
        }
    }


}
