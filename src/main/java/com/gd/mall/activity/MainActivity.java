/*
 * Hosts the main hybrid web page and routes outside input into it. The start address comes from a
 * deep link's "shareUrl" query parameter when isSupportedShareUrl accepts it, and otherwise from
 * the default site. Later deep links arrive through onNewIntent and are loaded in place. Push
 * extras are forwarded to the page through sendResult. A bundle that arrives before the page has
 * finished loading is held until onPageFinished.
 */
package com.gd.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gd.mall.common.thirdlib.LocationService;
import com.gd.mall.common.utils.CommonUtils;
import com.gd.mall.core.upgrade.UpdateUtils;
import com.gd.mall.hybrid.activity.HybridActivity;
import com.gd.mall.hybrid.fragment.HybridFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.leaf.teamall.R;

public class MainActivity extends HybridActivity {
    /**
     * Keeps the notification settings page from being opened more than once for this activity
     * instance.
     */
    private boolean mIsNotifySettingShowed;
    private LocationService mLocationService;
    private long mLastBackTime;
    private Handler mHandler;
    /**
     * Holds at most one push bundle that arrived before the page finished; a newer bundle replaces
     * an older one.
     */
    private Bundle mPendingPushMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        mHandler = new Handler(Looper.myLooper());

        //检查升级
        UpdateUtils.newInstance(getActivity()).checkVersion(false);
    }

    @Override
    public void initView() {
        String shareUrl = null;
        if (getIntent().getData() != null) {
            shareUrl = getIntent().getData().getQueryParameter("shareUrl");
        }

        if (!isSupportedShareUrl(shareUrl)) {
            shareUrl = "https://m.shopmall.example";
        }

        setUrl(shareUrl);
        super.initView();

        requestNeedPermission();

        handlePushMessage(getIntent());
    }

    @Override
    public HybridFragment initFragment(String url) {
        return HybridFragment.newInstance(url, true, HybridFragment.class);
    }

    private void requestNeedPermission() {
        //检查通知是否可用
        if (!NotificationUtils.areNotificationsEnabled() && !mIsNotifySettingShowed) {
            CommonUtils.gotoNotifySetting(this);
            mIsNotifySettingShowed = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the web page has history, back goes back in the page instead of counting toward
            // exit.
            if (canGoBack()) {
                // HybridActivity's back handling goes back in the page.
                return super.onKeyDown(keyCode, event);
            }

            long curTime = System.currentTimeMillis();
            // A first press shows a toast and records the time, and a second press within 3000 ms
            // finishes the activity. For example, presses at 10000 and 12000 ms exit, while
            // presses at 10000 and 14000 ms toast twice. Because mLastBackTime starts at 0, the
            // first press always toasts.
            if (curTime - mLastBackTime >= 3000) {
                ToastUtils.showShort(getString(R.string.back_again_exit));
                mLastBackTime = curTime;
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The deep link is loaded before any push extras from the same intent are handled.
        dealLauncherByOtherApp(intent);
        handlePushMessage(intent);
        super.onNewIntent(intent);
    }

    private void dealLauncherByOtherApp(Intent intent) {
        if (intent.getData() != null) {
            String shareUrl = intent.getData().getQueryParameter("shareUrl");
            if (!isSupportedShareUrl(shareUrl)) {
                ToastUtils.showShort("不支持的分享地址");
            } else {
                loadUrl(shareUrl);
            }
        }
    }

    private static boolean isSupportedShareUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("test")) {
            return false;
        }
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            return host.equals("shopmall.example") || host.endsWith(".shopmall.example");
        } catch (URISyntaxException e) {
            return false;
        }
    }

    public void handlePushMessage(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        // A bundle is delivered now if the page is ready, and otherwise kept for onPageFinished.
        if (isPageFinished()) {
            dealPushMessage(bundle);
        } else {
            mPendingPushMsg = bundle;
        }
    }

    private void dealPushMessage(Bundle bundle) {
        try {
            // Only the "cn.jpush.android.EXTRA" string is forwarded, and an empty value is
            // skipped. Any exception is printed and ignored.
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            if (!TextUtils.isEmpty(extra)) {
                sendResult("getNotificationInfoFromNative", extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished() {
        if (mPendingPushMsg != null) {
            Bundle bundle = mPendingPushMsg;
            // The field is cleared before posting, so a later onPageFinished does not send the
            // same bundle twice. Delivery waits 1000 ms.
            mPendingPushMsg = null;
            mHandler.postDelayed(() -> dealPushMessage(bundle), 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing callbacks drops a delayed push delivery that has not run yet.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
