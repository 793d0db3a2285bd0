package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * ApplyAddressBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class ApplyAddressBean implements Serializable {

    private String actionTime;
    private String address;
    private String lat;
    private String lng;
    private String type;

    public String getActionTime() {
        return actionTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getType() {
        return type;
    }
}
