/*
 * Touching the register screen's IP field opens a CommonIpDialog keypad. The test types through
 * its buttons, checking that both the field and the dialog's tv_select follow each key. btn_none
 * closes the keypad and keeps the text. The remote's centre key reopens the keypad on the current
 * text, and dialog_btn_sure closes it keeping the edit.
 */
package com.norlanix.commonlib.widget.commonEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.norlanix.commonlib.CommonHost;
import com.norlanix.commonlib.R;
import com.norlanix.commonlib.mvp.registermvp.CommonRegisterActivity;
import com.norlanix.commonlib.mvp.splashmvp.CommonSplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonIpEditTextTest {

    @After
    public void tearDown() {
        CommonHost.stop();
    }

    private static void keys(Dialog keypad, int... ids) {
        for (int id : ids) {
            keypad.findViewById(id).performClick();
        }
    }

    @Test
    public void registerIpFieldTypesThroughTheKeypad() throws Exception {
        CommonHost.start(false);
        Robolectric.buildActivity(CommonSplashActivity.class).setup();
        CommonRegisterActivity register = CommonHost.next(CommonRegisterActivity.class);
        EditText ip = register.findViewById(R.id.edit_ip);

        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to open the keypad; no ACTION_UP is sent.
        ip.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Dialog keypad = ShadowDialog.getLatestDialog();
        assertTrue(keypad instanceof CommonIpDialog && keypad.isShowing());
        keys(keypad, R.id.btn_1, R.id.btn_2, R.id.btn_7, R.id.btn_q, R.id.btn_dian, R.id.btn_0, R.id.btn_dian,
                R.id.btn_0, R.id.btn_m, R.id.btn_dian, R.id.btn_9, R.id.btn_clean, R.id.btn_1);
        assertEquals("127.0.0.1", ip.getText().toString());
        assertEquals("127.0.0.1", ((TextView) keypad.findViewById(R.id.tv_select)).getText().toString());
        keys(keypad, R.id.btn_none);
        assertFalse(keypad.isShowing());

        // the remote's centre key opens it again on what the field holds
        ip.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        keypad = ShadowDialog.getLatestDialog();
        assertEquals("127.0.0.1", ((TextView) keypad.findViewById(R.id.tv_select)).getText().toString());
        keys(keypad, R.id.btn_clean, R.id.btn_2, R.id.dialog_btn_sure);
        assertFalse(keypad.isShowing());
        assertEquals("127.0.0.2", ip.getText().toString());
    }
}
