/*
 * Holds one billing standard as three strings, an id, a name and a price type, read and written
 * only through plain getters and setters that make no checks.
 */
package com.obvoto.careasy.jiaoche.rent.bean;

public class RentCompanyBillingTypeBean {
    /**
     * Each field stays null until its setter is called, so any getter here may return null.
     */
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
