/*
 * Describes one refuelling order: ids, status, car, driver, oil card, station, fuel details,
 * pricing, payment, owning organisation and attached files. Every field has a bare getter and
 * setter that accept any value, null included, and nothing is computed between fields. It carries
 * every field ApplyBaseDTO has, under the order names. It adds receivable amount, current balance,
 * discount rate, oil price, oil type description and pay type.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.io.Serializable;
import java.util.List;

/** Written from its callers: the fields the refuelling screens read and set (names as the server sends them). */
public class OrderBaseDTO implements Serializable {
    /**
     * Order id and serial number are independent fields; neither is built from the other here.
     */
    private String orderId;
    private String orderSn;
    private String status;
    /**
     * This is the same OrderCarDTO type that ApplyBaseDTO uses for its car.
     */
    private OrderCarDTO orderCarDTO;
    /**
     * Receivable amount, current balance and discount rate are text, and nothing here checks that
     * they agree. Parse each before any arithmetic, and treat null as unset rather than zero.
     */
    private String amountReceivable;
    private String comment;
    /**
     * Company key and name are separate, and nothing links them here.
     */
    private String companyKey;
    private String companyName;
    private String currentBalance;
    private String driverUserId;
    private String driverRealName;
    private String dirverUserPhone;
    /**
     * Discount rate is stored as given; this class fixes no scale, such as percent or fraction.
     */
    private String discountRate;
    private String fromOrganId;
    private String isExternalDriver;
    /**
     * Both flags are Strings, not booleans, and are compared as text; each is null when unset.
     */
    private String isHistory;
    /**
     * Amount, price and volume are separate text fields, and the class never computes one from the
     * other two. For example, an amount of 300 with a price of 7.5 and a volume of 40 is
     * consistent only if whoever filled the object made it so.
     */
    private String oilAmount;
    private String oilCardId;
    /**
     * Card id and card number are independent fields.
     */
    private String oilCardNo;
    private String oilCause;
    /**
     * The setter keeps the caller's list itself rather than a copy, so later changes to that list
     * show here. The field is null until set, so check it before iterating.
     */
    private List<RefuelingFile> oilFileList;
    private String oilPrice;
    private String oilStationAddress;
    private String oilStationId;
    private String oilStationName;
    /**
     * Refuel time is plain text, with no format enforced.
     */
    private String oilTime;
    /**
     * oilType and oilTypeDesc are set independently, so the description can differ from the type
     * it sits beside.
     */
    private String oilType;
    private String oilTypeDesc;
    private String oilVolume;
    /**
     * Pay type is text, with no allowed values enforced here.
     */
    private String payType;
    /**
     * The owning organisation's id and name are set separately, so keep them in step when changing
     * either.
     */
    private String possessOrganId;
    private String possessOrganName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OrderCarDTO getOrderCarDTO() {
        return orderCarDTO;
    }

    public void setOrderCarDTO(OrderCarDTO orderCarDTO) {
        this.orderCarDTO = orderCarDTO;
    }

    public String getAmountReceivable() {
        return amountReceivable;
    }

    public void setAmountReceivable(String amountReceivable) {
        this.amountReceivable = amountReceivable;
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

    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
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

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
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

    public String getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(String oilPrice) {
        this.oilPrice = oilPrice;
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

    public String getOilTypeDesc() {
        return oilTypeDesc;
    }

    public void setOilTypeDesc(String oilTypeDesc) {
        this.oilTypeDesc = oilTypeDesc;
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
