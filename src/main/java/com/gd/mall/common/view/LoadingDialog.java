/*
 * Builds a loading dialog in code: a vertical layout with a spinner above a title label. The label
 * stays hidden until a non-empty title is set, and touches outside the dialog do not dismiss it.
 */
package com.gd.mall.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.mall.common.R;

/**
 * 加载框：转圈加上标题，标题为空时只显示转圈
 */
public class LoadingDialog extends Dialog {

    private final TextView mTvTitle;

    public LoadingDialog(Context context) {
        super(context, R.style.YCCommonDialog);
        // 20 dp in pixels, truncated; at density 1.5 this is 30.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundResource(R.drawable.yc_common_dialog_bg);
        layout.addView(new ProgressBar(context));
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(0xFF333333);
        mTvTitle.setVisibility(View.GONE);
        layout.addView(mTvTitle);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Overrides Dialog.setTitle so the text goes to the in-content label rather than the window
     * title; null or empty text hides the label again.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
