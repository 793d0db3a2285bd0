/*
 * Describes one segment of a fee breakdown: a start and end date, the split time, mileage and fee,
 * a base fee, over-mile and over-hour fees, a night flag and a nested category-fee object. Every
 * value except the nested object is kept as a string, and the class only stores and returns them.
 */
package com.obvoto.careasy.jiaoche.rent.bean;

import java.io.Serializable;

public class RentCompanyJiaocheFeeLogBean implements Serializable {


    /**
     * This is the only field that is not a string, so its type must also be Serializable;
     * otherwise serializing an instance of this class throws NotSerializableException.
     */
    private RentCompanyFeeSplitCategoryFeeDTO feeSplitCategoryFeeDTO;
    /**
     * The night flag is a string, not a boolean, so it has to be compared as text rather than
     * tested directly.
     */
    private String isNight;
    private String startDate;
    private String endDate;
    private String splitTime;
    private String splitMile;
    private String splitFee;
    private String baseFee;
    private String overMileFee;
    private String overHourFee;

    public RentCompanyFeeSplitCategoryFeeDTO getFeeSplitCategoryFeeDTO() {
        return feeSplitCategoryFeeDTO;
    }

    public void setFeeSplitCategoryFeeDTO(RentCompanyFeeSplitCategoryFeeDTO feeSplitCategoryFeeDTO) {
        this.feeSplitCategoryFeeDTO = feeSplitCategoryFeeDTO;
    }

    public String getIsNight() {
        return isNight;
    }

    public void setIsNight(String isNight) {
        this.isNight = isNight;
    }


    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSplitTime() {
        return splitTime;
    }

    public void setSplitTime(String splitTime) {
        this.splitTime = splitTime;
    }

    public String getSplitMile() {
        return splitMile;
    }

    public void setSplitMile(String splitMile) {
        this.splitMile = splitMile;
    }

    public String getSplitFee() {
        return splitFee;
    }

    public void setSplitFee(String splitFee) {
        this.splitFee = splitFee;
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

    public String getOverHourFee() {
        return overHourFee;
    }

    public void setOverHourFee(String overHourFee) {
        this.overHourFee = overHourFee;
    }
}
