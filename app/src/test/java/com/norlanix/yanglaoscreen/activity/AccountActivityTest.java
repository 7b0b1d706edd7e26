/*
 * Logs in through the login screen from Main and waits for the two open alarms the socket
 * delivers. It then walks from Settings row 0 to Account and checks the user name, display name
 * and department lines. Logout must empty the stored user name, the alarm list and the server's
 * socket list, and Main must show its logged-out text again.
 */
package com.norlanix.yanglaoscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.constant.UserConstant;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A15: logged in, Main → Settings row 0 → AccountActivity shows the user; logout ends the login and the socket. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHarness.SCREEN)
public class AccountActivityTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void accountShowsTheUserAndLogoutEndsTheLogin() throws Exception {
        Activity main = AppHarness.start();
        // The LoginActivityTest helper types the credentials on the real login screen opened from
        // Main.
        LoginActivityTest.login(main, "nurse01", "123456");
        // the socket opened and the open alarms of the user's departments came in
        AppHarness.await("the account screen", () -> UserConstant.getAlarmCallList().size() == 2);
        LoginActivityTest.click(main.findViewById(R.id.rel_4));
        SettingActivity setting = AppHarness.next(SettingActivity.class, 5000);
        RecyclerView rows = setting.findViewById(R.id.recycle_setting);
        // Position 0 of the settings list is the account row.
        LoginActivityTest.click(rows.findViewHolderForAdapterPosition(0).itemView);
        AccountActivity account = AppHarness.next(AccountActivity.class, 5000);
        String texts = AppHarness.screenTexts(account);
        // Each label is followed by its value on the next line, in screen order, so the block must
        // appear as one run.
        assertTrue(texts, texts.contains("用户名\nnurse01\n姓名\n李护士\n部门\n一病区\n"));

        LoginActivityTest.click(account.findViewById(R.id.loginOut_button));
        assertTrue(account.isFinishing());
        // Logout clears the stored user name back to the empty default.
        assertEquals("", SharedPreferencesUtil.getData("userName", ""));
        assertEquals(0, UserConstant.getAlarmCallList().size());
        // sockets() reads "[]" once the server holds no open socket, which shows the close reached
        // the server.
        AppHarness.await("the account screen", () -> LoginActivityTest.sockets().equals("[]"));
        // Back returns to Main, which has to show the logged-out label again.
        AppHarness.back(main);
        assertTrue(AppHarness.screenTexts(main), AppHarness.screenTexts(main).contains("未登录"));
    }
}
