/*
 * Exercises the registration handshake between YangLaoService and the platform app stubs. The
 * service and Welcome start, Welcome hands off to the platform package, and scripted Messenger
 * replies from PlatformMessengerService decide what the app does next. Reply 10 must follow
 * PlatformProvider.reset, so the provider row again holds a registered device for the app to copy.
 * Reply 4 then clears both shared-preference stores and asks the permission app for a reboot.
 * setUp and tearDown give every test a fresh event bus, a stopped MQTT client and a stopped
 * server.
 */
package com.norlanix.yanglaoscreen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.MainActivity;
import com.norlanix.yanglaoscreen.activity.WelcomeActivity;
import com.norlanix.yanglaoscreen.bean.UserInfo;
import com.norlanix.yanglaoscreen.mqtt.MqttManager;
import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.deviceapps.PlatformMessengerService;
import stub.deviceapps.PlatformProvider;

/** A2: the registration sync with the platform app, from the app's start on a device the platform has not registered yet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHarness.SCREEN)
public class YangLaoServiceTest {
    @Before
    public void setUp() throws Exception {
        // A fresh bus per test keeps subscribers left by an earlier test's activities away from
        // this test's events.
        AppHarness.freshEventBus();
    }

    @After
    public void tearDown() {
        MqttManager.getInstance().stop();
        AppHarness.stopServer();
    }

    /** Welcome waits for the platform; reply 10 copies its row into A10 and goes on to Main; reply 4 wipes both SP stores and reboots. */
    @Test
    public void reply10RegistersAndReply4WipesAndReboots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.server();
        AppHarness.installDeviceApps();
        // not registered yet: no org id (the server address stays, so no request leaves this machine)
        PlatformProvider.ROW.put("ORG_ID", "");
        // Builds the service from the intent the app's start queued; startCommand(0, 1) runs
        // onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(YangLaoService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent splash = null;
        // Polls for up to 10 s. Each pass idles the looper so posted work runs, then checks for a
        // started activity and sleeps 50 ms.
        for (long end = System.currentTimeMillis() + 10000; splash == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppHarness.idle();
            splash = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.norlanix.yarwardplatform", splash.getComponent().getPackageName());
        AppHarness.idle();
        // With ORG_ID empty, Welcome starts nothing more even after the looper is idled.
        assertNull("no org id yet, Welcome waits", shadowOf(app).getNextStartedActivity());

        // reset refills the provider row, org id included, so the reply 10 that follows has
        // registration data to copy into A10.
        PlatformProvider.reset();
        PlatformMessengerService.reply(10);
        AppHarness.next(MainActivity.class, 2000);
        // These values come from the provider row after reset; the port is read back as an int,
        // not a string.
        assertEquals("1389000000000000001", A10ConfigManger.a10SharedPrefTool.getOrgid());
        assertEquals("TD100001", A10ConfigManger.a10SharedPrefTool.getKeyRegisterDeviceid());
        assertEquals("127.0.0.1", A10ConfigManger.getServerConfigReposity().getServerWebIP());
        assertEquals(8803, A10ConfigManger.getServerConfigReposity().getServerWebPort());

        // Seeds both stores so the wipe triggered by reply 4 can be seen.
        SharedPreferencesUtil.putData("userName", "nurse01");
        SharedPreferencesUtil2.putListData(new UserInfo("nurse01", "123456"), true);
        assertFalse(SharedPreferencesUtil2.getListData().isEmpty());
        PlatformMessengerService.reply(4);
        AppHarness.idle();
        assertEquals("后台删除此设备,正在重启", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtil.getData("userName", ""));
        assertTrue(SharedPreferencesUtil2.getListData().isEmpty());
        // Skips every started activity until one for the permission package. If none was started,
        // reboot ends as null and the next line throws.
        Intent reboot = shadowOf(app).getNextStartedActivity();
        while (reboot != null && !reboot.getComponent().getPackageName().equals("com.norlanix.yarwardpermission")) {
            reboot = shadowOf(app).getNextStartedActivity();
        }
        // The default of 0 makes a missing OPER_TYPE extra fail rather than pass.
        assertEquals("reboot", 2, reboot.getByteExtra("OPER_TYPE", (byte) 0));
    }

    /** The bed-card time and the temperature text are two A10 entries. */
    @Test
    public void bedCardTimeAndTempAreKeptApart() {
        // Both values are written before either is read, so if the two setters shared a key the
        // first read would return the wrong value.
        A10ConfigManger.a10SharedPrefTool.setBedCardTime(45);
        A10ConfigManger.a10SharedPrefTool.setTemp("36.5");
        assertEquals(45, A10ConfigManger.a10SharedPrefTool.getBedCardTime());
        assertEquals("36.5", A10ConfigManger.a10SharedPrefTool.getTemp());
    }
}
