/*
 * Holds one order's business-state flags, fee, mileage and timestamps as plain strings, read and
 * written only through paired getters and setters. No method checks or converts a value, so any
 * format, empty text or null passes straight through to callers.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order;

public class OrderBusinessDTO {

    private String orderId;

    /**
     * The yes/no flags are strings, not booleans; nothing here limits which values they take, so
     * compare them as text.
     */
    private String isPay;//是否已支付

    private String isBill;//是否已开发票

    private String isConfirm;//是否已确认

    private String isOfficial;//是否已公示

    private String orderStatus;//订单状态

    /**
     * Fee and mileage stay as text; callers must parse them before any arithmetic, and a malformed
     * or null value only fails at that point.
     */
    private String orderFee;//订单费用

    private String orderTotalMile;//订单里程

    /**
     * Timestamps are unparsed strings in whatever format the supplier set.
     */
    private String dateCreated;

    private String lastUpdated;

    /**
     * Repair flag, kept as a string like the other flags, with no default.
     */
    private String isRepair;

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

    public String getIsBill() {
        return isBill;
    }

    public void setIsBill(String isBill) {
        this.isBill = isBill;
    }

    public String getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(String isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    public String getOrderTotalMile() {
        return orderTotalMile;
    }

    public void setOrderTotalMile(String orderTotalMile) {
        this.orderTotalMile = orderTotalMile;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(String isRepair) {
        this.isRepair = isRepair;
    }
}
