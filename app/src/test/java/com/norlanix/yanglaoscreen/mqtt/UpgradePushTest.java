/*
 * Runs the app from service start through registration to Main, with an MQTT broker that already
 * holds retained upgrade messages on the device and org topics. The test publishes an older
 * version on the device topic and a newer one on the org topic, so that after subscribing only the
 * org push opens UpgradeActivity. publish uses a short-lived Paho client for each message.
 * tearDown stops MqttManager and publishes empty retained payloads, which clear the retained
 * messages per MQTT, so later tests start from an empty broker.
 */
package com.norlanix.yanglaoscreen.mqtt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.MainActivity;
import com.norlanix.yanglaoscreen.activity.UpgradeActivity;
import com.norlanix.yanglaoscreen.activity.WelcomeActivity;
import com.norlanix.yanglaoscreen.service.YangLaoService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import stub.deviceapps.PlatformMessengerService;

/**
 * A12: registration succeeds (platform reply 10), MqttManager connects to the broker on tcp://127.0.0.1:1883 and
 * subscribes the device and org topics; a pushed version that is not newer is ignored, a newer one opens UpgradeActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class UpgradePushTest {
    /**
     * The topic segments hold the device and org ids that the app subscribes with.
     */
    private static final String DEVICE_TOPIC = "TOPIC_DEVICE/piDataScreen/TD100001/upgrade";
    private static final String ORG_TOPIC = "TOPIC_ORG/piDataScreen/1389000000000000001/upgrade";

    @After
    public void tearDown() throws Exception {
        MqttManager.getInstance().stop();
        publish(DEVICE_TOPIC, "");
        publish(ORG_TOPIC, "");
        AppHarness.stopServer();
    }

    @Test
    public void aNewerVersionPushedOnTheOrgTopicOpensTheUpgradeScreen() throws Exception {
        // Retained, so each reaches the app when it subscribes: the device topic first, then the org topic.
        // Had the older one opened a screen, it would come first.
        publish(DEVICE_TOPIC, version(69, "3.4.709"));
        publish(ORG_TOPIC, version(71, "3.4.711"));
        // A fresh EventBus and server, and the device apps installed, before the app's service
        // starts.
        AppHarness.freshEventBus();
        AppHarness.server();
        AppHarness.installDeviceApps();
        // The service is built from the intent the application queued and created by hand.
        Robolectric.buildService(YangLaoService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        AppHarness.idle();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Reply 10 is the platform's successful registration, after which Welcome goes on to Main.
        PlatformMessengerService.reply(10);
        AppHarness.next(MainActivity.class, 5000);
        // Subscriptions and the retained push follow registration, so a longer wait of 10000 ms is
        // allowed.
        UpgradeActivity upgrade = AppHarness.next(UpgradeActivity.class, 10000);
        String texts = AppHarness.screenTexts(upgrade);
        assertTrue(texts, texts.contains("发现新版本: 3.4.711"));
        assertTrue(texts, texts.contains("推送的新版本"));
    }

    private static String version(int versionNum, String versionName) {
        // Builds the upgrade JSON: number, name, package name and path from the version name, a
        // fixed description and updateType 0.
        return "{\"versionNum\":" + versionNum + ",\"versionName\":\"" + versionName + "\",\"packageName\":\"YanglaoScreen_"
                + versionName + ".zip\",\"packageUrl\":\"/upgrade/YanglaoScreen_" + versionName + ".zip\",\"description\":\"推送的新版本\",\"updateType\":0}";
    }

    private static void publish(String topic, String payload) throws Exception {
        // A new client with a random id and in-memory persistence for each publish.
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + MqttManager.PORT, MqttClient.generateClientId(), new MemoryPersistence());
        client.connect();
        // QoS 1 and retained, so the broker hands the message to a later subscriber.
        client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, true);
        client.disconnect();
        client.close();
    }
}
