// Stand-in for the Baidu search SDK transport line info (com.baidu.mapapi.search.core.VehicleInfo):
// the title of the bus or subway line of a route leg.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private final String title;

    public VehicleInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
