/*
 * Pays for a ticket order through the WeChat SDK. The whole TicketOrder is serialized with Gson
 * into one ticketOrder parameter and posted with device and app fields to the ticket-order
 * endpoint. A successful reply's model becomes a PayReq sent to the WeChat client, and a failure
 * shows the server's message. isWxAppInstalled lets the caller check for the client beforehand.
 */
package com.obvoto.careasy.scheduledbus.busnew.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.api.ScheduledBusUrls;
import com.obvoto.careasy.scheduledbus.busnew.bean.TicketOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:购票微信支付
 */

public class WxTicketOrderPay {
    private Context context;
    private TicketOrder ticketOrder;
    private IWXAPI wxApi;

    /**
     * ticketOrder is kept by reference and serialized only when payTicketOrder runs, so changes
     * made to it before that call are sent.
     */
    public WxTicketOrderPay(Context context, TicketOrder ticketOrder) {
        this.context = context;
        this.ticketOrder = ticketOrder;
        wxApi = WXAPIFactory.createWXAPI(context, OnlineWeChatPayModel.getWeChatAppId(context), true);
    }

    public boolean isWxAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public void payTicketOrder() {

        Map<String, String> params = new HashMap<>();
        // Gson omits null fields by default, so an unset field is left out of the JSON rather than
        // sent as null.
        String ticketOrderStr = new Gson().toJson(ticketOrder);
        params.put("ticketOrder", ticketOrderStr);
        // The full order JSON is written to the Android log under this tag on every payment.
        Log.i("BusTicketBatchPayModel", "ticketOrder = " + ticketOrderStr);
        params.put("spbillCreateIp", PackageUtils.getIpAddress(context));
        params.put("deviceInfo", PackageUtils.getDeviceInfo(context));
        params.put("appId", OnlineWeChatPayModel.getWeChatAppId(context));
        params.put("weiXinPayType", "APP");
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> paramMap) {
                try {
                    // result and message must both be present; if either is absent, toString
                    // throws and the catch shows data_exception.
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    if ("success".equals(result)) {
                        // Values read from the model JSON are cast to String; a non-String value
                        // throws into the catch, and a missing key gives null.
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(map.get("model").toString());
                        //微信支付直接掉支付接口
                        String sign = (String) modelMap.get("sign");
                        String partnerId = (String) modelMap.get("partnerid");
                        String prepayId = (String) modelMap.get("prepayid");
                        String appId = (String) modelMap.get("appid");
                        String noncestr = (String) modelMap.get("noncestr");
                        String deviceInfo = (String) modelMap.get("device_info");
                        String tradeType = (String) modelMap.get("trade_type");
                        String timestamp = (String) modelMap.get("timestamp");
                        PayReq req = new PayReq();
                        req.appId = appId;
                        req.partnerId = partnerId;
                        req.prepayId = prepayId;
                        req.nonceStr = noncestr;
                        req.timeStamp = timestamp;
                        req.packageValue = "Sign=WXPay";
                        req.sign = sign;
                        req.extData = tradeType;
                        // Uses the app id returned by the server, registered just before sending
                        // the request.
                        wxApi.registerApp(appId);
                        // The returned flag only says whether the request reached the WeChat
                        // client, not whether payment succeeded.
                        boolean flag = wxApi.sendReq(req);
                        LogUtils.logJson("zkml", "flag: " + flag);
                    } else {
                        CommonUtils.showToast(context, message);
                    }

                } catch (Exception e) {
                    CommonUtils.showToastRes(context, R.string.data_exception);
                }
            }
        });
        task.execute(ScheduledBusUrls.createTicketOrderUrl, params);
    }
}
