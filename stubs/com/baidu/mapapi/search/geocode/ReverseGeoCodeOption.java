// Stand-in for the Baidu search SDK reverse-geocode request (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
