/*
 * Plays the platform server against a live RabbitMQ broker: a separate connection publishes
 * wrapped commands to the org's topic exchange and reads the device's replies from serverQueue.
 * start() binds RabbitMqService through Robolectric and waits until the broker shows one consumer
 * on the device queue, and every check that follows depends on that point. Observer calls are
 * collected in RecordingObserver's blocking queue and pulled in order by calls(n). The tests also
 * exercise a late ack after reconnecting, dropping redelivered messages, a broker restart driven
 * through rabbitmqctl, and repeated unbinding. tearDown disconnects the device before deleting the
 * queues and exchange.
 */
package com.norlanix.commonlib.mq.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlanix.commonlib.CommonHost;
import com.norlanix.commonlib.common.ManagerConfig;
import com.norlanix.commonlib.mq.message.BasicRabbitMqMessage;
import com.norlanix.commonlib.mqhandle.RabbitMqDataSubject;
import com.norlanix.commonlib.mqhandle.callback.IRabbitMqDataObserver;
import com.norlanix.commonlib.sp.SPCommon;
import com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe.RabbitMqInfoManager;
import com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe.RecordingObserver;
import com.norlanix.commonlib.utils.RabbitMqQueueUtils;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * C6 against the real broker on 127.0.0.1:5672 (guest/guest); the test plays the platform server:
 * it publishes commands to exchange.{orgId} with the message type as routing key and reads the
 * device's replies from its own queue.
 */
@RunWith(RobolectricTestRunner.class)
public class RabbitMqManagerTest {
    /**
     * One Gson serves for wrapping commands and for reading replies.
     */
    private static final Gson GSON = new Gson();

    /**
     * The nanoTime suffix gives each run its own exchange and queue names, so leftovers from
     * earlier runs cannot interfere.
     */
    private final String org = "c6test" + System.nanoTime();
    private final String exchange = RabbitMqQueueUtils.getDefault().generateExChange(org);
    /**
     * The device's own queue, derived from the org, device id TD100001 and "irScreen", which is
     * also the routing key used by single-argument sendMessage.
     */
    private final String queue = RabbitMqQueueUtils.getDefault().generateLocalQueueName(org, "TD100001", "irScreen");
    private final String serverQueue = RabbitMqQueueUtils.getDefault().generateServerQueueName(org);
    private final RecordingObserver observer = new RecordingObserver();
    /**
     * The test's own connection, kept separate from the device's; tearDown reopens it if a broker
     * restart closed it.
     */
    private Connection server;
    private Channel ch;

    @Before
    public void setUp() throws Exception {
        connectServer();
        Application app = RuntimeEnvironment.getApplication();
        SPCommon.getDefault().init(app);
        // These match the names the queue was generated from, so replies carry TD100001 as
        // producer and serverQueue as consumer.
        ManagerConfig.getDefault().setDeviceId("TD100001");
        ManagerConfig.getDefault().setServerQueueName(serverQueue);
        RabbitMqInfoManager.getImp().registerObserver(observer);
    }

    @After
    public void tearDown() throws Exception {
        // The device is disconnected first, so its consumer is gone before its queue is deleted.
        disconnect();
        RabbitMqInfoManager.getImp().unregisterObserver(observer);
        // Automatic recovery is off, so after the broker restart test this connection stays closed
        // until reopened here.
        if (!server.isOpen()) {
            connectServer();
        }
        // A new channel is opened, since the one held in ch may have been closed along with its
        // connection.
        ch = server.createChannel();
        ch.queueDelete(queue);
        ch.queueDelete(serverQueue);
        ch.exchangeDelete(exchange);
        server.close();
    }

