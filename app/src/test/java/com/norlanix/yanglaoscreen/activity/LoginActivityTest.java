/*
 * Covers LoginActivity as opened from Main's tile 2: typing with the D-pad on its own
 * SignKeyBoard, logging in against the server AppHarness runs, the stored session and remembered
 * accounts, and the refusal messages. The press, type and typeCode helpers send key down and up
 * pairs and run the main looper after each one. typeCode moves RIGHT across the keyboard until the
 * focused key carries the wanted code. Shared state lives in the two preference utilities and in
 * the YhWebSocketHelper singleton, which tearDown releases with the server. openLogin, login,
 * sockets and click are package-visible so other tests can reuse them.
 */
package com.norlanix.yanglaoscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.bean.DataDeptInfoList;
import com.norlanix.yanglaoscreen.bean.UserInfo;
import com.norlanix.yanglaoscreen.keyboardlib.SignKeyBoard;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil2;
import com.norlanix.yanglaoscreen.websocket.YhWebSocketHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** A14: Main's tile 2 → LoginActivity, the on-screen keyboard, the login against the stand-in, remembered accounts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHarness.SCREEN)
public class LoginActivityTest {
    @After
    public void tearDown() {
        // The helper is a singleton that outlives the test, so its socket is released here before
        // the next test starts.
        YhWebSocketHelper.getInstance().release();
        AppHarness.stopServer();
    }

    /** The name and password typed with the D-pad, "记住密码" checked, login: stored, remembered, socket open, Main shows the user. */
    @Test
    public void loginWithTheKeyboardStoresTheUserConnectsAndMainShowsIt() throws Exception {
        Activity main = AppHarness.start();
        LoginActivity login = openLogin(main);
        // A click on a field shows the keyboard, and BACK hides it again before the other field is
        // used, as keyboardKeys checks.
        click(login.findViewById(R.id.edit_name));
        type(login, "nurse01");
        press(login, KeyEvent.KEYCODE_BACK);
        click(login.findViewById(R.id.edit_pass));
        type(login, "123456");
        press(login, KeyEvent.KEYCODE_BACK);
        // Ticks "记住密码", so the password is kept with the name in SharedPreferencesUtil2's list.
        click(login.findViewById(R.id.rel_check));
        click(login.findViewById(R.id.login_button));
        // The reply comes from the server asynchronously, so the test waits until the screen
        // finishes.
        AppHarness.await("the login", login::isFinishing);

        assertEquals("nurse01", SharedPreferencesUtil.getData("userName", ""));
        assertEquals("李护士", SharedPreferencesUtil.getData("empName", ""));
        assertEquals("1389000000000000001", SharedPreferencesUtil.getData("orgId", ""));
        assertEquals("1389000000100001", SharedPreferencesUtil.getData("userId", ""));
        // deptIds is stored as a JSON array string, and deptList as a list of DataDeptInfoList,
        // with the third entry read here.
        assertEquals("[\"1389000000000001001\",\"1389000000000001002\",\"1389000000000001003\"]", SharedPreferencesUtil.getData("deptIds", ""));
        assertEquals("三病区", SharedPreferencesUtil.getListData("deptList", DataDeptInfoList.class).get(2).getDeptName());
        UserInfo remembered = SharedPreferencesUtil2.getListData().get(0);
        assertEquals("nurse01/123456", remembered.getName() + "/" + remembered.getPass());
        // The server lists open sockets as "orgId/deptIds" with the department ids joined by
        // commas, and the socket may open after the screen closes.
        AppHarness.await("the login", () -> sockets().contains("1389000000000000001/1389000000000001001,1389000000000001002,1389000000000001003"));
        // On return, Main shows the logged-in name among its texts, and the texts are the
        // assertion message if it fails.
        AppHarness.back(main);
        assertTrue(AppHarness.screenTexts(main), AppHarness.screenTexts(main).contains("nurse01"));
    }

