/*
 * Calls RabbitMqDataObserverAdapter.rabbitmqInfo directly with two messages: one whose content is
 * not JSON and one whose type is only logged. Their delivery listener collects every message it is
 * handed, and a RecordingObserver registered on RabbitMqInfoManager shows whether anything was
 * passed on. Both messages must still be acked, and neither may reach the observer.
 */
package com.norlanix.commonlib.mqhandle.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe.RabbitMqInfoManagerTest.msg;

import com.norlanix.commonlib.mq.message.BasicRabbitMqMessage;
import com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe.RabbitMqInfoManager;
import com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe.RecordingObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RabbitMqDataObserverAdapterTest {

    /** Every message is acked, also one whose content can't be read or whose type only gets logged. */
    @Test
    public void unreadableOrUnhandledMessagesAreAckedAndReachNoObserver() {
        RabbitMqDataObserverAdapter adapter = new RabbitMqDataObserverAdapter(RuntimeEnvironment.getApplication());
        RecordingObserver observer = new RecordingObserver();
        // The delivery listener adds each message it is given, so the list length is the number of
        // acks.
        List<BasicRabbitMqMessage> acked = new ArrayList<>();
        RabbitMqInfoManager.getImp().registerObserver(observer);
        try {
            // "重启" is plain text, so the content of this Device_Reboot cannot be parsed.
            adapter.rabbitmqInfo(msg("Device_Reboot", "重启"), acked::add);
            adapter.rabbitmqInfo(msg("Device_Log_Request", "{}"), acked::add);
        } finally {
            // Unregistered in finally so the shared manager keeps no observer if a call throws.
            RabbitMqInfoManager.getImp().unregisterObserver(observer);
        }
        assertEquals(2, acked.size());
        assertTrue(observer.calls.isEmpty());
    }
}
