package com.ixlavio.careasy.servicepointmodule.bean;

/**
 * A service point (branch) of the list pageBranch answers, filled by Gson: field names are the
 * JSON keys.
 */
public class ServerPointBean {

    private String branchId;
    private String branchName;
    private String address;
    private String linkPhone;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }
}