    /** Moves, shift, digits layout, delete, cancel, done and BACK of the keyboard on the name field. */
    @Test
    public void keyboardKeys() throws Exception {
        LoginActivity login = openLogin(AppHarness.start());
        EditText name = login.findViewById(R.id.edit_name);
        SignKeyBoard kb = login.findViewById(R.id.keyboard_view);
        click(name);
        assertTrue(kb.isShown());
        // xml() returns the layout resource, so the letters layout is in use at first.
        assertEquals(R.xml.keyboard_sign, kb.xml());
        // The field does not raise the system input method; only the view's keyboard types into
        // it.
        assertFalse(name.getShowSoftInputOnFocus());
        AppHarness.screenshot(login, new File("target/login-keyboard.png"));
        // From the field, DOWN focuses the first key, "q"; UP then LEFT lands on 确定, as asserted.
        press(login, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("q", kb.getKeyboard().getKeys().get(kb.getLastKeyIndex()).label.toString());
        press(login, KeyEvent.KEYCODE_DPAD_UP);
        press(login, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("确定", kb.getKeyboard().getKeys().get(kb.getLastKeyIndex()).label.toString());
        // Traced: "a", then SHIFT so that a key with code 'B' exists, "B", MODE_CHANGE to digits,
        // "7", back to letters, "cd", DELETE removes "d", giving "aB7c".
        type(login, "a");
        typeCode(login, Keyboard.KEYCODE_SHIFT);
        type(login, "B");
        typeCode(login, Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals(R.xml.keyboard_number, kb.xml());
        type(login, "7");
        typeCode(login, Keyboard.KEYCODE_MODE_CHANGE);
        type(login, "cd");
        typeCode(login, Keyboard.KEYCODE_DELETE);
        assertEquals("aB7c", name.getText().toString());
        // DONE hides the keyboard and keeps the text; CANCEL and BACK below also hide it, and BACK
        // does not close the screen.
        typeCode(login, Keyboard.KEYCODE_DONE);
        assertFalse(kb.isShown());
        assertEquals("aB7c", name.getText().toString());
        click(name);
        typeCode(login, Keyboard.KEYCODE_CANCEL);
        assertFalse(kb.isShown());
        click(name);
        press(login, KeyEvent.KEYCODE_BACK);
        assertFalse(kb.isShown());
        assertFalse(login.isFinishing());
    }

    /** Two remembered accounts: the arrow opens the list, RIGHT then a click deletes one, a click on the other fills the fields and logs it in. */
    @Test
    public void rememberedAccounts() throws Exception {
        Activity main = AppHarness.start();
        // Stored before the screen opens, so its list holds both; the one stored last is row 0 and
        // nurse01 is row 1.
        SharedPreferencesUtil2.putListData(new UserInfo("nurse01", "123456"), true);
        SharedPreferencesUtil2.putListData(new UserInfo("nurse04", "123456"), true);
        LoginActivity login = openLogin(main);
        RecyclerView recy = login.findViewById(R.id.recy);
        click(login.findViewById(R.id.select));
        assertTrue(recy.isShown());
        View nurse01 = row(recy, 1);
        assertEquals("nurse01", ((TextView) nurse01.findViewById(R.id.title)).getText().toString());
        nurse01.requestFocusFromTouch(); // the remote leaves touch mode, focus on the row
        // With the row focused, RIGHT then a click deletes that account, leaving one entry and
        // closing the list.
        press(login, KeyEvent.KEYCODE_DPAD_RIGHT);
        click(nurse01);
        assertEquals(1, SharedPreferencesUtil2.getListData().size());
        assertFalse(recy.isShown());
        click(login.findViewById(R.id.select));
        // Row 0 is now nurse04, and clicking it fills both fields from the stored entry.
        click(row(recy, 0));
        assertEquals("nurse04", ((EditText) login.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.edit_pass)).getText().toString());
        click(login.findViewById(R.id.login_button));
        AppHarness.await("the login", login::isFinishing);
        // nurse04 belongs to one department only, per the server's reply.
        assertEquals("[\"1389000000000001002\"]", SharedPreferencesUtil.getData("deptIds", ""));
        // "记住密码" was not checked: the name stays in the list, the password does not
        assertEquals("nurse04/", SharedPreferencesUtil2.getListData().get(0).getName() + "/" + SharedPreferencesUtil2.getListData().get(0).getPass());
        AppHarness.back(main);
        assertTrue(AppHarness.screenTexts(main), AppHarness.screenTexts(main).contains("nurse04"));
    }

    /** Empty fields, the server's refusal and the disabled and frozen users: a message each, nothing stored. */
    @Test
    public void refusals() throws Exception {
        LoginActivity login = openLogin(AppHarness.start());
        // The name is checked before the password, so an empty form reports the name first.
        click(login.findViewById(R.id.login_button));
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edit_name)).setText("nurse01");
        click(login.findViewById(R.id.login_button));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Each refusal is a server reply: wrong password, a disabled user and a frozen user.
        assertEquals("用户名或密码错误", loginToast(login, "nurse01", "654321"));
        assertEquals("用户已禁用", loginToast(login, "nurse03", "123456"));
        assertEquals("用户已冻结", loginToast(login, "nurse02", "123456"));
        // After all the refusals no session is stored and the screen stays open.
        assertEquals("", SharedPreferencesUtil.getData("userName", ""));
        assertFalse(login.isFinishing());
    }

