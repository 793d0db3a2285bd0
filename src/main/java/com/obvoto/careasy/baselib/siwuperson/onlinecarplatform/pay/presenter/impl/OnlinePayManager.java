/*
 * Runs a payment for one order. start stores the order, builds the WeChat model for it and
 * registers this object as the pay callback; startPay then checks the network and either hands off
 * to the model or fails. Results arrive through the OnlinePayCallback methods, which show a toast
 * and pass the outcome on to the PayCallback.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.presenter.impl;

import android.content.Context;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlinePayCallback;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel;

/**
 * Pays a finished ride-hailing order: WeChat through {@link OnlineWeChatPayModel} (the server's
 * prepay order, then the WeChat app, whose result screen reports back here). The ride-hailing
 * server offers no Alipay order, so "IPAY" ends as a failed payment.
 */
public class OnlinePayManager implements OnlinePayCallback {

    public static final String PAY_SUCCESS = "SUCCESS";

    private final Context context;
    private final PayCallback callback;
    private OnlineOrderBean order;
    private OnlineWeChatPayModel weChatPayModel;

    public OnlinePayManager(Context context, PayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Must come before startPay; without it order is null and every startPay ends in onFailure.
     */
    public void start(OnlineOrderBean order) {
        this.order = order;
        weChatPayModel = new OnlineWeChatPayModel(context, order);
        CommonUtils.registerPayCallback(context, this);
    }

    public boolean isWechatInstalled() {
        // False before start, while no model exists yet.
        return weChatPayModel != null && weChatPayModel.isWeChatInstalled();
    }

    /** type: "WECHATPAY" or "IPAY". */
    public void startPay(String type) {
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            CommonUtils.showToast(context, context.getString(R.string.netexception));
            // Without a network only the toast is shown; neither PayCallback method is called.
            return;
        }
        if ("WECHATPAY".equals(type) && order != null) {
            weChatPayModel.pay();
        } else {
            // Any other type, "IPAY" included, or a missing order reports a failure at once.
            onFailure();
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onSuccess() {
        CommonUtils.showToast(context, context.getString(R.string.pay_success));
        // onPayStatus comes before onPayFinish, so the caller sees the success before the flow
        // ends; a failure calls onPayFinish alone.
        callback.onPayStatus(PAY_SUCCESS);
        callback.onPayFinish();
    }

    @Override
    public void onFailure() {
        CommonUtils.showToast(context, context.getString(R.string.pay_fail));
        callback.onPayFinish();
    }

    public interface PayCallback {
        void onPayFinish();

        void onPayStatus(String payStatus);
    }
}
