/*
 * Holds four Strings: a customer id, a source organ id and name, and deploySign. It is
 * Serializable, and its fields are null until set. UserUnitListBean carries a list of these.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

import java.io.Serializable;

public class UserUnitBean implements Serializable {
    private String customerId;
    private String fromOrganId;
    private String fromOrganName;
    private String deploySign;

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
