/*
 * Drives a Baidu map for one scheduled bus shift. It shows the user's location, the station
 * markers, the line track and a moving bus marker, with pop-up windows for the user, the bus and
 * each station. A bound service delivers shift models to onShiftModel. That method hands a poll
 * runnable to the background executor, which refreshes the shared station list on the main thread
 * and then places or animates the bus marker. Each bus or favourite change posts routeRunnable,
 * which runs driving searches for user-to-bus distance and time and favourite-station-to-end
 * distance; getStatistics exposes the latter results. Callers run initMap before anything touches
 * the map, set the seat view before models arrive, call startLocation before release, and finish
 * with release.
 */
package com.obvoto.careasy.scheduledbus.busnew.map;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ThirdPartyNavigator;
import com.obvoto.careasy.baselib.library.executor.BackgroundExecutor;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.BearingUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;
import com.obvoto.careasy.baselib.view.GlideRoundTransform;
import com.obvoto.careasy.baselib.view.ProgressWheel;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLinePanoramaActivity;
import com.obvoto.careasy.scheduledbus.bus.bean.BusPositionBean;
import com.obvoto.careasy.scheduledbus.busnew.adapter.ScheduledStationAdapter;
import com.obvoto.careasy.scheduledbus.busnew.bean.SingleShiftModel;
import com.obvoto.careasy.scheduledbus.busnew.bean.SingleShiftTimeBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.SingleShiftTrackBean;
import com.obvoto.careasy.scheduledbus.service.NewScheduleBusShiftService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own service connection for the shift service and as the map's marker and map click
 * listener, so one instance owns the map, the binding and the route searches together.
 */
public class BusLineSingleMap implements ServiceConnection, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {

    private String carNo;
    private TextView timeView;
    /**
     * Driving search from the user to the bus; created on first use inside routeRunnable and
     * destroyed and nulled by release.
     */
    private RoutePlanSearch carRouteSearch;
    /**
     * Driving search from the favourite station to the chosen end point; same lifecycle as
     * carRouteSearch.
     */
    private RoutePlanSearch stationRouteSearch;
    /**
     * Points decoded from the current position's gps list; cleared and rebuilt on every
     * drawCarTrack call.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * True until the first location fix has placed the user marker; reset to true if that marker
     * is found missing on a later fix.
     */
    private boolean firstLocation = true;
    private Marker myMarker;
    private String currentAddress;
    private LatLng myLatLng;
    /**
     * Last known bus coordinate, written by the poll runnable and by createCarInfoView;
     * routeRunnable uses it as a search target and a fallback end point.
     */
    private LatLng carLatLng;
    private ProgressWheel loadingWheel;
    private LinearLayout infoContentLayout;
    /**
     * Bus pop-up view, inflated once and then reused; its child views below are only valid once it
     * is non-null.
     */
    private View serviceInfoView;
    private TextView distanceView;
    private TextView durationView;
    private BaseActivity activity;
    /**
     * Kilometres from user to bus as one-decimal text, or "--" when unknown or the search failed.
     */
    private String distanceKm = "--";
    private String durationText = "--";
    /**
     * One-shot flag: the first poll that carries a bus position centres the map, then it is
     * cleared.
     */
    private boolean needCenter = true;
    /**
     * One-shot flag for centring on the bus inside drawCarTrack, separate from needCenter.
     */
    private boolean needCarCenter = true;
    /**
     * Non-null together with carMarker while a bus marker exists; both are cleared when the bus
     * loses its coordinates, which forces the next draw to create a new marker.
     */
    private OverlayOptions carMarkerOptions = null;
    private Marker carMarker;
    private Bundle carExtraInfo;
    private ScheduledStationAdapter stationAdapter;
    /**
     * Coordinate of the favourite station, recomputed on every routeRunnable run.
     */
    private LatLng favStationLatLng;
    /**
     * Target of the favourite-station search: the last station, the bus or the first station,
     * depending on progress.
     */
    private LatLng endLatLng;

    //数据
    private List<SingleShiftTimeBean> stationList;           //站点列表
    /**
     * Position most recently applied by the poll runnable; the bus pop-up reads it.
     */
    private BusPositionBean carPosition;
    private List<SingleShiftTrackBean> trackList;
    /**
     * Kilometres from favourite station to end point as one-decimal text, or "--".
     */
    private String lastDistance = "--";

