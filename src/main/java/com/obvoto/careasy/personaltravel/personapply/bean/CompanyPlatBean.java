/*
 * Holds a company's area, name and phone, a list of its branches, and a showTopParent flag that
 * the class itself never reads. Every company field is settable, while a branch has setters only
 * for its name, distance and phone. Both classes are Serializable, so instances can be put into an
 * Intent or Bundle as extras.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A self-drive rental company with its branches (service points), as the company lists show them.
 */
public class CompanyPlatBean implements Serializable {

    private String area;
    private String companyName;
    private String phone;
    /**
     * This defaults to false until set, and nothing here ties it to the other fields.
     */
    private boolean showTopParent;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through here.
     * The field is null until set.
     */
    private List<CarPlatBean> carPlatBeans;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isShowTopParent() {
        return showTopParent;
    }

    public void setShowTopParent(boolean showTopParent) {
        this.showTopParent = showTopParent;
    }

    public List<CarPlatBean> getCarPlatBeans() {
        return carPlatBeans;
    }

    public void setCarPlatBeans(List<CarPlatBean> carPlatBeans) {
        this.carPlatBeans = carPlatBeans;
    }

    /** A branch of the company, as the server's branch list sends it. */
    public static class CarPlatBean implements Serializable {

        private String branchId;
        private String branchName;
        private String organId;
        private String address;
        /**
         * Distance and coordinates are text, so they need parsing before any arithmetic or map
         * use.
         */
        private String distance;
        private String linkPhone;
        private String latitude;
        private String longitude;
        private String deploySign;

        public String getBranchId() {
            return branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getOrganId() {
            return organId;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        /**
         * Distance has a setter, so it can be overwritten on an existing branch.
         */
        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public void setLinkPhone(String linkPhone) {
            this.linkPhone = linkPhone;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getDeploySign() {
            return deploySign;
        }
    }
}
