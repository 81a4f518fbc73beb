/*
 * Drives WebViewActivity and the fragment it hosts under Robolectric the way a loaded page would.
 * It calls the WebViewClient, WebChromeClient and DownloadListener that the shadow web view
 * recorded, and it invokes the registered "_dsbridge" object directly. Each test first calls open,
 * which launches the activity through its launcher intent and stores the activity and its DWebView
 * in fields that every later helper reads. Bridge answers never come back to Java as return
 * values: they are parsed out of the last JavaScript the web view evaluated. Background work is
 * waited for with await, and permission prompts are answered by building the request screen from
 * the next started intent.
 */
package com.gd.mall.hybrid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.gd.mall.activity.InvateFriendActivity;
import com.gd.mall.activity.ShareStoreActivity;
import com.gd.mall.common.utils.CommonUtils;
import com.gd.mall.core.manager.AppCacheDataManger;
import com.gd.mall.hybrid.activity.HybridActivity;
import com.gd.mall.hybrid.activity.WebViewActivity;
import com.gd.mall.hybrid.api.BlobFileInterface;
import com.leaf.teamall.R;
import com.luck.picture.lib.PictureSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import wendu.dsbridge.DWebView;

/**
 * The web page host (WebViewActivity, HybridFragment) and its DSBridge calls, driven as the page
 * drives them: client callbacks and "_dsbridge" calls; replies read from the evaluated JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridFragmentTest {
    /**
     * Page address given to the launcher. Assertions compare the last loaded URL and the
     * error-retry reload against it, and mainFrame reports it as the failing request.
     */
    private static final String URL = "https://m.shopmall.example/page";
    /**
     * Robolectric's application for this sandbox. Its shadow records started activities,
     * broadcasts and granted permissions for the whole test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every open, so after a second open in one test all helpers act on the newest
     * activity and web view.
     */
    private WebViewActivity activity;
    private DWebView web;

    /**
     * Starts a plain host activity and lets the launcher start WebViewActivity from it. It then
     * builds and fully sets up WebViewActivity from the captured intent, so the extras are exactly
     * those the launcher wrote. The launcher's third flag is false in every call here.
     */
    private void open(boolean hideTitle, boolean zoom) {
        Activity host = Robolectric.setupActivity(Activity.class);
        WebViewActivity.launcher(host, URL, hideTitle, zoom, false);
        activity = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        web = activity.findViewById(R.id.webview);
    }

    /**
     * Reads the web field on each call, so it always follows the latest open.
     */
    private ShadowWebView sweb() {
        return shadowOf(web);
    }

    /** Calls the bridge as the page does; returns the argument of the handler call named result, or null. */
    private String call(String method, String arg, String result) throws JSONException {
        ((DWebView.Bridge) sweb().getJavascriptInterface("_dsbridge")).call(method, arg, null);
        // Idling runs the work the bridge handler posted to the main thread, so its
        // dsBridge.handle script has been evaluated before reply reads it.
        ShadowLooper.idleMainLooper();
        return reply(result);
    }

    /**
     * Expects the script to be dsBridge.handle("name",[value]): the quoted result name, a comma,
     * then a JSON array followed by one closing character. It returns the array's first element as
     * a string. For result "x" and script dsBridge.handle("x",["1.0"]), the substring is ["1.0"]
     * and the answer is 1.0. No script at all, or a script for another result name, gives null.
     * Any later evaluation overwrites the last script, so read the reply before further calls.
     */
    private String reply(String result) throws JSONException {
        String js = sweb().getLastEvaluatedJavascript(), head = "dsBridge.handle(" + JSONObject.quote(result) + ",";
        return js == null || !js.startsWith(head) ? null : new JSONArray(js.substring(head.length(), js.length() - 1)).getString(0);
    }

    /** Answers the PermissionUtils request screen that the last request started. */
    private void answerPermissions(boolean grant) {
        // Idles first so the start of the request screen has been posted and recorded on the
        // application shadow.
        ShadowLooper.idleMainLooper();
        // The PermissionUtils screen is started on the application, not the web activity. Full
        // setup makes it issue its own permission request, which the next line reads back.
        UtilsTransActivity screen = Robolectric.buildActivity(UtilsTransActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // New int arrays hold zeros, and zero equals PackageManager.PERMISSION_GRANTED, so only
        // the denied branch needs to fill the array.
        int[] results = new int[asked.length];
        if (grant) {
            // The grant is also recorded on the application shadow, so any later permission check
            // agrees with the results passed below.
            shadowOf(app).grantPermissions(asked);
        } else {
            shadowOf(app).denyPermissions(asked);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The results go straight to the screen's handler, as the system would deliver them. The
        // looper is then idled so the callbacks it posts reach the fragment.
        screen.onRequestPermissionsResult(1, asked, results);
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until done holds (background threads: OkHttp, Luban, Geocoder). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds, before the final assertion fails the
        // test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The latest toast's text; blankj's ToastUtils shows it in its own view. */
    private static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // A toast with no custom view falls back to the shadow's recorded text. A toast must have
        // been shown before this is called, or getLatestToast returns nothing to read.
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * A minimal request that reports a main-frame GET of URL with no headers, as the error
     * callback receives it for a page-level failure.
     */
    private static WebResourceRequest mainFrame() {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(URL); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * Covers the host's chrome: the title taken from the page; back stepping through web history
     * before it finishes; the error view and its retry; a hidden title bar; and starting with no
     * network.
     */
    @Test
    public void pageHostTitleBackCloseZoomAndErrors() {
        open(false, true);
        assertEquals(URL, sweb().getLastLoadedUrl());
        // support_zoom reaches the fragment, which turns zoom on (Robolectric's settings start zoomable)
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.webview_container);
        assertTrue(page.requireArguments().getBoolean(HybridActivity.KEY_SUPPORT_ZOOM));
        assertTrue(web.getSettings().supportZoom() && web.getSettings().getBuiltInZoomControls() && !web.getSettings().getDisplayZoomControls());
        // The title arrives through the chrome client's onReceivedTitle, as a loaded page would
        // report it.
        sweb().getWebChromeClient().onReceivedTitle(web, "商城首页");
        assertEquals("商城首页", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_layout).getVisibility());

        // With history to return to, the back button calls goBack on the web view and leaves the
        // activity open.
        sweb().setCanGoBack(true);
        activity.findViewById(R.id.title_back).performClick();
        assertEquals(1, sweb().getGoBackInvocations());
        assertFalse(activity.isFinishing());

        WebViewClient client = sweb().getWebViewClient();
        // A main-frame error makes the error view visible. The error code and description are
        // passed but not checked.
        client.onReceivedError(web, mainFrame(), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR"; }
        });
        View error = activity.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Loading another address first means the retry click can be observed as the last loaded
        // URL changing back to URL.
        web.loadUrl("about:blank");
        error.performClick();
        assertEquals(URL, sweb().getLastLoadedUrl());

        // With no history, the same back button finishes the activity.
        sweb().setCanGoBack(false);
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());

        // A second activity with hideTitle set hides the title bar. Its close button finishes the
        // activity without touching history.
        open(true, false);
        assertEquals(View.GONE, activity.findViewById(R.id.title_layout).getVisibility());
        activity.findViewById(R.id.title_close).performClick();
        assertTrue(activity.isFinishing());

        // Once there is no active network, the page is never loaded: the error view shows at once,
        // together with the toast text checked below. This connectivity change lasts until the end
        // of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(false, false);
        assertNull(sweb().getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
        assertEquals("网络异常，请稍后重试", toast());
    }

    /**
     * Links in the listed non-http schemes go to the system as ACTION_VIEW intents and are
     * consumed. The https payment page stays in the web view. The yc close link finishes the
     * activity with RESULT_OK.
     */
    @Test
    public void pageLinksCloseOpenAppsAndPassAlipay() {
        open(false, false);
        WebViewClient client = sweb().getWebViewClient();
        // Each link starts exactly one VIEW intent whose data string is the link unchanged.
        for (String url : new String[]{"tel:10086", "weixin://pay", "alipays://platformapi", "mqqapi://card"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // Returning false lets the web view load this https link itself, and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://mclient.alipay.com/pay?id=1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "yc://webpage/close"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Plain bridge answers: the installed versionName, the status bar height in dp, and the
     * clipboard text.
     */
    @Test
    public void bridgeAnswersVersionStatusBarAndPasteboard() throws Exception {
        open(false, false);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(version, call("getAppVersion", null, "getAppVersionResult"));
        // The expected height is the platform dimen in px divided by the density and rounded. For
        // example, 72 px at density 3.0 gives 24.
        int dp = Math.round(app.getResources().getDimensionPixelSize(app.getResources().getIdentifier("status_bar_height", "dimen", "android"))
                / app.getResources().getDisplayMetrics().density);
        assertEquals(String.valueOf(dp), call("getStatusBarHeight", null, "getStatusBarHeightResult"));
        // ClipboardUtils writes the system clipboard, so the bridge reads back exactly what is
        // copied here.
        ClipboardUtils.copyText("剪贴内容");
        assertEquals("剪贴内容", call("getPasteboardText", null, "getPasteboardTextResult"));
    }

    @Test
    public void openZoomPageStartsAZoomablePage() throws Exception {
        open(false, false);
        // No result name is given, because only the started intent is checked.
        call("openZoomPage", "{\"url\":\"https://m.shopmall.example/pic\"}", null);
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("https://m.shopmall.example/pic", zoom.getStringExtra(HybridActivity.KEY_URL));
        assertTrue(zoom.getBooleanExtra(HybridActivity.KEY_SUPPORT_ZOOM, false));
        // An empty url starts no activity at all.
        call("openZoomPage", "{\"url\":\"\"}", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Shadow Geocoder that answers every reverse lookup with one fixed address, ignoring the
     * coordinates and the max count. This makes the city, province and region in the bridge's
     * answer known in advance.
     */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州市");
            address.setAdminArea("浙江省");
            address.setSubLocality("西湖区");
            return Collections.singletonList(address);
        }
    }

    /**
     * Walks getLocation through a refusal, the location service off, a fresh fix, then the cached
     * answer. The cache is cleared first because AppCacheDataManger is a singleton, and a stored
     * location would be answered at once.
     */
    @Test
    @Config(shadows = CityGeocoder.class)
    public void getLocationAnswersCachedDeniedServiceOffAndNewFix() throws Exception {
        AppCacheDataManger.getInstance().setCurrentLocation(null);
        open(false, false);
        // no permission: the explanation, then the system request, refused
        call("getLocation", null, null);
        // The positive button of the explanation dialog leads on to the system permission request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answerPermissions(false);
        // A refused request is answered under locationResult with resCode 106.
        assertEquals(106, new JSONObject(reply("locationResult")).getInt("resCode"));

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // granted at the request, but the location service is off
        call("getLocation", null, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answerPermissions(true);
        assertEquals(105, new JSONObject(reply("locationResult")).getInt("resCode"));

        // Permission is still granted from the previous request. Enabling GPS and queuing a fix
        // lets the request reach the geocoder, which runs off the main thread.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        call("getLocation", null, null);
        // The cache filling up is the sign that the fresh answer has been produced; the reply is
        // then read from the last evaluated script.
        await(() -> AppCacheDataManger.getInstance().getCurrentLocation() != null);
        JSONObject result = new JSONObject(reply("locationResult"));
        assertEquals(1, result.getInt("resCode"));
        JSONObject data = result.getJSONObject("data");
        // The page receives the fix's coordinates unchanged, plus the address fields from the
        // shadow geocoder.
        assertEquals(120.16, data.getDouble("longitude"), 1e-9);
        assertEquals(30.25, data.getDouble("latitude"), 1e-9);
        assertEquals("杭州市", data.getString("city"));
        assertEquals("浙江省", data.getString("province"));
        assertEquals("西湖区", data.getString("region"));
        // cached: answered at once, even with the service off
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // An answer equal to the fresh one, given while no provider is on, shows it came from the
        // cache. Passing the result name reads it straight back from call.
        assertEquals(result.toString(), new JSONObject(call("getLocation", null, "locationResult")).toString());
    }

    /**
     * Covers toShare by type. Type 4 copies the description; 1 and 2 start share screens; 3 shows
     * a dialog sheet. Malformed JSON or a missing type does nothing. CommonUtils' double-click
     * guard drops a second call made inside its window.
     */
    @Test
    public void toShareReachesSharingJobsAndDropsBadOrRepeatedCalls() throws Exception {
        open(false, false);
        // the double-click clock is static: forget clicks of earlier tests in this sandbox
        Field last = CommonUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        call("toShare", "{\"type\":4,\"shareDescription\":\"快来看看\"}", null);
        assertEquals("快来看看", ClipboardUtils.getText().toString());
        // One second of fake clock time between calls lets each one through the guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        call("toShare", "{\"type\":1,\"shareUrl\":\"https://m.shopmall.example/i\"}", null);
        assertEquals(InvateFriendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        call("toShare", "{\"type\":2,\"name\":\"店\"}", null);
        assertEquals(ShareStoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        call("toShare", "{\"type\":3,\"name\":\"茶\",\"shareUrl\":\"https://m.shopmall.example/g\"}", null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.dismiss();
        // Neither bad input starts a screen, shows a new dialog or changes the clipboard; the
        // three checks below prove this.
        for (String bad : new String[]{"{bad", "{\"name\":\"x\"}"}) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            call("toShare", bad, null);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(sheet, ShadowDialog.getLatestDialog());
        assertEquals("快来看看", ClipboardUtils.getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // a second call inside the double-click window is dropped
        call("toShare", "{\"type\":4,\"shareDescription\":\"第一次\"}", null);
        // 100 ms after the first call falls inside the guard window, so the type 1 call starts
        // nothing and the clipboard keeps the first text.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        call("toShare", "{\"type\":1}", null);
        assertEquals("第一次", ClipboardUtils.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Covers mapNavigation with a map app installed, the location settings link, the push alias
     * set by setUserNameToNative, and saveImage writing a download into Pictures.
     */
    @Test
    public void mapSaveImageAliasAndLocationSettings() throws Exception {
        open(false, false);
        // Registering this package with the shadow package manager makes it installed, and the
        // navigation intent is then addressed to it.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        call("mapNavigation", "{\"bdLat\":\"30.1\",\"bdLng\":\"120.1\",\"gdLat\":\"30.2\",\"gdLng\":\"120.2\",\"address\":\"店\"}", null);
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        assertTrue(nav.getDataString(), nav.getDataString().contains("latlng:30.1,120.1"));
        // A zero longitude in the first pair makes the bridge use the second pair, so the data
        // holds 30.2,120.2.
        call("mapNavigation", "{\"bdLat\":\"30.1\",\"bdLng\":\"0\",\"gdLat\":\"30.2\",\"gdLng\":\"120.2\",\"address\":\"店\"}", null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("latlng:30.2,120.2"));

        call("toOpenPhoneLocationService", null, null);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Names are sent as JSON strings. Only a real name becomes the alias; an empty string and
        // the literal text null both give a null alias.
        for (String name : new String[]{"\"lily\"", "\"\"", "\"null\""}) {
            call("setUserNameToNative", name, null);
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // The alias result is read from the last broadcast, which is the one this call just
            // sent.
            JPushMessage result = (JPushMessage) sent.get(sent.size() - 1).getSerializableExtra(JPushInterface.EXTRA_ALIAS_RESULT);
            assertEquals(name.equals("\"lily\"") ? "lily" : null, result.getAlias());
        }

        // MockWebServer serves the image bytes on loopback. The saved name comes from the last
        // path segment plus .jpg, so /img/abc becomes gdmall/abc.jpg.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("PNGDATA"));
            // Storage permissions are granted up front, so saveImage goes straight to the download
            // with no prompt.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            call("saveImage", "{\"url\":\"" + server.url("/img/abc") + "\"}", null);
            // The download runs off the main thread; the toast marks that it has finished.
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("已保存至SD卡Pictures/gdmall文件夹下", toast());
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "gdmall/abc.jpg");
            assertEquals("PNGDATA", new String(Files.readAllBytes(saved.toPath())));
        }
    }

    /**
     * Open-mode chooser params for a single MIME type. createIntent returns null and the title and
     * filename hint are empty, so only the accept type varies between calls.
     */
    private static WebChromeClient.FileChooserParams accept(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    /**
     * NATIVE graphics mode makes Bitmap pixels, PNG encoding and decoding real, which the camera
     * compression check below relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fileInputChoosesGalleryCameraOrFileAndCancelAnswersNull() throws Exception {
        open(false, false);
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.webview_container);
        // Each callback from the page host appends its Uri[] or null here, so the indexes count
        // answers in the order they arrive.
        List<Uri[]> answers = new ArrayList<>();
        WebChromeClient chrome = sweb().getWebChromeClient();
        // image/: the explanation, the permission, then the gallery/camera chooser
        chrome.onShowFileChooser(web, answers::add, accept("image/*"));
        // The explanation dialog is the common module's alert; its positive button starts the
        // permission request.
        ShadowDialog.getLatestDialog().findViewById(com.gd.mall.common.R.id.yc_common_alert_positive).performClick();
        answerPermissions(true);
        // The chooser fragment found here is shown again, under the same tag, by the later image
        // and video requests, so this reference is reused for them.
        DialogFragment chooser = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("ychybrid_image_choose_dialog");
        chooser.requireView().findViewById(R.id.from_gallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        // a cancel answers null, so the page can ask again
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // camera: the capture intent; the picture taken comes back compressed as a content Uri
        chrome.onShowFileChooser(web, answers::add, accept("image/*"));
        // The second image request goes straight to the chooser with no explanation click and no
        // permission step; idling shows the chooser again.
        ShadowLooper.idleMainLooper();
        chooser.requireView().findViewById(R.id.from_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A fixed seed gives the same 400x400 noise image on every run. It is written as PNG to
        // the Uri the capture intent supplied.
        Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) noise.setPixel(x, y, 0xFF000000 | random.nextInt());
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        await(() -> answers.size() == 2);
        Uri compressed = answers.get(1)[0];
        assertEquals("content", compressed.getScheme());
        // A Uri different from the camera output shows that a new file was written, and that file
        // must still decode as an image.
        assertNotEquals(photo, compressed);
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(compressed)));

        // a recorded video goes up as it is
        chrome.onShowFileChooser(web, answers::add, accept("video/*"));
        ShadowLooper.idleMainLooper();
        chooser.requireView().findViewById(R.id.from_camera).performClick();
        capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri video = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(video)) {
            // 200 KiB of zeros. For video, the page gets the capture Uri itself rather than a new
            // file.
            out.write(new byte[200 * 1024]);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        await(() -> answers.size() == 3);
        assertArrayEquals(new Uri[]{video}, answers.get(2));

        chrome.onShowFileChooser(web, answers::add, accept("video/*"));
        ShadowLooper.idleMainLooper();
        // Cancelling the chooser dialog also answers null, just as a cancelled activity result
        // does.
        chooser.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(4, answers.size());
        assertNull(answers.get(3));

        // other types: ACTION_GET_CONTENT, and its Uri comes back
        chrome.onShowFileChooser(web, answers::add, accept("application/pdf"));
        // The picker is started directly for this type. The document Uri from the result reaches
        // the page as a one-element array.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
        Uri doc = Uri.parse("content://docs/report.pdf");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        assertArrayEquals(new Uri[]{doc}, answers.get(4));
    }

    /**
     * Each round opens a fresh activity; the first round refuses the storage request and the
     * second grants it. Both rounds share answers, so the refusal adds the only entry and the
     * granted round starts the picker instead.
     */
    @Test
    public void fileInputAsksStoragePermissionThenPicksOrAnswersNull() {
        List<Uri[]> answers = new ArrayList<>();
        for (boolean grant : new boolean[]{false, true}) {
            open(false, false);
            sweb().getWebChromeClient().onShowFileChooser(web, answers::add, accept("application/pdf"));
            // This request goes through the activity's own requestPermissions, which is recorded
            // as an ACTION_REQUEST_PERMISSIONS start, not through the PermissionUtils screen.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
            if (grant) {
                shadowOf(app).grantPermissions(asked.requestedPermissions);
            }
            // The result is delivered by hand with the recorded request code, as the system would
            // deliver it.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        }
        // denied: the page's callback gets null; granted: the system file picker
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        // The picker was started by the second, granted round, so it is read from the current
        // activity.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
    }

    /**
     * Covers downloads. A blob link is read by injected script, which posts a base64 data URL to
     * the Android interface. An http link is downloaded and opened through the FileProvider. A
     * failing download falls back to opening the link itself.
     */
    @Test
    public void downloadsBlobDataUrlAndLoopbackFiles() throws Exception {
        open(false, false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadListener downloads = sweb().getDownloadListener();
        downloads.onDownloadStart("blob:https://m.shopmall.example/f1", "ua", "", "application/pdf", 3);
        // The blob is fetched by a javascript: URL loaded into the web view, which embeds the blob
        // link in an XHR.
        assertTrue(sweb().getLastLoadedUrl().contains("xhr.open('GET', 'blob:https://m.shopmall.example/f1'"));
        ((BlobFileInterface) sweb().getJavascriptInterface("Android")).getBase64FromBlobData(
                "data:application/pdf;base64," + Base64.encodeToString("%PDF-blob".getBytes(), Base64.NO_WRAP));
        // The interface is called here with the data URL the script would send. The decoded bytes
        // are opened with a VIEW intent typed by the data URL's MIME type.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("%PDF-blob", read(open.getData()));

        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("%PDF-http"));
            downloads.onDownloadStart(server.url("/files/report.pdf").toString(), "ua", "", "application/pdf", 9);
            // peek leaves the intent queued, so the next line can still take it.
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            open = shadowOf(activity).getNextStartedActivity();
            assertEquals("application/pdf", open.getType());
            assertEquals("com.gd.mall.FileProvider", open.getData().getAuthority());
            assertEquals("%PDF-http", read(open.getData()));
            // Once the server is shut down, the next download fails, and the host hands the
            // original link to a VIEW intent.
            server.shutdown();
            String failing = server.url("/files/gone.pdf").toString();
            downloads.onDownloadStart(failing, "ua", "", "application/pdf", 9);
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(failing, shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    /**
     * Reads the whole content of a Uri as a string in the default charset, through the app's
     * content resolver.
     */
    private String read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes());
        }
    }
}
