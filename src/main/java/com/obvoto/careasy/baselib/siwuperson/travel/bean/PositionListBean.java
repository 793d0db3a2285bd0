package com.obvoto.careasy.baselib.siwuperson.travel.bean;

import java.io.Serializable;

/**
 * PositionListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class PositionListBean implements Serializable {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
