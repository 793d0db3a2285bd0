/*
 * Holds one billing standard as three strings: an id, a name and a price type. Each has a plain
 * getter and setter with no checks, so any of them stays null until it is set.
 */
package com.obvoto.careasy.jiaoche.servicecenter.bean;

public class BillingTypeBean {

    private String billStandardId;
    private String billStandardName;
    private String billStandardPriceType;

    public String getBillStandardId() {
        return billStandardId;
    }

    public void setBillStandardId(String billStandardId) {
        this.billStandardId = billStandardId;
    }

    public String getBillStandardName() {
        return billStandardName;
    }

    public void setBillStandardName(String billStandardName) {
        this.billStandardName = billStandardName;
    }

    public String getBillStandardPriceType() {
        return billStandardPriceType;
    }

    public void setBillStandardPriceType(String billStandardPriceType) {
        this.billStandardPriceType = billStandardPriceType;
    }
}
