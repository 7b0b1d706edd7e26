/*
 * Switches the debuggable flag on the application info and re-initialises DebugUtils after each
 * change. Lines logged under the tag "DebugUtils" are then counted, and only the message sent
 * while the APK was debuggable appears. init(null) turns APP_DEBUG off and logs a message starting
 * with "when getting".
 */
package com.norlanix.yarwardlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Y12 under Robolectric: debug messages are logged only for a debuggable APK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugUtilsTest {
    @Test
    public void logsOnlyWhenTheApkIsDebuggable() {
        Application app = RuntimeEnvironment.getApplication();
        // init reads the flag when it is called, so each change needs another init before
        // echoDebugMsg.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        DebugUtils.init(app);
        DebugUtils.echoDebugMsg("goLauncher3");
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        DebugUtils.init(app);
        DebugUtils.echoDebugMsg("goSystemSetting");
        assertEquals(1, ShadowLog.getLogsForTag("DebugUtils").size());
        assertEquals("goLauncher3", ShadowLog.getLogsForTag("DebugUtils").get(0).msg);

        // It starts as true, so the assert shows that init(null) is what turned it off.
        DebugUtils.APP_DEBUG = true;
        DebugUtils.init(null);
        assertFalse(DebugUtils.APP_DEBUG);
        // The error line comes second, after the single "goLauncher3" entry.
        assertTrue(ShadowLog.getLogsForTag("DebugUtils").get(1).msg.startsWith("when getting"));
    }
}
