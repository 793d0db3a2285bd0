package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * ApplyDriverinfoBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class ApplyDriverinfoBean implements Serializable {

    private String driverId;
    private String driverName;
    private String driverPhone;

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }
}
