/*
 * Holds one duty record for an organisation as plain text and int fields behind getters and
 * setters, with no checks or derived values.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

public class DutyBean implements Serializable {
    private String userDutyId; //岗位编号
    private String organId; //机构编号
    private String duty;//岗位名
    /**
     * An int that defaults to 0 until set; this class gives no meaning to particular values.
     */
    private int hurryApplyTimes;    //急要标志
    /**
     * Both dates are kept as unparsed strings, so comparing or sorting them depends on the format
     * the sender uses.
     */
    private String dateCreated; //创建日期
    private String lastUpdated; //更新日期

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

    public int getHurryApplyTimes() {
        return hurryApplyTimes;
    }

    public void setHurryApplyTimes(int hurryApplyTimes) {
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
