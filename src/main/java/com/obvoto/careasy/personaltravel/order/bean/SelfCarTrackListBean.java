package com.obvoto.careasy.personaltravel.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One segment of a self-drive car's track, as the track request sends it.
 */
public class SelfCarTrackListBean implements Serializable {

    private List<GpsBean> gpsList;

    public List<GpsBean> getGpsList() {
        return gpsList;
    }

    /** One GPS point of a track segment. */
    public static class GpsBean implements Serializable {

        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
