// Stand-in for the Baidu search SDK geocode request (com.baidu.mapapi.search.geocode.GeoCodeOption).
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
