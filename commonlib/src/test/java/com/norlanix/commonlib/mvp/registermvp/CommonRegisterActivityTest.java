/*
 * Drives the register screen from the splash screen through its input checks to two successful
 * registrations, then checks what was stored in SPCommon and which screen opened next. fill types
 * all three fields and clicks register. sp reads a stored string back. device finds the matching
 * record in the JSON returned by CommonHost.serverState(). Each test must call CommonHost.start
 * before building screens, and tearDown calls CommonHost.stop afterwards.
 */
package com.norlanix.commonlib.mvp.registermvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlanix.commonlib.CommonHost;
import com.norlanix.commonlib.R;
import com.norlanix.commonlib.mq.service.RabbitMqService;
import com.norlanix.commonlib.mvp.loginmvp.CommonLoginActivity;
import com.norlanix.commonlib.mvp.splashmvp.CommonSplashActivity;
import com.norlanix.commonlib.sp.SPCommon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonRegisterActivityTest {

    @After
    public void tearDown() {
        // Pairs with the CommonHost.start call in the test, and runs even when an assertion has
        // failed.
        CommonHost.stop();
    }

    private static void fill(Activity screen, String ip, String port, String orgCode) {
        ((EditText) screen.findViewById(R.id.edit_ip)).setText(ip);
        ((EditText) screen.findViewById(R.id.edit_port)).setText(port);
        ((EditText) screen.findViewById(R.id.edit_org)).setText(orgCode);
        // Every call sets all three fields before the click, so no value carries over from an
        // earlier fill.
        screen.findViewById(R.id.btn_register).performClick();
    }

    private static String sp(String key) {
        // The value is cast to String, so only keys the register screen saves as strings should be
        // read through this helper.
        return (String) SPCommon.getDefault().read(key, "string");
    }

    /** The stand-in's record of the device registered in orgId under this device's ANDROID_ID. */
    private static JsonObject device(String orgId) throws Exception {
        // Walks the data.devices array of the server state.
        for (JsonElement e : JsonParser.parseString(CommonHost.serverState()).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            // The same device number is registered into two organisations, so both deviceNum and
            // orgId must match to pick the right record.
            if (d.get("deviceNum").getAsString().equals("yl-screen-07") && d.get("orgId").getAsString().equals(orgId)) {
                return d;
            }
        }
        // A missing record fails the test with the organisation named in the message.
        throw new AssertionError("no device in " + orgId);
    }

    @Test
    public void registerChecksInputThenRegistersStoresAndRoutesByNextPage() throws Exception {
        CommonHost.start(true);
        Application app = RuntimeEnvironment.getApplication();
        // This ANDROID_ID becomes the deviceNum that device() looks up.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "yl-screen-07");
        // The maximum raw brightness of 255 is expected to appear in the registration params as
        // brighter "100".
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        Robolectric.buildActivity(CommonSplashActivity.class).setup();
        CommonRegisterActivity register = CommonHost.next(CommonRegisterActivity.class);

        // An empty port is refused locally with a toast, before any request is sent.
        fill(register, "127.0.0.1", "", "YL001");
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        // 256 is outside the 0 to 255 range of an address octet, so the address is refused.
        fill(register, "127.0.0.256", "8803", "YL001");
        assertEquals("地址输入不合法", ShadowToast.getTextOfLatestToast());
        fill(register, "127.0.0.1", "8803", "YL999");
        // This refusal comes back from the server asynchronously, so the test polls for the toast
        // rather than asserting straight away.
        CommonHost.until(() -> "机构编码不存在".equals(ShadowToast.getTextOfLatestToast()), "unknown org refused");

        // YL001 answers nextPageKey "login"
        fill(register, "127.0.0.1", "8803", "YL001");
        // The move to the next screen happens only after the registration answer arrives, so the
        // test waits until an activity has started.
        CommonHost.until(() -> shadowOf(app).peekNextStartedActivity() != null, "routing");
        CommonLoginActivity login = CommonHost.next(CommonLoginActivity.class);
        // 1389000000000000001 is the orgId answered for YL001.
        JsonObject d = device("1389000000000000001");
        String id = d.get("deviceId").getAsString();
        assertEquals(id, sp("machineId"));
        assertEquals(d.get("accessToken").getAsString(), sp("accessToken"));
        assertEquals("irScreen", d.get("deviceType").getAsString());
        assertEquals(CommonHost.DEVICE_VERSION, d.get("versions").getAsString());
        // params is a JSON string nested inside the record, so it is parsed a second time.
        assertEquals("100", JsonParser.parseString(d.get("params").getAsString()).getAsJsonObject().get("brighter").getAsString());
        assertEquals("login", sp("nextPage"));
        assertEquals("8803", sp("port_http"));
        // The RabbitMQ address, port and user name are stored under separate keys; they are joined
        // here so one assertion checks all three.
        assertEquals("127.0.0.1:5672 guest", sp("rabbitmqIp") + ":" + sp("rabbitmqPort") + " " + sp("rabbitmqUserName"));
        // The queue name is built as queue.<orgId>.<deviceType>.<deviceId>.
        assertEquals("queue.1389000000000000001.irScreen." + id, sp("queueName"));
        // A successful registration also starts RabbitMqService.
        assertEquals(RabbitMqService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // a second registration, from the login screen's setting link, into YL002 ("default")
        login.findViewById(R.id.tv_setting).performClick();
        register = CommonHost.next(CommonRegisterActivity.class);
        fill(register, "127.0.0.1", "8803", "YL002");
        CommonHost.until(() -> shadowOf(app).peekNextStartedActivity() != null, "routing");
        // A nextPage of "default" routes to the host's MainActivity instead of the login screen.
        assertEquals(CommonHost.MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The second registration overwrites machineId and orgId with the YL002 device's values.
        assertEquals(device("1389000000000000002").get("deviceId").getAsString(), sp("machineId"));
        assertEquals("1389000000000000002", sp("orgId"));
        assertEquals("default", sp("nextPage"));
    }
}
