/*
 * Exposes ten asynchronous JavaScript-bridge methods to the page through the dsbridge library.
 * Each one passes its method name and argument to the single OnJsCallback on the main thread. It
 * then completes the JavaScript call with an empty string, so the page gets no data back through
 * the completion handler.
 */
package com.gd.mall.hybrid.api;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ThreadUtils;

import wendu.dsbridge.CompletionHandler;

public class JsApi {

    public interface OnJsCallback {
        /**
         * function is the name of the bridge method, exactly as each method below passes it, so an
         * implementation picks its action by that string. msg is the page's argument, unchanged.
         */
        void onJsCallback(String function, Object msg);
    }

    /**
     * May be null. Calls are then still accepted and completed, but nothing receives them.
     */
    private OnJsCallback mCallback;

    public JsApi(OnJsCallback callback) {
        mCallback = callback;
    }

    /**
     * 地图导航
     */
    @JavascriptInterface
    public void mapNavigation(Object msg, CompletionHandler<String> completionHandler) {
        callOnUiThread("mapNavigation", msg);
        // The completion does not depend on what the callback does. Every method here answers the
        // page the same way.
        completionHandler.complete("");
    }

    /**
     * 打开缩放页面
     */
    @JavascriptInterface
    public void openZoomPage(Object msg, CompletionHandler<String> completionHandler) {
        callOnUiThread("openZoomPage", msg);
        completionHandler.complete("");
    }

    /**
     * 获取位置
     */
    @JavascriptInterface
    public void getLocation(Object msg, CompletionHandler<String> completionHandler) {
        callOnUiThread("getLocation", msg);
        completionHandler.complete("");
    }

    /**
     * 获取版本号
     */
    @JavascriptInterface
    public void getAppVersion(Object msg, CompletionHandler<String> completionHandler) {
        callOnUiThread("getAppVersion", msg);
        completionHandler.complete("");
    }

    /**
     * 获取状态栏高度
     */
    @JavascriptInterface
    public void getStatusBarHeight(Object msg, CompletionHandler<String> completionHandler) {
        callOnUiThread("getStatusBarHeight", msg);
        completionHandler.complete("");
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void toShare(Object msg, CompletionHandler<String> completionHandler) {
        callOnUiThread("toShare", msg);
        completionHandler.complete("");
    }

    /**
     * 保存img到手机
     */
    @JavascriptInterface
    public void saveImage(Object msg, CompletionHandler<String> completionHandler) {
        callOnUiThread("saveImage", msg);
        completionHandler.complete("");
    }

    /**
     * H5把用户名传给客户端
     */
    @JavascriptInterface
    public void setUserNameToNative(Object msg, CompletionHandler<String> completionHandler) {
        callOnUiThread("setUserNameToNative", msg);
        completionHandler.complete("");
    }

    /**
     * 获取剪切板内容
     */
    @JavascriptInterface
    public void getPasteboardText(Object msg, CompletionHandler<String> completionHandler) {
        callOnUiThread("getPasteboardText", msg);
        completionHandler.complete("");
    }

    /**
     * 打开手机定位服务
     */
    @JavascriptInterface
    public void toOpenPhoneLocationService(Object msg, CompletionHandler<String> completionHandler) {
        callOnUiThread("toOpenPhoneLocationService", msg);
        completionHandler.complete("");
    }

    /**
     * Bridge calls reach this class off the main thread, so the callback is moved onto the UI
     * thread. The null check runs there, when the task actually executes.
     */
    private void callOnUiThread(final String function, final Object msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null)
                    mCallback.onJsCallback(function, msg);
            }
        });
    }
}
