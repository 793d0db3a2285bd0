package com.obvoto.careasy.drivertask.tongqin.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewTraceBean;

import java.util.List;

/**
 * One reported position of the bus of a commute task (its coordinates and the time of the report,
 * as a trace point has them) with the GPS points since the one before, each a [longitude,
 * latitude] array.
 */
public class BusPositionBean extends NewTraceBean {
    private List<Object> gpslist;

    public List<Object> getGpslist() {
        return gpslist;
    }

    public void setGpslist(List<Object> gpslist) {
        this.gpslist = gpslist;
    }
}
