/*
 * Checks UploadManager's two upload calls against a local HTTPS mock server: uploadPic returns the
 * reply's img field and getImageUrlByUpload its imgUrl field, and each sends the file as a
 * multipart part. One file in the cache directory is uploaded in three rounds: good replies, bad
 * replies, then no server at all. Replies are used in queue order, one per call.
 */
package com.gd.mall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gd.mall.core.manager.UploadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Image upload to the loopback stand-in of the shop's server. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Test
    public void uploadPostsFileFieldAndReturnsImgOrImgUrl() throws Exception {
        MockWebServer server = UpdateUtilsTest.httpsServer();
        try {
            File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
            Files.write(pic.toPath(), "picture-bytes".getBytes());
            String body = "{\"data\":{\"img\":\"up/1.png\",\"imgUrl\":\"https://img.example/up/1.png\"}}";
            server.enqueue(new MockResponse().setBody(body));
            // Two identical replies, one for each call.
            server.enqueue(new MockResponse().setBody(body));

            assertEquals("up/1.png", UploadManager.uploadPic(pic.getPath()));
            RecordedRequest request = server.takeRequest();
            assertEquals("POST /xxxxx", request.getMethod() + " " + request.getPath());
            String sent = request.getBody().readUtf8();
            assertTrue(sent, sent.contains("Content-Disposition: form-data; name=\"file\"; filename=\"pic.png\""));
            // The part is labelled image/jpg even though the file name ends in .png.
            assertTrue(sent, sent.contains("Content-Type: image/jpg") && sent.contains("picture-bytes"));
            assertEquals("https://img.example/up/1.png", UploadManager.getImageUrlByUpload(pic.getPath()));

            // An error status, or a reply without data, gives no image.
            server.enqueue(new MockResponse().setResponseCode(500));
            server.enqueue(new MockResponse().setBody("{}"));
            assertNull(UploadManager.uploadPic(pic.getPath()));
            assertNull(UploadManager.getImageUrlByUpload(pic.getPath()));

            server.shutdown();
            // With the server down the connection fails, and both calls return null rather than
            // throwing.
            assertNull(UploadManager.uploadPic(pic.getPath()));
            assertNull(UploadManager.getImageUrlByUpload(pic.getPath()));
        } finally {
            server.shutdown();
        }
    }
}
