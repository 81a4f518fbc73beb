// Stand-in for the JPush SDK (a push service, not rebuilt here): there is no push server, so an
// alias operation is only answered: its result (errorCode 0, or -1 before init) goes by broadcast
// to the app's JPushMessageReceiver, whose manifest filter lists ACTION_RECEIVE_MESSAGE.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** The JPushMessage of an alias operation in an ACTION_RECEIVE_MESSAGE broadcast. */
    public static final String EXTRA_ALIAS_RESULT = "cn.jpush.android.ALIAS_RESULT";

    private static boolean sDebug;
    private static boolean sInited;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        sInited = true;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sendAliasResult(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        sendAliasResult(context, sequence, null);
    }

    private static void sendAliasResult(Context context, int sequence, String alias) {
        JPushMessage message = new JPushMessage();
        message.setSequence(sequence);
        message.setAlias(alias);
        message.setErrorCode(sInited ? 0 : -1);
        if (sDebug) {
            Log.d("JPush", "alias result " + message);
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_ALIAS_RESULT, message));
    }
}
