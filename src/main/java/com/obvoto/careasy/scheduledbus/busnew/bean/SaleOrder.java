/*
 * Write-only request holder with setters only. The caller fills it, and its fields are read only
 * when it is serialised, here as an entry of TicketOrder's saleOrderList.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

/**
 * One sale order of a ticket order, a day of one line.
 */
public class SaleOrder {
    private String authId;
    private String userId;
    private String userName;
    private String userOrganId;
    private String lineBaseId;
    private String lineCirculIdStr;
    /**
     * Fares is a string like every other field, so the amount is sent in whatever text form the
     * caller sets.
     */
    private String fares;
    private String payType;
    /**
     * No format is checked here for expectRiderTime.
     */
    private String expectRiderTime;

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserOrganId(String userOrganId) {
        this.userOrganId = userOrganId;
    }

    public void setLineBaseId(String lineBaseId) {
        this.lineBaseId = lineBaseId;
    }

    public void setLineCirculIdStr(String lineCirculIdStr) {
        this.lineCirculIdStr = lineCirculIdStr;
    }

    public void setFares(String fares) {
        this.fares = fares;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setExpectRiderTime(String expectRiderTime) {
        this.expectRiderTime = expectRiderTime;
    }
}
