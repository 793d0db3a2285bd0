/*
 * Declares only the department row type, read through getters.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Page of the data monitor's department rows.
 */
public class DeptBean {

    /**
     * One department: its id, name and counts.
     */
    public static class ListBean {
        private String deptId;
        private String deptName;
        /**
         * The three counts are Integer, so an absent count is null, and unboxing it to int throws
         * NullPointerException.
         */
        private Integer distributionExecuteNum;
        private Integer staffNum;
        private Integer totalOccupyNum;

        public String getDeptId() {
            return deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public Integer getDistributionExecuteNum() {
            return distributionExecuteNum;
        }

        public Integer getStaffNum() {
            return staffNum;
        }

        public Integer getTotalOccupyNum() {
            return totalOccupyNum;
        }
    }
}
