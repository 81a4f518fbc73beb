/*
 * Exercises MainActivity's WebView shell: which address it loads from a launch or a new intent,
 * how Back is handled, how a push extra is passed to the page's script bridge, and the
 * notification-settings prompt. start() builds and sets up the activity and keeps the controller,
 * used for later lifecycle and newIntent calls. It also keeps the WebView, whose shadow records
 * loads, back calls and evaluated script. Timed behaviour is driven by idling the main looper for
 * a given number of milliseconds, except the Back window, which follows the wall clock.
 */
package com.gd.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.leaf.teamall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOME = "https://m.shopmall.example";
    /**
     * Intent extra key under which a push message is handed to the activity.
     */
    private static final String PUSH = "cn.jpush.android.EXTRA";
    private ActivityController<MainActivity> controller;
    private WebView web;

    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        web = controller.get().findViewById(R.id.webview);
        return controller.get();
    }

    private ShadowWebView page() {
        return shadowOf(web);
    }

    private static Intent link(String shareUrl) {
        // Builds a view intent for the home address that carries the target in its shareUrl query
        // parameter; the value is concatenated without encoding.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(HOME + "/?shareUrl=" + shareUrl));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** ToastUtils shows its text in a view of its own. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String handle(String extra) {
        // Expected script for an extra: a bridge call with the extra as its single string
        // argument, so m1 yields the call ending in ["m1"]).
        return "dsBridge.handle(\"getNotificationInfoFromNative\",[\"" + extra + "\"])";
    }

    @Test
    public void loadsHomeOrSupportedShareLinkAtStartAndInPlace() {
        start(new Intent());
        assertEquals(HOME, page().getLastLoadedUrl());
        start(link("https://a.shopmall.example/goods"));
        assertEquals("https://a.shopmall.example/goods", page().getLastLoadedUrl());
        // Each of these share links must be refused at launch and home loaded instead; the
        // rejected link is the assertion message, so a failure names it.
        for (String bad : new String[]{"https://shopmall.example.evil.com/", "ftp://shopmall.example/",
                "https://shopmall.example/test", "https://evilshopmall.example/"}) {
            start(link(bad));
            assertEquals(bad, HOME, page().getLastLoadedUrl());
        }
        // A new intent on the running activity loads a supported link in place, and upper-case
        // letters in the host are still accepted.
        controller.newIntent(link("http://WWW.ShopMall.example/p"));
        assertEquals("http://WWW.ShopMall.example/p", page().getLastLoadedUrl());
        // An unsupported link on a new intent shows a toast and leaves the current page loaded.
        controller.newIntent(link("https://evil.example/"));
        assertEquals("不支持的分享地址", toast());
        assertEquals("http://WWW.ShopMall.example/p", page().getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInPageElseSecondPressWithin3sFinishes() throws Exception {
        MainActivity a = start(new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With page history available, Back calls goBack exactly once instead of counting toward
        // exit.
        page().setCanGoBack(true);
        // Asking does not go back.
        assertTrue(a.canGoBack());
        assertEquals(0, page().getGoBackInvocations());
        a.dispatchKeyEvent(back);
        assertEquals(1, page().getGoBackInvocations());
        page().setCanGoBack(false);
        // Without history the first Back only toasts; 3 s later the next Back counts as a first
        // press again and shows a second toast, and only a press right after that finishes the
        // activity.
        a.dispatchKeyEvent(back);
        assertEquals(a.getString(R.string.back_again_exit), toast());
        Thread.sleep(3000); // the window is measured by the wall clock
        a.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushExtraReachesPageOnceAfterItFinishesOrAtOnce() {
        start(new Intent().putExtra(PUSH, "m1"));
        assertNull(page().getLastEvaluatedJavascript());
        // The extra is sent only after onPageFinished plus a 1000 ms delay: after 999 ms nothing
        // has run, and the next millisecond evaluates the call.
        page().getWebViewClient().onPageFinished(web, HOME);
        idle(999);
        assertNull(page().getLastEvaluatedJavascript());
        idle(1);
        assertEquals(handle("m1"), page().getLastEvaluatedJavascript());

        // Evaluating an empty script marks the last script, so a second page finish that does not
        // resend the extra leaves it empty; the extra is delivered only once.
        web.evaluateJavascript("", null);
        page().getWebViewClient().onPageFinished(web, HOME);
        idle(2000);
        assertEquals("", page().getLastEvaluatedJavascript());
        // A new intent with an extra, on a page that already finished, evaluates the call at once
        // without the delay.
        controller.newIntent(new Intent().putExtra(PUSH, "m2"));
        assertEquals(handle("m2"), page().getLastEvaluatedJavascript());
    }

    @Test
    public void notificationsOffOpensTheirSettingsOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // With notifications disabled, creating the activity starts the app's notification
        // settings page for this package.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity a = start(new Intent());
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Pausing, resuming and a new intent must not open the settings page a second time.
        controller.pause().resume().newIntent(new Intent());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
