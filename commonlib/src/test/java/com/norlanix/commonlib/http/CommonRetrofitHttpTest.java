package com.norlanix.commonlib.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlanix.commonlib.CommonHost;
import com.norlanix.commonlib.http.contract.HttpConfigContract;
import com.norlanix.commonlib.http.download.ProgressListener;
import com.norlanix.commonlib.http.upload.FileUploadObserver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class CommonRetrofitHttpTest {

    /**
     * Every upload is sent with this one content type.
     */
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Stops the host after each test so the next start begins from scratch.
        CommonHost.stop();
    }

    /** Records a download: its start, the bytes read as last reported, the done flag and its end. */
    static class Download implements ProgressListener {
        /**
         * Atomics let the test's polling loop see the latest values, whichever thread runs the
         * callbacks.
         */
        final AtomicLong read = new AtomicLong(), total = new AtomicLong(), done = new AtomicLong();
        final AtomicReference<String> end = new AtomicReference<>();
        /**
         * Read straight after downLoad returns, so the test expects onStart to have been called by
         * then.
         */
        boolean started;

        @Override
        public void progress(long read, long contentLength, long done) {
            this.read.set(read);
            total.set(contentLength);
            this.done.set(done);
        }

        @Override
        public void onFaile(Throwable t) {
            // Failures are marked with a "faile" prefix, which the tests match with startsWith.
            end.set("faile " + t.getMessage());
        }

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onCompat() {
            // "compat" is the only value that marks a finished download.
            end.set("compat");
        }
    }

    /** Records an upload: the server's answer or the error, and the last progress. */
    static class Upload extends FileUploadObserver<ResponseBody> {
        final AtomicLong progress = new AtomicLong();
        final AtomicReference<String> answer = new AtomicReference<>();

        @Override
        public void onUploadSuccess(ResponseBody result) {
            try {
                // The body is read into a string here, and an IOException is stored as text so a
                // waiting test still sees an answer.
                answer.set(result.string());
            } catch (IOException e) {
                answer.set(e.toString());
            }
        }

        @Override
        public void onUploadFaile(Throwable e) {
            answer.set(e.toString());
        }

        @Override
        public void onUploadProgress(int p) {
            // Keeps only the last percentage, which must be 100 once the upload ends.
            progress.set(p);
        }
    }

    @Test
    public void stringRequestUploadAndDownloadWithProgress() throws Exception {
        CommonHost.start(true);
        CommonRetrofitHttp http = CommonRetrofitHttp.getDefault();
        // The base URL that relative paths such as HttpConfigContract.ServiceTest are resolved
        // against.
        http.init("http://127.0.0.1:8803/");

        AtomicReference<Object> org = new AtomicReference<>();
        // The answer is stored on arrival, and until() waits for it to be non-null.
        http.getString(HttpConfigContract.ServiceTest + "/YL002").subscribe(org::set);
        CommonHost.until(() -> org.get() != null, "GET orgs/YL002");
        assertTrue(org.get().toString(), org.get().toString().contains("\"orgId\":\"1389000000000000002\""));
        // the request and answer lines are logged, not the headers and bodies
        assertFalse(ShadowLog.getLogsForTag("RetrofitHttp").isEmpty());
        // Neither the org id from the answer body nor a Content-Type header may appear in any
        // logged line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RetrofitHttp")) {
            assertFalse(item.msg, item.msg.contains("1389000000000000002") || item.msg.contains("Content-Type"));
        }

        // 300 × 1024 = 307200 bytes from a fixed seed of 7, so every run uploads the same content.
        byte[] content = new byte[300 * 1024];
        new Random(7).nextBytes(content);
        File file = tmp.newFile("night-log.bin");
        Files.write(file.toPath(), content);
        Upload one = new Upload();
        http.upLoadFile(HttpConfigContract.FileUpLoad, new HashMap<>(), file, OCTET, one);
        CommonHost.until(() -> one.answer.get() != null, "upload");
        // The server's answer must report the full 307200 bytes as stored.
        assertTrue(one.answer.get(), one.answer.get().contains("\"size\":" + content.length));
        assertEquals(100, one.progress.get());

        File a = tmp.newFile("a.txt"), b = tmp.newFile("b.txt");
        // Each of these Chinese characters takes 3 bytes in UTF-8, so "甲班" is 6 bytes and "乙班交接"
        // is 12, the sizes the answer must report.
        Files.write(a.toPath(), "甲班".getBytes(StandardCharsets.UTF_8));
        Files.write(b.toPath(), "乙班交接".getBytes(StandardCharsets.UTF_8));
        Upload two = new Upload();
        // Unlike upLoadFile, this call takes the base URL explicitly.
        http.upLoadFiles("http://127.0.0.1:8803/", HttpConfigContract.FileUpLoad, new HashMap<>(), Arrays.asList(a, b), OCTET, two);
        CommonHost.until(() -> two.answer.get() != null, "upload of two files");
        assertTrue(two.answer.get(), two.answer.get().contains("\"fileName\":\"a.txt\",\"fileUrl\":\"/tdms/web-td/file/a.txt\",\"size\":6"));
        assertTrue(two.answer.get(), two.answer.get().contains("\"fileName\":\"b.txt\",\"fileUrl\":\"/tdms/web-td/file/b.txt\",\"size\":12"));

        // the file part the server stored, fetched back by the download helper
        String dirs = tmp.newFolder("down").getPath();
        Download down = new Download();
        // Fetches the file stored by the first upload by name into the new folder.
        http.downLoad("http://127.0.0.1:8803" + HttpConfigContract.FileDownLoad, "night-log.bin", dirs, down);
        assertTrue(down.started);
        CommonHost.until(() -> down.end.get() != null, "download");
        assertEquals("compat", down.end.get());
        // The saved bytes match the upload, both read and content length equal 307200, and done is
        // reported as 1.
        assertArrayEquals(content, Files.readAllBytes(new File(dirs, "night-log.bin").toPath()));
        assertEquals(content.length, down.read.get());
        assertEquals(content.length, down.total.get());
        assertEquals(1, down.done.get());

        Download missing = new Download();
        // No file by this name was uploaded, so the download must fail and must not leave an empty
        // file behind.
        http.downLoad("http://127.0.0.1:8803" + HttpConfigContract.FileDownLoad, "none.bin", dirs, missing);
        CommonHost.until(() -> missing.end.get() != null, "failed download");
        assertTrue(missing.end.get(), missing.end.get().startsWith("faile"));
        assertFalse(new File(dirs, "none.bin").exists());

        // a folder that cannot be made, since a file stands in its place: the download fails
        Download unwritable = new Download();
        // The target path lies under a regular file, so its folder can never be created.
        http.downLoad("http://127.0.0.1:8803" + HttpConfigContract.FileDownLoad, "night-log.bin",
                tmp.newFile("busy").getPath() + "/down", unwritable);
        CommonHost.until(() -> unwritable.end.get() != null, "download into no folder");
        assertTrue(unwritable.end.get(), unwritable.end.get().startsWith("faile"));
    }
}
