/*
 * Carries one car's position snapshot, with plate, latitude, longitude, time and speed held as
 * strings. A list of GPS entries comes with it, and every field is read-only through getters.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;
import java.util.List;

/**
 * NewOrderCarPositionBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class NewOrderCarPositionBean implements Serializable {

    private String carno;
    private String latitude;
    private String longitude;
    /**
     * The entries are untyped Object values, so each reader must cast them itself.
     */
    private List<Object> gpsList;
    private String time;
    private String speed;

    public String getCarno() {
        return carno;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<Object> getGpsList() {
        return gpsList;
    }

    public String getTime() {
        return time;
    }

    public String getSpeed() {
        return speed;
    }
}
