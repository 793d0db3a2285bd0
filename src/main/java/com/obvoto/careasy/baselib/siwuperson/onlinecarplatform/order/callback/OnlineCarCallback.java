package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.callback;

/**
 * Told by the online-car order screens how a finished order's payment went.
 */
public interface OnlineCarCallback {

    /** The order with this id was paid. */
    void onOrderPaid(String orderId);

    /** The payment request failed or was left. */
    void onRequestFailed();
}
