// Stand-in for the Baidu search SDK place sort order (com.baidu.mapapi.search.poi.PoiSortType).
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
