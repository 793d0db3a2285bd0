/*
 * Receives WeChat Pay results and forwards them to the OnlinePayCallback that the payment flow
 * registered through setPayCallback. The callback sits in a static field, so it has to be set
 * before WeChat returns to this activity. onResp maps the SDK's errCode to onSuccess, onFailure or
 * onCancel and then finishes. onDestroy clears the field, so a callback serves one visit to the
 * screen.
 */
package com.obvoto.careasy.baowuycx.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlinePayCallback;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
    /**
     * Static so it reaches whichever instance WeChat starts, which the registering code never
     * holds.
     */
    private static OnlinePayCallback payCallback;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_about);
        wxApi = WXAPIFactory.createWXAPI(this, OnlineWeChatPayModel.getWeChatAppId(this), true);
        // Dispatches the payment response in the intent to onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
        LogUtils.logJson("zkml","wexin oncreate");
        initTitleBar();

    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this ,getString(R.string.wechatpay));
    }

    public static void setPayCallback(OnlinePayCallback callback) {
        payCallback = callback;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A result that arrives while the activity already exists comes here; setIntent keeps
        // getIntent in step with it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.logJson("zkml", "code111: " + baseResp.errCode);
        // With no callback registered, the result is dropped and the screen just closes.
        if (payCallback == null) {
            finish();
            return;
        }
        // Codes other than these three reach no callback; the screen still closes below.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                payCallback.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                payCallback.onFailure();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                payCallback.onCancel();
                break;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dropping the static reference lets the object that registered it be garbage-collected
        // after the screen closes.
        if (payCallback != null) {
            payCallback = null;
        }
        super.onDestroy();
    }
}
