/*
 * Runs the toolkit classes against Robolectric's settings, power, audio and input method services.
 * The brightness tool cannot be built until brightness settings exist. System brightness is
 * clamped to 0..255 and forces manual mode, and window brightness takes either a 0..255 int or a
 * fraction. Sleep time goes to SCREEN_OFF_TIMEOUT, and a null context makes both of its calls
 * fail. The remaining tests cover wake lock acquire and release, volume clamping to a stream's
 * range, and closing the soft keyboard.
 */
package com.norlanix.yarwardlib.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norlanix.yarwardlib.LibCommonException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowPowerManager;

/** Y11 under Robolectric: brightness, sleep time, wake lock, volume and keyboard tools. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolkitTest {
    /**
     * Each test instance takes the application of its own Robolectric environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setsTheScreenBrightness() throws Exception {
        ContentResolver settings = app.getContentResolver();
        // Brightness settings have not been written yet, so building the tool fails with this
        // message.
        assertEquals("无法获取亮度配置", assertThrows(LibCommonException.class, () -> ScreenBrightnessTool.builder(app)).getMessage());
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        ScreenBrightnessTool tool = ScreenBrightnessTool.builder(app);
        assertTrue(tool.isSysAutomaticMode());

        // 300 is above 255 and is stored as 255. Setting a value also switched the mode from
        // automatic to manual, as the next assert checks.
        tool.setSystemBrightness(300);
        assertEquals(255, tool.getSystemBrightness());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
        // A negative value is stored as 0.
        tool.setSystemBrightness(-5);
        assertEquals(0, tool.getSystemBrightness());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An int is read on a 0..255 scale: 51 / 255 = 0.2 becomes the window's screenBrightness.
        tool.setActivityBrightness(activity, 51);
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // A float is taken as a fraction and capped at 1.
        tool.setActivityBrightness(activity, 1.5f);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void setsAndReadsTheSleepTime() throws Exception {
        SleepTimeTool.builder(app).setScreenOffTime(300000);
        // A second builder reads back 300000, so the value lives in the system settings, not in
        // the tool instance.
        assertEquals(300000, SleepTimeTool.builder(app).getScreenOffTime());
        assertEquals(300000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        // The cast picks the Context overload. Building with null succeeds, but getting and
        // setting then fail with their own messages.
        SleepTimeTool broken = SleepTimeTool.builder((Context) null);
        assertEquals("获取系统光属性异常", assertThrows(LibCommonException.class, broken::getScreenOffTime).getMessage());
        assertEquals("设置系统属性异常", assertThrows(LibCommonException.class, () -> broken.setScreenOffTime(1000)).getMessage());
    }

    @Test
    public void holdsAndReleasesTheWakeLock() {
        ScreenWakeLock lock = new ScreenWakeLock(app);
        // wakeUpAndUnlock acquires a lock tagged "yhscreenlock" once and no longer holds it when
        // it returns.
        lock.wakeUpAndUnlock();
        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        assertFalse(wake.isHeld());
        assertEquals(1, shadowOf(wake).getTimesHeld());
        assertEquals("yhscreenlock", shadowOf(wake).getTag());

        // Each getWakeLock call holds a fresh lock. The second call lets go of the previous lock
        // before holding a new one.
        lock.getWakeLock();
        PowerManager.WakeLock held = ShadowPowerManager.getLatestWakeLock();
        assertTrue(held.isHeld());
        lock.getWakeLock();
        assertFalse(held.isHeld());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // releaseWakeLock lets go of the lock that is currently held.
        lock.releaseWakeLock();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void setsTheVolumeWithinTheStreamsRange() {
        VolumeTool volume = VolumeTool.build(app);
        int max = volume.getMaxVolume(AudioManager.STREAM_MUSIC);
        // max + 10 is stored as max, 3 is stored as given, and -2 is stored as 0.
        volume.setVolume(max + 10, AudioManager.STREAM_MUSIC);
        assertEquals(max, volume.getCurrentVolume(AudioManager.STREAM_MUSIC));
        volume.setVolume(3, AudioManager.STREAM_MUSIC);
        assertEquals(3, volume.getCurrentVolume(AudioManager.STREAM_MUSIC));
        volume.setVolume(-2, AudioManager.STREAM_MUSIC);
        assertEquals(0, volume.getCurrentVolume(AudioManager.STREAM_MUSIC));
    }

    /** Robolectric's input method manager never counts as active; a device's does while a field is served. */
    @Implements(InputMethodManager.class)
    public static class ShadowActiveInputMethodManager extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean isActive() {
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowActiveInputMethodManager.class)
    public void closesTheSoftKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        InputMethodManager ime = activity.getSystemService(InputMethodManager.class);
        // The keyboard is shown first so that closing it can be observed.
        ime.showSoftInput(field, 0);
        assertTrue(shadowOf(ime).isSoftInputVisible());
        // A null view leaves the keyboard visible. Only passing the field hides it.
        KeyBoardTool.build(activity).closeKeyBroad(null);
        assertTrue(shadowOf(ime).isSoftInputVisible());
        KeyBoardTool.build(activity).closeKeyBroad(field);
        assertFalse(shadowOf(ime).isSoftInputVisible());
    }
}
