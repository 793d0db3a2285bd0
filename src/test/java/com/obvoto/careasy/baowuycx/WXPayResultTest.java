package com.obvoto.careasy.baowuycx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvoto.careasy.baowuycx.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        assertEquals(List.of("success"), recorder.calls);
        assertTrue(screen.isFinishing());
    }
}
