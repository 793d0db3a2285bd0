/*
 * Serializable data holder for one allocation unit record: seven String fields and one int id,
 * each with a plain getter and setter and no validation. It keeps no state beyond its fields and
 * needs no particular call order.
 */
package com.obvoto.careasy.allocation.bean;

import java.io.Serializable;

public class AllocateUnitBean implements Serializable {

    private String organId;
    private String createTime;
    private String deploySign;
    private String organArea;
    private String organName;
    private String belongSource;
    private String organAreaId;
    /**
     * The only primitive field, so it defaults to 0 on a new instance, while every String field
     * starts as null.
     */
    private int allocateId;

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    public String getOrganArea() {
        return organArea;
    }

    public void setOrganArea(String organArea) {
        this.organArea = organArea;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getBelongSource() {
        return belongSource;
    }

    public void setBelongSource(String belongSource) {
        this.belongSource = belongSource;
    }

    public String getOrganAreaId() {
        return organAreaId;
    }

    public void setOrganAreaId(String organAreaId) {
        this.organAreaId = organAreaId;
    }

    public int getAllocateId() {
        return allocateId;
    }

    public void setAllocateId(int allocateId) {
        this.allocateId = allocateId;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. Null Strings print as null inside the quotes, so
        // for logging, an unset field reads as organId='null'.
        return "AllocateUnitBean{" +
                "organId='" + organId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", deploySign='" + deploySign + '\'' +
                ", organArea='" + organArea + '\'' +
                ", organName='" + organName + '\'' +
                ", belongSource='" + belongSource + '\'' +
                ", organAreaId='" + organAreaId + '\'' +
                ", allocateId=" + allocateId +
                '}';
    }
}
