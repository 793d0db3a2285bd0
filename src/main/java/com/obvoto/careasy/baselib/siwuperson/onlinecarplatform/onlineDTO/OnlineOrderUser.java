package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

import java.io.Serializable;

/**
 * OnlineOrderUser: data as the server sends it (JSON field names) and as the screens read it.
 */
public class OnlineOrderUser implements Serializable {

    private String userRealName;
    private String userPhone;
    private String userId;

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