    /** C6: from the host's init and initRabbitMqService to the observers, the acks and the replies. */
    @Test
    public void serverCommandsReachObserversAndAreAckedRepliesArePublished() throws Exception {
        // the platform server's own queue, bound to what the device sends
        ch.exchangeDeclare(exchange, "topic", true);
        // Non-durable, since the queue lives only for this test and tearDown deletes it.
        ch.queueDeclare(serverQueue, false, false, false, null);
        // Besides the two reply types, the device queue's name is bound, because single-argument
        // sendMessage uses it as the routing key.
        for (String key : Arrays.asList("Device_Monitor_Reply", "Device_Log_Reply", queue)) {
            ch.queueBind(serverQueue, exchange, key);
        }
        // Started only after the bindings exist, so that no reply is routed to nothing.
        start();

        // five the device cannot read (not JSON, empty): each is let go, so the prefetch of 5 stays open
        for (String bad : new String[]{"not json", "", "[]", "", "{"}) {
            // Raw bytes, not wrapped in BasicRabbitMqMessage, so the device cannot read them.
            ch.basicPublish(exchange, "Device_Edit", null, bad.getBytes(StandardCharsets.UTF_8));
        }
        publish("Device_Monitor_Request", "{\"websocketId\":\"ws-7\"}");
        publish("Device_Edit", "{\"deptId\":\"d1\",\"deptName\":\"一病区\",\"deviceName\":\"床头屏1\"}");
        publish("Device_Edit", "{\"deptId\":\"d2\",\"deptName\":\"二病区\",\"deviceName\":\"床头屏2\"}");
        publish("Device_Reboot", "{\"rebootType\":0}");
        publish("Device_Reboot", "{\"rebootType\":1,\"time\":\"03:30\"}");
        publish("Device_Upgrade_Request", "{\"url\":\"http://127.0.0.1/YanglaoScreen.zip\",\"version\":\"3.4.710\"}");
        // a harmless mistake: sent straight to the device queue, so its type is the queue name
        publish("", queue, "{}");
        publish("Device_Remove", "{}");

        // Request order is kept: the monitor request gives "shot", rebootType 0 gives "reboot",
        // and rebootType 1 gives a timed reboot with its time.
        assertEquals(Arrays.asList("shot", "edit", "edit", "reboot", "timingReboot 03:30",
                "upgrade http://127.0.0.1/YanglaoScreen.zip 3.4.710", "delete"), calls(7));
        // Of the two Device_Edit commands, the later one (d2) is the one that is kept.
        assertEquals("d2", ManagerConfig.getDefault().getDeptId());

        GetResponse reply = get(serverQueue);
        assertEquals("Device_Monitor_Reply", reply.getEnvelope().getRoutingKey());
        BasicRabbitMqMessage replyMsg = GSON.fromJson(body(reply), BasicRabbitMqMessage.class);
        assertEquals("TD100001", replyMsg.getProducedBy());
        // The reply is addressed back to the serverQueue configured in setUp.
        assertEquals(serverQueue, replyMsg.getConsumedBy());
        JsonObject content = GSON.fromJson(replyMsg.getMsgContent(), JsonObject.class);
        assertEquals("ws-7", content.get("websocketId").getAsString());
        // The websocket id of the request is echoed, and DeviceId is added from the configured
        // device.
        assertEquals("TD100001", content.get("DeviceId").getAsString());

        // The single-argument form publishes the text as is, routed by the device queue's name.
        assertTrue(RabbitMqManager.getDefault().sendMessage("状态正常"));
        GetResponse sent = get(serverQueue);
        assertEquals(queue, sent.getEnvelope().getRoutingKey());
        assertEquals("状态正常", body(sent));
        assertTrue(RabbitMqManager.getDefault().sendMessage("日志", "Device_Log_Reply", exchange));
        GetResponse log = get(serverQueue);
        assertEquals("Device_Log_Reply", log.getEnvelope().getRoutingKey());
        assertEquals("日志", body(log));

        // a handler that ends after a reconnect: its ack does not reach the new channel
        AtomicReference<Runnable> late = new AtomicReference<>();
        // Holds the ack back by storing it instead of calling listener.onDeliveryFinish.
        IRabbitMqDataObserver slow = (msg, listener) -> late.set(() -> listener.onDeliveryFinish(msg));
        RabbitMqDataSubject.getDefault().registerRabbitMqDataObserver(slow);
        publish("Device_Reboot", "{\"rebootType\":0}");
        // The RecordingObserver still sees the message while slow holds its ack.
        assertEquals(Arrays.asList("reboot"), calls(1));
        RabbitMqDataSubject.getDefault().unregisterRabbitMqDataObserver(slow);
        RabbitMqManager.getDefault().reConnectRBServer(exchange, queue, "127.0.0.1", 5672, "guest", "guest");
        // The consumer count must first drop to 0, so the count of 1 that follows is the new
        // consumer and not the old one.
        waitFor(() -> consumers(queue) == 0, 10_000);
        waitFor(() -> consumers(queue) == 1, 30_000);
        // The stale ack runs only after the new consumer is in place.
        late.get().run();
        publish("Device_Reboot", "{\"rebootType\":0}");
        // A further command still arrives, so the late ack did not stop the new channel, and no
        // extra call appears.
        assertEquals(Arrays.asList("reboot"), calls(1));

        disconnect();
        // nothing left unacked: a message still unacked would be back in the queue once the consumer is gone
        assertEquals(0, ch.queueDeclarePassive(queue).getConsumerCount());
        assertEquals(0, ch.queueDeclarePassive(queue).getMessageCount());
    }

