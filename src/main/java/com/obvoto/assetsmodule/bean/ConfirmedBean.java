/*
 * Declares only nested types: ListBean is one distribution form row, and DistributionStatusEnum is
 * its status as a code with a display value. Each is read through getters only.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Page of distribution forms waiting for the user's confirmation of use.
 */
public class ConfirmedBean {

    public static class ListBean {
        private String deptName;
        private String distributionName;
        private String distributionNo;
        /**
         * A nested object, not a string, so it is null when absent and reading its code needs a
         * null check first.
         */
        private DistributionStatusEnum distributionStatusEnum;
        private String operatorName;
        private String predictReceiveTime;
        private String relateId;
        private String staffName;
        /**
         * The two counts are ints and read 0 when absent. totalValue stays text, and nothing here
         * ties it to totalNum.
         */
        private int totalInvalidNum;
        private int totalNum;
        private String totalValue;

        public String getDeptName() {
            return deptName;
        }

        public String getDistributionName() {
            return distributionName;
        }

        public String getDistributionNo() {
            return distributionNo;
        }

        public DistributionStatusEnum getDistributionStatusEnum() {
            return distributionStatusEnum;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public String getPredictReceiveTime() {
            return predictReceiveTime;
        }

        public String getRelateId() {
            return relateId;
        }

        public String getStaffName() {
            return staffName;
        }

        public int getTotalInvalidNum() {
            return totalInvalidNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public String getTotalValue() {
            return totalValue;
        }

        /**
         * code and value arrive together as one object, and no mapping from code to text happens
         * here.
         */
        public static class DistributionStatusEnum {
            private String code;
            private String value;

            public String getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
