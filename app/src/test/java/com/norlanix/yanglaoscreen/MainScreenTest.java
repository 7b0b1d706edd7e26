/*
 * Drives the main screen end to end. Each test may seed a logged-in user in shared preferences,
 * then starts the app with AppHarness, changes server state through AppHarness.admin, and polls
 * with AppHarness.await until the screen or the stored alarm list catches up. The alarm list from
 * UserConstant.getAlarmCallList, read through ids(), is the shared state most tests compare.
 * started() drains the activities the app launched so each test can count them. The EventBus is
 * replaced before each test, and the socket and server are closed after it, so no subscriber or
 * connection carries over.
 */
package com.norlanix.yanglaoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norlanix.yanglaoscreen.activity.AlarmActivity;
import com.norlanix.yanglaoscreen.activity.BedActivity;
import com.norlanix.yanglaoscreen.activity.LoginActivity;
import com.norlanix.yanglaoscreen.activity.SettingActivity;
import com.norlanix.yanglaoscreen.application.YangLaoApplication;
import com.norlanix.yanglaoscreen.bean.Alarm;
import com.norlanix.yanglaoscreen.bean.MsgContent;
import com.norlanix.yanglaoscreen.constant.UserConstant;
import com.norlanix.yanglaoscreen.event.NetCallAlarmList;
import com.norlanix.yanglaoscreen.event.TimeEvent;
import com.norlanix.yanglaoscreen.utils.DeptUtils;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;
import com.norlanix.yanglaoscreen.websocket.YhWebSocketHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import stub.deviceapps.Call;
import stub.deviceapps.PermissionProvider;

