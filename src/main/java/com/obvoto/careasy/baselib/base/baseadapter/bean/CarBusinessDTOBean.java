/*
 * Holds a car's business state as text properties, each with a plain getter and setter. These
 * cover the carId and vin, the ownOrganId, useOrganId and oldOrganId values, the beUserId and
 * beDriverId values, flag-like fields, an orderSn and a status. No field is initialised, so every
 * getter returns null until its setter runs. Nothing is validated.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields alters the derived one and older
 * serialized instances stop deserializing.
 */
public class CarBusinessDTOBean implements Serializable {

    private String carId;
    private String dateCreated;
    private String lastUpdated;
    private String vin;
    /**
     * currentWatch and initWatch are independent text values, and any difference between them has
     * to be computed by the caller after parsing.
     */
    private String currentWatch;
    private String initWatch;
    private String isLaw;
    /**
     * The three organ ids are independent: setting useOrganId does not copy the earlier value into
     * oldOrganId, so callers must do that themselves.
     */
    private String ownOrganId;
    private String useOrganId;
    private String oldOrganId;
    private String beUserId;
    private String beDriverId;
    private String carSign;
    private String userPost;
    private String isTown;
    private String isEarn;
    private String orderSn;
    private String status;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCurrentWatch() {
        return currentWatch;
    }

    public void setCurrentWatch(String currentWatch) {
        this.currentWatch = currentWatch;
    }

    public String getInitWatch() {
        return initWatch;
    }

    public void setInitWatch(String initWatch) {
        this.initWatch = initWatch;
    }

    /**
     * Returns raw text, not a boolean, so test it with equals against the expected value, since ==
     * compares string references.
     */
    public String getIsLaw() {
        return isLaw;
    }

    public void setIsLaw(String isLaw) {
        this.isLaw = isLaw;
    }

    public String getOwnOrganId() {
        return ownOrganId;
    }

    public void setOwnOrganId(String ownOrganId) {
        this.ownOrganId = ownOrganId;
    }

    public String getUseOrganId() {
        return useOrganId;
    }

    public void setUseOrganId(String useOrganId) {
        this.useOrganId = useOrganId;
    }

    public String getOldOrganId() {
        return oldOrganId;
    }

    public void setOldOrganId(String oldOrganId) {
        this.oldOrganId = oldOrganId;
    }

    public String getBeUserId() {
        return beUserId;
    }

    public void setBeUserId(String beUserId) {
        this.beUserId = beUserId;
    }

    public String getBeDriverId() {
        return beDriverId;
    }

    public void setBeDriverId(String beDriverId) {
        this.beDriverId = beDriverId;
    }

    public String getCarSign() {
        return carSign;
    }

    public void setCarSign(String carSign) {
        this.carSign = carSign;
    }

    public String getUserPost() {
        return userPost;
    }

    public void setUserPost(String userPost) {
        this.userPost = userPost;
    }

    public String getIsTown() {
        return isTown;
    }

    public void setIsTown(String isTown) {
        this.isTown = isTown;
    }

    public String getIsEarn() {
        return isEarn;
    }

    public void setIsEarn(String isEarn) {
        this.isEarn = isEarn;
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

    /**
     * Accepts any string; this class enforces no set of allowed status values.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
