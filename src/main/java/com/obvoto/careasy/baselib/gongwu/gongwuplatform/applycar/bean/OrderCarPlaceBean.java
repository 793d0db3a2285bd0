package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * OrderCarPlaceBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderCarPlaceBean implements Serializable {

    private String address;
    private String lat;
    private String lng;

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
