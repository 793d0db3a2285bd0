package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * UserExtendDTO: data as the server sends it (JSON field names) and as the screens read it.
 */
public class UserExtendDTO implements Serializable {

    private String jobNo;

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }
}
