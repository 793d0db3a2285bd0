/*
 * Describes one billing option: price type, buyout price, name and id, each readable and settable.
 * It also holds a car type id and name, which can only be read.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import java.io.Serializable;

/**
 * BillingListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class BillingListBean implements Serializable {

    private String billPriceType;
    /**
     * The price is held as a String, so sums or comparisons need parsing first. Text order differs
     * from numeric order, e.g. "9" sorts after "10".
     */
    private String buyoutPrice;
    private String billingName;
    private String billingId;
    private String carTypeId;
    private String carTypeName;

    public String getBillPriceType() {
        return billPriceType;
    }

    public void setBillPriceType(String billPriceType) {
        this.billPriceType = billPriceType;
    }

    public String getBuyoutPrice() {
        return buyoutPrice;
    }

    public void setBuyoutPrice(String buyoutPrice) {
        this.buyoutPrice = buyoutPrice;
    }

    public String getBillingName() {
        return billingName;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public String getBillingId() {
        return billingId;
    }

    public void setBillingId(String billingId) {
        this.billingId = billingId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }
}
