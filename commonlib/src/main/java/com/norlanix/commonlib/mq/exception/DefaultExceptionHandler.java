/*
 * Handles errors that the RabbitMQ Java client passes to its ExceptionHandler from the connection
 * driver, from return, confirm and blocked listeners, from consumers, and from connection, channel
 * and topology recovery. Every method marked @Override writes the throwable, with its stack trace,
 * to the Android log at debug level under one tag. No method rethrows, closes a connection or
 * channel, or retries, so the handler only records what happened.
 */
package com.norlanix.commonlib.mq.exception;

import android.util.Log;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.ExceptionHandler;
import com.rabbitmq.client.TopologyRecoveryException;

/**
 * @功能描述 RabbitMq默认的回调，仅仅打印
 */
public class DefaultExceptionHandler implements ExceptionHandler {

    private static final String TAG = "DefaultExceptionHandler";

    @Override
    public void handleUnexpectedConnectionDriverException(Connection conn, Throwable throwable) {
        Log.d(TAG, "handleUnexpectedConnectionDriverException", throwable);
    }

    @Override
    public void handleReturnListenerException(Channel channel, Throwable throwable) {
        Log.d(TAG, "handleReturnListenerException", throwable);
    }

    public void handleFlowListenerException(Channel channel, Throwable throwable) {

    }

    @Override
    public void handleConfirmListenerException(Channel channel, Throwable throwable) {
        Log.d(TAG, "handleConfirmListenerException", throwable);
    }

    @Override
    public void handleBlockedListenerException(Connection connection, Throwable throwable) {
        Log.d(TAG, "handleBlockedListenerException", throwable);
    }

    /**
     * Only the throwable is logged. The channel, consumer, consumer tag and method name are
     * dropped, so the log line does not say which consumer failed.
     */
    @Override
    public void handleConsumerException(Channel channel, Throwable throwable,
                                        Consumer consumer, String consumerTag,
                                        String methodName) {
        Log.d(TAG, "handleConsumerException", throwable);
    }

    @Override
    public void handleConnectionRecoveryException(Connection conn, Throwable exception) {
        Log.d(TAG, "handleConnectionRecoveryException", exception);
    }

    @Override
    public void handleChannelRecoveryException(Channel ch, Throwable exception) {
        Log.d(TAG, "handleChannelRecoveryException", exception);
    }

    @Override
    public void handleTopologyRecoveryException(Connection conn, Channel ch, TopologyRecoveryException exception) {
        Log.d(TAG, "handleTopologyRecoveryException", exception);
    }
}
