package com.obvoto.careasy.baselib.base.addcompany.bean;

import java.io.Serializable;

/**
 * JoinSuccessOrgEvent: data as the server sends it (JSON field names) and as the screens read it.
 */
public class JoinSuccessOrgEvent implements Serializable {

    private String organName;

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }
}
