/*
 * Collects the fields of a self-drive order before it is submitted. SelfOrderPresenter.submitOrder
 * turns it into JSON with Gson and then into flat request parameters, so each field name becomes a
 * request key. Gson leaves out null fields by default, and submitOrder skips values that
 * JsonUtils.isEmpty flags, so unset or empty fields are not sent. The nested orderCarDTO is
 * flattened into the same parameter map, with some of its keys dropped.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

import java.io.Serializable;

public class SelfParamOrder implements Serializable {
    /**
     * Like every field here, its name is used as the request key, so renaming it changes the
     * parameter that is sent.
     */
    private String userOrganId;
    private String userOrganName;
    private String userOrganDeploySign;
    /**
     * Car organization values, sent as separate keys beside the user organization ones.
     */
    private String carOrganId;
    private String carOrganName;
    private String carOrganDeploySign;
    private String serviceOrganId;
    private String serviceOrganName;
    /**
     * If orderCarDTO also yields a carId key, this value replaces it, because submitOrder writes
     * top-level keys after the car's keys.
     */
    private String carId;
    private String billStandardId;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    private String fieldId;
    private String carNo;
    private String userPhone;
    private String userRealName;
    /**
     * This field and branchId match fields of SelfDriverSelectCompanyFinishEvent, but nothing here
     * copies them across, so a caller must set them.
     */
    private String serverPhone;
    private String branchId;
    /**
     * The creator id and name travel as two independent keys; nothing ties one to the other.
     */
    private String createUserId;
    private String createUserName;

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    /**
     * Sent like any other field when it is non-empty; nothing here ensures it is set before
     * submission.
     */
    private String authId;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    private String areaId;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getServerPhone() {
        return serverPhone;
    }

    public void setServerPhone(String serverPhone) {
        this.serverPhone = serverPhone;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getUserOrganId() {
        return userOrganId;
    }

    public void setUserOrganId(String userOrganId) {
        this.userOrganId = userOrganId;
    }

    public String getUserOrganName() {
        return userOrganName;
    }

    public void setUserOrganName(String userOrganName) {
        this.userOrganName = userOrganName;
    }

    public String getUserOrganDeploySign() {
        return userOrganDeploySign;
    }

    public void setUserOrganDeploySign(String userOrganDeploySign) {
        this.userOrganDeploySign = userOrganDeploySign;
    }

    public String getCarOrganId() {
        return carOrganId;
    }

    public void setCarOrganId(String carOrganId) {
        this.carOrganId = carOrganId;
    }

    public String getCarOrganName() {
        return carOrganName;
    }

    public void setCarOrganName(String carOrganName) {
        this.carOrganName = carOrganName;
    }

    public String getCarOrganDeploySign() {
        return carOrganDeploySign;
    }

    public void setCarOrganDeploySign(String carOrganDeploySign) {
        this.carOrganDeploySign = carOrganDeploySign;
    }

    public String getServiceOrganId() {
        return serviceOrganId;
    }

    public void setServiceOrganId(String serviceOrganId) {
        this.serviceOrganId = serviceOrganId;
    }

    public String getServiceOrganName() {
        return serviceOrganName;
    }

    public void setServiceOrganName(String serviceOrganName) {
        this.serviceOrganName = serviceOrganName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getBillStandardId() {
        return billStandardId;
    }

    public void setBillStandardId(String billStandardId) {
        this.billStandardId = billStandardId;
    }

    public SelfCarBean getOrderCarDTO() {
        return orderCarDTO;
    }

    public void setOrderCarDTO(SelfCarBean orderCarDTO) {
        this.orderCarDTO = orderCarDTO;
    }

    /**
     * submitOrder flattens this into the same parameter map instead of sending it as a nested
     * object, and first removes its rechargeStatus, haveBillStandard, carStatus, optional and
     * powerType keys.
     */
    private SelfCarBean orderCarDTO;
}
