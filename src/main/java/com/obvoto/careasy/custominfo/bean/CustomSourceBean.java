/*
 * A plain data holder for one source entry, with eight String fields, one getter and one setter
 * each, and a toString. Every value is kept as text exactly as set, including the sort number and
 * both timestamps; nothing here parses, checks or converts them. Fields start as null until their
 * setters run.
 */
package com.obvoto.careasy.custominfo.bean;

public class CustomSourceBean {
    private String dicId;
    private String organId;
    private String dicName;
    private String module;
    private String dicValue;
    /**
     * Kept as a String; nothing here parses it, so any numeric ordering is up to the caller.
     */
    private String sortNo;
    private String dateCreated;
    private String lastUpdated;

    public String getDicId() {
        return dicId;
    }

    public void setDicId(String dicId) {
        this.dicId = dicId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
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

    /**
     * Quotes every field, so an unset value prints as dicId='null' and not as an empty string.
     */
    @Override
    public String toString() {
        return "CustomSourceBean{" +
                "dicId='" + dicId + '\'' +
                ", organId='" + organId + '\'' +
                ", dicName='" + dicName + '\'' +
                ", module='" + module + '\'' +
                ", dicValue='" + dicValue + '\'' +
                ", sortNo='" + sortNo + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                '}';
    }
}
