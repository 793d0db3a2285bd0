/*
 * Holds one fee line of a unit-price application as plain strings. It stores the fee name, a
 * custom fee item id, a total amount, the order car and order serial it belongs to, and an invoice
 * number. Each field has only a getter and a setter, and no values are checked or converted. The
 * sample's numeric item id is therefore carried as text.
 */
package com.obvoto.careasy.reimbursement.bean;

/**
 * 单价申请费用项
 */

public class FeeBean {

    /**
     *  {
     "feeName" : "高速",
     "itemFeeDiyId" : 1,
     "totFee" : "12",
     "orderCarId": ...,
     "orderSn": ...,
     "invoiceNum"： ...
     },
     */

    private String feeName;
    private String invoiceNum;
    private String itemFeeDiyId;
    private String orderCarId;
    private String orderSn;
    /**
     * Kept as text, so any sum over several fees has to parse these strings first; a field that
     * was never set stays null.
     */
    private String totFee;

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getItemFeeDiyId() {
        return itemFeeDiyId;
    }

    public void setItemFeeDiyId(String itemFeeDiyId) {
        this.itemFeeDiyId = itemFeeDiyId;
    }

    public String getTotFee() {
        return totFee;
    }

    public void setTotFee(String totFee) {
        this.totFee = totFee;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    @Override
    public String toString() {
        // Prints all six fields, each wrapped in quotes. A field that was never set appears as
        // 'null' inside the quotes.
        return "FeeBean{" +
                "feeName='" + feeName + '\'' +
                ", itemFeeDiyId='" + itemFeeDiyId + '\'' +
                ", totFee='" + totFee + '\'' +
                ", orderCarId='" + orderCarId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", invoiceNum='" + invoiceNum + '\'' +
                '}';
    }
}
