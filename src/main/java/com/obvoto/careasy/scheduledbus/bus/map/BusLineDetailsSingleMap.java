/*
 * Drives a Baidu map for one scheduled bus: it draws the line's recorded track and station
 * markers, follows the user's own location, and moves a car marker as live positions arrive from a
 * bound shift service. Position callbacks run an update task on BackgroundExecutor, which refills
 * the shared station list on the main thread and then jumps or animates the single car marker
 * along the reported GPS points. Bus updates, station changes and the first car-window request all
 * post one shared route-plan runnable to the main thread, which stores distance, duration and a
 * station-count gap that getSummaryMap exposes. Marker clicks open info windows chosen by an
 * "identifying" string in each marker's extra bundle. Callers pass an activity context, call
 * initMap before anything touches the map, set the seats and summary views, and call release at
 * the end.
 */
package com.obvoto.careasy.scheduledbus.bus.map;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ThirdPartyNavigator;
import com.obvoto.careasy.baselib.library.executor.BackgroundExecutor;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.BearingUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;
import com.obvoto.careasy.baselib.view.ProgressWheel;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLinePanoramaActivity;
import com.obvoto.careasy.scheduledbus.bus.adapter.ScheduleStationAdapter;
import com.obvoto.careasy.scheduledbus.bus.bean.BusPositionBean;
import com.obvoto.careasy.scheduledbus.bus.bean.ScheduleEntityBean;
import com.obvoto.careasy.scheduledbus.bus.bean.TrackBean;
import com.obvoto.careasy.scheduledbus.service.ScheduleBusShiftService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 定班车单个车辆最后那个地图
 */
public class BusLineDetailsSingleMap implements ServiceConnection, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {

    /**
     * Taken from mapView in initMap; every overlay, info-window and camera call below needs
     * initMap to have run first.
     */
    private BaiduMap baiduMap;
    private MapView mapView;
    /**
     * Result of bindService, kept so release unbinds only when the bind call returned true.
     */
    public boolean bound = false;
    /**
     * Set by updateData and drawn as a single polyline by drawTrack.
     */
    private List<TrackBean> trackPoints;
    /**
     * The list object from the constructor, later replaced by updateData; position updates clear
     * and refill this same instance on the main thread rather than swapping it, then notify
     * stationAdapter.
     */
    private List<ScheduleEntityBean> stations;
    private BaseActivity activity;
    private LocationHelper locationHelper;
    private String currentAddress;
    /**
     * currentLatLng is the user's latest fix, used for the ME marker and as the navigation origin;
     * favoriteLatLng is recomputed on every route-plan run and is null when no station is marked
     * favorite or it lacks coordinates.
     */
    private LatLng currentLatLng, favoriteLatLng;
    private String shiftIndex, busLineId;
    private ScheduleBusShiftService.LocalBinder shiftBinder;
    private Marker meMarker;
    /**
     * carInfoWindow is non-null only while the car window is the last one opened from a marker; ME
     * and station clicks set it to null, and the drawing code uses a non-null value as the signal
     * to rebuild and re-show it at the new position.
     */
    private InfoWindow stationInfoWindow, carInfoWindow;
    private ScheduleStationAdapter stationAdapter;
    /**
     * previousBusPosition is the last position handed to the drawing path; buildUpdateTask
     * compares its time and coordinates with each new one to decide whether to redraw.
     */
    private BusPositionBean previousBusPosition;
    private BusPositionBean currentBusPosition;
    /**
     * Cleared and refilled from the bus's GPS list on each drawBusPosition call.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    private Marker carMarker;
    /**
     * Set back to true if a later fix finds no ME marker, so the next fix recreates it.
     */
    private boolean isFirstLocation = true;
    private TextView summaryView;
    private RoutePlanSearch routePlanSearch;
    /**
     * "--" means no driving-route result yet; buildCarInfoView shows the progress wheel only while
     * both distanceKm and durationText hold it.
     */
    private String distanceKm = "--";
    private String stationDistance;
    private String displayText;
    /**
     * One-shot flag for the first bus update with coordinates; carCentered is a separate one-shot
     * flag checked inside drawBusPosition.
     */
    private boolean isFirstCenter = true;
    /**
     * Bound to the main looper so work from the executor thread can touch views, the station
     * adapter and info windows.
     */
    private Handler mainHandler;
    private TextView seatsView;
    private boolean carCentered = true;
    /**
     * Together with carMarker, a non-null value means the car marker has already been added and
     * only needs moving or rotating.
     */
    private OverlayOptions carMarkerOptions = null;
    /**
     * Inflated once by buildCarInfoView and reused; the route result callback writes straight into
     * its child views.
     */
    private View infoWindowView;
    private String durationText = "--";
    private ProgressWheel progressWheel;
    private LinearLayout contentLayout;
    private TextView hourText;
    private TextView distanceText;
    /**
     * Latest bus coordinates; used as the route destination when endLatLng is null.
     */
    private LatLng busLatLng;

