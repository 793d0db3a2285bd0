/*
 * Links one fee item, by its id, name and amount, to the apply given by applyId; all four values
 * are held as text.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

/**
 * A fee item linked to a reimbursement apply.
 */
public class ReimbursementRelevanceBean implements Serializable {

    private String applyId;
    private String itemFeeDiyId;
    private String name;
    /**
     * Text, not a number; no format is checked here.
     */
    private String fee;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getItemFeeDiyId() {
        return itemFeeDiyId;
    }

    public void setItemFeeDiyId(String itemFeeDiyId) {
        this.itemFeeDiyId = itemFeeDiyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

}
