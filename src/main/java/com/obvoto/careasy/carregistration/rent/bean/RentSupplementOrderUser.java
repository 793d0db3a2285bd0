/*
 * Serializable holder of a passenger's userId, userPhone and userRealName as plain strings. The
 * getters and setters store values unchanged and unchecked, so a field never set reads back as
 * null.
 */
package com.obvoto.careasy.carregistration.rent.bean;

import java.io.Serializable;

/**
 * A passenger of a registered or supplemented order, sent in orderUserListJson.
 */
public class RentSupplementOrderUser implements Serializable {

    private String userId;
    private String userPhone;
    private String userRealName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }
}
