/*
 * Walks Settings from Main's tile 4: the row values, the screen each row opens when logged out and
 * logged in, and the reboot and factory-reset rows, which confirm in a dialog and then start the
 * permission app's operation. Screens.started checks each opened screen by draining the
 * started-intent queue. confirm reads the latest AlertDialog and clicks its positive button.
 * tearDown stops the server.
 */
package com.norlanix.yanglaoscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.yhwifi.main.WifiActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A17: the settings list from Main's tile 4, each row, reboot and factory reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class SettingActivityTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void rowsOpenTheirScreensRebootAndResetGoToThePermissionApp() throws Exception {
        SettingActivity settings = Screens.settings();
        RecyclerView list = settings.findViewById(R.id.recycle_setting);
        // Row 2 shows the new-version message once the version check against the server has
        // finished.
        Screens.waitFor(() -> "有新版本需要更新".equals(Screens.value(list, 2)), "version check");
        assertEquals("未登录", Screens.value(list, 0));
        // Taking Main's own upgrade intent now stops it from being mistaken for row 2's later.
        Screens.started(UpgradeActivity.class.getName()); // Main's own check, 5 s after its start

        // Logged out, rows 1 to 4 open Login, Upgrade, WiFi and About.
        Screens.row(list, 1).performClick();
        Screens.started(LoginActivity.class.getName());
        Screens.row(list, 2).performClick();
        Screens.started(UpgradeActivity.class.getName());
        Screens.row(list, 3).performClick();
        Screens.started(WifiActivity.class.getName());
        Screens.row(list, 4).performClick();
        Screens.started(AboutActivity.class.getName());

        // After login, row 0 shows the user and opens the account screen, and row 1 opens
        // GeneralActivity.
        Screens.login(settings);
        assertEquals("nurse01", Screens.value(list, 0));
        Screens.forget();
        Screens.row(list, 0).performClick();
        Screens.started(AccountActivity.class.getName());
        Screens.row(list, 1).performClick();
        Screens.started(GeneralActivity.class.getName());

        Screens.row(list, 5).performClick();
        confirm("是否将设备重新启动？");
        // The reboot row starts the permission app by action, with OPER_TYPE 2 and only
        // FLAG_ACTIVITY_NEW_TASK set.
        Intent reboot = Screens.started("com.norlanix.yarwardpermission.SystemOperationUI");
        assertEquals(2, reboot.getByteExtra("OPER_TYPE", (byte) 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, reboot.getFlags());

        Context app = RuntimeEnvironment.getApplication();
        // countList must hold data first, so its clearing by the reset can be seen.
        assertTrue(app.getSharedPreferences("countList", 0).getAll().size() > 0);
        // Reset empties appData and countList, then starts the other permission action, also with
        // OPER_TYPE 2.
        Screens.row(list, 6).performClick();
        confirm("是否将设备恢复出厂设置？");
        assertEquals(0, app.getSharedPreferences("appData", 0).getAll().size());
        assertEquals(0, app.getSharedPreferences("countList", 0).getAll().size());
        reboot = Screens.started("com.norlanix.yarwardpermission.SystemOperation");
        assertEquals(2, reboot.getByteExtra("OPER_TYPE", (byte) 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, reboot.getFlags());
    }

    private static void confirm(String message) {
        // The dialog is the latest one shown, and its message is checked before the positive
        // button is clicked.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
    }
}
