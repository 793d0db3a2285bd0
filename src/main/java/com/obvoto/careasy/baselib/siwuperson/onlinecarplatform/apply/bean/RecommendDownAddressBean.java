package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

import java.io.Serializable;

/**
 * RecommendDownAddressBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class RecommendDownAddressBean implements Serializable {

    private String address;
    private String lat;
    private String lng;
    private String cityName;
    private String lineAddress;

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLineAddress() {
        return lineAddress;
    }
}
