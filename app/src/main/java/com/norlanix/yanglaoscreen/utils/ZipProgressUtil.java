/*
 * Extracts every entry of a zip file into a directory on a new background thread and reports
 * through a ZipListener. The archive is walked twice: first to sum the declared uncompressed
 * sizes, then to copy each entry while turning the bytes written into a whole percentage.
 * Directories are created as they are met and parent folders before each file, and any exception
 * ends the run with zipFail.
 */
package com.norlanix.yanglaoscreen.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip: runs on its own thread and reports start, progress (0-100 by uncompressed bytes),
 * success or failure on that thread.
 */
public class ZipProgressUtil {
    private static final String TAG = "ZipProgressUtil";

    public static void UnZipFile(final String zipPath, final String outDir, final ZipListener listener) {
        new Thread(() -> {
            listener.zipStart();
            try (ZipFile zipFile = new ZipFile(zipPath)) {
                long total = 0;
                for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
                    // getSize is -1 when the size is unknown; clamping it to 0 keeps such entries
                    // from lowering the total.
                    total += Math.max(e.nextElement().getSize(), 0);
                }
                long done = 0;
                int lastProgress = -1;
                byte[] buffer = new byte[8192];
                for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    File file = new File(outDir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // With a total of 10,000, progress is 81 after 8192 bytes and 100
                            // after 10,000; a zero total reports 100 as soon as any bytes arrive.
                            int progress = total > 0 ? (int) (done * 100 / total) : 100;
                            // Only a changed percentage is reported, so an 8 KB buffer running
                            // over a large file does not flood the listener.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.zipProgress(progress);
                            }
                        }
                    }
                }
                // Reached only after every entry was written; an archive with no entries gets
                // zipStart then zipSuccess, with no progress call between them.
                listener.zipSuccess();
            } catch (Exception e) {
                Log.e(TAG, "解压失败: " + e);
                listener.zipFail();
            }
        }).start();
    }

    public interface ZipListener {
        void zipStart();

        void zipSuccess();

        void zipProgress(int progress);

        void zipFail();
    }
}
