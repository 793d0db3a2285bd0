/*
 * Describes one refuelling application: ids and serial number, status, car, driver, oil card,
 * station, fuel amount, time and type, the owning organisation and a list of attached files. Every
 * field has a plain getter and setter with no checks, so any value, null included, is accepted. It
 * shares most field names with OrderBaseDTO. It uses applyId, applySn and applyCarDTO where that
 * class uses orderId, orderSn and orderCarDTO. It lacks that class's price, balance, discount,
 * receivable, pay type and oil type description fields.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.io.Serializable;
import java.util.List;

/** Written from its callers: the fields the refuelling screens read and set (names as the server sends them). */
public class ApplyBaseDTO implements Serializable {
    /**
     * The application's id and its serial number are separate fields; neither is derived from the
     * other here.
     */
    private String applyId;
    private String applySn;
    private String status;
    /**
     * The car is held as an OrderCarDTO, the same type OrderBaseDTO uses for its car.
     */
    private OrderCarDTO applyCarDTO;
    private String comment;
    private String companyKey;
    /**
     * Company key and name are separate, and nothing here keeps them in step.
     */
    private String companyName;
    private String driverUserId;
    private String driverRealName;
    private String dirverUserPhone;
    private String fromOrganId;
    /**
     * Both flags are Strings, not booleans, so they are compared as text and may be null.
     */
    private String isExternalDriver;
    private String isHistory;
    /**
     * Amount and volume are text. Parse them before any sum, and expect null rather than zero when
     * unset.
     */
    private String oilAmount;
    /**
     * Card id and card number are stored separately; neither is looked up from the other here.
     */
    private String oilCardId;
    private String oilCardNo;
    private String oilCause;
    /**
     * The setter keeps the caller's list itself, so changes to that list show here. The field is
     * null until set, so check it before iterating.
     */
    private List<RefuelingFile> oilFileList;
    private String oilStationAddress;
    /**
     * Station id, name and address are three independent fields, and setting one does not update
     * the others.
     */
    private String oilStationId;
    private String oilStationName;
    /**
     * Refuel time is a String, with no format enforced here.
     */
    private String oilTime;
    private String oilType;
    private String oilVolume;
    private String possessOrganId;
    /**
     * The owning organisation's id and name are set separately and can disagree.
     */
    private String possessOrganName;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OrderCarDTO getApplyCarDTO() {
        return applyCarDTO;
    }

    public void setApplyCarDTO(OrderCarDTO applyCarDTO) {
        this.applyCarDTO = applyCarDTO;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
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

    public String getOilCause() {
        return oilCause;
    }

    public void setOilCause(String oilCause) {
        this.oilCause = oilCause;
    }

    public List<RefuelingFile> getOilFileList() {
        return oilFileList;
    }

    public void setOilFileList(List<RefuelingFile> oilFileList) {
        this.oilFileList = oilFileList;
    }

    public String getOilStationAddress() {
        return oilStationAddress;
    }

    public void setOilStationAddress(String oilStationAddress) {
        this.oilStationAddress = oilStationAddress;
    }

    public String getOilStationId() {
        return oilStationId;
    }

    public void setOilStationId(String oilStationId) {
        this.oilStationId = oilStationId;
    }

    public String getOilStationName() {
        return oilStationName;
    }

    public void setOilStationName(String oilStationName) {
        this.oilStationName = oilStationName;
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
