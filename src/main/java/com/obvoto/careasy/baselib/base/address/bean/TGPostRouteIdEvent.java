/*
 * A Serializable holder for one route id string, set and read through its single accessor pair.
 */
package com.obvoto.careasy.baselib.base.address.bean;

import java.io.Serializable;

/**
 * 选中常用路线时发出，携带路线 id，申请页据此查询路线
 */

public class TGPostRouteIdEvent implements Serializable {

    private String routeId;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
