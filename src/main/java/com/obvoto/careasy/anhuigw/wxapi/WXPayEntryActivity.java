/*
 * Shows the WeChat Pay return screen and hands the SDK's pay result to one static
 * OnlinePayCallback, which callers register through setPayCallback before payment starts. onCreate
 * and onNewIntent feed the intent to an IWXAPI, and onResp maps errCode to onSuccess or onFailure
 * before finishing. onDestroy drops the callback, so a callback has to be registered again for
 * each payment.
 */
package com.obvoto.careasy.anhuigw.wxapi;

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
 * 微信支付返回界面
 */

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

    private IWXAPI wxApi;
    /**
     * Static so it can be set before this activity is created; only one payer can be waiting at a
     * time, and a later setPayCallback replaces an earlier one.
     */
    private static OnlinePayCallback payCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_about);
        wxApi = WXAPIFactory.createWXAPI(this, OnlineWeChatPayModel.getWeChatAppId(this),true);
        // The intent is handled before the title bar is bound, so onResp may already have run by
        // the time initTitleBar executes.
        wxApi.handleIntent(this.getIntent(), this);
        LogUtils.logJson("zkml", "wexin oncreate");
        initTitleBar();

    }
    private void initTitleBar() {
        ActionBarTitleHelper actionTitleHelper = new ActionBarTitleHelper();
        actionTitleHelper.bindTitleBar(this,getString(R.string.wechatpay));
    }



    public  static void setPayCallback(OnlinePayCallback callback){
        payCallback =callback;
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }




    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        //微信支付回调接口
        LogUtils.logJson("zkml", "code111: " + resp.errCode);
        if (payCallback != null) {
            // Codes 0, -1 and -2 cover success, error and user cancel; any other code reaches
            // neither callback, but the screen still finishes below.
            switch (resp.errCode) {
                case 0: {
                    payCallback.onSuccess();
                    break;
                }
                case -1: {
                    payCallback.onFailure();
                    break;
                }
                case -2: {
                    payCallback.onFailure();
                    break;
                }

            }
        }
        // Runs whether or not a callback was registered, so this screen never stays open after a
        // response.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field ends the callback's link to this payment once the screen goes
        // away.
        if (payCallback!=null){
            payCallback=null;
        }
    }
}
