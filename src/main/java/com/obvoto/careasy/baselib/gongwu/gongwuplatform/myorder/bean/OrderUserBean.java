/*
 * Describes one passenger of an order: name, job number, phone, department, organisation, duty and
 * two flags. All of these are strings, read-only through getters.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

/**
 * OrderUserBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderUserBean implements Serializable {

    private String userRealName;
    private String userJobNo;
    private String userPhone;
    private String userDeptName;
    private String userOrganName;
    /**
     * The flags are Strings, not booleans, so a reader compares text, and an unset flag stays null
     * rather than false.
     */
    private String boolContact;
    private String boolLeader;
    private String userDuty;

    public String getUserRealName() {
        return userRealName;
    }

    public String getUserJobNo() {
        return userJobNo;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserDeptName() {
        return userDeptName;
    }

    public String getUserOrganName() {
        return userOrganName;
    }

    public String getBoolContact() {
        return boolContact;
    }

    public String getBoolLeader() {
        return boolLeader;
    }

    public String getUserDuty() {
        return userDuty;
    }
}
