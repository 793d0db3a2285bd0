/*
 * Holds business data for one order: five boolean flags, a BigDecimal orderFee, and String
 * orderId, orderStatus and orderTotalMile, each with a plain getter and setter. No method reads
 * more than one field, and nothing is derived from another field.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderBusinessBean implements Serializable{
    private String orderId;
    /**
     * Primitive booleans default to false, so an unset flag reads the same as an explicit false.
     * Because the accessors are named getIsPay and similar, java.beans introspection reports
     * properties such as isPay, not pay.
     */
    private boolean isPay;
    private boolean isBill;
    private boolean isConfirm;
    private boolean isOfficial;
    private boolean isRepair;
    /**
     * Null until set. BigDecimal keeps exact decimal values, so compare with compareTo rather than
     * equals, since equals treats 1.0 and 1.00 as different.
     */
    private BigDecimal orderFee;//个人费用
    private String orderStatus;

    /**
     * Unlike orderFee, a plain string, so it must be parsed before any arithmetic.
     */
    private String orderTotalMile;

    public String getOrderTotalMile() {
        return orderTotalMile;
    }

    public void setOrderTotalMile(String orderTotalMile) {
        this.orderTotalMile = orderTotalMile;
    }

    public boolean getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(boolean isRepair) {
        this.isRepair = isRepair;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean getIsPay() {
        return isPay;
    }

    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
    }

    public boolean getIsBill() {
        return isBill;
    }

    public void setIsBill(boolean isBill) {
        this.isBill = isBill;
    }

    public boolean getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }

    public boolean getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    public BigDecimal getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(BigDecimal orderFee) {
        this.orderFee = orderFee;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
