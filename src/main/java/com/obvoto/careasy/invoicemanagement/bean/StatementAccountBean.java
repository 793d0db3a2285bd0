/*
 * Read-only holder for one statement's orders under a department list; every field is filled by
 * deserialization and exposed only through getters.
 */
package com.obvoto.careasy.invoicemanagement.bean;

import java.util.List;

/**
 * 对账单：financeOrderList 的一项，按部门分组的用车订单（deptOrderList）
 */
public class StatementAccountBean {
    /**
     * Null when the data carries no deptOrderList.
     */
    private List<StatementAccountListBean> deptOrderList;

    public List<StatementAccountListBean> getDeptOrderList() {
        return deptOrderList;
    }

    /** 对账单中的一个订单 */
    public static class StatementAccountListBean {
        /**
         * orderId and orderSn are kept as two separate values.
         */
        private String orderId;
        private String orderSn;
        private String startTime;
        private String endTime;
        private String applyDeptName;
        private String applyUserRealName;
        private String driverUserRealName;
        private String carNo;
        /**
         * totalMile and orderFee are strings as received, so any sum or formatting must parse them
         * first.
         */
        private String totalMile;
        private String orderFee;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getApplyDeptName() {
            return applyDeptName;
        }

        public String getApplyUserRealName() {
            return applyUserRealName;
        }

        public String getDriverUserRealName() {
            return driverUserRealName;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getTotalMile() {
            return totalMile;
        }

        public String getOrderFee() {
            return orderFee;
        }
    }
}
