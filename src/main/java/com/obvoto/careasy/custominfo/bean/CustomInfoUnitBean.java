package com.obvoto.careasy.custominfo.bean;

import java.io.Serializable;

/**
 * One customer (a unit) of the rent company's customer list; field names are the JSON keys.
 */
public class CustomInfoUnitBean implements Serializable {

    private String customerId;
    private String customerOrganId;
    private String customerName;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerOrganId() {
        return customerOrganId;
    }

    public void setCustomerOrganId(String customerOrganId) {
        this.customerOrganId = customerOrganId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
