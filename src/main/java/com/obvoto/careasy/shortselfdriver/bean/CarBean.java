package com.obvoto.careasy.shortselfdriver.bean;

/**
 * A car that can be dispatched for a short-rent order (shortRentCarPageUrl): plate, car type,
 * brand and model, and power type (PURE_ELECTRICITY for a new-energy car).
 */
public class CarBean {
    private String carId;
    private String carNo;
    private String carTypeId;
    private String typeName;
    private String brandAndModel;
    private String powerType;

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

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getBrandAndModel() {
        return brandAndModel;
    }

    public void setBrandAndModel(String brandAndModel) {
        this.brandAndModel = brandAndModel;
    }

    public String getPowerType() {
        return powerType;
    }

    public void setPowerType(String powerType) {
        this.powerType = powerType;
    }
}
