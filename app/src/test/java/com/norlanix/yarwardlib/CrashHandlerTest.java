/*
 * Installs CrashHandler, throws from a new thread that does not catch, and checks where the
 * exception goes. With a callback it reaches the callback and then the handler that was in place
 * before init. Without a callback it becomes a toast carrying the message. restore puts back the
 * original default handler.
 */
package com.norlanix.yarwardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Y6 under Robolectric: an exception no thread catches goes to the callback, or without one to a toast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    /**
     * Captured when the instance is created, before any test changes it.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void catchesAnUncaughtException() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // Installed before init so that CrashHandler finds it as the previous handler; handedOn
        // records what is passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        CrashHandler.getInstance().init(app, crashes::add);
        IllegalStateException crash = new IllegalStateException("读取床位失败");
        // join returns only after the thread has died, and the uncaught handler runs on that
        // thread first, so no wait is needed.
        crashIn(crash);
        assertEquals(1, crashes.size());
        assertSame(crash, crashes.get(0));
        assertSame(crash, handedOn.get(0)); // the handler in place before init still ends the process

        // A second init with a null callback replaces the first one.
        CrashHandler.getInstance().init(app, null);
        crashIn(new IllegalStateException("连接断开"));
        long end = System.currentTimeMillis() + 5000;
        // The toast is polled for up to 5 s instead of being asserted at once.
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The message appears in brackets after a fixed prefix.
        assertEquals("程序异常，请重启!\n[连接断开]", ShadowToast.getTextOfLatestToast());
    }

    private static void crashIn(RuntimeException e) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw e;
        });
        thread.start();
        thread.join();
    }
}
