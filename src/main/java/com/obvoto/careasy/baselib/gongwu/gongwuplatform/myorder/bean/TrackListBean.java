package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

/**
 * TrackListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class TrackListBean implements Serializable {

    private String gpslist;
    private String carno;

    public String getGpslist() {
        return gpslist;
    }

    public String getCarno() {
        return carno;
    }
}
