/*
 * Checks GeneralActivity, which is reached from Settings row 1 once a user is logged in: its five
 * value labels, how each label changes after a round trip to its own SettingActivity2 or
 * SettingActivity3 screen, and the idle lock that follows one of those values. The change helper
 * moves the GeneralActivity controller through pause, stop, restart and resume around each child
 * screen, so the labels are read again after a return, as on a real back stack. The idle-lock part
 * ages the static last-touch time and then waits for the permission app's intent. tearDown stops
 * the server that AppHarness started.
 */
package com.norlanix.yanglaoscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.application.YangLaoApplication;
import com.norlanix.yanglaoscreen.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

/** A18: the general settings from Settings row 1, each value changed on its screen, and the idle lock that reads general2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class GeneralActivityTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** IntentUtils' start-and-finish leaves the screen it started from. */
    @Test
    public void intentAndFinishClosesTheScreen() {
        // setup() runs create, start and resume, so the screen is live when intentAndFinish is
        // called on it.
        GeneralActivity general = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        IntentUtils.getInstence().intentAndFinish(general, SettingActivity2.class);
        // The started intent is taken from this activity's own shadow queue, not the
        // application's.
        assertEquals(SettingActivity2.class.getName(), shadowOf(general).getNextStartedActivity().getComponent().getClassName());
        assertTrue(general.isFinishing());
    }

    @Test
    public void valuesSetOnTheirScreensShowAndTheIdleLockFollows() throws Exception {
        SettingActivity settings = Screens.settings();
        Screens.login(settings);
        // Login and Main's start leave intents in the queue; clearing them stops open below from
        // matching an earlier intent.
        Screens.forget();
        Screens.row(settings.findViewById(R.id.recycle_setting), 1).performClick();
        ActivityController<GeneralActivity> general = Screens.open(GeneralActivity.class);
        // A fresh preferences file gives these defaults: off, off, 8 seconds, on, 3 times.
        assertEquals("关 关 8s 开 3次", values(general.get()));

        // Rows 1 and 2 both open SettingActivity2, and a click on its rel2 switches the value on.
        change(general, R.id.rel1, SettingActivity2.class, a -> a.findViewById(R.id.rel2).performClick());
        change(general, R.id.rel2, SettingActivity2.class, a -> a.findViewById(R.id.rel2).performClick());
        // One LEFT takes the seconds from 8 to 7, and btn confirms and closes the screen.
        change(general, R.id.rel3, SettingActivity3.class, a -> {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            a.findViewById(R.id.btn).performClick();
        });
        // rel1 switches row 4 off on SettingActivity2, and on SettingActivity3 it switches the
        // count off, so its label reads 关 instead of a count.
        change(general, R.id.rel4, SettingActivity2.class, a -> a.findViewById(R.id.rel1).performClick());
        change(general, R.id.rel5, SettingActivity3.class, a -> a.findViewById(R.id.rel1).performClick());
        // Each change above is traced here: 关→开 twice, 8s→7s, 开→关, and 3次→关.
        assertEquals("开 开 7s 关 关", values(general.get()));

        // Moves the last touch 301 000 ms (301 seconds) into the past, so the next idle check sees
        // a long inactivity while value2 is on.
        YangLaoApplication.mLastTouchScreenTime = System.currentTimeMillis() - 301000;
        // started polls for up to 10 seconds until the permission app's action is started with
        // OPER_TYPE 3.
        assertEquals(3, Screens.started("com.norlanix.permission.SystemOperation").getByteExtra("OPER_TYPE", (byte) 0));
    }

    /** Opens the row's screen, acts on it, and comes back to GeneralActivity when it closes. */
    private static <T extends Activity> void change(ActivityController<GeneralActivity> general, int row, Class<T> screen,
                                                    Consumer<T> act) throws InterruptedException {
        // The click only queues the intent; open finds it and launches the child screen.
        general.get().findViewById(row).performClick();
        T opened = Screens.open(screen).get();
        // GeneralActivity is paused and stopped before act, because act finishes the child, and
        // the return below must follow a stop as it would on a device.
        general.pause().stop();
        act.accept(opened);
        // Every act must close its screen, or the values would not be saved on return.
        assertEquals(true, opened.isFinishing());
        general.restart().resume();
    }

    /**
     * Joins value1 to value5 in order, with one space between labels and none at either end.
     */
    private static String values(GeneralActivity a) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.value1, R.id.value2, R.id.value3, R.id.value4, R.id.value5}) {
            out.append(out.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        }
        return out.toString();
    }
}
