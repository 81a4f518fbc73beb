/*
 * Splash screen that either goes on to MainActivity or first asks for consent to the privacy
 * notice. A saved boolean, "KEY_APP_SHOW_PRIVATE_NOTICE", picks the path. When it is true, the
 * handler opens the main page after 500 ms. When it is false, a dialog is shown, and agreeing
 * initializes the application, saves the flag and opens the main page at once. A launch that only
 * brings an already running task to the front closes right away.
 */
package com.gd.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.gd.base.activity.BaseActivity;
import com.gd.mall.application.YCApplication;
import com.gd.mall.common.view.YCAlertDialog;
import com.gd.mall.core.BR;
import com.gd.mall.hybrid.activity.WebViewActivity;
import com.gd.mall.viewmodel.LauncherViewModel;
import com.gyf.immersionbar.ImmersionBar;
import com.leaf.teamall.R;
import com.leaf.teamall.databinding.ActivityLauncherBinding;

public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, LauncherViewModel> {

    /**
     * Any message, whatever its what value, opens MainActivity with no transition animation and
     * closes the splash. The handler then clears and nulls itself, so onDestroy has nothing left
     * to remove.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startActivity(new Intent(LauncherActivity.this, MainActivity.class));
            overridePendingTransition(0, 0);

            finish();

            // 清除Handler
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay opens no main page.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_launcher;
    }

    @Override
    public LauncherViewModel initViewModel() {
        return createViewModel(LauncherViewModel.class);
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initView() {
        int intentFlags = getIntent().getFlags();
        //应用已在运行时被带到前台，直接关闭
        if ((intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning here skips both the splash image and the notice dialog.
            finish();
            return;
        }
        //加载启动图
        Glide.with(this).load(R.drawable.loading_bg).into(mDataBinding.ivLauncher);
        // The flag defaults to false, so a first launch sees the notice. In this file it becomes
        // true only through the dialog's agree button.
        boolean isShow = SPUtils.getInstance().getBoolean("KEY_APP_SHOW_PRIVATE_NOTICE", false);
        if (isShow) {
            mHandler.sendEmptyMessageDelayed(1, 500);
        } else {
            showNoticeDialog();
        }
    }

    /**
     * Builds the notice text with two coloured, non-underlined tappable phrases that open the
     * agreement and privacy pages in a web view. The dialog cannot be dismissed by touching
     * outside it or by the back key, so the user must agree or decline.
     */
    private void showNoticeDialog() {
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.launcher(getActivity(), "http://m.shopmall.example/agreement", true, false, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privatePolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.launcher(getActivity(), "http://m.shopmall.example/privacy", true, false, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        String notice = getString(R.string.private_notice);
        String userAgreenment = getString(R.string.notice_user_agreement);
        // Only the agreement phrase inside the notice is styled. For example, a phrase found at
        // index 10 with length 6 gives a span of 10 to 16.
        int start = notice.indexOf(userAgreenment);
        int end = start + userAgreenment.length();
        SpannableString spannableString = new SpannableString(notice);
        // The colour is opaque (alpha FF). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // outside the span.
        spannableString.setSpan(new ForegroundColorSpan(0xFF2898FF), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(userAgreementSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        String privatePolicy = getString(R.string.notice_private_policy);
        // start and end are reused here for the privacy-policy phrase, found in the same notice
        // text.
        start = notice.indexOf(privatePolicy);
        end = start + privatePolicy.length();
        spannableString.setSpan(new ForegroundColorSpan(0xFF2898FF), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privatePolicySpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        //显示隐私政策声明
        new YCAlertDialog(this).builder().setTitle(getString(R.string.private_notice_title))
                .setMsg(spannableString).
                setPositiveButton(getString(com.gd.base.R.string.agree), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((YCApplication) Utils.getApp()).initApplication();
                        SPUtils.getInstance().put("KEY_APP_SHOW_PRIVATE_NOTICE", true);
                        // After consent the message is sent with no delay, unlike the 500 ms path
                        // in initView.
                        mHandler.sendEmptyMessage(1);
                    }
                }).setNegativeButton(getString(com.gd.base.R.string.notagree), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the splash without saving the flag, so the notice appears again
                // on the next launch.
                finish();
            }
        }).setCanceledOnTouchOutside(false).disableCanceledOnBackKey()
                .show();
    }
}
