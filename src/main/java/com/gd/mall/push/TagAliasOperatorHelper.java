/*
 * The alias calls are static and synchronized on the class, so the sequence counter goes up one
 * request at a time across threads. Results come back later through the instance callbacks, and
 * each callback only logs. The sequence number in a logged result matches the number sent, which
 * ties a log line to its request.
 */
package com.gd.mall.push;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sets and clears the push alias (the signed-in user's name) and logs the results that
 * MyJPushMessageReceiver hands over. Each request carries the next sequence number.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    private static final TagAliasOperatorHelper sInstance = new TagAliasOperatorHelper();
    /**
     * Starts at 0 in each process, so the first request uses 1.
     */
    private static int sSequence;

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return sInstance;
    }

    public static synchronized void setAlias(String alias) {
        // The result is not returned here; it is reported later and carries this sequence number.
        JPushInterface.setAlias(Utils.getApp(), ++sSequence, alias);
    }

    public static synchronized void cleanAlias() {
        JPushInterface.deleteAlias(Utils.getApp(), ++sSequence);
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("tag", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("check tag", jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("alias", jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("mobile number", jPushMessage);
    }

    // errorCode 0 means the operation succeeded.
    private void logResult(String operation, JPushMessage jPushMessage) {
        // Both branches log the operation name, the sequence and the message's own text, for
        // example "alias operation 3 succeeded: ...".
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode == 0) {
            LogUtils.i(TAG, operation + " operation " + jPushMessage.getSequence() + " succeeded: " + jPushMessage);
        } else {
            LogUtils.e(TAG, operation + " operation " + jPushMessage.getSequence() + " failed, errorCode " + errorCode + ": " + jPushMessage);
        }
    }
}
