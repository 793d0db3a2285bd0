/*
 * Mutable record of one commodity entry: ten string fields and a numeric tax rate, each read and
 * written through a plain getter and setter pair. No setter validates or converts its argument,
 * and no field has an initial value, so an unset string reads as null.
 */
package com.obvoto.careasy.settlement.bean;

public class InvoiceListBean {

    private String id;
    private String commodityCategoryName;
    private String commodityName;
    private String commodityCode;
    /**
     * Primitive double, so an unset rate reads as 0.0 and cannot be told apart from an explicit
     * zero rate.
     */
    private double taxRate;
    private String commodityUnit;
    private String commodityDescription;
    /**
     * Held as a String and returned unchanged; nothing in this class interprets its value.
     */
    private String logicDelete;
    private String organId;
    private String areaId;
    private String platForm;

    public String getId() {
        return id;
    }

    /**
     * Stored as given; two beans with the same id are not equal to each other, since equals is not
     * overridden.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCommodityCategoryName() {
        return commodityCategoryName;
    }

    public void setCommodityCategoryName(String commodityCategoryName) {
        this.commodityCategoryName = commodityCategoryName;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public double getTaxRate() {
        return taxRate;
    }

    /**
     * Stores any value as given, including negative or NaN rates; no range is enforced.
     */
    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public String getCommodityUnit() {
        return commodityUnit;
    }

    public void setCommodityUnit(String commodityUnit) {
        this.commodityUnit = commodityUnit;
    }

    public String getCommodityDescription() {
        return commodityDescription;
    }

    public void setCommodityDescription(String commodityDescription) {
        this.commodityDescription = commodityDescription;
    }

    public String getLogicDelete() {
        return logicDelete;
    }

    public void setLogicDelete(String logicDelete) {
        this.logicDelete = logicDelete;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getPlatForm() {
        return platForm;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }
}
