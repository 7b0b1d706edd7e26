/*
 * Drives the app's version check end to end through AppHarness and asserts which screen follows.
 * The check runs either from Main's delayed call or from a click on Settings row 2, and each run
 * queries the harness server. Tests change the server's answer through the admin endpoint before
 * they click, so that call must come first. The last test binds its own loopback socket, points
 * the stored web port at it, and reads the raw request line instead of serving a reply.
 */
package com.norlanix.yanglaoscreen.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.activity.SettingActivity;
import com.norlanix.yanglaoscreen.activity.UpgradeActivity;
import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** A11: the version check 5 s after Main starts and from Settings row 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class UpgradeCheckTest {
    @After
    public void tearDown() {
        // Runs after every test, failing ones included, so a server started by one test never
        // answers the next.
        AppHarness.stopServer();
    }

    @Test
    public void mainsCheckOpensTheNewerVersionAndBackClosesIt() throws Exception {
        AppHarness.start();
        // The 10 s wait leaves room for Main's delayed check, which no click triggers here.
        UpgradeActivity upgrade = AppHarness.next(UpgradeActivity.class, 10000);
        String texts = AppHarness.screenTexts(upgrade);
        assertTrue(texts, texts.contains("发现新版本: 3.4.710"));
        assertTrue(texts, texts.contains("1.优化床垫数据刷新"));
        // With the default answer the img view is shown. The forced case below expects it GONE and
        // Back to be ignored.
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.img).getVisibility());
        pressBack(upgrade);
        // isFinishing turns true once finish() has been called; pressBack idles the looper first,
        // so the key handling has already run.
        assertTrue(upgrade.isFinishing());
    }

    /** The same version as the app's (69) opens nothing, neither from Main nor from row 2; updateType 1 is forced. */
    @Test
    public void sameVersionOpensNothingAndUpdateType1KeepsBack() throws Exception {
        Activity main = AppHarness.start();
        // The 7 s window is measured from Main's start, so it covers Main's own delayed check as
        // well as the row 2 click.
        long mainStarted = System.currentTimeMillis();
        // Answering with the app's own version before any check runs means both the Main check and
        // the row 2 check see it.
        AppHarness.admin("POST", "/admin/version", "{\"versionNum\":69}");
        main.findViewById(R.id.rel_4).performClick();
        SettingActivity settings = AppHarness.next(SettingActivity.class, 5000);
        clickRow2(settings);
        // Each pass idles the looper and takes the next started-activity intent, so an
        // UpgradeActivity launch at any point in the window fails as soon as it appears.
        while (System.currentTimeMillis() < mainStarted + 7000) {
            AppHarness.idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A null intent, or a start of any other activity, passes; only UpgradeActivity fails.
            assertTrue(String.valueOf(started), started == null || !started.getComponent().getClassName().equals(UpgradeActivity.class.getName()));
            Thread.sleep(100);
        }
        assertTrue(AppHarness.screenTexts(settings).contains("已经是最新版本"));

        // Version 70 is one above the app's 69, so the next row 2 check finds it newer; updateType
        // 1 makes the upgrade forced.
        AppHarness.admin("POST", "/admin/version", "{\"versionNum\":70,\"updateType\":1}");
        clickRow2(settings);
        UpgradeActivity upgrade = AppHarness.next(UpgradeActivity.class, 5000);
        assertTrue(AppHarness.screenTexts(upgrade).contains("发现新版本: 3.4.710"));
        assertEquals(View.GONE, upgrade.findViewById(R.id.img).getVisibility());
        pressBack(upgrade);
        // In the forced case Back leaves the screen open.
        assertFalse(upgrade.isFinishing());
    }

    /** A server port changed after the start (as a new registration does) takes the next check there. */
    @Test
    public void checkFollowsAChangedServerPort() throws Exception {
        AppHarness.start().findViewById(R.id.rel_4).performClick();
        SettingActivity settings = AppHarness.next(SettingActivity.class, 5000);
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // request; try-with-resources closes the socket even when an assertion fails.
        try (ServerSocket moved = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Only the port changes, and only after Settings is already open, so the check has to
            // read the stored address at click time for the request to land here.
            A10ConfigManger.getServerConfigReposity().setServerWebPort(String.valueOf(moved.getLocalPort()));
            clickRow2(settings);
            // accept throws SocketTimeoutException after 5 s, so a missing request fails the test
            // instead of hanging it.
            moved.setSoTimeout(5000);
            try (Socket request = moved.accept()) {
                // Only the request line is read and no response is written; the socket closes when
                // the try block ends.
                String line = new BufferedReader(new InputStreamReader(request.getInputStream())).readLine();
                // The trailing space after the device id marks the end of the URL, so any extra
                // query parameter fails the match.
                assertTrue(line, line.startsWith("GET /pims/app-pi/version/check/1?deviceId=TD100001 "));
            }
        }
    }

    /**
     * Idles first so the RecyclerView has laid out and bound its rows; an unbound position returns
     * a null holder and the click below would throw.
     */
    private static void clickRow2(SettingActivity settings) {
        AppHarness.idle();
        RecyclerView list = settings.findViewById(R.id.recycle_setting);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        row.itemView.performClick();
    }

    private static void pressBack(Activity activity) {
        // Sends both halves of a key press, because Activity acts on Back when the key is
        // released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHarness.idle();
    }
}
