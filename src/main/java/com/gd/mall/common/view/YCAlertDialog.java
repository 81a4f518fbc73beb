/*
 * Wraps a Dialog that is built from an inflated layout and set up through chained setters.
 * builder() must run first, because it looks up the views and creates mDialog; a setter or show()
 * called before it would hit null fields. Each button click runs its listener, if there is one,
 * and then dismisses the dialog.
 */
package com.gd.mall.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.mall.common.R;

/**
 * 居中的提示框：标题、内容（支持可点击的文字）和左右两个按钮，用法 new YCAlertDialog(context).builder().setXxx()...show()
 */
public class YCAlertDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle, mTvMsg, mBtnPositive, mBtnNegative;

    public YCAlertDialog(Context context) {
        mContext = context;
    }

    public YCAlertDialog builder() {
        // Inflated with a null parent, so the root's own layout params are dropped; the width set
        // below replaces them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.yc_common_alert_dialog, null);
        mTvTitle = view.findViewById(R.id.yc_common_alert_title);
        mTvMsg = view.findViewById(R.id.yc_common_alert_msg);
        mBtnPositive = view.findViewById(R.id.yc_common_alert_positive);
        mBtnNegative = view.findViewById(R.id.yc_common_alert_negative);
        mDialog = new Dialog(mContext, R.style.YCCommonDialog);
        // 宽度为屏幕的80%
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public YCAlertDialog setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    /**
     * 内容中的ClickableSpan可点击
     */
    public YCAlertDialog setMsg(CharSequence msg) {
        mTvMsg.setText(msg);
        // The movement method is what routes taps to the spans. It is set on every call, whether
        // or not msg has spans.
        mTvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public YCAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mBtnPositive, text, listener);
        return this;
    }

    public YCAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mBtnNegative, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        // The listener runs before dismiss, and a null listener still dismisses. Calling the same
        // setter twice replaces the earlier click handler.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            mDialog.dismiss();
        });
    }

    public YCAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 返回键不关闭弹框
     */
    public YCAlertDialog disableCanceledOnBackKey() {
        // This also stops outside touches from cancelling. A later setCanceledOnTouchOutside(true)
        // makes the dialog cancelable again, so the order of these two calls matters.
        mDialog.setCancelable(false);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
