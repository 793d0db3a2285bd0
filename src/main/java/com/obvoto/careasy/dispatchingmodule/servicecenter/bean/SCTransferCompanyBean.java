/*
 * Holds one transfer-company list row as ten String properties, each with a plain getter and
 * setter and no logic. Counts such as carCount, driverCount and transferOrderCount are stored as
 * text. Callers that need numbers must parse them and handle null, since every field starts null.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.bean;

/**
 * 描述：移交公司列表项
 */

public class SCTransferCompanyBean {

    /**
     * All ten fields share one declaration, and each trailing comment belongs to the field on its
     * own line.
     */
    private String organName//公司名字
            ,logoPicUrl//公司logo
            ,deploySign//是否委托 Y ||N
            ,carCount//已委托车辆
            ,transferOrderCount//移交订单（已移交的）
            ,beiZhu//备注
            ,organId
            ,driverCount//已委托司机
            ,isSettleUnit//结算单位
            ,isSettlementOrgan;//委托结算公司

    /**
     * Returns the flag unchanged; nothing here checks it against Y or N.
     */
    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    public String getBeiZhu() {
        return beiZhu;
    }

    public void setBeiZhu(String beiZhu) {
        this.beiZhu = beiZhu;
    }

    public String getCarCount() {
        return carCount;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getTransferOrderCount() {
        return transferOrderCount;
    }

    public void setTransferOrderCount(String transferOrderCount) {
        this.transferOrderCount = transferOrderCount;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    public String getDriverCount() {
        return driverCount;
    }

    public void setDriverCount(String driverCount) {
        this.driverCount = driverCount;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    /**
     * isSettlementOrgan and isSettleUnit are separate properties, and setting one leaves the other
     * untouched.
     */
    public String getIsSettlementOrgan() {
        return isSettlementOrgan;
    }

    public void setIsSettlementOrgan(String isSettlementOrgan) {
        this.isSettlementOrgan = isSettlementOrgan;
    }

    public String getIsSettleUnit() {
        return isSettleUnit;
    }

    public void setIsSettleUnit(String isSettleUnit) {
        this.isSettleUnit = isSettleUnit;
    }
}
