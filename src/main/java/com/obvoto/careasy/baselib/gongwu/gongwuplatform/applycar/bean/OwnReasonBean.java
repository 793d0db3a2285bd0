/*
 * Serializable holder for three strings: an own-reason id, an owning user id and the reason text.
 * Each has a plain getter and setter with no validation, so any of them can be null.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

public class OwnReasonBean implements Serializable {

    private String ownReasonId;
    private String ownUserId;
    private String reason;

    public String getOwnReasonId() {
        return ownReasonId;
    }

    public void setOwnReasonId(String ownReasonId) {
        this.ownReasonId = ownReasonId;
    }

    public String getOwnUserId() {
        return ownUserId;
    }

    public void setOwnUserId(String ownUserId) {
        this.ownUserId = ownUserId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
