/*
 * Holds one car row as ten String properties, each with a plain getter and setter and no checks or
 * conversion. A field the response leaves out stays null, so a caller must test for null or empty
 * before showing or parsing it.
 */
package com.example.carstatusmodule.bean;

/**
 * A car row of the car status lists (the model's carBaseDTOList), filled by Gson: field names
 * are the JSON keys. Values are kept as the strings received.
 */
public class NewCarStatusBean {

    private String carId;
    private String carNo;
    private String typeName;
    /**
     * status, collectStatus and isSecret are kept as raw codes, and this class does no mapping of
     * them to labels.
     */
    private String status;
    private String collectStatus;
    private String organId;
    private String imgUrl;
    /**
     * carTaskNum is text even though it reads as a count, so turning it into a number, and
     * handling null or non-numeric text, is left to whoever reads it.
     */
    private String carTaskNum;
    private String driverName;
    private String isSecret;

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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCarTaskNum() {
        return carTaskNum;
    }

    public void setCarTaskNum(String carTaskNum) {
        this.carTaskNum = carTaskNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(String isSecret) {
        this.isSecret = isSecret;
    }
}
