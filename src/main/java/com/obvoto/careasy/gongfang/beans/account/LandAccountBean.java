/*
 * Wraps a list of land rows, each a ListBean of seventeen string fields covering identity,
 * location, use, area, price, start and end dates, owner, status, contact details and free-text
 * notes. The outer bean and the row bean only hold values: getters return what their setters
 * stored, with no parsing or defaulting. Both implement Serializable so the list and its rows are
 * serialized together.
 */
package com.obvoto.careasy.gongfang.beans.account;

import java.io.Serializable;
import java.util.List;

/**
 * The land account list: its rows (ListBean), each one plot of land.
 */
public class LandAccountBean implements Serializable {

    /**
     * Stays null until setList runs; a null list and an empty list are different states that
     * callers must handle themselves.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Must remain Serializable; a row type that was not would make serializing a non-empty outer
     * bean throw.
     */
    public static class ListBean implements Serializable {

        private String parcelNo;
        private String landName;
        private String district;
        private String address;
        private String landUse;
        private String landType;
        /**
         * area and price are text, so a value such as an empty string is kept unchanged; any
         * arithmetic needs the caller to parse first.
         */
        private String area;
        private String price;
        /**
         * startDate and endDate are separate strings; no check here keeps startDate before
         * endDate.
         */
        private String startDate;
        private String endDate;
        private String owner;
        private String status;
        /**
         * remark, notice and memo are three independent free-text fields; setting one never
         * touches the others.
         */
        private String remark;
        private String contact;
        /**
         * phone is stored as text, which keeps leading zeros and separators that a numeric type
         * would drop.
         */
        private String phone;
        private String notice;
        private String memo;

        public String getParcelNo() {
            return parcelNo;
        }

        public void setParcelNo(String parcelNo) {
            this.parcelNo = parcelNo;
        }

        public String getLandName() {
            return landName;
        }

        public void setLandName(String landName) {
            this.landName = landName;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLandUse() {
            return landUse;
        }

        public void setLandUse(String landUse) {
            this.landUse = landUse;
        }

        public String getLandType() {
            return landType;
        }

        public void setLandType(String landType) {
            this.landType = landType;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
