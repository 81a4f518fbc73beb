/*
 * Starts a HybridActivity that shows a plain HybridFragment. The launcher puts the URL and three
 * display flags into the intent as extras, and initFragment reads the same keys back.
 */
package com.gd.mall.hybrid.activity;

import android.content.Context;
import android.content.Intent;

import com.gd.mall.hybrid.fragment.HybridFragment;

public class WebViewActivity extends HybridActivity {

    public static void launcher(Context context, String url) {
        launcher(context, url, false);
    }

    public static void launcher(Context context, String url, boolean hideTitle) {
        // The shorter overloads set every flag they leave out to false.
        launcher(context, url, hideTitle, false, false);
    }

    public static void launcher(Context context, String url, boolean hideTitle, boolean supportZoom, boolean showProgressDialog) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_HIDE_TITLE, hideTitle);
        intent.putExtra(KEY_SUPPORT_ZOOM, supportZoom);
        intent.putExtra(KEY_SHOW_PROGRESSDIALOG, showProgressDialog);
        context.startActivity(intent);
    }

    @Override
    public HybridFragment initFragment(String url) {
        // Each flag falls back to false when its extra is missing, which matches the launcher
        // defaults.
        return HybridFragment.newInstance(url,
                getIntent().getBooleanExtra(KEY_HIDE_TITLE, false),
                getIntent().getBooleanExtra(KEY_SUPPORT_ZOOM, false),
                getIntent().getBooleanExtra(KEY_SHOW_PROGRESSDIALOG, false),
                HybridFragment.class);
    }

    @Override
    public void onPageFinished() {

    }
}