    static LoginActivity openLogin(Activity main) throws Exception {
        click(main.findViewById(R.id.rel_2));
        // rel_2 is Main's tile 2; the login screen must appear within 5000 ms.
        return AppHarness.next(LoginActivity.class, 5000);
    }

    /** Logs in from Main through the login screen, with the fields filled as the keyboard would. */
    static void login(Activity main, String name, String pass) throws Exception {
        LoginActivity login = openLogin(main);
        ((EditText) login.findViewById(R.id.edit_name)).setText(name);
        ((EditText) login.findViewById(R.id.edit_pass)).setText(pass);
        click(login.findViewById(R.id.login_button));
        AppHarness.await("the login", login::isFinishing);
        AppHarness.back(main);
    }

    private static String loginToast(LoginActivity login, String name, String pass) throws Exception {
        // Clears earlier toasts so the wait below sees only this attempt's message.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.edit_name)).setText(name);
        ((EditText) login.findViewById(R.id.edit_pass)).setText(pass);
        click(login.findViewById(R.id.login_button));
        // The refusal arrives after the server replies, so the test polls until a toast exists.
        AppHarness.await("the login", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The open sockets on the stand-in as "orgId/deptIds", from its /admin/state. */
    static String sockets() {
        try {
            // admin returns a Gson JsonObject, and sockets is read as its JSON array text.
            return AppHarness.admin("GET", "/admin/state", null).getAsJsonObject("data").get("sockets").toString();
        } catch (IOException e) {
            // IOException is checked, so it is wrapped to let lambdas passed to await call this
            // method.
            throw new AssertionError(e);
        }
    }

    private static void press(Activity a, int keyCode) {
        // A down and up pair, then the looper runs so the keyboard's handling and any posted work
        // finish before the next key.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        AppHarness.idle();
    }

    /** Types each character with the D-pad: RIGHT until the focused key has its code, then CENTER. */
    private static void type(Activity a, String text) {
        for (char c : text.toCharArray()) {
            // Each char is used as its key code, so only characters on the current layout can be
            // typed.
            typeCode(a, c);
        }
    }

    private static void typeCode(Activity a, int code) {
        SignKeyBoard kb = a.findViewById(R.id.keyboard_view);
        List<Keyboard.Key> keys = kb.getKeyboard().getKeys();
        // i counts RIGHT presses, and the assertion stops the loop once it exceeds the key count,
        // so a code absent from the layout fails instead of looping forever.
        for (int i = 0; keys.get(kb.getLastKeyIndex()).codes[0] != code; i++) {
            assertTrue("no key " + code, i < keys.size());
            press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // CENTER presses the focused key.
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** A click, then the main looper runs (ButterKnife takes no second click until it has). */
    static void click(View v) {
        v.performClick();
        AppHarness.idle();
    }

    private static View row(RecyclerView recy, int position) {
        // The row must already be laid out, because the holder is found by adapter position.
        return recy.findViewHolderForAdapterPosition(position).itemView;
    }
}
