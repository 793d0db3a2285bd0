/*
 * Robolectric tests feed this flavour's WXPayEntryActivity an ERR_OK WeChat pay result, built by
 * the anhuigw test's payResult helper, and check where it lands. The callback set through the
 * static setPayCallback outlives a test, so the first and third tests set it before building the
 * screen. The second goes through OnlinePayManager instead: it starts an order, then opens the
 * screen at the package's wxapi address.
 */
package com.obvoto.careasy.baowuycx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvoto.careasy.baowuycx.wxapi.WXPayEntryActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.presenter.impl.OnlinePayManager;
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
 * WeChat hands the pay result to this flavour's WXPayEntryActivity, which reports a paid order
 * as a success to the registered callback and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WXPayResultTest {

    @Test
    public void aPaidOrderReachesTheCallbackAsASuccessAndClosesTheScreen() {
        com.obvoto.careasy.anhuigw.WXPayResultTest.Recorder recorder = new com.obvoto.careasy.anhuigw.WXPayResultTest.Recorder();
        WXPayEntryActivity.setPayCallback(recorder);
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class,
                com.obvoto.careasy.anhuigw.WXPayResultTest.payResult(WXPayEntryActivity.class, PayResp.ErrCode.ERR_OK)).setup().get();
        // Exactly one call, and it is "success"; a second call or any other status fails the list
        // comparison.
        assertEquals(List.of("success"), recorder.calls);
        // setup() runs create, start and resume, so finishing here means the screen called finish
        // during those steps.
        assertTrue(screen.isFinishing());
    }

    /** WeChat answers the app that paid at its package's wxapi.WXPayEntryActivity. */
    @Test
    public void aPaymentResultForThisAppReachesThePayManager() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> status = new ArrayList<>();
        OnlinePayManager manager = new OnlinePayManager(app, new OnlinePayManager.PayCallback() {
            @Override
            public void onPayFinish() {
                status.add("finish");
            }

            @Override
            public void onPayStatus(String payStatus) {
                status.add(payStatus);
            }
        });
        OnlineOrderBean order = new OnlineOrderBean(null, null, null);
        order.setOrderId("O9001");
        // The order is started before the result screen is built.
        manager.start(order);

        // The component is moved from the class to the package's wxapi path, the address WeChat
        // answers at.
        Intent result = com.obvoto.careasy.anhuigw.WXPayResultTest.payResult(WXPayEntryActivity.class, PayResp.ErrCode.ERR_OK)
                .setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity");
        // For a manifest activity-alias, targetActivity names the class behind it; for a plain
        // activity entry it is null.
        String screen = app.getPackageManager().getActivityInfo(result.getComponent(), 0).targetActivity;
        Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), result).setup();
        // The pay status must come before the finish call.
        assertEquals(List.of(OnlinePayManager.PAY_SUCCESS, "finish"), status);
    }

    /** A pay result that comes when no payment registered a callback (the app was restarted meanwhile) closes the screen. */
    @Test
    public void aPayResultWithNoWaitingPaymentClosesTheScreen() {
        // Clears the static callback so that one left by an earlier test cannot receive this
        // result.
        WXPayEntryActivity.setPayCallback(null);
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class,
                com.obvoto.careasy.anhuigw.WXPayResultTest.payResult(WXPayEntryActivity.class, PayResp.ErrCode.ERR_OK)).setup().get();
        assertTrue(screen.isFinishing());
    }
}
