package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * CustomOrganBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class CustomOrganBean implements Serializable {

    private String customerName;
    private String customerId;
    private String customerOrganId;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerOrganId() {
        return customerOrganId;
    }
}
