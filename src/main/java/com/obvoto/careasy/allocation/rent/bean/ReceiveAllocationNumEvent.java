package com.obvoto.careasy.allocation.rent.bean;

/**
 * Posted when the first page of the received allocations to dispatch is loaded: whether any are
 * waiting, so the receive screen marks its tab.
 */
public class ReceiveAllocationNumEvent {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
