/*
 * Starts the app through AppHarness and checks two things: that the org id has reached the A10
 * config, and that the first launch recorded in AppHarness.foreign targets the other package. It
 * then captures the main screen's visible texts and a PNG for inspection. tearDown stops the
 * server after every test.
 */
package com.norlanix.yanglaoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A1, and the README's start: Application, YangLaoService, WelcomeActivity, then MainActivity; prints the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHarness.SCREEN)
public class AppStartTest {
    @After
    public void tearDown() {
        // @After runs even when an assertion failed, so the server is stopped whatever the test's
        // outcome.
        AppHarness.stopServer();
    }

    @Test
    public void startReachesMainWithTheRegistrationHandedOver() throws Exception {
        Activity main = AppHarness.start();
        // The org id must already be stored when start returns, which shows the registration was
        // handed over during the start chain.
        assertEquals("1389000000000000001", A10ConfigManger.a10SharedPrefTool.getOrgid());
        // AppHarness.foreign keeps launches aimed outside the app's own activity classes, and its
        // first entry must belong to that package.
        assertEquals("com.norlanix.yarwardplatform", AppHarness.foreign.get(0).getComponent().getPackageName());
        String texts = AppHarness.screenTexts(main);
        File png = new File("target/main-screen.png");
        AppHarness.screenshot(main, png);
        // The texts and picture path are printed before the last assertion, so they appear in the
        // output even when that check fails.
        System.out.println("== MainActivity shows ==\n" + texts + "== picture: " + png.getAbsolutePath());
        // Passing the texts as the message shows the whole screen content when the expected label
        // is missing.
        assertTrue(texts, texts.contains("未登录"));
    }
}
