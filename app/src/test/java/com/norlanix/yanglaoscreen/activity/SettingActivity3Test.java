/*
 * Drives SettingActivity3 directly for two settings chosen by the "type" extra: the seconds
 * setting and the count setting. Key presses change the shown number within fixed bounds and store
 * it in SharedPreferencesUtil. A click on rel1 switches the count setting off, and a later key
 * change switches it back on.
 */
package com.norlanix.yanglaoscreen.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SettingActivity3's rules: seconds stay within 3-10, the count within 1-5, and a key change turns the setting back on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class SettingActivity3Test {
    @Test
    public void valuesStayWithinTheirBoundsAndAKeyChangeClearsOff() {
        SettingActivity3 seconds = open("general3_time");
        // From the default of 8, three RIGHT presses would reach 11, but the value stops at 10s.
        assertEquals("10s", press(seconds, KeyEvent.KEYCODE_DPAD_RIGHT, 3));
        // Eight LEFT presses from 10 would reach 2, but the value stops at 3s, and 3 is what is
        // stored.
        assertEquals("3s", press(seconds, KeyEvent.KEYCODE_DPAD_LEFT, 8));
        assertEquals(3, SharedPreferencesUtil.getData("general3_time", 8));

        SettingActivity3 count = open("general5");
        // rel1 switches the count off by storing "1" under general5_OFF.
        count.findViewById(R.id.rel1).performClick();
        assertEquals("1", SharedPreferencesUtil.getData("general5_OFF", "0"));
        // A fresh screen starts from the stored state; three RIGHT presses from the default of 3
        // would reach 6 but stop at 5, and the key change stores "0" under general5_OFF.
        count = open("general5");
        assertEquals("5次", press(count, KeyEvent.KEYCODE_DPAD_RIGHT, 3));
        assertEquals("0", SharedPreferencesUtil.getData("general5_OFF", "0"));
        // Five LEFT presses from 5 would reach 0, but the count stops at 1.
        assertEquals("1次", press(count, KeyEvent.KEYCODE_DPAD_LEFT, 5));
        assertEquals(1, SharedPreferencesUtil.getData("general5", 3));
    }

    private static SettingActivity3 open(String type) {
        // The "type" extra names the preference key the screen edits.
        return Robolectric.buildActivity(SettingActivity3.class, new Intent().putExtra("type", type)).setup().get();
    }

    private static String press(SettingActivity3 a, int keyCode, int times) {
        // Only ACTION_DOWN is sent; the result is read from the num label.
        for (int i = 0; i < times; i++) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
        return ((TextView) a.findViewById(R.id.num)).getText().toString();
    }
}
