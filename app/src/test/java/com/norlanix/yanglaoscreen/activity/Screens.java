/*
 * Shared steps for the settings tests in this package. settings starts the app and opens Settings
 * from Main's tile 4. forget, started and open work on the application's queue of started intents:
 * started removes intents as it scans them, so forget before an action makes later lookups see
 * only new intents. waitFor polls a condition while running the main looper, and login goes from
 * Settings row 0 through LoginActivity with a fixed account.
 */
package com.norlanix.yanglaoscreen.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Steps of the settings jobs shared by their tests: the way in from Main, rows, started intents, login. */
final class Screens {
    /**
     * Holds only static steps and is never instantiated.
     */
    private Screens() {
    }

    /** The app's start, then Main's tile 4. */
    static SettingActivity settings() throws Exception {
        Activity main = AppHarness.start();
        // Tile 4 opens Settings, which must start within 5000 ms.
        main.findViewById(R.id.rel_4).performClick();
        return AppHarness.next(SettingActivity.class, 5000);
    }

    /** Drops the activity intents started so far. */
    static void forget() {
        // The body is empty: each call in the condition removes one intent until the queue is
        // empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Waits for the app to start the activity of the class name or action (others, such as Main's own upgrade check, are passed over). */
    static Intent started(String className) throws InterruptedException {
        // A one-element array lets the lambda hand the matching intent back.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Intents scanned past are removed for good, so a later call cannot find them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Matches an action for implicit intents, or the component's class name when a
                // component is set; && binds before ||.
                if (className.equals(i.getAction()) || i.getComponent() != null && i.getComponent().getClassName().equals(className)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, className);
        return found[0];
    }

    /** Launches the activity the app just started. */
    static <T extends Activity> ActivityController<T> open(Class<T> cls) throws InterruptedException {
        // The activity is built with the found intent, so its extras reach the screen.
        return Robolectric.buildActivity(cls, started(cls.getName())).setup();
    }

    static View row(RecyclerView list, int position) {
        // Running the looper first lets the list lay out its rows before the holder lookup.
        AppHarness.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String value(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.value)).getText().toString();
    }

    static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        // Checks every 50 ms for up to 10 seconds, running the looper between checks, and fails
        // with "no " and the name.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what);
            }
            AppHarness.idle();
        }
    }

    /** Settings row 0 (logged out) → Login with nurse01/123456; back on Settings row 0 shows the user. */
    static void login(SettingActivity settings) throws InterruptedException {
        RecyclerView list = settings.findViewById(R.id.recycle_setting);
        // Clears older intents so open matches the login screen this click starts.
        forget();
        row(list, 0).performClick();
        LoginActivity login = open(LoginActivity.class).get();
        ((TextView) login.findViewById(R.id.edit_name)).setText("nurse01");
        ((TextView) login.findViewById(R.id.edit_pass)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing(), "login");
    }
}
