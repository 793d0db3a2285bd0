/*
 * One area's record holds a list of company records, and each company carries its id, name,
 * contact phone and a set of service-hour and apply-time fields, all kept as strings. Neither
 * class has setters or constructors that take values, so the fields are filled only by
 * deserialization or reflection and are read through the getters.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The rental or service companies of one area, as the company list answers them: the area's
 * name and its companies with their contact, service hours and application limits.
 */
public class RentCompanyBean implements Serializable {

    private String area;
    /**
     * getCompanyList hands back this same list object, not a copy, so changes made through it show
     * up in this record; it is null when the answer left it out.
     */
    private List<CompanyListBean> companyList;

    public String getArea() {
        return area;
    }

    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    /**
     * Static, so each company record stands alone without a reference to the enclosing area
     * record.
     */
    public static class CompanyListBean implements Serializable {

        private String companyId;
        private String companyName;
        private String contactPhone;
        private String day;
        private String endServiceTime;
        private String isOpenServiceTime;
        /**
         * Each limit's number and its unit are separate strings, so read them as a pair: the
         * number alone does not say which unit applies.
         */
        private String maxApplyTime;
        private String maxApplyTimeUnit;
        private String minApplyTime;
        private String minApplyTimeUnit;
        private String openApplyTime;
        private String openServiceDay;
        private String serviceDayType;
        private String startServiceTime;

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getDay() {
            return day;
        }

        public String getEndServiceTime() {
            return endServiceTime;
        }

        public String getIsOpenServiceTime() {
            return isOpenServiceTime;
        }

        public String getMaxApplyTime() {
            return maxApplyTime;
        }

        public String getMaxApplyTimeUnit() {
            return maxApplyTimeUnit;
        }

        public String getMinApplyTime() {
            return minApplyTime;
        }

        public String getMinApplyTimeUnit() {
            return minApplyTimeUnit;
        }

        public String getOpenApplyTime() {
            return openApplyTime;
        }

        public String getOpenServiceDay() {
            return openServiceDay;
        }

        public String getServiceDayType() {
            return serviceDayType;
        }

        public String getStartServiceTime() {
            return startServiceTime;
        }
    }
}
