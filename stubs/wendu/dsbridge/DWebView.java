// Stand-in for the DSBridge library (not served here): a WebView whose page calls registered Java
// objects and whose page handlers Java calls. Page to Java: _dsbridge.call(method, argJson, callbackId);
// Java to page: dsBridge.handle(name, [args...]) and dsBridge.complete(callbackId, value).
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> mObjects = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /**
     * Registers the @JavascriptInterface methods of object under namespace (null: no namespace).
     */
    public void addJavascriptObject(Object object, String namespace) {
        mObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Calls the page's handler method with args as JSON.
     */
    public void callHandler(String method, Object[] args) {
        evaluate("dsBridge.handle(" + toJson(method) + "," + toJson(args) + ")");
    }

    private void evaluate(String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mMainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    private static String toJson(Object value) {
        Object json = JSONObject.wrap(value);
        return json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
    }

    /**
     * The page's way in, added as "_dsbridge".
     */
    public class Bridge {

        /**
         * Calls "namespace.method" (or "method" of the null namespace) with the JSON argument
         * (text that is not JSON is passed as it is). The value completed, or returned by a method
         * without a handler, goes to dsBridge.complete when the page gave a callbackId.
         */
        @JavascriptInterface
        public void call(String method, String argJson, String callbackId) {
            int dot = method.lastIndexOf('.');
            Object target = mObjects.get(dot < 0 ? "" : method.substring(0, dot));
            String name = method.substring(dot + 1);
            if (target == null) {
                return;
            }
            Object arg = null;
            if (argJson != null) {
                try {
                    arg = new JSONTokener(argJson).nextValue();
                } catch (JSONException e) {
                    arg = argJson;
                }
            }
            CompletionHandler<Object> handler = value -> {
                if (callbackId != null) {
                    evaluate("dsBridge.complete(" + toJson(callbackId) + "," + toJson(value) + ")");
                }
            };
            try {
                for (Method m : target.getClass().getMethods()) {
                    if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    Class<?>[] types = m.getParameterTypes();
                    if (types.length == 2 && types[1] == CompletionHandler.class) {
                        m.invoke(target, arg, handler);
                        return;
                    } else if (types.length == 1) {
                        handler.complete(m.invoke(target, arg));
                        return;
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
