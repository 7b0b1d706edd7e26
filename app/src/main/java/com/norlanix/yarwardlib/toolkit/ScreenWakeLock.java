/*
 * Wakes the screen through PowerManager wake locks tagged yhscreenlock. wakeUpAndUnlock acquires a
 * wake-up lock and releases it at once, while getWakeLock keeps one in wakeLock_hold until
 * releaseWakeLock. Both entry methods first release a held wakeLock_hold, so an older lock is
 * never left held.
 */
package com.norlanix.yarwardlib.toolkit;

import android.content.Context;
import android.os.PowerManager;

public class ScreenWakeLock {

    private Context context;

    private PowerManager.WakeLock wakeLock;
    private final String tag = "yhscreenlock";

    private PowerManager.WakeLock wakeLock_hold;

    public ScreenWakeLock(Context context) {
        this.context = context;
    }

    public void wakeUpAndUnlock() {
        if (wakeLock_hold != null && wakeLock_hold.isHeld()) {
            wakeLock_hold.release();
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);
        wakeLock.acquire();
        // Released right after acquire, so only the wake-up caused by ACQUIRE_CAUSES_WAKEUP
        // remains and the screen can turn off on its normal timeout.
        wakeLock.release();
    }

    public void getWakeLock() {
        if (wakeLock_hold != null && wakeLock_hold.isHeld()) {
            wakeLock_hold.release();
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock_hold = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);
        wakeLock_hold.acquire();
    }

    public void releaseWakeLock() {
        if (wakeLock_hold != null && wakeLock_hold.isHeld()) {
            wakeLock_hold.release();
            wakeLock_hold = null;
        }
    }
}
