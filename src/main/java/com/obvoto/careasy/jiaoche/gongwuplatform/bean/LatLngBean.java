package com.obvoto.careasy.jiaoche.gongwuplatform.bean;

import java.io.Serializable;

/**
 * One point of a car's track as the server sends it (latitude, longitude as text).
 */
public class LatLngBean implements Serializable {

    private String lat;
    private String lon;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
