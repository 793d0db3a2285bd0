package com.obvoto.careasy.settlement.bean;

/**
 * One customer (organ) row of the settlement statistics list; field names are the JSON keys.
 */
public class CustomerSettleListBean {

    /** the customer organ id */
    private String itemId;
    /** the customer organ name */
    private String itemName;
    private Double totalMile;
    private Double totalFee;
    /** the number of orders */
    private String totalNum;
    /** ONLINE when the customer is on the platform */
    private String sourceType;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(Double totalMile) {
        this.totalMile = totalMile;
    }

    public Double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Double totalFee) {
        this.totalFee = totalFee;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
