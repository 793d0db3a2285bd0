package com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean;

import java.io.Serializable;

/**
 * OrderTypeBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderTypeBean implements Serializable {

    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
