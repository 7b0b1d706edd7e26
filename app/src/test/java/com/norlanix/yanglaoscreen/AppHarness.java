/*
 * Static helpers that drive the whole app under Robolectric. start resets the EventBus, launches a
 * fresh platform server and installs the device-app providers and messenger service. It then
 * creates the service the Application asked to start and steps through the activities the app
 * opens, collecting intents for other components in foreign. next, back, await and idle advance
 * the main looper while polling, admin talks to the server over HTTP, and screenTexts and
 * screenshot read back what is on screen. All state is static, so installDeviceApps clears it for
 * each run.
 */
package com.norlanix.yanglaoscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.norlanix.yanglaoscreen.activity.WelcomeActivity;
import com.norlanix.yanglaoscreen.service.YangLaoService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.deviceapps.EthernetProvider;
import stub.deviceapps.PermissionProvider;
import stub.deviceapps.PlatformMessengerService;
import stub.deviceapps.PlatformProvider;
import stub.platformserver.PlatformServer;

/**
 * Runs the app as the device does: the platform-server stand-in on 127.0.0.1, the device apps' stand-ins
 * installed, the service that the Application started, then the launcher activity and each activity the
 * app starts. Intents to other programs are kept in {@link #foreign}.
 */
public final class AppHarness {
    /**
     * Robolectric qualifiers for a 1280 × 720 dp landscape mdpi screen.
     */
    public static final String SCREEN = "w1280dp-h720dp-land-mdpi";
    public static final List<Intent> foreign = new ArrayList<>();
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Only one server runs at a time: server() stops the previous one before starting another, and
     * stopServer does nothing when none is running.
     */
    private static PlatformServer server;
    /**
     * Controllers of the activities that next launched, keyed by activity, so back can drive their
     * lifecycle; activities built elsewhere, such as WelcomeActivity in start, are not in it.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    private AppHarness() {
    }

    /** A fresh platform server on its data file; the previous one stops. */
    public static PlatformServer server() throws Exception {
        stopServer();
        // The path is resolved against the working directory of the test run.
        server = PlatformServer.start(new File("../stubs/platform-server/data.json"));
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void installDeviceApps() {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the app's manifest providers at its start (utilcodex's runs Utils.init on the main
        // thread); Robolectric does not
        Robolectric.setupContentProvider(UtilsFileProvider.class);
        // Resets the static state of each provider and service so that one test's calls and data
        // do not show up in the next.
        PlatformProvider.reset();
        PlatformMessengerService.reset();
        PermissionProvider.CALLS.clear();
        EthernetProvider.reset();
        foreign.clear();
        controllers.clear();
        Robolectric.setupContentProvider(PlatformProvider.class, PlatformProvider.AUTHORITY);
        Robolectric.setupContentProvider(PermissionProvider.class, PermissionProvider.AUTHORITY);
        Robolectric.setupContentProvider(EthernetProvider.class, EthernetProvider.AUTHORITY);
        PlatformMessengerService platform = Robolectric.setupService(PlatformMessengerService.class);
        // From here on, any bindService to that component is answered with the binder of the
        // instance built just above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(PlatformMessengerService.COMPONENT), PlatformMessengerService.COMPONENT,
                platform.onBind(null));
    }

    /** The start: the server, the device apps, YangLaoService as the Application started it, WelcomeActivity, then Main. */
    public static Activity start() throws Exception {
        freshEventBus();
        server();
        installDeviceApps();
        // This is the service intent queued when the Application was created; the service is
        // started only after the providers exist, so its first calls reach them.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Flags 0 and startId 1, as for a first start.
        Robolectric.buildService(YangLaoService.class, service).create().startCommand(0, 1);
        idle();
        // setup runs WelcomeActivity through create, start and resume; next then waits up to 10 s
        // for it to open MainActivity.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return next(MainActivity.class, 10000);
    }

    /** Earlier tests' activities stay registered on EventBus's static default bus and would answer this test's events. */
    public static void freshEventBus() throws ReflectiveOperationException {
        // Clearing the cached default makes EventBus.getDefault build a new bus, so the old
        // registrations can no longer be reached.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Waits for the app to start an activity of the given class, and launches it from its intent. */
    public static <T extends Activity> T next(Class<T> cls, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            // Each poll removes one intent from the started-activity queue, so an intent that is
            // not for cls is kept in foreign rather than lost.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(50);
                continue;
            }
            ComponentName c = intent.getComponent();
            // Matched by class name only; an intent without a component, such as an implicit one,
            // goes to foreign.
            if (c != null && c.getClassName().equals(cls.getName())) {
                // Intents queued after the match are drained into foreign too, so the next call
                // starts from an empty queue.
                for (Intent other; (other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    foreign.add(other);
                }
                ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
                controllers.put(controller.get(), controller);
                return controller.get();
            }
            foreign.add(intent);
        }
        throw new AssertionError("the app started no " + cls.getSimpleName());
    }

    /** The activity is on top again after the ones it started have finished (it went through pause and stop under them). */
    public static void back(Activity activity) {
        // Works only for an activity returned by next; any other has no controller, get returns
        // null, and this line fails.
        controllers.get(activity).pause().stop().restart().resume();
        idle();
    }

    /** Runs the main looper until the condition holds (answers from other threads come back on it). */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // 10 s limit; the condition is checked after each idle, so callbacks posted from other
        // threads have run first.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** An admin request to the platform-server stand-in (raise or cancel alarms, change data, read its state). */
    public static JsonObject admin(String method, String path, String json) throws IOException {
        // A null json sends no body, as GET requires.
        RequestBody body = json == null ? null : RequestBody.create(MediaType.get("application/json"), json);
        Request request = new Request.Builder().url("http://127.0.0.1:8803" + path).method(method, body).build();
        try (Response response = HTTP.newCall(request).execute()) {
            JsonObject out = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Fails the test, with the whole reply as the message, when the status field is not
            // 200; a reply that is not a JSON object throws.
            assertEquals(out.toString(), 200, out.get("status").getAsInt());
            return out;
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees on the activity's screen, one a line. */
    public static String screenTexts(Activity activity) {
        return screenTexts(activity.getWindow().getDecorView());
    }

    /** The texts shown in a view and its children, one a line. */
    public static String screenTexts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // isShown is false for a view when it or any ancestor is not visible, so hidden subtrees
        // are skipped whole.
        if (!v.isShown()) {
            return;
        }
        // Texts come depth-first in child order, and empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG (Robolectric's native graphics). */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
