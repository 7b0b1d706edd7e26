/*
 * Registers two removable volumes backed by temporary folders with Robolectric's StorageManager:
 * "usb" is mounted and "card" is not. Only the mounted one gets StatFs figures. The test then
 * checks the listing of mounted paths, byte totals, sizes in each unit, percentages free and used,
 * and the failure results. Every expected number follows from 4096-byte blocks.
 */
package com.norlanix.yarwardlib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.Collections;

/** Y10 ExtStorageVolumesUtils under Robolectric: sizes and shares of one path and of all mounted volumes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtStorageVolumesUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizesTheMountedVolumes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File usb = tmp.newFolder("usb");
        File card = tmp.newFolder("card");
        StorageManager storage = context.getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("usb", usb, "U盘", UserHandle.CURRENT, Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card", card, "SD卡", UserHandle.CURRENT, Environment.MEDIA_UNMOUNTED).setIsRemovable(true).build());
        // 4096-byte blocks: 2560 blocks = 10 MB, 640 available = 2.5 MB
        ShadowStatFs.registerStats(usb, 2560, 1000, 640);

        // Only usb is mounted, so card is left out.
        assertEquals(Collections.singletonList(usb.getPath()), ExtStorageVolumesUtils.listMountedExtStorageVolumnPaths(context));
        assertEquals(Collections.singletonList(usb.getPath()), ExtStorageVolumesUtils.listMountedExtStorageVolumnPaths(context, true));
        // With true the mounted removable usb path is listed; with false nothing is.
        assertTrue(ExtStorageVolumesUtils.listMountedExtStorageVolumnPaths(context, false).isEmpty());
        assertTrue(ExtStorageVolumesUtils.isStorageEnable(context));
        // 2560 blocks * 4096 bytes = 10485760.
        assertEquals(10485760L, ExtStorageVolumesUtils.getTotalVolumnStorage(usb.getPath()));
        // Available is 640 * 4096 = 2621440 bytes, 2.5 MB. Each size is given with two decimals.
        assertArrayEquals(new String[]{"10.00 MB", "2.50 MB"}, ExtStorageVolumesUtils.getSize(usb.getPath(), ExtStorageVolumesUtils.MB));
        // 10485760 / 1024 = 10240 KB.
        assertEquals("10240.00 KB", ExtStorageVolumesUtils.getTotalSize(usb.getPath(), ExtStorageVolumesUtils.KB));
        // The B unit prints whole bytes, with no decimals.
        assertEquals("2621440 B", ExtStorageVolumesUtils.getAvailableSize(usb.getPath(), ExtStorageVolumesUtils.B));
        // 640 available of 2560 blocks is 25%.
        assertEquals("25.00%", ExtStorageVolumesUtils.getPercentageAvailable(usb.getPath()));
        // Only the mounted usb volume is counted, so 100% - 25% = 75% used.
        assertEquals("75.00%", ExtStorageVolumesUtils.getAllPercentageUsed(context));
        // 10 MB / 1024 is about 0.0098 GB, which rounds to 0.01.
        assertEquals("0.01 GB", ExtStorageVolumesUtils.getAllTotalSize(context, ExtStorageVolumesUtils.GB));
        // This overload's 10.49 matches 10485760 / 1000000.
        assertEquals("10.49 MB", ExtStorageVolumesUtils.getTotalSize(context, usb.getPath()));

        // An empty path throws ExtStorageVolumnException.
        assertThrows(ExtStorageVolumesUtils.ExtStorageVolumnException.class, () -> ExtStorageVolumesUtils.getTotalVolumnStorage(""));
        shadowOf(storage).resetStorageVolumeList();
        // With no volumes left, the total available size comes back as "-1".
        assertEquals("-1", ExtStorageVolumesUtils.getAllAvailableSize(context, ExtStorageVolumesUtils.MB));
    }
}
