/*
 * Locks or wakes the screen by starting an Activity in a separate package, using an explicit
 * component and a byte OPER_TYPE extra: 0x03 for lock and 0x04 for wake. If that Activity cannot
 * be started, the exception is logged and nothing else happens.
 */
package com.norlanix.yanglaoscreen.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    private PermissionUtil() {
        // Throwing here also blocks creation through reflection, which keeps the class
        // static-only.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 立即锁屏
     * @param context
     */
    public static void lockNow(Context context) {
        Intent lockNowIntent = getLockNowIntent(context);
        try {
            context.startActivity(lockNowIntent);
        } catch (Exception e) {
            Log.e(TAG, "未安装权限管理程序");
        }
    }

    /**
     * 立即唤醒
     * @param context
     */
    public static void wakeUpNow(Context context) {
        Intent wakeUpIntent = getWakeUpIntent(context);
        try {
            context.startActivity(wakeUpIntent);
        } catch (Exception e) {
            Log.e(TAG, "未安装权限管理程序");
        }
    }

    /**
     * 获取立即锁屏的意图。
     *
     * @param context
     * @return
     */
    private static Intent getLockNowIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(getComponentName());
        intent.putExtra("OPER_TYPE", (byte) 0x03);
        // Starting an Activity from a non-Activity context, such as a Service or the application
        // context, needs FLAG_ACTIVITY_NEW_TASK; an Activity context starts the target in its own
        // task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 获取立即唤醒的意图。
     * @param context
     * @return
     */
    private static Intent getWakeUpIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(getComponentName());
        intent.putExtra("OPER_TYPE", (byte) 0x04);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static ComponentName getComponentName() {
        return new ComponentName("com.norlanix.permission", "com.norlanix.permission.SystemOperation");
    }
}
