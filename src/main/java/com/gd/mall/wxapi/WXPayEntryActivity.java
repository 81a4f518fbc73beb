/*
 * Receives WeChat's payment result, passes it to the callback held by PayUtils, and closes itself.
 * onCreate hands the launching Intent to the WeChat SDK, which then calls onResp. Only pay
 * responses are forwarded, split into success, user cancel and every other error.
 */
package com.gd.mall.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.gd.mall.common.pay.IPayCallback;
import com.gd.mall.common.pay.PayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页面：微信把PayUtils.startWXPay的支付结果送到<application id>.wxapi.WXPayEntryActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        IPayCallback payCallback = PayUtils.getInstance().getPayCallback();
        // Non-pay responses and a missing callback are ignored, but the Activity still finishes
        // below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payCallback != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                payCallback.onPayOK();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                payCallback.onPayCanceled();
            } else {
                // Every other error code lands here, together with WeChat's message text.
                payCallback.onPayError(resp.errStr);
            }
        }
        finish();
    }
}