/** A3-A10: the main screen from the app's start, against the platform-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHarness.SCREEN)
public class MainScreenTest {
    /**
     * logIn, raise and the close request all send this org id, so it has to be the org the server
     * knows.
     */
    private static final String ORG = "1389000000000000001";
    private static final OkHttpClient HTTP = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        // A fresh EventBus drops subscribers registered by activities of an earlier test, which
        // would otherwise also react to posted events such as NetCallAlarmList.
        AppHarness.freshEventBus();
    }

    @After
    public void tearDown() {
        // The socket is closed before the server stops, so the helper does not keep a connection
        // open into the next test.
        YhWebSocketHelper.getInstance().closeConnect();
        AppHarness.stopServer();
    }

    /** A3: the stored user's name, the org name and logo that GET orgimage answers; tile 2 then opens Bed. */
    @Test
    public void loggedInHeaderShowsUserAndOrg() throws Exception {
        // Preferences are seeded before start so the main screen reads a logged-in user while it
        // is created.
        logIn();
        Activity main = AppHarness.start();
        TextView org = main.findViewById(R.id.wenzi);
        ImageView logo = main.findViewById(R.id.logo);
        // The logo is checked by drawing it and reading its centre pixel. centre returns 0 until
        // layout gives the view a width, so the wait also covers an image that arrives after the
        // request completes.
        AppHarness.await("org name and logo", () -> org.getText().toString().equals("康宁养老院") && centre(logo) == 0xff1e6ec8);
        assertEquals("nurse01", ((TextView) main.findViewById(R.id.text_username)).getText().toString());
        // With a user stored, tile 2 opens the bed screen; without one, as in
        // tilesKeysAndNetworkIcon, it opens login.
        click(main, R.id.rel_2);
        assertEquals(1, started(BedActivity.class.getName()).size());
    }

    /** A4: tiles 2 and 4 open Login and Settings, 1 and 3 toast, BACK stays; a connectivity broadcast moves the icon. */
    @Test
    public void tilesKeysAndNetworkIcon() throws Exception {
        Activity main = AppHarness.start();
        // No logIn here, so there is no stored user and tile 2 goes to the login screen.
        click(main, R.id.rel_2);
        assertEquals(1, started(LoginActivity.class.getName()).size());
        click(main, R.id.rel_4);
        assertEquals(1, started(SettingActivity.class.getName()).size());
        click(main, R.id.rel_1);
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        // The toast record is reset so the next assertion proves that tile 3 showed its own toast,
        // not the one tile 1 left behind.
        ShadowToast.reset();
        click(main, R.id.rel_3);
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        // BACK on the main screen must be consumed: the activity must not start finishing.
        press(main, KeyEvent.KEYCODE_BACK);
        assertFalse(main.isFinishing());

        ImageView wifi = main.findViewById(R.id.wifi);
        // The shadow's active network is swapped and the connectivity broadcast is sent by hand,
        // because Robolectric delivers no real network changes.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED));
        assertEquals(R.mipmap.wifi, shadowOf(wifi.getDrawable()).getCreatedFromResId());
        // A null active network means no connection and must switch the icon to no_line.
        network(null);
        assertEquals(R.drawable.no_line, shadowOf(wifi.getDrawable()).getCreatedFromResId());
    }

    /** A5: an alarm and a call raised on the server arrive over the socket, are counted and spoken; cancel and close remove them. */
    @Test
    public void alarmsAndCallsArriveOverTheSocket() throws Exception {
        logIn();
        // The frequency checks below expect every announcement to be spoken twice while general5
        // is 2.
        SharedPreferencesUtil.putData("general5", 2);
        Activity main = AppHarness.start();
        // Connecting starts the sync; the two alarms the server already holds, 100001 and 100002,
        // must arrive when the socket opens.
        YhWebSocketHelper.getInstance().connect();
        AppHarness.await("the open alarms synced when the socket opened", () -> ids().equals(Arrays.asList("100001", "100002")));

        // raise returns the server's id for the alarm, which is the alarmId that ids() reports for
        // alarmRemind entries.
        String alarm = raise("alarmRemind", "心率报警", "1区05床 心率过快");
        AppHarness.await("the alarm", () -> ids().contains(alarm));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_alarm).getVisibility());
        // The badge reads 3: the two synced entries plus the new alarm.
        assertEquals("3", badge(main));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The spoken text is the alarm name directly followed by its content, with no separator.
        assertEquals(2, Collections.frequency(tts.getSpokenTextList(), "心率报警1区05床 心率过快"));

        // Marking the screen non-interactive sends the incoming call through the wake path, which
        // shows up below as a SystemOperation launch.
        shadowOf((PowerManager) main.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        String call = raise("call", "呼叫", "1区03床 呼叫护士");
        AppHarness.await("the call, after waking the screen", () -> ids().contains(call) && badge(main).equals("4"));
        Intent wake = started("com.norlanix.permission.SystemOperation").get(0);
        // The wake request carries OPER_TYPE 4, while the idle lock in A8 carries 3.
        assertEquals(4, wake.getByteExtra("OPER_TYPE", (byte) 0));
        assertEquals(2, Collections.frequency(tts.getSpokenTextList(), "呼叫1区03床 呼叫护士"));

        // Cancelling on the server must send a frame that removes the call by its id.
        AppHarness.admin("POST", "/admin/cancel", "{\"id\":\"" + call + "\"}");
        AppHarness.await("the cancel frame", () -> !ids().contains(call));
        // The close goes through the same path and body a client sends, with alarmTerminal pc. The
        // app learns of it only from the alarmClose frame, after which the list and badge fall
        // back to the two synced entries.
        AppHarness.admin("DELETE", "/pims/app-pi/device/alarm/close",
                "{\"alarmIds\":\"" + alarm + "\",\"orgId\":\"" + ORG + "\",\"alarmTerminal\":\"pc\"}");
        AppHarness.await("the alarmClose frame", () -> ids().equals(Arrays.asList("100001", "100002")) && badge(main).equals("2"));
    }

    /** The dept ids that A5's socket path and A6's request carry: short ids too, each with a trailing comma. */
    @Test
    public void deptIdsOfShortIds() {
        // Ids are stored as a JSON array string. Even one-character ids must each be kept and
        // given a trailing comma, so ["1","2"] gives "1,2,".
        SharedPreferencesUtil.putData("deptIds", "[\"1\",\"2\"]");
        assertEquals("1,2,", DeptUtils.getDeptIds());
    }

    /** A6: a stored list shows at once (999+ over 999), and NetCallAlarmList rebuilds it from GET remind/rt. */
    @Test
    public void openAlarmSyncRebuildsTheList() throws Exception {
        logIn();
        List<Alarm> stale = new ArrayList<>();
        // The ids run from 90 to 9999, giving 1000 entries, which is more than 999, so the badge
        // must be capped as 999+.
        for (int i = 0; i < 1000; i++) {
            stale.add(alarm("alarmRemind", "9" + i));
        }
        // The list is stored under alarmnum before start, so the screen shows it at once without
        // waiting for the server.
        SharedPreferencesUtil.putListData("alarmnum", stale);
        Activity main = AppHarness.start();
        assertEquals("999+", badge(main));

        // NetCallAlarmList asks the server again, and its answer replaces all 1000 stale entries
        // with the server's two.
        EventBus.getDefault().post(new NetCallAlarmList());
        AppHarness.await("the server's list", () -> ids().equals(Arrays.asList("100001", "100002")) && badge(main).equals("2"));
        List<Alarm> list = UserConstant.getAlarmCallList();
        // The server's order is kept: the alarm 100001 first, then the call 100002.
        assertEquals("alarmRemind", list.get(0).getMsgType());
        assertEquals("离床报警", list.get(0).getMsgContent().getAlarmName());
        assertEquals("call", list.get(1).getMsgType());
        assertEquals("1区05床 呼叫护士", list.get(1).getMsgContent().getContent());
    }

    /** A7: MENU opens the alarm screen, DOWN browses, CENTER closes the alarms on the server; MENU with none toasts. */
    @Test
    public void menuOpensAlarmsAndCenterClosesThemOnTheServer() throws Exception {
        logIn();
        Activity main = AppHarness.start();
        // A third alarm is raised and a sync is posted, so the list holds 100001, 100002 and the
        // new id.
        String second = raise("alarmRemind", "跌倒报警", "1区02床 疑似跌倒");
        EventBus.getDefault().post(new NetCallAlarmList());
        AppHarness.await("the open alarms", () -> ids().size() == 3);

        press(main, KeyEvent.KEYCODE_MENU);
        // next waits up to 2000 ms for the AlarmActivity that MENU launches.
        AlarmActivity screen = AppHarness.next(AlarmActivity.class, 2000);
        TextView content = screen.findViewById(R.id.content);
        assertEquals("离床报警2区04床 离床超时", content.getText().toString());
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN goes from 100001 straight to the raised alarm and skips the call 100002. After
        // CENTER only the call is left, so this screen browses and closes alarms only.
        assertEquals("跌倒报警1区02床 疑似跌倒", content.getText().toString());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        AppHarness.await("the close", screen::isFinishing);
        // /admin/state lists what the server recorded as closed, and both alarm ids must be there.
        JsonElement closed = AppHarness.admin("GET", "/admin/state", null).getAsJsonObject("data").get("closed");
        assertTrue(closed.toString(), closed.toString().contains("\"id\":\"100001\"") && closed.toString().contains("\"id\":\"" + second + "\""));
        assertEquals(Collections.singletonList("100002"), ids());

        // With only the call left, MENU must show a toast instead of opening the alarm screen.
        press(main, KeyEvent.KEYCODE_MENU);
        assertEquals("暂无报警", ShadowToast.getTextOfLatestToast());
        // started drains every launch, so an empty result means MENU started no AlarmActivity.
        assertTrue(started(AlarmActivity.class.getName()).isEmpty());
    }

    /** A7's error path: with the server unreachable, CENTER keeps the alarm screen and the alarms. */
    @Test
    public void closeFailureKeepsTheAlarms() throws Exception {
        logIn();
        Activity main = AppHarness.start();
        EventBus.getDefault().post(new NetCallAlarmList());
        AppHarness.await("the open alarms", () -> ids().size() == 2);
        press(main, KeyEvent.KEYCODE_MENU);
        AlarmActivity screen = AppHarness.next(AlarmActivity.class, 2000);
        // The server is stopped only after the alarm screen has opened with the list loaded, so
        // only the close request fails.
        AppHarness.stopServer();
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        // The wait ends once the latest dialog is dismissed; the screen must then still be open
        // and the list untouched.
        AppHarness.await("the failed request", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(Arrays.asList("100001", "100002"), ids());
    }

    /** A8: more than 300 s without input locks the screen through the permission app only when general2 is "0". */
    @Test
    public void idleTimerLocksTheScreenOnlyWhenSwitchedOn() throws Exception {
        AppHarness.start();
        // The last touch is set 310 s back, past the 300 s limit, so only general2 decides whether
        // the lock fires.
        YangLaoApplication.mLastTouchScreenTime = System.currentTimeMillis() - 310_000;
        // With general2 set to "1", the screen must stay unlocked even past the limit.
        SharedPreferencesUtil.putData("general2", "1");
        tick();
        assertTrue(started("com.norlanix.permission.SystemOperation").isEmpty());
        SharedPreferencesUtil.putData("general2", "0");
        tick();
        List<Intent> lock = started("com.norlanix.permission.SystemOperation");
        assertFalse(lock.isEmpty());
        // The lock request carries OPER_TYPE 3.
        assertEquals(3, lock.get(0).getByteExtra("OPER_TYPE", (byte) 0));
    }

    /** A9: the SNTP answer of the loopback NTP server goes to the permission app's provider; TimeEvent asks again. */
    @Test
    public void clockIsSetFromTheNtpServer() throws Exception {
        AppHarness.start();
        // Waits until the app hands OPT_SET_SYS_DATETIME to the permission provider.
        Call set = awaitCall("OPT_SET_SYS_DATETIME");
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime handed = LocalDateTime.of(set.extras.getInt("year"), set.extras.getInt("month"), set.extras.getInt("day"),
                set.extras.getInt("hour"), set.extras.getInt("minute"), set.extras.getInt("second"));
        // The handed time must lie within 30 s of the test's own clock in either direction,
        // because the difference is taken with abs.
        assertTrue(handed + " vs " + now, Duration.between(handed, now).abs().getSeconds() < 30);

        // CALLS is cleared so the next awaitCall passes only on a new call triggered by TimeEvent.
        PermissionProvider.CALLS.clear();
        EventBus.getDefault().post(new TimeEvent());
        awaitCall("OPT_SET_SYS_DATETIME");
    }

    /** A10: WelcomeActivity reports the installed version, and the server stores it for the device. */
    @Test
    public void startReportsTheVersionToTheServer() throws Exception {
        AppHarness.start();
        // The server is polled until its first device, TD100001, holds the version. An IOException
        // from the admin call fails the test at once instead of being retried.
        AppHarness.await("deviceVersion V3.4.709", () -> {
            try {
                JsonObject device = AppHarness.admin("GET", "/admin/state", null).getAsJsonObject("data").getAsJsonArray("devices").get(0).getAsJsonObject();
                return device.get("deviceId").getAsString().equals("TD100001") && device.get("deviceVersion").getAsString().equals("V3.4.709");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    /** The user as LoginActivity stores it after a login of nurse01 (all three wards of YL001). */
    static void logIn() {
        // The stored dept ids, one per ward, use the JSON array string form that DeptUtils reads.
        SharedPreferencesUtil.putData("orgId", ORG);
        SharedPreferencesUtil.putData("userId", "1389000000100001");
        SharedPreferencesUtil.putData("userName", "nurse01");
        SharedPreferencesUtil.putData("empName", "李护士");
        SharedPreferencesUtil.putData("deptIds", "[\"1389000000000001001\",\"1389000000000001002\",\"1389000000000001003\"]");
    }

    private static Call awaitCall(String method) throws InterruptedException {
        // Waits for a call of that method and returns the first one; calls of other methods are
        // ignored.
        AppHarness.await(method, () -> PermissionProvider.CALLS.stream().anyMatch(c -> c.method.equals(method)));
        return PermissionProvider.CALLS.stream().filter(c -> c.method.equals(method)).findFirst().get();
    }

    /** Lets the idle timer of the Application tick (once a second) on the main looper. */
    private static void tick() throws InterruptedException {
        // The loop spans 1.5 s of wall-clock time, so at least one one-second tick falls inside
        // it. The looper is idled every 50 ms to run what the timer posted.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            AppHarness.idle();
            Thread.sleep(50);
        }
        // A last idle runs anything posted during the final sleep.
        AppHarness.idle();
    }

    /** The activities started since the last look whose class is className; the others go to AppHarness.foreign. */
    private static List<Intent> started(String className) {
        // Idling first lets pending clicks and events start their activities before the queue is
        // read.
        AppHarness.idle();
        List<Intent> found = new ArrayList<>();
        // Every started intent is consumed. Those whose component class matches go to the result;
        // the rest, including intents with no component, go to AppHarness.foreign. A later call
        // therefore sees only newer launches.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            (i.getComponent() != null && i.getComponent().getClassName().equals(className) ? found : AppHarness.foreign).add(i);
        }
        return found;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The idle lets the click's effects run before the caller asserts.
        AppHarness.idle();
    }

    private static void press(Activity activity, int keyCode) {
        // Both the down and the up event are sent, so a handler on either one sees a full press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        AppHarness.idle();
    }

    /**
     * Replaces the shadow's active network with info (null means no connection) and broadcasts
     * CONNECTIVITY_ACTION so the app re-reads it.
     */
    private static void network(NetworkInfo info) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHarness.idle();
    }

    private static String badge(Activity main) {
        return ((TextView) main.findViewById(R.id.text_alarm)).getText().toString();
    }

    private static int centre(View view) {
        // Returns 0 while the view has no width, which matches no opaque colour, so await keeps
        // polling until layout.
        if (view.getWidth() == 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Integer halving picks the centre pixel; a view 101 wide is sampled at column 50.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The ids of SP alarmnum in order: alarmId for alarms, id for calls. */
    private static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (Alarm a : UserConstant.getAlarmCallList()) {
            // Calls carry their id in id and alarms in alarmId; any msgType other than "call" is
            // read as an alarm.
            ids.add(a.getMsgType().equals("call") ? a.getMsgContent().getId() : a.getMsgContent().getAlarmId());
        }
        return ids;
    }

    /**
     * Builds a minimal stored entry with only type, alarmId and isClosed set, enough for the badge
     * count.
     */
    private static Alarm alarm(String type, String id) {
        MsgContent content = new MsgContent();
        content.setAlarmId(id);
        content.setIsClosed(1);
        Alarm alarm = new Alarm();
        alarm.setMsgType(type);
        alarm.setMsgContent(content);
        return alarm;
    }

    /** Raises an alarm or call on the server (ward 一病区 of YL001) and returns its id. */
    private static String raise(String type, String name, String content) throws IOException {
        // deptId is the first ward, one of the wards logIn stores for the user.
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("orgId", ORG);
        a.addProperty("deptId", "1389000000000001001");
        a.addProperty("name", name);
        a.addProperty("content", content);
        // The admin answer nests the new id under data.alarm.id.
        return AppHarness.admin("POST", "/admin/alarm", a.toString()).getAsJsonObject("data").getAsJsonObject("alarm").get("id").getAsString();
    }

}
