/*
 * Checks GlideCacheEngine.onCachePath against a loopback MockWebServer: a served image comes back
 * as the path of a file holding the same bytes, and a 404 comes back as an empty string. The call
 * runs on a pool thread while the test thread keeps idling the main looper for up to 20 s, then
 * collects the result.
 */
package com.gd.mall.common.thirdlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gd.mall.common.thirdlib.pictureselector.GlideCacheEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class GlideCacheEngineTest {

    /** Glide blocks until the file is there, so the call runs off the main thread. */
    private String cachePath(String url) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CompletableFuture<String> result = CompletableFuture.supplyAsync(
                () -> GlideCacheEngine.createCacheEngine().onCachePath(context, url));
        // The main looper is idled every 20 ms so any work posted to it can run while the
        // background call waits.
        long end = System.currentTimeMillis() + 20000;
        while (!result.isDone() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A call still running after the loop fails here with a timeout after one more second.
        return result.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void onCachePathGivesGlidesFileOrEmpty() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
            // Responses are served in order: the first request gets the bytes and the second a
            // 404.
            server.enqueue(new MockResponse().setResponseCode(404));
            // Port 0 picks a free port on the IPv4 loopback address.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            String path = cachePath(server.url("/a.png").toString());
            assertArrayEquals(png, Files.readAllBytes(new File(path).toPath()));
            assertEquals("", cachePath(server.url("/missing.png").toString()));
        }
    }
}
