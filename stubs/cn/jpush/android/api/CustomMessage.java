// Stand-in for the JPush SDK (a push service, not rebuilt here): a custom (in-app) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    public String extra;
    public String contentType;

    @Override
    public String toString() {
        return "CustomMessage{title=" + title + ", message=" + message + ", extra=" + extra
                + ", contentType=" + contentType + "}";
    }
}
