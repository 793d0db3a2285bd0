/*
 * Starts a WeChat app payment for one order id. The constructor creates the WeChat API with the
 * app id read from the manifest meta-data key "wxpay"; requestPrepay posts the order and device
 * details to the server with this object as the callback, and onResponse copies the returned
 * prepay fields into a PayReq and sends it to WeChat. Network, server and parsing failures end in
 * a toast, and the payment result itself is not handled here.
 */
package com.obvoto.careasy.personaltravel.order.dialog.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WeChatPayModel implements HttpRequestTask2.RequestCallback {
    private Context context;
    private IWXAPI wxApi;
    private String orderId;

    public WeChatPayModel(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
        // getAppId returns null when the package or the meta-data key is missing, and the API is
        // then created with a null app id.
        wxApi = WXAPIFactory.createWXAPI(context, getAppId(context), true);
    }

    public void requestPrepay() {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            // The order id may be null when PayManager was given no order.
            params.put("orderId", orderId);
            // The device IP and device info go with the request along with the fixed APP pay type
            // and the manifest app id.
            params.put("spbillCreateIp", PackageUtils.getIpAddress(context));
            params.put("deviceInfo", PackageUtils.getDeviceInfo(context));
            params.put("weiXinPayType", "APP");
            params.put("appId", getAppId(context));
            HttpRequestTask2 httpTask = new HttpRequestTask2(context, null);
            httpTask.setRequestMode(0);
            httpTask.setRequestCallback(this);
            httpTask.execute(ApiUrls.selfDriverWeixinPayUrl, params);
        } else {
            CommonUtils.showToast(context, context.getString(R.string.netexception));
        }
    }

    public boolean isWechatInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Override
    public void onResponse(Map<String, Object> response, Map<String, String> headersList) {
        try {
            // A missing result or message throws NullPointerException here, which the catch turns
            // into the data-exception toast.
            String result = response.get("result").toString(); //判断是否请求成功
            String message = response.get("message").toString(); //请求的消息
            if (!"success".equals(result)) {
                CommonUtils.showToast(context, message);
                return;
            }

            // Every prepay field is read from the model as a String; a field of another type
            // throws ClassCastException and ends in the same toast.
            Map<String, Object> map = JsonUtils.toMap(response.get("model").toString());
            String sign = (String) map.get("sign");
            String partnerId = (String) map.get("partnerid");
            String prepayId = (String) map.get("prepayid");
            String appId = (String) map.get("appid");
            String nonceStr = (String) map.get("noncestr");
            String deviceInfo = (String) map.get("device_info");
            String tradeType = (String) map.get("trade_type");
            String timeStamp = (String) map.get("timestamp");

            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;  //商户号
            req.prepayId = prepayId;  //预付款ID
            req.nonceStr = nonceStr;  //随机字符串
            req.timeStamp = timeStamp;

            // WeChat app payments use the fixed package value "Sign=WXPay" rather than a value
            // from the server.
            req.packageValue = "Sign=WXPay";
            req.sign = sign; //后台返回的签名
            req.extData = tradeType; // optional

            //发起微信支付
            wxApi.registerApp(appId);
            // The send result is only logged; a false return shows no message to the user.
            boolean flag = wxApi.sendReq(req);
            LogUtils.logJson("zkml", "flag: " + flag);
        } catch (Exception e) {
            Log.e("OnlineWeChatpayModel", "postFormComplete: ", e);
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }

    /**
     * Reads the WeChat app id from this app's manifest meta-data under "wxpay"; a missing package
     * is logged and gives null, and Bundle.getString gives null for an absent key.
     */
    public static String getAppId(Context context) {
        String mTag = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(PackageUtils.getAppPackageName(context), PackageManager.GET_META_DATA);
            mTag = appInfo.metaData.getString("wxpay");
            Log.e("OnlineWeChatpayModel", "mTag=" + mTag);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logJson("zkml", "e------> " + e);
            e.printStackTrace();
        }
        return mTag;
    }
}
