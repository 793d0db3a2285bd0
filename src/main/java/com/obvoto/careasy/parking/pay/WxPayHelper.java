/*
 * Sends WeChat payment requests for the page and reports outcomes back to it. The constructor
 * creates the IWXAPI with an app id read from the manifest meta-data key "wxpay" and registers
 * this object through CommonUtils.registerPayCallback. pay builds a PayReq from page-supplied
 * fields and sends it, and the payment outcome comes back through onSuccess or onFailure as a
 * weChatPayResult call on the WebView.
 */
package com.obvoto.careasy.parking.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlinePayCallback;
import com.obvoto.careasy.baselib.view.MyX5WebView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayHelper implements OnlinePayCallback{

    private IWXAPI api;
    private Context context;
    private MyX5WebView webView;

    public WxPayHelper(Context context,MyX5WebView webView) {
        this.context = context;
        this.webView = webView;
        api = WXAPIFactory.createWXAPI(context, getWxAppId(context), true);
        CommonUtils.registerPayCallback(this.context, this);
    }

    public boolean isWxAppInstalled(){
        return api.isWXAppInstalled();
    }

    /**
     * The app id is read again from meta-data, then registerApp runs before sendReq. The sign must
     * match the other fields, all supplied by the page.
     */
    public void pay(String prepayid,String noncestr,String timestamp,String sign){

        PayReq request = new PayReq();
        request.appId = getWxAppId(context);
        request.partnerId = "YOUR_WX_PARTNER_ID";
        request.prepayId= prepayid;
        request.nonceStr= noncestr;
        request.timeStamp= timestamp;
        request.packageValue = "Sign=WXPay";
        request.sign= sign;
        api.registerApp(request.appId);
        api.sendReq(request);

    }


    /**
     * Returns null when the package lookup fails.
     */
    private String getWxAppId(Context context){
        // 获取到微信支付相关的appId
        ApplicationInfo appInfo = null;
        String wxAppId = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(PackageUtils.getPackageName(context),  PackageManager.GET_META_DATA);
            wxAppId = appInfo.metaData.getString("wxpay");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return wxAppId;

    }

    @Override
    public void onPrepare() {
    }

    /**
     * Reports success to the page as weChatPayResult('SUCCESS').
     */
    @Override
    public void onSuccess() {
        onPaySuccess();
    }

    /**
     * Reports failure to the page as weChatPayResult('FAIL').
     */
    @Override
    public void onFailure() {
        onPayFail();
    }

    public void onPaySuccess() {
        webView.loadUrl("javascript:weChatPayResult('SUCCESS')");//回掉js支付成功时调用的方法
    }

    public void onPayFail() {
        webView.loadUrl("javascript:weChatPayResult('FAIL')");//回掉js支付失败时调用的方法
    }

    public void onPayCancel() {
        webView.loadUrl("javascript:weChatPayResult('CANCEL')");//回掉js用户取消支付时调用的方法
    }
}
