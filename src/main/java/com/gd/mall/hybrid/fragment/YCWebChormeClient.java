/*
 * Routes a WebView's page title and file-chooser requests to a HybridFragment. The newer
 * onShowFileChooser and the three openFileChooser overloads all reduce a request to an accept
 * type, a capture flag and a mode. They then call onUploadFile with a wrapper, which later takes a
 * Uri array from the fragment and gives it to the WebView callback in the shape that callback
 * expects.
 */
package com.gd.mall.hybrid.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class YCWebChormeClient extends WebChromeClient {
    private final HybridFragment mFragment;

    public YCWebChormeClient(HybridFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        mFragment.setTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String acceptType = "";
        boolean isCapture = false;
        int mode = FileChooserParams.MODE_OPEN;
        if (fileChooserParams != null) {
            if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            isCapture = fileChooserParams.isCaptureEnabled();
            mode = fileChooserParams.getMode();
        }
        mFragment.onUploadFile(new ShowFileChooserCallback(filePathCallback), acceptType, isCapture, mode);
        // Returning true claims the request, so the WebView waits on filePathCallback. The
        // fragment must answer through the wrapper, even with null, for the page's request to
        // finish.
        return true;
    }


    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        mFragment.onUploadFile(new OpenFileChooserCallback(valueCallback), null, false, FileChooserParams.MODE_OPEN);
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        mFragment.onUploadFile(new OpenFileChooserCallback(valueCallback), acceptType, false, FileChooserParams.MODE_OPEN);
    }


    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // Any non-empty capture string, such as "camera", turns capture on; null or "" leaves it
        // off.
        mFragment.onUploadFile(new OpenFileChooserCallback(valueCallback), acceptType, !TextUtils.isEmpty(capture), FileChooserParams.MODE_OPEN);
    }


    class ShowFileChooserCallback implements HybridFragment.WebViewFileUploadCallback {
        final ValueCallback<Uri[]> callback;

        public ShowFileChooserCallback(ValueCallback<Uri[]> callback) {
            this.callback = callback;
        }

        @Override
        public void onReceiveValue(Uri[] uri) {
            if (callback != null) {
                callback.onReceiveValue(uri);
            }
        }
    }

    class OpenFileChooserCallback implements HybridFragment.WebViewFileUploadCallback {
        final ValueCallback<Uri> callback;

        public OpenFileChooserCallback(ValueCallback<Uri> callback) {
            this.callback = callback;
        }

        @Override
        public void onReceiveValue(Uri[] uri) {
            if (callback != null) {
                // The single-Uri callback gets only the first of several picks, so [a, b] gives a.
                // A null or empty array is passed on as null.
                if (uri != null && uri.length > 0)
                    callback.onReceiveValue(uri[0]);
                else
                    callback.onReceiveValue(null);
            }
        }
    }

}
