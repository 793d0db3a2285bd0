package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * UseReasonBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class UseReasonBean implements Serializable {

    private String ownReasonId;
    private String reason;

    public String getOwnReasonId() {
        return ownReasonId;
    }

    public void setOwnReasonId(String ownReasonId) {
        this.ownReasonId = ownReasonId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
