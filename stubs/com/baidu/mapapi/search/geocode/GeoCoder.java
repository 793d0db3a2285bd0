// Stand-in for the Baidu search SDK geocoder (com.baidu.mapapi.search.geocode.GeoCoder). There is no
// address database: a reverse geocode answers with the given point and the places of the setting
// "baidu.poi" (as the place search reads them) within the SDK's default radius of 1000 m of it, nearest
// first, the nearest one's address as the point's (none: no places, no address); a geocode finds
// nothing (RESULT_NOT_FOUND). Results reach the listener on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final LatLng point = option.location;
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        for (String entry : System.getProperty("baidu.poi", "").split("\\|")) {
            String[] parts = entry.split(",", 5);
            if (parts.length < 4) {
                continue;
            }
            PoiInfo place = new PoiInfo();
            place.uid = String.valueOf(entry.hashCode());
            place.name = parts[1].trim();
            place.location = new LatLng(Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim()));
            place.address = parts.length > 4 ? parts[4].trim() : "";
            if (DistanceUtil.getDistance(point, place.location) <= 1000) {
                places.add(place);
            }
        }
        Collections.sort(places, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.city = "";
        detail.street = "";
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
                point, places.isEmpty() ? "" : places.get(0).address, detail, places);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
