// Stand-in for the Baidu search SDK place search (com.baidu.mapapi.search.poi.PoiSearch). There is
// no place database: a nearby search answers from the places of the setting "baidu.poi" (a system
// property: places separated by "|", each "keyword,name,lat,lng[,address]"), those whose keyword or
// name holds the search's keyword, within its radius, nearest first, a page at a time; every other
// search, and one that matches no place, finds nothing (RESULT_NOT_FOUND). Results reach the
// listener on the main looper.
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
        return deliver(option != null, new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final List<PoiInfo> places = new ArrayList<>();
        for (String entry : System.getProperty(SETTING, "").split("\\|")) {
            String[] parts = entry.split(",", 5);
            if (parts.length < 4 || (option.keyword != null && !(parts[0] + parts[1]).contains(option.keyword))) {
                continue;
            }
            PoiInfo place = new PoiInfo();
            place.uid = String.valueOf(entry.hashCode());
            place.name = parts[1].trim();
            place.location = new LatLng(Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim()));
            place.address = parts.length > 4 ? parts[4].trim() : "";
            if (option.radius <= 0 || DistanceUtil.getDistance(option.location, place.location) <= option.radius) {
                places.add(place);
            }
        }
        final LatLng center = option.location;
        Collections.sort(places, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(center, a.location), DistanceUtil.getDistance(center, b.location));
            }
        });
        int from = Math.min(places.size(), option.pageNum * option.pageCapacity);
        final List<PoiInfo> page = new ArrayList<>(places.subList(from, Math.min(places.size(), from + option.pageCapacity)));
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
