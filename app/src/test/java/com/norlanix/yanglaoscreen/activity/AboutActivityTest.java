/*
 * Walks from Settings row 4 to About, checks the model and version text, then opens the
 * engineering dialog with a timed series of clicks. Typing uses only D-pad keys on the on-screen
 * keyboard. The dialog must reject the passcode until a target button is chosen and must reject a
 * wrong code. The right code with a target then launches either the launcher or the system
 * settings. Screens.forget clears earlier launches so that started finds the new one.
 */
package com.norlanix.yanglaoscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.keyboardlib.SignKeyBoard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** A19: About shows the model and version; 20 quick clicks open the engineering dialog; passcode on the keyboard → Launcher3 or system settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class AboutActivityTest {
    private static final String PASSCODE = "3585668"; // FrequentlyOnClicker.PWD, plain in the code

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void engineeringModeOpensLauncher3OrSystemSettingsOnTheRightPasscode() throws Exception {
        SettingActivity settings = Screens.settings();
        // Row 4 of the settings list leads to About.
        Screens.row(settings.findViewById(R.id.recycle_setting), 4).performClick();
        AboutActivity about = Screens.open(AboutActivity.class).get();
        String texts = AppHarness.screenTexts(about);
        assertTrue(texts, texts.contains(Build.MODEL) && texts.contains("V3.4.709"));

        Dialog dialog = engineeringDialog(about);
        // The latest toast is the countdown shown during the clicks.
        assertEquals("还有5步进入工程模式", ShadowToast.getTextOfLatestToast());
        SignKeyBoard kb = keyboard(dialog);
        // The passcode field uses the numeric keyboard layout.
        assertEquals(R.xml.keyboard_number, kb.xml());
        type(dialog, kb, PASSCODE);
        dialog.findViewById(R.id.bt_positive).performClick();
        // The right passcode is still rejected while no target button has been pressed.
        assertEquals("口令错误", warning(dialog)); // no target chosen yet
        dialog.findViewById(R.id.btn_launcher).performClick();
        // The deletes clear the typed field, then a lone 1 is a wrong code.
        type(dialog, kb, "\b\b\b\b\b\b\b1");
        dialog.findViewById(R.id.bt_positive).performClick();
        assertEquals("口令错误", warning(dialog));
        assertTrue(dialog.isShowing());
        // One delete removes the 1, then the passcode is typed again after it.
        type(dialog, kb, "\b" + PASSCODE);
        // Earlier launch records are dropped so the check below looks only at the launch from this
        // click.
        Screens.forget();
        dialog.findViewById(R.id.bt_positive).performClick();
        AppHarness.idle();
        assertFalse(dialog.isShowing());
        assertEquals("com.android.launcher3", Screens.started("com.android.launcher3.Launcher").getComponent().getPackageName());

        // The dialog is opened again from the start, since the first one closed on success.
        dialog = engineeringDialog(about);
        kb = keyboard(dialog);
        type(dialog, kb, PASSCODE);
        dialog.findViewById(R.id.btn_sysSetting).performClick();
        dialog.findViewById(R.id.bt_positive).performClick();
        AppHarness.idle();
        Screens.started(Settings.ACTION_SETTINGS);
    }

    /** After a pause, one tap starts the count and 20 quick taps on the list open the dialog. */
    private static Dialog engineeringDialog(AboutActivity about) {
        View list = about.findViewById(R.id.recycle_account);
        // Advancing 2 s first separates this series from earlier clicks, so the count starts anew.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // There are 21 clicks and the dialog must be absent before each one. It may therefore
        // appear only after the 21st: one click starts the count and 20 more open it.
        for (int i = 0; i < 21; i++) {
            assertNull(about.getFragmentManager().findFragmentByTag("targetChooseDialog"));
            list.performClick();
            // 300 ms between clicks keeps every click within the quick series.
            ShadowSystemClock.advanceBy(Duration.ofMillis(300));
            AppHarness.idle();
        }
        return ((DialogFragment) about.getFragmentManager().findFragmentByTag("targetChooseDialog")).getDialog();
    }

    /** A tap on the passcode field shows the on-screen keyboard. */
    private static SignKeyBoard keyboard(Dialog dialog) {
        // Clicking the field brings up the keyboard view that the typing helper drives.
        dialog.findViewById(R.id.txt_content).performClick();
        AppHarness.idle();
        return dialog.findViewById(R.id.keyboard_view);
    }

    /** Types on the on-screen keyboard with the D-pad: LEFT/RIGHT to the key, CENTER to press it ('\b' is 删除). */
    private static void type(Dialog dialog, SignKeyBoard kb, String keys) {
        List<Keyboard.Key> all = kb.getKeyboard().getKeys();
        for (char c : keys.toCharArray()) {
            // Finds the index of the key whose first code is the character, with '\b' matched to
            // KEYCODE_DELETE; a character with no key runs past the list and throws.
            int target = 0;
            while (all.get(target).codes[0] != (c == '\b' ? Keyboard.KEYCODE_DELETE : c)) {
                target++;
            }
            // Steps one key at a time toward the target, comparing it with the last key index. The
            // bound n fails the test if the highlight stops moving, instead of looping forever.
            for (int n = 0; kb.getLastKeyIndex() != target; n++) {
                assertTrue("the keyboard does not follow the D-pad", n < all.size());
                press(dialog, kb.getLastKeyIndex() < target ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
            }
            // CENTER presses the highlighted key.
            press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        }
    }

    private static void press(Dialog dialog, int keyCode) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Reads the dialog's warning line, where a rejected passcode is reported.
     */
    private static String warning(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_warning)).getText().toString();
    }
}
