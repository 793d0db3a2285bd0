/*
 * Carries the customer company picked on the select screen to event-bus listeners: its
 * organisation id, customer id and name. The poster fills them with the setters, and any field
 * left unset stays null.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

/**
 * ApplyCarSelectCustomOrganFinishEvent: posted on the event bus.
 */
public class ApplyCarSelectCustomOrganFinishEvent {

    /**
     * Same three fields as CustomOrganBean.
     */
    private String customerOrganId;
    private String customerId;
    private String customerName;

    public String getCustomerOrganId() {
        return customerOrganId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerOrganId(String customerOrganId) {
        this.customerOrganId = customerOrganId;
    }
}
