package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * AddCustomUesrBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class AddCustomUesrBean implements Serializable {

    private String realName;
    private String phone;

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }
}
