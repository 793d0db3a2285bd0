package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

/**
 * ApplyOrderBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class ApplyOrderBean implements Serializable {

    private String orderId;
    private String orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
