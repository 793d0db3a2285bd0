package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.io.Serializable;

/** Written from its callers: the fields the refuelling screens read and set (names as the server sends them). */
public class OilCardUnitBean implements Serializable {
    private String organId;
    private String organName;

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }
}
