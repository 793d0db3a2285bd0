/*
 * Holds one driver's account fields as Serializable strings, so the whole record can be put in an
 * Intent extra or a Bundle; no setter checks its input.
 */
package com.obvoto.careasy.refueling.rentplatform.main.bean;

import java.io.Serializable;

/** Written from its callers: the fields the refuelling screens read and set (names as the server sends them). */
public class DriverBaseBean implements Serializable {
    private String userId;
    private String userName;
    private String realName;
    private String phone;
    /**
     * externalDriverId is a separate String beside userId; nothing here keeps the two in step, so
     * callers pick and null-check the one they need.
     */
    private String externalDriverId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExternalDriverId() {
        return externalDriverId;
    }

    public void setExternalDriverId(String externalDriverId) {
        this.externalDriverId = externalDriverId;
    }
}
