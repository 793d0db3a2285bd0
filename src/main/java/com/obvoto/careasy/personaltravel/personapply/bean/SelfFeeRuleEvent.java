/*
 * Carries a fee-rule choice: an int fee type plus a bill standard id, bill standard text and a car
 * type id.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

public class SelfFeeRuleEvent {
    private String billStandardId;
    private String carTypeId;

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    /**
     * This is the only constructor, so every instance starts with a fee type; the three string
     * fields stay null until their setters run.
     */
    public SelfFeeRuleEvent(int feeType) {
        this.feeType = feeType;
    }

    public String getBillStandardId() {
        return billStandardId;
    }

    public void setBillStandardId(String billStandardId) {
        this.billStandardId = billStandardId;
    }

    public String getBillStandard() {
        return billStandard;
    }

    public void setBillStandard(String billStandard) {
        this.billStandard = billStandard;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    private String billStandard;
    private int feeType;

}
