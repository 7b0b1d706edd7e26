/*
 * Checks that AlarmManagerUtils.init schedules one RTC_WAKEUP alarm at the next occurrence of an
 * HH:mm time. It also checks that firing the upgrade alarm reaches an exec of su, that a second
 * init with the same action replaces the alarm, and that cancelAlarm removes it. The default time
 * zone is set to Shanghai before each test and restored afterwards, because hhmm and assertNear
 * both compute times in that zone.
 */
package com.norlanix.commonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import com.norlanix.commonlib.broadcast.onoffdevice.AlarmConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** C10: daily alarms for AlarmBoradCast (declared in the manifest) through AlarmManager. */
@RunWith(RobolectricTestRunner.class)
public class AlarmManagerUtilsTest {
    private static final ZoneId SHANGHAI = ZoneId.of("Asia/Shanghai");
    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // the devices run on China time: no daylight saving, so "the next HH:mm" is exact
        TimeZone.setDefault(TimeZone.getTimeZone(SHANGHAI));
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void upgradeAlarmFiresAtTheTimeAndRebootsUntilCancelled() throws Exception {
        // For example, if it is now 10:15:40, at is 10:17:40, hhmm gives "10:17", and the alarm is
        // expected at 10:17:00.
        LocalDateTime at = LocalDateTime.now(SHANGHAI).plusMinutes(2);
        AlarmManagerUtils.getDefault().init(app, hhmm(at), AlarmConstant.App_UpGrade, 7);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Seconds and nanos are zeroed because an HH:mm time has only minute precision.
        assertNear(at.withSecond(0).withNano(0), alarm.getTriggerAtMs());

        // the alarm goes off: the receiver's RootUtils asks su for a reboot; the security manager
        // notes the command and stops it, so nothing is run here
        List<String> commands = new ArrayList<>();
        // checkPermission allows everything else, so installing the manager and the rest of the
        // test run normally; only exec is recorded and refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExec(String cmd) {
                commands.add(cmd);
                throw new SecurityException("not run under test: " + cmd);
            }
        });
        try {
            // Sends the alarm's PendingIntent; idling the main looper then delivers it to the
            // receiver.
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            // RootUtils only catches the IOException of a missing su
        } finally {
            // Removed in finally so later tests never run under this manager.
            System.setSecurityManager(null);
        }
        // Exactly one exec is expected, of "su".
        assertEquals("[su]", commands.toString());

        AlarmManagerUtils.getDefault().cancelAlarm(AlarmConstant.App_UpGrade);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** A time already past today goes to tomorrow; init again with the same action moves the one alarm. */
    @Test
    public void passedTimeGoesToTomorrowAndInitAgainReplaces() {
        // For example, at 00:01 this is 23:59 yesterday; adding one day gives 23:59 today, which
        // is the next time "23:59" occurs.
        LocalDateTime passed = LocalDateTime.now(SHANGHAI).minusMinutes(2);
        AlarmManagerUtils.getDefault().init(app, hhmm(passed), AlarmConstant.End_Time, 8);
        assertNear(passed.withSecond(0).withNano(0).plusDays(1), alarms.peekNextScheduledAlarm().getTriggerAtMs());

        LocalDateTime later = LocalDateTime.now(SHANGHAI).plusHours(3);
        AlarmManagerUtils.getDefault().init(app, hhmm(later), AlarmConstant.End_Time, 8);
        // A second init with End_Time moves the existing alarm instead of adding another one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertNear(later.withSecond(0).withNano(0), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        AlarmManagerUtils.getDefault().cancelAlarm(AlarmConstant.End_Time);
    }

    private static String hhmm(LocalDateTime time) {
        return time.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private static void assertNear(LocalDateTime expected, long triggerAtMs) {
        long want = expected.atZone(SHANGHAI).toInstant().toEpochMilli();
        // The 2000 ms tolerance absorbs the time between reading now and calling init.
        assertTrue("alarm at " + triggerAtMs + ", wanted " + want, Math.abs(triggerAtMs - want) < 2000);
    }
}
