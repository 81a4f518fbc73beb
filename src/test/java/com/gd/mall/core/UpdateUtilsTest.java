/*
 * Tests the app upgrade check against a local HTTPS mock server. Each test queues the JSON reply
 * of the version endpoint, starts a check through MainActivity or UpdateUtils.checkVersion, and
 * waits on the main looper for the dialog, download, install intent or toast that follows. The
 * reply's updateType chooses the dialog: 0 shows none, 1 is forced (not cancelable, no negative
 * button) and 2 is optional. The helpers share the server, the apk path under external storage,
 * and Robolectric's dialog and toast records, which awaitDialog clears after each read.
 */
package com.gd.mall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.gd.mall.activity.MainActivity;
import com.gd.mall.core.upgrade.UpdateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The upgrade check against a loopback stand-in of the shop's server (the test run's hosts file
 * and trust store send buyer.mall.example there).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {
    /**
     * Granting this permission lets OK go straight to the download; refusing it leads to the
     * reminder dialog.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The downloaded package is written to this path, and the tests check its bytes or its absence
     * here.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "download/GDMall.apk");
    private MockWebServer server;

    /** An HTTPS server for buyer.mall.example on 127.0.0.1:443, keyed from the test trust store. */
    static MockWebServer httpsServer() throws Exception {
        // The trust store doubles as the key store, read from the standard javax.net.ssl system
        // properties, so a client that trusts that store accepts the server's certificate.
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are supplied; null trust managers and a null random source take the
        // defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        MockWebServer server = new MockWebServer();
        // false means plain HTTPS rather than a tunnelling proxy.
        server.useHttps(ssl.getSocketFactory(), false);
        server.start(InetAddress.getByName("127.0.0.1"), 443);
        return server;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // The sleep lets network threads run, and idling then delivers whatever they posted to
            // the main thread.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        server = httpsServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void answer(String version, String type) {
        // The download URL points at the same host, so a later download is also answered by this
        // server's queue.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"appVersion\":\"" + version + "\",\"updateType\":\""
                + type + "\",\"updateTip\":\"tip\",\"downloadUrl\":\"https://buyer.mall.example/GDMall.apk\"}}"));
    }

    private AlertDialog awaitDialog(int requests) throws InterruptedException {
        // First waits until the server has seen the given total of requests, then gives the dialog
        // up to 25 more rounds to appear.
        await(() -> server.getRequestCount() == requests);
        for (int i = 0; i < 25 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Resetting means the next call sees only dialogs shown after this one.
        ShadowDialog.reset();
        // A dialog that exists but is no longer showing counts as none.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The text of the latest toast; blankj's ToastUtils shows it in its own view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click handler posts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void forcedUpgradeAtStartDownloadsAndInstalls() throws Exception {
        // Type 1 with a far higher version forces the upgrade; the reply queued next is the
        // package body.
        answer("9.9.9", "1");
        server.enqueue(new MockResponse().setBody("apk-bytes"));
        // Storage is granted up front, so OK starts the download without a permission request.
        shadowOf(app).grantPermissions(STORAGE, "android.permission.READ_EXTERNAL_STORAGE");
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = awaitDialog(1);
        RecordedRequest check = server.takeRequest();
        assertEquals("/mall-buyer/client/appUpgrade/upgradeInfo", check.getPath());
        // The check sends platform "1" as its JSON body.
        assertEquals("{\"platform\":\"1\"}", check.getBody().readUtf8());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        ok(dialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The install shows up as a started activity with the package archive MIME type. By then
        // the progress dialog is closed.
        await(() -> nextInstall() != null);
        assertFalse(progress.isShowing());
        assertEquals("/GDMall.apk", server.takeRequest().getPath());
        assertTrue(lastInstall.getData().toString().endsWith("/GDMall.apk"));
        assertEquals("apk-bytes", new String(Files.readAllBytes(apk.toPath())));
    }

    private Intent lastInstall;

    /**
     * Drains every started activity and keeps the last install intent, since other activity starts
     * may be queued around it.
     */
    private Intent nextInstall() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if ("application/vnd.android.package-archive".equals(intent.getType())) lastInstall = intent;
        }
        return lastInstall;
    }

    @Test
    public void dialogByUpdateTypeIgnoredVersionRefusalAndLatest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateUtils utils = UpdateUtils.newInstance(activity);
        answer("9.9.9", "0");
        utils.checkVersion(false);
        assertNull(awaitDialog(1));

        // The stored ignore_version matches the offered 9.9.9, so the optional dialog is skipped
        // for that version.
        app.getSharedPreferences("version_preference", Context.MODE_PRIVATE).edit()
                .putString("ignore_version", "9.9.9").commit();
        answer("9.9.9", "2");
        utils.checkVersion(false);
        assertNull(awaitDialog(2));
        // Parts compare as numbers: 1.10.0 is newer than the installed 1.3.2.
        answer("1.10.0", "2");
        utils.checkVersion(false);
        // Three requests so far, one per check.
        AlertDialog optional = awaitDialog(3);
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // Forced, storage refused: the reminder's OK finishes the activity.
        answer("9.9.9", "1");
        utils.checkVersion(false);
        ok(awaitDialog(4));
        // Without storage permission, OK starts blankj's permission activity. The test feeds it a
        // refusal, where -1 is PERMISSION_DENIED.
        Intent request = shadowOf(app).getNextStartedActivity();
        UtilsTransActivity trans = Robolectric.buildActivity(UtilsTransActivity.class, request).setup().get();
        trans.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{-1});
        ShadowLooper.idleMainLooper();
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        ok(reminder);
        assertTrue(activity.isFinishing());

        // Not newer: the old apk goes and the toast shows when asked.
        apk.getParentFile().mkdirs();
        // A one-byte file is placed at the apk path before the check.
        Files.write(apk.toPath(), new byte[1]);
        answer("1.0.0", "1");
        // Passing true is the call that asks for the toast when no update is due.
        utils.checkVersion(true);
        await(() -> "您已经是最新版本!".equals(toast()));
        assertFalse(apk.exists());
    }

    @Test
    public void failedDownloadToasts() throws Exception {
        answer("9.9.9", "2");
        shadowOf(app).grantPermissions(STORAGE, "android.permission.READ_EXTERNAL_STORAGE");
        UpdateUtils utils = UpdateUtils.newInstance(Robolectric.buildActivity(Activity.class).setup().get());
        utils.checkVersion(false);
        AlertDialog dialog = awaitDialog(1);
        // An error status is no package: nothing is saved.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        ok(dialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        // A failed download shows this toast and closes the progress dialog.
        await(() -> "下载失败!".equals(toast()));
        assertFalse(progress.isShowing());
        assertFalse(apk.exists());

        // The closed progress dialog is an AlertDialog too: forget it, so the wait is for the new one.
        ShadowDialog.reset();
        ShadowToast.reset();
        answer("9.9.9", "2");
        utils.checkVersion(false);
        // Three requests: two checks and the failed download.
        dialog = awaitDialog(3);
        assertNotNull(dialog);
        // Shutting the server down before OK makes the download fail at connection, the second way
        // it can fail.
        server.shutdown();
        ok(dialog);
        await(() -> "下载失败!".equals(toast()));
    }
}
