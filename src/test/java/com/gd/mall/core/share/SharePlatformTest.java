/*
 * Checks the share platforms that ShareSDK.getPlatform returns by name, through the toasts and
 * activity starts each one causes in a Robolectric activity. Packages are registered with the
 * shadow package manager, so each platform is first tried with its app missing and then installed.
 * link builds the web page parameters that every test shares. await idles the main looper until an
 * activity starts, for shares that fetch a thumbnail on another thread.
 */
package com.gd.mall.core.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.gd.mall.common.utils.QRCodeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The platforms ShareSDK.getPlatform gives: WeChat (served SDK, not installed here), QQ (stand-in)
 * and RuYi (the chat app's ACTION_SEND).
 */
@RunWith(RobolectricTestRunner.class)
public class SharePlatformTest {
    /**
     * Each platform appends its own sharefrom parameter to this link after the existing query.
     */
    private static final String URL = "https://m.shopmall.example/goods?id=1";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void wechatNotInstalledToastsAndUnknownNamesFallBackToIt() {
        // Unknown names and null give the same toast as "Wechat", so they fall back to that
        // platform.
        for (String name : new String[]{"Wechat", "WechatMoments", "Weibo", null}) {
            ShadowToast.reset();
            ShareSDK.getPlatform(name).share(activity, link(null));
            assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // A local picture share meets the same install check.
        ShareSDK.getPlatform("Wechat").share(activity, ShareUtils.getLocalPicShareParams(QRCodeUtils.getDefaultShareLogo()));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqNeedsQqThenSharesLinkWithThumbnail() throws Exception {
        ShareSDK.getPlatform("QQ").share(activity, link(null));
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        // With the app missing, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        install("com.tencent.mobileqq");
        try (MockWebServer server = new MockWebServer()) {
            // The first reply is a 300 by 200 PNG and the second a 404. One share gets a thumbnail
            // and the other must do without, yet both still start with a file provider URI.
            server.enqueue(new MockResponse().setBody(png()));
            server.enqueue(new MockResponse().setResponseCode(404));
            for (int i = 0; i < 2; i++) {
                ShareSDK.getPlatform("QQ").share(activity, link(server.url("/thumb.png").toString()));
                Intent qq = await();
                assertEquals("com.tencent.mobileqq", qq.getPackage());
                assertEquals("T", qq.getStringExtra("title"));
                assertEquals("D", qq.getStringExtra("summary"));
                // The suffix begins with & because the link already has a query.
                assertEquals(URL + "&sharefrom=QQChat-Android", qq.getStringExtra("targetUrl"));
                Uri image = qq.getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals("com.gd.mall.FileProvider", image.getAuthority());
            }
            // Each share fetched the thumbnail once.
            assertEquals(2, server.getRequestCount());
        }

        ShareSDK.getPlatform("QQ").share(activity, ShareUtils.getLocalPicShareParams(QRCodeUtils.getDefaultShareLogo()));
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeUtils.getDefaultShareLogo(), image.getStringExtra("imageLocalUrl"));
        assertEquals("image/*", image.getType());
    }

    @Test
    public void ruyiSendsChatUriOrOpensDownloadPage() throws Exception {
        ShareSDK.getPlatform("RuYi").share(activity, link(null));
        assertEquals("请先下载安装国盾如意", ShadowToast.getTextOfLatestToast());
        // With the chat app missing, a toast shows and a view intent opens the download page.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example/#/index", download.getDataString());

        install("com.yc.chat");
        ShareSDK.getPlatform("RuYi").share(activity, link(null));
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.yc.chat", send.getPackage());
        // The link share uses type im/link and a chat URI whose query carries appType and the JSON
        // data.
        assertEquals("im/link", send.getType());
        assertEquals("chat", send.getData().getScheme());
        assertEquals("com.yc.chat", send.getData().getAuthority());
        assertEquals("TEAMALL", send.getData().getQueryParameter("appType"));
        JSONObject data = new JSONObject(send.getData().getQueryParameter("data"));
        assertEquals("T", data.getString("title"));
        assertEquals(URL + "&sharefrom=GDChat-Android", data.getString("url"));
        // With no imageUrl, the icon falls back to a file ending in share_logo.png.
        assertTrue(data.getString("icon").endsWith("share_logo.png"));

        ShareSDK.getPlatform("RuYiMoments").share(activity, ShareUtils.getLocalPicShareParams("/pics/p.png"));
        send = shadowOf(activity).getNextStartedActivity();
        // The moments variant with a local picture uses type circle/image and puts the picture's
        // path in icon.
        assertEquals("circle/image", send.getType());
        assertEquals("/pics/p.png", new JSONObject(send.getData().getQueryParameter("data")).getString("icon"));
    }

    private static ShareParams link(String imageUrl) {
        ShareParams params = new ShareParams();
        params.setTitle("T");
        params.setText("D");
        params.setImageUrl(imageUrl);
        params.setUrl(URL);
        params.setShareType(ShareSDK.SHARE_TYPE_WEBPAGE);
        return params;
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registering a bare PackageInfo is all these tests need to pass the platforms' installed
        // check.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Waits for the download thread, idling the main looper, until the activity starts one. */
    private Intent await() throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s, before the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started");
    }

    private static Buffer png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 300 by 200 RGB image encoded as PNG, served as the thumbnail.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", out);
        return new Buffer().write(out.toByteArray());
    }
}
