/*
 * Carries an order status as an event payload, posted after a successful dispatch.
 */
package com.obvoto.careasy.shortselfdriver.bean;

public class UpdateOrderEvent {

    public UpdateOrderEvent(SelfOrderStatus statu) {
        this.status = statu;
    }

    public SelfOrderStatus getStatus() {
        return status;
    }

    private SelfOrderStatus status;
}
