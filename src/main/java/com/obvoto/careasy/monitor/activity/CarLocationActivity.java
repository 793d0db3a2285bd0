/*
 * Shows one car's live position on a Baidu map while also tracking the phone's own location.
 * onCreate reads the area, sign and car number from the launching intent, binds
 * GetSingleCarMessageService, and starts the location client; when the service connects it is told
 * to start tracking, and the points it receives go to a listener set here. The listener queues a
 * task on BackgroundExecutor that skips repeated points and calls updateCarPosition. That method
 * either jumps the car marker to the point or walks it along the point's gpslist track, sleeping
 * half a second per step. Map changes from that thread are posted through mainHandler, and
 * onDestroy nulls mapView and clears the handler so queued steps stop.
 */
package com.obvoto.careasy.monitor.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.PointBean;
import com.obvoto.careasy.baselib.library.executor.BackgroundExecutor;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.BearingUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.monitor.R;
import com.obvoto.careasy.monitor.service.GetSingleCarMessageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆位置
 */
public class CarLocationActivity extends BaseActivity implements ServiceConnection,
        BaiduMap.OnMapClickListener,
        BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMarkerClickListener {

    /**
     * Read from the user_info_car preferences just before binding, and passed to startTracking
     * once the service connects.
     */
    private String belongSource;
    private String areaId;
    /**
     * Rebuilt at zoom 15 when the map loads and again when the car marker is first created.
     */
    private MapStatus mapStatus;
    /**
     * Written on the background update thread from the newest point that has non-empty
     * coordinates, and used for the one-time centring on the car.
     */
    private LatLng currentLatLng = null;
    private String sign;
    private BaiduMap baiduMap;

    /**
     * Stays true until the first location callback has saved the city and coordinates.
     */
    private boolean cityPending = true;
    /**
     * Counts fixes whose coordinates are not "0.0"; only the first such fix can centre the map.
     */
    private int validLocationCount = 0;
    private LocationClient locationClient;
    /**
     * Called by the location client for the immediate request and then for each periodic fix set
     * up in startLocation.
     */
    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            // String.valueOf(0.0) yields "0.0", which is the value the check below treats as no
            // fix.
            myLatitude = String.valueOf(latitude);//定位纬度
            myLongitude = String.valueOf(longitude);//定位经度
            if (cityPending) {
                Map<String,String> map = new HashMap<>();
                map.put("city",bdLocation.getCity());
                map.put("mylanStr",myLatitude);
                map.put("mylonStr",myLongitude);
                // Writes to the same user_info_car preferences that bindCarMessageService reads
                // belongSource from.
                CommonUtils.savePreferences(CarLocationActivity.this,map,"user_info_car");
                cityPending = false;
            }
            if (!myLatitude.equals("0.0") && !myLongitude.equals("0.0")) {
                validLocationCount++;
                LatLng ll = new LatLng(latitude, longitude);
                myLatLng = ll;

                // Both conditions must hold, so the map follows the phone at most once, on the
                // first valid fix.
                if (validLocationCount == 1 && needCenterOnFix) {
                    Map<String,String> map = new HashMap<>();
                    map.put("mylanStr",myLatitude);
                    map.put("mylonStr",myLongitude);
                    CommonUtils.savePreferences(CarLocationActivity.this,map,"user_info_car");
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(myLatLng));
                    needCenterOnFix = false;
                }
            }
        }
    };



    /**
     * Holds the result of bindService, so unbindService is only called after a bind that
     * succeeded.
     */
    private boolean serviceBound;
    /**
     * Created once and reused as the extra info for whichever car marker is created, tagging it
     * with identifying=CAR.
     */
    private Bundle markerExtraInfo;
    private boolean needCenterOnFix = true;
    /**
     * One-shot flag: the first car point with coordinates centres the map, and later points do
     * not.
     */
    private boolean needCenterOnPoint = true;
    private Marker carMarker;
    private String myLatitude;//定位纬度
    private String myLongitude;//定位经度
    private LatLng myLatLng = null;// 当前经纬度
    /**
     * Non-null together with carMarker once the marker exists; updateCarPosition checks both
     * before reusing the marker instead of adding a new one.
     */
    private OverlayOptions carMarkerOptions = null;
    private String carNo;
    private InfoWindow infoWindow;
    /**
     * One-shot flag so only the first marker creation zooms the map to the car at level 15.
     */
    private boolean needZoomToCar = true;
    private MapView mapView;

    /**
     * lastDrawnPoint is the point the info windows display and the point new data is compared
     * with; both fields are written on the background update thread.
     */
    private PointBean latestPoint;
    private PointBean lastDrawnPoint;
    /**
     * Bound to the main looper; background code posts marker and info-window changes through it,
     * and onDestroy drops whatever is still queued.
     */
    private Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_car_easy_car_location_activity);
        // Extras are read first because loadCarInfo and bindCarMessageService use carNo, areaId
        // and sign.
        readIntentExtras();
        findMapView();
        // findMapView must run before initMap, which calls into mapView.
        initMap(savedInstanceState);
        loadCarInfo();
        bindCarMessageService();
        startLocation();
    }

    private void initMap(Bundle savedInstanceState) {
        // The MapView lifecycle call has to come before getMap and the listener registration that
        // follows.
        mapView.onCreate(this, savedInstanceState);
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapLoadedCallback(this);
        mainHandler = new Handler(Looper.getMainLooper());
        MapUtils.moveMapToSavedLocation(baiduMap, this);
    }

    /**
     * Packs the three extras under the keys readIntentExtras reads back; the keys must stay in
     * step with that method.
     */
    public static void start6(Context context, String areaId, String sign, String carNumber) {
        Intent intent = new Intent(context, CarLocationActivity.class);
        intent.putExtra("areaId", areaId);
        intent.putExtra("sign", sign);
        intent.putExtra("carNo", carNumber);
        context.startActivity(intent);
    }


    private void bindCarMessageService() {
        // Read before bindService so the value is in place when onServiceConnected passes it to
        // startTracking.
        belongSource = CommonUtils.getPreferences(this, "user_info_car").getString("belongSource", "");
        Intent intent = new Intent(this, GetSingleCarMessageService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        serviceBound = bindService(intent, this, Context.BIND_AUTO_CREATE);
    }


    private void readIntentExtras() {
        areaId = getIntent().getStringExtra("areaId");
        sign = getIntent().getStringExtra("sign");
        carNo = getIntent().getStringExtra("carNo");
    }

    private void loadCarInfo() {
            new ActionBarTitleHelper().bindTitleBar(this,carNo);
    }

    private void findMapView() {
        mapView = (MapView) findViewById(R.id.bmapView);
    }

    private void startLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setOpenGps(true);
        // bd09ll matches the Baidu map's coordinate system, so a fix can become a map LatLng
        // without conversion.
        option.setCoorType("bd09ll");
        option.setPriority(1);
        option.setProdName("CarEasyRentApp");
        //可选，设置定位请求的间隔
        option.setScanSpan(8000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        //注册监听
        locationClient.registerLocationListener(locationListener);
        // start begins periodic fixes at the 8000 ms scan span, and requestLocation asks for one
        // right away.
        locationClient.start();
        locationClient.requestLocation();
    }


    @Override
    public void onMapLoaded() {
        // Only the zoom is set, with no target, so the map keeps its current centre and zooms to
        // level 15.
        mapStatus = new MapStatus.Builder().zoom(15).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in order: the service first, then overlays and the map, with mapView set
        // to null so posted steps see it and return, and then location and pending handler work.
        unbindCarService();
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        baiduMap.clear();
        mapView.onDestroy();
        mapView = null;
        releaseLocation();
        // Passing null removes every queued runnable and message, including marker steps posted by
        // animateAlongTrack.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void unbindCarService() {
        if (serviceBound) {
            unbindService(this);
            serviceBound = false;
        }
        //关闭服务
        Intent intent = new Intent(this, GetSingleCarMessageService.class);
        // Runs even when no bind took place, so the service is also stopped if it was started some
        // other way.
        stopService(intent);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng ll = marker.getPosition();
        // The window always shows lastDrawnPoint at the clicked marker's position; -47 is the
        // vertical pixel offset InfoWindow applies to the view.
        infoWindow = new InfoWindow(createInfoView(lastDrawnPoint), ll, -47);
        baiduMap.showInfoWindow(infoWindow);
        // Returning true consumes the click.
        return true;
    }

    private View createInfoView(final PointBean point) {
        View view = null;
        // Coordinates that are empty or the literal string "null" count as missing; a toast is
        // shown and the method returns null.
        if (TextUtils.isEmpty(point.getLongitude()) || "null".equals(point.getLongitude())
                || TextUtils.isEmpty(point.getLatitude()) || "null".equals(point.getLatitude())) {
                showToast(getString(R.string.nolocation));
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.car_easy_car_location_view, null);
            LinearLayout layout = (LinearLayout)view.findViewById(R.id.ll_car_msg);
            layout.setBackgroundResource(R.drawable.bubble_green_big_one);
            // The fields are filled from the point, and nullToEmpty keeps null values from
            // reaching setText.
            TextView plateTxt = (TextView)view.findViewById(R.id.tv_car_no);
            plateTxt.setText(StringDisplayUtil.nullToEmpty(point.getCarno()));
            TextView timeTxt = (TextView)view.findViewById(R.id.tv_time);
            timeTxt.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatTime(point.getTime())));
            TextView addressTxt = (TextView)view.findViewById(R.id.tv_address);
            addressTxt.setText(StringDisplayUtil.nullToEmpty(point.getLocation()));
            TextView speedTxt = (TextView)view.findViewById(R.id.tv_speed);
            speedTxt.setText(StringDisplayUtil.nullToEmpty(point.getSpeed()) + "km/h");
            TextView trajectory = (TextView)view.findViewById(R.id.tv_trajectory);
            trajectory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return view;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only for the local binder that GetSingleCarMessageService returns to a
        // client in the same process.
        GetSingleCarMessageService.LocalBinder binder = (GetSingleCarMessageService.LocalBinder) service;
        if (binder != null) {
            // Hands the intent values and belongSource to the service so it can start polling this
            // one car.
            binder.startTracking(areaId, belongSource, sign, carNo);
        }

        if (binder != null) {
            binder.getService().setListener(new GetSingleCarMessageService.PointListener() {
                @Override
                public void onPointReceived(PointBean point) {
                    if (BackgroundExecutor.executor == null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BackgroundExecutor.getInstance().execute();
                            }
                        }).start();
                    } else {
                        // Update tasks run on the shared executor, so createUpdateTask and
                        // updateCarPosition, including the sleeps in animateAlongTrack, happen off
                        // the main thread.
                        BackgroundExecutor.executor.execute(createUpdateTask(point));
                    }
                }
            });
        }
    }

    /**
     * Builds the task for one point. It updates currentLatLng, centres the map on the first point,
     * and redraws only when the point is new. A point counts as new when its time differs from
     * lastDrawnPoint's and its latitude or longitude string differs too. For example, with
     * lastDrawnPoint at time T, lat "30.1", lng "120.2", a point at time T is ignored, and a later
     * point at the same position is also ignored.
     */
    private Runnable createUpdateTask(final PointBean point) {
        return new Runnable() {
            @Override
            public void run() {
                if (point != null) {
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(point.getLatitude()))
                            && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(point.getLongitude()))) {
                        currentLatLng = new LatLng(Double.valueOf(point.getLatitude()), Double.valueOf(point.getLongitude()));
                    }

                    // The flag is cleared even when this first point lacks coordinates, so
                    // centring is tried only once.
                    if (needCenterOnPoint) {
                        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(point.getLatitude()))
                                && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(point.getLongitude()))) {
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                        }
                        needCenterOnPoint = false;
                    }
                    latestPoint = point;

                    if (lastDrawnPoint != null) {
                        if (latestPoint.getTime() != null && latestPoint.getTime().equals(lastDrawnPoint.getTime())) {
                            //the same point. do nothing
                        } else if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(latestPoint.getLatitude()))
                                && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(lastDrawnPoint.getLongitude()))) {
                            if (!latestPoint.getLatitude().equals(lastDrawnPoint.getLatitude()) ||
                                    !latestPoint.getLongitude().equals(lastDrawnPoint.getLongitude())) {
                                updateCarPosition(latestPoint);
                            }
                        }
                    } else {
                        // With nothing drawn yet, the first point is drawn without comparison.
                        updateCarPosition(latestPoint);
                    }
                }
            }
        };
    }

    /**
     * Draws one point. If its gpslist holds a track, the marker is rotated or created and then
     * animated along the track. If not, the marker is moved or created at the point, and its info
     * window is reopened on the main thread.
     */
    private void updateCarPosition(final PointBean point) {
        List<LatLng> allPoint = new ArrayList<LatLng>();

        String gson = point.getGpslist();
        JsonParser parser = new JsonParser();
        Gson gsonTemp = new Gson();
        JsonArray jsonObject = null;
        // An empty gpslist or "[]" leaves the array null, which sends control to the no-track
        // branch.
        if (!TextUtils.isEmpty(gson) && !"[]".equals(gson)) {
            jsonObject = parser.parse(gson).getAsJsonArray();
        }
        if (jsonObject != null && (jsonObject != null ? jsonObject.size() : 0) != 0) {
            for (int i = 0; i < jsonObject.size(); i++) {

                JsonArray element = parser.parse((jsonObject).get(i).toString()).getAsJsonArray();
                // Each track entry is a two-element array in [longitude, latitude] order, so index
                // 1 is the latitude.
                double lat = Double.parseDouble(element.get(1).toString());//获取纬度
                double lng = Double.parseDouble(element.get(0).toString());//获取经度
                LatLng latLng = new LatLng(lat, lng);
                allPoint.add(latLng);
            }
            if (allPoint.size() > 0) {
                LatLng startPoint = allPoint.get(0);
                LatLng endPoint = allPoint.get(allPoint.size() - 1);
                // A track that starts and ends at the same place is dropped before anything is
                // drawn, and lastDrawnPoint keeps its older value.
                if (startPoint.latitude == endPoint.latitude && startPoint.longitude == endPoint.longitude) {
                    return;
                }
            }
            // The polyline is added with zero width and colour 0; its points drive both the
            // initial bearing and the step-by-step animation.
            OverlayOptions ooPolyline = new PolylineOptions().points(allPoint).width(0).color(0);
            Polyline polyline = (Polyline) (baiduMap.addOverlay(ooPolyline));
            if (carMarker != null && carMarkerOptions != null) {
                // An existing marker is only turned to the first segment's bearing here;
                // animateAlongTrack moves it.
                carMarker.setRotate((float) BearingUtils.getSegmentBearing(0, polyline));
            } else {
                carMarkerOptions = new MarkerOptions()
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_car_icon))
                        .position(allPoint.get(0))
                        .rotate((float) BearingUtils.getSegmentBearing(0, polyline));
                carMarker = (Marker) (baiduMap.addOverlay(carMarkerOptions));
                // A z-index of -1 puts the car marker below overlays with a higher z-index.
                this.carMarker.setZIndex(-1);
                if (needZoomToCar) {
                    // The zoom target is the point's own latitude and longitude, not the start of
                    // the track.
                    mapStatus = new MapStatus.Builder().target(new LatLng(Double.valueOf(point.getLatitude()), Double.valueOf(point.getLongitude())))
                            .zoom(15)
                            .build();
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                    needZoomToCar = false;
                }
                if (markerExtraInfo == null) {
                    markerExtraInfo = new Bundle();
                    markerExtraInfo.putString("identifying", "CAR");
                }
                carMarker.setExtraInfo(markerExtraInfo);
            }
            // Set before the animation so the info windows it opens show this point.
            lastDrawnPoint = point;
            // The check is repeated here because the steps above run on the background thread
            // while the activity may be finishing.
            if (isDestroyed()) {
                //activity already destroyed
                return;
            }
            // Blocks the background thread for roughly half a second per latitude step of the
            // track.
            animateAlongTrack(polyline, carMarker);
        } else {
            // No usable track: the marker is placed at the point's own coordinates.
            lastDrawnPoint = point;
            if (!TextUtils.isEmpty(point.getLatitude()) && !TextUtils.isEmpty(point.getLongitude())) {
                if (carMarker != null && carMarkerOptions != null) {
                    carMarker.setPosition(new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude())));
                } else {
                    carMarkerOptions = new MarkerOptions()
                            .flat(true)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.map_car_icon))
                            .position(new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude())));
                    carMarker = (Marker) (baiduMap.addOverlay(carMarkerOptions));
                    this.carMarker.setZIndex(-1);
                    if (needZoomToCar) {
                        mapStatus = new MapStatus.Builder().target(new LatLng(Double.valueOf(point.getLatitude()), Double.valueOf(point.getLongitude())))
                                .zoom(15)
                                .build();
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                        needZoomToCar = false;
                    }
                    if (markerExtraInfo == null) {
                        markerExtraInfo = new Bundle();
                        markerExtraInfo.putString("identifying", "CAR");
                    }
                    carMarker.setExtraInfo(markerExtraInfo);
                }

                // In both branches a new window for this point is built and shown from
                // mainHandler, so the layout inflation and the showInfoWindow call happen on the
                // main thread.
                if (infoWindow != null) {
                    infoWindow = null;
                    System.gc();

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            infoWindow = new InfoWindow(createInfoView(point),
                                    new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude())),
                                    -47);
                            baiduMap.showInfoWindow(infoWindow);
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            infoWindow = new InfoWindow(createInfoView(point),
                                    new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude())),
                                    -47);
                            baiduMap.showInfoWindow(infoWindow);
                        }
                    });
                }
            }
        }


    }


    /**
     * Call thread sleep method on each point
     * Also rotate marker along the turn
     */
    public void animateAlongTrack(Polyline polyline, final Marker marker) {
        // Walks the polyline one segment at a time. For each segment it posts a jump to the
        // segment's start with a new rotation and info window, then posts intermediate positions
        // in small latitude steps, sleeping 500 ms after each one.
        for (int i = 0; i < polyline.getPoints().size() - 1; i++) {

            if (isDestroyed()) {
                //activity already destroyed!
                //don't proceed with script anymore
                return;
            }

            final LatLng startPoint = polyline.getPoints().get(i);
            final LatLng endPoint = polyline.getPoints().get(i + 1);
// Iterate over points and rotate the marker; every map change is posted to the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // mapView is set to null in onDestroy, so steps still queued after teardown do
                    // nothing.
                    if (mapView == null) {
                        return;
                    }

                    marker.setPosition(startPoint);
                    marker.setRotate((float) computeRotation(startPoint, endPoint));
                    // Both branches rebuild the window for lastDrawnPoint at the segment start, so
                    // it follows the marker.
                    if (infoWindow != null) {
                        infoWindow = null;
                        infoWindow = new InfoWindow(createInfoView(lastDrawnPoint), startPoint, -47);
                        baiduMap.showInfoWindow(infoWindow);
                    } else {
                        infoWindow = new InfoWindow(createInfoView(lastDrawnPoint), startPoint, -47);
                        baiduMap.showInfoWindow(infoWindow);
                    }
                }
            });

