/*
 * Carries one staff row of the data monitor: staff id and name with distribution and occupied
 * counts, both boxed Integer values that stay null when absent and so need a check before
 * unboxing.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Page of the data monitor's staff rows.
 */
public class StaffBean {

    public static class ListBean {
        private Integer distributionExecuteNum;
        private String staffId;
        private String staffName;
        private Integer totalOccupyNum;

        public Integer getDistributionExecuteNum() {
            return distributionExecuteNum;
        }

        public String getStaffId() {
            return staffId;
        }

        public String getStaffName() {
            return staffName;
        }

        public Integer getTotalOccupyNum() {
            return totalOccupyNum;
        }
    }
}
