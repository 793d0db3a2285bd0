/*
 * Groups per-order-car fee records under one entry that carries its own applyId, cnfDesc, fee and
 * invoice number. The outer bean and the nested DriverReimbursementOrderCarFeeListBean are plain
 * mutable holders with no logic. Both implement Serializable, and every value, amounts and ids
 * included, is stored as a String.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;
import java.util.List;

public class RentReimbursementRelevanceBean implements Serializable {
    /**
     * This applyId and the one in each nested record are separate fields, and nothing here keeps
     * them equal. Code that relates a record to its entry must compare them itself.
     */
    private String applyId;
    private String cnfDesc;
    private String fee;
    private String invoiceNum;
    /**
     * This is null until the setter runs. The getter hands back the very list that was stored, so
     * adding to or clearing it changes this bean. Java serialization of the bean succeeds only if
     * the list object set here is itself serializable.
     */
    private List<DriverReimbursementOrderCarFeeListBean> driverReimbursementOrderCarFeeList;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getCnfDesc() {
        return cnfDesc;
    }

    public void setCnfDesc(String cnfDesc) {
        this.cnfDesc = cnfDesc;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public List<DriverReimbursementOrderCarFeeListBean> getDriverReimbursementOrderCarFeeList() {
        return driverReimbursementOrderCarFeeList;
    }

    public void setDriverReimbursementOrderCarFeeList(List<DriverReimbursementOrderCarFeeListBean> driverReimbursementOrderCarFeeList) {
        this.driverReimbursementOrderCarFeeList = driverReimbursementOrderCarFeeList;
    }

    /**
     * Holds one record per order car, identified by several string ids. It keeps no reference back
     * to the outer bean, so the only link is its place in the list.
     */
    public static class DriverReimbursementOrderCarFeeListBean implements Serializable {


        private String applyId;
        private String driverReimbursementFeeId;
        private String orderCarId;
        private String orderCarReimbursementFee;
        private String orderSn;
        private String reimbursementOrderCarFeeId;

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getDriverReimbursementFeeId() {
            return driverReimbursementFeeId;
        }

        public void setDriverReimbursementFeeId(String driverReimbursementFeeId) {
            this.driverReimbursementFeeId = driverReimbursementFeeId;
        }

        public String getOrderCarId() {
            return orderCarId;
        }

        public void setOrderCarId(String orderCarId) {
            this.orderCarId = orderCarId;
        }

        public String getOrderCarReimbursementFee() {
            return orderCarReimbursementFee;
        }

        public void setOrderCarReimbursementFee(String orderCarReimbursementFee) {
            this.orderCarReimbursementFee = orderCarReimbursementFee;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getReimbursementOrderCarFeeId() {
            return reimbursementOrderCarFeeId;
        }

        public void setReimbursementOrderCarFeeId(String reimbursementOrderCarFeeId) {
            this.reimbursementOrderCarFeeId = reimbursementOrderCarFeeId;
        }
    }
}
