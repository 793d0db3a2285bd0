/*
 * Holds one per-car-type row of statistics as strings: the type name, a car count, an out-car
 * count and number, and an out-car rate. Each field has a plain getter and setter with no
 * conversion or validation.
 */
package com.obvoto.careasy.vehiclestatistics.bean;

public class CarModelBean {
    /**
     * Counts and the rate stay as strings, so callers must parse them and handle null themselves.
     */
    private String carsCount;
    private String outCarCount;
    private String outCarRate;
    private String typeName;
    private String outCarNum;

    public String getOutCarNum() {
        return outCarNum;
    }

    public void setOutCarNum(String outCarNum) {
        this.outCarNum = outCarNum;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCarsCount() {
        return carsCount;
    }

    public void setCarsCount(String carsCount) {
        this.carsCount = carsCount;
    }

    public String getOutCarCount() {
        return outCarCount;
    }

    public void setOutCarCount(String outCarCount) {
        this.outCarCount = outCarCount;
    }

    public String getOutCarRate() {
        return outCarRate;
    }

    public void setOutCarRate(String outCarRate) {
        this.outCarRate = outCarRate;
    }
}
