package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;
import java.util.List;

/**
 * TrackListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class TrackListBean implements Serializable {

    private List<GpslistBean> gpslist;
    private String carno;

    public List<GpslistBean> getGpslist() {
        return gpslist;
    }

    public String getCarno() {
        return carno;
    }

    /** One point of the track, coordinates as the server sends them. */
    public static class GpslistBean implements Serializable {

        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
