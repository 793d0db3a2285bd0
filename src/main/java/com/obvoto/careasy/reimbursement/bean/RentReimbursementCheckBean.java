/*
 * Represents one rental reimbursement application in an approval list. It holds ids and serial
 * number, driver, department and organisation ids, reimbursement start and end times, total fee,
 * note, timestamps, a flow status enum and a modified-flag enum. Scalar values are strings. The
 * two enums are nested types that keep only enumType and name. ReimburseFlowStatusBean is static,
 * while IsModified is an inner class that needs an enclosing instance to be constructed.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

/**
 * 报销审核
 */
public class RentReimbursementCheckBean implements Serializable{


    /**
     * "applyId":
     * "applySn": "申请编号",
     * "dateCreated": 1547987101,
     * "driverDeptId":
     * "driverUserId":
     * "driverUserRealName":
     * "lastUpdated":
     * "note":
     * "organId":
     * "reimburseEndTime":
     * "reimburseFlowStatus": {
     * "enumType": "REIMBURSEMENT_FLOW",
     * "name": "初始化",
     * "code": "Init"
     * },
     * "reimburseStartTime":
     * "totalFee":
     * "isModified":
     */

    private String applyId;
    private String applySn;
    /**
     * The sample shows a bare number for this key, but the field is a String, so it holds that
     * number as text.
     */
    private String dateCreated;
    private String driverDeptId;
    private String driverUserId;
    private String driverUserRealName;
    private String lastUpdated;
    private String note;
    private String organId;
    private String reimburseEndTime;
    /**
     * Only enumType and name are kept; the sample's code value has no field, so the status can
     * only be read from name, the display text, or from enumType.
     */
    private ReimburseFlowStatusBean reimburseFlowStatus;
    private String reimburseStartTime;
    private String totalFee;
    /**
     * Null until set; its name, such as the sample's modified label, shows whether the application
     * was changed.
     */
    private IsModified isModified;//是否修改过

    public IsModified getIsModified() {
        return isModified;
    }

    public void setIsModified(IsModified isModified) {
        this.isModified = isModified;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDriverDeptId() {
        return driverDeptId;
    }

    public void setDriverDeptId(String driverDeptId) {
        this.driverDeptId = driverDeptId;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getReimburseEndTime() {
        return reimburseEndTime;
    }

    public void setReimburseEndTime(String reimburseEndTime) {
        this.reimburseEndTime = reimburseEndTime;
    }

    public ReimburseFlowStatusBean getReimburseFlowStatus() {
        return reimburseFlowStatus;
    }

    public void setReimburseFlowStatus(ReimburseFlowStatusBean reimburseFlowStatus) {
        this.reimburseFlowStatus = reimburseFlowStatus;
    }

    public String getReimburseStartTime() {
        return reimburseStartTime;
    }

    public void setReimburseStartTime(String reimburseStartTime) {
        this.reimburseStartTime = reimburseStartTime;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * Static nested, so instances can be created without an enclosing RentReimbursementCheckBean.
     */
    public static class ReimburseFlowStatusBean implements Serializable{
        /**
         * "enumType": "REIMBURSEMENT_FLOW",
         * "name": "初始化",
         * "code": "Init"
         */
        private String enumType;
        private String name;

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Unlike ReimburseFlowStatusBean this is an inner class, so creating one with new requires an
     * outer instance, as in bean.new IsModified().
     */
    public class IsModified implements Serializable{

        /**
         * "enumType": "REIMBURSEMENT_MODIFY_TYPE",
         "name": "已修改",
         "code": "Modified"
         */

        private String enumType;
        private String name;

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
