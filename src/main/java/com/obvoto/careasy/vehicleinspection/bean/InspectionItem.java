/*
 * Plain data holder for one inspection check item. Every field is a String that is set and read
 * through a matching getter and setter, with no validation or conversion, so dates, ids and the
 * quality flag are kept exactly as given.
 */
package com.obvoto.careasy.vehicleinspection.bean;

/**
 * 年检项Bean
 */
public class InspectionItem {
    private String status;
    private String checkProjectName;
    private String description;
    private String lastUpdated;
    private String checkProjectId;
    private String dateCreated;
    private String organId;
    /**
     * This is the only field given a value at construction; all other fields start as null.
     */
    private String quality;

    /**
     * Every new item starts as "QUALIFIED"; callers must call setQuality to record any other
     * outcome, and setQuality(null) clears it.
     */
    public InspectionItem(){
        this.quality = "QUALIFIED";
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheckProjectName() {
        return checkProjectName;
    }

    public void setCheckProjectName(String checkProjectName) {
        this.checkProjectName = checkProjectName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getCheckProjectId() {
        return checkProjectId;
    }

    public void setCheckProjectId(String checkProjectId) {
        this.checkProjectId = checkProjectId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
