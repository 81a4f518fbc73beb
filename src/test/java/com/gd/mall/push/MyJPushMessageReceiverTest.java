/*
 * Calls MyJPushMessageReceiver's callbacks directly, using JPush message objects filled in by
 * hand. The tests check the intents started on the application, the lines written to the log, and
 * the NotificationDialogActivity that arrivals open. Log checks search every ShadowLog entry by
 * substring, so a check also sees lines logged by earlier steps in the same test.
 */
package com.gd.mall.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.gd.mall.activity.MainActivity;
import com.leaf.teamall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * True when any captured log message contains the text, whatever its tag or level.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void openedNotificationStartsMainActivityWithJPushKeys() {
        NotificationMessage msg = new NotificationMessage();
        msg.notificationTitle = "T";
        msg.notificationContent = "A";
        msg.notificationExtras = "{\"k\":\"v\"}";
        new MyJPushMessageReceiver().onNotifyMessageOpened(app, msg);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // The flags are compared as a whole, so any extra flag on the intent would fail this
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, i.getFlags());
        assertEquals("T", i.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        assertEquals("A", i.getStringExtra("cn.jpush.android.ALERT"));
        assertEquals("{\"k\":\"v\"}", i.getStringExtra("cn.jpush.android.EXTRA"));
    }

    @Test
    public void arrivedNotificationWithExtrasOpensTheDialog() {
        NotificationMessage msg = new NotificationMessage();
        msg.notificationContent = "New order";
        msg.notificationExtras = "{\"type\":\"seller\"}";
        MyJPushMessageReceiver receiver = new MyJPushMessageReceiver();
        receiver.onNotifyMessageArrived(app, msg);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDialogActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("New order", i.getStringExtra("data"));
        // With empty extras, the arrival of the same message starts nothing.
        msg.notificationExtras = "";
        receiver.onNotifyMessageArrived(app, msg);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void operatorResultsReachTagAliasOperatorHelper() {
        // An alias call goes by broadcast to the manifest's receiver.
        TagAliasOperatorHelper.setAlias("bob");
        // Idling delivers the alias broadcast, so the helper logs the operation.
        ShadowLooper.idleMainLooper();
        assertTrue(logged("alias operation "));
        MyJPushMessageReceiver receiver = new MyJPushMessageReceiver();
        JPushMessage m = new JPushMessage();
        m.setSequence(7);
        receiver.onTagOperatorResult(app, m);
        receiver.onCheckTagOperatorResult(app, m);
        // All three calls share sequence 7. The error code is set only before the mobile number
        // call, so both tag results report success.
        m.setErrorCode(6002);
        receiver.onMobileNumberOperatorResult(app, m);
        assertTrue(logged("tag operation 7 succeeded"));
        assertTrue(logged("check tag operation 7 succeeded"));
        assertTrue(logged("mobile number operation 7 failed, errorCode 6002"));
    }

    @Test
    public void customMessageIsProcessed() {
        MyJPushMessageReceiver receiver = new MyJPushMessageReceiver();
        CustomMessage msg = new CustomMessage();
        msg.message = "hello";
        receiver.onMessage(app, msg);
        assertTrue(logged("message:hello"));
        // A message without text is only checked not to throw.
        receiver.onMessage(app, new CustomMessage());
    }

    @Test
    public void notificationDialogShowsDataAndClosesOnButton() {
        Intent intent = new Intent(app, NotificationDialogActivity.class).putExtra("data", "Sale today");
        NotificationDialogActivity activity = Robolectric.buildActivity(NotificationDialogActivity.class, intent).setup().get();
        assertEquals("Sale today", ((TextView) activity.findViewById(R.id.notification_dialog_summary)).getText().toString());
        assertTrue(!activity.isFinishing());
        activity.findViewById(R.id.notification_dialog_btn).performClick();
        assertTrue(activity.isFinishing());

        // Created without the data extra, the activity finishes during onCreate.
        ActivityController<NotificationDialogActivity> empty = Robolectric.buildActivity(NotificationDialogActivity.class).create();
        assertTrue(empty.get().isFinishing());
    }
}
