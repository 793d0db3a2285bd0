package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

import java.io.Serializable;

/**
 * RecommandStationBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class RecommandStationBean implements Serializable {

    private String staName;
    private String latitude;
    private String longitude;

    public String getStaName() {
        return staName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
