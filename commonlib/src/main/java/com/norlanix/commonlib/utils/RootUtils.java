/*
 * Runs reboot as root through su.
 */
package com.norlanix.commonlib.utils;

import android.util.Log;

import java.io.IOException;

/**
 * 需要 root 权限的系统操作
 */
public class RootUtils {

    private static final String TAG = "RootUtils";

    /**
     * 重启设备
     */
    public static void reboot() {
        try {
            // Returns once su starts. Its exit code is never checked; only a failure to start it
            // is logged.
            Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot"});
        } catch (IOException e) {
            Log.e(TAG, "重启失败", e);
        }
    }
}
