/*
 * Carries one trip reason record as Strings with plain getters and setters: three ids, creation
 * and update times, the reason text, a sort number and a default value. toString lists every field
 * by name for logging.
 */
package com.obvoto.careasy.onekey.bean;

public class ReasonBean {





    /**
     * The three ids are independent Strings; nothing here checks that they are set or that they
     * agree with each other.
     */
    private String oneKeyTripReasonId;
    private String oneKeyTripCarId;
    private String oneKeyTripCnfId;


    /* 创建时间 */
    private String dateCreated;

    /* 最后更新时间 */
    private String lastUpdated;
    /* 原因 */
    private String reason;
    /* 排序号  */
    private String sortNo;
    /* 默认值 */
    private String defualData;

    public String getOneKeyTripReasonId() {
        return oneKeyTripReasonId;
    }

    public void setOneKeyTripReasonId(String oneKeyTripReasonId) {
        this.oneKeyTripReasonId = oneKeyTripReasonId;
    }

    public String getOneKeyTripCarId() {
        return oneKeyTripCarId;
    }

    public void setOneKeyTripCarId(String oneKeyTripCarId) {
        this.oneKeyTripCarId = oneKeyTripCarId;
    }

    public String getOneKeyTripCnfId() {
        return oneKeyTripCnfId;
    }

    public void setOneKeyTripCnfId(String oneKeyTripCnfId) {
        this.oneKeyTripCnfId = oneKeyTripCnfId;
    }
    

    /**
     * Returned exactly as stored; no date parsing or formatting happens in this class.
     */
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returned as text; compared as a String, "10" sorts before "9", so parse it before any
     * numeric ordering.
     */
    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getDefualData() {
        return defualData;
    }

    public void setDefualData(String defualData) {
        this.defualData = defualData;
    }



    @Override
    public String toString() {
        // Each value is wrapped in single quotes and a null field prints as the word null, e.g.
        // reason='null', so unset and empty fields can be told apart.
        return "ReasonBean{" +
                "oneKeyTripReasonId='" + oneKeyTripReasonId + '\'' +
                ", oneKeyTripCarId='" + oneKeyTripCarId + '\'' +
                ", oneKeyTripCnfId='" + oneKeyTripCnfId + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                ", reason='" + reason + '\'' +
                ", sortNo='" + sortNo + '\'' +
                ", defualData='" + defualData + '\'' +
                '}';
    }

}
