/*
 * Holds one candidate organisation for a transfer: its id, name and logo address, three counts as
 * text, and flags such as isSettlementOrgan and isSettleUnit. It also holds the remark and
 * settle-unit choice that the list adapter writes back into it while a row is edited. Every value
 * is a String with a plain getter and setter.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.bean;

/**
 * equals and hashCode are not overridden, so maps compare these beans by identity.
 */
public class TransferCompanyBean {
    private String organId;
    private String organName;
    /**
     * The counts are strings and may be null or the literal text "null"; the adapter displays both
     * as blank.
     */
    private String transferOrderCount;
    private String carCount;
    private String driverCount;
    private String logoPicUrl;
    /**
     * Filled by the list adapter from the remark box, and reset to empty whenever its row is bound
     * while not selected.
     */
    private String beiZhu;
    private String isSettlementOrgan;       //是否为该车辆的结算机构 "YES"为是结算机构
    private String deploySign;              //上级部署标志
    /**
     * The adapter writes "NO" for the transfer-unit radio and "YES" for any other choice.
     */
    private String isSettleUnit;//记录该订单选中的转单单位是否为结算机构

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