// Step from startPoint towards endPoint along the line in fixed latitude increments
            double slope = computeSlope(startPoint, endPoint);
            // True when the segment heads south, that is, when the start latitude is above the end
            // latitude; the loop below then decreases v.
            boolean isIncrementing = startPoint.latitude > endPoint.latitude;
            double y_intercept = computeIntercept(slope, startPoint);
            // The step is subtracted each iteration, so it is positive when heading south and
            // negative when heading north.
            double translateIncrement = isIncrementing ? computeStep(slope) : -1 * computeStep(slope);
            // computeStep returns 0 only for slope 0, where the latitude loop could never advance.
            if (translateIncrement == 0) {
                // A due east-west segment has no latitude step: the marker goes straight to its end.
                mainHandler.post(() -> marker.setPosition(endPoint));
                continue;
            }

//transform y of startPoint to y of endPoint
            for (double v = startPoint.latitude; (v > endPoint.latitude) == isIncrementing; v -= (translateIncrement)) {

                if (isDestroyed()) {
                    //activity already destroyed!
                    //don't proceed with script anymore
                    return;
                }

                // A vertical segment keeps the start longitude; otherwise longitude comes from
                // solving latitude = slope × longitude + intercept for the current latitude.
                final LatLng newPos = slope == Double.MAX_VALUE ?
                        new LatLng(v, startPoint.longitude) :
                        new LatLng(v, (v - y_intercept) / slope);
                mainHandler.post(() -> marker.setPosition(newPos));
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the latitude part of a fixed 0.0001-degree step along the line,
     * |0.0001·slope/√(slope²+1)|. For slope 1 this is about 0.0000707, and for slope 0 it is 0.
     */
    private double computeStep(double slope) {
        double interval = 0.0001;//constant
        if (slope == Double.MAX_VALUE) //vertical line
            return interval;

        return Math.abs((interval * slope) / Math.sqrt(slope * slope + 1));
    }

    private double computeIntercept(double slope, LatLng startPoint) {
        // The intercept of the line latitude = slope × longitude + intercept through startPoint.
        return startPoint.latitude - (slope * startPoint.longitude);
    }

    /**
     * Slope is change in latitude over change in longitude; Double.MAX_VALUE stands for equal
     * longitudes, and the callers compare against it.
     */
    private double computeSlope(LatLng startPoint, LatLng endPoint) {
        if (endPoint.longitude == startPoint.longitude)
            return Double.MAX_VALUE; //slope infinity
        return (endPoint.latitude - startPoint.latitude) / (endPoint.longitude - startPoint.longitude);
    }

    /**
     * Method called frequently to rotate the marker
     *
     * @param start Point where marker was initially
     * @param end   Target point for marker animation
     * @return rotation angle to update marker
     */
    private double computeRotation(LatLng start, LatLng end) {

        // For a non-vertical segment the angle is atan(slope) in degrees, plus 180 when the
        // latitude change times the slope is negative (a westward move), minus 90. The vertical
        // branch returns 0 or 180 directly.
        double slope = computeSlope(start, end);
        if (slope == Double.MAX_VALUE) {
            //vertical
            return end.latitude > start.latitude ? 0 : 180;
        }

        // For example, heading north-east with slope 1: atan gives 45, the multiplier is 0, and
        // the result is -45. Heading south-west with slope 1: 45 + 0 - 90 = -45 as well, since the
        // product is positive.
        float multiplier = (end.latitude - start.latitude) * slope < 0.0 ? 180.0f : 0f;
        double result = ((Math.atan(slope) / Math.PI) * 180.0f);
        result += multiplier;
        return result - 90;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI clicks unconsumed.
        return false;
    }


    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive the activity's resume, pause and save-state calls to manage its
        // own lifecycle.
        mapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets the map store its state in the same bundle that initMap passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    private void releaseLocation() {
        // Runs only while the client is started; the listener is unregistered and both references
        // are cleared, so a second call does nothing.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
            locationClient.stop();
            locationClient = null;
        }
    }
}
