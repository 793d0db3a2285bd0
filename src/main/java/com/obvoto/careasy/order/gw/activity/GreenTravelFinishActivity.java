/*
 * Shows the summary of a finished order. The order id and serial number come from the launch
 * intent, and the order detail is fetched once. The first car's plate, brand and model, mileage,
 * duration, fee and photo fill the card, and the first track's GPS points are drawn on a Baidu map
 * with start and end markers. Once a response is parsed, the evaluation screen opens whether a
 * track is drawn or not, and its callback sets the evaluation label. Meanwhile a location client
 * keeps reporting positions: the first usable fix centres the map and is saved to shared
 * preferences, and initMap reads those values on the next launch to centre the map before any fix
 * arrives.
 */
package com.obvoto.careasy.order.gw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.TrackListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.myorder.callback.EvaluateCallback;
import com.obvoto.careasy.order.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绿色出行订单结束页面
 */
public class GreenTravelFinishActivity extends BaseActivity {

    //百度地图 相关
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Both marker icons are created once, when the activity is constructed, and reused by every
     * drawTrack call; onDestroy recycles them.
     */
    private BitmapDescriptor startMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
    private BitmapDescriptor endMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);

    //静态工厂
    public static void launch(Context context, String orderId, String sn) {
        Intent intent = new Intent(context, GreenTravelFinishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("sn", sn);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * These views are filled by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.tv_carno)
    TextView tv_carno;//车牌号
    @BindView(R.id.tv_brand)
    TextView tv_brand;//车型
    @BindView(R.id.iv_car)
    ImageView iv_car;//图片
    @BindView(R.id.tv_fee)
    TextView tv_fee;//费用
    @BindView(R.id.rl_fee_detail)
    RelativeLayout rl_fee_detail;//费用信息查看布局
    @BindView(R.id.tv_mile)
    TextView tv_mile;//里程
    @BindView(R.id.tv_hour)
    TextView tv_hour;//时长
    @BindView(R.id.tv_eva)
    TextView tv_eva;//评价
    @BindView(R.id.rl_eva)
    RelativeLayout rl_eva;//去评价布局
    @BindView(R.id.rl_all)
    RelativeLayout rl_all;//整体信息布局


    //接口参数
    private String carNo = "";
    private String carBrandModel="";
    /**
     * Defaults shown until bindOrderCar runs; bindOrderCar writes an empty string rather than "0"
     * when the server omits a value.
     */
    private String totalMile = "0";
    private String orderFee = "0";
    private String totalHours = "";
    private String orderId;
    private String orderSn;
    private TextView rightTextView;//右上角的订单详情按钮

    /**
     * Set by LocationReceiver from String.valueOf(double), so a zero coordinate reads as "0.0",
     * the exact text the receiver checks for.
     */
    private String latitudeStr;//纬度
    private String longitudeStr;//经度
    private LatLng currentLatLng;//当前定位坐标
    /**
     * Cleared and refilled on each successful response; only index 0 is ever displayed.
     */
    private List<OrderCarBean> orderCarList = new ArrayList<>();
    private List<TrackListBean> trackList = new ArrayList<>();
    /**
     * These three values are passed to the evaluation screen; they stay empty until bindOrderCar
     * runs, so a tap on the evaluation row before the response arrives sends empty strings.
     */
    private String orderCarId = "";
    private String carId = "";
    private String carImageUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_green_travel_location);
        ButterKnife.bind(this);
        // Without extras, orderId stays null and is still sent as the request parameter.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            orderSn = bundle.getString("sn");
        }
        // The order matters: initMap needs the mapView found here, and the response callback of
        // loadOrderData uses rightTextView, which initTitleBar sets.
        initMapView();//初始化baiduMapView
        initMap();//地图缩放等级及初始位置
        initTitleBar();//初始化标题栏
        loadOrderData();//网络请求获取相关数据
        initLocation();
    }

    //地图 定位 相关
    private LocationClient locationClient = null;//定位sdk客户端
    /**
     * stopLocation sets this to null once the listener is unregistered.
     */
    private LocationReceiver locationReceiver = new LocationReceiver();//定位监听器
    /**
     * Separate from firstFix: the first report is saved even when its coordinates are zero, while
     * firstFix waits for a nonzero fix.
     */
    private boolean firstLocationSave = true;//第一次保存定位信息到本地
    private int locationCount =0;//定位次数记录
    private boolean firstFix = true;//第一次定位


    //初始化定位信息
    private void initLocation() {
        //定位
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setPriority(1);
        option.setProdName("CarEasyRentApp");
        // Repeats the location request every 8000 ms; requestLocation below asks for a fix right
        // away instead of waiting for the first interval.
        option.setScanSpan(8000);
        option.setIsNeedAddress(true);//需要地址信息
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationReceiver);//注册定位监听器
        locationClient.start();
        locationClient.requestLocation();//主动请求定位信息
    }

    private void initMapView() {
        mapView = (MapView) findViewById(R.id.mymapCoverLayout);
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        //定位设置缩放等级
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14.0f);
        baiduMap.setMapStatus(mapStatusUpdate);

        //上次定位信息存在本地,用于刚打开时显示上一次定位的位置信息
        SharedPreferences preferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        String getMyLan = preferences.getString("mylanStr", "");
        String getMyLon = preferences.getString("mylonStr", "");
        // Rejects both empty values and the literal text "null", which a missing value would
        // produce if it were saved through String.valueOf.
        if (!TextUtils.isEmpty(getMyLan) && !TextUtils.equals("null",getMyLan) && !TextUtils.isEmpty(getMyLon) && !TextUtils.equals("null",getMyLon)) {
            double laSt = Double.valueOf(getMyLan);
            double loSt = Double.valueOf(getMyLon);
            LatLng latlng = new LatLng(laSt, loSt);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
        }

    }

    //初始化标题栏
    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.person_usecar_finish));
        rightTextView = actionBarTitleHelper.getRightTitleView();
        // Stays hidden until the order detail loads successfully, so the detail screen never opens
        // without data.
        rightTextView.setVisibility(View.GONE);
        rightTextView.setText(getResources().getString(R.string.orderdetails));
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GreenTravelMyOrderActivity.start(GreenTravelFinishActivity.this, orderSn, orderId, "0");
            }
        });
    }
    
    //获取相关数据
    private void loadOrderData() {
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        requestTask2.setMethod(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> status) {
                try {
                    // Anything other than "success" in the result field shows the server message
                    // and stops; nothing is drawn and no evaluation screen opens.
                    String flag = (String) result.get("result");
                    if (!"success".equals(flag)) {
                        showToast(result.get("message").toString());
                        return;
                    }
                    // The model holds "order" and "trackList"; a missing key makes toString throw,
                    // and the catch below turns that into the system error toast.
                    Map<String, Object> resultMap = JsonUtils.parseMap(result.get("model").toString());
                    String orderStr = resultMap.get("order").toString();
                    String trackStr = resultMap.get("trackList").toString();

                    orderStr = JsonUtils.parseMap(orderStr).get("orderCarList").toString();
                    List<OrderCarBean> orderCarBeans = JsonUtils.fromJson(orderStr, new TypeToken<List<OrderCarBean>>() {
                    });
                    TypeToken<List<TrackListBean>> type = new TypeToken<List<TrackListBean>>() {
                    };
                    // Replaces the whole list, so it can become null if the parser returns null;
                    // the null check below covers that.
                    GreenTravelFinishActivity.this.trackList = JsonUtils.fromJson(trackStr, type);
                    orderCarList.clear();
                    if (orderCarBeans != null) {
                        orderCarList.addAll(orderCarBeans);
                    }
                    //刷新订单中的用车信息
                    refreshOrderInfo();
                    rightTextView.setVisibility(View.VISIBLE);
                    rl_all.setVisibility(View.VISIBLE);
                    //轨迹回放
                    if (trackList == null || trackList.size() == 0) {
                        showToast(getString(R.string.no_trace));
                        GreenTravelEvaluateActivity.start(GreenTravelFinishActivity.this, new EvaluateCallback() {
                            @Override
                            public void onEvaluateResult(boolean result) {
                                if (result) {
                                    tv_eva.setText(getString(R.string.evlthissever1));
                                } else {
                                    tv_eva.setText(getString(R.string.evlthissever));
                                }
                            }
                        }, orderCarId, orderId, carNo, orderSn, carId, carImageUrl);
                        return;
                    }

                    // Only the first track's GPS points are replayed; any later tracks in the list
                    // are ignored.
                    List<TrackListBean.GpslistBean> listBeans = trackList.get(0).getGpslist();
                    if (listBeans == null || listBeans.size() == 0) {
                        showToast(getString(R.string.no_trace));
                        GreenTravelEvaluateActivity.start(GreenTravelFinishActivity.this, new EvaluateCallback() {
                            @Override
                            public void onEvaluateResult(boolean result) {
                                if (result) {
                                    tv_eva.setText(getString(R.string.evlthissever1));
                                } else {
                                    tv_eva.setText(getString(R.string.evlthissever));
                                }
                            }
                        }, orderCarId, orderId, carNo, orderSn, carId, carImageUrl);
                        return;
                    }
                    List<LatLng> latLngList = new ArrayList<>();
                    int size = listBeans.size();
                    for (int i = 0; i < size; i++) {
                        // Points are stored as strings; one non-numeric value throws, so nothing
                        // is drawn and evaluation does not open.
                        latLngList.add(new LatLng(Double.parseDouble(listBeans.get(i).getLatitude()), Double.parseDouble(listBeans.get(i).getLongitude())));
                    }
                    drawTrack(latLngList);
                    GreenTravelEvaluateActivity.start(GreenTravelFinishActivity.this, new EvaluateCallback() {
                        @Override
                        public void onEvaluateResult(boolean result) {
                            if (result) {
                                tv_eva.setText(getString(R.string.evlthissever1));
                            } else {
                                tv_eva.setText(getString(R.string.evlthissever));
                            }
                        }
                    }, orderCarId, orderId, carNo, orderSn, carId, carImageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask2.execute(ApiUrls.orderDetailUrl, params);
    }

    //刷新订单相关信息,只显示第一辆车
    private void refreshOrderInfo() {
        // With no cars the card keeps its defaults and the evaluation fields stay empty.
        if (orderCarList == null || orderCarList.size() == 0) {
            return;
        } else {
            bindOrderCar(orderCarList.get(0));
        }

    }


    /**
     * 绑定订单中车相关的字段
     *
     * @param orderCar 订单中车信息
     */
    private void bindOrderCar(OrderCarBean orderCar) {

        // Each missing field becomes an empty string, except orderCarId, which keeps its earlier
        // value when absent.
        if (null != orderCar && null != orderCar.getCarNo()) {//车牌
            carNo = orderCar.getCarNo();
        } else {
            carNo = "";
        }

        if (null != orderCar && null != orderCar.getCarId()) {//车辆ID
            carId = orderCar.getCarId();
        } else {
            carId = "";
        }

        String brandStr = "";
        String typeStr = "";
        if (null != orderCar && null != orderCar.getCarBrand()) {
            brandStr = orderCar.getCarBrand();
        }
        if (null != orderCar && null != orderCar.getCarModel()) {
            typeStr = orderCar.getCarModel();
        }
        // Joined with no separator, so brand "A" and model "B" display as "AB"; if both are
        // missing the label is empty.
        carBrandModel = brandStr + typeStr;

        if (null != orderCar && null != orderCar.getTotalMile()) {//总 公里数
            totalMile = orderCar.getTotalMile();
        } else {
            totalMile = "";
        }

        // getHours only gates this branch; the text itself comes from DateUtils using the start
        // and end times, and otherwise it reads "0" followed by the hour unit string.
        if (null != orderCar && null != orderCar.getHours() && null != orderCar.getStartTime() && null != orderCar.getEndTime()) {//时长
            totalHours = DateUtils.getDuration(this, orderCar.getStartTime(), orderCar.getEndTime());
        } else {
            totalHours = "0" + getString(R.string.xiaoshi);
        }

        if (null != orderCar && null != orderCar.getOrderCarFee()) {// 订单总费用
            orderFee = orderCar.getOrderCarFee();
        } else {
            orderFee = "";
        }

        if (null != orderCar && null != orderCar.getOrderCarId()) {// 订单车辆ID
            orderCarId = orderCar.getOrderCarId();
        }
        if (null != orderCar && null != orderCar.getCarImg()) {// 图片
            carImageUrl = orderCar.getCarImg();
        } else {
            carImageUrl = "";
        }

        //车辆照片
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carImageUrl))) {
            Glide.with(this)
                    .load(carImageUrl)
                    .placeholder(R.drawable.car_easy_fast_car)
                    .error(R.drawable.car_easy_fast_car)
                    .into(iv_car);
        } else {
            iv_car.setImageResource(R.drawable.car_easy_fast_car);
        }


        //以下信息赋值
        tv_carno.setText(carNo);//车牌
        tv_brand.setText(carBrandModel);//车辆型号
        tv_mile.setText(totalMile);//里程
        tv_hour.setText(totalHours);//时长
        tv_fee.setText(orderFee);//费用

    }

    //清空地图上的覆盖物
    public void clearMap() {
        // Removes every overlay on the map, including markers and polylines from an earlier
        // drawTrack.
        baiduMap.clear();
    }

    /**
     * 轨迹回放:标记起点终点并画线
     *
     * @param points 轨迹点
     */
    private void drawTrack(List<LatLng> points) {

        // Clearing first keeps repeated calls from stacking markers. The caller guarantees a
        // non-empty list; with one point, the start and end markers share a position.
        clearMap();
        LatLng temp = points.get(0);
        // Centres on the start point while keeping the zoom set in initMap.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(temp));
        // Both markers use zIndex 9 so they sit above the polyline added afterwards.
        MarkerOptions startMarkerOption = new MarkerOptions().position(points.get(0)).icon(startMarkerIcon).zIndex(9).draggable(true);
        startMarkerOption.animateType(MarkerOptions.MarkerAnimateType.drop);
        baiduMap.addOverlay(startMarkerOption);
        MarkerOptions endMarkerOption = new MarkerOptions().position(points.get(points.size() - 1)).icon(endMarkerIcon).zIndex(9).draggable(true);
        endMarkerOption.animateType(MarkerOptions.MarkerAnimateType.drop);
        baiduMap.addOverlay(endMarkerOption);
        drawPolyline(points);//根据点点对来画轨迹
    }

    //绘制轨迹
    private void drawPolyline(List<LatLng> points) {
        BitmapDescriptor mCustomTexture = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_purple);
        PolylineOptions ooPolyline = new PolylineOptions().width(10).customTexture(mCustomTexture).points(points).dottedLine(false);
        //添加在地图中
        Polyline mPolyline = (Polyline) baiduMap.addOverlay(ooPolyline);
    }


    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy, and the icons it drew are recycled
        // only after that.
        mapView.onDestroy();
        super.onDestroy();
        startMarkerIcon.recycle();
        endMarkerIcon.recycle();

        stopLocation();
    }

    private void stopLocation() {
        // 停止定位监听
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationReceiver = null;
            locationClient.stop();
            locationClient = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //独立接收位置信息的receiver
    public class LocationReceiver implements BDLocationListener {

        /**
         * Runs once for each report from the client, about every 8000 ms after the first.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //获取位置失败返回
            if (bdLocation == null) {
                return;
            }
            //获取位置成功,记录经纬度
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            latitudeStr = String.valueOf(latitude);
            longitudeStr = String.valueOf(longitude);
            // Saves the city along with the coordinates, but only for the first report, zero or
            // not.
            if (firstLocationSave) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("city", bdLocation.getCity());
                map1.put("mylanStr", latitudeStr);
                map1.put("mylonStr", longitudeStr);
                CommonUtils.saveMap(GreenTravelFinishActivity.this, map1, "user_info_car");
                firstLocationSave = false;
            }
            // A zero coordinate counts as no fix: it returns before counting, so it can neither
            // move the map nor use up the first-fix slot.
            if (latitudeStr.equals("0.0") || longitudeStr.equals("0.0")) {
                return;
            }
            // Goes up by one for each usable fix, so the first nonzero fix makes it 1.
            locationCount = ++locationCount;
            currentLatLng = new LatLng(latitude, longitude);
            // Only the first usable fix saves its position again and recentres the map; later
            // fixes just update currentLatLng.
            if (locationCount == 1 && firstFix) {//第一次定位,将地图显示中心移到定位地点
                Map<String, String> map = new HashMap<>();
                map.put("mylanStr", latitudeStr);
                map.put("mylonStr", longitudeStr);
                CommonUtils.saveMap(GreenTravelFinishActivity.this, map, "user_info_car");
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                firstFix = false;
            }
        }
    }

    @OnClick({ R.id.rl_eva})
    public void onViewClicked(View view) {
        int i = view.getId();
        // The evaluation row is the only view routed here, so this branch handles every click the
        // method receives.
        if (i == R.id.rl_eva) {//去评价~
            GreenTravelEvaluateActivity.start(GreenTravelFinishActivity.this, new EvaluateCallback() {
                @Override
                public void onEvaluateResult(boolean result) {
                    if (result) {
                        tv_eva.setText(getString(R.string.evlthissever1));
                    } else {
                        tv_eva.setText(getString(R.string.evlthissever));
                    }
                }
            }, orderCarId, orderId, carNo, orderSn, carId, carImageUrl);
        }
    }
}
