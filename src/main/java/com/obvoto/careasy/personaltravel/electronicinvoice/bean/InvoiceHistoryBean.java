package com.obvoto.careasy.personaltravel.electronicinvoice.bean;

import java.io.Serializable;

/**
 * One invoice application of the user, as the server sends it (the names the apply form submits:
 * invoiceType, amountMoney).
 */
public class InvoiceHistoryBean implements Serializable {

    private String applyId;
    private String applyTime;
    private String invoiceStatus;
    private String invoiceType;
    private String useCarType;
    private String amountMoney;

    public String getApplyId() {
        return applyId;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getUseCarType() {
        return useCarType;
    }

    public String getAmountMoney() {
        return amountMoney;
    }
}
