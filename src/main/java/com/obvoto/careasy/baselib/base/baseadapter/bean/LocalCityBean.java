/*
 * Holds four string fields of a city entry, each with a plain getter and setter and no checks. It
 * is Serializable, so instances can be written with Java serialization.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

/**
 * LocalCityBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class LocalCityBean implements Serializable {

    private String cityId;
    private String cityName;
    /**
     * district is one string here, not a list or a DistrictBean, so its format is whatever the
     * sender supplied.
     */
    private String district;
    private String tag;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
