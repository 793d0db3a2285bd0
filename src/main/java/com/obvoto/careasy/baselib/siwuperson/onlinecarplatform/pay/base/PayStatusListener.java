package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.base;

/**
 * Told how a payment ended: paid (with the order id), or finished without payment.
 */
public interface PayStatusListener {

    void onPayStatus(String orderId);

    void onPayFinished();
}
