/*
 * Holds one fee estimate for a car type: the type id, the estimated fee and a fee-standard flag,
 * all as strings.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

public class EstimateFeeDTO {
    /**
     * A flag kept as text, so checks on it compare strings rather than booleans.
     */
    private String isConfFeeStandard;
    private String cartypeId;
    private String estimateFee;

    public String getCartypeId() {
        return cartypeId;
    }

    public void setCartypeId(String cartypeId) {
        this.cartypeId = cartypeId;
    }

    public String getEstimateFee() {
        return estimateFee;
    }

    public void setEstimateFee(String estimateFee) {
        this.estimateFee = estimateFee;
    }

    public String getIsConfFeeStandard() {
        return isConfFeeStandard;
    }

    public void setIsConfFeeStandard(String isConfFeeStandard) {
        this.isConfFeeStandard = isConfFeeStandard;
    }
}
