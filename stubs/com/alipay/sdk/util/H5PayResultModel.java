// Stand-in for the Alipay SDK (a billing service, not rebuilt here): an H5 pay result. The stand-in
// never intercepts an H5 pay url, so it never makes one.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String returnUrl;
    private String resultCode;

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }
}
