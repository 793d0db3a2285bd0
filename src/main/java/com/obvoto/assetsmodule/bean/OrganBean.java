/*
 * Carries one organisation row of the data monitor: its id and name, staff and stock counts, and
 * the execution counts and occupied total named by each field. It has only getters, so a row is
 * read-only once built.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Page of the data monitor's organisation rows.
 */
public class OrganBean {

    public static class ListBean {
        /**
         * Every count here is a boxed Integer, so a value absent from the data stays null, and
         * unboxing it into an int throws NullPointerException; check it before doing arithmetic or
         * showing it as a number.
         */
        private Integer allocationInStorageExecuteNum;
        private Integer allocationOutStorageExecuteNum;
        private Integer distributionExecuteNum;
        private String organId;
        private String organName;
        private Integer staffNum;
        private Integer stockNum;
        private Integer totalInStorageExecuteNum;
        private Integer totalOccupyNum;

        public Integer getAllocationInStorageExecuteNum() {
            return allocationInStorageExecuteNum;
        }

        public Integer getAllocationOutStorageExecuteNum() {
            return allocationOutStorageExecuteNum;
        }

        public Integer getDistributionExecuteNum() {
            return distributionExecuteNum;
        }

        public String getOrganId() {
            return organId;
        }

        public String getOrganName() {
            return organName;
        }

        public Integer getStaffNum() {
            return staffNum;
        }

        public Integer getStockNum() {
            return stockNum;
        }

        public Integer getTotalInStorageExecuteNum() {
            return totalInStorageExecuteNum;
        }

        public Integer getTotalOccupyNum() {
            return totalOccupyNum;
        }
    }
}
