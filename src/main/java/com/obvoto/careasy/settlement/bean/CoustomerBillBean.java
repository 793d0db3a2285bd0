/*
 * Holds one use-car order as it appears in a customer's settlement bill. It pairs the order's
 * server data (ids, times, route, applicant, driver, car, mileage, fee and three status codes)
 * with two screen-only flags. It is Serializable, so a row can be put into an Intent or Bundle
 * whole. Every field is a String, a Double or a boolean, so it serializes without extra work. Each
 * field has a plain getter and setter with no checks or conversion, so any status code is stored
 * exactly as given.
 */
package com.obvoto.careasy.settlement.bean;

import java.io.Serializable;

/**
 * One use-car order in a customer's settlement bill (a row of the receivable tabs); field names
 * are the JSON keys of the order list. select and show are kept on the screen only: the row is
 * ticked, and the row may be ticked in the current tab.
 */
public class CoustomerBillBean implements Serializable {

    private String financeUsecarOrderId;
    private String orderId;
    private String orderSn;
    private String startTime;
    private String endTime;
    private String startAddress;
    private String endAddress;
    private String applyDeptName;
    private String applyUserRealName;
    private String applyUserPhone;
    private String driverUserRealName;
    private String driverUserPhone;
    private String carNo;
    /**
     * Boxed Double, so a mileage missing from the JSON stays null. Unboxing it into a double, as
     * in arithmetic, then throws a NullPointerException.
     */
    private Double totalMile;
    /**
     * Boxed for the same reason as totalMile. Summing fees over ticked rows must skip or default
     * null values. For example, fees 12.5 and null must be handled before adding, or the sum
     * fails.
     */
    private Double orderFee;
    /** UNSENT, SENT or REFUSED */
    private String financeStatus;
    /** NOTINVOICE, MAKEINVOICED or ALREADEINVOICE */
    private String invoiceStatus;
    /** COLLECTED_BALANCES once paid */
    private String accountStatus;
    /**
     * Starts false for every row read from JSON, because the JSON keys carry no such field. Only
     * the screen sets it.
     */
    private boolean select;
    /**
     * Also starts false after deserialization. A tab must set it on each row it lets the user
     * tick.
     */
    private boolean show;

    public String getFinanceUsecarOrderId() {
        return financeUsecarOrderId;
    }

    public void setFinanceUsecarOrderId(String financeUsecarOrderId) {
        this.financeUsecarOrderId = financeUsecarOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getApplyDeptName() {
        return applyDeptName;
    }

    public void setApplyDeptName(String applyDeptName) {
        this.applyDeptName = applyDeptName;
    }

    public String getApplyUserRealName() {
        return applyUserRealName;
    }

    public void setApplyUserRealName(String applyUserRealName) {
        this.applyUserRealName = applyUserRealName;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public Double getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(Double totalMile) {
        this.totalMile = totalMile;
    }

    public Double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(Double orderFee) {
        this.orderFee = orderFee;
    }

    public String getFinanceStatus() {
        return financeStatus;
    }

    public void setFinanceStatus(String financeStatus) {
        this.financeStatus = financeStatus;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * Boolean getters use the is-prefix, so anything that maps properties by name sees these as
     * select and show.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
