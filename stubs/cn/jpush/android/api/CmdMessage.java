// Stand-in for the JPush SDK (a push service, not rebuilt here): a command result, which the app
// only logs.
package cn.jpush.android.api;

public class CmdMessage {
}
