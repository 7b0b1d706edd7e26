/*
 * Follows an upgrade from UpgradeActivity through DownLoadActivity. The package is downloaded with
 * progress and unzipped into Update_APK under external storage, update_info.txt records the
 * package name, and a silent install is requested from the permission provider stub. Results are
 * judged only from outside: PermissionProvider.CALLS, the files left on disk and DownloadUtil log
 * lines. The two failure tests build DownLoadActivity directly with packageName and packageUrl
 * extras after creating YangLaoService. A foreign name is refused before Update_APK exists; a 404
 * still writes update_info.txt but saves and installs nothing.
 */
package com.norlanix.yanglaoscreen.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.norlanix.yanglaoscreen.AppHarness;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.activity.DownLoadActivity;
import com.norlanix.yanglaoscreen.activity.UpgradeActivity;
import com.norlanix.yanglaoscreen.service.YangLaoService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import stub.deviceapps.Call;
import stub.deviceapps.PermissionProvider;

/** A13: from the upgrade screen, download with progress, unzip into Update_APK/, silent install through the permission app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class UpgradeInstallTest {
    /**
     * The path is relative to the directory the tests run in. The archive is opened directly to
     * get the expected bytes of its entry.
     */
    private static final String PACKAGE = "../stubs/platform-server/files/upgrade/2024-06-18/YanglaoScreen_3.4.710.zip";

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void upgradeDownloadsUnzipsAndAsksForASilentInstall() throws Exception {
        AppHarness.start();
        UpgradeActivity upgrade = AppHarness.next(UpgradeActivity.class, 10000);
        // rel_up is the control that starts the download screen.
        upgrade.findViewById(R.id.rel_up).performClick();
        DownLoadActivity download = AppHarness.next(DownLoadActivity.class, 5000);
        // Polls for up to 10 s until the install call is recorded; each pass idles the main looper
        // so posted progress and finish work can run.
        long end = System.currentTimeMillis() + 10000;
        while (silentInstalls() == 0 && System.currentTimeMillis() < end) {
            AppHarness.idle();
            Thread.sleep(50);
        }
        // Exactly one call: a repeated install request would count 2.
        assertEquals(1, silentInstalls());
        // The progress bar ends at 100, its full value.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.pro)).getProgress());
        assertTrue(download.isFinishing());
        // Both screens close once the install has been requested.
        assertTrue(upgrade.isFinishing());
        File dir = new File(Environment.getExternalStorageDirectory(), "Update_APK");
        try (ZipFile zip = new ZipFile(PACKAGE)) {
            byte[] expected = zip.getInputStream(zip.getEntry("YanglaoScreen_3.4.710.txt")).readAllBytes();
            // Byte-for-byte comparison of the entry in the archive with the file unpacked under
            // the same name in Update_APK.
            assertArrayEquals(expected, Files.readAllBytes(new File(dir, "YanglaoScreen_3.4.710.txt").toPath()));
        }
        // Here update_info.txt holds the name without the .zip extension; in the error test below
        // it holds the .apk name unchanged.
        assertEquals("YanglaoScreen_3.4.710", new String(Files.readAllBytes(new File(dir, "update_info.txt").toPath()), StandardCharsets.UTF_8));
        // The log line for 100 percent unzip progress shows the unpack ran to its end.
        assertTrue(ShadowLog.getLogsForTag("DownloadUtil").stream().anyMatch(l -> l.msg.equals("解压进度----100")));
    }

    /** A package whose name is not the app's is refused before anything is downloaded. */
    @Test
    public void aForeignPackageIsRefused() throws Exception {
        // Registered first, as on the device: the download URL is built from the server address in A10.
        AppHarness.installDeviceApps();
        Robolectric.buildService(YangLaoService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadActivity.class)
                .putExtra("packageName", "OtherApp_1.0.zip").putExtra("packageUrl", "/upgrade/OtherApp_1.0.zip");
        // setup runs create, start and resume, and the toast is checked with no idling, so the
        // refusal happens while the activity is being set up.
        DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, intent).setup().get();
        assertEquals("安装包不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(download.isFinishing());
        // Because the directory is missing, not even update_info.txt was written before the
        // refusal.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Update_APK").exists());
    }

    /** A package that is not a zip, answered with an error status: the name is still noted, nothing is saved or installed. */
    @Test
    public void anErrorAnswerIsNoDownload() throws Exception {
        AppHarness.installDeviceApps();
        Robolectric.buildService(YangLaoService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // The server starts here so the download request gets a real HTTP answer, a 404 for this
        // path.
        AppHarness.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadActivity.class)
                .putExtra("packageName", "YanglaoScreen_3.4.711.apk").putExtra("packageUrl", "/upgrade/YanglaoScreen_3.4.711.apk");
        DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, intent).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), "Update_APK");
        // Readable straight after setup: the name is recorded before the download is attempted.
        assertEquals("YanglaoScreen_3.4.711.apk", new String(Files.readAllBytes(new File(dir, "update_info.txt").toPath()), StandardCharsets.UTF_8));
        // await keeps polling until the failure line appears; it carries the IOException raised
        // for the 404 status.
        AppHarness.await("the failed download", () -> ShadowLog.getLogsForTag("DownloadUtil").stream().anyMatch(l -> l.msg.equals("----下载失败：java.io.IOException: HTTP 404")));
        assertFalse(new File(dir, "YanglaoScreen_3.4.711.apk").exists());
        // After a failed download the screen stays open.
        assertFalse(download.isFinishing());
        assertEquals(0, silentInstalls());
    }

    /**
     * Counts only OPT_SILENT_INSTALLATION calls among those the stub provider recorded; other
     * calls are ignored.
     */
    private static long silentInstalls() {
        return PermissionProvider.CALLS.stream().map((Call c) -> c.method).filter("OPT_SILENT_INSTALLATION"::equals).count();
    }
}
