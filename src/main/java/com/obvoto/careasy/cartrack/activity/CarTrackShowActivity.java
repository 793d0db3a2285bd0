/*
 * Loads a car's GPS track for a time range, draws it on a Baidu map, and can animate a car marker
 * along it. onCreate wires the views, the main-thread handler, the action bar and a worker thread,
 * and then calls loadTrackData. On success, the parsed track goes to the worker as message 12. The
 * worker flattens the points, splits them into red and blue runs by their haveOrder value, and
 * posts drawing, start/end and stop-marker messages back to the main handler. Pressing play sends
 * WORK_RESET_TRACK, which rebuilds latLngs from pointIndex and leads to PLAY_TRACK; that runs a
 * move task on BackgroundExecutor, while timerHandler refreshes the speed and time labels.
 * gpsList, latLngs, pointIndex, pointCount and playbackStopped are shared between the main, worker
 * and executor threads.
 */
package com.obvoto.careasy.cartrack.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.executor.BackgroundExecutor;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.BearingUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.cartrack.R;
import com.obvoto.careasy.cartrack.adapter.CarTrackDetailAdapter;
import com.obvoto.careasy.cartrack.api.ApiUrls;
import com.obvoto.careasy.cartrack.bean.CarTrackBean;
import com.obvoto.careasy.cartrack.bean.FilterData;
import com.obvoto.careasy.cartrack.dialog.StopInfoDialog;
import com.obvoto.careasy.cartrack.view.CarTrackFilterPopupWindow;
import com.obvoto.careasy.view.scrolllayout.ScrollLayout;
import com.obvoto.careasy.view.scrolllayout.content.ContentListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the list header views and as the speed RadioGroup listener,
 * so onClick and onCheckedChanged switch on view ids.
 */
