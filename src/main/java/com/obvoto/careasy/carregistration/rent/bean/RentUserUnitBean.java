/*
 * Holds one user unit for the rent pages: an organ ID and name, a deploy sign and a customer ID,
 * all plain strings with no checks. It is Serializable without a serialVersionUID, so Java
 * computes one from the class shape, and changing the fields can stop stored copies from being
 * read.
 */
package com.obvoto.careasy.carregistration.rent.bean;

import java.io.Serializable;

/**
 * 租车页面用以描述用车单位的单个bean
 */

public class RentUserUnitBean implements Serializable{

    private String fromOrganId;
    private String fromOrganName;
    private String deploySign;
    private String customerId;

    public String getFromOrganName() {
        return fromOrganName;
    }

    public void setFromOrganName(String fromOrganName) {
        this.fromOrganName = fromOrganName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getFromOrganId() {
        return fromOrganId;
    }

    public void setFromOrganId(String fromOrganId) {
        this.fromOrganId = fromOrganId;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }
}
