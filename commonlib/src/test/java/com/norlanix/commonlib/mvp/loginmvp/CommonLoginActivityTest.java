/*
 * Runs the login flow from CommonSplashActivity to CommonLoginActivity and on to
 * CommonHost.MainActivity against the local host's user data. loginScreen stores the device's dept
 * details, runs the splash and returns the login screen it started. The tests then type a name and
 * password, wait on toasts, the dept picker dialog or the next started activity, and read the
 * results from LoginInfoConfig and the server's state. Nurses with three depts, one dept or none,
 * a frozen user and a device with no dept each take a different path.
 */
package com.norlanix.commonlib.mvp.loginmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norlanix.commonlib.CommonHost;
import com.norlanix.commonlib.R;
import com.norlanix.commonlib.common.LoginInfoConfig;
import com.norlanix.commonlib.common.ManagerConfig;
import com.norlanix.commonlib.mvp.splashmvp.CommonSplashActivity;
import com.norlanix.commonlib.sp.SPCommon;
import com.norlanix.commonlib.widget.WheelPickerMiddleDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonLoginActivityTest {

    @After
    public void tearDown() {
        // Stops the host after each test so users and server state start fresh.
        CommonHost.stop();
    }

    /** Device TD100001 of YL001 as registered; with a dept when the platform's Device_Edit gave it one. */
    private static CommonLoginActivity loginScreen(boolean withDept) throws Exception {
        CommonHost.start(true);
        CommonHost.registered("login");
        if (withDept) {
            // Written before the splash runs, so the login screen shows the dept and device name
            // (checked against tv_name and tv_device_num).
            SPCommon.getDefault().save("deptId", "1389000000000001002");
            SPCommon.getDefault().save("deptName", "二病区");
            SPCommon.getDefault().save("deviceName", "二病区走廊屏");
        }
        Robolectric.buildActivity(CommonSplashActivity.class).setup();
        // Moves the main looper on 3 s so the splash can start the login screen, which
        // CommonHost.next then returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return CommonHost.next(CommonLoginActivity.class);
    }

    private static void login(Activity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.edit_num)).setText(name);
        ((EditText) screen.findViewById(R.id.edit_pass)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Takes the next started intent off the queue, so each call only sees activities started after
     * the previous call.
     */
    private static String mainStarted() {
        android.content.Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void nurseWithThreeDeptsLogsInPicksOneAndReachesHostMain() throws Exception {
        CommonLoginActivity screen = loginScreen(true);
        assertEquals("二病区", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("二病区走廊屏", ((TextView) screen.findViewById(R.id.tv_device_num)).getText().toString());

        login(screen, "nurse01", "123456");
        // nurse01 has three depts, so a picker opens instead of the main screen.
        CommonHost.until(() -> ShadowDialog.getLatestDialog() instanceof WheelPickerMiddleDialog, "dept picker");
        assertEquals("李护士", LoginInfoConfig.getDefault().getUserName());
        assertEquals("护士长", LoginInfoConfig.getDefault().getUserTitle());
        assertFalse(LoginInfoConfig.getDefault().getLoginToken().isEmpty());
        assertTrue("the server took the device's headers", CommonHost.serverState().contains("\"loginName\":\"nurse01\""));
        assertNull(mainStarted());

        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = picker.findViewById(R.id.wheel_picker);
        assertEquals("一病区,二病区,三病区", String.join(",", wheel.getDisplayedValues()));
        // Index 2 picks the third entry, 三病区, whose id 1389000000000001003 is stored.
        wheel.setValue(2);
        picker.findViewById(R.id.btn_wheel_sure).performClick();
        assertEquals("1389000000000001003", LoginInfoConfig.getDefault().getDataDeptIdsBean().getDeptId());
        assertEquals(CommonHost.MainActivity.class.getName(), mainStarted());
    }

    @Test
    public void withoutDeptRefusedServerRefusalShownOneDeptNeedsNoPicker() throws Exception {
        CommonLoginActivity screen = loginScreen(false);
        login(screen, "nurse04", "123456");
        // Checked at once without waiting, so the refusal comes before any request when no dept is
        // set.
        assertEquals("设备未绑定科室", ShadowToast.getTextOfLatestToast());

        // the platform binds the device to 二病区 (Device_Edit)
        ManagerConfig.getDefault().setDeptId("1389000000000001002");
        login(screen, "nurse02", "123456");
        // nurse02 is refused by the server, and its message is shown as a toast.
        CommonHost.until(() -> "用户已冻结".equals(ShadowToast.getTextOfLatestToast()), "frozen user refused");
        assertNull(mainStarted());

        // nurse04 has a single dept, so login goes straight to main without a picker.
        login(screen, "nurse04", "123456");
        CommonHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, "main");
        assertEquals(CommonHost.MainActivity.class.getName(), mainStarted());
        assertEquals("陈护士", LoginInfoConfig.getDefault().getUserName());
        assertEquals("二病区", LoginInfoConfig.getDefault().getDataDeptIdsBean().getDeptName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof WheelPickerMiddleDialog);

        // a nurse the platform gives no department logs in with none
        for (JsonElement u : CommonHost.serverData().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("loginName").getAsString().equals("nurse04")) {
                u.getAsJsonObject().add("dataDeptIds", new JsonArray());
            }
        }
        login(screen, "nurse04", "123456");
        CommonHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, "main");
        assertEquals(CommonHost.MainActivity.class.getName(), mainStarted());
        // With no dept from the platform, none is stored.
        assertNull(LoginInfoConfig.getDefault().getDataDeptIdsBean());
    }
}
