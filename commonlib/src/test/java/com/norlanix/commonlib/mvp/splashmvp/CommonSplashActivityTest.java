/*
 * Checks the two paths out of the splash screen. A registered device starts RabbitMqService,
 * reports its version to the server, and opens the login screen only after 3 seconds. A device
 * with no id opens the register screen and starts no service. Before each activity is built,
 * CommonHost.start and registered set up the device state that the splash screen reads.
 */
package com.norlanix.commonlib.mvp.splashmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norlanix.commonlib.CommonHost;
import com.norlanix.commonlib.mq.service.RabbitMqService;
import com.norlanix.commonlib.mvp.loginmvp.CommonLoginActivity;
import com.norlanix.commonlib.mvp.registermvp.CommonRegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonSplashActivityTest {

    @After
    public void tearDown() {
        CommonHost.stop();
    }

    @Test
    public void registeredDeviceStartsMqReportsVersionAndOpensLoginAfter3s() throws Exception {
        CommonHost.start(true);
        // Sets up a registered device whose next page is login, which is the screen the test
        // expects at the end.
        CommonHost.registered("login");
        Robolectric.buildActivity(CommonSplashActivity.class).setup();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RabbitMqService.class.getName(), service.getComponent().getClassName());
        // The version report is sent asynchronously, so the test polls the server state until it
        // holds versions equal to DEVICE_VERSION.
        CommonHost.until(() -> {
            try {
                return CommonHost.serverState().contains("\"versions\":\"" + CommonHost.DEVICE_VERSION + "\"");
            } catch (Exception e) {
                // serverState throws a checked exception, which the lambda cannot rethrow, so it
                // is wrapped.
                throw new AssertionError(e);
            }
        }, "PUT device/promote");
        // After 2500 ms nothing has opened yet; a further 600 ms brings the total to 3100 ms,
        // which is past the 3 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull("no screen before 3 s", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        CommonHost.next(CommonLoginActivity.class);
    }

    @Test
    public void noDeviceIdOpensRegisterAndNextPageDefaultOpensHostMain() throws Exception {
        CommonHost.start(false);
        Robolectric.buildActivity(CommonSplashActivity.class).setup();
        CommonHost.next(CommonRegisterActivity.class);
        // An unregistered device must not start the MQ service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Restarts the host state within the same test so the second splash sees a registered
        // device.
        CommonHost.start(true);
        CommonHost.registered("default");
        Robolectric.buildActivity(CommonSplashActivity.class).setup();
        // Exactly 3 s of idling is enough to fire the delayed route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonHost.MainActivity.class.getName(), main.getComponent().getClassName());
        // The route to the host main screen sets FLAG_ACTIVITY_NEW_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
