/*
 * Holds one row of vehicle-attribute data as a serializable bean of string fields, with a getter
 * and setter for each field. The fragment fills a list of these from a JSON response, sums the
 * three count fields for display, and sends back only the use-nature key and the applied count
 * when submitting.
 */
package com.obvoto.careasy.establishmanage.bean;

import java.io.Serializable;

public class CarAttrsBean implements Serializable{
    private String carAttrId;
    private String areaId;
    private String carAttrKey;
    private String carAttrName;
    /**
     * Counts are kept as strings, so callers must parse them, and they may arrive empty or as the
     * literal text "null", which the fragment skips when summing.
     */
    private String carNums;
    private String establishmentNums;
    private String carUseNature;
    /**
     * The fragment's submission sends this value, or "0" when it is empty.
     */
    private String applyEstablishmentNums;

    public String getCarUseNatureKey() {
        return carUseNatureKey;
    }

    public void setCarUseNatureKey(String carUseNatureKey) {
        this.carUseNatureKey = carUseNatureKey;
    }

    /**
     * The fragment's submission sends this key, or "0" when it is empty.
     */
    private String carUseNatureKey;

    public String getCarUseNature() {
        return carUseNature;
    }

    public void setCarUseNature(String carUseNature) {
        this.carUseNature = carUseNature;
    }

    public String getCarAttrId() {
        return carAttrId;
    }

    public void setCarAttrId(String carAttrId) {
        this.carAttrId = carAttrId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCarAttrKey() {
        return carAttrKey;
    }

    public void setCarAttrKey(String carAttrKey) {
        this.carAttrKey = carAttrKey;
    }

    public String getCarAttrName() {
        return carAttrName;
    }

    public void setCarAttrName(String carAttrName) {
        this.carAttrName = carAttrName;
    }

    public String getCarNums() {
        return carNums;
    }

    public void setCarNums(String carNums) {
        this.carNums = carNums;
    }

    public String getEstablishmentNums() {
        return establishmentNums;
    }

    public void setEstablishmentNums(String establishmentNums) {
        this.establishmentNums = establishmentNums;
    }

    public String getApplyEstablishmentNums() {
        return applyEstablishmentNums;
    }

    public void setApplyEstablishmentNums(String applyEstablishmentNums) {
        this.applyEstablishmentNums = applyEstablishmentNums;
    }
}
