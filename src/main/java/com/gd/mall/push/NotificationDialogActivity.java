/*
 * Shows a pushed message as a pop-up screen with one button that closes it. The text comes from
 * the "data" extra, and an empty value finishes the activity without showing anything.
 */
package com.gd.mall.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gd.base.R;

/**
 * 收到推送消息后的弹窗界面
 */
public class NotificationDialogActivity extends AppCompatActivity implements View.OnClickListener {

    private String mMsg;

    private boolean mIsDestroy;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touches outside the window don't dismiss it, so only the button or the back key closes
        // it.
        setFinishOnTouchOutside(false);
        mMsg = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(mMsg)) {
            finish();
        } else {
            showDialog(mMsg);
        }
    }

    private void showDialog(String msg) {
        mMsg = msg;
        // The layout must be set before showNormalDialog looks up its views, or findViewById would
        // return null.
        setContentView(R.layout.layout_notification_dialog);
        showNormalDialog(msg);
    }

    private void showNormalDialog(String msg) {
        TextView textView = findViewById(R.id.notification_dialog_summary);
        TextView  dialogBtn = findViewById(R.id.notification_dialog_btn);
        textView.setText(msg);
        dialogBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.notification_dialog_btn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
    }
}
