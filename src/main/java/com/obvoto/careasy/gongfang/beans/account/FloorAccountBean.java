/*
 * Wraps a list of floor rows, each a ListBean giving the floor, its building, owner, area, status
 * and account number as plain strings. Nothing converts or validates them; getters return exactly
 * what was set, or null.
 */
package com.obvoto.careasy.gongfang.beans.account;

import java.io.Serializable;
import java.util.List;

/**
 * The floor account list: its rows (ListBean), each one floor of a building.
 */
public class FloorAccountBean implements Serializable {

    /**
     * Null until set; setList stores the given reference rather than a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable like its outer class, since serializing a FloorAccountBean also writes every
     * row in its list.
     */
    public static class ListBean implements Serializable {

        private String accountNo;
        private String floorName;
        private String remark;
        /**
         * A row names its building only as a string, with no link to a BuildingAccountBean row.
         */
        private String buildingName;
        private String area;
        private String ownerName;
        private String status;

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
