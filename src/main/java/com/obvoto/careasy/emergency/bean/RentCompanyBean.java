/*
 * Plain data holder for one rental company record: ten String fields, each with a getter and
 * setter that store and return the value unchanged, with no validation or conversion.
 */
package com.obvoto.careasy.emergency.bean;

/**
 * 说明：表述一个租车公司
 */

public class RentCompanyBean {

    /**
     * Dates, ids, the type and the delete flag are all held as raw strings; nothing here parses or
     * checks their format.
     */
    private String dateCreated;
    private String lastUpdated;
    private String organId;
    private String serviceOrganId;
    private String type;
    private String serviceOrganName;
    private String psign;
    private String areaId;
    private String userServiceOrganId;
    /**
     * Kept as a string like every other field; no method here interprets it, so callers decide
     * what its values mean.
     */
    private String logicDelete;

    /**
     * Getters return the stored reference as is, or null if the matching setter was never called.
     */
    public String getUserServiceOrganId() {
        return userServiceOrganId;
    }

    public void setUserServiceOrganId(String userServiceOrganId) {
        this.userServiceOrganId = userServiceOrganId;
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

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getServiceOrganId() {
        return serviceOrganId;
    }

    public void setServiceOrganId(String serviceOrganId) {
        this.serviceOrganId = serviceOrganId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServiceOrganName() {
        return serviceOrganName;
    }

    public void setServiceOrganName(String serviceOrganName) {
        this.serviceOrganName = serviceOrganName;
    }

    public String getPsign() {
        return psign;
    }

    public void setPsign(String psign) {
        this.psign = psign;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getLogicDelete() {
        return logicDelete;
    }

    public void setLogicDelete(String logicDelete) {
        this.logicDelete = logicDelete;
    }
}
