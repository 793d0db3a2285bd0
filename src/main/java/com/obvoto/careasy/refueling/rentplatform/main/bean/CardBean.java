/*
 * Holds one card record as plain string fields plus one boolean flag, each read and written
 * through a getter and setter pair with no checks or conversion. Values are stored exactly as
 * given, so any parsing, formatting or validation is left to the code that fills or reads the
 * bean.
 */
package com.obvoto.careasy.refueling.rentplatform.main.bean;

public class CardBean {
    private String oilCardId;
    private String organId;
    private String oilCompany;
    private String cardType;
    private String cardNo;
    private String majorCardId;
    private String majorCardNo;
    private String userId;
    private String userDeptName;
    private String carId;
    private String carNo;
    private String userRealName;
    /**
     * Kept as a String, not a boolean, and its possible values are not checked here.
     */
    private String isUse;
    /**
     * Both dates are strings with no enforced format; comparing or sorting them needs parsing by
     * the caller.
     */
    private String publishDate;
    private String receiveDate;
    /**
     * The balance is a String, so arithmetic needs parsing first, and it is null until setBalance
     * runs.
     */
    private String balance;
    /**
     * The only primitive field, so it defaults to false rather than null until setBindCard is
     * called.
     */
    private boolean isBindCard;

    public String getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(String oilCardId) {
        this.oilCardId = oilCardId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOilCompany() {
        return oilCompany;
    }

    public void setOilCompany(String oilCompany) {
        this.oilCompany = oilCompany;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMajorCardId() {
        return majorCardId;
    }

    public void setMajorCardId(String majorCardId) {
        this.majorCardId = majorCardId;
    }

    public String getMajorCardNo() {
        return majorCardNo;
    }

    public void setMajorCardNo(String majorCardNo) {
        this.majorCardNo = majorCardNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDeptName() {
        return userDeptName;
    }

    public void setUserDeptName(String userDeptName) {
        this.userDeptName = userDeptName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Under the JavaBeans naming rules, this getter and setBindCard form a boolean property named
     * bindCard, even though the field is isBindCard.
     */
    public boolean isBindCard() {
        return isBindCard;
    }

    /**
     * The field is assigned without this. because the parameter name bindCard differs from the
     * field name isBindCard.
     */
    public void setBindCard(boolean bindCard) {
        isBindCard = bindCard;
    }
}
