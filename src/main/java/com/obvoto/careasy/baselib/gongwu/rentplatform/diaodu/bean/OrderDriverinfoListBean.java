package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean;

import java.io.Serializable;

/**
 * OrderDriverinfoListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderDriverinfoListBean implements Serializable {

    private String driverName;

    public String getDriverName() {
        return driverName;
    }
}
