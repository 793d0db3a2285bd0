/*
 * Write-only request holder for a whole order. The caller sets the buyer, the bus organisation and
 * the total, then attaches the SaleOrder entries. There are no getters, so the fields are read
 * only through serialisation.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

import java.util.List;

/**
 * A ticket order sent to create the sale orders it holds.
 */
public class TicketOrder {
    private String authId;
    private String userOrganId;
    private String userOrganName;
    private String userPhone;
    private String userRealName;
    /**
     * totalFee is set separately from the entries' fares, and nothing here ties it to their sum.
     */
    private String totalFee;
    private String busOrganId;
    private String busOrganName;
    private List<SaleOrder> saleOrderList;

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setUserOrganId(String userOrganId) {
        this.userOrganId = userOrganId;
    }

    public void setUserOrganName(String userOrganName) {
        this.userOrganName = userOrganName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setBusOrganId(String busOrganId) {
        this.busOrganId = busOrganId;
    }

    public void setBusOrganName(String busOrganName) {
        this.busOrganName = busOrganName;
    }

    /**
     * The list is stored as given, so later changes to the caller's list show up in this order.
     */
    public void setSaleOrderList(List<SaleOrder> saleOrderList) {
        this.saleOrderList = saleOrderList;
    }
}
