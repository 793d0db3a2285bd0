/*
 * A plain data holder for one received allocation order: every scalar is kept as a String,
 * including the head count and start time, and the three lists hold DiaoboCarBean or
 * DiaoboDriverBean entries. Getters and setters only read and write the fields, with no checks or
 * copies.
 */
package com.obvoto.careasy.allocation.rent.bean;

import java.util.List;

/**
 * An allocation order that the unit received (allocationPageOrderUrl): who asked, when, where,
 * the car types asked for and the cars and drivers dispatched.
 */
public class AllocationBean {
    /**
     * Nothing here sets a default, so any field absent from the source data stays null, the lists
     * included.
     */
    private String orderId;
    private String orderSn;
    private String orderStatus;
    /**
     * Status values are carried as opaque strings; no code here compares them.
     */
    private String optStatus;
    private String fromOrganName;
    private String applyUserPhone;
    /**
     * Stored as text, so callers must parse it before doing arithmetic.
     */
    private String personNum;
    private String startTime;
    private String address;
    private String downAddress;
    /**
     * Same element type as orderCarList; which DiaoboCarBean fields are filled, type name and
     * count or car id, number and driver, depends on the source data, not on the type.
     */
    private List<DiaoboCarBean> orderApplyCarList;
    private List<DiaoboCarBean> orderCarList;
    /**
     * Drivers can also appear per car through DiaoboCarBean.getOrderDriverDTO; this list is kept
     * separately and nothing here keeps the two in step.
     */
    private List<DiaoboDriverBean> orderDriverList;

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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }

    public String getFromOrganName() {
        return fromOrganName;
    }

    public void setFromOrganName(String fromOrganName) {
        this.fromOrganName = fromOrganName;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(String downAddress) {
        this.downAddress = downAddress;
    }

    public List<DiaoboCarBean> getOrderApplyCarList() {
        return orderApplyCarList;
    }

    public void setOrderApplyCarList(List<DiaoboCarBean> orderApplyCarList) {
        this.orderApplyCarList = orderApplyCarList;
    }

    public List<DiaoboCarBean> getOrderCarList() {
        return orderCarList;
    }

    public void setOrderCarList(List<DiaoboCarBean> orderCarList) {
        this.orderCarList = orderCarList;
    }

    public List<DiaoboDriverBean> getOrderDriverList() {
        return orderDriverList;
    }

    public void setOrderDriverList(List<DiaoboDriverBean> orderDriverList) {
        this.orderDriverList = orderDriverList;
    }
}
