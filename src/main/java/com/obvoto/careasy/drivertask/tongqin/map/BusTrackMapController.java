/*
 * Drives a Baidu map for a commute bus task. It shows the device's own position and, while the
 * task status is WAITSTART, plans and draws a driving route to the start site. It binds to
 * TongQinTaskService, whose task-detail deliveries run on a background executor: the shared task
 * status is updated, the listener is notified on the main thread, and the bus marker is moved step
 * by step along the latest GPS segment. Calls must run in this order: constructor, initMap (sets
 * baiduMap), then startLocating and bindTrackService, with onDestroy last, since later methods use
 * baiduMap and locationTracker without null checks.
 */
package com.obvoto.careasy.drivertask.tongqin.map;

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
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;
import com.obvoto.careasy.baselib.view.ProgressWheel;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.drivertask.R;
import com.obvoto.careasy.drivertask.tongqin.bean.BusPositionBean;
import com.obvoto.careasy.drivertask.tongqin.bean.LineShiftTimeBean;
import com.obvoto.careasy.drivertask.tongqin.bean.SingleShiftTrackBean;
import com.obvoto.careasy.drivertask.tongqin.bean.TongqinTaskDetailsBean;
import com.obvoto.careasy.drivertask.tongqin.service.TongQinTaskService;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the service connection, the map click listener and the marker click listener for the
 * map it wraps, so the single instance is registered in all three roles.
 */
public class BusTrackMapController implements ServiceConnection, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {

    private static final String TAG = BusTrackMapController.class.getSimpleName();

    /**
     * Cast from the constructor's Context, so callers must pass a BaseActivity; it is used for
     * inflating views, showing toasts and binding the service.
     */
    private BaseActivity activity;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Bound to the main looper so that work started on executor threads can post listener calls
     * and info-window updates back to the UI thread.
     */
    private Handler handler;

    private TongQinTaskService.LocalBinder trackBinder;
    /**
     * Set from the result of bindService and cleared in onDestroy, so unbindService is only called
     * after a bind that succeeded.
     */
    public boolean serviceBound = false;

    private LocationHelper locationTracker;
    private LatLng busLatLng;
    private LatLng currentLatLng;
    private LatLng startLatLng;

    private RouteOverlay routeOverlay;
    private Marker carMarker;
    private Marker startMarker;

    private TongqinTaskDetailsBean taskDetails;
    private TaskMapListener listener;

    private String orderId;
    private String driverTaskId;

    /**
     * Callbacks to the screen that owns this controller; onTaskUpdated is always posted to the
     * main thread, and onRouteReady comes from the route-search result.
     */
    public interface TaskMapListener {
        void onTaskUpdated(TongqinTaskDetailsBean details);
        void onRouteReady(DrivingRouteResult result);
    }

    private List<SingleShiftTrackBean> shiftTracks;
    private List<LineShiftTimeBean> lineShiftTimes;

    private Bundle carBundle;
    private InfoWindow infoWindow;
    private View infoView;
    private LinearLayout infoContentLayout;
    private TextView hourView;
    private TextView distanceView;
    private ProgressWheel progressWheel;

    private Marker busMarker;
    /**
     * Reused buffer of the current GPS segment's points; drawBusPath clears it before each parse.
     */
    private List<LatLng> trackPoints = new ArrayList<>();

    /**
     * One-shot flags. firstLocation centres the map on the first own-position fix, firstBusFix
     * centres it on the first reported bus position, and firstCameraMove centres it on the first
     * drawn bus segment.
     */
    private boolean firstLocation = true;
    private boolean firstBusFix = true;
    private boolean firstCameraMove = true;
    /**
     * The last two handled bus positions; a new report whose time equals the previous one is
     * ignored.
     */
    private BusPositionBean latestPosition;
    private BusPositionBean previousPosition;

    /**
     * Stays null until the bus marker is first created; once both it and busMarker are set, later
     * updates move or rotate that marker instead of adding a new one.
     */
    private OverlayOptions busMarkerOptions = null;
    /**
     * Gates processing of service deliveries and is mirrored to the service through enableRefresh
     * and disableRefresh.
     */
    private boolean refreshEnabled = true;

