/*
 * Test host that simulates a new app process. start empties the library singletons' static state
 * by reflection, optionally runs PlatformServer from its data file, repeats the host's init calls
 * and binds RabbitMqService in Robolectric. registered seeds SP as a finished registration would,
 * and next turns the library's startActivity calls into launched activities. until pumps the main
 * looper for async results, and stop tears everything down. Call start first and stop after each
 * test, as ManagerConfigTest does.
 */
package com.norlanix.commonlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norlanix.commonlib.common.LoginInfoConfig;
import com.norlanix.commonlib.common.ManagerConfig;
import com.norlanix.commonlib.mq.service.RabbitMqManager;
import com.norlanix.commonlib.mq.service.RabbitMqService;
import com.norlanix.commonlib.sp.SPCommon;
import com.norlanix.commonlib.utils.CommonWaitDialogUtils;
import com.norlanix.commonlib.utils.StartActivityUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.platformserver.PlatformServer;

/**
 * The host app of these tests: the README's init calls, a main screen, and the platform-server stand-in.
 * The library's singletons are emptied first, as in a new process.
 */
public final class CommonHost {
    /**
     * Passed to the library through setDeviceVersion in start.
     */
    public static final String DEVICE_VERSION = "V3.4.710";
    /**
     * Set by start(true) and cleared by stop; null when start ran without the server.
     */
    private static PlatformServer server;

    /** The host's main screen. */
    public static class MainActivity extends Activity {
    }

    /** The activities next() launched; stop() ends them, so their presenters let go of the library's observers. */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private CommonHost() {
    }

    /** A new process: empty library state, the host's init calls and, with server, the stand-in. */
    public static void start(boolean withServer) throws Exception {
        // Three kinds of static field are reset. Non-final object fields such as lazy INSTANCE
        // holders become null, so getDefault builds a new instance. Final AtomicReference fields
        // are emptied in place, since they cannot be reassigned. A primitive isInitialized is set
        // false, and other final or primitive fields are left alone.
        for (Class<?> c : new Class<?>[]{SPCommon.class, ManagerConfig.class, RabbitMqManager.class,
                LoginInfoConfig.class, CommonWaitDialogUtils.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                } else if (f.getType() == AtomicReference.class) {
                    f.setAccessible(true);
                    ((AtomicReference<?>) f.get(null)).set(null);
                } else if (f.getName().equals("isInitialized")) {
                    f.setAccessible(true);
                    f.setBoolean(null, false);
                }
            }
        }
        if (withServer) {
            // The path is relative, so tests must run from the module directory. The server
            // answers on local port 8803, the port registered writes and serverState queries.
            server = PlatformServer.start(new File("../stubs/platform-server/data.json"));
        }
        Application app = RuntimeEnvironment.getApplication();
        // SP is initialized before the setters below, which persist through it, as
        // ManagerConfigTest's restart shows.
        SPCommon.getDefault().init(app);
        RabbitMqManager.getDefault().init(app);
        ManagerConfig.getDefault().setDeviceType("irScreen");
        ManagerConfig.getDefault().setDeviceVersion(DEVICE_VERSION);
        StartActivityUtils.getDefault().setMainActivity(MainActivity.class);
        // Robolectric performs no real binding, so the service is created here. The shadow
        // application then hands its binder to any bindService for RabbitMqService.
        RabbitMqService service = Robolectric.setupService(RabbitMqService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RabbitMqService.class),
                service.onBind(null));
    }

    /** What registration left in SP for device TD100001 of YL001. */
    public static void registered(String nextPage) {
        SPCommon sp = SPCommon.getDefault();
        // The values agree with each other: exChangeName and queueName are what RabbitMqQueueUtils
        // builds from this orgId, machineId TD100001 and type irScreen.
        sp.save("machineId", "TD100001");
        sp.save("service_ip", "127.0.0.1");
        sp.save("port_http", "8803");
        sp.save("orgId", "1389000000000000001");
        sp.save("accessToken", "token-TD100001");
        sp.save("nextPage", nextPage);
        sp.save("rabbitmqIp", "127.0.0.1");
        sp.save("rabbitmqPort", "5672");
        sp.save("rabbitmqUserName", "guest");
        sp.save("rabbitmqPassword", "guest");
        sp.save("exChangeName", "exchange.1389000000000000001");
        sp.save("queueName", "queue.1389000000000000001.irScreen.TD100001");
    }

    public static void stop() {
        for (ActivityController<?> c : launched) {
            // Launched activities go through pause, stop and destroy before the RabbitMq
            // connection is dropped; the server is stopped last.
            c.pause().stop().destroy();
        }
        launched.clear();
        RabbitMqManager.getDefault().disconnectServer(null);
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers come back on it). */
    public static void until(BooleanSupplier condition, String what) throws InterruptedException {
        // 10-second deadline. Each round sleeps 20 ms so background threads can progress, then
        // runs everything posted to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity the library started, launched like the system would. */
    public static <T extends Activity> T next(Class<T> cls) {
        // Robolectric records startActivity intents instead of launching them; this consumes the
        // next recorded one and fails if it targets another class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + intent);
        }
        // setup drives create, start and resume with the recorded intent.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        launched.add(c);
        return c.get();
    }

    /** The stand-in's data in memory (users, departments ...), for a case its data file lacks. */
    public static JsonObject serverData() throws Exception {
        // Returns the server's live object, so changes to it affect the running server. It needs a
        // server started by start(true).
        Field data = PlatformServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(server);
    }

    /** GET /admin/state of the stand-in. */
    public static String serverState() throws Exception {
        // A plain JDK request outside the app's HTTP code; the whole body is read as UTF-8.
        try (InputStream in = new URL("http://127.0.0.1:8803/admin/state").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
