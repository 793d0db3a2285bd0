/*
 * Turns a coordinate into a display name and address with Baidu reverse geocoding. The caller sets
 * a listener and calls requestAddress, and the answer arrives later in onGetReverseGeoCodeResult.
 * That method prefers the first POI whose name contains a keyword read from resources, then falls
 * back to the first POI and then to the result's formatted address. release destroys the GeoCoder
 * that every request shares, so it belongs at the end of use.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.model;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obvoto.careasy.baselib.R;

import java.util.List;

/**
 * 反编码地址
 */
public class ReverseGeoCodeModel implements OnGetGeoCoderResultListener {

    private GeoCoder geoCoder;
    private ReverseGeoCodeListener listener;
    private String keyword;

    public ReverseGeoCodeModel(Context context) {
        // The keyword is read once from a string resource and matched as a substring of POI names.
        keyword = context.getString(R.string.car_easy_refueling);
        geoCoder = GeoCoder.newInstance();
        // Registering this object routes both forward and reverse geocoding results to the
        // callbacks below.
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult != null) {
            if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            }
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error other than NO_ERROR is reported as a failure. With no
        // listener set, the outcome is silently dropped.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            if (listener != null) {
                listener.onAddressFailed();
            }
            return;
        }
        // Without a location there are no coordinates to report, so this also counts as a failure.
        if (reverseGeoCodeResult.getLocation() == null) {
            if (listener != null) {
                listener.onAddressFailed();
            }
            return;
        }
        // Begin with the result's own coordinates; only a keyword-matching POI that has a location
        // replaces them.
        double latitude = reverseGeoCodeResult.getLocation().latitude;
        double longitude = reverseGeoCodeResult.getLocation().longitude;
        List<PoiInfo> infos = reverseGeoCodeResult.getPoiList();
        if (infos != null && infos.size() > 0) {
            String name = null;
            String address = null;
            // The first POI whose name contains the keyword wins. For POIs [A, B] where only B's
            // name contains it, B's name, address and location are used.
            for (PoiInfo info : infos) {
                if (info.name != null && info.name.contains(keyword)) {
                    name = info.name;
                    address = info.address;
                    if (info.location != null) {
                        latitude = info.location.latitude;
                        longitude = info.location.longitude;
                    }
                    break;
                }
            }
            // Each fallback is filled on its own, so a matched name with an empty address takes
            // the address of the first POI, which may be a different place.
            if (TextUtils.isEmpty(name)) {
                name = infos.get(0).name;
            }
            if (TextUtils.isEmpty(address)) {
                address = infos.get(0).address;
            }
            // If the POI fields are still empty, the whole-result address string serves as both
            // name and address.
            if (TextUtils.isEmpty(name)) {
                name = reverseGeoCodeResult.getAddress();
            }
            if (TextUtils.isEmpty(address)) {
                address = reverseGeoCodeResult.getAddress();
            }
            if (listener != null) {
                listener.onLocationResolved(latitude, longitude, name, address);
            }
        } else {
            if (listener != null) {
                listener.onAddressFailed();
            }
        }

    }


    public interface ReverseGeoCodeListener {
        void onLocationResolved(double latitude, double longitude, String name, String address);

        void onAddressFailed();
    }

    public void setListener(ReverseGeoCodeListener listener) {
        this.listener = listener;
    }

    /**
     * The call returns at once; the outcome comes only through onGetReverseGeoCodeResult.
     */
    public void requestAddress(LatLng latLng) {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    public void release() {
        geoCoder.destroy();
    }

}
