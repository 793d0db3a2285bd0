/*
 * Receives WeChat SDK callbacks on a titleless screen. onCreate and onNewIntent both pass the
 * launching intent to an IWXAPI built with the app id from OnlineWeChatPayModel, and the SDK then
 * calls onResp with the result. A login response becomes a WeChatResponseEvent carrying the error
 * code and auth code, which is posted on the default EventBus before the screen closes. The other
 * two handled response types only close the screen.
 */
package com.obvoto.careasy.anhuigw.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.bean.WeChatResponseEvent;
import com.obvoto.careasy.baselib.library.utils.LocalizedStringResolver;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * description:微信回调界面
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this has to come ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        Button btn_title_back = (Button) findViewById(R.id.btn_title_back);
        btn_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The app id comes from the pay model, so login and payment share the same WeChat
        // registration.
        wxApi = WXAPIFactory.createWXAPI(this, OnlineWeChatPayModel.getWeChatAppId(this),true);
        // handleIntent parses the SDK's result out of the intent and calls onResp or onReq on this
        // handler.
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // first created the activity.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Type 1 is the SDK's auth command, which is what makes the SendAuth.Resp cast below
        // valid.
        if (baseResp.getType() == 1)//登录接口
        {
            LogUtils.logJson("mzkml", "登录回调");
            StatService.onEvent(this, "weixinAuthorize", LocalizedStringResolver.getLocalizedStringByKey("weixinAuthorize", this));
            WeChatResponseEvent responseEvent = new WeChatResponseEvent();
            // The error code is stored as the event's type, so receivers tell success from cancel
            // or denial by this value; the code is only usable when it signals success.
            responseEvent.setType(baseResp.errCode);
            responseEvent.setCode(((SendAuth.Resp)baseResp).code);
            // Subscribers get the event on the default bus, so the login screen must be registered
            // there before this callback arrives.
            EventBus.getDefault().post(responseEvent);
            finish();
        }
        else if ((baseResp.getType() == 2))
        {
            // Type 2 responses need nothing beyond closing this screen.
            finish();
        }else if ((baseResp.getType() == 19))//打开小程序
        {
              // The cast holds because type 19 is the SDK's launch-mini-program command; extMsg is
              // the data the mini program sent back.
              String extData=((WXLaunchMiniProgram.Resp) baseResp).extMsg;
              finish();
        }
    }



}
