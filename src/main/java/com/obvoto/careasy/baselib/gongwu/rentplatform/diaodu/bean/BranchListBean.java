package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean;

import java.io.Serializable;

/**
 * BranchListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class BranchListBean implements Serializable {

    private String branchName;
    private String branchId;
    private String allocateOrganName;
    private String allocateOrderId;
    private String allocateOrganId;

    public String getBranchName() {
        return branchName;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getAllocateOrganName() {
        return allocateOrganName;
    }

    public String getAllocateOrderId() {
        return allocateOrderId;
    }

    public String getAllocateOrganId() {
        return allocateOrganId;
    }
}
