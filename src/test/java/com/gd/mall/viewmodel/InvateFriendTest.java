/*
 * Drives the app's share flow under Robolectric. toShare opens WebViewActivity on a shop URL,
 * calls the page's DSBridge "toShare" method with a JSON payload and idles the main looper, so
 * tests can read started intents, clipboard and toasts. Type 1 starts InvateFriendActivity, which
 * the test builds from that same intent. install fakes installed apps, grantStorage grants
 * storage, and click finds a view by its text and clicks it. These helpers are static so
 * PosterShareTest reuses them.
 */
package com.gd.mall.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.mall.activity.InvateFriendActivity;
import com.gd.mall.common.utils.CommonUtils;
import com.gd.mall.hybrid.activity.HybridActivity;
import com.gd.mall.hybrid.activity.WebViewActivity;
import com.leaf.teamall.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import wendu.dsbridge.DWebView;

/**
 * The bridge's toShare types 1 (invite friends) and 4 (copy), and the invite screen's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class InvateFriendTest {
    /**
     * The URL already has a query, so each appended sharefrom parameter joins it with "&".
     */
    private static final String URL = "https://m.shopmall.example/invite?id=7";

    @Test
    public void inviteFriendSharesLinkOnEachButton() throws Exception {
        // Type 1 does not share at once: the page must start the invite screen.
        Activity page = toShare("{\"type\":1,\"shareTitle\":\"T\",\"shareDescription\":\"D\",\"shareUrl\":\"" + URL + "\"}");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(InvateFriendActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent, so the invite screen gets the share extras exactly as the
        // page sent them.
        Activity invite = Robolectric.buildActivity(InvateFriendActivity.class, started).setup().get();
        // Only these two packages are installed and no WeChat package, so the WeChat buttons below
        // take their not-installed branch.
        install("com.yc.chat");
        install("com.tencent.mobileqq");

        // Not granted yet: the explanation first, then the share once storage is granted.
        click(invite.getWindow().getDecorView(), "如意好友");
        // Nothing is started while storage is not granted; a dialog is shown instead, and it is
        // the latest dialog confirmed below.
        assertNull(shadowOf(invite).peekNextStartedActivity());
        // Granted before the confirm click, so confirming goes on to the share rather than asking
        // again.
        grantStorage();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent ruyi = shadowOf(invite).getNextStartedActivity();
        // A link share to the chat app has MIME type "im/link" and carries title, content and url
        // as JSON in the data Uri's "data" query parameter.
        assertEquals("im/link", ruyi.getType());
        JSONObject data = new JSONObject(ruyi.getData().getQueryParameter("data"));
        assertEquals("T", data.getString("title"));
        assertEquals("D", data.getString("content"));
        // Worked example: "...invite?id=7" gets "&sharefrom=TEAmall-Android", then
        // "&sharefrom=GDChat-Android", so the link holds two sharefrom values, the app's tag
        // first.
        assertEquals(URL + "&sharefrom=TEAmall-Android&sharefrom=GDChat-Android", data.getString("url"));

        // Storage is granted by now, so this button starts its "circle/link" share with no dialog.
        click(invite.getWindow().getDecorView(), "如意朋友圈");
        assertEquals("circle/link", shadowOf(invite).getNextStartedActivity().getType());

        click(invite.getWindow().getDecorView(), "QQ好友");
        // The QQ share names its package directly and passes title, summary and targetUrl as
        // extras, tagged QQChat-Android instead of GDChat-Android.
        Intent qq = shadowOf(invite).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("T", qq.getStringExtra("title"));
        assertEquals("D", qq.getStringExtra("summary"));
        assertEquals(URL + "&sharefrom=TEAmall-Android&sharefrom=QQChat-Android", qq.getStringExtra("targetUrl"));

        for (String wx : new String[]{"微信好友", "微信朋友圈"}) {
            // Cleared so the assert reads the toast from this click, not from the previous button.
            ShadowToast.reset();
            click(invite.getWindow().getDecorView(), wx);
            assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        }

        click(invite.getWindow().getDecorView(), "复制链接");
        // The copied link carries only the app's own sharefrom tag.
        assertEquals(URL + "&sharefrom=TEAmall-Android", clipboard());
        assertEquals("分享链接已复制", toast());
    }

    @Test
    public void copyLinkWithoutUrlOnlyToasts() {
        Activity page = toShare("{\"type\":1,\"shareUrl\":\"\"}");
        Activity invite = Robolectric.buildActivity(InvateFriendActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        click(invite.getWindow().getDecorView(), "复制链接");
        // With an empty shareUrl the copy button only toasts; clipboard() gives null because
        // nothing was ever set.
        assertEquals("正在获取分享链接", toast());
        assertNull(clipboard());
    }

    @Test
    public void toShareType4CopiesDescription() {
        // Type 4 opens no screen: shareDescription is copied as it is, URL included, with no
        // sharefrom tag.
        toShare("{\"type\":4,\"shareDescription\":\"快来看看 " + URL + "\"}");
        assertEquals("快来看看 " + URL, clipboard());
    }

    /** Opens the shop page and calls toShare through the DSBridge as the page would. */
    static Activity toShare(String json) {
        // The double-click guard's time is static and outlives each test's clock.
        ReflectionHelpers.setStaticField(CommonUtils.class, "sLastClickTime", 0L);
        Activity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(HybridActivity.KEY_URL, "https://m.shopmall.example/")).setup().get();
        // DWebView registers its bridge as the "_dsbridge" JavaScript interface; calling it from
        // Java skips the page script but reaches the same handler.
        DWebView web = page.findViewById(R.id.webview);
        ((DWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge")).call("toShare", json, null);
        // Runs the main-thread work the call posted, such as starting an activity or showing a
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The latest toast's text; blankj's ToastUtils shows it in its own view. */
    private static String toast() {
        // A toast with no custom view falls back to ShadowToast's text; otherwise the text sits in
        // the view's android.R.id.message TextView.
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    static void grantStorage() {
        // Granted on the application shadow, so every activity in the test sees the permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void install(String pkg) {
        // A PackageInfo holding only the package name is enough for the shadow package manager to
        // report the app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when nothing has been copied, which copyLinkWithoutUrlOnlyToasts relies on.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /** Clicks the view showing text, or the nearest ancestor that handles clicks. */
    static void click(View root, String text) {
        // If no view shows the text, find gives null and the loop below throws, failing the test.
        View view = find(root, text);
        // Labels are often plain TextViews inside a clickable container, so the walk climbs
        // parents until one has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // performClick returns true only when a click listener actually ran.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // contentEquals matches by characters, so styled text still matches; the match is exact,
        // not a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order, so with a repeated label the first view found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
