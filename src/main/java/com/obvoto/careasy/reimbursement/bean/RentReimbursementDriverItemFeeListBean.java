/*
 * Holds one fee line as plain mutable data: a cnfDesc string, a nested enumType/name pair in
 * confType, an invoice number and a reimbursement amount. Each field is reached only through its
 * own getter and setter. Nothing is validated or computed, so every field stays null until it is
 * set.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

public class RentReimbursementDriverItemFeeListBean implements Serializable {
    private String cnfDesc;
    private ConfTypeBean confType;
    private String orderCarFeeInvoiceNum;
    /**
     * The amount is kept as text, so nothing here does arithmetic. Callers that sum or compare
     * amounts must parse it themselves and decide what a null or non-numeric value means.
     */
    private String orderCarReimbursementFee;

    public String getCnfDesc() {
        return cnfDesc;
    }

    public void setCnfDesc(String cnfDesc) {
        this.cnfDesc = cnfDesc;
    }

    public ConfTypeBean getConfType() {
        return confType;
    }

    public void setConfType(ConfTypeBean confType) {
        this.confType = confType;
    }

    public String getOrderCarFeeInvoiceNum() {
        return orderCarFeeInvoiceNum;
    }

    public void setOrderCarFeeInvoiceNum(String orderCarFeeInvoiceNum) {
        this.orderCarFeeInvoiceNum = orderCarFeeInvoiceNum;
    }

    public String getOrderCarReimbursementFee() {
        return orderCarReimbursementFee;
    }

    public void setOrderCarReimbursementFee(String orderCarReimbursementFee) {
        this.orderCarReimbursementFee = orderCarReimbursementFee;
    }

    /**
     * Nested type, serializable so that an outer bean with a non-null confType can be
     * serialized as well.
     */
    public static class ConfTypeBean implements Serializable {
        private String enumType;
        private String name;

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
