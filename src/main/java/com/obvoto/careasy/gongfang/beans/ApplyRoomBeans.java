/*
 * Holds one page of office-space application records from a paged query: the page counters and a
 * list of Data entries. Each Data entry carries the applying organization, requested and held
 * areas, process instance ids, the applicant, a status code and raw creation and update
 * timestamps. The type only stores values; nothing here checks that pageNum, pageSize and total
 * agree with the list size.
 */
package com.obvoto.careasy.gongfang.beans;

import java.util.List;

public class ApplyRoomBeans {


    /**
     * Unset int counters read as 0, so a missing total cannot be told apart from an empty result.
     */
    private int total;
    private int pageNum;
    private int pageSize;

    /**
     * Stays null until setData is called; getData returns the stored reference itself, so callers
     * must handle null and any change they make lands in this bean's list.
     */
    private List<Data> data;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Data is a non-static inner class, so creating one with new needs an enclosing ApplyRoomBeans
     * instance, as in outer.new Data().
     */
    public class Data {
        /**
         * String fields stay null and numeric fields 0 until set, so for the numbers an absent
         * value and an explicit zero look the same.
         */
        private String officeApplyId;
        private String orderNo;
        private String organId;
        private String organName;
        private String organCategory;
        private String organCategoryName;
        private String organType;
        private String organAddress;
        /**
         * hasOfficeArea is a double while applyArea is an int, so a requested area with a
         * fractional part cannot be stored in applyArea.
         */
        private double hasOfficeArea;
        private int applyArea;
        private String applyReason;
        private String userProcInstId;
        private String manageProcInstId;
        private String userId;
        private String realName;
        private String monitorUserId;
        private String monitorOrganId;
        private String areaId;
        /**
         * An unset status reads as 0, the same as an explicit code 0.
         */
        private int status;
        private String logicDelete;
        /**
         * Both timestamps are kept as unparsed strings, so any ordering or formatting is left to
         * the reader.
         */
        private String dateCreated;
        private String lastUpdated;

        public void setOfficeApplyId(String officeApplyId) {
            this.officeApplyId = officeApplyId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public void setOrganCategory(String organCategory) {
            this.organCategory = organCategory;
        }

        public void setOrganCategoryName(String organCategoryName) {
            this.organCategoryName = organCategoryName;
        }

        public void setOrganType(String organType) {
            this.organType = organType;
        }

        public void setOrganAddress(String organAddress) {
            this.organAddress = organAddress;
        }

        public void setHasOfficeArea(double hasOfficeArea) {
            this.hasOfficeArea = hasOfficeArea;
        }

        public void setApplyArea(int applyArea) {
            this.applyArea = applyArea;
        }

        public void setApplyReason(String applyReason) {
            this.applyReason = applyReason;
        }

        public void setUserProcInstId(String userProcInstId) {
            this.userProcInstId = userProcInstId;
        }

        public void setManageProcInstId(String manageProcInstId) {
            this.manageProcInstId = manageProcInstId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setMonitorUserId(String monitorUserId) {
            this.monitorUserId = monitorUserId;
        }

        public void setMonitorOrganId(String monitorOrganId) {
            this.monitorOrganId = monitorOrganId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setLogicDelete(String logicDelete) {
            this.logicDelete = logicDelete;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public String getOfficeApplyId() {
            return officeApplyId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrganId() {
            return organId;
        }

        public String getOrganName() {
            return organName;
        }

        public String getOrganCategory() {
            return organCategory;
        }

        public String getOrganCategoryName() {
            return organCategoryName;
        }

        public String getOrganType() {
            return organType;
        }

        public String getOrganAddress() {
            return organAddress;
        }

        public double getHasOfficeArea() {
            return hasOfficeArea;
        }

        public int getApplyArea() {
            return applyArea;
        }

        public String getApplyReason() {
            return applyReason;
        }

        public String getUserProcInstId() {
            return userProcInstId;
        }

        public String getManageProcInstId() {
            return manageProcInstId;
        }

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getMonitorUserId() {
            return monitorUserId;
        }

        public String getMonitorOrganId() {
            return monitorOrganId;
        }

        public String getAreaId() {
            return areaId;
        }

        public int getStatus() {
            return status;
        }

        public String getLogicDelete() {
            return logicDelete;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }
    }
}
