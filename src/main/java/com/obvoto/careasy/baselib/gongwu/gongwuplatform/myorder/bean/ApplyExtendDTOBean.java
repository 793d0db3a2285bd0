/*
 * Carries extension data for an apply request as ten String fields with plain getters and setters,
 * and is held by ApplyBaseBean through its applyExtendDTO field. Nothing is parsed, checked or
 * derived, so each value is exactly the last string set, or null.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

public class ApplyExtendDTOBean implements Serializable {

    /**
     * Separate from ApplyBaseBean's own applyId field. Nothing keeps the two equal, so code that
     * reads both must set both.
     */
    private String applyId;
    /**
     * dateCreated and lastUpdated are plain strings. String.compareTo orders them character by
     * character, not by time, unless the caller parses them first.
     */
    private String dateCreated;
    private String lastUpdated;
    private String checkOrderSn;
    private String storeInfo;
    private String organId;//分段公车调车涉及的调出公司id
    /**
     * intendRentOrganId and intendRentOrganName are set independently. Nothing here checks that
     * the name belongs to the id, so the two can disagree.
     */
    private String intendRentOrganId;
    private String intendRentOrganName;
    private String intendRentOrganDeploySign;
    private String centralizeDispatchAccess;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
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

    public String getCheckOrderSn() {
        return checkOrderSn;
    }

    public void setCheckOrderSn(String checkOrderSn) {
        this.checkOrderSn = checkOrderSn;
    }

    public String getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(String storeInfo) {
        this.storeInfo = storeInfo;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getIntendRentOrganId() {
        return intendRentOrganId;
    }

    public void setIntendRentOrganId(String intendRentOrganId) {
        this.intendRentOrganId = intendRentOrganId;
    }

    public String getIntendRentOrganName() {
        return intendRentOrganName;
    }

    public void setIntendRentOrganName(String intendRentOrganName) {
        this.intendRentOrganName = intendRentOrganName;
    }

    public String getIntendRentOrganDeploySign() {
        return intendRentOrganDeploySign;
    }

    public void setIntendRentOrganDeploySign(String intendRentOrganDeploySign) {
        this.intendRentOrganDeploySign = intendRentOrganDeploySign;
    }

    public String getCentralizeDispatchAccess() {
        return centralizeDispatchAccess;
    }

    public void setCentralizeDispatchAccess(String centralizeDispatchAccess) {
        this.centralizeDispatchAccess = centralizeDispatchAccess;
    }
}
