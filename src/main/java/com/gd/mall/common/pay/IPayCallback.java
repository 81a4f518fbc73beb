package com.gd.mall.common.pay;

/**
 * Receives the outcome of a payment started through PayUtils.
 */
public interface IPayCallback {
    /**
     * 支付成功
     */
    void onPayOK();

    /**
     * 支付失败
     *
     * @param error
     */
    void onPayError(String error);

    /**
     * 取消支付
     */
    void onPayCanceled();
}
