/*
 * Holds one order of an invoice application as deserialized from the server; it is read only
 * through getters.
 */
package com.obvoto.careasy.personaltravel.electronicinvoice.bean;

import java.io.Serializable;

/**
 * One order of an invoice application, as the server sends it.
 */
public class InvoiceDetailBean implements Serializable {

    private String type;
    /**
     * Boxed, so an order sent without a fee holds null here rather than zero.
     */
    private Double orderFee;
    private String startTime;
    private String upAddress;
    private String downAddress;

    public String getType() {
        return type;
    }

    public Double getOrderFee() {
        return orderFee;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUpAddress() {
        return upAddress;
    }

    public String getDownAddress() {
        return downAddress;
    }
}
