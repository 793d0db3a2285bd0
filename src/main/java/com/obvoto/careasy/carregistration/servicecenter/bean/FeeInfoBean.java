/*
 * Groups fee values as Strings: a fee JSON text plus over-hour, base, over-mile and run fees.
 * Nothing is parsed or summed here, and the package-private fields are null until set.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

public class FeeInfoBean {

    /**
     * Holds raw JSON text kept unparsed; its structure is not checked here.
     */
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
