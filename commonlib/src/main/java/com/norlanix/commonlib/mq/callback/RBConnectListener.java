/*
 * Callbacks through which RabbitConnection reports the first connect, connect failures, shutdown,
 * and the start and end of automatic recovery.
 */
package com.norlanix.commonlib.mq.callback;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Recoverable;

/**
 * desc   : 连接状态回调
 */

public interface RBConnectListener {
    void onConnected(Connection connection);
    void onDisconnected(Exception e);
    void onConnectedError(Exception e);
    void handleRecoveryStarted(Recoverable recoverable);
    void onReConnected();
}
