/*
 * Holds a list of insurance company entries, each with an int id, a company string, and a title
 * and content pair of preferential text. The outer class only wraps the list through its getter
 * and setter, and the nested static class is one entry.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.bean;

import java.util.List;

/**
 * 保险公司列表数据
 */
public class InsureCorpBean {


    /**
     * Stays null until it is set or filled by a parser, so a payload without this key leaves it
     * null rather than empty.
     */
    private List<InsuranceCompanyDTOListBean> insuranceCompanyDTOList;

    public List<InsuranceCompanyDTOListBean> getInsuranceCompanyDTOList() {
        return insuranceCompanyDTOList;
    }

    public void setInsuranceCompanyDTOList(List<InsuranceCompanyDTOListBean> insuranceCompanyDTOList) {
        this.insuranceCompanyDTOList = insuranceCompanyDTOList;
    }

    public static class InsuranceCompanyDTOListBean {

        private String insuranceCompany;
        /**
         * A missing id stays 0.
         */
        private int id;
        private String preferentialContent;
        private String preferentialTitle;
        

        public String getInsuranceCompany() {
            return insuranceCompany;
        }

        public void setInsuranceCompany(String insuranceCompany) {
            this.insuranceCompany = insuranceCompany;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPreferentialContent() {
            return preferentialContent;
        }

        public void setPreferentialContent(String preferentialContent) {
            this.preferentialContent = preferentialContent;
        }

        public String getPreferentialTitle() {
            return preferentialTitle;
        }

        public void setPreferentialTitle(String preferentialTitle) {
            this.preferentialTitle = preferentialTitle;
        }
    }
}
