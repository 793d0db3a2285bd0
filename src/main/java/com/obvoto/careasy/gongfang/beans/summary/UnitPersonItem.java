/*
 * Holds one unit row as seven strings: unit name and suffix, unit number, person count, two areas
 * and an excess marker, each with a plain getter and setter.
 */
package com.obvoto.careasy.gongfang.beans.summary;

/** A unit row of the unit-person list: people, standard and dispatched area, excess flag. */
public class UnitPersonItem {
    private String unitName;
    private String nameSuffix;
    private String unitNo;
    /**
     * personSum is text, so counting or totalling across rows requires parsing first.
     */
    private String personSum;
    private String standardArea;
    private String dispatchArea;
    /**
     * excessive is a String rather than a boolean, so its meaning depends on the exact text a
     * caller compares against; nothing here computes it from the two areas.
     */
    private String excessive;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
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

    public String getPersonSum() {
        return personSum;
    }

    public void setPersonSum(String personSum) {
        this.personSum = personSum;
    }

    public String getStandardArea() {
        return standardArea;
    }

    public void setStandardArea(String standardArea) {
        this.standardArea = standardArea;
    }

    public String getDispatchArea() {
        return dispatchArea;
    }

    public void setDispatchArea(String dispatchArea) {
        this.dispatchArea = dispatchArea;
    }

    public String getExcessive() {
        return excessive;
    }

    public void setExcessive(String excessive) {
        this.excessive = excessive;
    }
}
