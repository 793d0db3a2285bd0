// Stand-in for the Baidu search SDK place search (com.baidu.mapapi.search.poi.PoiSearch). There is
// no place database: every search finds nothing (RESULT_NOT_FOUND, no places), reported to the
// listener on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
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
        return notFound(option != null);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return notFound(option != null && option.location != null);
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final PoiDetailResult result = new PoiDetailResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    private boolean notFound(boolean valid) {
        if (destroyed || !valid) {
            return false;
        }
        final PoiResult result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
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
