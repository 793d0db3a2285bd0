/*
 * Checks how WXPayEntryActivity hands a WeChat pay response to the callback set through its static
 * setPayCallback. payResult builds the intent WeChat would send back. Each test installs a
 * Recorder or null before building the screen, then checks the recorded calls and whether the
 * screen is finishing after setup.
 */
package com.obvoto.careasy.anhuigw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.anhuigw.wxapi.WXPayEntryActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlinePayCallback;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat hands the pay result to WXPayEntryActivity; the screen passes it to the registered
 * callback and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WXPayResultTest {

    /** The intent WeChat sends back after a payment, errCode as given. */
    public static Intent payResult(Class<?> screen, int errCode) {
        // The PayResp carries only errCode; toBundle writes its fields into the extras the intent
        // carries, beside the message extras added below.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The intent targets the given screen class in the test application, so the same builder
        // serves any entry activity passed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 5);
        return intent;
    }

    public static class Recorder implements OnlinePayCallback {
        /**
         * Each callback appends its name in call order, so comparing with List.of checks both
         * which calls came and that no others, onPrepare included, did.
         */
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onPrepare() {
            calls.add("prepare");
        }

        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onFailure() {
            calls.add("failure");
        }
    }

    @Test
    public void aPaidOrderReachesTheCallbackAsASuccess() {
        Recorder recorder = new Recorder();
        // The callback is set through a static method, so each test installs its own before
        // building the screen instead of relying on one an earlier test left.
        WXPayEntryActivity.setPayCallback(recorder);
        Robolectric.buildActivity(WXPayEntryActivity.class, payResult(WXPayEntryActivity.class, PayResp.ErrCode.ERR_OK)).setup();
        assertEquals(List.of("success"), recorder.calls);
    }

    @Test
    public void aCancelledPaymentReachesTheCallbackAsAFailureAndClosesTheScreen() {
        Recorder recorder = new Recorder();
        WXPayEntryActivity.setPayCallback(recorder);
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class,
                payResult(WXPayEntryActivity.class, PayResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertEquals(List.of("failure"), recorder.calls);
        assertTrue(screen.isFinishing());
    }

    /** A pay result that comes when no payment registered a callback (the app was restarted meanwhile) closes the screen. */
    @Test
    public void aPayResultWithNoWaitingPaymentClosesTheScreen() {
        // Clears any callback an earlier test left behind.
        WXPayEntryActivity.setPayCallback(null);
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class,
                payResult(WXPayEntryActivity.class, PayResp.ErrCode.ERR_OK)).setup().get();
        assertTrue(screen.isFinishing());
    }
}
