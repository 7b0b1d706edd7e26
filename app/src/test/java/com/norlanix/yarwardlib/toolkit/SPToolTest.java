/*
 * Exercises SPTool, a singleton over the app's default SharedPreferences. The static instance is
 * first cleared to show that getInstance fails before init. A string, an int, a long, a float and
 * a boolean are then stored with put_a and put_c and read back, once through PreferenceManager
 * directly. Missing keys, remove and clear come last. The instance found before the test is saved
 * and put back afterwards.
 */
package com.norlanix.yarwardlib.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Y1 under Robolectric: each type stored by apply and by commit lands in the default preferences and reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPToolTest {
    /**
     * The field initializer runs when the test object is built, before the test, so it captures
     * whatever instance existed until then.
     */
    private final SPTool before = ReflectionHelpers.getStaticField(SPTool.class, "sInstance");

    @After
    public void restore() {
        // The test sets sInstance to null and then to a new instance, so the earlier one is
        // restored for later tests.
        ReflectionHelpers.setStaticField(SPTool.class, "sInstance", before);
    }

    @Test
    public void storesAndReadsEachType() {
        ReflectionHelpers.setStaticField(SPTool.class, "sInstance", null);
        assertThrows(IllegalStateException.class, SPTool::getInstance);
        Application app = RuntimeEnvironment.getApplication();
        SPTool sp = SPTool.init(app);
        assertSame(sp, SPTool.getInstance());

        sp.put_a("ip", "127.0.0.1");
        // put_c reports success as true; values stored with put_a are checked only by reading them
        // back.
        assertTrue(sp.put_c("port", 8803));
        sp.put_a("time", 1744245000000L);
        assertTrue(sp.put_c("ratio", 1.5f));
        sp.put_a("dhcp", true);
        assertEquals("127.0.0.1", sp.getString("ip"));
        assertEquals(8803, sp.getInt("port"));
        assertEquals(1744245000000L, sp.getLong("time"));
        assertEquals(1.5f, sp.getFloat("ratio"), 0f);
        assertTrue(sp.getBoolean("dhcp"));
        // Reading through PreferenceManager shows the values land in the default preferences file.
        assertEquals(8803, PreferenceManager.getDefaultSharedPreferences(app).getInt("port", 0));
        // Exactly the five stored keys are present, so nothing else was in the default
        // preferences.
        assertEquals(5, sp.getAll().size());

        // A missing string reads as null and a missing int as -1.
        assertNull(sp.getString("missing"));
        assertEquals(-1, sp.getInt("missing"));
        sp.remove("ip");
        assertFalse(sp.contains("ip"));
        sp.clear();
        assertTrue(sp.getAll().isEmpty());
    }
}
