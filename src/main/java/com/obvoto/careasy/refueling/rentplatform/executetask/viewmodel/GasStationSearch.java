/*
 * Searches Baidu POIs with a fixed gas station keyword, either within a city or around a point
 * sorted nearest first. Instances exist only through create, which builds the PoiSearch and wires
 * it to poiListener. Each search first calls onSearchStart and then issues an asynchronous
 * request; list and detail results come back through poiListener to the single PoiSearchListener.
 * Indoor results are ignored.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.viewmodel;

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

/**
 * 搜索加油站
 */
public class GasStationSearch {

    private PoiSearch poiSearch;
    private PoiSearchListener listener;

    /**
     * Adapter from SDK callbacks to the caller's listener; results are dropped while no listener
     * is set.
     */
    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if (listener != null) {
                listener.onPoiResult(poiResult);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if (listener != null) {
                listener.onDetailResult(poiDetailResult);
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }


    };

    /**
     * The private constructor forces use of create, so poiSearch is set before any search method
     * runs.
     */
    public static GasStationSearch create() {
        GasStationSearch search = new GasStationSearch();
        search.init();
        return search;
    }

    private GasStationSearch() {
    }

    private void init() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    /**
     * onSearchStart fires before the request is sent, so a result can never precede it.
     */
    public void searchInCity(String city, int page) {
        if (listener != null) {
            listener.onSearchStart();
        }
        Log.i("GasolineStationViewMode", "cityStart: ");
        poiSearch.searchInCity(new PoiCitySearchOption()
                .city(city)
                .keyword("加油站")
                .pageNum(page));
    }

    /**
     * readius and page are passed to the SDK unchanged; results are ordered from nearest to
     * farthest.
     */
    public void searchNearby(LatLng latLng, int readius, int page) {
        if (listener != null) {
            listener.onSearchStart();
        }
        Log.i("GasolineStationViewMode", "nearByStart: ");
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword("加油站")
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(latLng)
                .radius(readius)
                .pageNum(page));
    }


    public interface PoiSearchListener {
        void onSearchStart();

        void onPoiResult(PoiResult poiResult);

        void onDetailResult(PoiDetailResult poiDetailResult);
    }

    public void setListener(PoiSearchListener listener) {
        this.listener = listener;
    }

}
