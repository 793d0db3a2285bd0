/*
 * Serializable record of one duty entry tied to an organId. It holds the entry's id, duty text,
 * hurry-apply count and creation and update times. Every value, the count included, is a String
 * with plain accessors and no validation.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

public class UserDutyDTO implements Serializable {

    private String userDutyId;
    private String organId;
    private String duty;
    /**
     * Kept as a String, so any arithmetic or comparison on it needs parsing first, and parsing can
     * fail on non-numeric text.
     */
    private String hurryApplyTimes;
    private String dateCreated;
    private String lastUpdated;

    public String getUserDutyId() {
        return userDutyId;
    }

    public void setUserDutyId(String userDutyId) {
        this.userDutyId = userDutyId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getHurryApplyTimes() {
        return hurryApplyTimes;
    }

    public void setHurryApplyTimes(String hurryApplyTimes) {
        this.hurryApplyTimes = hurryApplyTimes;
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
}
