/*
 * Puts an order's pick-up and drop-off points on a Baidu map and can plan a route between them.
 * setAddresses parses both beans into upLatLng and downLatLng. addMarkers then turns each address
 * into a bitmap marker, adds a current-location marker, registers this object for clicks and
 * frames the view. Tapping an order marker opens an info window with that marker's address.
 * initRoutePlanner must run before planRoute; the route is drawn from the onRouteReady callback.
 */
package com.obvoto.careasy.personaltravel.order.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.model.RoutePlanModel;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.RoutePlanViewModel;
import com.obvoto.careasy.baselib.view.MapOverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as map-click, marker-click and route-result listener at once: it registers itself with the
 * map in addMarkers and with the planner in initRoutePlanner.
 */
public class OrderAddressMapManager implements BaiduMap.OnMapClickListener,
        BaiduMap.OnMarkerClickListener, RoutePlanModel.RouteCallback {
    private Context context;
    private BaiduMap map;
    private RoutePlanViewModel routePlanner;

    private OnlineApplyOrderAddressBean upAddress;
    private OnlineApplyOrderAddressBean downAddress;
    /**
     * Set by analyseAddresses; they stay null until both beans are present and parse, and
     * addMarkers, planRoute and AddressOverlay all read them.
     */
    private LatLng upLatLng, downLatLng;
    /**
     * Created in addMarkers and reused by AddressOverlay, so the overlay must be built after they
     * are assigned.
     */
    private BitmapDescriptor upIcon;
    private BitmapDescriptor downIcon;

    public OrderAddressMapManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    public void setAddresses(OnlineApplyOrderAddressBean upAddress, OnlineApplyOrderAddressBean downAddress) {
        this.upAddress = upAddress;
        this.downAddress = downAddress;
        analyseAddresses();
    }

    private void analyseAddresses() {
        // With either bean missing, nothing is parsed and any coordinates from an earlier call are
        // kept.
        if (null == upAddress || null == downAddress) {
            Log.e("OrderDetailRunningViewM", "analysisAddress: ", new RuntimeException("mUpAddressBean or mDownAddressBean is null"));
            return;
        }
        // Double.valueOf throws on a missing or non-numeric value and the catch only logs. If the
        // up point parses and the down point fails, upLatLng is new while downLatLng keeps its old
        // value.
        try {
            String lat1 = StringDisplayUtil.nullToEmpty(upAddress.getLat());
            String lon1 = StringDisplayUtil.nullToEmpty(upAddress.getLng());
            // Latitude goes first: lat "31.2" and lng "121.4" give LatLng(31.2, 121.4).
            upLatLng = new LatLng(Double.valueOf(lat1), Double.valueOf(lon1));

            String lat2 = StringDisplayUtil.nullToEmpty(downAddress.getLat());
            String lon2 = StringDisplayUtil.nullToEmpty(downAddress.getLng());
            downLatLng = new LatLng(Double.valueOf(lat2), Double.valueOf(lon2));

        } catch (Exception e) {
            Log.e("OrderDetailRunningViewM", "analysisAddress: ", e);
        }
    }


    /**
     * planRoute dereferences routePlanner, so this has to be called first.
     */
    public void initRoutePlanner() {
        routePlanner = new RoutePlanViewModel(context);
        routePlanner.setCallback(this);
    }

    public void addMarkers() {
        // The marker layout is inflated without a parent and rendered to a bitmap by viewToBitmap,
        // since the map icon needs an image rather than a live view.
        View upView = LayoutInflater.from(context).inflate(R.layout.car_easy_up_down_marker, null);
        TextView tv1 = upView.findViewById(R.id.tv_message);
        ImageView iv1 = upView.findViewById(R.id.iv_icon);
        if (upAddress != null) {
            tv1.setText(StringDisplayUtil.nullToEmpty(upAddress.getAddress()));
        }
        iv1.setImageResource(R.drawable.car_easy_map_location_on);
        Bitmap upBitmap = viewToBitmap(upView);

        View downView = LayoutInflater.from(context).inflate(R.layout.car_easy_up_down_marker, null);
        TextView tv2 = downView.findViewById(R.id.tv_message);
        ImageView iv2 = downView.findViewById(R.id.iv_icon);
        if (downAddress != null) {
            tv2.setText(StringDisplayUtil.nullToEmpty(downAddress.getAddress()));
        }
        iv2.setImageResource(R.drawable.car_easy_map_location_off);
        Bitmap downBitmap = viewToBitmap(downView);

        BitmapDescriptor locationIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_myloca);

        upIcon = BitmapDescriptorFactory.fromBitmap(upBitmap);
        downIcon = BitmapDescriptorFactory.fromBitmap(downBitmap);

        OverlayOptions upOption = new MarkerOptions()
                .position(upLatLng)
                .icon(upIcon);
        // addOverlay returns a generic overlay; the cast holds because the options are
        // MarkerOptions.
        Marker upMarker = (Marker) map.addOverlay(upOption);

        // 绑定信息
        Bundle extraInfo = new Bundle();
        // The bean is stored under "address" so onMarkerClick can read it back. The location
        // marker gets no extra info, so tapping it opens no window.
        extraInfo.putSerializable("address", upAddress);
        upMarker.setExtraInfo(extraInfo);

        upBitmap.recycle();

        OverlayOptions downOverlay = new MarkerOptions().position(downLatLng).icon(downIcon);
        Marker downMarker = (Marker) map.addOverlay(downOverlay);

        Bundle extraInfo1 = new Bundle();
        extraInfo1.putSerializable("address", downAddress);
        downMarker.setExtraInfo(extraInfo1);

        downBitmap.recycle();

        // Uses the LocationHelper coordinates as they are at call time; the marker does not follow
        // later updates.
        OverlayOptions myLocationOverlay = new MarkerOptions()
                .position(new LatLng(LocationHelper.latitude, LocationHelper.longitude))
                .icon(locationIcon);
        map.addOverlay(myLocationOverlay);

        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);

        // The overlay holds only invisible copies of the two order markers, so zoomToSpan is given
        // those two points and not the current-location marker.
        AddressOverlay overlay = new AddressOverlay(map);
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    /**
     * 将view转换成bitmap
     */
    private Bitmap viewToBitmap(View addViewContent) {
        // UNSPECIFIED specs let the view take its natural size. Layout must follow with that size
        // before the drawing cache is built, or the view has no bounds to draw.
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        return addViewContent.getDrawingCache();
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning true reports the POI tap as handled, and nothing else is done with it.
        return true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // 显示弹窗
        map.hideInfoWindow();

        Bundle extraInfo = marker.getExtraInfo();
        if (null != extraInfo) {
            Object value = extraInfo.getSerializable("address");
            // Only markers that carry an address bean open a window, so the current-location
            // marker is ignored.
            if (value instanceof OnlineApplyOrderAddressBean) {
                OnlineApplyOrderAddressBean bean = (OnlineApplyOrderAddressBean) value;
                View infoView = createInfoView(bean);
                InfoWindow infoWindow = new InfoWindow(infoView, marker.getPosition(), -47);
                map.showInfoWindow(infoWindow);
            }
        }
        // Returns true even for markers without an address, which consumes every marker click.
        return true;
    }

    private View createInfoView(OnlineApplyOrderAddressBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.car_easy_map_marker_info, null);
        TextView address = view.findViewById(R.id.tv);
        address.setText(bean.getAddress());
        return view;
    }

    /**
     * Uses the current city as place name, pick-up as origin and drop-off as destination. The
     * outcome comes back through onRouteReady or onRouteFailed.
     */
    public void planRoute(boolean hasOverLay) {
        routePlanner.setPlaceName(LocationHelper.city);
        routePlanner.setOrigin(upLatLng);
        routePlanner.setDestination(downLatLng);
        routePlanner.startRouteWithTraffic(hasOverLay);
    }

    private void showRouteOnMap() {
        routePlanner.drawRoute(map);
    }

    @Override
    public void onRouteReady(int distance, int duration) {
        showRouteOnMap();
    }

    @Override
    public void onRouteFailed() {
        Log.e("OrderDetailRunningViewM", "routePlanFail: ", new RuntimeException("路径规划失败"));
    }

    public void clear() {

    }

    private class AddressOverlay extends MapOverlayManager {

        public AddressOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> markList = new ArrayList<>();
            // visible(false) keeps these copies from drawing a second pair of markers over the
            // ones addMarkers already added.
            OverlayOptions upOption = new MarkerOptions().position(upLatLng).icon(upIcon).visible(false);
            OverlayOptions downOverlay = new MarkerOptions().position(downLatLng).icon(downIcon).visible(false);
            markList.add(upOption);
            markList.add(downOverlay);
            return markList;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            return false;
        }
    }
}
