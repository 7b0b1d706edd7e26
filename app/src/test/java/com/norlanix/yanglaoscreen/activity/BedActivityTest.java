/*
 * Opens the bed screen after a real login, with the computation scheduler replaced by a
 * TestScheduler and the io scheduler by trampoline. The refresh, the carousel and the idle check
 * therefore advance only through tick, and their requests finish within the same idle. Tests read
 * the screen through its fields (list, recycle, linBottom, textLocation) and turn drawables back
 * into resource names, so pages, arrows and icons are compared by name. tearDown resets the Rx
 * hooks so they do not carry into other test classes.
 */
package com.norlanix.yanglaoscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.application.YangLaoApplication;
import com.norlanix.yanglaoscreen.bean.Alarm;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/**
 * A16: logged in through the login screen, Main's tile 2 opens the bed screen on the stand-in's wards
 * (一病区 36 beds, 二病区 8 with every state, 三病区 none). The screen's Rx clock is a TestScheduler and its
 * requests run on the main looper, so the 3 s refresh and the carousel are steps, not waits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHarness.SCREEN)
public class BedActivityTest {
    /**
     * The clock is installed in open(), after login, so only the bed screen's timers run on it.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void tearDown() {
        AppHarness.stopServer();
        // Without this reset, later tests would keep the test clock and trampoline as their
        // schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void bedScreenFromTheStart() throws Exception {
        BedActivity bed = open();
        AppHarness.screenshot(bed, new File("target/bed-screen.png"));
        assertEquals("一病区", bed.textLocation.getText().toString());
        // With default settings a page holds 25 beds, so the 36 beds of the first ward split into
        // 25 and 11, which gives two dots.
        assertEquals(25, bed.list.size());
        assertEquals("王桂兰 1区01床 心率:80 呼吸:20 体动", card(bed, 0));
        assertEquals("●○", dots(bed));
        // The side list starts with the two open alarms stored during login.
        assertEquals(2, bed.recycle_list.getAdapter().getItemCount());

        // Bed B1001's readings change on the server, and tick(3) runs the 3 s refresh that reloads
        // them.
        AppHarness.admin("POST", "/admin/mattress", "{\"bedId\":\"B1001\",\"heartbeat\":99,\"breath\":22}");
        tick(3);
        assertEquals("王桂兰 1区01床 心率:99 呼吸:22 体动", card(bed, 0));

        // RIGHT moves to page 2, whose first card is bed 26.
        key(bed, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("杨凤英 1区26床 心率:75 呼吸:8 呼吸", card(bed, 0));
        assertEquals("○●", dots(bed));
        // After 5 s the carousel wraps from the last page back to page 1.
        tick(5);
        assertEquals("●○", dots(bed));
        // CENTER stops the carousel, so 8 s later the page has not moved.
        key(bed, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("轮播停止", ShadowToast.getTextOfLatestToast());
        tick(8);
        assertEquals("●○", dots(bed));

        // DOWN switches to the second ward, whose 8 beds fit on one page.
        key(bed, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("二病区", bed.textLocation.getText().toString());
        assertEquals(8, bed.list.size());

        // A new alarm for bed B2005 in the second ward must reach the side list as its third item.
        AppHarness.admin("POST", "/admin/alarm", "{\"type\":\"alarmRemind\",\"orgId\":\"1389000000000000001\",\"deptId\":\"1389000000000001002\","
                + "\"bedId\":\"B2005\",\"name\":\"心率报警\",\"content\":\"2区05床 心率过快\"}");
        AppHarness.await("the bed screen", () -> bed.recycle_list.getAdapter().getItemCount() == 3);
        // The extra idle lets the list lay out the new row before child 0 is read.
        AppHarness.idle();
        assertEquals("心率报警", ((TextView) bed.recycle_list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    /** Each state the adapter draws, on 一病区's first page: texts, icons and alarm chips. */
    @Test
    public void cardsDrawEachState() throws Exception {
        BedActivity bed = open();
        // Positions 0 to 11 each cover one drawn state; position 2 is checked by its icon only.
        assertEquals("王桂兰 1区01床 心率:80 呼吸:20 体动", card(bed, 0));
        assertEquals("icon_tidongbaojing_new", icon(bed, 0));
        assertEquals("李建国 1区02床 心率:- - 呼吸:- - 离床", card(bed, 1));
        assertEquals("icon_lichuang_new", icon(bed, 1));
        assertEquals("icon_lichuangbaojing_new", icon(bed, 2));
        assertEquals("刘淑芬 1区04床 心率:- - 呼吸:- - 床垫信号异常", card(bed, 3));
        assertEquals("陈德明 1区05床 心率:112 呼吸:26 心率", card(bed, 4));
        assertEquals("icon_xinlv_new", chipIcon(bed, 4));
        assertEquals("杨凤英 1区06床 心率:75 呼吸:8 呼吸", card(bed, 5));
        assertEquals("icon_huxi_new", chipIcon(bed, 5));
        assertEquals("黄志强 1区07床 心率:68 呼吸:17 尿湿", card(bed, 6));
        assertEquals("icon_niaoshi_new", chipIcon(bed, 6));
        // A card with no occupant shows only its bed number.
        assertEquals("1区08床", card(bed, 7));
        assertEquals("吴福生 1区09床 心率:66 呼吸:15 正常", card(bed, 8));
        assertEquals("徐秀英 1区10床 心率:71 呼吸:16 正常", card(bed, 9));
        assertEquals("1区12床", card(bed, 11));
        // Cards that hide their readings still hold the placeholder text in hr and br; card() does
        // not show it because it collects only visible texts.
        assertEquals("心率:- -/呼吸:- - 心率:- -/呼吸:- -", hidden(bed, 7) + " " + hidden(bed, 11));
    }

    /** Page and department ends, the arrows, the carousel at general3_time and its restart, no beds, a failed request. */
    @Test
    public void pagesDepartmentsAndTheirEnds() throws Exception {
        // general3_time 5 sets the carousel period, checked below by the page holding at 4 s and
        // moving at 5 s.
        SharedPreferencesUtil.putData("general3_time", 5);
        BedActivity bed = open();
        // On the first page of the first ward the arrows show ic_up_g and ic_down_s, and LEFT and
        // UP must change nothing.
        assertEquals("ic_up_g ic_down_s", arrows(bed));
        key(bed, KeyEvent.KEYCODE_DPAD_LEFT);
        key(bed, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("一病区 ●○", bed.textLocation.getText() + " " + dots(bed));
        key(bed, KeyEvent.KEYCODE_DPAD_RIGHT);
        // A second RIGHT on the last page stays there.
        key(bed, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("○●", dots(bed));
        // The second page holds the remaining 11 of 36 beds.
        assertEquals(11, bed.list.size());
        tick(4);
        assertEquals("○●", dots(bed));
        tick(1);
        assertEquals("●○", dots(bed));
        // The first CENTER stops the carousel and the second restarts it.
        key(bed, KeyEvent.KEYCODE_DPAD_CENTER);
        key(bed, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("轮播开始", ShadowToast.getTextOfLatestToast());
        tick(5);
        assertEquals("○●", dots(bed));

        key(bed, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("ic_up_s ic_down_s", arrows(bed));
        // The third ward is reached by the second DOWN; the third DOWN, on the last ward, stays
        // there.
        key(bed, KeyEvent.KEYCODE_DPAD_DOWN);
        key(bed, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("三病区", bed.textLocation.getText().toString());
        assertEquals("ic_up_s ic_down_g", arrows(bed));
        // A ward with no beds shows the empty view, hides the grid and has no page dots.
        assertTrue(bed.rel_empty.isShown());
        assertFalse(bed.recycle.isShown());
        assertEquals("", dots(bed));
        key(bed, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("二病区", bed.textLocation.getText().toString());
        assertFalse(bed.rel_empty.isShown());

        // With the server stopped, the next 3 s refresh fails and the network error view appears.
        AppHarness.stopServer();
        tick(3);
        assertTrue(bed.rel_net.isShown());
        assertTrue(AppHarness.screenTexts(bed).contains("网络异常，请检查网络连接"));
    }

    /** general4_time "1": 6 columns of 30 and no side list; general3_OFF "1": no carousel, CENTER silent; general1 "0": back to Main after 30 s idle. */
    @Test
    public void otherSettings() throws Exception {
        SharedPreferencesUtil.putData("general4_time", "1");
        SharedPreferencesUtil.putData("general3_OFF", "1");
        SharedPreferencesUtil.putData("general1", "0");
        BedActivity bed = open();
        assertEquals(6, ((GridLayoutManager) bed.recycle.getLayoutManager()).getSpanCount());
        assertEquals(30, bed.list.size());
        assertFalse(bed.rel_baojinglist.isShown());
        // With the side list hidden, the bed area spans the whole content width.
        assertEquals(bed.findViewById(android.R.id.content).getWidth(), bed.rel_new.getWidth());
        // With the carousel switched off, 8 s pass and the page stays.
        tick(8);
        assertEquals("●○", dots(bed));
        ShadowToast.reset();
        key(bed, KeyEvent.KEYCODE_DPAD_CENTER);
        // With the carousel off, CENTER shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(bed.isFinishing());
        // The last touch is set 31 s back, past the 30 s limit, and tick(3) lets the idle check
        // run on the test clock.
        YangLaoApplication.mLastTouchScreenTime = System.currentTimeMillis() - 31000;
        tick(3);
        assertTrue(bed.isFinishing());
    }

    /** Logs nurse01 in through Main's tile 2 and the login screen, then tile 2 again: the bed screen with its first page. */
    private BedActivity open() throws Exception {
        Activity main = AppHarness.start();
        main.findViewById(R.id.rel_2).performClick();
        LoginActivity login = AppHarness.next(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.edit_name)).setText("nurse01");
        ((EditText) login.findViewById(R.id.edit_pass)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // Login finishes its screen once it succeeds.
        AppHarness.await("the bed screen", login::isFinishing);
        // Waiting for the stored alarms makes sure the sync has finished before the bed screen
        // opens, so its side list starts with them.
        AppHarness.await("the bed screen", () -> !SharedPreferencesUtil.getListData("alarmnum", Alarm.class).isEmpty());
        AppHarness.back(main);
        // The Rx hooks are installed only now, so the login above ran on the normal schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        main.findViewById(R.id.rel_2).performClick();
        BedActivity bed = AppHarness.next(BedActivity.class, 5000);
        // The idle lays out the first page before the caller reads any card.
        AppHarness.idle();
        return bed;
    }

    private void tick(int seconds) {
        // Advances the test clock, then idles the looper so the screen applies what the timers
        // emitted.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        AppHarness.idle();
    }

    private static void key(Activity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        AppHarness.idle();
    }

    /** The visible texts of the card at the position, space-separated. */
    private static String card(BedActivity bed, int position) {
        // screenTexts separates texts by newlines, which are turned into spaces for one-line
        // comparisons.
        return AppHarness.screenTexts(bed.recycle.getLayoutManager().findViewByPosition(position)).trim().replace('\n', ' ');
    }

    /** The reading lines of a card that hides them (no mattress, no occupant). */
    private static String hidden(BedActivity bed, int position) {
        View v = bed.recycle.getLayoutManager().findViewByPosition(position);
        return ((TextView) v.findViewById(R.id.hr)).getText() + "/" + ((TextView) v.findViewById(R.id.br)).getText();
    }

    private static String icon(BedActivity bed, int position) {
        return drawable(bed.recycle.getLayoutManager().findViewByPosition(position).findViewById(R.id.pic));
    }

    private static String chipIcon(BedActivity bed, int position) {
        LinearLayout chips = bed.recycle.getLayoutManager().findViewByPosition(position).findViewById(R.id.down_bj);
        // The first child of the first chip is its icon.
        return drawable(((ViewGroup) chips.getChildAt(0)).getChildAt(0));
    }

    private static String arrows(BedActivity bed) {
        return drawable(bed.pic_up) + " " + drawable(bed.pic_down);
    }

    /** The page dots: ● the lit one. */
    private static String dots(BedActivity bed) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bed.linBottom.getChildCount(); i++) {
            // bed_cir_c marks the lit dot; any other drawable counts as unlit.
            out.append(drawable(bed.linBottom.getChildAt(i)).equals("bed_cir_c") ? '●' : '○');
        }
        return out.toString();
    }

    private static String drawable(View image) {
        // The drawable is resolved back to its resource entry name, so assertions compare names
        // instead of ids.
        int id = shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
        return image.getResources().getResourceEntryName(id);
    }

}
