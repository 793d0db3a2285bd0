/*
 * Holds one ride QR-code record as plain text fields with a no-argument constructor and matching
 * getters and setters. No method checks, trims or converts a value, so fields such as dateCreated
 * and qrCodeStatus stay exactly as supplied.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

public class BusCodeBean {
    private String userRideQrId;
    private String authId;
    private String organId;
    /**
     * qrCode is kept as the raw string; nothing here encodes or renders it.
     */
    private String qrCode;
    private String qrCodeStatus;
    private String dateCreated;
    private String createUserId;
    private String createUserName;
    /**
     * Leaves every field null, so a getter returns null until its setter has run; setters accept
     * null or empty strings without complaint.
     */
    public BusCodeBean() {
    }

    public String getUserRideQrId() {
        return userRideQrId;
    }

    public void setUserRideQrId(String userRideQrId) {
        this.userRideQrId = userRideQrId;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrCodeStatus() {
        return qrCodeStatus;
    }

    public void setQrCodeStatus(String qrCodeStatus) {
        this.qrCodeStatus = qrCodeStatus;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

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
}
