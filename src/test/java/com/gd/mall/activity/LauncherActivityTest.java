/*
 * Drives LauncherActivity under Robolectric through its first-run privacy notice and its later
 * splash delay. Before each test, firstRun clears shared preferences and resets the push init flag
 * by reflection, so launching shows the notice again. launch() builds and sets up the activity.
 * The latest shadow dialog is then the notice, and startedClass reads the next intent the activity
 * started. Agreeing must start push and analytics, save the flag and open MainActivity; declining
 * saves nothing and finishes; a saved flag skips the dialog and opens MainActivity after a delay
 * of at least 500 ms.
 */
package com.gd.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.gd.mall.common.view.LoadingDialog;
import com.gd.mall.hybrid.activity.WebViewActivity;
import com.leaf.teamall.R;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Preference key the tests read and write; true means the notice was accepted, and its absence
     * means the notice must be shown.
     */
    private static final String FLAG = "KEY_APP_SHOW_PRIVATE_NOTICE";
    /**
     * The two link phrases inside the notice text, in the same order as the page addresses checked
     * in linkPhrasesOpenAgreementAndPrivacyPages.
     */
    private static final int[] PHRASES = {R.string.notice_user_agreement, R.string.notice_private_policy};

    @Before
    public void firstRun() {
        // Clearing every preference removes FLAG so launch() shows the notice; the agree test also
        // calls this method directly between its two launches.
        SPUtils.getInstance().clear();
        pushInited(false);
    }

    /** Whether initApplication started push (the JPush stand-in's init flag). */
    private static boolean pushInited(Boolean set) {
        try {
            // Reads or writes a private static field by reflection; a missing field or denied
            // access becomes an AssertionError, so the test fails instead of going on with an
            // unknown flag.
            Field f = JPushInterface.class.getDeclaredField("sInited");
            f.setAccessible(true);
            // A null argument only reads; firstRun passes false so an init done by an earlier test
            // does not carry over.
            if (set != null) {
                f.set(null, set);
            }
            return f.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static LauncherActivity launch() {
        // setup() runs create, start, resume and visible, so the notice dialog is already showing
        // when this returns.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static TextView view(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private static String startedClass(LauncherActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so a second call in the same test sees the
        // following start, or null if there was none.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsNoticeThatOnlyItsButtonsClose() {
        LauncherActivity a = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.private_notice_title), view(d, R.id.yc_common_alert_title).getText().toString());
        TextView msg = view(d, R.id.yc_common_alert_msg);
        Spanned text = (Spanned) msg.getText();
        assertEquals(a.getString(R.string.private_notice), text.toString());
        // For each phrase, indexOf locates its character range in the message, and both a colour
        // span and a clickable span must cover exactly that range; a phrase found at 10 with
        // length 6 must have both spans from 10 to 16.
        for (int phrase : PHRASES) {
            int start = text.toString().indexOf(a.getString(phrase));
            int end = start + a.getString(phrase).length();
            for (Class<?> kind : new Class<?>[]{ForegroundColorSpan.class, ClickableSpan.class}) {
                Object[] spans = text.getSpans(start, end, kind);
                assertEquals(1, spans.length);
                assertEquals(start, text.getSpanStart(spans[0]));
                assertEquals(end, text.getSpanEnd(spans[0]));
            }
            // Both phrases carry the same foreground colour.
            assertEquals(0xFF2898FF, text.getSpans(start, end, ForegroundColorSpan.class)[0].getForegroundColor());
        }
        assertEquals(a.getString(com.gd.base.R.string.agree), view(d, R.id.yc_common_alert_positive).getText().toString());
        assertEquals(a.getString(com.gd.base.R.string.notagree), view(d, R.id.yc_common_alert_negative).getText().toString());

        // An outside touch and Back must both leave the dialog up and the activity running, so
        // only the two buttons can close the notice.
        d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        d.onBackPressed();
        assertTrue(d.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void agreeInitsSavesAndOpensMainDisagreeSavesNothing() {
        LauncherActivity a = launch();
        // Push and analytics must be initialised as soon as Agree is clicked, while the saved flag
        // and the start of MainActivity are checked only after the main looper is idled.
        view(ShadowDialog.getLatestDialog(), R.id.yc_common_alert_positive).performClick();
        assertTrue(pushInited(null));
        assertTrue(UMConfigure.getInitStatus());
        ShadowLooper.idleMainLooper();
        assertTrue(SPUtils.getInstance().getBoolean(FLAG));
        assertEquals(MainActivity.class.getName(), startedClass(a));
        assertTrue(a.isFinishing());

        // Resets state as before a fresh test, so the second launch shows the notice again.
        firstRun();
        a = launch();
        Dialog first = ShadowDialog.getLatestDialog();
        view(first, R.id.yc_common_alert_negative).performClick();
        assertTrue(a.isFinishing());
        assertNull(startedClass(a));
        // Declining leaves no key at all rather than a false value, so the next launch treats the
        // app as a first run.
        assertFalse(SPUtils.getInstance().contains(FLAG));
        assertFalse(pushInited(null));

        // A new launch must show a new, visible dialog rather than the one the declined activity
        // owned.
        launch();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linkPhrasesOpenAgreementAndPrivacyPages() {
        String[] urls = {"http://m.shopmall.example/agreement", "http://m.shopmall.example/privacy"};
        LauncherActivity a = launch();
        // the pages are http://, which a WebView loads only with cleartext allowed
        assertTrue((a.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);
        TextView msg = view(ShadowDialog.getLatestDialog(), R.id.yc_common_alert_msg);
        Spanned text = (Spanned) msg.getText();
        for (int i = 0; i < 2; i++) {
            int at = text.toString().indexOf(a.getString(PHRASES[i]));
            // Clicks the clickable span that covers the phrase's first character, passing the
            // message view as the clicked widget.
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(msg);
            // Builds a WebViewActivity from the intent the span started, so its loaded address and
            // layout can be checked.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                    shadowOf(a).getNextStartedActivity()).setup().get();
            WebView web = page.findViewById(R.id.webview);
            ShadowWebView shadow = shadowOf(web);
            assertEquals(urls[i], shadow.getLastLoadedUrl());
            // The agreement and privacy pages open with their title bar hidden.
            assertEquals(View.GONE, page.findViewById(R.id.title_layout).getVisibility());
            // Calling onPageStarted on the page's own WebViewClient must bring up a visible
            // LoadingDialog.
            shadow.getWebViewClient().onPageStarted(web, urls[i], null);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        }
    }

    @Test
    public void laterLaunchOpensMainAfter500ms() {
        SPUtils.getInstance().put(FLAG, true);
        // t0 is taken before launch, so the scheduled time is measured from before the activity
        // posted its task.
        long t0 = SystemClock.uptimeMillis();
        LauncherActivity a = launch();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The next main-looper task is the delayed start of MainActivity, and its due time must be
        // at least 500 ms after t0.
        long due = main.getNextScheduledTaskTime().toMillis();
        assertTrue(due - t0 >= 500);
        // Idling to 1 ms before the due time starts nothing; the final millisecond then runs the
        // task, which starts MainActivity and finishes the launcher.
        main.idleFor(Duration.ofMillis(due - SystemClock.uptimeMillis() - 1));
        assertNull(startedClass(a));
        main.idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), startedClass(a));
        assertTrue(a.isFinishing());
    }
}
