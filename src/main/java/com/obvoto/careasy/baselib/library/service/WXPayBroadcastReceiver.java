/*
 * For each broadcast it receives, creates a WeChat OpenSDK API object and registers the app id
 * from OnlineWeChatPayModel with it, then logs; the intent's contents are not read.
 */
package com.obvoto.careasy.baselib.library.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(OnlineWeChatPayModel.getWeChatAppId(context));
        LogUtils.logJson("zkml","wxreciver==============");
    }
}
