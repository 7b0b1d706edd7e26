/*
 * Exercises FileUtil's static helpers on real files in a temporary folder, with Robolectric
 * supplying the external storage state and the media retriever. The first test builds a small
 * tree, points the video folder at it and takes it through listing, renaming and two kinds of
 * deletion. The second registers metadata and one frame for a stand-alone video file so that
 * thumbnails can be made and compared.
 */
package com.norlanix.yarwardlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/** Y10 FileUtil under Robolectric: folders made and deleted, files listed and found, video thumbnails made and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilTest {
    /**
     * Each test gets a new folder that JUnit deletes afterwards, so the video tree always starts
     * empty.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void makesListsAndDeletesFilesAndFolders() throws Exception {
        // createFile checks the storage state, as the last step shows, so it must read as mounted
        // before any folder is made.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String videos = tmp.getRoot() + "/yhvideos";
        // One call makes every missing level, since b.mp4 is then created two folders deep.
        assertTrue(FileUtil.createFile(videos + "/2025/04"));
        assertTrue(new File(videos, "a.mp4").createNewFile());
        assertTrue(new File(videos, "2025/04/b.mp4").createNewFile());
        // Later name-only calls such as videoExist and renameFile resolve against this folder.
        FileUtil.setVideoDir(videos);
        assertTrue(FileUtil.videoExist("a.mp4"));
        // Only a.mp4 is counted: the folder 2025 and the nested b.mp4 are left out, so the listing
        // is flat and maps each file name to its absolute path.
        assertEquals(1, FileUtil.getFileNames(videos).size());
        assertEquals(new File(videos, "a.mp4").getAbsolutePath(), FileUtil.getFileNames(videos).get("a.mp4"));
        assertTrue(FileUtil.renameFile("a.mp4", "c.mp4"));
        assertTrue(FileUtil.videoExist("c.mp4"));
        // An upper-case PNG at the end of a URL counts as a picture, while logo.Jpg does not.
        assertTrue(FileUtil.isPic("http://127.0.0.1/logo.PNG"));
        assertFalse(FileUtil.isPic("logo.Jpg"));

        // Deletes files at every depth but keeps the folders, which is why 2025/04 is still a
        // directory and can take d.mp4.
        assertTrue(FileUtil.deleteDirectoryFiles(videos));
        assertFalse(new File(videos, "c.mp4").exists());
        assertFalse(new File(videos, "2025/04/b.mp4").exists());
        assertTrue(new File(videos, "2025/04").isDirectory());
        assertTrue(new File(videos, "2025/04/d.mp4").createNewFile());
        assertTrue(FileUtil.deleteDirectoryAndFiles(videos));
        assertFalse(new File(videos).exists());
        // With the folder gone a second delete reports false, as does deleting an empty path.
        assertFalse(FileUtil.deleteDirectoryAndFiles(videos));
        assertFalse(FileUtil.deleteFile(""));

        // Once storage reads as removed, createFile refuses even for a path inside the temporary
        // folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(FileUtil.createFile(videos));
    }

    @Test
    public void makesAndKeepsVideoThumbnails() throws Exception {
        File video = tmp.newFile("ward.mp4");
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // The frame sits at 500000 microseconds, half of the 1000 ms duration, and is 64 by 48
        // like the registered size.
        ShadowMediaMetadataRetriever.addFrame(path, 500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        Bitmap small = FileUtil.getVideoThumbnail(path, 32, 24);
        assertEquals(32, small.getWidth());
        assertEquals(24, small.getHeight());
        // The same path and size give back the identical bitmap, so scaled thumbnails are kept and
        // reused.
        assertSame(small, FileUtil.getVideoThumbnail(path, 32, 24));
        // The one-argument form gives the full 64-pixel frame, not the kept 32 by 24 one.
        assertEquals(64, FileUtil.getVideoThumbnail(path).getWidth());

        // An empty file with no registered metadata, and a path that does not exist, give null
        // from both forms.
        String broken = tmp.newFile("broken.mp4").getAbsolutePath();
        assertNull(FileUtil.getVideoThumbnail(broken));
        assertNull(FileUtil.getVideoThumbnail(broken, 32, 24));
        assertNull(FileUtil.getVideoThumbnail(tmp.getRoot() + "/missing.mp4"));
    }
}
