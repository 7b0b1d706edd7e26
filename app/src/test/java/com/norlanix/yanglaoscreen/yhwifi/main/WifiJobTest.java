/*
 * Walks the Wi-Fi screen reached from Settings row 3, driving the radio through ShadowWifiManager.
 * The test seeds saved configurations, connection info and scan results, sends the system
 * broadcasts the screen reacts to, and awaits the text the list renders. The single test runs
 * these steps in order: list, switch off and on, open connect, saved connect, password dialog with
 * timeout, then forget. Each step starts from the radio state the previous one left, so reordering
 * steps changes every expected list. The static helpers that build scan results, configurations
 * and connection info are shared with WifiListRulesTest.
 */
package com.norlanix.yanglaoscreen.yhwifi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;

/** A20: Settings row 3 opens the Wi-Fi screen; Robolectric's WifiManager shadow is the radio. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHarness.SCREEN)
public class WifiJobTest {
    /**
     * The screen treats this capability string as secured (Ward-Secure asks for a password) and
     * "[ESS]" alone as open (Ward-Open connects at once).
     */
    private static final String WPA = "[WPA2-PSK-CCMP][ESS]";

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void settingsRow3SwitchesScansConnectsAndForgets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ShadowWifiManager radio = shadowOf(wm);
        // Wi-Fi starts off, so the first await also proves that opening the screen turns it on.
        wm.setWifiEnabled(false);
        // Added first, Ward-Saved gets network id 0, which the later getLastEnabledNetwork check
        // expects.
        wm.addNetwork(saved("Ward-Saved"));
        wm.addNetwork(saved("Ward-Home"));
        // The IP set here is what the connected row shows in its status line.
        radio.setConnectionInfo(info("Ward-Home", "192.168.1.23"));
        // Ward-Home is heard twice: the -60 one is its row
        radio.setScanResults(Arrays.asList(scan("Ward-Home", WPA, -85), scan("Ward-Open", "[ESS]", -50),
                scan("Ward-Saved", WPA, -75), scan("Ward-Home", WPA, -60), scan("Ward-Secure", WPA, -88)));

        AppHarness.start().findViewById(R.id.rel_4).performClick();
        SettingActivity settings = AppHarness.next(SettingActivity.class, 5000);
        row(settings.findViewById(R.id.recycle_setting), 3).performClick();
        WifiActivity wifi = AppHarness.next(WifiActivity.class, 5000);
        RecyclerView rv = wifi.findViewById(R.id.rv_wifi);
        // Expected order: connected first, then saved, then new networks strongest first (-50
        // before -88); the -85 Ward-Home duplicate adds no row.
        AppHarness.await("the Wi-Fi screen", () -> wm.isWifiEnabled() && AppHarness.screenTexts(wifi).endsWith(
                "Ward-Home\n已连接，IP：192.168.1.23\nWard-Saved\n已保存\nWard-Open\nWard-Secure\n"));
        // Row 2 is the open network and shows no lock; row 3, Ward-Secure, shows one.
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.iv_status).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 3).findViewById(R.id.iv_status).getVisibility());

        wifi.findViewById(R.id.sc_switch).performClick();
        // Switched off, the list is replaced by two hint lines.
        AppHarness.await("the Wi-Fi screen", () -> !wm.isWifiEnabled() && AppHarness.screenTexts(wifi).endsWith("WLAN已关闭\n打开右上角开关以查看可用网络\n"));
        wifi.findViewById(R.id.sc_switch).performClick();
        AppHarness.await("the Wi-Fi screen", () -> wm.isWifiEnabled() && AppHarness.screenTexts(wifi).contains("Ward-Home\n已连接"));

        // an open network connects at once: the radio reports it connected
        row(rv, 2).performClick();
        // Changing the connection info alone updates nothing; the list moves only after the
        // NETWORK_STATE_CHANGED broadcast with CONNECTED info.
        radio.setConnectionInfo(info("Ward-Open", "192.168.1.31"));
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
        // Ward-Open moves to the top as connected and Ward-Home drops among the saved networks;
        // Ward-Open is now a configured network as well.
        AppHarness.await("the Wi-Fi screen", () -> AppHarness.screenTexts(wifi).endsWith(
                "Ward-Open\n已连接，IP：192.168.1.31\nWard-Home\n已保存\nWard-Saved\n已保存\nWard-Secure\n"));
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());

        row(rv, 2).performClick(); // the saved Ward-Saved connects by its network id
        // first holds the network id of the last network enabled.
        assertEquals(0, (int) radio.getLastEnabledNetwork().first);

        // a secured new network asks for the password, typed on the on-screen keyboard; 7 characters are too few
        row(rv, 3).performClick();
        // The latest dialog is the password prompt that the row 3 click opened.
        Dialog ask = ShadowDialog.getLatestDialog();
        TextView password = ask.findViewById(R.id.et_password);
        View connect = ask.findViewById(R.id.btn_connection);
        password.performClick();
        // Clicking the field shows the dialog's own keyboard.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.mykeyboard_root).getVisibility());
        // Idling lets the keyboard lay out and take focus before keys are sent.
        AppHarness.idle();
        // Each round types the focused key and moves right, so seven rounds type 1 to 7 and leave
        // focus on 8, which the later single press types.
        for (int i = 0; i < 7; i++) {
            key(ask, KeyEvent.KEYCODE_DPAD_CENTER);
            key(ask, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // Seven characters leave connect disabled, while the eighth enables it, so the minimum
        // length is 8.
        assertFalse(connect.isEnabled());
        ask.findViewById(R.id.cb_type).performClick();
        // cb_type switches the field to plain text.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        key(ask, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("12345678", password.getText().toString());
        assertTrue(connect.isEnabled());
        connect.performClick();
        // Moves the main looper clock on 30 s so the connect timeout fires without waiting in real
        // time; Ward-Secure is never reported connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("连接失败：连接超时", ShadowToast.getTextOfLatestToast());
        // The three are Ward-Saved, Ward-Home and Ward-Open.
        assertEquals(3, wm.getConfiguredNetworks().size()); // Ward-Open added; the failed Ward-Secure removed again

        // forgetting: a new row offers nothing; the saved Ward-Home is removed and comes back as new
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        row(rv, 3).performLongClick();
        // The same dialog is still the latest, so a long press on a never-saved row opened none.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // Row 1 is Ward-Home at this point, below the connected Ward-Open.
        row(rv, 1).performLongClick();
        // a scan behind the open dialog moves Ward-Saved up to row 1; Ward-Home is still the one forgotten
        radio.setScanResults(Arrays.asList(scan("Ward-Home", WPA, -60), scan("Ward-Open", "[ESS]", -50),
                scan("Ward-Saved", WPA, -40), scan("Ward-Secure", WPA, -88)));
        // The broadcast makes the screen rebuild its list while the dialog is open; at -40,
        // Ward-Saved now sorts above Ward-Home among the saved networks.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        AppHarness.await("the new scan", () -> AppHarness.screenTexts(wifi).contains("Ward-Saved\n已保存\nWard-Home\n已保存"));
        // Confirming forgets the network chosen at the long press, not the one now shown at row 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.await("the Wi-Fi screen", () -> AppHarness.screenTexts(wifi).endsWith(
                "Ward-Open\n已连接，IP：192.168.1.31\nWard-Saved\n已保存\nWard-Home\nWard-Secure\n"));
        // Ward-Open and Ward-Saved remain.
        assertEquals(2, wm.getConfiguredNetworks().size());
        wifi.getPresenter().onDestroy(); // stops the presenter's 15 s scan timer before the next test
    }

    static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        // The BSSID is built from the level, so -85 gives a BSSID ending in 85; the two Ward-Home
        // entries therefore differ.
        r.BSSID = "02:00:00:00:00:" + (-level);
        r.capabilities = capabilities;
        r.level = level;
        r.frequency = 2437;
        return r;
    }

    static WifiConfiguration saved(String ssid) {
        WifiConfiguration c = new WifiConfiguration();
        // SSID and passphrase are stored in double quotes, as WifiConfiguration expects for text
        // values.
        c.SSID = "\"" + ssid + "\"";
        c.preSharedKey = "\"ward-pass-1\"";
        return c;
    }

    static WifiInfo info(String ssid, String ip) throws Exception {
        // WifiInfo has no public constructor, so the shadow creates it and sets its fields.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        return info;
    }

    static View row(RecyclerView list, int position) {
        // Idles so the list is bound first; a position that is not laid out returns a null holder
        // and this line throws.
        AppHarness.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void key(Dialog dialog, int code) {
        // Sends a full press; the dialog's keyboard handles both the down and the up event.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }
}
