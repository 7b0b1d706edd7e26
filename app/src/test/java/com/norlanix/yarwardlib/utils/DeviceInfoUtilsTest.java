/*
 * Sets Build fields through ShadowBuild and checks that DeviceInfoUtils reports them, and that
 * getAllInfo joins them in a fixed order. The sysfs-backed reads return fixed messages because
 * those files are absent. The second test shows that the asynchronous variants answer a callback
 * on a thread other than the caller's, and that a null callback is accepted.
 */
package com.norlanix.yarwardlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Y9 (device facts from Build and the ICU sysfs files) and Y5's ThreadPoolUtil (their asynchronous reads), under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoUtilsTest {
    @Test
    public void readsTheDeviceFacts() {
        ShadowBuild.setModel("YH-A10");
        ShadowBuild.setVersionRelease("9");
        assertEquals("YH-A10", DeviceInfoUtils.getModelNumber());
        assertEquals("9", DeviceInfoUtils.getAndroidVersion());
        // DISPLAY is not set here, so it is compared with whatever Build holds.
        assertEquals(Build.DISPLAY, DeviceInfoUtils.getBuilderNumber());
        String all = DeviceInfoUtils.getAllInfo();
        // The text is passed as the message, so a failure prints the whole string.
        assertTrue(all, all.startsWith("Product: " + Build.PRODUCT + ", CPU_ABI: "));
        assertTrue(all, all.contains(", MODEL: YH-A10, SDK: " + Build.VERSION.SDK + ", VERSION.RELEASE: 9, "));
        // No ICU board here: its sysfs files are missing.
        assertEquals("无硬件版本信息", DeviceInfoUtils.getHardwareVersion());
        assertEquals("无触摸屏版本信息", DeviceInfoUtils.getTpVersion());
        assertEquals("无机型信息", DeviceInfoUtils.getModel());
    }

    @Test
    public void asyncReadsAnswerFromTheLimitedExecutor() throws Exception {
        // Callbacks arrive on executor threads, hence the concurrent map. It is keyed by the
        // answer, so three different fallback texts give three entries.
        Map<String, Thread> answers = new ConcurrentHashMap<>();
        // One count for each non-null callback.
        CountDownLatch done = new CountDownLatch(3);
        DeviceInfoUtils.SysInfoCallback callback = version -> {
            answers.put(version, Thread.currentThread());
            done.countDown();
        };
        DeviceInfoUtils.asyncGetHardwareVesrsion(callback);
        DeviceInfoUtils.asyncGetTpVersion(callback);
        DeviceInfoUtils.asyncGetModel(callback);
        // A null callback is accepted without throwing and is not counted.
        DeviceInfoUtils.asyncGetModel(null);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(3, answers.size());
        // A thread other than the test's shows the answer was delivered asynchronously.
        assertNotSame(Thread.currentThread(), answers.get("无机型信息"));
        assertNotSame(Thread.currentThread(), answers.get("无硬件版本信息"));
    }
}
