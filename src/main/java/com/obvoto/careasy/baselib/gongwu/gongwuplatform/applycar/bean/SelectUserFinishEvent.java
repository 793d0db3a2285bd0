/*
 * Serializable pair of string ids, ycrContactId and leadingUseId. Each is set and read on its own,
 * nothing ties the two together, and either may be null.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

public class SelectUserFinishEvent implements Serializable {
    private String ycrContactId;
    private String leadingUseId;

    public String getYcrContactId() {
        return ycrContactId;
    }

    public void setYcrContactId(String ycrContactId) {
        this.ycrContactId = ycrContactId;
    }

    public String getLeadingUseId() {
        return leadingUseId;
    }

    public void setLeadingUseId(String leadingUseId) {
        this.leadingUseId = leadingUseId;
    }
}
