/*
 * Holds one room under handling as five strings: its code, the handling type, the application time
 * and two area figures; getters return exactly what was set.
 */
package com.obvoto.careasy.gongfang.beans.summary;

/** A room being handled: how, since when, and its areas. */
public class HandlingRoomBean {
    private String code;
    /**
     * dealType is a free string; no set of allowed values is enforced here.
     */
    private String dealType;
    private String applyTime;
    /**
     * standardArea and dispatchArea are stored separately and never compared by this class.
     */
    private String standardArea;
    private String dispatchArea;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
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
}
