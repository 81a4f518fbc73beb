/*
 * Tests PayUtils' WeChat and Alipay flows, with every outcome appended in order to results by one
 * callback. WeChat answers are built and sent with the WeChat SDK's own message channel and arrive
 * through WXPayEntryActivity, which must pass them to the callback given to startWXPay and then
 * finish. Alipay runs are paced by await, because their answers arrive later via the main looper.
 * PayTask.resultStatus chooses the status each Alipay run gets and is set back after every test.
 */
package com.gd.mall.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.gd.mall.common.pay.IPayCallback;
import com.gd.mall.common.pay.PayUtils;
import com.gd.mall.common.pay.WXInfo;
import com.gd.mall.common.utils.GsonUtils;
import com.gd.mall.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {
    /** Each callback records "ok", "cancel" or "error:<text>". */
    private final List<String> results = new ArrayList<>();
    private final IPayCallback callback = new IPayCallback() {
        public void onPayOK() { results.add("ok"); }
        public void onPayError(String error) { results.add("error:" + error); }
        public void onPayCanceled() { results.add("cancel"); }
    };

    @After
    public void resetStandIn() {
        // Puts the status back to 4000 so a later test starts from the error result.
        PayTask.resultStatus = "4000";
    }

    @Test
    public void wxPayWithoutInfoOrWeChatGivesError() {
        // Both calls report an error with a null message, first with no info and then with every
        // field filled in.
        PayUtils.getInstance().startWXPay(RuntimeEnvironment.getApplication(), null, callback);
        WXInfo info = GsonUtils.jsonToObj("{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}", WXInfo.class);
        PayUtils.getInstance().startWXPay(RuntimeEnvironment.getApplication(), info, callback);
        assertEquals(List.of("error:null", "error:null"), results);
    }

    @Test
    public void wxPayAnswerReachesTheCallbackThroughEntryActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // This call fails, but the test relies on it leaving callback as the one the entry
        // activity reports to; clearing results drops that first error.
        PayUtils.getInstance().startWXPay(app, null, callback);
        results.clear();
        // Codes 0, -2 and -1 must map to ok, cancel and an error carrying errStr, as asserted
        // after the loop.
        for (int code : new int[]{0, -2, -1}) {
            // WeChat's side: the SDK's own channel sends the PayResp bundle to <app id>.wxapi.WXPayEntryActivity
            PayResp resp = new PayResp();
            resp.errCode = code;
            resp.errStr = "failed";
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.targetClassName = WXPayEntryActivity.class.getName();
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.send(app, args);
            // The message is delivered as an activity start; creating the entry activity from that
            // intent hands the answer on, and the activity must finish itself.
            assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).create().get().isFinishing());
        }
        assertEquals(List.of("ok", "cancel", "error:failed"), results);
    }

    @Test
    public void aliPayResultCodes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each code runs one payment and waits for exactly one more result: 9000 gives ok, 6001
        // cancel and 4000 an error carrying the code.
        for (String code : new String[]{"9000", "6001", "4000"}) {
            PayTask.resultStatus = code;
            PayUtils.getInstance().startAliPay(activity, "order", callback);
            await(results.size() + 1);
        }
        assertEquals(List.of("ok", "cancel", "error:4000"), results);

        // After clearCallback the pending payment's answer reaches no callback, so await times out
        // after 2 s and the count stays at 3.
        PayUtils.getInstance().startAliPay(activity, "order", callback);
        PayUtils.getInstance().clearCallback();
        await(results.size() + 1);
        assertEquals(3, results.size());
    }

    /** Idles the main looper until the results reach size, or for 2 s. */
    private void await(int size) throws InterruptedException {
        // Sleeps, then idles, so work posted from the payment's thread can run; it returns early
        // once enough results have arrived.
        for (long end = System.currentTimeMillis() + 2000; results.size() < size && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
