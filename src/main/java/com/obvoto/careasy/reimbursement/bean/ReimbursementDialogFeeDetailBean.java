/*
 * Carries the fees of one order car for the fee detail dialog: the order and car identifiers, plus
 * a list of per-item amounts with invoice counts. Nothing here sums or checks the items; the list
 * is read as it was set.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fees of one order car, as the fee detail dialog lists them.
 */
public class ReimbursementDialogFeeDetailBean implements Serializable {

    private String orderSn;
    private String orderCarId;
    private String reimbursementCarId;
    /**
     * Null until set; there is no empty default, so readers must handle a missing list.
     */
    private List<DriverItemFeeListBean> driverItemFeeList;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getReimbursementCarId() {
        return reimbursementCarId;
    }

    public void setReimbursementCarId(String reimbursementCarId) {
        this.reimbursementCarId = reimbursementCarId;
    }

    public List<DriverItemFeeListBean> getDriverItemFeeList() {
        return driverItemFeeList;
    }

    public void setDriverItemFeeList(List<DriverItemFeeListBean> driverItemFeeList) {
        this.driverItemFeeList = driverItemFeeList;
    }

    /** One driver fee item of the car. */
    public static class DriverItemFeeListBean implements Serializable {

        /**
         * The amount stays as text; adding items up needs parsing by the caller.
         */
        private String fee;
        private String invoiceNum;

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

    }

}
