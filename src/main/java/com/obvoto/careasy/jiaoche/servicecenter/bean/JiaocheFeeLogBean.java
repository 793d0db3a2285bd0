/*
 * Holds one entry of a fee breakdown as strings: a start and end date, the time and mileage of
 * that split, a night flag, and the split, base, over-mileage and over-hour fees. It also holds
 * one nested FeeSplitCategoryFeeDTO object. Each field has a plain getter and setter with no
 * checks or conversion, and all of them stay null until set.
 */
package com.obvoto.careasy.jiaoche.servicecenter.bean;

import java.io.Serializable;

public class JiaocheFeeLogBean implements Serializable {

    private String startDate;
    private String endDate;
    private String splitTime;
    private String splitMile;
    /**
     * This bean is Serializable, so Java serialization of it also serializes this nested object;
     * if FeeSplitCategoryFeeDTO is not serializable, writing a bean with this field set throws
     * NotSerializableException at runtime.
     */
    private FeeSplitCategoryFeeDTO feeSplitCategoryFeeDTO;
    /**
     * The night flag is text, not a boolean, so callers decide how to read its value.
     */
    private String isNight;
    private String splitFee;
    private String baseFee;
    private String overMileFee;
    private String overHourFee;

    public FeeSplitCategoryFeeDTO getFeeSplitCategoryFeeDTO() {
        return feeSplitCategoryFeeDTO;
    }

    public void setFeeSplitCategoryFeeDTO(FeeSplitCategoryFeeDTO feeSplitCategoryFeeDTO) {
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
