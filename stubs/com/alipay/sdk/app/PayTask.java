// Stand-in for the Alipay SDK (a billing service, not rebuilt here): it answers unpaid. payV2
// answers with resultStatus, "4000" (payment failed) unless a test sets it; H5 pay urls are not
// intercepted.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** resultStatus of every payV2 answer. */
    public static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        return result;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
