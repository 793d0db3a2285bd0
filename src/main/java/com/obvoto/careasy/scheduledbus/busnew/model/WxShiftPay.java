/*
 * Pays for one bus shift through the WeChat SDK. The constructor sets up an IWXAPI for the app id
 * from OnlineWeChatPayModel, and isWxAppInstalled lets callers check for the client first.
 * payWithWx combines stored user data, the shift and the chosen stop time into a sale-order
 * request, and on success turns the returned model into a PayReq for the SDK. shiftTime is read
 * only when payWithWx runs, so setShiftTime can change the stop between calls.
 */
package com.obvoto.careasy.scheduledbus.busnew.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewSingleShiftBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.SingleShiftTimeBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WxShiftPay {
    private NewSingleShiftBean shift;
    private SingleShiftTimeBean shiftTime;
    private Context context;
    private String fares;
    private IWXAPI wxApi;

    /**
     * fares is sent exactly as passed here, not taken from the shift. The third createWXAPI
     * argument turns on the SDK's signature check.
     */
    public WxShiftPay(Context context, NewSingleShiftBean shift, SingleShiftTimeBean shiftTime, String fares) {
        this.context = context;
        this.shift = shift;
        this.shiftTime = shiftTime;
        this.fares = fares;
        wxApi = WXAPIFactory.createWXAPI(context, OnlineWeChatPayModel.getWeChatAppId(context), true);
    }

    public void setShiftTime(SingleShiftTimeBean shiftTime) {
        this.shiftTime = shiftTime;
    }

    public boolean isWxAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public void payWithWx() {
        // User fields come from the user_info_car preferences; a missing key yields an empty
        // string, which is still sent and does not stop the request.
        SharedPreferences sp = CommonUtils.getSharedPreferences(context, "user_info_car");
        String organid = sp.getString("organid", "");
        String userid = sp.getString("userid", "");
        String authId = sp.getString("auth_id", "");
        String userName = sp.getString("applyUserRealName", "");
        Map<String, String> params = new HashMap<>();

        params.put("userId", userid);
        params.put("userOrganId", organid);
        params.put("authId", authId);
        params.put("lineBaseId", shift.getLineBaseId());
        params.put("lineShiftId", shift.getLineShiftId());
        params.put("lineSiteId", shiftTime.getLineSiteId());
        params.put("riderTime", shiftTime.getExpectArrivalTime());
        params.put("driverId", shift.getDriverId());
        params.put("driverPhone", shift.getDriverPhone());
        params.put("driverName", shift.getDriverName());
        params.put("carId", shift.getCarId());
        params.put("carNo", shift.getCarNo());
        params.put("lineSiteName", shiftTime.getLineSiteName());
        params.put("payType", "WEI_XIN");
        params.put("fares", fares);
        params.put("userName", userName);
        params.put("lineShiftScheduleId", shift.getLineShiftScheduleId());
        params.put("lineShiftScheduleCirculId", shift.getLineShiftScheduleCirculId());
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
                    // result and message are both required in every response; if either is absent,
                    // toString throws and the catch shows data_exception instead.
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    if ("success".equals(result)) {
                        // model is itself JSON text. Each value read from it is cast to String, so
                        // a missing key gives null and a non-String value throws into the catch.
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
                        // Fixed package value that the WeChat SDK expects for app payment; the
                        // other fields are copied unchanged from the server reply so that sign
                        // matches what was signed.
                        req.packageValue = "Sign=WXPay";
                        req.sign = sign;
                        // extData is returned with the SDK's payment response, so trade_type
                        // travels with it.
                        req.extData = tradeType;
                        // Registers the app id from the server reply just before sending, so the
                        // request goes out under the id the order was created with.
                        wxApi.registerApp(appId);
                        // sendReq only reports whether the request reached the WeChat client; the
                        // payment result arrives later through the SDK's response path.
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
        task.execute(ApiUrls.createSaleOrderUrl, params);
    }
}