    /**
     * Set only when the station list has no visited-to-unvisited boundary; it then takes priority
     * over busLatLng as the route destination.
     */
    private LatLng endLatLng;

    /**
     * Cleared by pause; while false, service callbacks update neither seats nor position.
     */
    private boolean isActive = true;
    /**
     * One bundle created on first use and attached to every car marker so onMarkerClick recognises
     * it as "CAR".
     */
    private Bundle carExtraInfo;
    /**
     * Always run on the main thread via requestRoutePlan; it works out the favorite station and a
     * destination from the current station list, then starts a driving search or, when no search
     * is possible, only refreshes the summary.
     */
    private Runnable planRouteRunnable = new Runnable() {

        @Override
        public void run() {
            // The search object and its listener are created on first run and reused; release
            // destroys it and sets it to null, so a later run would create a fresh one.
            if (routePlanSearch == null) {
                routePlanSearch = RoutePlanSearch.newInstance();
                routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                    @Override
                    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                    }

                    @Override
                    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                    }

                    @Override
                    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
                    }

                    @Override
                    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                        // Any error, or a null first route line, resets both figures to "--",
                        // which puts the car window back into its loading state the next time it
                        // is inflated.
                        if (drivingRouteResult.error != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (drivingRouteResult.getRouteLines().get(0) != null) {
                                // Only the first route line is used; its distance divided by 1000
                                // gives the kilometre figure shown in the car window.
                                distanceKm = drivingRouteResult.getRouteLines().get(0).getDistance() / 1000 + "";
                                durationText = DateUtils.formatDuration(activity, drivingRouteResult.getRouteLines().get(0).getDuration());
                            } else {
                                distanceKm = "--";
                                durationText = "--";
                            }
                        } else {
                            distanceKm = "--";
                            durationText = "--";
                        }
                        // infoWindowView exists only after the car window has been opened once;
                        // its text is filled in and the progress wheel swapped for the content
                        // layout.
                        if (infoWindowView != null) {
                            distanceText.setText(activity.getString(R.string.bus_car_info_window, distanceKm));
                            hourText.setText(durationText);
                            progressWheel.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                        // Runs after every driving result, successful or not, so the station-count
                        // gap stays current.
                        updateSummary();
                    }

