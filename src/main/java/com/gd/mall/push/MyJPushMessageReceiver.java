/*
 * Receives JPush callbacks and turns a few of them into screens. An arriving notification with
 * non-empty extras starts NotificationDialogActivity, which shows the notification text. Opening a
 * notification brings up MainActivity with the title, content and extras copied into the intent.
 * Tag, alias and mobile-number results go to the TagAliasOperatorHelper singleton before the base
 * class sees them. Custom messages, action buttons and the remaining events are only logged.
 */
package com.gd.mall.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.gd.mall.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtils.e(TAG, "[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context,
                                      NotificationMessage notificationMessage) {
        LogUtils.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        try {
            //打开自定义的Activity
            Intent i = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            // MainActivity receives the title, content and extras under these JPush key names.
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
            bundle.putString("cn.jpush.android.EXTRA", notificationMessage.notificationExtras);
            i.putExtras(bundle);
            // A receiver's context has no task of its own, so NEW_TASK is required. CLEAR_TOP
            // removes any activities above an existing MainActivity in its task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtils.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同Action携带的extra字段来分配不同的动作。
        if (nActionExtra == null) {
            LogUtils.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Only three action extras are recognised, and each branch just logs. Any other non-null
        // value falls through to the last branch.
        if (nActionExtra.equals("my_extra1")) {
            LogUtils.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            LogUtils.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            LogUtils.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            LogUtils.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        LogUtils.e(TAG, "[onNotifyMessageArrived] " + message);
        // The pop-up dialog is started when a notification arrives, not when it is opened.
        processSellerMessage(context, message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        LogUtils.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        LogUtils.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        LogUtils.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtils.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // For each of the four operation kinds, the result goes to the helper first and then to
        // the base class.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context,
                jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context,
                                         JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context,
                jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context,
                jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context,
                                             JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(
                context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 处理自定义消息 (App 内消息)
     *
     * @param context       Context
     * @param customMessage 自定义消息实体
     */
    private void processCustomMessage(Context context, CustomMessage customMessage) {
        String title = customMessage.title;
        String message = customMessage.message;
        String extras = customMessage.extra;
        String type = customMessage.contentType;
        LogUtils.i(TAG, "title:" + title);
        LogUtils.i(TAG, "message:" + message);
        LogUtils.i(TAG, "extras:" + extras);
        LogUtils.i(TAG, "type:" + type);
        // An empty message returns early, and a non-empty one gets no further handling after the
        // logs either.
        if (TextUtils.isEmpty(message)) {
            return;
        }

    }

    private void processSellerMessage(Context context, NotificationMessage notificationMessage) {
        String extra = notificationMessage.notificationExtras;

        LogUtils.e(extra);
        if (!TextUtils.isEmpty(extra)) {
            // Gson throws here on extras it can't read as a JSON object of strings, and then no
            // dialog starts.
            Map<String, String> extraMap = new Gson().fromJson(extra, new TypeToken<Map<String, String>>() {
            }.getType());
            // The dialog shows notificationContent, not the extras. NotificationDialogActivity
            // finishes at once when that text is empty, so a notification with extras but no
            // content shows nothing.
            Intent intent = new Intent(context, NotificationDialogActivity.class);
            // NEW_TASK is needed because the activity is started from the receiver's context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
            intent.putExtra("data", notificationMessage.notificationContent);
            context.startActivity(intent);
        }
    }
}