    /** Delivery rules: a redelivered message is acked and dropped; after a broker restart the client consumes again. */
    @Test
    public void redeliveredIsDroppedAndConsumingResumesAfterBrokerRestart() throws Exception {
        // a message the device already got once: the broker hands it out again flagged as redelivered
        ch.exchangeDeclare(exchange, "topic", true);
        // Declared durable by the test itself, so messages can wait there before the device
        // starts.
        ch.queueDeclare(queue, true, false, false, null);
        ch.queueBind(queue, exchange, "Device_Edit");
        publish("Device_Edit", "{\"deptId\":\"old\"}");
        // Taken without ack and rejected with requeue set, so the broker hands "old" out again
        // flagged as redelivered.
        ch.basicReject(get(queue, false).getEnvelope().getDeliveryTag(), true);
        publish("Device_Edit", "{\"deptId\":\"new\"}");
        start();
        // Only one edit arrives, and the stored dept is "new", so the redelivered "old" reached no
        // observer.
        assertEquals(Arrays.asList("edit"), calls(1));
        assertEquals("new", ManagerConfig.getDefault().getDeptId());

        try {
            // Needs a rabbitmqctl on the PATH that is allowed to control the local broker.
            rabbitmqctl("stop_app");
            // the service arms its 60 s reconnect countdown on the main looper
            waitFor(() -> {
                // The looper is drained first, so a time above 0 means a newly scheduled task is
                // pending.
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0;
            }, 10_000);
        } finally {
            // Placed in finally so the broker is restarted even if the wait times out.
            rabbitmqctl("start_app");
        }
        // The test's own connection died with the broker and does not recover by itself.
        connectServer();
        // Up to 60 s, matching the service's reconnect countdown.
        waitFor(() -> consumers(queue) == 1, 60_000);
        publish("Device_Reboot", "{\"rebootType\":0}");
        assertEquals(Arrays.asList("reboot"), calls(1));
        // After the one reboot, nothing else is queued, so no edit came twice.
        assertTrue(observer.calls.isEmpty());
    }

    /** Unbinding a service never started, or a second time: nothing to let go, and nothing left to send to. */
    @Test
    public void unbindNeverStartedOrTwice() throws Exception {
        CommonHost.start(false);
        Application app = RuntimeEnvironment.getApplication();
        RabbitMqManager mq = RabbitMqManager.getDefault();
        // Android refuses to unbind a connection it does not hold; Robolectric refuses when asked to
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        mq.unBindRabbitMqService(null);
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(false);

        // No service is mapped with setComponentNameAndServiceForBindService here, unlike in
        // start().
        mq.initRabbitMqService(exchange, queue, "127.0.0.1", 5672, "guest", "guest");
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        mq.unBindRabbitMqService(success -> done.countDown());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // After unbinding there is nothing to publish through, so sending reports false.
        assertFalse(mq.sendMessage("状态正常"));
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        // The second unbind runs with throwing enabled again.
        mq.unBindRabbitMqService(null);
    }

    /**
     * Recovery is disabled so that a broker restart leaves this connection closed, which tearDown
     * checks and handles.
     */
    private void connectServer() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        factory.setAutomaticRecoveryEnabled(false);
        server = factory.newConnection();
        ch = server.createChannel();
    }

    private static void rabbitmqctl(String command) throws Exception {
        // Output goes to the test's console, and a run longer than 60 s fails the test.
        Process p = new ProcessBuilder("rabbitmqctl", command).inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    }

    private void start() {
        Application app = RuntimeEnvironment.getApplication();
        RabbitMqService service = Robolectric.setupService(RabbitMqService.class);
        // Maps the service's component to its real binder, so bindService from the manager reaches
        // this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RabbitMqService.class), service.onBind(null));
        RabbitMqManager.getDefault().init(app);
        RabbitMqManager.getDefault().initRabbitMqService(exchange, queue, "127.0.0.1", 5672, "guest", "guest");
        // Runs the bind work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // the service waits 10 s before its first attempt
        waitFor(() -> consumers(queue) == 1, 30_000);
    }

    private void disconnect() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The callback signals whatever its outcome, and the wait is capped at 10 s.
        RabbitMqManager.getDefault().disconnectServer(success -> done.countDown());
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private void publish(String type, String content) throws Exception {
        publish(exchange, type, content);
    }

    private void publish(String exchange, String type, String content) throws Exception {
        BasicRabbitMqMessage msg = new BasicRabbitMqMessage();
        // The nanoTime suffix keeps message ids unique even for repeated commands of one type.
        msg.setMsgId(type + System.nanoTime());
        msg.setProducedBy(serverQueue);
        msg.setConsumedBy(queue);
        msg.setMsgContent(content);
        // The message type is the routing key, which is how the device's queue bindings pick
        // commands.
        ch.basicPublish(exchange, type, null, GSON.toJson(msg).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each call waits up to 10 s and stops at the first timeout, so a short list shows exactly
     * which calls came.
     */
    private List<String> calls(int n) throws InterruptedException {
        List<String> got = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String call = observer.calls.poll(10, TimeUnit.SECONDS);
            if (call == null) {
                break;
            }
            got.add(call);
        }
        return got;
    }

    private GetResponse get(String q) throws Exception {
        return get(q, true);
    }

    /**
     * Polls every 100 ms for up to 10 s, and returns null if nothing arrived; ack is the autoAck
     * flag of basicGet.
     */
    private GetResponse get(String q, boolean ack) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        GetResponse r;
        while ((r = ch.basicGet(q, ack)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        return r;
    }

    private static String body(GetResponse r) {
        return new String(r.getBody(), StandardCharsets.UTF_8);
    }

    private int consumers(String q) {
        // A fresh channel is used for every check, since a failed passive declare closes the
        // channel it ran on; any failure gives -1, which keeps waitFor waiting.
        try (Channel c = server.createChannel()) {
            return c.queueDeclarePassive(q).getConsumerCount();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Checks the deadline only while the condition is false, so a condition that holds at once
     * never times out; an interrupt becomes an AssertionError.
     */
    static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