                    @Override
                    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
                    }

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                    }
                });
            }
            // The last visited station is the station just before the last point where isOver
            // switches from "true" to not "true"; for isOver [true, true, false, false] that is
            // index 1. The favorite station is the last one whose fav is "true".
            String lastStationName = null;
            ScheduleEntityBean previousStation = null;
            ScheduleEntityBean favoriteStation = null;
            for (ScheduleEntityBean station : stations) {
                //获取最后一站已经去过的
                if (previousStation != null) {
                    if ("true".equals(previousStation.getIsOver()) && !"true".equals(station.getIsOver())) {
                        lastStationName = previousStation.getNameClassLineStation();
                    }
                }
                //获取收藏的站点
                if ("true".equals(station.getFav())) {
                    favoriteStation = station;
                }
                previousStation = station;
            }
            // Reset on each run so coordinates from an earlier station list are not reused.
            favoriteLatLng = null;
            endLatLng = null;
            if (favoriteStation != null && favoriteStation.getStationEntity() != null && !JsonUtils.isNullOrEmpty(favoriteStation.getStationEntity().getLatitude()) && !JsonUtils.isNullOrEmpty(favoriteStation.getStationEntity().getLongitude())) {
                favoriteLatLng = new LatLng(Double.valueOf(favoriteStation.getStationEntity().getLatitude()), Double.valueOf(favoriteStation.getStationEntity().getLongitude()));
            }
            // endLatLng is chosen only when no boundary was found: if the first station is over,
            // every station is, and the terminal station is used; otherwise the first station is
            // used.
            if (stations.size() > 0 && TextUtils.isEmpty(lastStationName)) {
                if (stations != null && stations.size() > 0) {
                    if ("true".equals(stations.get(0).getIsOver())) {
                        if (stations.get(stations.size() - 1).getStationEntity() != null && !JsonUtils.isNullOrEmpty(stations.get(stations.size() - 1).getStationEntity().getLatitude()) && !JsonUtils.isNullOrEmpty(stations.get(stations.size() - 1).getStationEntity().getLongitude())) {
                            endLatLng = new LatLng(Double.valueOf(stations.get(stations.size() - 1).getStationEntity().getLatitude()), Double.valueOf(stations.get(stations.size() - 1).getStationEntity().getLongitude()));
                        }
                    } else {
                        if (stations.get(0).getStationEntity() != null && !JsonUtils.isNullOrEmpty(stations.get(0).getStationEntity().getLatitude()) && !JsonUtils.isNullOrEmpty(stations.get(0).getStationEntity().getLongitude())) {
                            endLatLng = new LatLng(Double.valueOf(stations.get(0).getStationEntity().getLatitude()), Double.valueOf(stations.get(0).getStationEntity().getLongitude()));
                        }
                    }
                }
            }
            // The search needs the favorite station plus some other point; it runs from the
            // favorite station to endLatLng, or to the bus when endLatLng is null. In the other
            // branch distanceKm and durationText keep their previous values.
            if (favoriteLatLng != null && (busLatLng != null || endLatLng != null)) {
                PlanNode endNode = PlanNode.withLocation(favoriteLatLng);
                PlanNode startNode = PlanNode.withLocation(endLatLng == null ? busLatLng : endLatLng);
                routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(endNode).to(startNode));
            } else {
                //显示摘要
                updateSummary();
            }
        }
    };

    /**
     * Computes stationDistance as the gap in sortNo between the favorite station and the last
     * visited station; it does nothing while summaryView is unset or the list is empty, and its
     * result is read back through getSummaryMap.
     */
    private void updateSummary() {
        if (summaryView != null) {
            if (stations.size() > 0) {
                String lastStationName = null;
                ScheduleEntityBean favoriteStation = null;
                ScheduleEntityBean lastStationEntity = null;
                ScheduleEntityBean previousStation = null;
                for (ScheduleEntityBean station : stations) {
                    //获取最后一站已经去过的
                    if (previousStation != null) {
                        if ("true".equals(previousStation.getIsOver()) && !"true".equals(station.getIsOver())) {
                            lastStationName = previousStation.getNameClassLineStation();
                            lastStationEntity = previousStation;
                        }
                    }
                    //获取收藏的站点
                    if ("true".equals(station.getFav())) {
                        favoriteStation = station;
                    }
                    previousStation = station;
                }
                // Same fallback as the route runnable: with every station over the terminal
                // station counts as last visited, otherwise the first station does.
                if (TextUtils.isEmpty(lastStationName)) {
                    if (stations != null && stations.size() > 0) {
                        if ("true".equals(stations.get(0).getIsOver())) {
                            lastStationName = stations.get(stations.size() - 1).getNameClassLineStation();
                            lastStationEntity = stations.get(stations.size() - 1);
                        } else {
                            lastStationName = stations.get(0).getNameClassLineStation();
                            lastStationEntity = stations.get(0);
                        }
                    }
                }
                // For a favorite station with sortNo "7" and a last visited station with sortNo
                // "3" the gap is "4"; a missing favorite or a sortNo that Integer.valueOf cannot
                // parse leaves "--".
                stationDistance = "--";
                if (favoriteStation != null && lastStationEntity != null) {
                    try {
                        stationDistance = Math.abs(Integer.valueOf(favoriteStation.getSortNo()) - Integer.valueOf(lastStationEntity.getSortNo())) + "";
                    } catch (Exception e) {
                        Log.e("BusLineDetailsSingleMap", "onGetDrivingRouteResult: ", e);
                    }
                }
                LogUtils.logInfo("=====================1111111" + distanceKm);
            }
        }
    }

    /**
     * Keys are "mLastDistance" for the route distance and "mStationDisNo" for the station gap; the
     * gap is null until updateSummary has run with a summary view set.
     */
    public HashMap<String, String> getSummaryMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mLastDistance", distanceKm);
        map.put("mStationDisNo", stationDistance);
        return map;
    }

    /**
     * The context must be a BaseActivity, since the cast throws ClassCastException otherwise; the
     * map is not touched here, so initMap must follow.
     */
    public BusLineDetailsSingleMap(Context context, MapView mapView, List<ScheduleEntityBean> stations) {
        this.activity = (BaseActivity) context;
        this.mapView = mapView;
        this.stations = stations;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registers this object for marker and blank-map clicks; call before updateData, startLocating
     * or any position update.
     */
    public void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
    }

    /**
     * Starts location updates; release calls stop on locationHelper, so this must have run before
     * release.
     */
    public void startLocating() {
        locationHelper = new LocationHelper(activity, new MapController.LocationCallback() {
            @Override
            public void onLocated(String address, double latitude, double longitude) {
                currentAddress = address;
                currentLatLng = new LatLng(latitude, longitude);
                // The first fix centres the map on the user and adds the ME marker tagged "ME";
                // later fixes only move that marker.
                if (isFirstLocation) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_new_zhuanche_location);
                    MarkerOptions option = new MarkerOptions().position(currentLatLng).icon(icon);
                    meMarker = (Marker) baiduMap.addOverlay(option);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("identifying", "ME");
                    meMarker.setExtraInfo(mBundle);
                    isFirstLocation = false;
                } else {
                    if (meMarker != null) {
                        meMarker.setPosition(currentLatLng);
                    } else {
                        isFirstLocation = true;
                    }
                }
            }
        });
        locationHelper.start();
    }

    /**
     * Tapping empty map closes whatever info window is open; carInfoWindow keeps its value.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        baiduMap.hideInfoWindow();
    }

    /**
     * Returning true marks map POI taps as handled.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return true;
    }

    /**
     * Dispatches on the marker's "identifying" extra: "ME" for the user, "CAR" for the bus,
     * anything else is matched against station ids. Markers without a bundle or tag do nothing,
     * and every path returns true to consume the click.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            String bundleString = bundle.getString("identifying");
            if (!TextUtils.isEmpty(bundleString)) {
                if ("ME".equals(bundleString)) {
                    carInfoWindow = null;
                    View view = buildMeInfoView();
                    // Opening the ME window sets carInfoWindow to null so later bus updates do not
                    // pop the car window back up.
                    stationInfoWindow = new InfoWindow(view, marker.getPosition(), -47);
                    baiduMap.showInfoWindow(stationInfoWindow);
                } else if ("CAR".equals(bundleString)) {
                    // buildCarInfoView can return null when the bus has no coordinates and the
                    // view was never inflated, so the window is shown only for a non-null view.
                    View carView = buildCarInfoView(currentBusPosition);
                    if (null != carView) {
                        carInfoWindow = new InfoWindow(carView, marker.getPosition(), -47);
                        baiduMap.showInfoWindow(carInfoWindow);
                    }
                } else {
                    // The first station whose id equals the tag wins; an unknown tag falls through
                    // and opens nothing.
                    for (ScheduleEntityBean entity : stations) {
                        if (bundleString.equals(entity.getIdClassLineStation())) {
                            carInfoWindow = null;
                            View view = buildStationInfoView(entity);
                            stationInfoWindow = new InfoWindow(view, marker.getPosition(), -47);
                            baiduMap.showInfoWindow(stationInfoWindow);
                            return true;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Fills a fresh window with the station's name and arrival time; the first button opens a
     * panorama at the station's coordinates and the second hands navigation from the user's fix to
     * the station over to ThirdPartyNavigator.
     */
    private View buildStationInfoView(final ScheduleEntityBean entity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.car_easy_bus_line_station_info_windows, null);
        TextView nameTv = view.findViewById(R.id.station_name_tv);
        TextView timeTv = view.findViewById(R.id.station_time_tv);
        TextView upTv = view.findViewById(R.id.station_up_tv);
        TextView goTv = view.findViewById(R.id.station_go_tv);
        nameTv.setText(entity.getNameClassLineStation());
        timeTv.setText(entity.getArrivalTime());
        upTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusLinePanoramaActivity.start(activity, entity.getStationEntity().getLatitude(), entity.getStationEntity().getLongitude(), entity.getStationEntity().getName());
            }
        });
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Navigation needs both a location fix and its address; before the first fix the
                // user gets the route-search-failed toast instead.
                if (currentLatLng != null && !TextUtils.isEmpty(currentAddress)) {
                    ThirdPartyNavigator.create(activity)
                            .navigateToLatLngText(currentLatLng.latitude + "", currentLatLng.longitude + "", currentAddress
                                    , entity.getStationEntity().getLatitude(), entity.getStationEntity().getLongitude(), entity.getName());

                } else {
                    CommonUtils.showToast(activity, R.string.driver_task_a_route_plan_search_fail);
                }

            }
        });
        return view;
    }

    /**
     * 信息窗口视图
     *
     * @return 视图
     */
    private View buildMeInfoView() {

        // The address is read when the window is built, so an open window does not follow later
        // fixes.
        View view = LayoutInflater.from(activity).inflate(R.layout.car_easy_map_marker_info, null);
        TextView poiTv = view.findViewById(R.id.tv);
        poiTv.setText(currentAddress);
        return view;
    }

    /**
     * Adds one marker per station with coordinates, tagged with the station id that onMarkerClick
     * looks up; stations lacking latitude or longitude are skipped.
     */
    private void addStationMarkers() {
        // A single inflated view is reused; a new descriptor is taken from it for each station.
        View markerView = LayoutInflater.from(activity).inflate(R.layout.car_easy_bus_line_station_view, null);
        int stationNumber = stations.size();
        for (int i = 0; i < stationNumber; i++) {
            ScheduleEntityBean entity = stations.get(i);
            String longitude = StringDisplayUtil.nullToEmpty(entity.getStationEntity().getLongitude());
            String latitude = StringDisplayUtil.nullToEmpty(entity.getStationEntity().getLatitude());
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
                MarkerOptions options = new MarkerOptions().position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))).icon(descriptor);
                // The start icon goes on index 0 or on any station whose sortNo is "0".
                if (entity.getSortNo().equals("0") || i == 0) {
                    BitmapDescriptor descriptor1 = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_map_qi_normal);
                    options = new MarkerOptions().position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))).icon(descriptor1);
                } else {
                    // The end icon goes on the last index or on a sortNo equal to size minus one;
                    // with 5 stations that is index 4 or sortNo "4". Other stations keep the
                    // generic view icon.
                    if (entity.getSortNo().equals(stationNumber - 1 + "") || i == stationNumber - 1) {
                        BitmapDescriptor descriptor1 = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_map_zhong_normal);
                        options = new MarkerOptions().position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))).icon(descriptor1);
                    }
                }
                Marker m = (Marker) baiduMap.addOverlay(options);
                Bundle mBundle = new Bundle();
                mBundle.putString("identifying", entity.getIdClassLineStation());
                m.setExtraInfo(mBundle);
            }
        }
    }

    /**
     * Builds the path from track points that have both coordinates, skipping null entries and
     * blank values.
     */
    private void drawTrack() {
        List<LatLng> path = new ArrayList<>();
        for (TrackBean track : trackPoints) {
            if(null != track && !JsonUtils.isNullOrEmpty(track.getLatitude()) && !JsonUtils.isNullOrEmpty(track.getLongitude())) {
                path.add(new LatLng(Double.valueOf(track.getLatitude()), Double.valueOf(track.getLongitude())));
            }
        }
        // A line is drawn only with three or more valid points; fewer leave the map without a
        // track.
        if (path.size() > 2) {
            PolylineOptions polylineOptions = new PolylineOptions().width(12).color(activity.getResources().getColor(R.color.c1)).points(path);
            baiduMap.addOverlay(polylineOptions);
        }
    }

    /**
     * Order matters: the track is drawn first and the station markers on top, then a route plan is
     * queued with the new stations. Each call adds new overlays without removing earlier ones.
     */
    public void updateData(List<TrackBean> trackPoints, List<ScheduleEntityBean> stations, ScheduleStationAdapter adapter) {
        this.trackPoints = trackPoints;
        this.stations = stations;
        stationAdapter = adapter;
        drawTrack();
        addStationMarkers();
        requestRoutePlan();
    }

    /**
     * Given to the station adapter through getRefreshListener so any station change queues a new
     * route plan.
     */
    private ScheduleStationAdapter.StationChangeListener refreshListener = new ScheduleStationAdapter.StationChangeListener() {
        @Override
        public void onChanged() {
            requestRoutePlan();
        }
    };


    public ScheduleStationAdapter.StationChangeListener getRefreshListener() {
        return refreshListener;
    }

    /**
     * The shift index and line id go to the service both as intent extras and, once connected,
     * through the binder.
     */
    public void bindShiftService(String shiftIndex, String busLineId) {
        this.shiftIndex = shiftIndex;
        this.busLineId = busLineId;
        Intent intent = new Intent(activity, ScheduleBusShiftService.class);
        intent.putExtra("shiftIndex", this.shiftIndex);
        intent.putExtra("busLineId", this.busLineId);
        bound = activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Casts to the service's LocalBinder, so it expects the in-process ScheduleBusShiftService;
     * from then on the service pushes positions through the callback set here.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        shiftBinder = (ScheduleBusShiftService.LocalBinder) service;
        if (null != shiftBinder) {
            shiftBinder.setShiftInfo(shiftIndex, busLineId);
            shiftBinder.getService().setCallback(new ScheduleBusShiftService.BusPositionCallback() {
                @Override
                public void onBusPositionLoaded(final BusPositionBean busPosition, final List<ScheduleEntityBean> stations, String surplusNumber) {
                    if (isActive) {
                        updateSeats(surplusNumber);
                        // If the shared executor does not exist yet it is started on a new thread,
                        // and the position in this call is not queued; later callbacks queue an
                        // update task once the executor exists.
                        if (BackgroundExecutor.executor == null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    BackgroundExecutor.getInstance().start();
                                }
                            }).start();
                        } else {
                            Log.i("BusLineDetailsSingleMap", "onDataChange onServiceConnected  running---- ");
                            BackgroundExecutor.executor.execute(buildUpdateTask(busPosition, stations));
                        }
                    }
                }
            });
        }
    }

    /**
     * seatsView must be set through setSeatsView before the first callback. An empty count or "0"
     * shows the no-seats text; any other value is formatted into left_some_seats.
     */
    private void updateSeats(String surplusNumber) {
        if (!TextUtils.isEmpty(surplusNumber) && !"0".equals(surplusNumber)) {
            String surplusText = String.format(activity.getString(R.string.left_some_seats), surplusNumber);
            seatsView.setText(surplusText);
        } else {
            seatsView.setText(activity.getString(R.string.left_no_seats));
        }
    }

    /**
     * Runs on the executor thread. Station replacement is posted to the main thread, while the
     * route request, the first centring and the car drawing run from here.
     */
    private Runnable buildUpdateTask(final BusPositionBean busPosition, final List<ScheduleEntityBean> stations) {
        return new Runnable() {
            @Override
            public void run() {
                Log.i("BusLineDetailsSingleMap", "run: bus+++++++");
                // The fresh list is copied into the existing instance on the main thread so the
                // adapter sees it and is notified in the same step.
                if (stations != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BusLineDetailsSingleMap.this.stations.clear();
                            BusLineDetailsSingleMap.this.stations.addAll(stations);
                            stationAdapter.notifyDataSetChanged();
                        }
                    });
                }
                // Coordinates update busLatLng and queue a route plan; the first update with
                // coordinates also centres the map on the bus.
                if (busPosition != null) {
                    if ((!(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPosition.getLatitude()))) && !(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPosition.getLongitude()))))) {
                        busLatLng = new LatLng(Double.valueOf(busPosition.getLatitude()), Double.valueOf(busPosition.getLongitude()));
                        requestRoutePlan();
                    }
                    if (isFirstCenter) {
                        if (!(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPosition.getLatitude()))) && !(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPosition.getLongitude())))) {
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(busLatLng));
                        }
                        isFirstCenter = false;
                    }

                    currentBusPosition = busPosition;
                    if (previousBusPosition != null) {
                        // An update carrying the same time as the last drawn one is skipped
                        // entirely.
                        if (currentBusPosition.getTime() != null && currentBusPosition.getTime().equals(previousBusPosition.getTime())) {
                            return;
                        }
                        if ((!(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(currentBusPosition.getLatitude()))) && !(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(previousBusPosition.getLongitude()))))) {
                            // Redraws only when latitude or longitude text differs from the last
                            // drawn position; the first update always draws.
                            if (!(currentBusPosition.getLatitude().equals(previousBusPosition.getLatitude())) || !(currentBusPosition.getLongitude().equals(previousBusPosition.getLongitude()))) {
                                drawBusPosition(currentBusPosition);
                            }
                        }
                    } else {
                        drawBusPosition(currentBusPosition);
                    }
                }
            }
        };

    }

    /**
     * With a GPS list, the marker is animated along it; without one, the marker jumps to the
     * reported coordinates. Either way the car marker is created on first use and reused.
     */
    private void drawBusPosition(final BusPositionBean busPosition) {
        routePoints.clear();
        List<?> list = busPosition.getGpslist();
        Gson gson = new Gson();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each entry is re-parsed by Gson as a list with longitude at index 0 and latitude
                // at index 1, so [120.1, 30.2] gives latitude 30.2 and longitude 120.1.
                List<?> tmpStringList = gson.fromJson(list.get(i).toString(), ArrayList.class);
                if(null != tmpStringList && tmpStringList.size()>=1
                        && !JsonUtils.isNullOrEmpty(tmpStringList.get(1).toString())
                        && !JsonUtils.isNullOrEmpty(tmpStringList.get(0).toString())) {
                    double latitude = Double.parseDouble(tmpStringList.get(1).toString());
                    double longitude = Double.parseDouble(tmpStringList.get(0).toString());
                    routePoints.add(new LatLng(latitude, longitude));
                }
            }

            // When the first and last points coincide nothing is drawn and previousBusPosition is
            // left unchanged, so the next update is compared with the older position.
            if (routePoints.size() > 0) {
                LatLng latLng1 = routePoints.get(0);
                LatLng latLng2 = routePoints.get(routePoints.size() - 1);
                if (latLng1.latitude == latLng2.latitude && latLng1.longitude == latLng2.longitude) {
                    return;
                }
            }
            // A zero-width, zero-colour polyline serves only as the path for bearing and animation
            // and is removed once animateMarker returns.
            OverlayOptions mOverlayOptions = new PolylineOptions().points(routePoints).width(0).color(0);
            Polyline mPolyline = (Polyline) baiduMap.addOverlay(mOverlayOptions);
            // The car is always placed and rotated using the first segment.
            int segIndex = 0;

            if (carMarker != null && carMarkerOptions != null) {
                double carBearing = BearingUtils.getSegmentBearing(segIndex, mPolyline);
                carMarker.setRotate((float) carBearing);
            } else {
                carMarkerOptions =
                        new MarkerOptions()
                                .flat(true)
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_rent_new_schedulebus_icon))
                                .position(routePoints.get(segIndex))
                                .rotate((float) BearingUtils.getSegmentBearing(segIndex, mPolyline));
                carMarker = (Marker) baiduMap.addOverlay(carMarkerOptions);
                if (null == carExtraInfo) {
                    carExtraInfo = new Bundle();
                    carExtraInfo.putString("identifying", "CAR");
                }
                carMarker.setExtraInfo(carExtraInfo);
            }
            // The camera follows the car only the first time it is drawn; later moves leave the
            // view where the user put it.
            if (carCentered) {
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(routePoints.get(segIndex));
                baiduMap.animateMapStatus(status);
                carCentered = false;
            }
            // Recorded before the animation starts, so a position arriving during the animation is
            // compared with this one.
            previousBusPosition = busPosition;
            // animateMarker sleeps between steps, so this call blocks the executor thread for the
            // whole path.
            animateMarker(mPolyline, carMarker);
            mPolyline.remove();
        } else {
            // No GPS list: previousBusPosition is updated first, then the marker is placed at the
            // reported point with no rotation.
            previousBusPosition = busPosition;
            if (!(TextUtils.isEmpty(busPosition.getLatitude())) && !(TextUtils.isEmpty(busPosition.getLongitude()))) {
                if (carCentered) {
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(busPosition.getLatitude()), Double.parseDouble(busPosition.getLongitude())));
                    baiduMap.animateMapStatus(status);
                    carCentered = false;
                }
                if (carMarker != null && carMarkerOptions != null) {
                    carMarker.setPosition(new LatLng(Double.parseDouble(busPosition.getLatitude()), Double.parseDouble(busPosition.getLongitude())));
                } else {
                    carMarkerOptions =
                            new MarkerOptions()
                                    .flat(true)
                                    .anchor(0.5f, 0.5f)
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_rent_new_schedulebus_icon))
                                    .position(new LatLng(Double.parseDouble(busPosition.getLatitude()), Double.parseDouble(busPosition.getLongitude())));
                    carMarker = (Marker) baiduMap.addOverlay(carMarkerOptions);
                    if (null == carExtraInfo) {
                        carExtraInfo = new Bundle();
                        carExtraInfo.putString("identifying", "CAR");
                    }
                    carMarker.setExtraInfo(carExtraInfo);
                }
                // If the car window is the one open, it is rebuilt on the main thread at the bus's
                // new coordinates.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != carInfoWindow) {
                            carInfoWindow = null;
                            View carView = buildCarInfoView(busPosition);
                            carInfoWindow = new InfoWindow(carView, new LatLng(Double.parseDouble(busPosition.getLatitude()), Double.parseDouble(busPosition.getLongitude())), -47);
                            baiduMap.showInfoWindow(carInfoWindow);
                        }
                    }
                });
            }
        }
    }

    /**
     * Updates busLatLng and, on the first call only, inflates and caches the view, shows the
     * loading state while both figures are "--", and queues a route plan whose callback fills the
     * view. Missing coordinates show the no-location message and leave the view untouched.
     */
    private View buildCarInfoView(final BusPositionBean busPosition) {
        if (!(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPosition.getLongitude()))) && !(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPosition.getLatitude())))) {
            busLatLng = new LatLng(Double.valueOf(busPosition.getLatitude()), Double.valueOf(busPosition.getLongitude()));
            if (infoWindowView == null) {
                infoWindowView = LayoutInflater.from(activity).inflate(R.layout.car_easy_service_actual_time, null);
                progressWheel = infoWindowView.findViewById(R.id.interpolated);
                contentLayout = infoWindowView.findViewById(R.id.ll_content);
                hourText = infoWindowView.findViewById(R.id.hour);
                distanceText = infoWindowView.findViewById(R.id.distance);
                distanceText.setText(activity.getString(R.string.yue) + distanceKm + activity.getString(R.string.kilometer));
                hourText.setText(durationText);
                if(TextUtils.equals(distanceKm, "--") && TextUtils.equals(durationText, "--")) {
                    progressWheel.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    progressWheel.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }

                //请求路线规划，获取距离等
                requestRoutePlan();
            }
        } else {
            //提示定位失败
            CommonUtils.showMessage(activity, activity.getString(R.string.nolocation));
        }
        // Returns the cached view, which is still null if it was never inflated.
        return infoWindowView;
    }

    /**
     * Stores the station name with null replaced by StringDisplayUtil.nullToDash.
     */
    public void setDisplayText(String nameClassLineStation) {
        this.displayText = StringDisplayUtil.nullToDash(nameClassLineStation);
    }

    /**
     * updateSummary computes nothing until this view is set.
     */
    public void setSummaryView(TextView summaryView) {
        this.summaryView = summaryView;
    }

    public void setSeatsView(TextView surplusNumberTv) {
        this.seatsView = surplusNumberTv;
    }

    /**
     * Lets service callbacks update seats and position again after pause.
     */
    public void resume() {
        isActive = true;
    }

    /**
     * Service callbacks are ignored from here until resume; the service itself stays bound.
     */
    public void pause() {
        isActive = false;
    }

    /**
     * Posts the same runnable each time; several requests in a row run it several times, each
     * starting a new driving search.
     */
    private void requestRoutePlan() {
        mainHandler.post(planRouteRunnable);
    }

    /**
     * Gives the marker rotation from the slope between two points; same longitude gives 0 going
     * north and 180 otherwise. For (lat 0, lon 0) to (lat 1, lon 1) the slope is 1, atan gives 45,
     * and subtracting 90 yields -45.
     */
    private double bearing(LatLng latlon1, LatLng latlon2) {
        double result = 0.0;
        double slope = slope(latlon1, latlon2);
        if (slope == Double.MAX_VALUE) {
            if (latlon2.latitude > latlon1.latitude) {
                result = 0;
            } else {
                result = 180;
            }
        } else {
            double dx = (latlon2.longitude - latlon1.longitude);
            double offset = 0.0f;
            // atan only covers -90..90 degrees, so 180 is added when the end lies west of the
            // start, which picks the other half of the circle. The final -90 shifts the angle into
            // the marker's rotation frame.
            if (dx < 0) {
                offset = 180.0f;
            }
            double rad = Math.atan(slope);
            result = offset + rad / Math.PI * 180;
            result -= 90;
        }
        return result;
    }

    /**
     * Solves latitude = slope * longitude + intercept for the line through the point;
     * animateMarker uses it to find the longitude for each stepped latitude.
     */
    private double intercept(double slope, LatLng point) {
        double rintercept = 0;
        rintercept = point.latitude - slope * point.longitude;
        return rintercept;
    }

    /**
     * Slope is latitude change over longitude change; equal longitudes return Double.MAX_VALUE as
     * a vertical-line marker that bearing, offset and animateMarker test for.
     */
    private double slope(LatLng latlon1, LatLng latlon2) {
        double slope = 0.0;
        if (latlon2.longitude == latlon1.longitude) {
            slope = Double.MAX_VALUE;
        } else {
            slope = (latlon2.latitude - latlon1.latitude) / (latlon2.longitude - latlon1.longitude);
        }
        return slope;
    }

    /**
     * Latitude step for a move of 0.0001 along the line: 0.0001 times |slope| / sqrt(1 + slope^2).
     * Slope 1 gives about 0.0000707, a vertical line gives 0.0001, and slope 0 gives 0.
     */
    private double offset(double slope) {
        double dis = 0.0001;
        double offset = 0.0f;
        if (slope == Double.MAX_VALUE) {
            offset = dis;
        } else {
            offset = Math.abs(dis * slope / Math.sqrt(1 + slope * slope));
        }
        return offset;
    }

    /**
     * Walks each polyline segment: puts the marker at its start, rotates it toward the end, then
     * steps latitude by offset(slope) toward the end latitude, moving the marker each step. It
     * runs on the caller's thread and blocks it.
     */
    public void animateMarker(Polyline mPolyline, final Marker moveMarker) {
        for (int i = 0; i < mPolyline.getPoints().size() - 1; i++) {
            final LatLng startPoint = mPolyline.getPoints().get(i);
            final LatLng endPoint = mPolyline.getPoints().get(i + 1);
            moveMarker.setPosition(startPoint);
            moveMarker.setRotate((float) bearing(startPoint, endPoint));
            // The info-window refresh is posted once per segment so an open car window follows the
            // marker's segment start on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mapView == null) {
                        return;
                    }
                    if (null != carInfoWindow) {
                        carInfoWindow = null;
                        View carView = buildCarInfoView(currentBusPosition);
                        if (null != carView) {
                            carInfoWindow = new InfoWindow(carView, startPoint, -47);
                            baiduMap.showInfoWindow(carInfoWindow);
                        }
                    }
                }
            });
            // Moving south (start latitude above end) steps latitude down; otherwise the negative
            // step makes j = j - xMoveDistance step latitude up.
            double slope = slope(startPoint, endPoint);
            boolean isReverse = (startPoint.latitude > endPoint.latitude);
            double intercept = intercept(slope, startPoint);
            double xMoveDistance = isReverse ? offset(slope)
                    : -1 * offset(slope);
            // The XOR keeps going while j is at or below the end latitude when moving north, or
            // above it when moving south; a vertical segment from 30.0000 to 30.0003 takes roughly
            // four 0.0001 steps.
            for (double j = startPoint.latitude; xMoveDistance != 0 && !((j > endPoint.latitude) ^ isReverse); j = j - xMoveDistance) {
                LatLng tempLatLng = null;
                if (slope != Double.MAX_VALUE) {
                    tempLatLng = new LatLng(j, (j - intercept) / slope);
                } else {
                    tempLatLng = new LatLng(j, startPoint.longitude);
                }
                moveMarker.setPosition(tempLatLng);
                try {
                    // Each step waits 150 ms, so a segment's duration grows with its latitude
                    // span.
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A segment of equal latitude runs no steps: the marker goes straight to its end.
            if (xMoveDistance == 0) {
                moveMarker.setPosition(endPoint);
            }
        }
    }

    /**
     * Tears down in order: location updates, the service binding, the service itself, all map
     * overlays, every pending main-thread post, then the route search.
     */
    public void release() {
        locationHelper.stop();
        if (bound) {
            activity.unbindService(this);
            bound = false;
        }
        activity.stopService(new Intent(activity, ScheduleBusShiftService.class));
        baiduMap.clear();
        // Dropping the queued runnables stops pending route plans, station refreshes and
        // info-window rebuilds from running after the overlays are gone.
        mainHandler.removeCallbacksAndMessages(null);
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
    }

    /**
     * Nothing is reset here; shiftBinder and bound keep their values after the service
     * disconnects.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

}
