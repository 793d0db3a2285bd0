package com.obvoto.careasy.jiaoche.rent.bean;

import java.io.Serializable;

/**
 * The fee rule of one split segment: base fee, fee per hour over and per km over.
 */
public class RentCompanyFeeSplitCategoryFeeDTO implements Serializable {

    private String baseFee;
    private String overTimeFee;
    private String overKmFee;

    public String getBaseFee() {
        return baseFee;
    }

    public String getOverTimeFee() {
        return overTimeFee;
    }

    public String getOverKmFee() {
        return overKmFee;
    }
}
