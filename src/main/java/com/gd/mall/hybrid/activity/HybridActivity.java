/*
 * Hosts one HybridFragment in R.id.webview_container and passes page operations on to it. initView
 * takes the URL from an earlier setUrl call or from the KEY_URL intent extra. It asks the
 * subclass's initFragment to build the fragment and swaps it in. After that, the back key,
 * canGoBack, loadUrl, isPageFinished and sendResult all act on that one fragment, so those calls
 * need initView to have attached one first.
 */
package com.gd.mall.hybrid.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.gd.base.activity.BaseActivity;
import com.gd.mall.core.viewModel.EmptyViewModel;
import com.gd.mall.hybrid.fragment.HybridFragment;
import com.leaf.teamall.R;
import com.leaf.teamall.databinding.ActivityHybridLayoutBinding;

public abstract class HybridActivity extends BaseActivity<ActivityHybridLayoutBinding, EmptyViewModel> {

    public static final String KEY_URL = "url";
    public static final String KEY_HIDE_TITLE = "hide_title";
    public static final String KEY_SUPPORT_ZOOM = "support_zoom";
    public static final String KEY_SHOW_PROGRESSDIALOG = "show_progressdialog";
    /**
     * Set by setUrl or read from the intent in initView. Once it is non-empty, the intent extra is
     * no longer read.
     */
    private String mUrl;
    private HybridFragment mFragment;

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public EmptyViewModel initViewModel() {
        return createViewModel(EmptyViewModel.class);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_hybrid_layout;
    }


    @Override
    public void initView() {
        // A URL already given through setUrl wins over the intent. An empty intent URL ends the
        // activity with a short toast before any fragment exists.
        if (getIntent() != null && TextUtils.isEmpty(mUrl)) {
            mUrl = getIntent().getStringExtra(KEY_URL);
            if (TextUtils.isEmpty(mUrl)) {
                ToastUtils.showShort("网址为空，请尝试退出后重新进入");
                finish();
                return;
            }
        }
        mFragment = initFragment(mUrl);
        // A subclass may return null, and then nothing is attached.
        if (mFragment == null) return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.webview_container, mFragment);
        // Allowing state loss lets the replace go through even after state was saved, but the
        // replace may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public abstract HybridFragment initFragment(String url);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment can step back in its own history, super.onKeyDown is skipped, so the
        // back key moves the page back instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFragment != null && mFragment.goBack()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public abstract void onPageFinished();

    /**
     * Only asks; the back key is what goes back.
     */
    public boolean canGoBack() {
        return mFragment != null && mFragment.canGoBack();
    }

    public void loadUrl(String url) {
        mFragment.loadUrl(url);
    }

    public boolean isPageFinished() {
        return mFragment.isPageFinished();
    }

    public void sendResult(String methodName, Object... args) {
        mFragment.sendResult(methodName, args);
    }

}
