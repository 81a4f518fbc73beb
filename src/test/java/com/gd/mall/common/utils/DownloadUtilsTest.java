/*
 * Tests DownloadUtils.download through OnDownloadListener. Every callback is appended to events:
 * progress as an Integer, and the success path or "failed" as a String, so a String in last place
 * marks a finished download. awaitEnd idles the main looper between 20 ms sleeps for up to 500
 * rounds, about 10 s. A new MockWebServer per test instance serves the responses and is shut down
 * afterwards.
 */
package com.gd.mall.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Downloads from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Target folder under the app cache; the tests do not create it themselves.
     */
    private final File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
    private final List<Object> events = new ArrayList<>();
    private final DownloadUtils.OnDownloadListener listener = new DownloadUtils.OnDownloadListener() {
        @Override
        public void onDownloadSuccess(String path) {
            events.add(path);
        }

        @Override
        public void onDownloading(int progress) {
            events.add(progress);
        }

        @Override
        public void onDownloadFailed() {
            events.add("failed");
        }
    };

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Idles the main looper until a download ends; returns its last event. */
    private Object awaitEnd() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Object last = events.isEmpty() ? null : events.get(events.size() - 1);
            if (last instanceof String) return last;
            Thread.sleep(20);
        }
        throw new AssertionError("no end: " + events);
    }

    @Test
    public void savesUnderGivenNameWithProgress() throws Exception {
        // 100,000 bytes from a Random with a fixed seed, so the content is the same on every run.
        byte[] data = new byte[100_000];
        new java.util.Random(1).nextBytes(data);
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
        DownloadUtils.getInstance().download(server.url("/files/a.bin").toString(), dir.getPath(), "saved.bin", listener);
        File saved = new File(dir, "saved.bin");
        assertEquals(saved.getAbsolutePath(), awaitEnd());
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
        // More than three events means at least three progress reports came before the success
        // path.
        assertTrue(events.size() > 3);
        // The last progress report before success is 100.
        assertEquals(100, events.get(events.size() - 2));
        // Progress must rise strictly, so no value repeats; the loop stops before the last index,
        // which holds the path.
        for (int i = 1; i < events.size() - 1; i++) {
            assertTrue(events.toString(), (int) events.get(i) > (int) events.get(i - 1));
        }
    }

    @Test
    public void notFoundAndDeadPortFail() throws Exception {
        // A 404 ends in "failed" and leaves no file named after the URL's last segment.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        DownloadUtils.getInstance().download(server.url("/files/b.bin").toString(), dir.getPath(), listener);
        assertEquals("failed", awaitEnd());
        assertFalse(new File(dir, "b.bin").exists());

        // The URL is taken before shutdown so it points at a port nobody listens on; events are
        // cleared so awaitEnd sees only this download.
        String dead = server.url("/files/c.bin").toString();
        server.shutdown();
        events.clear();
        DownloadUtils.getInstance().download(dead, dir.getPath(), listener);
        assertEquals("failed", awaitEnd());
    }
}
