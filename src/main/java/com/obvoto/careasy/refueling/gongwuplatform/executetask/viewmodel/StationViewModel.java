/*
 * Searches points of interest for a fixed keyword, either across a city or within a radius around
 * a coordinate, and passes the results to one DataListener. create builds the instance and
 * attaches the inner listener to a new PoiSearch, so every search method finds poiSearch ready.
 * Each search calls onSearchStarted first. The result then arrives asynchronously through
 * onGetPoiResult or onGetPoiDetailResult. Indoor results are ignored.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.viewmodel;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

public class StationViewModel {
    private PoiSearch poiSearch;

    public interface DataListener {
        void onSearchStarted();
        void onPoiResult(PoiResult poiResult);
        void onDetailResult(PoiDetailResult poiDetailResult);
    }

    private DataListener callback;

    /**
     * Results are passed on unchanged, including null or error results, so the DataListener must
     * check them itself.
     */
    private OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if(callback != null) callback.onPoiResult(poiResult);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if(callback != null) callback.onDetailResult(poiDetailResult);
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * The private constructor makes create the only way in, so initSearch always runs before a
     * search can be made.
     */
    public static StationViewModel create() {
        StationViewModel stationViewModel = new StationViewModel();
        stationViewModel.initSearch();
        return stationViewModel;
    }
    private StationViewModel() {

    }

    private void initSearch(){
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(listener);
    }

    public void searchInCity(String city, int page) {
        // onSearchStarted fires at once, before the request goes out, even if the search later
        // fails.
        if(callback != null) callback.onSearchStarted();
        Log.i("GasolineStationViewMode", "cityStart: ");
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.city(city);
        poiCitySearchOption.keyword("加油站");
        // The page number is passed straight through, so paging is controlled entirely by the
        // caller.
        poiCitySearchOption.pageNum(page);
        poiSearch.searchInCity(poiCitySearchOption);
    }

    public void searchNearby(LatLng location, int radius, int page) {
        if(callback != null) callback.onSearchStarted();
        Log.i("GasolineStationViewMode", "nearByStart: ");
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.keyword("加油站");
        // Nearby results come nearest first. The city search sets no sort order.
        poiNearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        LatLng currentLatLng = location;
        poiNearbySearchOption.location(currentLatLng);
        // The radius is passed through unchanged and is not checked for range.
        poiNearbySearchOption.radius(radius);
        poiNearbySearchOption.pageNum(page);
        poiSearch.searchNearby(poiNearbySearchOption);
    }

    /**
     * Can be set after create. While it is null, search starts and results are silently dropped.
     */
    public void setCallback(DataListener callback) {
        this.callback = callback;
    }

}