    /**
     * Dereferences details at once to take the line track list, so details must not be null here.
     */
    public BusTrackMapController(Context context, MapView mapView, TongqinTaskDetailsBean details) {
        this.activity = (BaseActivity) context;
        this.mapView = mapView;
        // Hides the map's built-in zoom buttons.
        this.mapView.showZoomControls(false);
        handler = new Handler(Looper.getMainLooper());
        this.taskDetails = details;
        shiftTracks = details.getLineTrackAppList();
    }

    public void setListener(TaskMapListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before startLocating, planDrivingRoute or any service delivery, because those use
     * baiduMap unguarded.
     */
    public void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        if (taskDetails != null) {
            try {
                // If either coordinate fails to parse, startLatLng stays null, and the start
                // marker and the route to the start site are then skipped in startLocating.
                double startLat = Double.parseDouble(taskDetails.getStartSiteLatitude());
                double startLng = Double.parseDouble(taskDetails.getStartSiteLongitude());
                startLatLng = new LatLng(startLat, startLng);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A tap on empty map area closes any open info window.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        baiduMap.hideInfoWindow();
    }

    /**
     * Returning true reports POI taps as handled.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return true;
    }

    /**
     * Each fix arrives through the callback. The first fix sets up the markers; later fixes
     * re-plan or remove the route and move the own-position marker. taskDetails must be non-null
     * because its status is read on every fix.
     */
    public void startLocating() {
        locationTracker = new LocationHelper(activity, new MapController.LocationCallback() {
            @Override
            public void onLocated(String address, double latitude, double longitude) {
                // The address string from the location callback is kept in orderId, and
                // requestStepAction requires it to be non-empty.
                orderId = address;
                currentLatLng = new LatLng(latitude, longitude);
                if (firstLocation) {
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(currentLatLng);
                    baiduMap.animateMapStatus(update);
                    // Only in WAITSTART are the own-position marker (tagged "ME") and the
                    // start-site marker added, and the first route planned; in other statuses the
                    // first fix only centres the map.
                    if ("WAITSTART".equals(taskDetails.getStatus())) {
                        BitmapDescriptor location_des = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_rent_new_schedulebus_icon);
                        MarkerOptions locationMarker = new MarkerOptions().position(currentLatLng).icon(location_des);
                        carMarker = (Marker) baiduMap.addOverlay(locationMarker);
                        Bundle args = new Bundle();
                        args.putString("identifying", "ME");
                        carMarker.setExtraInfo(args);
                        if (startLatLng != null) {
                            BitmapDescriptor start_des = BitmapDescriptorFactory.fromResource(com.obvoto.careasy.baselib.R.drawable.car_easy_map_scd_normal);
                            MarkerOptions startMarkerOpts = new MarkerOptions().position(startLatLng).icon(start_des);
                            startMarker = (Marker) baiduMap.addOverlay(startMarkerOpts);
                            planDrivingRoute(currentLatLng, startLatLng);
                        }
                    }
                    firstLocation = false;
                } else {
                    // While the task still waits to start, every later fix triggers a new route
                    // search from the current position. Once the status changes, the drawn route
                    // is removed instead.
                    if (startLatLng != null && "WAITSTART".equals(taskDetails.getStatus())) {
                        planDrivingRoute(currentLatLng, startLatLng);
                    } else {
                        if (routeOverlay != null) {
                            routeOverlay.removeFromMap();
                        }
                    }
                    // carMarker exists only if the first fix came while in WAITSTART; otherwise no
                    // own-position marker is moved.
                    if (carMarker != null) {
                        carMarker.setPosition(currentLatLng);
                    }
                }
            }
        });
        locationTracker.start();
    }

    /**
     * Creates a fresh RoutePlanSearch per call and destroys it inside the driving result callback,
     * so overlapping calls each own their own search. Only driving results are handled.
     */
    public void planDrivingRoute(LatLng origin, LatLng destination) {
        final RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                /* unused */
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                /* unused */
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
                /* unused */
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // A result counts as a success only with a non-null error code equal to NO_ERROR;
                // anything else shows the route-plan toast.
                if (drivingRouteResult.error != null
                        && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // The status is checked again when the result arrives, because a service
                    // delivery may have changed it since the search started; a late result then
                    // draws nothing.
                    if ("WAITSTART".equals(taskDetails.getStatus())) {
                        showRoute(drivingRouteResult);
                    }
                } else {
                    CommonUtils.showToastById(activity, R.string.driver_task_a_route_plan_search);
                }
                search.destroy();
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
                /* unused */
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                /* unused */
            }
        });

        PlanNode start = PlanNode.withLocation(origin);
        PlanNode end = PlanNode.withLocation(destination);
        DrivingRoutePlanOption plan = new DrivingRoutePlanOption();
        plan.from(start).to(end);
        search.drivingSearch(plan);
    }

    /**
     * Removes the previous route overlay first, so at most one route overlay made here is on the
     * map at a time.
     */
    private void showRoute(DrivingRouteResult result) {
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
        if (listener != null) {
            listener.onRouteReady(result);
        }
        routeOverlay = new RouteOverlay(baiduMap, false);
        // Only the first route line of the result is drawn, although the whole result is passed to
        // the listener.
        routeOverlay.setRouteLine(result.getRouteLines().get(0));
        routeOverlay.draw();
    }

    /**
     * Needs both an own-position fix and a non-empty address from the location callback. The
     * coordinates are turned into strings by concatenation and handed to the navigator with the
     * caller's arguments; otherwise a failure toast is shown.
     */
    public void requestStepAction(String status, String distanceCode, String destinationLabel) {
        if (currentLatLng != null && !TextUtils.isEmpty(orderId)) {
            ThirdPartyNavigator.create(activity).navigateToLatLngText(""+currentLatLng.latitude, ""+currentLatLng.longitude, orderId, distanceCode, destinationLabel, status);
            return;
        }
        CommonUtils.showToastById(activity, R.string.driver_task_a_route_plan_search_fail);
    }

    /**
     * Uses lineShiftTimes, which updateTaskDetails sets just before calling this, so it must not
     * run before that.
     */
    private void addStationMarkers() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        int count = lineShiftTimes.size();
        for (int i = 0; i < count; i++) {
            LineShiftTimeBean bean = lineShiftTimes.get(i);
            String lon = StringDisplayUtil.nullToEmpty(bean.getLineSiteLongitude());
            String lat = StringDisplayUtil.nullToEmpty(bean.getLineSiteLatitude());
            // Stations lacking either coordinate get no marker, but they still count for the
            // index, so if the first or last entry is skipped no start or end icon is drawn.
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                continue;
            }
            View view = inflater.inflate(R.layout.drivertask_bus_line_station_view, null);
            TextView nameView = (TextView) view.findViewById(R.id.site_name);
            nameView.setText(bean.getLineSiteName());
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
            // The inflated label view becomes the icon, anchored at its horizontal centre and top
            // edge.
            MarkerOptions opts = new MarkerOptions()
                    .position(new LatLng(Double.valueOf(lat), Double.valueOf(lon)))
                    .anchor(0.5f, 0f)
                    .icon(icon);
            // Each station marker is tagged with the station's site id under "identifying".
            Marker marker = (Marker) baiduMap.addOverlay(opts);
            Bundle args = new Bundle();
            args.putString("identifying", bean.getLineSiteId());
            marker.setExtraInfo(args);
            // Index 0 gets an extra start icon and the last index an extra end icon, stacked on
            // the same station position.
            if (i == 0) {
                BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_map_qi_normal);
                MarkerOptions startOpts = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(lat), Double.valueOf(lon))).icon(startIcon);
                baiduMap.addOverlay(startOpts);
            } else if (i == count - 1) {
                BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_map_zhong_normal);
                MarkerOptions endOpts = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(lat), Double.valueOf(lon))).icon(endIcon);
                baiduMap.addOverlay(endOpts);
            }
        }
    }

    /**
     * Collects the track points that have both coordinates. A line is drawn only with more than
     * two of them, so two valid points give no line.
     */
    private void drawTrackLine() {
        List<LatLng> points = new ArrayList<>();
        for (SingleShiftTrackBean track : shiftTracks) {
            if (track == null || JsonUtils.isNullOrEmpty(track.getLatitude()) || JsonUtils.isNullOrEmpty(track.getLongitude())) {
                continue;
            }
            points.add(new LatLng(Double.valueOf(track.getLatitude()), Double.valueOf(track.getLongitude())));
        }
        if (points.size() > 2) {
            PolylineOptions polylineOptions = new PolylineOptions().width(12).color(activity.getResources().getColor(R.color.c1)).points(points);
            baiduMap.addOverlay(polylineOptions);
        }
    }

    /**
     * Removes only the own-position marker, the start-site marker and the route overlay.
     */
    public void clearOverlays() {
        if (carMarker != null) carMarker.remove();
        if (startMarker != null) startMarker.remove();
        if (routeOverlay != null) routeOverlay.removeFromMap();
    }

    /**
     * A null argument is ignored. Otherwise the details replace the stored ones, the markers tied
     * to the old status are cleared, and the track line and station markers are drawn from the new
     * lists.
     */
    public void updateTaskDetails(TongqinTaskDetailsBean details) {
        if (details == null) return;
        this.taskDetails = details;
        clearOverlays();
        shiftTracks = details.getLineTrackAppList();
        lineShiftTimes = details.getLineShiftTimeAppList();
        drawTrackLine();
        addStationMarkers();
    }

    /**
     * The task id is stored for onServiceConnected and also sent as an intent extra;
     * BIND_AUTO_CREATE starts the service if it is not yet running.
     */
    public void bindTrackService(String driverTaskId) {
        this.driverTaskId = driverTaskId;
        serviceBound = activity.bindService(
                new Intent(activity, TongQinTaskService.class).putExtra("driver_task_id", driverTaskId),
                this,
                Context.BIND_AUTO_CREATE
        );
    }

    /**
     * Hands the task id to the binder and registers the details listener; from then on each
     * delivery from the service enters the flow below.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        trackBinder = (TongQinTaskService.LocalBinder) iBinder;
        if (trackBinder != null) {
            trackBinder.setDriverTaskId(driverTaskId);
            trackBinder.getService().setOnDetailsLoadedListener(new TongQinTaskService.OnDetailsLoadedListener() {
                @Override
                public void onDetailsLoaded(final TongqinTaskDetailsBean details) {
                    // Deliveries are dropped while refresh is disabled.
                    if (refreshEnabled) {
                        // When the shared executor is null, a new thread calls
                        // BackgroundExecutor.getInstance().execute() instead of queuing this
                        // delivery. Only when the executor exists is the track runnable for these
                        // details queued.
                        if (BackgroundExecutor.executor == null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    BackgroundExecutor.getInstance().execute();
                                }
                            }).start();
                        } else {
                            BackgroundExecutor.executor.execute(createTrackRunnable(details));
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on an executor thread. It copies the new status into the shared taskDetails, posts the
     * listener call to the main thread, then reads the first entry of the position list and
     * decides whether to redraw the bus path.
     */
    private Runnable createTrackRunnable(final TongqinTaskDetailsBean details) {
        return new Runnable() {
            @Override
            public void run() {
                if (details == null) {
                    return;
                }
                // Only the status is copied, so startLocating and the route callback see the
                // change on their next check.
                if (taskDetails != null) {
                    taskDetails.setStatus(details.getStatus());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onTaskUpdated(details);
                        }
                    }
                });
                // A delivery with no positions still updates the status and notifies the listener,
                // but moves nothing.
                if (details.getPostionList() == null || details.getPostionList().isEmpty()) {
                    return;
                }
                BusPositionBean position = details.getPostionList().get(0);
                if (position == null) {
                    return;
                }
                // busLatLng is refreshed only when both coordinate strings are non-empty.
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(position.getLatitude())))
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(position.getLongitude()))) {
                        busLatLng = new LatLng(Double.valueOf(position.getLatitude()), Double.valueOf(position.getLongitude()));
                        notifyPositionChanged();
                    }
                // The first delivery with a position centres the map on the bus. The flag is
                // cleared even when the coordinates were empty, so centring is not retried.
                if (firstBusFix) {
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(position.getLatitude())))
                        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(position.getLongitude()))) {
                            MapStatusUpdate latLngUpdate = MapStatusUpdateFactory.newLatLng(busLatLng);
                            baiduMap.animateMapStatus(latLngUpdate);
                        }
                    firstBusFix = false;
                }
                latestPosition = position;
                if (previousPosition != null) {
                    // A report with the same time as the last handled one is treated as a
                    // duplicate and ignored.
                    if (latestPosition.getTime() != null && latestPosition.getTime().equals(previousPosition.getTime())) {
                        return;
                    }
                    // After the first report, the path is redrawn only when the latitude or
                    // longitude string differs from the previous one; the very first report is
                    // always drawn.
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(latestPosition.getLatitude())))
                        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(previousPosition.getLongitude())))
                            if (!latestPosition.getLatitude().equals(previousPosition.getLatitude())
                                    || !latestPosition.getLongitude().equals(previousPosition.getLongitude())) {
                                drawBusPath(latestPosition);
                            }
                } else {
                    drawBusPath(latestPosition);
                }
            }
        };
    }

    /**
     * With a GPS list, it builds an invisible polyline from the points, sets up or rotates the bus
     * marker, and animates along it. Without one, it places the marker at the report's single
     * coordinate.
     */
    private void drawBusPath(BusPositionBean position) {
        trackPoints.clear();
        // Each element is turned to a string and parsed by Gson as a JSON array whose index 0 is
        // longitude and index 1 latitude; for example "[116.40, 39.91]" gives the point (39.91,
        // 116.40).
        List<?> gpsList = position.getGpslist();
        Gson gson = new Gson();
        if (gpsList != null && gpsList.size() != 0) {
            for (int i = 0; i < gpsList.size(); i++) {
                String bean = gpsList.get(i).toString();
                Object obj = gson.fromJson(bean, ArrayList.class);
                ArrayList<?> list = (ArrayList<?>) obj;
                // Null arrays and entries with an empty coordinate are skipped.
                if (list == null || list.size() < 1 || JsonUtils.isNullOrEmpty(list.get(1).toString()) || JsonUtils.isNullOrEmpty(list.get(0).toString())) {
                    continue;
                }
                double itemLatitude = Double.parseDouble(list.get(1).toString());
                double itemLongitude = Double.parseDouble(list.get(0).toString());
                trackPoints.add(new LatLng(itemLatitude, itemLongitude));
            }
            if (trackPoints.size() > 0) {
                LatLng start = trackPoints.get(0);
                LatLng end = trackPoints.get(trackPoints.size() - 1);
                // A segment whose first and last points coincide is not drawn, and
                // previousPosition is left unchanged in that case.
                if (start.latitude == end.latitude && start.longitude == end.longitude) {
                    return;
                }
            }
            // Width 0 and colour 0 leave the line invisible; it serves only as a point list for
            // the bearing and the animation, and is removed right after.
            PolylineOptions polylineOptions = new PolylineOptions().points(trackPoints).width(0).color(0);
            Polyline polyline = (Polyline) baiduMap.addOverlay(polylineOptions);
            if (busMarker != null && busMarkerOptions != null) {
                // An existing marker is only rotated to the first segment's bearing here;
                // animateMarker then moves it.
                double angle = BearingUtils.getSegmentBearing(0, polyline);
                busMarker.setRotate((float) angle);
            } else {
                // The first time, the marker is created flat, centred on its anchor, at the
                // segment start and already rotated, and it is tagged "CAR".
                busMarkerOptions = new MarkerOptions()
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_rent_new_schedulebus_icon))
                        .position(trackPoints.get(0))
                        .rotate((float) BearingUtils.getSegmentBearing(0, polyline));
                busMarker = (Marker) baiduMap.addOverlay(busMarkerOptions);
                if (carBundle == null) {
                    carBundle = new Bundle();
                    carBundle.putString("identifying", "CAR");
                }
                busMarker.setExtraInfo(carBundle);
            }
            if (firstCameraMove) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(trackPoints.get(0));
                baiduMap.animateMapStatus(update);
                firstCameraMove = false;
            }
            // previousPosition is recorded before the animation, which blocks this thread while it
            // runs.
            previousPosition = position;
            animateMarker(polyline, busMarker);
            // Runs only after animateMarker returns, so the helper line exists for the whole walk.
            polyline.remove();
        } else {
            // In the single-point case previousPosition is recorded even when the coordinates turn
            // out to be empty.
            previousPosition = position;
            if (TextUtils.isEmpty(position.getLatitude()) || TextUtils.isEmpty(position.getLongitude())) {
                return;
            }
            if (firstCameraMove) {
                LatLng latlng = new LatLng(Double.parseDouble(position.getLatitude()), Double.parseDouble(position.getLongitude()));
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latlng);
                baiduMap.animateMapStatus(update);
                firstCameraMove = false;
            }
            // An existing marker jumps straight to the point, with no rotation or animation.
            if (busMarker != null && busMarkerOptions != null) {
                LatLng latlng = new LatLng(Double.parseDouble(position.getLatitude()), Double.parseDouble(position.getLongitude()));
                busMarker.setPosition(latlng);
            } else {
                LatLng latlng = new LatLng(Double.parseDouble(position.getLatitude()), Double.parseDouble(position.getLongitude()));
                busMarkerOptions = new MarkerOptions()
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_rent_new_schedulebus_icon))
                        .position(latlng);
                busMarker = (Marker) baiduMap.addOverlay(busMarkerOptions);
                if (carBundle == null) {
                    carBundle = new Bundle();
                    carBundle.putString("identifying", "CAR");
                }
                busMarker.setExtraInfo(carBundle);
            }
            // The info window is rebuilt only if one is already showing. It is nulled first, and
            // the new one is built on the main thread at the point, 47 pixels up.
            if (infoWindow != null) {
                infoWindow = null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        View view = buildInfoView(position);
                        LatLng latlng = new LatLng(Double.parseDouble(position.getLatitude()), Double.parseDouble(position.getLongitude()));
                        infoWindow = new InfoWindow(view, latlng, -47);
                        baiduMap.showInfoWindow(infoWindow);
                    }
                });
            }
        }
    }

    /**
     * Returning true consumes marker taps, so the map's default handling does not run and no info
     * window is opened here.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * Inflates the layout once and caches it in infoView with its child views. Empty coordinates
     * show a toast and return whatever view is cached, which is null if none was built yet;
     * callers check for that.
     */
    private View buildInfoView(BusPositionBean position) {
        if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(position.getLongitude())) ||
                TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(position.getLatitude()))) {
            CommonUtils.showTextToast(activity, activity.getString(R.string.nolocation));
        } else {
            busLatLng = new LatLng(Double.valueOf(position.getLatitude()), Double.valueOf(position.getLongitude()));
            if (infoView == null) {
                infoView = LayoutInflater.from(activity).inflate(R.layout.car_easy_service_actual_time, null);
                progressWheel = (ProgressWheel) infoView.findViewById(R.id.interpolated);
                infoContentLayout = (LinearLayout) infoView.findViewById(R.id.ll_content);
                hourView = (TextView) infoView.findViewById(R.id.hour);
                distanceView = (TextView) infoView.findViewById(R.id.distance);
                notifyPositionChanged();
            }
        }
        return infoView;
    }

    /**
     * Rotation in degrees for a marker heading from one point to the other. Vertical segments give
     * 0 going north and 180 going south. Otherwise atan(slope) in degrees, plus 180 when the
     * heading is westward, minus 90. For example, slope 1 heading
     * north-east gives 45 + 0 - 90 = -45.
     */
    private double calcBearing(LatLng from, LatLng to) {
        // A vertical segment (equal longitudes) is flagged by calcSlope with Double.MAX_VALUE and
        // handled before the atan formula.
        double slope = calcSlope(from, to);
        if (slope == Double.MAX_VALUE) {
            return to.latitude > from.latitude ? 0.0 : 180.0;
        }
        double bearingOffset = 0.0;
        if ((to.longitude - from.longitude) < 0.0) {
            bearingOffset = 180.0F;
        }
        double angle = Math.atan(slope) / 3.141592653589793 * 180.0;
        return angle + bearingOffset - 90.0;
    }

    /**
     * Treats latitude as y and longitude as x for the line y = slope·x + b; for example slope 1
     * through (lat 2, lng 1) gives b = 1.
     */
    private double calcIntercept(double slope, LatLng point) {
        return point.latitude - slope * point.longitude;
    }

    /**
     * Equal longitudes return Double.MAX_VALUE as a sentinel, which calcBearing, calcStep and
     * animateMarker test for.
     */
    private double calcSlope(LatLng from, LatLng to) {
        if (to.longitude == from.longitude) {
            return Double.MAX_VALUE;
        }
        return (to.latitude - from.latitude) / (to.longitude - from.longitude);
    }

    /**
     * Latitude change per animation step, chosen so that each step covers 0.0001 of distance along
     * the line. Slope 1 gives 0.0001·1/√2 ≈ 0.0000707, a vertical line gives 0.0001, and slope 0
     * gives 0, which makes animateMarker skip the segment.
     */
    private double calcStep(double slope) {
        if (slope == Double.MAX_VALUE) {
            return 0.0001;
        }
        return Math.abs(0.0001 * slope / Math.sqrt(1.0 + slope * slope));
    }

    /**
     * Blocks its calling thread. For each of the polyline's n−1 segments, it places and rotates
     * the marker at the segment start, posts an info-window refresh, then moves the marker in
     * latitude steps with a 150 ms sleep per step.
     */
    public void animateMarker(Polyline polyline, final Marker marker) {
        for (int z = 0; z < polyline.getPoints().size() - 1; z++) {
            LatLng start = polyline.getPoints().get(z);
            LatLng end = polyline.getPoints().get(z + 1);
            marker.setPosition(start);
            double bearing = calcBearing(start, end);
            marker.setRotate((float) bearing);

            final LatLng from = start;
            final LatLng to = end;

            // The info window is rebuilt at each segment start only if one is already open, and
            // only while mapView is still set.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mapView == null) {
                        return;
                    }
                    if (infoWindow != null) {
                        infoWindow = null;
                        View view = buildInfoView(latestPosition);
                        if (view != null) {
                            infoWindow = new InfoWindow(view, from, -47);
                            baiduMap.showInfoWindow(infoWindow);
                        }
                    }
                }
            });

            // For a sloped segment, each step's longitude is recovered from the line as (lat −
            // intercept)/slope; a vertical segment keeps the start longitude.
            double slope = calcSlope(from, to);
            boolean decreasingLat = from.latitude > to.latitude;
            double intercept = calcIntercept(slope, from);
            // The sign makes the loop walk toward the end point. Going north from 30.0000 to
            // 30.0010 on a vertical segment, step is −0.0001, so current takes about 11 values
            // before passing 30.0010, which is roughly 1.65 s of sleeping.
            double step = decreasingLat ? calcStep(slope) : -calcStep(slope);
            double current = from.latitude;
            LatLng position = start;

            // Step along the segment by latitude until the end point is passed
            while (step != 0 && ((current > to.latitude) == decreasingLat)) {
                double position_lat = current;
                if (slope != Double.MAX_VALUE) {
                    double position_lng = (position_lat - intercept) / slope;
                    position = new LatLng(position_lat, position_lng);
                } else {
                    position = new LatLng(position_lat, position.longitude);
                }
                marker.setPosition(position);
                // After current passes to.latitude, the comparison with decreasingLat fails and
                // the loop ends.
                current = current - step;
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyPositionChanged() {
    }

    /**
     * Resumes handling of deliveries here and tells the bound service to resume; if the service is
     * not yet connected, only the local flag changes.
     */
    public void enableRefresh() {
        refreshEnabled = true;
        if (trackBinder != null) {
            trackBinder.getService().setEnabled(refreshEnabled);
        }
    }

    /**
     * Stops handling of deliveries here and, if the service is connected, tells it to stop too.
     */
    public void disableRefresh() {
        refreshEnabled = false;
        if (trackBinder != null) {
            trackBinder.getService().setEnabled(refreshEnabled);
        }
    }

    /**
     * Requires that startLocating ran, since locationTracker is used unguarded. It unbinds only
     * after a successful bind, then also calls stopService so the service ends even if it was
     * started and not merely bound.
     */
    public void onDestroy() {
        locationTracker.stop();
        if (serviceBound) {
            activity.unbindService(this);
            serviceBound = false;
        }
        Intent serviceIntent = new Intent(activity, TongQinTaskService.class);
        activity.stopService(serviceIntent);
        // Clears every overlay, including the track line and station markers that no field holds.
        baiduMap.clear();
        if (handler != null) {
            // Drops any pending listener or info-window posts so they do not run after teardown.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Nothing is reset on an unexpected disconnect; trackBinder and serviceBound keep their
     * values.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        /* unused */
    }
}
