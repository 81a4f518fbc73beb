/*
 * Starts WeChat or Alipay app payments and reports each outcome through one shared IPayCallback
 * held by a lazily created singleton. Each start call first overwrites the stored callback, so
 * only the most recent payment's callback can be reached. The WeChat path builds a PayReq from the
 * server-supplied WXInfo and hands it to the WeChat SDK, reporting only a failed hand-over from
 * here. The Alipay path runs the blocking SDK call as a background task and maps its resultStatus
 * to success, cancel or error. clearCallback drops the reference once a caller no longer wants
 * results.
 */
package com.gd.mall.common.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * @description:发起支付的工具类
 */
public final class PayUtils {

    /**
     * Read when a result arrives rather than captured at start, so a later start call or
     * clearCallback redirects or silences a pending result.
     */
    private IPayCallback mPayCallback;

    private static PayUtils sPayUtils;

    public static PayUtils getInstance() {
        if (sPayUtils == null) {
            synchronized (PayUtils.class) {
                if (sPayUtils == null) {
                    sPayUtils = new PayUtils();
                }
            }
        }

        return sPayUtils;
    }

    /**
     * 发起微信支付
     */
    public void startWXPay(Context context, WXInfo wxInfo, IPayCallback payCallback) {
        // Stored before validation so that even the null-info error below reaches this caller.
        mPayCallback = payCallback;
        if (wxInfo == null) {
            if (mPayCallback != null) {
                mPayCallback.onPayError(null);
            }

            return;
        }

        PayReq request = new PayReq();
        request.appId = wxInfo.getAppid();
        request.partnerId = wxInfo.getPartnerid();
        request.prepayId = wxInfo.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxInfo.getNoncestr();
        request.timeStamp = wxInfo.getTimestamp();
        request.sign = wxInfo.getSign();

        // A new API instance is built on each call and registered with the app id carried in the
        // order info, not with a fixed id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(wxInfo.getAppid());
        // True only means the request was handed over; WeChat's answer reaches WXPayEntryActivity.
        boolean success = api.sendReq(request);
        if (!success) {
            if (mPayCallback != null) {
                mPayCallback.onPayError(null);
            }
        }
    }

    /**
     * 发起支付宝支付
     *
     * @param activity
     * @param payInfo
     * @param payCallback
     */
    public void startAliPay(Activity activity, String payInfo, IPayCallback payCallback) {
        mPayCallback = payCallback;

        // payV2 blocks until the Alipay flow finishes, so it runs on a pooled background thread,
        // and the outcome arrives in onFail or onSuccess.
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Map<String, String>>() {
            @Override
            public Map<String, String> doInBackground() throws Throwable {
                PayTask alipay = new PayTask(activity);
                return alipay.payV2(payInfo, true);
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                if (mPayCallback != null) {
                    mPayCallback.onPayError(t.toString());
                }
            }

            @Override
            public void onSuccess(Map<String, String> result) {
                // A null result map ends here without firing any callback.
                if (result == null) {
                    return;
                }

                if (mPayCallback != null) {
                    String resultStatus = result.get("resultStatus");
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        mPayCallback.onPayOK();
                    } else {
                        // Any other status goes to onPayError with the raw status string, for
                        // example "8000", or null when the key is missing.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户中途取消
                            mPayCallback.onPayCanceled();
                        } else {
                            mPayCallback.onPayError(resultStatus);
                        }
                    }
                }
            }
        });
    }

    public IPayCallback getPayCallback() {
        return mPayCallback;
    }

    public void clearCallback() {
        mPayCallback = null;
    }
}
