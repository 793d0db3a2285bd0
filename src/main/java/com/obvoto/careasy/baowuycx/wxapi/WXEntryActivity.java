/*
 * Receives WeChat Open SDK callbacks for this app. onCreate and onNewIntent hand the launching
 * intent to an IWXAPI built with the app id from OnlineWeChatPayModel, and the SDK then calls
 * onResp on this activity. A sign-in response becomes a WeChatResponseEvent, carrying the result
 * code and auth code, posted on the default EventBus. Share and mini-program responses just close
 * the screen. The activity finishes after each of the three handled response types, so it lives
 * only for the hand-off.
 */
package com.obvoto.careasy.baowuycx.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.bean.WeChatResponseEvent;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.LocalizedStringResolver;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录回调
 */

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
    private IWXAPI wxApi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; Android rejects window features requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        Button btnTitleBack = (Button)findViewById(R.id.btn_title_back);
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The third argument asks the SDK to check the signature of the installed WeChat app.
        wxApi = WXAPIFactory.createWXAPI(this, OnlineWeChatPayModel.getWeChatAppId(this), true);
        // Dispatches the request or response carried in the intent to onReq or onResp on this
        // activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A response that arrives while the activity already exists comes here instead of to
        // onCreate; setIntent keeps getIntent in step with it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            LogUtils.logJson("mzkml","\u767b\u5f55\u56de\u8c03");
            // Counts the authorization in Baidu Mobile Stats, labelled with the string resolved
            // for the key weixinAuthorize.
            StatService.onEvent(this, "weixinAuthorize", LocalizedStringResolver.getLocalizedStringByKey("weixinAuthorize",this));
            WeChatResponseEvent event = new WeChatResponseEvent();
            // The event's type carries errCode, so subscribers read the outcome, for example
            // ERR_OK for success, from getType.
            event.setType(baseResp.errCode);
            // The cast holds because only a SendAuth response has type COMMAND_SENDAUTH; code is
            // the authorization code returned by WeChat.
            SendAuth.Resp sendAuthResp = ((SendAuth.Resp) baseResp);
            event.setCode(sendAuthResp.code);
            // Subscribers on the default EventBus receive the result; this activity itself
            // subscribes to nothing.
            EventBus.getDefault().post(event);
            finish();
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            finish();
        } else if (baseResp.getType() ==  ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData =launchMiniProgramResp.extMsg; //对应小程序组件中的 app-parameter 属性
            finish();
        }
    }
}
