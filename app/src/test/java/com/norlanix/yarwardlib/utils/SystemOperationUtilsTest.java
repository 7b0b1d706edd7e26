/*
 * Checks how SystemOperationUtils and SystemOperationUtil_Clean hand system operations to a
 * separate permission app. The first test reads back each intent Robolectric records as started
 * and checks its target class, flags and extras. The second registers a stub content provider
 * under the permission app's authority and inspects the calls it logs in a static list. Each
 * intent carries an OPER_TYPE byte, and out-of-range date or time fields throw
 * IllegalArgumentException.
 */
package com.norlanix.yarwardlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.deviceapps.Call;
import stub.deviceapps.PermissionProvider;

/** Y8 under Robolectric: reboot, time, install and OTA requests to the permission app, as intents and as provider calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemOperationUtilsTest {
    /**
     * Application built by Robolectric from the annotated config; used as the context for every
     * call and for reading back started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsThePermissionAppForEachOperation() {
        // With true the request goes to the SystemOperationUI activity with only
        // FLAG_ACTIVITY_NEW_TASK; the time request below passes false and targets SystemOperation
        // with no animation.
        SystemOperationUtils.doReboot(app, true);
        Intent reboot = shadowOf(app).getNextStartedActivity();
        assertEquals("com.norlanix.yarwardpermission.SystemOperationUI", reboot.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, reboot.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, reboot.getFlags());
        assertEquals((byte) 0x02, reboot.getByteExtra("OPER_TYPE", (byte) 0));

        SystemOperationUtils.setSysDateTime(app, false, 2025, 4, 10, 8, 30, 0);
        Intent time = shadowOf(app).getNextStartedActivity();
        assertEquals("com.norlanix.yarwardpermission.SystemOperation", time.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK, time.getFlags());
        // OPER_TYPE values seen here: 0x01 time, 0x02 reboot, 0x03 install, 0x10 OTA.
        assertEquals((byte) 0x01, time.getByteExtra("OPER_TYPE", (byte) 0));
        assertEquals(2025, time.getIntExtra("year", 0));
        assertEquals(30, time.getIntExtra("minute", 0));

        SystemOperationUtils.slientInstallApk(app, true, "/sdcard/Update_APK/a.apk");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals((byte) 0x03, install.getByteExtra("OPER_TYPE", (byte) 0));
        assertEquals("/sdcard/Update_APK/a.apk", install.getStringExtra("APkPath"));

        SystemOperationUtils.otaupdate(app, false, "/sdcard/update.zip");
        Intent ota = shadowOf(app).getNextStartedActivity();
        assertEquals((byte) 0x10, ota.getByteExtra("OPER_TYPE", (byte) 0));
        assertEquals("/sdcard/update.zip", ota.getStringExtra("FILE_PATH"));

        // Month 13 is out of range and throws.
        assertThrows(IllegalArgumentException.class, () -> SystemOperationUtils.setSysDateTime(app, false, 2025, 13, 1, 0, 0, 0));
        // From here an intent that no installed activity resolves makes startActivity fail; the
        // permission app is not installed, so doReboot shows the toast asking for a complete
        // install instead. The earlier starts pass only because this check was still off.
        shadowOf(app).checkActivities(true);
        SystemOperationUtils.doReboot(app, false);
        assertEquals("请确保软件安装完整[yarwardpermission]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callsThePermissionAppsProviderForTimeAndInstall() {
        // CALLS is static and outlives each test, so it is emptied before the provider is set up.
        PermissionProvider.CALLS.clear();
        Robolectric.setupContentProvider(PermissionProvider.class, PermissionProvider.AUTHORITY);
        SystemOperationUtil_Clean.setSysDateTime(app, 2025, 4, 10, 8, 30, 5);
        SystemOperationUtil_Clean.intallPackage(app, "/sdcard/Update_APK/a.apk");
        // Second 61 is rejected; the count of 2 below shows it never reached the provider.
        assertThrows(IllegalArgumentException.class, () -> SystemOperationUtil_Clean.setSysDateTime(app, 2025, 4, 10, 8, 30, 61));

        assertEquals(2, PermissionProvider.CALLS.size());
        Call time = PermissionProvider.CALLS.get(0);
        assertEquals("OPT_SET_SYS_DATETIME", time.method);
        Bundle extras = time.extras;
        assertEquals(2025, extras.getInt("year"));
        // The month arrives as given, 4, with no shift to a zero-based value.
        assertEquals(4, extras.getInt("month"));
        assertEquals(10, extras.getInt("day"));
        assertEquals(8, extras.getInt("hour"));
        assertEquals(30, extras.getInt("minute"));
        assertEquals(5, extras.getInt("second"));
        assertEquals("OPT_PACKAGE_INSTALL", PermissionProvider.CALLS.get(1).method);
        assertEquals("/sdcard/Update_APK/a.apk", PermissionProvider.CALLS.get(1).extras.getString("APkPath"));
    }
}
