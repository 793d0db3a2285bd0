// Stand-in for the Baidu map SDK map-label point (com.baidu.mapapi.map.MapPoi), handed to
// OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

public final class MapPoi {
}
