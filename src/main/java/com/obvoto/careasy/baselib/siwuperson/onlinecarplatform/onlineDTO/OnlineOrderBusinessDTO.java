/*
 * Carries an order's business status as strings: order id, whether payment is needed, whether the
 * order has been approved, order status and fee, plus a deploySign value. The flags are strings,
 * not booleans, so callers compare text. All fields start null, and the class has no toString.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

import java.io.Serializable;

public class OnlineOrderBusinessDTO implements Serializable {
    /**
     * 订单id
     */
    private String orderId;

    /**
     * 是否需要支付
     */
    private String isPay;

    /**
     * 订单是否已经审批
     */
    private String isConfirm;

    /**
     * 订单状态
     */
    private String orderStatus;

    /**
     * 订单金额
     */
    private String orderFee;

    /**
     * Held independently of the deploySign field in OnlineOrderBean; setting one does not change
     * the other.
     */
    private String deploySign;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(String isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    /**
     * The fee stays a string, so any arithmetic needs parsing by the caller.
     */
    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

}
