/*
 * Carries a chosen branch and its company, each as an id and a name, all strings that start null.
 * Unlike the beans around it, the class is not Serializable, so it cannot be put into an Intent or
 * Bundle as a Serializable extra.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

/**
 * SelfDriverServicePointFinishEvent: posted on the event bus.
 */
public class SelfDriverServicePointFinishEvent {

    private String branchId;
    private String branchName;
    private String companyId;
    private String companyName;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
