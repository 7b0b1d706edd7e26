/*
 * Feeds typed messages through RabbitMqDataObserverAdapter and checks that each one turns into the
 * matching RabbitMqInfoManager command at every registered observer. It also checks that every
 * message is acknowledged through the listener. The second test shows that an observer
 * unregistering inside its own callback does not make the next observer miss the dispatch, in both
 * RabbitMqDataSubject and RabbitMqInfoManager. Observers are registered on shared singletons, so
 * each test unregisters whatever it registered.
 */
package com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norlanix.commonlib.mq.message.BasicRabbitMqMessage;
import com.norlanix.commonlib.mq.service.RabbitMqService;
import com.norlanix.commonlib.mqhandle.RabbitMqDataSubject;
import com.norlanix.commonlib.mqhandle.callback.IRabbitMqDataObserver;
import com.norlanix.commonlib.mqhandle.callback.RabbitMqDataObserverAdapter;
import com.norlanix.commonlib.sp.SPCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** C7: the commands the adapter hands to RabbitMqInfoManager reach every registered observer. */
@RunWith(RobolectricTestRunner.class)
public class RabbitMqInfoManagerTest {

    @Test
    public void adapterCommandsReachEveryObserver() {
        Application app = RuntimeEnvironment.getApplication();
        SPCommon.getDefault().init(app);
        RabbitMqDataObserverAdapter adapter = new RabbitMqDataObserverAdapter(app);
        RecordingObserver first = new RecordingObserver();
        RecordingObserver second = new RecordingObserver();
        // Collects every message handed to the finish listener; all five messages are expected to
        // be acknowledged, including the one after the observer change.
        List<BasicRabbitMqMessage> acked = new ArrayList<>();
        RabbitMqInfoManager.getImp().registerObserver(first);
        RabbitMqInfoManager.getImp().registerObserver(second);
        try {
            adapter.rabbitmqInfo(msg("Device_Edit", "{\"deptId\":\"d1\"}"), acked::add);
            // A rebootType of 0 is expected to become a plain reboot.
            adapter.rabbitmqInfo(msg("Device_Reboot", "{\"rebootType\":0}"), acked::add);
            // A rebootType of 1 is expected to become a timed reboot at the given time, recorded
            // as "timingReboot 02:00".
            adapter.rabbitmqInfo(msg("Device_Reboot", "{\"rebootType\":1,\"time\":\"02:00\"}"), acked::add);
            adapter.rabbitmqInfo(msg("Device_Upgrade_Request", "{\"url\":\"/a.zip\",\"version\":\"3.4.710\"}"), acked::add);
            // second leaves before Device_Remove, so only first records "delete".
            RabbitMqInfoManager.getImp().unregisterObserver(second);
            adapter.rabbitmqInfo(msg("Device_Remove", "{}"), acked::add);
        } finally {
            // Unregistering in finally keeps a failed run from leaving the observer attached to
            // the singleton for later tests.
            RabbitMqInfoManager.getImp().unregisterObserver(first);
        }
        List<String> both = Arrays.asList("edit", "reboot", "timingReboot 02:00", "upgrade /a.zip 3.4.710");
        List<String> all = new ArrayList<>(both);
        all.add("delete");
        // calls is a queue, so it is copied into a list to compare it by order with List.equals.
        assertEquals(all, new ArrayList<>(first.calls));
        assertEquals(both, new ArrayList<>(second.calls));
        assertEquals(5, acked.size());
    }

    /** An observer that unregisters inside its callback: the message and the command still reach the next one. */
    @Test
    public void observerLeavingInItsCallbackLeavesTheNextOneServed() {
        List<String> got = new ArrayList<>();
        IRabbitMqDataObserver leaving = new IRabbitMqDataObserver() {
            @Override
            public void rabbitmqInfo(BasicRabbitMqMessage infoBean, RabbitMqService.OnHandleDeliveryFinishListener listener) {
                got.add("leaving");
                // Removes itself during the dispatch; staying must still be called afterwards.
                RabbitMqDataSubject.getDefault().unregisterRabbitMqDataObserver(this);
            }
        };
        IRabbitMqDataObserver staying = (infoBean, listener) -> got.add("staying");
        RabbitMqDataSubject.getDefault().registerRabbitMqDataObserver(leaving);
        RabbitMqDataSubject.getDefault().registerRabbitMqDataObserver(staying);
        // The finish listener does nothing here, because this test only checks delivery.
        RabbitMqDataSubject.getDefault().handleRabbitMqMessage(msg("Device_Log", "{}"), m -> { });
        // Cleanup, because leaving is already gone by this point.
        RabbitMqDataSubject.getDefault().unregisterRabbitMqDataObserver(staying);
        assertEquals(Arrays.asList("leaving", "staying"), got);

        RecordingObserver first = new RecordingObserver() {
            @Override
            public void mqReboot() {
                super.mqReboot();
                // Leaves during the command; second is still expected to get "reboot".
                RabbitMqInfoManager.getImp().unregisterObserver(this);
            }
        };
        RecordingObserver second = new RecordingObserver();
        RabbitMqInfoManager.getImp().registerObserver(first);
        RabbitMqInfoManager.getImp().registerObserver(second);
        RabbitMqInfoManager.getImp().mqReboot();
        RabbitMqInfoManager.getImp().unregisterObserver(second);
        assertEquals("[reboot]", first.calls.toString());
        assertEquals("[reboot]", second.calls.toString());
    }

    /**
     * Builds a message with only the type and content set.
     */
    public static BasicRabbitMqMessage msg(String type, String content) {
        BasicRabbitMqMessage msg = new BasicRabbitMqMessage();
        msg.setMsgType(type);
        msg.setMsgContent(content);
        return msg;
    }
}
