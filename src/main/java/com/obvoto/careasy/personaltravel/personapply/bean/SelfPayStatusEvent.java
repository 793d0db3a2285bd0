package com.obvoto.careasy.personaltravel.personapply.bean;

/**
 * Posted (sticky) when a self-drive order's payment ends; carries whether it was paid and the order id.
 */
public class SelfPayStatusEvent {

    private final boolean paySucc;
    private final String orderId;

    public SelfPayStatusEvent(boolean paySucc, String orderId) {
        this.paySucc = paySucc;
        this.orderId = orderId;
    }

    public boolean isPaySucc() {
        return paySucc;
    }

    public String getOrderId() {
        return orderId;
    }
}
