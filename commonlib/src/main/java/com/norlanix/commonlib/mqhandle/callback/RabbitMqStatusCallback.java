/*
 * Reports a queue status to the caller as a single boolean flag.
 */
package com.norlanix.commonlib.mqhandle.callback;

public interface RabbitMqStatusCallback {
    void rabbitMqStatusCallback(boolean status);
}
