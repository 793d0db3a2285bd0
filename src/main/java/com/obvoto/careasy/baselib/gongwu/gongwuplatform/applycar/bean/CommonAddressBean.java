package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * CommonAddressBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class CommonAddressBean implements Serializable {

    private String address;
    private String longitude;
    private String latitude;

    public CommonAddressBean(String address, String longitude, String latitude) {
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
