package com.obvoto.careasy.applycar.bean;

import java.io.Serializable;

/**
 * RentOrganListBean: one rent company of the "rentOrganList" answer (intention company list);
 * passed between screens as the "rentOrganListBean" extra.
 */
public class RentOrganListBean implements Serializable {

    private String organId;
    private String organName;
    private String deploySign;

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }
}