public class CarTrackShowActivity extends BaseActivity implements View.OnClickListener ,
        RadioGroup.OnCheckedChangeListener{

    private SupportMapFragment mapFragment;
    private BaiduMap baiduMap;
    private Handler handler;
    CheckBox arrowCheckBox;
    private CarTrackFilterPopupWindow filterPopup;
    private CarTrackBean trackBean;
    private CarTrackBean.TrackAllBean trackAllBean;
    private String carNumber, carId;
    /**
     * Marks defaultZoom as not yet read; the play button skips its zoom change while defaultZoom
     * still equals this value.
     */
    private static final int INVALID = 0;
    private LocationClient locationClient;
    private String latitudeText, longitudeText;
    private LatLng currentLatLng ;
    /**
     * Stays true until the first fix with both coordinates non-zero has been saved together with
     * its city.
     */
    private boolean firstLocation = true ;
    /**
     * Counts only fixes whose latitude and longitude are both non-zero; the map is recentred on
     * the first of them.
     */
    private int locationCount = 0;
    /**
     * Absolute index into gpsList of the point the car marker has reached. It is advanced in
     * runnables posted to the main thread and read by the worker in WORK_RESET_TRACK, so volatile
     * keeps writes visible across threads. It wraps to 0 at the last point.
     */
    private volatile int pointIndex = 0;
    private TextView speedText, timeText, playTextView;
    private TextView gotoDetailText;
    private RadioGroup speedGroup;
    private RadioButton fastSpeedRadio, normalSpeedRadio, slowSpeedRadio;
    private ScrollLayout scrollLayout;
    private LinearLayout scrollHeader;
    private Handler timerHandler, workHandler;
    /**
     * Delay in milliseconds between runs of timerHandler message 10, so the speed and time labels
     * refresh about once a second, independent of playbackDelay.
     */
    private int refreshInterval = 1000; //位置更新的时间间隔
    /**
     * Whole-number map zoom read at setup; playback zooms in from it and returns to it at the end
     * of the track.
     */
    private int defaultZoom = INVALID;
    /**
     * Filled by the worker thread, and read by the main thread and the move task. It holds the
     * whole track after a load, or only the tail from pointIndex after play is pressed.
     */
    private List<LatLng> latLngs = new LinkedList<>();
    private CarTrackDetailAdapter trackAdapter;
    /**
     * Replaced as a whole by the worker on each load; pointCount mirrors its size.
     */
    private List<CarTrackBean.GpsListBean> gpsList = new ArrayList<>();
    /**
     * Reused on every request and cleared first, so keys from an earlier filter never leak into
     * the next request.
     */
    private Map<String,String> requestParams = new HashMap<>();
    /**
     * Null means the default range of today from midnight until now; it is set or cleared by the
     * filter popup's confirm callback.
     */
    private FilterData filterData;
    private ProgressBar progressBar;
    /**
     * Set by message 12; the play button does nothing while it is 0.
     */
    private int pointCount; //gps线路点的个数
    private ContentListView trackListView;
    /**
     * What values for the main handler; WORK_RESET_TRACK goes to workHandler, while codes 10, 11
     * and 12 are used as bare literals on timerHandler and workHandler.
     */
    private static final int  SHOW_START_END = 165;
    private static final int  PLAY_TRACK = 167;
    private static final int UPDATE_TRACK_INFO = 164;
    private static final int DRAW_PLAIN = 14;
    private static final int DRAW_RED = 15;
    private static final int WORK_RESET_TRACK = 166;
    private static final int INSERT_MARKER_TRACK = 13;
    /**
     * Default playbackDelay in milliseconds per track segment, the value for the normal speed
     * button.
     */
    private static final int ANIMATE_SPEED = 80;
    //刷新位置监听
    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Baidu reports coordinates as doubles; they are kept as strings, and a fix that
            // prints as "0.0" in either coordinate is skipped for saving and centring.
            if (bdLocation == null) {
                return;
            }
            double lat = bdLocation.getLatitude();
            double lon = bdLocation.getLongitude();
            latitudeText = String.valueOf(lat);
            longitudeText = String.valueOf(lon);
            // The first valid fix writes city, latitude and longitude to the "user_info_car"
            // preferences; later fixes do not repeat this.
            if (firstLocation && !latitudeText.equals("0.0") && !longitudeText.equals("0.0")) {
                Map<String, String> userMap = new HashMap<String, String>();
                userMap.put("city", bdLocation.getCity());
                userMap.put("mylanStr", latitudeText);
                userMap.put("mylonStr", longitudeText);
                CommonUtils.saveSharedPreferences(CarTrackShowActivity.this, userMap, "user_info_car");
                firstLocation = false;
            }
            if (latitudeText.equals("0.0") || longitudeText.equals("0.0")) {

            } else {
                // Every valid fix updates currentLatLng, but only the first may move the map.
                locationCount++;
                currentLatLng = new LatLng(lat, lon);
                // needsCenter is cleared here and never set back in this class, so the map is
                // recentred on the device location at most once. Later fixes, which arrive every
                // 8000 ms from the scan span, only update currentLatLng.
                if (locationCount == 1 && needsCenter) {
                    Map<String, String> userMap = new HashMap<String, String>();
                    userMap.put("mylanStr", latitudeText);
                    userMap.put("mylonStr", longitudeText);
                    CommonUtils.saveSharedPreferences(CarTrackShowActivity.this, userMap, "user_info_car");
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                    needsCenter = false;
                }
            }
        }
    };
    /**
     * Stop-point markers added by addStopPointMarker; cleared together with the map overlays.
     */
    private List<Marker> markers = new ArrayList<>();
    private boolean needsCenter = true;

    /**
     * Read by the move task before each segment and each interpolation step, so setting it to true
     * halts the animation at the next check.
     */
    private boolean playbackStopped = false;
    /**
     * Milliseconds each segment should take; the speed buttons set it to 40, 80 or 120.
     */
    private int playbackDelay = ANIMATE_SPEED;
    /**
     * Packs the car number and id as the "carNo" and "carId" extras that readIntentExtras reads
     * back.
     */
    public static void start(Context context, String carNo, String carId) {
        Intent intent = new Intent(context, CarTrackShowActivity.class);
        intent.putExtra("carNo", carNo);
        intent.putExtra("carId", carId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartrack_car_trajectory_show_activity);
        // The order matters: carNumber must be read before initActionBar sets the title, and
        // initViews must create trackListView and progressBar before the handlers use them.
        readIntentExtras();
        initViews();

        // The map must exist before initHandlers reads its zoom and starts the load, and before
        // location fixes try to animate it.
        initMapAndHandlers();
        initActionBar();
        initHandlers();
        initLocation();
    }

    /**
     * Created with the activity and recycled in onDestroy. startIcon marks the first point and
     * midIcon the last point of the track.
     */
    BitmapDescriptor startIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.cartrack_car_easy_map_qi_normal);
    BitmapDescriptor midIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.cartrack_car_easy_map_zhong_normal);
    BitmapDescriptor parkingIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.cartrack_easy_map_parking_normal);

    /**
     * Gets the map from the layout fragment and builds the main-thread handler. Every map overlay
     * and view update that the worker requests is done in that handler.
     */
    private void initMapAndHandlers() {
        mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapView().showZoomControls(false);
        baiduMap = mapFragment.getBaiduMap();

        // Bound to the main looper, so worker messages touch the map and views only on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper()) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Swaps the bean shown in the list header and detail rows.
                    case UPDATE_TRACK_INFO:
                        CarTrackBean carTrackBean = (CarTrackBean)msg.obj;
                        if(trackAdapter != null){
                            trackAdapter.setTrack(carTrackBean);
                            trackAdapter.notifyDataSetChanged();
                        }
                        break;

                    case INSERT_MARKER_TRACK:
                        CarTrackBean.GpsListBean bean = (CarTrackBean.GpsListBean)msg.obj;
                        addStopPointMarker(bean);
                        break;

                    // Sent by the worker once latLngs holds the remaining points. It starts the
                    // move task, shows the pause label and starts the message 10 timer loop.
                    case PLAY_TRACK:
                        startPlayback(latLngs);
                        playTextView.setText(getString(R.string.cartrack_track_pause));
                        timerHandler.sendEmptyMessage(10); //刷新信息
                        break;

                    // Sets the progress bar's maximum to the number of GPS points, so pointIndex
                    // can be used directly as the progress value.
                    case SHOW_START_END:
                        progressBar.setMax(gpsList.size());
                        List<LatLng> list2 = (List)msg.obj;
                        showStartEndMarkers(list2);
                        break;

                    // DRAW_PLAIN and DRAW_RED differ only in the texture that drawPolyline picks.
                    case DRAW_PLAIN:
                        List<LatLng> list = (List)msg.obj;
                        drawPolyline(list, true);
                        break;
                    case DRAW_RED:
                        List<LatLng> list3 = (List)msg.obj;
                        drawPolyline(list3, false);
                        break;
                }
            }
        };

        // Registered once here; the listener opens a dialog only for markers that carry a "data"
        // bundle entry.
        setMarkerClickListener();
    }




    /**
     * Creates the label timer on the current looper (the main thread during onCreate) and a
     * dedicated worker thread for the heavy track processing, then builds the adapter and starts
     * the first load.
     */
    private void initHandlers() {
        //刷新位置, 通过time schedule 来实现
        timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10:
                        // Message 10 reschedules itself after every run, so it keeps going until
                        // removeCallbacksAndMessages(null) is called on pause, reset, end of track
                        // or destroy.
                        updateCurrentPoint();
                        timerHandler.sendEmptyMessageDelayed(10, refreshInterval); //间隔refreshInterval之后再次更新gps数据
                        break;
                }
            }
        };
        //draw gps point
        HandlerThread workThread = new HandlerThread("CarTrackShowActivity-thread");
        // The worker thread's looper is quit in onDestroy; messages still queued at that point are
        // removed first.
        workThread.start();
        workHandler = new Handler(workThread.getLooper()) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Rebuilds latLngs from pointIndex so that play after a pause resumes where
                    // the car stopped. Example: with pointCount 100 and pointIndex 40, the list
                    // holds points 40 to 99, which is 60 points.
                    case WORK_RESET_TRACK:
                        latLngs.clear();
                        for (int i = pointIndex; i < pointCount; ++i) {
                            LatLng latLng = new LatLng(Double.parseDouble(gpsList.get(i).getLatitude()),
                                    Double.parseDouble(gpsList.get(i).getLongitude()));
                            latLngs.add(latLng);
                        }
                        handler.sendEmptyMessage(PLAY_TRACK);
                        break;
                    // Only starts the BackgroundExecutor singleton; no move task is queued on this
                    // path.
                    case 11: //动画
                        BackgroundExecutor.getInstance().start();
                        break;
                    // Expects the list of track beans from loadTrackData; a null object ends the
                    // message without touching the current track.
                    case 12:
                        if(msg.obj == null){
                            return;
                        }
                        latLngs.clear();
                        final List<CarTrackBean> carTrackBeens = (List)msg.obj;
                        //合并gps点of所有carTrackBeen
                        List<CarTrackBean> carTrackBeens1 = new ArrayList<>(carTrackBeens);
                        List<CarTrackBean.GpsListBean> gpsListBeen = new ArrayList<>();
                        for (CarTrackBean carTrackBean : carTrackBeens1) {
                            gpsListBeen.addAll(carTrackBean.getGpsList());
                        }
                        gpsList = gpsListBeen;
                        // 遍历所有的路线
                        pointCount = gpsList.size();
                        // Start and end markers are posted before any segment or stop marker.
                        // Because the main handler handles messages in the order they were sent,
                        // its map clear runs before the new polylines are drawn.
                        if (pointCount > 1) {
                            List<LatLng> list2 = new ArrayList<>();
                            LatLng latLng = new LatLng(Double.parseDouble(gpsList.get(0).getLatitude()),
                                    Double.parseDouble(gpsList.get(0).getLongitude()));
                            LatLng latLng2 = new LatLng(Double.parseDouble(gpsList.get(pointCount - 1).getLatitude()),
                                    Double.parseDouble(gpsList.get(pointCount - 1).getLongitude()));
                            list2.add(latLng);
                            list2.add(latLng2);
                            Message message2 = handler.obtainMessage();
                            message2.what = SHOW_START_END;
                            message2.obj = list2;
                            handler.sendMessage(message2);
                        }

                        List<List<CarTrackBean.GpsListBean>> drawRed = new ArrayList<>();//需要画红色线路的清单
                        List<List<CarTrackBean.GpsListBean>> drawPlain = new ArrayList<>();//需要画蓝色线路的清单
                        int beginindex = 0;//红色和蓝色分开的序号
                        int len = gpsListBeen.size();
                        // Splits the points into runs where haveOrder changes. Points with order
                        // are drawn blue and points without are drawn red, and each run after the
                        // first starts one point early so that adjacent lines share a vertex.
                        // Example: haveOrder null,null,YES,YES,null gives red 0..1 at i=2, blue
                        // 1..3 at i=4, and red 3..4 after the loop.
                        for (int i = 0; i < len; i++) {
                            CarTrackBean.GpsListBean gpsBean = gpsListBeen.get(i);
                            LatLng latLng = new LatLng(Double.parseDouble(gpsBean.getLatitude()),
                                    Double.parseDouble(gpsBean.getLongitude()));
                            latLngs.add(latLng);
                            //有order是 i 和 i-1不相同时，需要画线。只有从0到1，或者从1到0的变化时，才需要画线。从0到0，从1到1都只会在第一个图标上有改变，其他没有改变。
                            if (i > 0 && (gpsBean.getHaveOrder() != null || gpsListBeen.get(i - 1).getHaveOrder() != null)) {//该图标 或者前一个图标有order。
                                if ((gpsBean.getHaveOrder() == null || !gpsBean.getHaveOrder().equals(gpsListBeen.get(i - 1).getHaveOrder()))) {

                                    // The run that just ended is coloured by the point that ends
                                    // it: a change to "YES" means the run before had no order and
                                    // is sent red.
                                    if ("YES".equals(gpsBean.getHaveOrder())) {//红色
                                        drawRed.add(gpsListBeen.subList(beginindex, i));//红色的画到上一点beginindex处
                                        sendTrackSegment(gpsListBeen.subList(beginindex > 0 ? beginindex - 1 : beginindex, i), false);
                                    } else {//蓝色
                                        drawPlain.add(gpsListBeen.subList(beginindex, i));
                                        sendTrackSegment(gpsListBeen.subList(beginindex > 0 ? beginindex - 1 : beginindex, i), true);
                                    }
                                    LogUtils.logLongInfo("zkml-cartrack", "subindex: " + i);
                                    // The new run starts at the point where the value changed.
                                    beginindex = i;
                                }
                            }
                            // A stop marker is posted only for a point flagged as a stop, when the
                            // response enables stop-time queries and both coordinates are present.
                            // An exception here is printed and the loop goes on to the next point.
                            try {
                                //包含了停车点并且展示停车点的情况，增加一个停留点图标的图层
                                if ("YES".equals(gpsBean.getStopPoint())&& trackAllBean != null && "YES".equals(trackAllBean.getShowStopPointTimeQuery())
                                        && gpsBean.getLatitude() != null && gpsBean.getLongitude() != null) {
                                    Message message2 = handler.obtainMessage();
                                    message2.what = INSERT_MARKER_TRACK;
                                    message2.obj = gpsBean;
                                    handler.sendMessage(message2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //最后一组画线
                        if (beginindex > 0 && beginindex < len) {
                            if ("YES".equals(gpsListBeen.get(beginindex).getHaveOrder())) {
                                drawPlain.add(gpsListBeen.subList(beginindex, len));
                                sendTrackSegment(gpsListBeen.subList(beginindex - 1, len), true);
                            } else {
                                drawRed.add(gpsListBeen.subList(beginindex, len));
                                sendTrackSegment(gpsListBeen.subList(beginindex - 1, len), false);
                            }
                        }
                        //假如没有任何order项目，那么将画一整根红色线
                        if (beginindex == 0 && len > 0) {
                            if ("YES".equals(gpsListBeen.get(0).getHaveOrder())) {
                                drawPlain.add(gpsListBeen);
                                sendTrackSegment(gpsListBeen, true);
                            } else {
                                drawRed.add(gpsListBeen);
                                sendTrackSegment(gpsListBeen, false);
                            }
                        }

                        break;


                }
            }
        };

        // trackBean is usually still null here; the adapter receives the loaded summary later
        // through setTrack.
        trackAdapter = new CarTrackDetailAdapter(CarTrackShowActivity.this, trackBean);
        trackListView.setAdapter(trackAdapter);

        // The cast drops the fraction, so a zoom of 12.7 is stored as 12.
        defaultZoom = (int)baiduMap.getMapStatus().zoom;

        loadTrackData();
    }

    /**
     * Converts a run of points to LatLng and posts it to the main handler. A value that fails to
     * parse stops the conversion, but the points parsed before it are still sent; drawPolyline
     * then ignores a list with fewer than two points.
     */
    private void sendTrackSegment(List<CarTrackBean.GpsListBean> gpsliststub, boolean hasOrder){
        List<LatLng> latlngList = new ArrayList<>();
        try {
            for (CarTrackBean.GpsListBean gpsListBean : gpsliststub) {
                LatLng latLng = new LatLng(Double.parseDouble(gpsListBean.getLatitude()), Double.parseDouble(gpsListBean.getLongitude()));
                latlngList.add(latLng);
            }
        } catch (Exception e) {

        }
        Message msg = handler.obtainMessage();
        msg.obj = latlngList;
        if(hasOrder){
            msg.what = DRAW_PLAIN;
        }else{
            msg.what = DRAW_RED;
        }
        handler.sendMessage(msg);
    }


    /**
     * Builds the request from carNumber and the filter. Without usable filter times, the range
     * runs from today 00:00 to now; at 14:35 that is "yyyy-MM-dd 00:00" to "yyyy-MM-dd 14:35".
     * Filter times get ":00" appended, while the default strings stay at minute precision.
     */
    private void loadTrackData() {
        if(NetworkUtil2.isNetworkAvailable(CarTrackShowActivity.this)){
            requestParams.clear();
            requestParams.put("carNo", carNumber);
            if (filterData == null) {
                Calendar calendar = Calendar.getInstance();
                String startDate = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime()) + " 00:00";
                String endDate = DateUtils.formatDate("yyyy-MM-dd HH:mm", calendar.getTime());
                requestParams.put("startTime", startDate);
                requestParams.put("endTime", endDate);
            }else{
                // Both filter times must be present; if either is empty, the default range for
                // today is used while the hour and minute filters still apply.
                if(!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())){
                    requestParams.put("startTime", filterData.getStartTime() + ":00");
                    requestParams.put("endTime", filterData.getEndTime() + ":00");
                }else{
                    Calendar calendar = Calendar.getInstance();
                    String startDate = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime()) + " 00:00";
                    String endDate = DateUtils.formatDate("yyyy-MM-dd HH:mm", calendar.getTime());
                    requestParams.put("startTime", startDate);
                    requestParams.put("endTime", endDate);
                }
                 // The hour and minute values are sent only when non-empty, so an unset stop-time
                 // filter adds no keys.
                 if (!JsonUtils.isEmpty(filterData.getHourNum()) ) {
                     requestParams.put("hourStr", filterData.getHourNum());
                 }
                 if (!JsonUtils.isEmpty(filterData.getMinuteNum())) {
                     requestParams.put("minuteStr", filterData.getMinuteNum());
                 }
            }
            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(CarTrackShowActivity.this, null);
            httpRequestTask2.setRequestMode(0);
            httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> paramHashMap1, Map<String, String> paramMap) {
                    try {
                        // A missing "result" key throws a NullPointerException, which the catch
                        // below turns into the data-exception toast.
                        String str = paramHashMap1.get("result").toString();
                        String msg = (String)paramHashMap1.get("message");
                        if ("success".equals(str)) {
                            String modelJson = paramHashMap1.get("model").toString();
                            TypeToken<CarTrackBean.TrackAllBean> typeToken = new TypeToken<CarTrackBean.TrackAllBean>(){};
                            trackAllBean = JsonUtils.fromJson(modelJson, typeToken);
                            if(trackAllBean != null){
                                final List<CarTrackBean> carTrackBeens = trackAllBean.getTrack();

                                if(carTrackBeens != null && carTrackBeens.size() > 0){
                                    // A single track is shown as is. Several tracks are merged
                                    // into one summary: the total mileage, the start of the first,
                                    // the end of the last and the summed driving time.
                                    if(carTrackBeens.size() == 1){
                                        trackBean = carTrackBeens.get(0);
                                    }else{
                                        trackBean = new CarTrackBean();
                                        trackBean.setMiles(trackAllBean.getAllMile());
                                        CarTrackBean start = carTrackBeens.get(0);
                                        CarTrackBean end = carTrackBeens.get(carTrackBeens.size() -1);
                                        trackBean.setStartLocation(start.getStartLocation());
                                        trackBean.setStartTime(start.getStartTime());
                                        trackBean.setEndLocation(end.getEndLocation());
                                        trackBean.setEndtTime(end.getEndTime());
                                        String time = "0";
                                        for (CarTrackBean carTrackBean : carTrackBeens) {
                                            if(carTrackBean.getDrivingTime() != null){
                                                // The sum is rounded half-up to two places after
                                                // each addition; driving times "1.234" and "2.5"
                                                // give 1.23 and then 3.73. Null driving times are
                                                // skipped.
                                                time = new BigDecimal(time).add(new BigDecimal(carTrackBean.getDrivingTime())).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                                            }
                                        }
                                        trackBean.setDrivingTime(time);
                                    }

                                    //轨迹过大，放在工作线程中执行
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message message = workHandler.obtainMessage();
                                            message.what = 12;
                                            message.obj = carTrackBeens;
                                            workHandler.sendMessage(message);
                                        }
                                    });


                                    // The summary appears in the list at once, while the lines and
                                    // markers arrive later from the worker.
                                    trackAdapter.setTrack(trackBean);
                                    trackAdapter.notifyDataSetChanged();
                                }else {
                                    // An empty track list or an unparsable model clears the map
                                    // and list, so old data is not left on screen.
                                    showToast(getString(R.string.cartrack_track_nodata));
                                    resetTrack();
                                }
                            }else {
                                showToast(getString(R.string.cartrack_track_nodata));
                                resetTrack();
                            }

                        } else {
                            // A failure message is shown only if it is non-empty and is not the
                            // literal text "null".
                            if(!TextUtils.isEmpty(msg) && !TextUtils.equals("null", msg)){
                                showToast(msg);
                            }
                        }
                    } catch (Exception localException) {
                        localException.printStackTrace();
                        showToast(getString(R.string.data_exception));
                    }
                }
            });
            httpRequestTask2.execute(ApiUrls.carTrackUrl, requestParams);
        }else{
            // Without a network the request is not sent, and whatever track is shown stays in
            // place.
            showToast(getString(R.string.net_exception_tip));
        }
    }

    /**
     * Returns the screen to its empty state: clears the adapter data, every map overlay, the
     * marker and point lists, and the playback state.
     */
    private void resetTrack() {
        trackAdapter.setTrack(null);
        trackAdapter.notifyDataSetChanged();
        baiduMap.clear();
        markers.clear();
        latLngs.clear();
        resetPlaybackState();

    }

    /**
     * Called with latLngs, the same list it hands to the move task. A single point needs no
     * animation: the existing car marker is moved there and the progress bar is filled.
     */
    private void startPlayback(List<LatLng> locations) {
        if (locations.size() > 0) {
            if(locations.size() == 1){
                if(carMarker != null){
                    carMarker.setPosition(locations.get(0));
                }
                progressBar.setProgress(gpsList.size());
                playTextView.setText(getString(R.string.cartrack_track_play));
                return;
            }

            // The move task runs on the executor because moveCarAlongLine sleeps between segments
            // and would block the UI thread.
            if (BackgroundExecutor.executor != null) {
                BackgroundExecutor.executor.execute(createCarMoveTask(latLngs));
            } else {
                workHandler.sendEmptyMessage(11);
            }


        }
    }

    private void readIntentExtras() {
        Intent mIntent = getIntent();
        carNumber = mIntent.getStringExtra("carNo");
        carId = mIntent.getStringExtra("carId");
    }

    /**
     * Installs the custom action bar with the car number as title. The arrow checkbox opens or
     * closes the filter popup, and the popup's dismiss listener unchecks it so the next tap opens
     * it again.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.cartrack_action_bar_trackshow);
            TextView title = (TextView)actionBar.getCustomView().findViewById(R.id.actionbar_title);
            title.setText(carNumber);
            Button mGoBack = (Button)actionBar.getCustomView().findViewById(R.id.btn_title_back);

            arrowCheckBox = (CheckBox)actionBar.getCustomView().findViewById(R.id.arrowCbx);
            arrowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {//显示popupWindow
                        showFilterPopup(buttonView);

                    } else {
                        dismissFilterPopup();
                    }

                }
            });
            // Starts unchecked so no popup opens during setup; this call runs after the listener
            // is set, so an already-checked box would be closed through it.
            arrowCheckBox.setChecked(false);

            mGoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

    }


    /**
     * Creates the popup once and keeps it. Opening it again first closes any showing copy and then
     * shows it again with the current filter. A confirmed non-empty filter replaces filterData and
     * an empty one clears it; either way the track is loaded again.
     */
    private void showFilterPopup(View anchorView) {

        if (filterPopup != null) {//重复点击同一按钮
            dismissFilterPopup();
        } else {
            filterPopup = new CarTrackFilterPopupWindow(this);
            filterPopup.setFilterData(filterData);
            filterPopup.setFilterListener(new CarTrackFilterPopupWindow.OnFilterListener() {
                @Override
                public void onFilterConfirmed(FilterData data) {
                    if (data != null && !data.isEmpty()) {
                        filterData = data;
                        loadTrackData();

                    } else {
                        filterData = null;
                        loadTrackData();

                    }

                }
            });
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    arrowCheckBox.setChecked(false);
                }
            });
        }
        //是否显示停留时间
        if(trackAllBean != null ){
            filterPopup.setStopTimeVisible("YES".equals(trackAllBean.getShowStopPointTimeQuery()));
        }else{
            filterPopup.setStopTimeVisible(false);
        }

        filterPopup.showAsDropDownWithData(filterData, anchorView);
    }

    private void dismissFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }

    }

    /**
     * Sizes the map to half the screen height and lets the list slide over it from 0 up to that
     * height; a 1920-pixel screen gives a 960-pixel map. The playback controls live in a header
     * inflated with no parent and added to the list, so they scroll with it.
     */
    private void initViews() {
        int screenheight = DensityUtils.getScreenHeight(this) ;
        View header = LayoutInflater.from(this).inflate(R.layout.cartrack_track_back_play_header, null, false);

        RelativeLayout mapLayout = (RelativeLayout)findViewById(R.id.rl_map);
        int mapHeight = mapLayout.getLayoutParams().height = screenheight /2;

        trackListView = (ContentListView)findViewById(R.id.track_des);
        progressBar = (ProgressBar)header.findViewById(R.id.progressBarHorizontal);//进度条
        scrollLayout = (ScrollLayout)findViewById(R.id.scroll_layout);
        scrollLayout.setMinOffset(0);
        scrollLayout.setMaxOffset(mapHeight);
        scrollLayout.setIsSupportExit(false);
        scrollLayout.setMode(0);
        scrollHeader = (LinearLayout)header.findViewById(R.id.scroll_ll);
        speedText = (TextView)header.findViewById(R.id.current_speed);
        timeText = (TextView)header.findViewById(R.id.track_time);
        speedGroup = (RadioGroup)header.findViewById(R.id.speed_setting);
        fastSpeedRadio = (RadioButton)header.findViewById(R.id.speed_fast);
        normalSpeedRadio = (RadioButton)header.findViewById(R.id.speed_normal);
        // Checked before the group listener is attached, so no callback fires, and playbackDelay
        // already starts at the normal value.
        normalSpeedRadio.setChecked(true);
        slowSpeedRadio = (RadioButton)header.findViewById(R.id.speed_slow);
        playTextView = (TextView)header.findViewById(R.id.track_play);
        gotoDetailText = (TextView)header.findViewById(R.id.mGotoTrackDetailTv);

        speedGroup.setOnCheckedChangeListener(this);
        playTextView.setOnClickListener(this);
        scrollHeader.setOnClickListener(this);
        gotoDetailText.setOnClickListener(this);

        trackListView.addHeaderView(header);
    }

    /**
     * Maps the checked speed button to a per-segment delay. The isChecked guards ignore a change
     * whose button is not actually checked. The move task reads playbackDelay each segment, so a
     * new speed applies from the next segment.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.speed_fast) {
            if(!fastSpeedRadio.isChecked()){
                return;
            }
            playbackDelay = 40;
        } else if (checkedId == R.id.speed_normal) {
            if(!normalSpeedRadio.isChecked()){
                return;
            }
            playbackDelay = ANIMATE_SPEED;
        } else if (checkedId == R.id.speed_slow) {
            if(!slowSpeedRadio.isChecked()){
                return;
            }
            playbackDelay = 120;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scroll_ll) {
            // Header taps flip the scroll layout based on its last fling status: OPENED takes one
            // call, any other status takes the other.
            ScrollLayout.Status status = scrollLayout.getLastFlingStatus();
            if(status == ScrollLayout.Status.OPENED){
                scrollLayout.e();
            }else{
                scrollLayout.d();
            }

        } else if (id == R.id.track_play) {
            // Play and pause do nothing until a track with points has been loaded.
            if(pointCount == 0 || latLngs == null || latLngs.size() < 1){
                return;
            }
            // The button's label doubles as the playback state: the play label means stopped, the
            // pause label means running.
            if(TextUtils.equals(getString(R.string.cartrack_track_play), playTextView.getText())){

                if(defaultZoom != INVALID){
                    // Zooms two levels closer than the stored zoom, for example from 12 to 14; the
                    // end of the track restores the stored zoom.
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(defaultZoom + 2 ).build()));
                }

                // Cleared before the reset so the new move task is not halted at its first check;
                // the worker then rebuilds the points from pointIndex.
                playbackStopped = false;
                workHandler.sendEmptyMessage(WORK_RESET_TRACK);
            }else if(TextUtils.equals(getString(R.string.cartrack_track_pause), playTextView.getText())){
                if(BackgroundExecutor.executor != null){
                    // The flag is set only while the executor exists; the running task stops at
                    // its next check and pointIndex keeps the resume position.
                    playbackStopped = true;
                }

                playTextView.setText(getString(R.string.cartrack_track_play));
            }
            // The timer stops on both play and pause; PLAY_TRACK starts it again once playback is
            // running.
            if (timerHandler != null){
                timerHandler.removeCallbacksAndMessages(null);
            }

        } else if (id == R.id.mGotoTrackDetailTv) {
            if(trackAllBean == null){
                showToast(R.string.nodata);
                return;
            }
            // Needs the full response, since the list screen is given trackAllBean rather than the
            // merged summary.
            CarTrackListActivity.start(this, trackAllBean, carNumber);

        }
    }

    private void updateCurrentPoint() {

        // Runs on the main thread and reads the point at the current pointIndex. A speed of "0" or
        // a null speed is not written, so the label keeps the last non-zero speed while the time
        // still updates.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String speed = gpsList.get(pointIndex).getSpeed();
                if(speed != null && !speed.trim().equals("0")){
                    speedText.setText(speed);
                }
                timeText.setText(gpsList.get(pointIndex).getDaqtime());
            }
        });

    }

    private MarkerOptions buildMarkerOptions(LatLng latLng) {
        // Parking icon at zIndex 10, above the start and end markers at 9. The marker cannot be
        // dragged and has no drop animation.
        MarkerOptions options = new MarkerOptions().position(latLng).icon(parkingIcon).zIndex(10).draggable(false);
        options.animateType(MarkerOptions.MarkerAnimateType.none);
        return options;
    }
    private void drawPolyline(List<LatLng> latLngs, boolean hasOrder) {
        // A line needs at least two points; shorter lists, including those from a failed parse,
        // are skipped.
        if(latLngs == null || latLngs.size() < 2){
            return;
        }
        // Order runs get the blue texture and the rest the red one, both 10 wide and solid.
        if(hasOrder){
            BitmapDescriptor customTexture = BitmapDescriptorFactory.
                    fromResource(R.drawable.car_easy_rent_trace_blue);
            PolylineOptions polylineOptions = new PolylineOptions().width(10).customTexture(customTexture).points(latLngs).dottedLine(false);
            baiduMap.addOverlay(polylineOptions);
        }else{
            BitmapDescriptor customTexture = BitmapDescriptorFactory.
                    fromResource(R.drawable.car_easy_rent_trace_red);
            PolylineOptions polylineOptions = new PolylineOptions().width(10).customTexture(customTexture).points(latLngs).dottedLine(false);
            baiduMap.addOverlay(polylineOptions);
        }
    }
    private void addStopPointMarker(CarTrackBean.GpsListBean gpsBean) {

        LatLng latLng = new LatLng(Double.parseDouble(gpsBean.getLatitude()),
                Double.parseDouble(gpsBean.getLongitude()));
        MarkerOptions wayPointOptions = buildMarkerOptions(latLng);

        //添加marker
        Marker marker = (Marker)baiduMap.addOverlay(wayPointOptions);
        // The point bean is stored under "data" so that the marker click listener can show its
        // stop details.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", gpsBean);
        marker.setExtraInfo(bundle);
        markers.add(marker);
    }

    private void setMarkerClickListener() {
        //点击事件
        if (baiduMap != null) {
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                // 地图 Marker 覆盖物点击事件监听函数
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    // Returning true consumes the click. Markers without a "data" entry, such as
                    // the start, end and car markers, open nothing.
                    if (marker == null) {
                        return true;
                    }
                    if (marker.getExtraInfo() == null) {
                        return true;
                    }
                    Serializable gpsb = marker.getExtraInfo().getSerializable("data");
                    if (gpsb == null) {
                        return true;
                    }

                    //展示停留点信息
                    CarTrackBean.GpsListBean bean = (CarTrackBean.GpsListBean)gpsb;
                    StopInfoDialog stopInfoDialog = new StopInfoDialog(CarTrackShowActivity.this, bean);
                    stopInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            marker.setScaleX(1.0f);
                            marker.setScaleY(1.0f);
                            scrollLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    stopInfoDialog.show();
                    // While the stop dialog is open, the marker is enlarged and the scroll layout
                    // hidden; the dismiss listener above undoes both.
                    marker.setScaleX(1.1f);
                    marker.setScaleY(1.1f);
                    scrollLayout.setVisibility(View.GONE);


                    return true;
                }
            });
        }
    }

    private void showStartEndMarkers(List<LatLng> locations) {
        if (locations == null || locations.size() < 1) {
            return;
        }

        // Clearing here removes the previous track's lines, markers and car marker before the new
        // track is drawn, which is why playback state is reset together with it.
        baiduMap.clear();
        markers.clear();
        resetPlaybackState();

        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(locations.get(0)));
        MarkerOptions startOptions = new MarkerOptions().position(locations.get(0)).icon(startIcon).zIndex(9).draggable(true);
        startOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        // Both markers are kept in the same field, so afterwards it refers to the end marker;
        // their z-indexes become 0 and 1 once added.
        endpointMarker = (Marker)baiduMap.addOverlay(startOptions);
        endpointMarker.setZIndex(0);

        MarkerOptions endOptions = new MarkerOptions().position(locations.get(locations.size() - 1)).icon(midIcon).zIndex(9).draggable(true);
        endOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        endpointMarker = (Marker)baiduMap.addOverlay(endOptions);
        endpointMarker.setZIndex(1);


    }

    /**
     * carMarker is cleared so the next move task creates a new car marker, since the old one was
     * removed with the map overlays. firstAnimate is set again so the map recentres on the first
     * segment. playbackStopped halts any running animation, and pointIndex and the labels return
     * to the start.
     */
    private void resetPlaybackState() {
        carMarker = null;
        firstAnimate = true;
        playbackStopped = true;
        pointIndex = 0;
        if(timerHandler != null){
            timerHandler.removeCallbacksAndMessages(null);
        }
        speedText.setText("0");

        progressBar.setProgress(pointIndex);
        playTextView.setText(getString(R.string.cartrack_track_play));
    }

    private void initLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // GPS on, scan every 8000 ms, with an address so the city can be saved. requestLocation
        // asks for a fix right after start instead of waiting for the first scan.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//百度坐标
        option.setPriority(1);
        option.setProdName("CarEasyRentApp");
        option.setScanSpan(8000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
    }
    @Override
    protected void onDestroy() {
        //释放标注
        if(carMarker != null){//移除车标注
            carMarker.remove();
            carMarker = null;
        }
        if(timerHandler != null){//移除定时器
            timerHandler.removeCallbacksAndMessages(null);
        }
        if(workHandler != null){ //移除线程任务
            workHandler.removeCallbacksAndMessages(null);
            // Quitting the looper ends the worker thread created in initHandlers.
            workHandler.getLooper().quit();
        }

        baiduMap.clear();
        startIcon.recycle();
        midIcon.recycle();
        parkingIcon.recycle();
        releaseLocation();
        handler.removeCallbacksAndMessages(null);
        mapFragment.onDestroy();
        super.onDestroy();
    }



    //---------------------------    car发生移动    --------------------------

    private Runnable createCarMoveTask(final List<LatLng> list) {

        // Runs on the executor thread. The list is added as a polyline of width 0 and color 0,
        // whose points then drive the car's path and starting bearing.
        return new Runnable() {
            @Override
            public void run() {
                // 绘制线
                PolylineOptions polylineOptions = new PolylineOptions().points(list).width(0).color(0);
                final Polyline mMoveLine = (Polyline)baiduMap.addOverlay(polylineOptions);

                // An existing car marker, kept after a pause, is only turned to the new first
                // segment. Otherwise a flat, centre-anchored car icon is created at the first
                // point at zIndex 2, above the start and end markers.
                if (carMarker != null && carOverlayOptions!=null) {
                    carMarker.setRotate((float)BearingUtils.getSegmentBearing(0, mMoveLine));
                } else {
                    carOverlayOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car_icon)).position(list.get(0))
                    .rotate((float)BearingUtils.getSegmentBearing(0, mMoveLine));
                    carMarker = (Marker) baiduMap.addOverlay(carOverlayOptions);
                    carMarker.setZIndex(2);//确定marker的覆盖位置
                    if(firstAnimate){
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(list.get(0)));
                        firstAnimate = false;
                    }
                    // One shared bundle tags the car marker with "identifying" but no "data"
                    // entry, so tapping the car opens no dialog.
                    if (markerInfo == null) {
                        markerInfo = new Bundle();
                        markerInfo.putString("identifying", "CAR");//表明车标注的身份
                    }
                    carMarker.setExtraInfo(markerInfo);
                }
                // The animation is skipped if the activity is finishing or playback was paused
                // meanwhile.
                if (!CarTrackShowActivity.this.isFinishing() && !playbackStopped) {
                    moveCarAlongLine(mMoveLine, carMarker);
                }


            }
        };
    }
    private Bundle markerInfo;
    private Marker carMarker; //车 图标
    private Marker endpointMarker;// 终点起点maker
    private OverlayOptions carOverlayOptions = null;
    private boolean firstAnimate = true;
    // 使car沿着线运动
    public void moveCarAlongLine(final Polyline carMoveLine, final Marker carMarker) {
        //currentStep表示当前行驶到的哪个点了
        int currentStep = 0;
        // Blocks its thread, walking one segment per loop. Each segment posts a progress update to
        // the main thread, slides the marker along the segment in small latitude steps, then
        // sleeps for whatever remains of playbackDelay.
        long startSleepTime;
        long sleepTime;
        long time;
        // A line of n points has n-1 segments, so a one-point list does not loop.
        while (currentStep < carMoveLine.getPoints().size() - 1) {
            startSleepTime = System.currentTimeMillis();
            if(CarTrackShowActivity.this.isFinishing() || playbackStopped){
                break;
            }
            final LatLng startPoint = carMoveLine.getPoints().get(currentStep);
            final LatLng endPoint = carMoveLine.getPoints().get(currentStep + 1);
            carMarker.setPosition(startPoint);
            // Pans the map when the segment start leaves the screen. targetScreen is the screen
            // centre, so doubling it gives the bounds; a centre of (540, 960) means a 1080 by 1920
            // area.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(baiduMap == null){
                        return;
                    }
                    try {
                        Point centerScreenPoint = baiduMap.getMapStatus().targetScreen;
                        Point cur = baiduMap.getProjection().toScreenLocation(startPoint);
                        if(cur.x < 0|| cur.x > centerScreenPoint.x * 2 || cur.y < 0 || cur.y > centerScreenPoint.y * 2){
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startPoint));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //更新进度和车头方向
                    pointIndex++;
                    progressBar.setProgress(pointIndex);
                    carMarker.setRotate((float)computeBearing(startPoint, endPoint));
                    // At the last point the final speed and time are shown, the bar is filled,
                    // pointIndex wraps to 0 and the play label returns, so the next play starts
                    // again from the beginning.
                    if(pointIndex == pointCount - 1){
                        if (timerHandler != null){
                            timerHandler.removeCallbacksAndMessages(null);
                        }

                        speedText.setText(gpsList.get(pointCount - 1).getSpeed());
                        timeText.setText(gpsList.get(pointCount - 1).getDaqtime());

                        progressBar.setProgress(gpsList.size());
                        pointIndex = 0;
                        //每次到终点时，恢复为播放状态
                        playTextView.setText(getString(R.string.cartrack_track_play));
                        //每次到终点时自动恢复到原来的地图级别
                        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(defaultZoom).build()));
                    }
                }
            });
            // The segment is treated as latitude = slope * longitude + intercept, so each stepped
            // latitude gives its longitude as (latitude - intercept) / slope.
            double slope = computeSlope(startPoint, endPoint);
            // 是不是正向的标示（向上设为正向）
            boolean isReverse = (startPoint.latitude > endPoint.latitude);
            double intercept = computeIntercept(slope, startPoint);
            double xMoveDistance = isReverse ? computeLatStep(slope) : -1 * computeLatStep(slope);
            // Steps along latitude from the segment start toward its end; the XOR flips the stop
            // test for southbound segments. The step is signed so j always moves toward endPoint:
            // northbound uses a negative step, so "j -= step" increases j. A segment of equal
            // latitude has a zero step and runs no steps.
            for (double j = startPoint.latitude; xMoveDistance != 0 && !((j > endPoint.latitude) ^ isReverse);j -= xMoveDistance) {
                if(CarTrackShowActivity.this.isFinishing() || playbackStopped){
                    break;
                }
                LatLng latLng;
                // A segment of equal longitude has the MAX_VALUE slope, so the longitude is kept
                // fixed instead of being divided out.
                if(slope != Double.MAX_VALUE){
                    latLng = new LatLng(j, (j - intercept) / slope);
                }else{
                    latLng = new LatLng(j, startPoint.longitude);
                }

                // The steps within a segment are not delayed; only the sleep after the segment
                // paces the animation.
                carMarker.setPosition(latLng);

            }
            // A segment of equal latitude runs no steps: the marker goes straight to its end.
            if (xMoveDistance == 0) {
                carMarker.setPosition(endPoint);
            }
            // Time already spent on this segment is taken off the delay; with playbackDelay 80 and
            // 15 ms of work, the thread sleeps 65 ms. If the work took longer than the delay,
            // there is no sleep.
            time = System.currentTimeMillis() - startSleepTime;//实际使用的时间
            sleepTime = playbackDelay - time;//需要sleep的时间
            if(sleepTime > 0) {
                try {
                        Thread.sleep(sleepTime);   //微调     每次移动一步的时间
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            currentStep++;
        }
    }


    // 计算x方向每次移动的距离
    private double computeLatStep(double slope) {
        // Returns the latitude share of a 0.0001-degree move along the segment, which is 0.0001
        // times the absolute sine of the slope angle. Slope 1 gives about 0.0000707, and a
        // vertical segment gets the full 0.0001.
        if(slope == Double.MAX_VALUE){
            return 0.0001;
        }
        double latmovestep =  Math.abs(0.0001 * slope / Math.sqrt(1.0f + slope * slope));
        return latmovestep;
    }



    // 计算两点之间线段的斜率
    private double computeSlope(LatLng startPoint, LatLng endPoint) {
        // Equal longitudes would divide by zero, so MAX_VALUE stands for a vertical segment. From
        // (30, 120) to (31, 121) the slope is 1.
        if(endPoint.longitude == startPoint.longitude){
            return Double.MAX_VALUE;
        }else {
            return (endPoint.latitude - startPoint.latitude) / (endPoint.longitude - startPoint.longitude);
        }
    }

    private double computeIntercept(double slope, LatLng point) {
        // Solves the line through the point for its latitude at longitude 0; slope 1 through (30,
        // 120) gives -90.
        return point.latitude - slope * point.longitude;
    }

    // 计算从startPoint 到endPoint的角度
    private double computeBearing(LatLng startPoint, LatLng endPoint) {
        double slope = computeSlope(startPoint, endPoint);
        float tilt = 0;
        // Straight north gives 0 and straight south 180. Otherwise, with slope 1 heading
        // south-west, the longitude drops, tilt is 180, and the result is 45 + 180 - 90 = 135.
        if (slope == Double.MAX_VALUE) {
            if (endPoint.latitude > startPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        } else {
            if ((endPoint.longitude - startPoint.longitude) < 0) {
                tilt = 180;
            }
        }
        // Bearing in degrees from the slope angle, shifted by -90 and by 180 when the end lies
        // west of the start. Example: slope 1 going north-east gives 45 + 0 - 90 = -45.
        return Math.atan(slope) / Math.PI * 180 + tilt - 90;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the map fragment so the map view pauses and resumes
        // with the activity.
        mapFragment.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapFragment.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing beyond the default state is saved, so the track is requested again if the
        // activity is recreated.
        super.onSaveInstanceState(outState);

    }
    private void releaseLocation() {
        // Runs only when the client was started. The listener is unregistered before the client
        // stops, and both fields are nulled so a second call does nothing.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
            locationClient.stop();
            locationClient = null;
        }
    }
}
