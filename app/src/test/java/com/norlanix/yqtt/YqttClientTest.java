package com.norlanix.yqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.norlanix.yqtt.bean.YqttDataSendResult;
import com.norlanix.yqtt.callback.YqttConnectionCallback;
import com.norlanix.yqtt.callback.YqttDataReceivedCallBack;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Q1: YqttClient on a real broker, a mosquitto of the test's own on port 1884 so that it can be restarted:
 * connect, subscribe, receive, publish, an extension result, reconnect after the restart, disconnect and connect again.
 */
@RunWith(RobolectricTestRunner.class)
public class YqttClientTest {
    private static final int PORT = 1884;
    private static final String URL = "tcp://127.0.0.1:" + PORT;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Process broker;
    private YqttClient client;
    /**
     * Filled from the client's callback threads and drained by expect on the test thread; a
     * blocking queue lets the test wait for an event without a busy loop.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @After
    public void tearDown() throws Exception {
        if (client != null && client.isConnected()) {
            client.disconnectServer();
        }
        stopBroker();
    }

    @Test
    public void connectSubscribeReceivePublishReconnectDisconnect() throws Exception {
        startBroker();
        // The # wildcard takes in q1/in/a, q1/in/b and q1/in/c but not q1/out.
        client = new YqttClient.Builder().setServerUrl(URL).setClientId("q1-client").subscribeTopic("q1/in/#", 1)
                .setConnectionCallback(new YqttConnectionCallback() {
                    // Connection errors are not recorded; a failed connect shows up as a timeout
                    // whose message names the missing event.
                    @Override
                    public void connectServerError(String serverUri, Throwable cause) {
                    }

                    @Override
                    public void connectComplete(boolean reconnect, String serverUri) {
                        events.add("connected");
                    }

                    @Override
                    public void connectionLost(String serverUri, Throwable cause) {
                        events.add("lost");
                    }
                })
                .setYqttDataReceiveCallback(new YqttDataReceivedCallBack() {
                    @Override
                    public void receivedSendDataResult(YqttDataSendResult r) {
                        events.add("result " + r.getTargetTopic() + " " + r.getSendData() + " " + r.isSuccess() + " " + r.getDescription());
                    }

                    @Override
                    public void receivedNormalData(String topic, String data) {
                        events.add(topic + " " + data);
                    }

                    @Override
                    public void receivedErrorData(String topic, String data, String description) {
                        events.add("error " + topic);
                    }
                }).create();
        client.connect2server();
        expect("connected", 10);
        send("q1/in/a", "one");
        expect("q1/in/a one", 5);

        MqttClient peer = new MqttClient(URL, "q1-peer", new MemoryPersistence());
        BlockingQueue<String> published = new LinkedBlockingQueue<>();
        peer.connect();
        // The peer subscribes before the client publishes, since a message that is not retained is
        // not delivered to subscribers that join later.
        peer.subscribe("q1/out", 1, (topic, message) -> published.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        client.publishMessage("q1/out", 1, "two".getBytes(StandardCharsets.UTF_8));
        assertEquals("two", published.poll(5, TimeUnit.SECONDS));
        peer.disconnect();
        peer.close();

        // What a broker with the yqtt extension would answer on the internal topic.
        send("yqtt_internal/mqtt_ext", "{\"mqtt_ext\":\"remote_offline\",\"pub_target_topic\":\"q1/x\",\"raw_pub_payload\":\"three\"}");
        // The result arrives although the client was given only q1/in/#, so it listens on the
        // internal topic by itself; the text holds target topic, payload, success false and
        // description.
        expect("result q1/x three false offline", 5);

        stopBroker();
        expect("lost", 5);
        assertFalse(client.isConnected());
        startBroker();
        // A longer wait than the first connect leaves room for the client's automatic reconnect;
        // the message on q1/in/b then shows the subscription is in force again.
        expect("connected", 15);
        send("q1/in/b", "four");
        expect("q1/in/b four", 5);

        for (int i = 0; i < 2; i++) {
            // disconnectServer raises no lost event, otherwise expect would read lost instead of
            // connected; two rounds check that the client connects again after more than one
            // disconnect.
            client.disconnectServer();
            client.connect2server();
            expect("connected", 10);
            send("q1/in/c", "again" + i);
            expect("q1/in/c again" + i, 5);
        }
    }

    private void expect(String event, int seconds) throws InterruptedException {
        String got = events.poll(seconds, TimeUnit.SECONDS);
        assertNotNull("no " + event, got);
        assertEquals(event, got);
    }

    private static void send(String topic, String payload) throws Exception {
        // A fresh sender with a generated id per message; at QoS 1 Paho's blocking publish returns
        // after the broker acknowledges, so disconnecting right away does not lose the message.
        MqttClient sender = new MqttClient(URL, MqttClient.generateClientId(), new MemoryPersistence());
        sender.connect();
        sender.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
        sender.disconnect();
        sender.close();
    }

    private void startBroker() throws Exception {
        File conf = new File(tmp.getRoot(), "mosquitto.conf");
        // Listens only on the loopback address and allows anonymous clients, matching the client
        // and the Paho peers, which connect without credentials.
        Files.write(conf.toPath(), ("listener " + PORT + " 127.0.0.1\nallow_anonymous true\n").getBytes(StandardCharsets.UTF_8));
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File(tmp.getRoot(), "mosquitto.log"))).start();
        // Waits up to 5 s, trying a TCP connect every 50 ms; the socket is closed at once and only
        // shows the listener is up.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", PORT)) {
                return;
            } catch (java.io.IOException e) {
                // Stops early if the process has exited and puts the log in the failure message;
                // appending to the log keeps the output of the first run after a restart.
                if (System.currentTimeMillis() > end || !broker.isAlive()) {
                    throw new AssertionError("mosquitto did not start: " + new String(Files.readAllBytes(new File(tmp.getRoot(), "mosquitto.log").toPath())), e);
                }
                Thread.sleep(50);
            }
        }
    }

    private void stopBroker() throws InterruptedException {
        if (broker != null) {
            broker.destroy();
            // Waits for the process to end so the port is released before startBroker runs again;
            // clearing the field makes a second call, as from tearDown, do nothing.
            broker.waitFor(5, TimeUnit.SECONDS);
            broker = null;
        }
    }
}
