package com.obvoto.careasy.custominfo.bean;

import java.io.Serializable;

/**
 * A branch of the rent company a customer can be served by; select marks it as picked on the
 * customer form.
 */
public class CustomBranchBean implements Serializable {

    private String branchId;
    private String branchName;
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
