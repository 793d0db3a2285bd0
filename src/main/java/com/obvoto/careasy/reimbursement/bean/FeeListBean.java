package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fees of one fee name, as the fee list groups them.
 */
public class FeeListBean implements Serializable {

    private String feeName;
    private List<FeeBean> fee;

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public List<FeeBean> getFee() {
        return fee;
    }

    public void setFee(List<FeeBean> fee) {
        this.fee = fee;
    }

}
