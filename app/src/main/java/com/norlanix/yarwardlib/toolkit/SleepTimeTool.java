/*
 * Reads and writes the screen-off timeout in Settings.System through one shared instance. Each
 * builder call swaps in the given context, so both methods use the latest caller's context;
 * failures of either settings call are wrapped in LibCommonException.
 */
package com.norlanix.yarwardlib.toolkit;

import android.content.Context;
import android.provider.Settings;

import com.norlanix.yarwardlib.LibCommonException;

/**
 * <pre>
 *     desc  : 设置自动休眠时间
 * </pre>
 */

public class SleepTimeTool {

    private static volatile SleepTimeTool sleepTimeTool;
    private Context mContext;

    /**
     * 构造方法
     *
     * @param context Context对象
     */
    private SleepTimeTool(Context context) {
        this.mContext = context;
    }

    /**
     * 构造本对象
     *
     * @param context Context对象
     * @return 本对象
     */
    public static SleepTimeTool builder(Context context) {
        // Double-checked locking creates the instance once; both else branches only replace
        // mContext, inside or outside the lock.
        if (sleepTimeTool == null) {
            synchronized (SleepTimeTool.class) {
                if (sleepTimeTool == null) {
                    sleepTimeTool = new SleepTimeTool(context);
                } else {
                    sleepTimeTool.mContext = context;
                }
            }
        } else {
            sleepTimeTool.mContext = context;
        }
        return sleepTimeTool;
    }

    /**
     * 查询设备当前设置的自动休眠时间
     *
     * @return 当前自动休眠时间设置，单位 毫秒
     * @throws LibCommonException 异常信息
     */
    public int getScreenOffTime() throws LibCommonException {
        try {
            // Throws SettingNotFoundException if the setting is absent, which the catch wraps.
            return Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            throw new LibCommonException("获取系统光属性异常", e);
        }
    }

    /**
     * 设置设备的自动休眠时间
     *
     * @param screenOffTime 需要设置的自动休眠时间
     */
    public void setScreenOffTime(int screenOffTime) throws LibCommonException {
        try {
            // The value is written as given, with no range check; e.g. 30000 sets a 30-second
            // timeout.
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTime);
        } catch (Exception e) {
            throw new LibCommonException("设置系统属性异常", e);
        }
    }
}
