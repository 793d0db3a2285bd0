package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order;

import java.io.Serializable;

/**
 * OrderUserListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderUserListBean implements Serializable {

    private String userRealName;

    public String getUserRealName() {
        return userRealName;
    }
}
