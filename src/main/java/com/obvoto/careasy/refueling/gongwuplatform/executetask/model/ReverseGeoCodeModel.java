/*
 * Turns a coordinate into a short and a detailed address using the SDK's reverse geocoder. It
 * prefers a nearby POI whose name contains the keyword from a string resource. Call setCallback,
 * then requestReverseGeoCode. The answer arrives later in onGetReverseGeoCodeResult, which calls
 * onAddressResolved or onResolveFailed on the current callback. destroy releases the geocoder
 * created in the constructor.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.model;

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
import com.obvoto.careasy.R;

import java.util.List;

public class ReverseGeoCodeModel implements OnGetGeoCoderResultListener {
    private GeoCoder geoCoder;
    private ReverseGeoCodeCallback callback;
    private String keyword; //地点关键字，用于在逆地理编码返回的POI中查找名称包含它的地点

    public interface ReverseGeoCodeCallback {
        void onAddressResolved(double lat, double lng, String simpleAddress, String detailAddress);
        void onResolveFailed();
    }

    public ReverseGeoCodeModel(Context context) {
        // The keyword is read once, when the object is built.
        keyword = context.getString(R.string.car_easy_refueling);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if(geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //暂时不需要处理正向地址解析的结果
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result, an error code, or a result with no location each report failure before
        // any address is read.
        if(reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR){
            if(callback != null) callback.onResolveFailed();
            return;
        }
        if (reverseGeoCodeResult.getLocation() == null) {
            if(callback != null) callback.onResolveFailed();
            return;
        }
        String address,simpleAddress;
        double latitude = reverseGeoCodeResult.getLocation().latitude;
        double longtitude = reverseGeoCodeResult.getLocation().longitude;
        address = null;
        simpleAddress = null;
        List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();

        // An empty or missing POI list also reports failure, even when the result carries a
        // formatted address. So getAddress is only reached as a fallback when POIs exist.
        if(poiInfoList != null && poiInfoList.size() > 0) {
            //如果POI列表中找到了名称中包含关键字 的，那么就取这个POI的名称作为简化的地址，并用这个POI的地理位置作为经纬度
            for(PoiInfo poiInfo : poiInfoList) {
                // The first matching POI wins. Its location replaces the geocoded coordinate only
                // when it is non-null. For example, with POIs [A, B] where only B's name contains
                // the keyword, B's name, address and location are used.
                if(poiInfo.name != null && poiInfo.name.contains(keyword)) {
                    LatLng latLng = poiInfo.location;
                    if(latLng != null) {
                        latitude = latLng.latitude;
                        longtitude = latLng.longitude;
                    }
                    simpleAddress = poiInfo.name;
                    address = poiInfo.address;
                    break;
                }
            }
            // When no name matched, the first POI fills the gaps. With [A, B] and no match, A's
            // name and address are used with the original geocoded coordinates.
            if(TextUtils.isEmpty(simpleAddress)){
                simpleAddress = poiInfoList.get(0).name;
            }
            if(TextUtils.isEmpty(address)){
                address = poiInfoList.get(0).address;
            }
        } else {
            if(callback != null) callback.onResolveFailed();
            return;
        }
        // Covers a first POI whose name or address is empty.
        if(TextUtils.isEmpty(simpleAddress)) {
            //如果经过上述的代码，简化的地址依然是null，直接拿地址名称当简化的地址
            simpleAddress = reverseGeoCodeResult.getAddress();
        }
        if(TextUtils.isEmpty(address)){
            address = reverseGeoCodeResult.getAddress();
        }
        if(callback != null) callback.onAddressResolved(latitude, longtitude, simpleAddress, address);
    }

    public void setCallback(ReverseGeoCodeCallback callback) {
        this.callback = callback;
    }

    public void requestReverseGeoCode(LatLng location) {
        // Only the callback set at the time the answer arrives gets it.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    public void destroy() {
        geoCoder.destroy();
    }
}
