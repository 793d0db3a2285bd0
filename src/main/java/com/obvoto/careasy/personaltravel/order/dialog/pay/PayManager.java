/*
 * Runs payment of a self-drive order through Alipay or WeChat and turns each outcome into toasts
 * and caller callbacks. setOrder must run before paying: it creates both pay models, and the
 * Alipay one starts fetching its settings at once, then registers this object as an
 * OnlinePayCallback through CommonUtils. Alipay runs PayTask on a worker thread and posts its
 * result map to the handler, and the OnlinePayCallback methods post fixed codes to the same
 * handler. All toasts, PayCallback calls and payService calls therefore run on the thread that
 * built this object.
 */
package com.obvoto.careasy.personaltravel.order.dialog.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlinePayResultBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.base.PayStatusListener;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlinePayCallback;
import com.obvoto.careasy.personaltravel.order.bean.SelfOrderBean;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfPayStatusEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayManager implements OnlinePayCallback {
    private Context context;
    private SelfOrderBean order;
    private WeChatPayModel wechatModel;
    private AlipayModel alipayModel;
    private PayCallback callback;
    /**
     * Static, so it is shared by all instances; each new PayManager replaces it with its own
     * listener.
     */
    private static PayStatusListener payService;

    public static void setPayService(PayStatusListener payService) {
        PayManager.payService = payService;
    }

    public PayManager(Context context, PayCallback callback) {
        this.context = context;
        this.callback = callback;
        // On a successful payment the listener posts a sticky SelfPayStatusEvent, which also
        // reaches subscribers that register later; the finished callback does nothing.
        setPayService(new PayStatusListener() {
            @Override
            public void onPayStatus(String orderId) {
                EventBus.getDefault().postSticky(new SelfPayStatusEvent(true, orderId));
            }

            @Override
            public void onPayFinished() {
            }
        });
    }

    /**
     * Calling this again replaces both models, and the Alipay model fetches its pay settings anew.
     */
    public void setOrder(SelfOrderBean order) {
        this.order = order;
        // A null order yields a WeChat model with a null order id and an Alipay model that never
        // requests settings.
        wechatModel = new WeChatPayModel(context, order == null ? null : order.getOrderId());
        alipayModel = new AlipayModel(context, order);
        CommonUtils.registerPayCallback(context, this);
    }

    public void selectPayType(String type) {
        startPay(type);
    }

    /**
     * Relies on setOrder having created the WeChat model.
     */
    public boolean isWechatInstalled() {
        return wechatModel.isWechatInstalled();
    }

    /**
     * Only the exact type "IPAY" goes to Alipay; every other value, null included, goes to WeChat.
     */
    private void startPay(String type) {
        if ("IPAY".equals(type)) {
            if (NetworkUtil2.isNetworkAvailable(context)) {
                // Also fails while the pay-settings request from setOrder is still in flight, so
                // paying too early shows the retry toast.
                if (alipayModel == null || !alipayModel.isReady()) {
                    CommonUtils.showToast(context, "支付异常,请退出重试");
                    return;
                }
                final Map<String, String> params = alipayModel.buildParams(context);
                String prepare = AlipayModel.joinParams(params);
                String sign = alipayModel.buildSign(params);
                // Final order string: the encoded query from joinParams, then "&", then the
                // "sign=..." pair from buildSign.
                final String info = prepare + "&" + sign;
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The context must be an Activity for PayTask; any other context makes
                        // this cast throw on the worker thread.
                        PayTask alipay = new PayTask((Activity) context);
                        // payV2 blocks until the Alipay flow returns, which is why it runs on a
                        // separate thread and hands its result back as message code 1.
                        Map<String, String> result = alipay.payV2(info, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                CommonUtils.showToast(context, context.getString(R.string.netexception));
            }
        } else {
            wechatModel.requestPrepay();
        }
    }

    private void finishPay(String orderId) {
        // On success the caller first adjusts its window, then receives the paid order id.
        callback.updateWindowSize();
        callback.onPayStatus(orderId);
    }

    private void dismissDialog() {
        // Failure and cancel only have the caller adjust its window; no order id is reported.
        callback.updateWindowSize();
    }

    @Override
    public void onPrepare() {
        // Code 0 has no case in the handler, so the prepare notice is ignored.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess() {
        Message msg = new Message();
        msg.what = 10;
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure() {
        Message msg = new Message();
        msg.what = 11;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        Message msg = new Message();
        msg.what = 12;
        handler.sendMessage(msg);
    }

    /**
     * Created without an explicit Looper, so it delivers on the thread that constructed this
     * object; messages from the pay thread are switched there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code 1 carries the raw Alipay result map, which OnlinePayResultBean wraps to
                    // read the status.
                    OnlinePayResultBean payResult = new OnlinePayResultBean((Map<String, String>) msg.obj);
                    // 同步返回需要验证的信息
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000") && order != null) {
                        CommonUtils.showToast(context, context.getString(R.string.pay_success));
                        finishPay(order.getOrderId());
                        payService.onPayStatus(order.getOrderId());
                    } else {
                        dismissDialog();
                        CommonUtils.showToast(context, context.getString(R.string.pay_fail));
                        payService.onPayFinished();
                    }
                    break;
                // Codes 10, 11 and 12 come from onSuccess, onFailure and onCancel; success reports
                // the order id, while failure and cancel differ only in their toast.
                case 10:
                    CommonUtils.showToast(context, context.getString(R.string.pay_success));
                    finishPay(order.getOrderId());
                    payService.onPayStatus(order.getOrderId());
                    break;
                case 11:
                    dismissDialog();
                    CommonUtils.showToast(context, context.getString(R.string.pay_fail));
                    payService.onPayFinished();
                    break;
                case 12:
                    dismissDialog();
                    CommonUtils.showToast(context, context.getString(R.string.pay_cancel));
                    payService.onPayFinished();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Implemented by the screen hosting the pay dialog: updateWindowSize runs on every outcome,
     * and onPayStatus only after a success.
     */
    public interface PayCallback {
        void onPayStatus(String orderId);

        void updateWindowSize();
    }
}
