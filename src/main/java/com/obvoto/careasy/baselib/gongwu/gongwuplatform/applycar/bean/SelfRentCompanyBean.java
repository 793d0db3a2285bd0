/*
 * Serializable two-level record: a company with an id and a name, plus a list of branch records.
 * Each branch carries its own ids, names, service hours, day setting and contact details. The
 * branch class repeats companyId and companyName, and nothing here keeps those copies in step with
 * the enclosing company, so both levels must be filled consistently. The list is held by
 * reference, and branch values are plain fields with no validation.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;
import java.util.List;

public class SelfRentCompanyBean implements Serializable {

    private String companyId;
    private String companyName;
    /**
     * Null until set. The setter stores the given list itself, so later changes to that list show
     * through getBranchList.
     */
    private List<BranchListBean> branchList;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<BranchListBean> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<BranchListBean> branchList) {
        this.branchList = branchList;
    }

    /**
     * Branch record; it must stay Serializable for branchList to serialize along with the company.
     */
    public static class BranchListBean implements Serializable {

        private String branchId;
        private String branchName;
        /**
         * Flag kept as a String, not a boolean, so callers have to compare its text rather than
         * test it directly.
         */
        private String isOpenServiceTime;
        /**
         * The only primitive field in the branch. It reads 0 when never set, so 0 and absent look
         * the same.
         */
        private int day;
        private String companyId;
        private String complaintHotLine;
        /**
         * The service-day value and its type are both Strings, and no format is checked here.
         */
        private String openServiceDay;
        private String serviceDayType;
        /**
         * Start and end of service are separate Strings. Nothing here checks that either one
         * parses as a time or that start comes before end.
         */
        private String startServiceTime;
        private String endServiceTime;
        private String companyName;
        private String companyProperty;
        private String contactName;
        private String contactPhone;

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getServiceDayType() {
            return serviceDayType;
        }

        public void setServiceDayType(String serviceDayType) {
            this.serviceDayType = serviceDayType;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getStartServiceTime() {
            return startServiceTime;
        }

        public void setStartServiceTime(String startServiceTime) {
            this.startServiceTime = startServiceTime;
        }

        public String getCompanyProperty() {
            return companyProperty;
        }

        public void setCompanyProperty(String companyProperty) {
            this.companyProperty = companyProperty;
        }

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getEndServiceTime() {
            return endServiceTime;
        }

        public void setEndServiceTime(String endServiceTime) {
            this.endServiceTime = endServiceTime;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getIsOpenServiceTime() {
            return isOpenServiceTime;
        }

        public void setIsOpenServiceTime(String isOpenServiceTime) {
            this.isOpenServiceTime = isOpenServiceTime;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getComplaintHotLine() {
            return complaintHotLine;
        }

        public void setComplaintHotLine(String complaintHotLine) {
            this.complaintHotLine = complaintHotLine;
        }

        public String getOpenServiceDay() {
            return openServiceDay;
        }

        public void setOpenServiceDay(String openServiceDay) {
            this.openServiceDay = openServiceDay;
        }
    }
}