    /**
     * Posted to the main looper by searchRoute, so all route searching happens on the UI thread.
     * Each run creates the two searches lazily, works out the favourite and end points from the
     * current station list, and starts up to two driving searches whose callbacks update the
     * distance fields.
     */
    private Runnable routeRunnable = new Runnable() {
        @Override
        public void run() {
            if (carRouteSearch == null) {
                //初始化车辆与定位点之间的路径规划
                carRouteSearch = RoutePlanSearch.newInstance();
                carRouteSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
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
                        // Only a NO_ERROR result yields numbers. Example: a first route of 12345 m
                        // gives 12345 / 1000 = 12.345, formatted as "12.3" with the default
                        // locale; any other outcome resets both values to "--".
                        if (drivingRouteResult.error != null &&
                                drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (drivingRouteResult.getRouteLines().get(0) != null) {
                                float distanceKilo = (float) drivingRouteResult.getRouteLines().get(0).getDistance() * 1f / 1000;
                                distanceKm = String.format("%.1f", distanceKilo);
                                durationText = DateUtils.formatDuration(activity, drivingRouteResult.getRouteLines().get(0).getDuration());
                            } else {
                                distanceKm = "--";
                                durationText = "--";
                            }
                        } else {
                            distanceKm = "--";
                            durationText = "--";
                        }
                        // Fields are always updated, but the views only once the bus pop-up
                        // exists; a later createCarInfoView picks up the stored values.
                        if (serviceInfoView != null) {
                            distanceView.setText(activity.getString(R.string.bus_car_info_window, distanceKm));
                            durationView.setText(durationText);
                            loadingWheel.setVisibility(View.GONE);
                            infoContentLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                    }

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                    }
                });
            }

            if (stationRouteSearch == null) {
                //初始化收藏的地点与目的地之间的路径规划
                stationRouteSearch = RoutePlanSearch.newInstance();
                stationRouteSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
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
                        // Same success test and one-decimal formatting as the bus search, applied
                        // to the favourite-to-end distance.
                        if (drivingRouteResult.error != null &&
                                drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (drivingRouteResult.getRouteLines().get(0) != null) {
                                float distanceKilo = (float) drivingRouteResult.getRouteLines().get(0).getDistance() * 1f / 1000;
                                lastDistance = String.format("%.1f", distanceKilo);
                            } else {
                                lastDistance = "--";
                            }
                        } else {
                            lastDistance = "--";
                        }
                        // Recounts stations after every answer so that both values returned by
                        // getStatistics come from the same station list.
                        computeStationDistance();
                    }

                    @Override
                    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                    }

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                    }
                });
            }
            //收藏地点与目的地地点位置计算
            SingleShiftTimeBean favStationBean = null;
            SingleShiftTimeBean lastBean = null;
            // When several stations are marked as favourite, the last one in list order wins
            // because each match overwrites the earlier one.
            for (SingleShiftTimeBean bean : stationList) {
                if (lastBean != null) {
                    if ("YES".equals(lastBean.getIsOver()) && !"YES".equals(bean.getIsOver())) {
                        lastBean.getLineSiteName();
                    }
                }
                if ("YES".equals(bean.getFav())) {
                    favStationBean = bean;
                }
                lastBean = bean;
            }
            // Reset on every run so that removing the favourite stops the second search and yields
            // "--".
            favStationLatLng = null;
            if (favStationBean != null) {
                // Both coordinates must be non-empty; Double.valueOf still throws on text that is
                // not a number.
                if (!JsonUtils.isEmpty((favStationBean.getLineSiteLatitude()))
                        && !JsonUtils.isEmpty((favStationBean.getLineSiteLongitude())))
                    favStationLatLng = new LatLng(Double.valueOf(favStationBean.getLineSiteLatitude()), Double.valueOf(favStationBean.getLineSiteLongitude()));
            }
            // Chooses the end point. If the last station is marked as passed, it is the last
            // station; otherwise it is the bus position, or the first station when no bus is
            // known. endLatLng is not reset, so it keeps its previous value when the chosen
            // station lacks coordinates.
            if (stationList != null && stationList.size() > 0) {
                if ("YES".equals(stationList.get(stationList.size() - 1).getIsOver())) {
                    if (stationList.get(stationList.size() - 1) != null) {
                        if (!JsonUtils.isEmpty((stationList.get(stationList.size() - 1).getLineSiteLatitude()))
                                && !JsonUtils.isEmpty((stationList.get(stationList.size() - 1).getLineSiteLongitude())))
                            endLatLng = new LatLng(Double.valueOf(stationList.get(stationList.size() - 1).getLineSiteLatitude()), Double.valueOf(stationList.get(stationList.size() - 1).getLineSiteLongitude()));
                    }
                } else {
                    if (carLatLng != null) {
                        endLatLng = carLatLng;
                    } else {
                        if (stationList.get(0) != null) {
                            if (!JsonUtils.isEmpty((stationList.get(0).getLineSiteLatitude()))
                                    && !JsonUtils.isEmpty((stationList.get(0).getLineSiteLongitude())))
                                endLatLng = new LatLng(Double.valueOf(stationList.get(0).getLineSiteLatitude()), Double.valueOf(stationList.get(0).getLineSiteLongitude()));
                        }
                    }
                }
            }
            // Runs only when both the user fix and the bus position are known; otherwise
            // distanceKm and durationText keep their earlier values.
            if (myLatLng != null && carLatLng != null) {
                PlanNode myNode = PlanNode.withLocation(myLatLng);
                PlanNode carNode = PlanNode.withLocation(carLatLng);
                carRouteSearch.drivingSearch((new DrivingRoutePlanOption()).from(myNode).to(carNode));
            }
            // Without both points there is no search and no callback, so the fallback and the
            // recount happen here synchronously.
            if (favStationLatLng != null && endLatLng != null) {
                PlanNode myNode = PlanNode.withLocation(favStationLatLng);
                PlanNode carNode = PlanNode.withLocation(endLatLng);
                stationRouteSearch.drivingSearch((new DrivingRoutePlanOption()).from(myNode).to(carNode));
            } else {
                lastDistance = "--";
                computeStationDistance();
            }
        }
    };

    /**
     * The context must be a BaseActivity or the cast throws. The handler is bound to the main
     * looper so that work posted from the executor thread runs on the UI thread.
     */
    public BusLineSingleMap(Context context, MapView mapView, List<SingleShiftTimeBean> stationList) {
        this.activity = (BaseActivity) context;
        this.mapView = mapView;
        this.stationList = stationList;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Receives every accepted shift model, after the null-DTO and inactive checks in onShiftModel.
     */
    public interface ShiftModelListener {
        void onShiftModel(SingleShiftModel model);
    }

    private ShiftModelListener shiftModelListener;

    public void setShiftModelListener(ShiftModelListener listener) {
        this.shiftModelListener = listener;
    }

    /**
     * Must run before any other method that uses baiduMap. It registers this object for clicks,
     * turns on the traffic layer and sets zoom 17.
     */
    public void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setTrafficEnabled(true);
        MapStatus ms = new MapStatus.Builder().zoom(17).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Only hides the window; carInfoWindow keeps its value, so a later bus update can show the
        // bus window again.
        baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning true consumes taps on map POIs.
        return true;
    }

    /**
     * Non-null means the bus window counts as open; drawCarTrack and the animation rebuild it at
     * the bus's new position whenever it is set.
     */
    private InfoWindow carInfoWindow;
    private InfoWindow stationInfoWindow;

    /**
     * Routes a tap by the marker's "identifying" extra: "ME" for the user marker, "CAR" for the
     * bus, anything else is taken as a station id. Always returns true so the map does no default
     * handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo != null) {
            String identifying = extraInfo.getString("identifying");
            if (!TextUtils.isEmpty(identifying)) {
                if ("ME".equals(identifying)) {
                    // Clearing carInfoWindow stops bus updates from replacing the user window with
                    // the bus window.
                    carInfoWindow = null;
                    stationInfoWindow = new InfoWindow(createMeInfoView(), marker.getPosition(), -47);
                    baiduMap.showInfoWindow(stationInfoWindow);
                } else if ("CAR".equals(identifying)) {
                    // Reuses the cached bus view; it can be null when the view was never inflated
                    // because the position had no coordinates.
                    View carInfoView = createCarInfoView(carPosition);
                    if (carInfoView != null) {
                        carInfoWindow = new InfoWindow(carInfoView, marker.getPosition(), -47);
                        baiduMap.showInfoWindow(carInfoWindow);
                    }
                } else {
                    // The first station whose id matches wins; the -47 offset lifts the window
                    // above the marker icon.
                    for (SingleShiftTimeBean bean : stationList) {
                        if (identifying.equals(bean.getLineSiteId())) {
                            carInfoWindow = null;
                            stationInfoWindow = new InfoWindow(createStationInfoView(bean), marker.getPosition(), -47);
                            baiduMap.showInfoWindow(stationInfoWindow);
                            break;
                        }
                    }
                }
            }
        }
        return true;
    }

    private LocationHelper locationHelper;

    /**
     * The first fix centres the map and adds the "ME" marker; later fixes only move it. Must run
     * before release, which stops locationHelper without a null check.
     */
    public void startLocation() {
        locationHelper = new LocationHelper(activity, new MapController.LocationCallback() {
            @Override
            public void onLocated(String address, double latitude, double longitude) {
                currentAddress = address;
                myLatLng = new LatLng(latitude, longitude);
                if (firstLocation) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLatLng);
                    baiduMap.animateMapStatus(u);
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_new_zhuanche_location);
                    OverlayOptions option = new MarkerOptions().position(myLatLng).icon(bd);
                    myMarker = (Marker) baiduMap.addOverlay(option);
                    Bundle extraInfo = new Bundle();
                    extraInfo.putString("identifying", "ME");
                    myMarker.setExtraInfo(extraInfo);
                    firstLocation = false;
                } else {
                    if (myMarker != null) {
                        myMarker.setPosition(myLatLng);
                    } else {
                        // Marks the marker as missing so the next fix takes the first-fix path and
                        // recreates it.
                        firstLocation = true;
                    }
                }
            }
        });
        locationHelper.start();
    }

    /**
     * Shows the address from the latest fix, which may still be null before the first fix.
     */
    private View createMeInfoView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.car_easy_map_marker_info, null);
        ((TextView) view.findViewById(R.id.tv)).setText(currentAddress);
        return view;
    }

    /**
     * Builds a station pop-up whose photo depends on the direction field: "ON" uses the boarding
     * image, "OFF" the alighting image, and any other value shows the divider instead. direction
     * comes from onShiftModel or setDirection.
     */
    private View createStationInfoView(final SingleShiftTimeBean station) {
        View view = LayoutInflater.from(activity).inflate(R.layout.car_easy_bus_line_station_info_windows_new, null);
        TextView nameTv = (TextView) view.findViewById(R.id.station_name_tv);
        TextView timeTv = (TextView) view.findViewById(R.id.station_time_tv);
        TextView upTv = (TextView) view.findViewById(R.id.station_up_tv);
        TextView goTv = (TextView) view.findViewById(R.id.station_go_tv);
        ImageView locationImage = (ImageView) view.findViewById(R.id.location_image);
        View divideView = view.findViewById(R.id.divide_view);
        // Opens the gallery on the one photo for the current direction and passes the thumbnail's
        // screen bounds in extras.
        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgUrl = "";
                if ("ON".equals(direction)) {
                    if (!JsonUtils.isEmpty(station.getOnImgUrl())) {
                        imgUrl = station.getOnImgUrl();
                    }
                } else if ("OFF".equals(direction)) {
                    if (!JsonUtils.isEmpty(station.getOffImgUrl())) {
                        imgUrl = station.getOffImgUrl();
                    }
                }
                // No photo URL for this direction means the tap does nothing.
                if (JsonUtils.isEmpty(imgUrl)) return;
                //得到App原点坐标
                int[] location = new int[2];
                // On API 19 and later, the top of the window's visible frame is added to the
                // on-screen y coordinate before it is passed on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect outRect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                    int top = outRect.top;
                    v.getLocationOnScreen(location);
                    location[1] += top;
                } else {
                    v.getLocationOnScreen(location);
                }
                v.invalidate();
                int width = v.getWidth();
                int height = v.getHeight();
                Intent i = new Intent(activity, GalleryActivity.class);
                Bundle b = new Bundle();
                b.putStringArray("PHOTO_SOURCE_ID", new String[]{imgUrl});
                i.putExtras(b);
                i.putExtra("PHOTO_SELECT_POSITION", 0);
                i.putExtra("PHOTO_SELECT_X_TAG", location[0]);
                i.putExtra("PHOTO_SELECT_Y_TAG", location[1]);
                i.putExtra("PHOTO_SELECT_W_TAG", width);
                i.putExtra("PHOTO_SELECT_H_TAG", height);
                activity.startActivity(i);
                // Suppresses the default activity transition animation.
                activity.overridePendingTransition(0, 0);
            }
        });
        // Both branches load into the same image view; the "ON" branch passes a raw radius of 2,
        // the "OFF" branch 2 dp converted to pixels.
        if ("ON".equals(direction)) {
            if (!JsonUtils.isEmpty(station.getOnImgUrl())) {
                com.bumptech.glide.Glide.with(activity).load(station.getOnImgUrl())
                        .error(activity.getResources().getColor(R.color.white))
                        .placeholder(activity.getResources().getColor(R.color.white))
                        .centerCrop()
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(activity, 2)})
                        .into(locationImage);
                locationImage.setVisibility(View.VISIBLE);
                divideView.setVisibility(View.GONE);
            } else {
                locationImage.setVisibility(View.GONE);
                divideView.setVisibility(View.VISIBLE);
            }
        } else if ("OFF".equals(direction)) {
            if (!JsonUtils.isEmpty(station.getOffImgUrl())) {
                com.bumptech.glide.Glide.with(activity).load(station.getOffImgUrl())
                        .error(activity.getResources().getColor(R.color.white))
                        .placeholder(activity.getResources().getColor(R.color.white))
                        .centerCrop()
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(activity, DensityUtils.dp2px(activity, 2.0F))})
                        .into(locationImage);
                locationImage.setVisibility(View.VISIBLE);
                divideView.setVisibility(View.GONE);
            } else {
                locationImage.setVisibility(View.GONE);
                divideView.setVisibility(View.VISIBLE);
            }
        } else {
            locationImage.setVisibility(View.GONE);
            divideView.setVisibility(View.VISIBLE);
        }
        nameTv.setText(station.getLineSiteName());
        timeTv.setText(station.getArrivalTime());
        // Opens the 360° panorama at this station's coordinates.
        upTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到上车点360全景
                BusLinePanoramaActivity.start(activity, station.getLineSiteLatitude(), station.getLineSiteLongitude(), station.getLineSiteName());
            }
        });
        // Navigation needs both a location fix and an address; without either, a route-planning
        // failure toast is shown.
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLatLng != null && !TextUtils.isEmpty(currentAddress)) {
                    ThirdPartyNavigator.create(activity)
                            .navigateToLatLngText(myLatLng.latitude + "", myLatLng.longitude + "", currentAddress,
                                    station.getLineSiteLatitude(), station.getLineSiteLongitude(), station.getLineSiteName());
                } else {
                    CommonUtils.showToast(activity, R.string.driver_task_a_route_plan_search_fail);
                }
            }
        });

        return view;
    }

    /**
     * Adds a named label marker for each station with both coordinates. The station at index 0
     * also gets a start icon and the one at the last index an end icon, both sharing its extra
     * info so a tap on either opens the station window. Skipped stations still count in the index,
     * so with 5 stations only indices 0 and 4 get the extra icons, even if they were skipped.
     */
    private void addStationMarkers() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        int stationCount = stationList.size();
        for (int i = 0; i < stationCount; i++) {
            SingleShiftTimeBean mSingleShiftTimeBean = stationList.get(i);
            String longitude = StringDisplayUtil.nullToEmpty(mSingleShiftTimeBean.getLineSiteLongitude());
            String latitude = StringDisplayUtil.nullToEmpty(mSingleShiftTimeBean.getLineSiteLatitude());
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                continue;
            }
            Bundle extraInfo = new Bundle();
            extraInfo.putString("identifying", mSingleShiftTimeBean.getLineSiteId());

            //每个站点显示带名字的方形点
            //第一个和最后一个站点另外显示起点、终点图标
            View stationView = inflater.inflate(R.layout.car_easy_bus_line_station_view, null);
            ((TextView) stationView.findViewById(R.id.site_name)).setText(mSingleShiftTimeBean.getLineSiteName());
            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(stationView);
            OverlayOptions option = new MarkerOptions()
                    .position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)))
                    .icon(bd);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            marker.setExtraInfo(extraInfo);
            if (i == 0) {
                BitmapDescriptor bitmapDescriptorQi = BitmapDescriptorFactory
                        .fromResource(R.mipmap.car_easy_map_qi_normal);
                OverlayOptions optionQi = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)))
                        .icon(bitmapDescriptorQi);
                Marker markerQi = (Marker) baiduMap.addOverlay(optionQi);
                markerQi.setExtraInfo(extraInfo);
            } else if (i == stationCount - 1) {
                BitmapDescriptor bitmapDescriptorQi = BitmapDescriptorFactory
                        .fromResource(R.mipmap.car_easy_map_zhong_normal);
                OverlayOptions optionQi = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)))
                        .icon(bitmapDescriptorQi);
                Marker markerZhong = (Marker) baiduMap.addOverlay(optionQi);
                markerZhong.setExtraInfo(extraInfo);
            }
        }
    }

    /**
     * Draws the line track as a dotted, 16-pixel textured polyline; every point maps to texture
     * index 0, the single arrow texture.
     */
    private void drawTrack() {
        //绘制线路
        List<LatLng> points = new ArrayList<>();
        List<BitmapDescriptor> bitmapDescriptorList = new ArrayList<>();
        bitmapDescriptorList.add(BitmapDescriptorFactory.fromResource(R.drawable.schedulebus_line_arrow1));
        List<Integer> indexList = new ArrayList<>();
        for (SingleShiftTrackBean bean : trackList) {
            if (bean == null) continue;
            if (!JsonUtils.isEmpty((bean.getLineSiteLatitude())) && !JsonUtils.isEmpty((bean.getLineSiteLongitude()))) {
                LatLng latLng = new LatLng(Double.valueOf(bean.getLineSiteLatitude()), Double.valueOf(bean.getLineSiteLongitude()));
                points.add(latLng);
                indexList.add(0);
            }
        }
        // Needs at least three valid points; with two or fewer, no track is drawn.
        if (points.size() > 2) {
            OverlayOptions ooPolyline = new PolylineOptions().width(16).dottedLine(true).customTextureList(bitmapDescriptorList).textureIndex(indexList).points(points);
            baiduMap.addOverlay(ooPolyline);
        }
    }

    /**
     * Stores the new lists and draws the track, station markers and route search in that order.
     * The station list passed here is later cleared and refilled in place by the poll runnable, so
     * a caller that shares it with the adapter sees each update.
     */
    public void refreshData(List<SingleShiftTrackBean> trackList, List<SingleShiftTimeBean> stationList, ScheduledStationAdapter stationAdapter) {
        this.trackList = trackList;
        this.stationList = stationList;
        this.stationAdapter = stationAdapter;
        drawTrack();
        addStationMarkers();
        searchRoute();
    }

    /**
     * Counts stations between the favourite and the last passed station. Both indices come from
     * the last matching entry. Example: with passed stations up to index 2, a favourite at index 5
     * gives "3" and a favourite at index 1 gives "1". Without either, the result is "--". An empty
     * or null list leaves the previous value, which is null before the first count.
     */
    private void computeStationDistance() {
        if (stationList != null && stationList.size() > 0) {
            SingleShiftTimeBean overStation = null;
            SingleShiftTimeBean favStation = null;
            int overIndex = 0;
            int favIndex = 0;
            int index = 0;
            for (SingleShiftTimeBean bean : stationList) {
                if ("YES".equals(bean.getIsOver())) {
                    overIndex = index;
                    overStation = bean;
                }
                if ("YES".equals(bean.getFav())) {
                    favIndex = index;
                    favStation = bean;
                }
                index++;
            }
            stationDistanceNo = "--";
            if (favStation != null && overStation != null) {
                stationDistanceNo = Math.abs(favIndex - overIndex) + "";
            }
        }
    }

    /**
     * Returns the favourite-to-end kilometres under "mLastDistance" and the station count under
     * "mStationDisNo"; either value may be "--", and the count may be null before the first
     * calculation.
     */
    public HashMap<String, String> getStatistics() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mLastDistance", lastDistance);
        map.put("mStationDisNo", stationDistanceNo);
        return map;
    }

    private String stationDistanceNo;

    public boolean bound = false;

    private NewScheduleBusShiftService.LocalBinder binder;

    private String shiftIndex;
    private String busLineId;

    /**
     * Keeps the shift index and line id so onServiceConnected can hand them over. It also passes
     * them as intent extras; BIND_AUTO_CREATE creates the service if it is not running.
     */
    public void bindShiftService(String shiftIndex, String busLineId) {
        this.shiftIndex = shiftIndex;
        this.busLineId = busLineId;
        Intent serviceIntent = new Intent(activity, NewScheduleBusShiftService.class);
        serviceIntent.putExtra("shiftIndex", this.shiftIndex);
        serviceIntent.putExtra("busLineId", this.busLineId);
        bound = activity.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Clearing lastBusPosition makes the next position draw without the duplicate check. If the
     * service is not yet connected, onServiceConnected sends the stored values instead.
     */
    public void updateShift(String shiftIndex, String busLineId) {
        lastBusPosition = null;
        this.shiftIndex = shiftIndex;
        this.busLineId = busLineId;
        if (binder != null) {
            binder.setShiftInfo(this.shiftIndex, this.busLineId);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes a local in-process binder. The callback it registers routes every
        // loaded model into onShiftModel.
        binder = (NewScheduleBusShiftService.LocalBinder) service;
        if (binder != null) {
            binder.setShiftInfo(shiftIndex, busLineId);
            binder.getService().setCallback(new NewScheduleBusShiftService.SingleShiftCallback() {
                @Override
                public void onSingleShiftLoaded(SingleShiftModel model) {
                    onShiftModel(model);
                }
            });
        }
    }


    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Set by pauseShift and resumeShift; models arriving while it is false are ignored entirely.
     */
    private boolean active = true;

    private String direction;

    /**
     * Applies one model: updates direction, notifies the listener and the seat view, then hands
     * station and position updates to the background executor. Models without a shift DTO are
     * dropped.
     */
    public void onShiftModel(SingleShiftModel model) {
        if (active) {
            if (model.getShiftDTO() == null) return;
            direction = model.getShiftDTO().getDirection();
            if (shiftModelListener != null) {
                shiftModelListener.onShiftModel(model);
            }
            showSeatCount(model.getShiftDTO().getSpareSeatCount());
            // If the executor has not been started, it is started on a new thread, and this
            // model's stations and position are not applied in this call.
            if (BackgroundExecutor.executor == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BackgroundExecutor.getInstance().start();
                    }
                }).start();
            } else {
                Log.i("BusLineDetailsSingleMap", "onDataChange onServiceConnected  running---- ");
                // Needs both the position list and the station list; only the first position entry
                // is used, and an empty list still refreshes the stations.
                if (model.getCarPosition() != null
                        && model.getShiftDTO().getLineShiftTimeAppList() != null) {
                    if (!model.getCarPosition().isEmpty()) {
                        BackgroundExecutor.executor.execute(createPollRunnable(((BusPositionBean) model.getCarPosition().get(0)), model.getShiftDTO().getLineShiftTimeAppList()));
                    } else {
                        BackgroundExecutor.executor.execute(createPollRunnable(null, model.getShiftDTO().getLineShiftTimeAppList()));
                    }
                }
            }
        }
    }

    /**
     * Empty or "0" shows the no-seats text; any other value is inserted into the seat-count
     * format. seatCountView must be set first.
     */
    private void showSeatCount(String mSpareSeatCount) {
        if (TextUtils.isEmpty(mSpareSeatCount) || "0".equals(mSpareSeatCount)) {
            seatCountView.setText(activity.getString(R.string.left_no_seats));
        } else {
            String seatCountFormat = String.format(activity.getString(R.string.left_some_seats), mSpareSeatCount);
            seatCountView.setText(seatCountFormat);
        }
    }

    private TextView seatCountView;

    private Handler handler;

    /**
     * Runs on the executor thread. It posts the station refresh to the main thread, then updates
     * or removes the bus marker, centres the map once, and draws the bus unless the position
     * repeats the last drawn one.
     */
    private Runnable createPollRunnable(final BusPositionBean busPosition, final List<SingleShiftTimeBean> stations) {
        return new Runnable() {
            @Override
            public void run() {
                if (stations != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Refills the shared list in place on the main thread so the adapter
                            // sees the change before recomputing its current station.
                            stationList.clear();
                            stationList.addAll(stations);
                            if (stationAdapter != null) {
                                stationAdapter.computeCurrentStationIndex();
                                stationAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                // Without a position only the stations are refreshed; lastBusPosition and
                // carPosition stay unchanged.
                if (busPosition == null) return;
                //没有车辆在运行
                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPosition.getLatitude())) || TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPosition.getLongitude()))) {
                    if (carMarker != null) {
                        carMarker.remove();
                        carMarker = null;
                        carMarkerOptions = null;
                    }
                } else {
                    //搜索路线更新数据
                    carLatLng = new LatLng(Double.valueOf(busPosition.getLatitude()), Double.valueOf(busPosition.getLongitude()));
                    searchRoute();
                }
                // Centres once: on the bus when it has coordinates, otherwise on the first
                // station, otherwise on the user fix.
                if (needCenter) {
                    if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPosition.getLatitude())) || TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPosition.getLongitude()))) {
                        if (stations != null && !stations.isEmpty()) {
                            LatLng latLng;
                            try {
                                double myLatitude = Double.parseDouble(stations.get(0).getLineSiteLatitude());
                                double myLongitude = Double.parseDouble(stations.get(0).getLineSiteLongitude());
                                latLng = new LatLng(myLatitude, myLongitude);
                                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                                baiduMap.animateMapStatus(u);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if (myLatLng != null) {
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLatLng);
                            baiduMap.animateMapStatus(u);
                        }
                    } else {
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(carLatLng);
                        baiduMap.animateMapStatus(u);
                    }
                    needCenter = false;
                }
                carPosition = busPosition;
                // Skips drawing when the timestamp equals the last drawn one, when coordinates are
                // missing, or when both coordinate strings match. The comparison is on text, so
                // "30.1" and "30.10" count as a move.
                final BusPositionBean lastPosition = lastBusPosition;
                if (lastPosition == null) {
                    drawCarTrack(carPosition);
                } else {
                    if (carPosition.getTime() != null && carPosition.getTime().equals(lastPosition.getTime())) {
                        return;
                    } else {
                        if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carPosition.getLatitude()))
                                || TextUtils.isEmpty((StringDisplayUtil.nullToEmpty(carPosition.getLongitude())))) {
                            return;
                        } else {
                            if (carPosition.getLatitude().equals(lastPosition.getLatitude())
                                    && carPosition.getLongitude().equals(lastPosition.getLongitude())) {
                                return;
                            } else {
                                drawCarTrack(carPosition);
                            }
                        }
                    }
                }

            }
        };
    }

    private BusPositionBean lastBusPosition;

    /**
     * Has two modes. Without a gps list, it places or moves the marker at the reported point,
     * rotated by the reported direction. With a gps list, it decodes the points, rotates the
     * marker along the first segment, animates it along the whole list and then removes the helper
     * line.
     */
    private void drawCarTrack(final BusPositionBean carPosition) {
        //绘制车辆历史轨迹点
        routePoints.clear();
        List gpslist = carPosition.getGpslist();
        Gson gson = new Gson();
        if (gpslist == null || gpslist.size() == 0) {
            // Recorded before the coordinate check, so a position without coordinates still counts
            // as drawn for the duplicate test.
            lastBusPosition = carPosition;
            if (TextUtils.isEmpty(carPosition.getLatitude()) || TextUtils.isEmpty(carPosition.getLongitude())) {
            } else {
                if (needCarCenter) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(carPosition.getLatitude()), Double.parseDouble(carPosition.getLongitude())));
                    baiduMap.animateMapStatus(u);
                    needCarCenter = false;
                }
                // An existing marker is only moved and rotated; the static or moving icon is
                // chosen only when the marker is created.
                if (carMarker != null && carMarkerOptions != null) {
                    carMarker.setPosition(new LatLng(Double.parseDouble(carPosition.getLatitude()), Double.parseDouble(carPosition.getLongitude())));
                    carMarker.setRotate(BearingUtils.getDirectionAngle(carPosition.getDirection()));
                } else {
                    BitmapDescriptor bitmapDescriptor;
                    if ("静止".equals(carPosition.getStatus())) {
                        bitmapDescriptor = BitmapDescriptorFactory
                                .fromResource(R.mipmap.schedulebus_map_gwyc_bus_static);
                    } else {
                        bitmapDescriptor = BitmapDescriptorFactory
                                .fromResource(R.mipmap.schedulebus_map_gwyc_bus);
                    }
                    carMarkerOptions = new MarkerOptions()
                            .flat(true)
                            .anchor(0.5f, 0.5f)
                            .icon(bitmapDescriptor)
                            .rotate(BearingUtils.getDirectionAngle(carPosition.getDirection()))
                            .position(new LatLng(Double.parseDouble(carPosition.getLatitude()), Double.parseDouble(carPosition.getLongitude())));
                    carMarker = (Marker) baiduMap.addOverlay(carMarkerOptions);
                    if (carExtraInfo == null) {
                        carExtraInfo = new Bundle();
                        carExtraInfo.putString("identifying", "CAR");
                    }
                    carMarker.setExtraInfo(carExtraInfo);
                }
                // An open bus window is rebuilt on the main thread at the new position.
                if (carInfoWindow != null) {
                    carInfoWindow = null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            carInfoWindow = new InfoWindow(createCarInfoView(carPosition), new LatLng(Double.parseDouble(carPosition.getLatitude()), Double.parseDouble(carPosition.getLongitude())), -47);
                            baiduMap.showInfoWindow(carInfoWindow);
                        }
                    });
                }
            }
            return;
        }
        for (int i = 0; i < gpslist.size(); i++) {
            // Each entry's text is parsed as a JSON array of [longitude, latitude]. Example:
            // "[120.15,30.28]" becomes LatLng(30.28, 120.15). Entries with fewer than two elements
            // or empty values are skipped.
            ArrayList testList = gson.fromJson(gpslist.get(i).toString(), ArrayList.class);
            if (testList == null || testList.size() < 2 || JsonUtils.isEmpty((testList.get(1).toString()))
                    || JsonUtils.isEmpty((testList.get(0).toString()))) {
                continue;
            }
            routePoints.add(new LatLng(
                    Double.parseDouble(testList.get(1).toString()),
                    Double.parseDouble(testList.get(0).toString())));
        }
        // Returns before lastBusPosition is set, so the same position is tried again on the next
        // poll.
        if (routePoints.isEmpty()) return;
        //说明首尾点重合
        if (routePoints.size() > 0
                && (routePoints.get(0).latitude == (routePoints.get(routePoints.size() - 1).latitude))
                && (routePoints.get(0).longitude == (routePoints.get(routePoints.size() - 1).longitude))) return;
        // The invisible width-0 line only supplies points for the bearing calculation and the
        // animation; it is removed once the animation returns.
        OverlayOptions carOverlayOption = new PolylineOptions()
                .points(routePoints)
                .width(0)
                .color(Color.TRANSPARENT);
        Polyline carOverlay = (Polyline) baiduMap.addOverlay(carOverlayOption);
        // An existing marker is only rotated here; the animation sets its position.
        if (carMarker != null && carMarkerOptions != null) {
            carMarker.setRotate((float) BearingUtils.getSegmentBearing(0, carOverlay));
        } else {
            BitmapDescriptor bitmapDescriptor;
            if ("静止".equals(carPosition.getStatus())) {
                bitmapDescriptor = BitmapDescriptorFactory
                        .fromResource(R.mipmap.schedulebus_map_gwyc_bus_static);
            } else {
                bitmapDescriptor = BitmapDescriptorFactory
                        .fromResource(R.mipmap.schedulebus_map_gwyc_bus);
            }
            carMarkerOptions = new MarkerOptions()
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(bitmapDescriptor)
                    .position(routePoints.get(0))
                    .rotate((float) BearingUtils.getSegmentBearing(0, carOverlay));
            carMarker = (Marker) baiduMap.addOverlay(carMarkerOptions);
            if (carExtraInfo == null) {
                carExtraInfo = new Bundle();
                carExtraInfo.putString("identifying", "CAR");
            }
            carMarker.setExtraInfo(carExtraInfo);
        }
        if (needCarCenter) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(routePoints.get(0));
            baiduMap.animateMapStatus(u);
            needCarCenter = false;
        }
        // Set before the animation, which blocks this thread for 150 ms per step until it returns.
        lastBusPosition = carPosition;
        // On the shown call path this runs on the background executor thread, so its sleeps do not
        // block the UI thread.
        animateCarAlongLine(carOverlay, carMarker);
        carOverlay.remove();
    }

    /**
     * Updates carLatLng from the position and, on first use only, inflates the pop-up, fills it
     * with the stored values and starts a route search. It shows the spinner when both values are
     * "--". Later calls return the same view, whose text is refreshed by the search callback. A
     * position without coordinates shows a message and returns the cached view, possibly null.
     */
    private View createCarInfoView(BusPositionBean position) {
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(position.getLongitude()))
                && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(position.getLatitude()))) {
            carLatLng = new LatLng(Double.valueOf(position.getLatitude()), Double.valueOf(position.getLongitude()));
            if (serviceInfoView == null) {
                serviceInfoView = LayoutInflater.from(activity).inflate(R.layout.car_easy_service_actual_time, null);
                loadingWheel = (ProgressWheel) serviceInfoView.findViewById(R.id.interpolated);
                infoContentLayout = (LinearLayout) serviceInfoView.findViewById(R.id.ll_content);
                durationView = (TextView) serviceInfoView.findViewById(R.id.hour);
                distanceView = (TextView) serviceInfoView.findViewById(R.id.distance);
                distanceView.setText(activity.getString(R.string.yue) + distanceKm + activity.getString(R.string.kilometer));
                durationView.setText(durationText);
                if (TextUtils.equals(distanceKm, "--") && TextUtils.equals(durationText, "--")) {
                    loadingWheel.setVisibility(View.VISIBLE);
                    infoContentLayout.setVisibility(View.GONE);
                } else {
                    loadingWheel.setVisibility(View.GONE);
                    infoContentLayout.setVisibility(View.VISIBLE);
                }
                searchRoute();
            }
        } else {
            CommonUtils.showMessage(activity, activity.getString(R.string.nolocation));
        }
        return serviceInfoView;
    }

    public void setCarNo(String carNo) {
        this.carNo = StringDisplayUtil.nullToDash(carNo);
    }

    public void setTimeView(TextView timeView) {
        this.timeView = timeView;
    }

    /**
     * Each call queues one more run of routeRunnable on the main thread; calls are not merged.
     */
    private void searchRoute() {
        handler.post(routeRunnable);
    }

    /**
     * Returns a rotation in degrees for the segment p1→p2. Due north gives 0 and due south 180.
     * Otherwise the angle is atan(k) in degrees, minus 90, plus 180 when longitude decreases.
     * Example: Δlat=1, Δlng=1 gives k=1 and 45−90 = −45; Δlat=1, Δlng=−1 gives k=−1 and −45+180−90
     * = 45.
     */
    private double calcRotation(LatLng p1, LatLng p2) {
        double direction;

        // 获取通过两点的直线的斜率
        double k = getSlope(p1, p2);

        // 默认角度
        float rotation = (k == Double.MAX_VALUE) ? 0 : ((p2.latitude - p1.latitude) * k < 0 ? 180
                : 0);

        // 计算过两点的直线，与经过起始点的正北方向线，之间的夹角

        if (k == Double.MAX_VALUE) { // 说明图中的两个点 ， 经度相同, 来判断北方方向
            if (p2.latitude > p1.latitude) {
                direction = 0;
            } else {
                direction = 180;
            }
        } else {
            direction = 180 * Math.atan(k) / Math.PI + rotation - 90;
        }
        return direction;
    }

    /**
     * Gives the intercept b of the line lat = k·lng + b through point1; the animation uses it to
     * turn each latitude back into a longitude.
     */
    private double calcIntercept(double k, LatLng point1) {
        return point1.latitude - k * point1.longitude;
    }

    /**
     * Slope is Δlat/Δlng; Double.MAX_VALUE marks equal longitudes, where the slope is undefined.
     */
    private double getSlope(LatLng p1, LatLng p2) {
        double k = (p2.longitude == p1.longitude) ? Double.MAX_VALUE : (p2.latitude - p1.latitude)
                / (p2.longitude - p1.longitude);
        return k;

    }

    /**
     * Projects a fixed 0.0001-degree step onto the latitude axis. Example: k=1 gives 0.0001 / √2 ≈
     * 0.0000707; an undefined slope uses the full 0.0001.
     */
    private double calcStep(double k) {
        double step = 0.0001d; // 移动步长
        if (k == Double.MAX_VALUE) {
            return step;
        }
        return Math.abs(step * k / Math.sqrt(k * k + 1));
    }

    /**
     * For each segment, moves the marker to its start, rotates it, and refreshes an open bus
     * window on the main thread. It then walks latitude toward the segment's end, deriving
     * longitude from the line and sleeping 150 ms per step. Example: Δlat 0.001 with k=1 gives 15
     * positions, about 2.25 s. Segments with k=0 skip the walk.
     */
    public void animateCarAlongLine(Polyline mVirtureRoad, Marker move) {
        for (int i = 0; i < mVirtureRoad.getPoints().size() - 1; i++) {
            LatLng endPoint = mVirtureRoad.getPoints().get(i + 1);
            final LatLng startPoint = mVirtureRoad.getPoints().get(i);
            move.setPosition(startPoint);
            move.setRotate((float) calcRotation(startPoint, endPoint));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted work may run after the view is gone, hence the null check.
                    if (mapView == null) return;
                    // 车辆移动时重新显示信息窗口
                    if (carInfoWindow != null) {
                        carInfoWindow = null;
                        View view = createCarInfoView(carPosition);
                        if (view != null) {
                            carInfoWindow = new InfoWindow(view, startPoint, -47);
                            baiduMap.showInfoWindow(carInfoWindow);
                        }
                    }
                }
            });
            double k = getSlope(startPoint, endPoint);
            boolean isReverse = startPoint.latitude > endPoint.latitude;
            double intercept = calcIntercept(k, startPoint);
            double stepDirection = isReverse ? calcStep(k) : -1 * calcStep(k);
            double x = startPoint.latitude;
            // The XOR condition keeps the loop going toward the end in either direction: upward
            // while x ≤ end latitude, downward while x > end latitude.
            while (k != 0 && !((x > endPoint.latitude) ^ isReverse)) {
                LatLng tempLatlng = null;
                if (k != Double.MAX_VALUE) {
                    tempLatlng = new LatLng(x, (x - intercept) / k);
                } else {
                    tempLatlng = new LatLng(x, startPoint.longitude);
                }
                move.setPosition(tempLatlng);
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                x -= stepDirection;
            }
        }
    }

    /**
     * Re-enables model handling and tells the service to run again; pauseShift does the reverse.
     */
    public void resumeShift() {
        active = true;
        if (binder != null) {
            binder.getService().setRunning(active);
        }
    }

    public void pauseShift() {
        active = false;
        if (binder != null) {
            binder.getService().setRunning(active);
        }
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Teardown order: stop location, unbind if bound, stop the service, drop any queued route run,
     * then destroy and null both searches and clear all map overlays. startLocation must have run
     * first.
     */
    public void release() {
        locationHelper.stop();
        if (bound) {
            activity.unbindService(this);
            bound = false;
        }
        activity.stopService(new Intent(activity, NewScheduleBusShiftService.class));
        handler.removeCallbacks(routeRunnable);
        if (carRouteSearch != null) {
            carRouteSearch.destroy();
            carRouteSearch = null;
        }
        if (stationRouteSearch != null) {
            stationRouteSearch.destroy();
            stationRouteSearch = null;
        }
        baiduMap.clear();
    }

    public void setSeatCountView(TextView seatCountView) {
        this.seatCountView = seatCountView;
    }

    public ScheduledStationAdapter.OnFavChangeListener getFavChangeListener() {
        return favChangeListener;
    }

    /**
     * A favourite toggle in the adapter reruns the route logic, which recomputes the favourite
     * point, lastDistance and the station count.
     */
    private ScheduledStationAdapter.OnFavChangeListener favChangeListener = new ScheduledStationAdapter.OnFavChangeListener() {
        @Override
        public void onFavChanged() {
            searchRoute();
        }
    };

}
