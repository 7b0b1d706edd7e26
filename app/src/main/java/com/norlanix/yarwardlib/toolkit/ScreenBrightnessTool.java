/*
 * Reads and changes the system-wide screen brightness and its automatic or manual mode through
 * Settings.System, and sets a per-window brightness for one Activity. builder reads the current
 * brightness and mode once and stores them; isSysAutomaticMode returns that stored mode, which
 * afterwards only setMode updates. setSystemBrightness uses that flag to switch to manual mode
 * before writing, and clamps to 0..255, while getSystemBrightness reads the setting afresh on each
 * call.
 */
package com.norlanix.yarwardlib.toolkit;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.norlanix.yarwardlib.LibCommonException;

/**
 * 屏幕亮度设置工具
 */
public class ScreenBrightnessTool {

    /**
     * 系统自动屏幕亮度模式
     */
    public static final int SCREEN_BRIGHTNESS_MODE_AUTOMATIC = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    /**
     * 手动调节模式
     */
    public static final int SCREEN_BRIGHTNESS_MODE_MANUAL = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
    /**
     * 最小亮度
     */
    public static final int MIN_BRIGHTNESS = 0;
    /**
     * 最大亮度
     */
    public static final int MAX_BRIGHTNESS = 255;

    private Context context;

    /**
     * 当前系统默认的亮度
     */
    private int sysBrightness;
    /**
     * 当前系统屏幕亮度模式 true/自动调节模式；false/手动调节模式
     */
    private boolean sysAutomaticMode;

    private ScreenBrightnessTool(Context context, int sysBrightness, boolean sysAutomaticMode) {
        this.context = context;
        this.sysBrightness = sysBrightness;
        this.sysAutomaticMode = sysAutomaticMode;
    }

    public static ScreenBrightnessTool builder(Context context) throws LibCommonException {
        try {
            // Both reads throw SettingNotFoundException if the setting is absent; it is caught
            // before the general Exception so it gets its own message, and any other failure falls
            // to the second catch.
            int sysBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            boolean sysAutomaticMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            return new ScreenBrightnessTool(context, sysBrightness, sysAutomaticMode);
        } catch (Settings.SettingNotFoundException snfe) {
            throw new LibCommonException("无法获取亮度配置", snfe);
        } catch (Exception e) {
            throw new LibCommonException("无法进行亮度相关操作", e);
        }
    }

    /**
     * 当前系统屏幕亮度模式 true/自动调节模式；false/手动调节模式
     * @return 指示系统屏幕亮度模式的布尔数据值
     */
    public boolean isSysAutomaticMode() {
        return sysAutomaticMode;
    }

    /**
     * 设置模式
     *
     * @param mode 亮度模式，自动或手动，其他值将被忽略
     */
    public void setMode(int mode) {
        // Any other value, e.g. 2, returns before the cached flag or the setting is touched.
        if (mode != SCREEN_BRIGHTNESS_MODE_AUTOMATIC && mode != SCREEN_BRIGHTNESS_MODE_MANUAL)
            return;
        // Updates the cached flag that setSystemBrightness checks, then writes the mode to the
        // system setting.
        sysAutomaticMode = (mode == SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * 获得当前屏幕亮度
     *
     * @return 当前系统屏幕亮度
     */
    public int getSystemBrightness() throws LibCommonException {
        try {
            // Reads the setting now rather than the value stored by builder, so changes made
            // elsewhere are seen.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            throw new LibCommonException("无法进行亮度相关操作", e);
        }
    }

    /**
     * <pre>
     * 设置当前屏幕亮度
     * <p>
     *     小于0，设置为0；大于255，设置为255
     * </p>
     * </pre>
     *
     * @param brightness 屏幕亮度 >= 0
     */
    public void setSystemBrightness(int brightness) {
        // Decided from the cached flag, so a mode changed outside this object since builder ran is
        // not seen here.
        if (this.isSysAutomaticMode()) {
            setMode(SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        // E.g. 300 is stored as 255 and -5 as 0.
        if (brightness < MIN_BRIGHTNESS) {
            brightness = MIN_BRIGHTNESS;
        }
        if (brightness > MAX_BRIGHTNESS)
            brightness = MAX_BRIGHTNESS;
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * <pre>
     *     设置当前Activity界面亮度，仅适用于当前Activity，并在当前Activity销毁后失效
     * </pre>
     *
     * @param brightness 屏幕亮度，0 ==< brightness <= 255
     */
    public void setActivityBrightness(Activity activity, int brightness) {
        // Only this Activity's window changes; the system setting is not written.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The argument is kept within 0..255; a negative one sets the window to 0.
        if (brightness < 0) {
            brightness = MIN_BRIGHTNESS;
            lp.screenBrightness = MIN_BRIGHTNESS;
            window.setAttributes(lp);
        } else {
            if (brightness > MAX_BRIGHTNESS) {
                brightness = MAX_BRIGHTNESS;
            }
            // Maps 0..255 onto the window's 0..1 scale, e.g. 128 gives about 0.502.
            lp.screenBrightness = Float.valueOf(brightness) * (1f / MAX_BRIGHTNESS);
            Log.d("-----------------", lp.screenBrightness + "");

            window.setAttributes(lp);
        }
    }

    /**
     * <pre>
     *      设置当前Activity界面亮度，仅适用于当前Activity，并在当前Activity销毁后失效
     * </pre>
     *
     * @param screenBrightness 屏幕亮度，限制在 0 到 1 之间
     */
    public void setActivityBrightness(Activity activity, float screenBrightness) {
        // E.g. 1.5 becomes 1 and -0.2 becomes 0; unlike the int overload, the value is already on
        // the window's 0..1 scale.
        if (screenBrightness < 0f) {
            screenBrightness = 0f;
        } else if (screenBrightness > 1f) {
            screenBrightness = 1f;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = screenBrightness;
        window.setAttributes(params);
    }
}
