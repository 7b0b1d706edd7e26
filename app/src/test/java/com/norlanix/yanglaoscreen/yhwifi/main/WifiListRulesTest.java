/*
 * Checks the Wi-Fi list rules one screen at a time, with a seeded shadow radio. WifiActivity is
 * built directly, and describe reduces each row to its name, status, signal icon and status icon.
 * A single string comparison therefore covers ordering, merging of duplicates and drawing. A
 * second test binds one ViewHolder twice to see that a reused row keeps none of its old marks. A
 * third forgets the connected network by long press. Each screen is destroyed at the end of its
 * test.
 */
package com.norlanix.yanglaoscreen.yhwifi.main;

import static com.norlanix.yanglaoscreen.yhwifi.main.WifiJobTest.info;
import static com.norlanix.yanglaoscreen.yhwifi.main.WifiJobTest.row;
import static com.norlanix.yanglaoscreen.yhwifi.main.WifiJobTest.saved;
import static com.norlanix.yanglaoscreen.yhwifi.main.WifiJobTest.scan;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The rules the Wi-Fi screen rests on: how WifiPresenter builds and sorts the list, how WifiAdapter draws a row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class WifiListRulesTest {
    /**
     * Instance fields are set up again for each test, because JUnit creates a new instance per
     * test method.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Test
    public void oneRowPerSsidAtItsStrongestConnectedThenSavedThenNewEachStrongestFirst() throws Exception {
        wm.addNetwork(saved("Home"));
        wm.addNetwork(saved("Office"));
        shadowOf(wm).setConnectionInfo(info("Home", "0.0.0.0"));
        // Home is heard at -95 and -70 and kept at -70; Office at -80 and -86, kept at -80. The
        // new networks sort Cafe -50, Lobby -85, Garden -90, Attic -91. The expected icons give
        // the signal bands: -70 or stronger shows wifi4, -80 wifi3, -85 wifi2, -90 wifi1 and -91
        // wifi0. WEP Garden shows a lock as well.
        shadowOf(wm).setScanResults(Arrays.asList(scan("Attic", "[WPA2-PSK-CCMP][ESS]", -91), scan("Home", "[WPA2-PSK-CCMP][ESS]", -95),
                scan("Office", "[WPA2-PSK-CCMP][ESS]", -80), scan("Lobby", "[WPA2-PSK-CCMP][ESS]", -85),
                scan("Garden", "[WEP][ESS]", -90), scan("Cafe", "[ESS]", -50), scan("Home", "[WPA2-PSK-CCMP][ESS]", -70),
                scan("Office", "[WPA2-PSK-CCMP][ESS]", -86)));
        ActivityController<WifiActivity> screen = Robolectric.buildActivity(WifiActivity.class).setup();
        RecyclerView rv = screen.get().findViewById(R.id.rv_wifi);
        // Idles so the adapter has bound rows from the processed scan.
        AppHarness.idle();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.append(describe(row(rv, i))).append('\n');
        }
        assertEquals("Home 连接中... wifi4_select ic_baseline_done_24\n"
                + "Office 已保存 wifi3 ic_baseline_lock_24\n"
                + "Cafe - wifi4 -\n"
                + "Lobby - wifi2 ic_baseline_lock_24\n"
                + "Garden - wifi1 ic_baseline_lock_24\n"
                + "Attic - wifi0 ic_baseline_lock_24\n", rows.toString());
        screen.destroy();
    }

    @Test
    public void aRecycledRowShowsTheMarksOfItsNewNetwork() {
        WifiResultBean connected = new WifiResultBean(scan("Home", "[WPA2-PSK-CCMP][ESS]", -60), 0, "192.168.1.23");
        WifiResultBean open = new WifiResultBean(scan("Cafe", "[ESS]", -60), 2);
        WifiAdapter adapter = new WifiAdapter(app, Arrays.asList(open, connected));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding positions 0 and then 1 to the same holder imitates recycling; only position 1's
        // marks may remain.
        adapter.onBindViewHolder((WifiAdapter.ViewHolder) holder, 0);
        adapter.onBindViewHolder((WifiAdapter.ViewHolder) holder, 1);
        assertEquals("Home 已连接，IP：192.168.1.23 wifi4_select ic_baseline_done_24", describe(holder.itemView));
    }

    @Test
    public void forgettingTheConnectedNetworkRemovesIt() throws Exception {
        wm.addNetwork(saved("Home"));
        shadowOf(wm).setConnectionInfo(info("Home", "192.168.1.23"));
        shadowOf(wm).setScanResults(Arrays.asList(scan("Home", "[WPA2-PSK-CCMP][ESS]", -60)));
        ActivityController<WifiActivity> screen = Robolectric.buildActivity(WifiActivity.class).setup();
        // Row 0 is the connected Home; the positive button confirms forgetting it.
        row(screen.get().findViewById(R.id.rv_wifi), 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        // An empty list shows that even the connected network is removed from the configurations.
        assertEquals(0, wm.getConfiguredNetworks().size());
        screen.destroy();
    }

    /** name, status (or -), signal icon, status icon (or -). */
    private String describe(View row) {
        // Hidden views count as "-", so visibility is part of the comparison.
        TextView status = row.findViewById(R.id.tv_wifi_status);
        ImageView mark = row.findViewById(R.id.iv_status);
        return ((TextView) row.findViewById(R.id.tv_wifi_name)).getText() + " "
                + (status.getVisibility() == View.VISIBLE ? status.getText() : "-") + " "
                + drawable((ImageView) row.findViewById(R.id.iv_wifi)) + " "
                + (mark.getVisibility() == View.VISIBLE ? drawable(mark) : "-");
    }

    private String drawable(ImageView image) {
        // getCreatedFromResId returns the resource the drawable was loaded from, and its entry
        // name makes the check independent of generated ids.
        return app.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
