/*
 * Holds five fee values as plain text, including a feeJson string, with no parsing. Setting
 * feeJson does not fill the other four fields, and setting those does not change feeJson. The
 * fields are package-private, so code in this package can bypass the accessors.
 */
package com.obvoto.careasy.carregistration.rent.bean;

public class RentFeeInfoBean {

    String feeJson;
    String overHourFee;
    String baseFee;
    String overMileFee;
    String runFee;

    public String getFeeJson() {
        return feeJson;
    }

    public void setFeeJson(String feeJson) {
        this.feeJson = feeJson;
    }

    public String getOverHourFee() {
        return overHourFee;
    }

    public void setOverHourFee(String overHourFee) {
        this.overHourFee = overHourFee;
    }

    public String getBaseFee() {
        return baseFee;
    }

    public void setBaseFee(String baseFee) {
        this.baseFee = baseFee;
    }

    public String getOverMileFee() {
        return overMileFee;
    }

    public void setOverMileFee(String overMileFee) {
        this.overMileFee = overMileFee;
    }

    public String getRunFee() {
        return runFee;
    }

    public void setRunFee(String runFee) {
        this.runFee = runFee;
    }
}
