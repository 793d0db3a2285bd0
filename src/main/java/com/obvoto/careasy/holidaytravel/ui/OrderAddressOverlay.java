/*
 * Puts start and end markers for an order on a Baidu map, plus a marker at the device's last known
 * position, and shows a tapped marker's address in an info window. setAddresses must run before
 * drawMarkers, because it parses the two beans' latitude and longitude strings into startPoint and
 * endPoint, which drawMarkers and AddressOverlayManager both read. drawMarkers renders each
 * address into a bitmap by inflating a layout and capturing its drawing cache. It stores each bean
 * in its marker's extras, registers this object as the map's click listener and zooms to fit both
 * points.
 */
package com.obvoto.careasy.holidaytravel.ui;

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
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.view.MapOverlayManager;

import java.util.ArrayList;
import java.util.List;

public class OrderAddressOverlay implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {
    private Context context;
    private OnlineApplyOrderAddressBean startAddress;
    private OnlineApplyOrderAddressBean endAddress;
    /**
     * Filled by parseAddresses; they stay null if a bean is missing or a coordinate fails to parse
     * before they are assigned.
     */
    private LatLng startPoint;
    private LatLng endPoint;
    /**
     * Created in drawMarkers and reused by AddressOverlayManager, so its markers share the same
     * images.
     */
    private BitmapDescriptor startIcon;
    private BitmapDescriptor endIcon;
    private BaiduMap map;


    public OrderAddressOverlay(Context context, BaiduMap map){
        this.context = context;
        this.map = map;
    }


    /**
     * Replaces both beans and reparses. If parsing fails partway, any point not yet reassigned
     * keeps its earlier value.
     */
    public void setAddresses(OnlineApplyOrderAddressBean startAddress, OnlineApplyOrderAddressBean endAddress){
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        parseAddresses();
    }

    /**
     * A coordinate that Double.valueOf rejects throws inside the try, is logged with its stack
     * trace, and stops parsing at that point.
     */
    private void parseAddresses(){
        if(startAddress != null && endAddress != null){
            try {
                String startLatStr = StringDisplayUtil.nullToEmpty(startAddress.getLat());
                String startLngStr = StringDisplayUtil.nullToEmpty(startAddress.getLng());
                startPoint = new LatLng(Double.valueOf(startLatStr), Double.valueOf(startLngStr));

                String endLatStr = StringDisplayUtil.nullToEmpty(endAddress.getLat());
                String endLngStr = StringDisplayUtil.nullToEmpty(endAddress.getLng());
                endPoint = new LatLng(Double.valueOf(endLatStr), Double.valueOf(endLngStr));

            } catch (Exception e) {
                Log.e("OrderDetailRunningViewM", "analysisAddress: ", e);
            }

        } else {
            // Both beans are required; with either one null, no point is changed and only a log
            // entry is written.
            Log.e("OrderDetailRunningViewM", "analysisAddress: ", new RuntimeException("mUpAddressBean or mDownAddressBean is null"));
        }
    }

    public void drawMarkers() {
        View v0 = LayoutInflater.from(context).inflate(R.layout.car_easy_up_down_marker, null);
        TextView tv0 = (TextView) v0.findViewById(R.id.tv_message);
        ImageView img0 = (ImageView) v0.findViewById(R.id.iv_icon);
        if(startAddress != null)
            tv0.setText(StringDisplayUtil.nullToEmpty(startAddress.getAddress()));
        img0.setImageResource(R.drawable.car_easy_map_location_on);
        // Each bitmap is recycled only after its descriptor is made and its marker is added.
        Bitmap bitmap0 = captureView(v0);

        View v1 = LayoutInflater.from(context).inflate(R.layout.car_easy_up_down_marker, null);
        TextView tv1 = (TextView) v1.findViewById(R.id.tv_message);
        ImageView img1 = (ImageView) v1.findViewById(R.id.iv_icon);
        if(endAddress != null)
            tv1.setText(StringDisplayUtil.nullToEmpty(endAddress.getAddress()));
        img1.setImageResource(R.drawable.car_easy_map_location_off);
        Bitmap bitmap1 = captureView(v1);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_myloca);
        startIcon = BitmapDescriptorFactory.fromBitmap(bitmap0);
        endIcon = BitmapDescriptorFactory.fromBitmap(bitmap1);
        //起始点信息的载入
        MarkerOptions optionA = new MarkerOptions().position(startPoint).icon(startIcon);
        Marker mMarkerA = (Marker) map.addOverlay(optionA);
        Bundle bundle0 = new Bundle();
        // The bean is stored under "address" for onMarkerClick to read back. The location marker
        // gets no extras, so tapping it opens no window.
        bundle0.putSerializable("address", startAddress);
        mMarkerA.setExtraInfo(bundle0);
        bitmap0.recycle();
        //目的地信息的载入
        MarkerOptions optionB = new MarkerOptions().position(endPoint).icon(endIcon);
        Marker mMarkerB = (Marker) map.addOverlay(optionB);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("address", endAddress);
        mMarkerB.setExtraInfo(bundle1);
        bitmap1.recycle();
        //定位信息的载入
        MarkerOptions option2 = new MarkerOptions().position(new LatLng(LocationHelper.latitude, LocationHelper.longitude)).icon(bitmap);
        map.addOverlay(option2);
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);

        // The manager adds markers built from the same points and icons, then fits the camera to
        // them.
        AddressOverlayManager addressOverlayManager = new AddressOverlayManager(map);
        addressOverlayManager.addToMap();
        addressOverlayManager.zoomToSpan();
    }

    /**
     * View获取bitmap
     */
    private Bitmap captureView(View v) {
        // UNSPECIFIED specs let the view take its natural size. A layout pass is needed before the
        // drawing cache holds any content.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }



    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning true reports POI taps as handled.
        return true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {//弹出泡泡
        // Closing any open window first keeps at most one window visible. -47 is passed as the
        // window's vertical offset from the marker.
        map.hideInfoWindow();
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null ) {
            OnlineApplyOrderAddressBean addressBeenModel = (OnlineApplyOrderAddressBean) bundle.getSerializable("address");
            if (addressBeenModel != null) {
                InfoWindow mInfoWindow = new InfoWindow(createInfoView(addressBeenModel), marker.getPosition(), -47);
                map.showInfoWindow(mInfoWindow);
            }
        }
        // Returns true even when no window was shown, so every marker click counts as handled.
        return true;
    }

    private View createInfoView(OnlineApplyOrderAddressBean address) {
        View view = LayoutInflater.from(context).inflate(R.layout.car_easy_map_marker_info, null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(address.getAddress());
        return view;
    }


    /**
     * Gives MapOverlayManager the start and end marker options so zoomToSpan can frame both
     * points. Both of its click handlers return false.
     */
    private class AddressOverlayManager extends MapOverlayManager {

        public AddressOverlayManager(BaiduMap baiduMap) {
            super(baiduMap);
        }


        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> overlayOptionsList = new ArrayList<>();
            MarkerOptions optionA = new MarkerOptions().position(startPoint).icon(startIcon);
            MarkerOptions optionB = new MarkerOptions().position(endPoint).icon(endIcon);
            overlayOptionsList.add(optionA);
            overlayOptionsList.add(optionB);
            return overlayOptionsList;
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
