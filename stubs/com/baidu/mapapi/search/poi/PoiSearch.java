// Stand-in for the Baidu search SDK place search (com.baidu.mapapi.search.poi.PoiSearch). There is
// no place database: a nearby or city search answers from the places of the setting "baidu.poi" (a
// system property: places separated by "|", each "keyword,name,lat,lng[,address]"), those whose
// keyword or name holds the search's keyword (a nearby one within its radius, nearest first; a city
// one in the city searched), a page at a time; a detail search, and one that matches no place, finds
// nothing (RESULT_NOT_FOUND). Results reach the listener on the main looper.
package com.baidu.mapapi.search.poi;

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

public class PoiSearch {
    private static final String SETTING = "baidu.poi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return option != null && search(option.keyword, option.city, null, 0, option.pageNum, option.pageCapacity);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return option != null && option.location != null
                && search(option.keyword, null, option.location, option.radius, option.pageNum, option.pageCapacity);
    }

    private boolean search(String keyword, String city, final LatLng center, int radius, int pageNum, int pageCapacity) {
        if (destroyed) {
            return false;
        }
        final List<PoiInfo> places = new ArrayList<>();
        for (String entry : System.getProperty(SETTING, "").split("\\|")) {
            String[] parts = entry.split(",", 5);
            if (parts.length < 4 || (keyword != null && !(parts[0] + parts[1]).contains(keyword))) {
                continue;
            }
            PoiInfo place = new PoiInfo();
            place.uid = String.valueOf(entry.hashCode());
            place.name = parts[1].trim();
            place.location = new LatLng(Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim()));
            place.address = parts.length > 4 ? parts[4].trim() : "";
            place.city = city;
            if (center == null || radius <= 0 || DistanceUtil.getDistance(center, place.location) <= radius) {
                places.add(place);
            }
        }
        if (center != null) {
            Collections.sort(places, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(center, a.location), DistanceUtil.getDistance(center, b.location));
                }
            });
        }
        int from = Math.min(places.size(), pageNum * pageCapacity);
        final List<PoiInfo> page = new ArrayList<>(places.subList(from, Math.min(places.size(), from + pageCapacity)));
        return deliver(true, page.isEmpty() ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new PoiResult(SearchResult.ERRORNO.NO_ERROR, page));
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        return deliver(option != null, new PoiDetailResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
    }

    /** Hands a valid search's result to the listener on the main looper; an invalid search, or one after destroy, is refused. */
    private boolean deliver(boolean valid, final SearchResult result) {
        if (destroyed || !valid) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (result instanceof PoiDetailResult) {
                    listener.onGetPoiDetailResult((PoiDetailResult) result);
                } else {
                    listener.onGetPoiResult((PoiResult) result);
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
