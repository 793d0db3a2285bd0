package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * CheckerListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class CheckerListBean implements Serializable {

    private String realName;
    private String userId;

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }
}
