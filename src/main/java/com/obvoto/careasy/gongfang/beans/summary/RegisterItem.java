/*
 * Holds one register row as six strings, with the name split into a prefix and a suffix and two
 * unit numbers, each field read and written through its own getter and setter.
 */
package com.obvoto.careasy.gongfang.beans.summary;

/** A row of the rights register: name, unit numbers, warrant situation and status. */
public class RegisterItem {
    /**
     * The name comes in two parts; a caller wanting the full name must join namePrefix and
     * nameSuffix itself, handling either being null.
     */
    private String namePrefix;
    private String nameSuffix;
    private String unitNo;
    /**
     * secondUnitNo is independent of unitNo and stays null unless set.
     */
    private String secondUnitNo;
    private String warrantSituation;
    private String status;

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(String unitNo) {
        this.unitNo = unitNo;
    }

    public String getSecondUnitNo() {
        return secondUnitNo;
    }

    public void setSecondUnitNo(String secondUnitNo) {
        this.secondUnitNo = secondUnitNo;
    }

    public String getWarrantSituation() {
        return warrantSituation;
    }

    public void setWarrantSituation(String warrantSituation) {
        this.warrantSituation = warrantSituation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
