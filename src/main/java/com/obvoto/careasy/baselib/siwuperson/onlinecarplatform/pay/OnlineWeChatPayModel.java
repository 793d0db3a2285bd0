/*
 * Starts a WeChat payment for one online-car order. pay() asks the server to create a prepay order
 * from the order id, device IP, device info and the app id read from manifest meta-data "wxpay".
 * onResponse turns the signed fields the server returns into a PayReq and hands it to the
 * installed WeChat app through the IWXAPI built in the constructor. This class only launches the
 * payment; it does not receive the payment's outcome.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class OnlineWeChatPayModel implements HttpRequestTask2.RequestCallback {
    private Context context;
    private OnlineOrderBean orderBean;
    private IWXAPI wxApi;

    public OnlineWeChatPayModel(Context context , OnlineOrderBean orderBean){
        this.context = context;
        this.orderBean = orderBean;
        // The API object is created once per model, using the app id from manifest meta-data.
        wxApi = WXAPIFactory.createWXAPI(context , OnlineWeChatPayModel.getWeChatAppId(context) , true);
    }

    public void pay(){
        if (NetworkUtil2.isNetworkAvailable(context)){
            Map<String,String> map = new HashMap<>();
            map.put("orderId" , orderBean.getOrderId());
            // The client IP and device info go to the server along with the order id and app id,
            // which uses them to create the prepay order.
            map.put("spbillCreateIp",PackageUtils.getIpAddress(context));
            map.put("deviceInfo",PackageUtils.getDeviceInfo(context));
            map.put("appId" , getWeChatAppId(context));
            HttpRequestTask2 task2 = new HttpRequestTask2(context,null);
            task2.setType(0);
            task2.setCallback(this);
            task2.execute(ApiUrls.onlineCarWxPayUrl,map);
        }else {
            CommonUtils.showToast(context,context.getString(R.string.netexception));
        }
    }

    public boolean isWeChatInstalled(){
        return wxApi.isWXAppInstalled();
    }

    @Override
    public void onResponse(Map<String, Object> response, Map<String, String> errorMsg) {
        try {
            // Both "result" and "message" are read before the result is checked, so a reply
            // missing either one ends in the catch and shows the data-exception toast.
            String result = response.get("result").toString();
            String message = response.get("message").toString();
            if ("success".equals(result)) {
                String model = response.get("model").toString();
                Map<String, Object> sucessMap = JsonUtils.toMap(model);
                String sign = (String) sucessMap.get("sign");
                String partnerid = (String) sucessMap.get("partnerid");
                String prepayid = (String) sucessMap.get("prepayid");
                String appid = (String) sucessMap.get("appid");
                String noncestr = (String) sucessMap.get("noncestr");
                String device_info = (String) sucessMap.get("device_info");
                String trade_type = (String) sucessMap.get("trade_type");
                String timestamp = (String) sucessMap.get("timestamp");

                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                // The package value is a fixed constant, not a value taken from the server reply.
                req.packageValue = "Sign=WXPay";
                req.sign = sign;
                req.extData = trade_type;
                // Registers the app id from the server reply, which may differ from the manifest
                // value used to create wxApi, before sending the request.
                wxApi.registerApp(appid);
                // sendReq only reports whether the request was handed to WeChat; the value is
                // logged and not otherwise used.
                boolean flag = wxApi.sendReq(req);
                LogUtils.logJson("zkml" , "flag: "+flag);

            } else {
                CommonUtils.showToast(context, message);
            }
        }catch (Exception e) {
            Log.e("OnlineWeChatpayModel", "postFormComplete: " , e);
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }

    /**
     * Reads the "wxpay" string from this app's manifest meta-data. It returns null if the package
     * lookup fails or the key is absent.
     */
    public static String getWeChatAppId(Context context){
        String mTag=null;
        try {
            Context appContext = context.getApplicationContext();
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(PackageUtils.getPackageName(appContext), PackageManager.GET_META_DATA);
            mTag = appInfo.metaData.getString("wxpay");
            Log.e("OnlineWeChatpayModel","mTag="+mTag);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logJson("zkml","e------> "+ e);
            e.printStackTrace();
        }
        return mTag;
    }
}
