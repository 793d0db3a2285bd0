/*
 * Holds one refuelling record as Serializable fields, all Strings apart from the nested
 * orderCarVO, so the whole record can be put in an Intent extra or a Bundle. Every value is text,
 * including amounts, volumes, times and the is-flags, so callers parse or compare strings rather
 * than numbers or booleans. No setter checks its input, so any field may be null until it is set.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.io.Serializable;

/** Written from its callers: the fields the refuelling screens read and set (names as the server sends them). */
public class RefuelingCheckBean implements Serializable {
    /**
     * With no serialVersionUID declared, Java derives one from the shape of the class, so adding,
     * removing or retyping a field makes copies serialized before the change fail to read back.
     */
    private String applyOrderId;
    private String sn;
    private String status;
    private String taskId;
    /**
     * Serializing this bean also serializes orderCarVO, so when it is non-null its class must be
     * Serializable or writing throws NotSerializableException.
     */
    private OrderCarDTO orderCarVO;
    private String applyTime;
    private String driverRealName;
    /**
     * The spelling dirverUserPhone is shared by the field and both accessors; the class comment
     * ties these names to the server's, so renaming the field changes which server name it pairs
     * with.
     */
    private String dirverUserPhone;
    private String fromOrganId;
    /**
     * isExternalDriver and isHistory are text, not booleans; compare them as strings, and check
     * for null first, since nothing here gives them a default.
     */
    private String isExternalDriver;
    private String isHistory;
    /**
     * oilAmount and oilVolume are text too: parse them before any sum, and guard against null or
     * non-numeric values, which Double.parseDouble rejects with an exception.
     */
    private String oilAmount;
    private String oilCardId;
    private String oilCardNo;
    private String oilTime;
    private String oilType;
    private String oilVolume;
    private String payType;
    private String possessOrganId;
    private String possessOrganName;

    public String getApplyOrderId() {
        return applyOrderId;
    }

    public void setApplyOrderId(String applyOrderId) {
        this.applyOrderId = applyOrderId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public OrderCarDTO getOrderCarVO() {
        return orderCarVO;
    }

    public void setOrderCarVO(OrderCarDTO orderCarVO) {
        this.orderCarVO = orderCarVO;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getDriverRealName() {
        return driverRealName;
    }

    public void setDriverRealName(String driverRealName) {
        this.driverRealName = driverRealName;
    }

    public String getDirverUserPhone() {
        return dirverUserPhone;
    }

    public void setDirverUserPhone(String dirverUserPhone) {
        this.dirverUserPhone = dirverUserPhone;
    }

    public String getFromOrganId() {
        return fromOrganId;
    }

    public void setFromOrganId(String fromOrganId) {
        this.fromOrganId = fromOrganId;
    }

    public String getIsExternalDriver() {
        return isExternalDriver;
    }

    public void setIsExternalDriver(String isExternalDriver) {
        this.isExternalDriver = isExternalDriver;
    }

    public String getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    public String getOilAmount() {
        return oilAmount;
    }

    public void setOilAmount(String oilAmount) {
        this.oilAmount = oilAmount;
    }

    public String getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(String oilCardId) {
        this.oilCardId = oilCardId;
    }

    public String getOilCardNo() {
        return oilCardNo;
    }

    public void setOilCardNo(String oilCardNo) {
        this.oilCardNo = oilCardNo;
    }

    public String getOilTime() {
        return oilTime;
    }

    public void setOilTime(String oilTime) {
        this.oilTime = oilTime;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getOilVolume() {
        return oilVolume;
    }

    public void setOilVolume(String oilVolume) {
        this.oilVolume = oilVolume;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPossessOrganId() {
        return possessOrganId;
    }

    public void setPossessOrganId(String possessOrganId) {
        this.possessOrganId = possessOrganId;
    }

    public String getPossessOrganName() {
        return possessOrganName;
    }

    public void setPossessOrganName(String possessOrganName) {
        this.possessOrganName = possessOrganName;
    }
}
