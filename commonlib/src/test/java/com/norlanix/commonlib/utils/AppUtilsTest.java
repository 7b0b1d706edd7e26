/*
 * Checks what AppUtils reads from the display and how it clamps volume and brightness. It also
 * checks that CommonToast ignores empty text, that CommonWaitDialogUtils keeps one non-cancelable
 * dialog, and that ExecutorUtils runs work off the main thread. A register screen is built
 * directly to supply an Activity where a call needs one.
 */
package com.norlanix.commonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.Surface;

import com.norlanix.commonlib.CommonHost;
import com.norlanix.commonlib.mvp.registermvp.CommonRegisterActivity;
import com.norlanix.commonlib.widget.CommonProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppUtilsTest {

    @After
    public void tearDown() {
        CommonHost.stop();
    }

    /** What registration reports of the device (its params), and the volume and brightness limits. */
    @Test
    public void deviceValuesAndLimits() throws Exception {
        CommonHost.start(false);
        Application app = RuntimeEnvironment.getApplication();
        CommonRegisterActivity screen = Robolectric.buildActivity(CommonRegisterActivity.class).setup().get();
        // The 1280 by 720 screen is reported as "720*1280".
        assertEquals("720*1280", AppUtils.getWindowdDisplay(app));
        shadowOf(screen.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        // ROTATION_270 is reported in degrees as 270.
        assertEquals(270, AppUtils.getDisplayRotation(screen));

        AppUtils.setVolume(app, 20);
        // Per these assertions, 20 is clamped down to 15 and 0 is raised to 1.
        assertEquals(15, AppUtils.getVolume(app));
        AppUtils.setVolume(app, 0);
        assertEquals(1, AppUtils.getVolume(app));
        AppUtils.saveScreenBrightness(300, app);
        // Brightness is clamped the same way: 300 becomes 255 and -5 becomes 1.
        assertEquals(255, AppUtils.getScreenBrightness(app));
        AppUtils.saveScreenBrightness(-5, app);
        assertEquals(1, AppUtils.getScreenBrightness(app));
    }

    /** The toast, the wait dialog the screens show during requests, and the background pool. */
    @Test
    public void toastWaitDialogAndExecutor() throws Exception {
        CommonHost.start(false);
        CommonRegisterActivity screen = Robolectric.buildActivity(CommonRegisterActivity.class).setup().get();
        CommonToast.getDefault().init(screen);
        CommonToast.getDefault().setToast("");
        // Empty text shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        CommonToast.getDefault().setToast("注册成功");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        CommonWaitDialogUtils.getDefault().show(screen);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof CommonProgressDialog && CommonWaitDialogUtils.getDefault().isShow());
        // Back does not cancel the wait dialog, so it stays shown until dismiss is called.
        wait.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not cancelable", CommonWaitDialogUtils.getDefault().isShow());
        // a second request while the first still loads: one dialog, gone with the dismiss
        CommonWaitDialogUtils.getDefault().show(screen);
        CommonWaitDialogUtils.getDefault().dismiss();
        assertFalse(CommonWaitDialogUtils.getDefault().isShow());
        assertFalse(wait.isShowing());

        CountDownLatch ran = new CountDownLatch(1);
        AtomicReference<Thread> on = new AtomicReference<>();
        ExecutorUtils.getDefault().send(() -> {
            on.set(Thread.currentThread());
            ran.countDown();
        });
        // Waits up to 5 s for the task, then checks that it ran on a thread other than the main
        // looper's.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotEquals(Looper.getMainLooper().getThread(), on.get());
    }
}
