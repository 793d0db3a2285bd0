// Stand-in for the Baidu search SDK geocoder listener
// (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
