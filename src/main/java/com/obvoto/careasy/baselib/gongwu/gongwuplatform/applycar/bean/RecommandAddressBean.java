package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * RecommandAddressBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class RecommandAddressBean implements Serializable {

    private String address;
    private String lat;
    private String lng;
    private String city;
    private String detailAddress;

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCity() {
        return city;
    }

    public String getDetailAddress() {
        return detailAddress;
    }
}
