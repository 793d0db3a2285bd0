package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

/**
 * A reason that a fee note may give.
 */
public class NoteFeeReason implements Serializable {

    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
