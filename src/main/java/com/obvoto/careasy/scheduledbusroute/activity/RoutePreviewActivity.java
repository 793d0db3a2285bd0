/*
 * Shows one scheduled bus route on a Baidu map: a dotted, textured polyline for its track, a
 * labelled marker for each site with valid coordinates plus start and end icons, and a sliding
 * panel listing the sites. In both modes the activity registers for a sticky BusRouteBean event.
 * Outside preview mode it also fetches the route by line_store_id, and both paths end in
 * showRouteInfo. The MapView is forwarded the activity's resume, pause and destroy calls.
 * onDestroy removes the sticky event and unregisters from EventBus. startPreview builds the intent
 * that carries the id and the mode flag.
 */
package com.obvoto.careasy.scheduledbusroute.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.scheduledbusroute.R;
import com.obvoto.careasy.scheduledbusroute.adapter.SitePreviewAdapter;
import com.obvoto.careasy.scheduledbusroute.api.OrganLineStoreUrls;
import com.obvoto.careasy.scheduledbusroute.bean.BusRouteBean;
import com.obvoto.careasy.scheduledbusroute.bean.BusRouteLineBean;
import com.obvoto.careasy.scheduledbusroute.bean.BusRouteSiteBean;
import com.obvoto.careasy.view.scrolllayout.ScrollLayout;
import com.obvoto.careasy.view.scrolllayout.content.ContentListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoutePreviewActivity extends BaseActivity implements View.OnClickListener, ScrollLayout.OnScrollChangedListener {

    private MapView mapView;
    /**
     * Obtained in initMap. The drawing methods check it for null before use.
     */
    private BaiduMap baiduMap;

    private ScrollLayout scrollLayout;
    private ContentListView sitesList;
    private TextView stationNameText;
    private ImageView expandImage;

    ActionBarTitleHelper titleBarHelper; // 标题帮助类

    /**
     * Set by either the sticky event or the network response; whichever arrives last is shown.
     */
    private BusRouteBean route;
    private String lineStoreId;
    private SitePreviewAdapter siteAdapter;

    /**
     * Used to cap the panel's offset at one third of the screen.
     */
    private int screenHeight;

    /**
     * Defaults to preview mode; readIntent overwrites it from the intent.
     */
    private boolean isPreview = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bus_route_preview_activity);

        // 1. read route info from intent
        readIntent();

        // 2. init toolbar
        initTitle();

        // 3. init view and listener
        initViews();

        // Must run after initViews, which looks up mapView.
        initMap();

        // 4. init data and network conn. show data
        if (!isPreview) {
            // Runs after initMap, so a response can draw on baiduMap.
            loadRoute();
        }

        // Registered last because EventBus delivers a pending sticky event during registration. On
        // the main thread this calls onReceiveEvent at once, so the views and map must already
        // exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            // Forwards the lifecycle to the map view, as the Baidu MapView requires.
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();

        // removeStickEvent, remove at least once.
        EventBus.getDefault().removeStickyEvent(BusRouteBean.class);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        titleBarHelper = new ActionBarTitleHelper();
        // Starts with an empty title; showRouteInfo replaces it with the route name.
        titleBarHelper.bindTitleBar(this, "");
    }

    private void readIntent() {
        Intent intent = getIntent();
        lineStoreId = intent.getStringExtra("line_store_id");
        // A launch without the flag counts as preview, so no network request is made.
        isPreview = intent.getBooleanExtra("IS_PREVIEW", true);

    }

    private void initViews() {
        screenHeight = DensityUtils.getScreenHeight(this);

        mapView = (MapView) findViewById(R.id.map_view);
        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);
        sitesList = (ContentListView) findViewById(R.id.slv_sites);
        // The header is inflated without a parent and added to the list. The start-end text and
        // the expand arrow live in it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.bus_route_station_header_layout, null, false);
        stationNameText = (TextView) headerView.findViewById(R.id.station_name_tv);
        expandImage = (ImageView) headerView.findViewById(R.id.scroll_image);

        sitesList.addHeaderView(headerView);

        // 初始化
        scrollLayout.setMinOffset(0);
        // The panel's offset range runs from 0 to a third of the screen height; for example, a
        // 1920 px screen gives 640.
        scrollLayout.setMaxOffset(screenHeight / 3);
        scrollLayout.setIsSupportExit(false);
        scrollLayout.setMode(0);
        scrollLayout.setOnScrollChangedListener(this);

        expandImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The arrow toggles the panel: closed opens it, opened closes it, and any other state
        // except EXIT closes it.
        switch (scrollLayout.getCurrentStatus()) {
            case EXIT:
                break;
            case CLOSED:
                scrollLayout.scrollToOpen();
                // expandView
                break;
            case OPENED:
                scrollLayout.scrollToClose();
                // collapse the layout
                break;
            default:
                scrollLayout.scrollToClose();
                break;
        }
    }

    @Override
    public void onScroll(float progress) {
    }

    @Override
    public void onStatusChanged(ScrollLayout.Status status) {
        // Keeps the arrow icon in step with the panel state, whether the change came from a tap or
        // a drag.
        switch (status) {
            case EXIT:
                break;
            case CLOSED:
                expandImage.setImageResource(R.drawable.bus_route_card_folding);
                break;
            case OPENED:
                expandImage.setImageResource(R.drawable.bus_route_card_unfold);
                break;
            default:
                expandImage.setImageResource(R.drawable.bus_route_card_folding);
                break;
        }
    }

    @Override
    public void onScrollPosition(int currentHeight) {
    }

    public void initMap() {
        // 展示地图和路线
        baiduMap = mapView.getMap();

        // Turns on the traffic layer.
        baiduMap.setTrafficEnabled(true);


        // Zoom 17 is set once here. showRouteInfo later moves only the centre, so this zoom stays.
        MapStatus bs = new MapStatus.Builder().zoom(17).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(bs));

    }

    private void showSiteList() {
        if (route == null) {
            return;
        }
        // Builds a new adapter on each call, so a route that arrives later replaces the list.
        siteAdapter = new SitePreviewAdapter(this, route.getOrganSiteStoreList());
        sitesList.setAdapter(siteAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(BusRouteBean bus) {
        // A null event is ignored. Being sticky, the event is still received if it was posted
        // before this activity registered.
        if (bus != null) {
            route = bus;
            showRouteInfo();
        }
    }

    private void showRouteInfo() {
        if (route != null) {
            // 设置路线标题
            titleBarHelper.getTitleView().setText(route.getLineStoreName());

            String sourceText = "";
            String targetText = "";
            // The start is the first site and the end is the last site, but only when there are at
            // least two sites. For example, sites A, B, C give "A-C", one site A gives "A-", and
            // no sites give "-".
            if (route.getOrganSiteStoreList() != null && !route.getOrganSiteStoreList().isEmpty()) {
                BusRouteSiteBean source = route.getOrganSiteStoreList().get(0);
                sourceText = StringDisplayUtil.nullToEmpty(source.getSiteName());

                if (route.getOrganSiteStoreList().size() - 1 > 0) {
                    targetText = route.getOrganSiteStoreList().get(route.getOrganSiteStoreList().size() - 1).getSiteName();
                }
                try {

                    if (baiduMap != null) {
                        // Centres the map on the first site. Non-numeric coordinates throw
                        // NumberFormatException, which skips only the centring.
                        LatLng latLng = new LatLng(Double.parseDouble(source.getLatitude()), Double.parseDouble(source.getLongitude()));
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                        baiduMap.animateMapStatus(mapStatusUpdate);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            stationNameText.setText(sourceText + "-" + targetText);


            // show site list
            showSiteList();

            // draw map, and marker sites
            drawTrackLine(route.getOrganLineTrackStoreList());
            // Both drawing steps check their own list and the map for null, so a route missing
            // either part still shows the other.
            drawSiteMarkers(route.getOrganSiteStoreList());
        }
    }

    private void drawTrackLine(List<BusRouteLineBean> points) {
        // draw travel line
        if (points == null) {
            return;
        }
        if (baiduMap == null) {
            return;
        }

        // list of point will be drawn in map
        List<LatLng> linePoints = new ArrayList<>();
        // Holds one texture. Each valid point adds index 0, so every segment uses the arrow
        // texture.
        List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
        customTextureList.add(BitmapDescriptorFactory
                .fromResource(R.drawable.schedulebus_line_arrow1));
        List<Integer> textureIndexs = new ArrayList<Integer>();

        for (BusRouteLineBean point : points) {
            // Entries that are null or lack a coordinate are skipped.
            if (point == null || JsonUtils.isEmpty(point.getLatitude()) || JsonUtils.isEmpty(point.getLongitude())) {
                continue;
            }
            // Points with non-numeric coordinates are skipped as well.
            try {
                linePoints.add(new LatLng(Double.valueOf(point.getLatitude()), Double.valueOf(point.getLongitude())));
            } catch (NumberFormatException e) {
                continue;
            }
            // Added only after the point parsed, so the index list stays the same length as
            // linePoints.
            textureIndexs.add(0);
        }

        // A line is drawn only with at least 2 valid points.
        if (linePoints.size() >= 2) {
            // The width is 16, in the map library's units.
            OverlayOptions trackLineOptions = new PolylineOptions()
                    .width(16)//设置宽度
                    .dottedLine(true)//设置虚线
                    .customTextureList(customTextureList)
                    .textureIndex(textureIndexs).points(linePoints);

            baiduMap.addOverlay(trackLineOptions);
        }

    }

    private void drawSiteMarkers(List<BusRouteSiteBean> points) {
        // draw didian markers
        if (points == null) {
            return;
        }
        if (baiduMap == null) {
            return;
        }
        View customView;
        TextView textName;
        BitmapDescriptor className;
        MarkerOptions markerOptions;
        Marker marker = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        // i counts every entry, including skipped ones. If the first or last site has no valid
        // coordinates, no start or end icon is drawn.
        final int pointCount = points.size();
        for (int i = 0; i < pointCount; i++) {
            BusRouteSiteBean site = points.get(i);
            String lng = StringDisplayUtil.nullToEmpty(site.getLongitude());
            String lat = StringDisplayUtil.nullToEmpty(site.getLatitude());
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                continue;
            }
            try {
                // Parsed only to check the values; they are parsed again below when the position
                // is built.
                Double.parseDouble(lat);
                Double.parseDouble(lng);
            } catch (NumberFormatException e) {
                continue;
            }
            // Each valid site gets a marker rendered from a view that shows its name.
            customView = inflater.inflate(R.layout.bus_route_map_site_dot_layout, null);
            textName = (TextView) customView.findViewById(R.id.site_name);
            textName.setVisibility(View.VISIBLE);
            textName.setText(site.getSiteName());
            className = BitmapDescriptorFactory.fromView(customView);
            markerOptions = new MarkerOptions()
                    .position(new LatLng(Double.valueOf(lat), Double.valueOf(lng)))
                    .icon(className);

            marker = (Marker) baiduMap.addOverlay(markerOptions);

            // The first site gets an extra start icon over its name marker, and the last site an
            // end icon. A route with one site gets only the start icon.
            if (i == 0) {
                // 起点
                BitmapDescriptor bitmapQi = BitmapDescriptorFactory
                        .fromResource(R.drawable.car_easy_map_qi_normal);
                MarkerOptions optionsQi = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(lat), Double.valueOf(lng)))
                        .icon(bitmapQi);
                marker = (Marker) baiduMap.addOverlay(optionsQi);
            } else if (i == pointCount - 1) {
                // 终点
                BitmapDescriptor bitmapZhong = BitmapDescriptorFactory
                        .fromResource(R.drawable.car_easy_map_zhong_normal);

                MarkerOptions optionsZhong = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(lat), Double.valueOf(lng)))
                        .icon(bitmapZhong);
                marker = (Marker) baiduMap.addOverlay(optionsZhong);
            }
        }
    }

    private void loadRoute() {
        // Without an id nothing is fetched, and the activity waits for the sticky event alone.
        if (lineStoreId == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("organLineStoreId", lineStoreId);
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestType(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> stringStringMap) {
                try {
                    // A null map or a missing result or message throws here, which ends in the
                    // data-exception toast below.
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    if ("success".equals(result)) {
                        String modelStr = map.get("model").toString();
                        // The parsed route replaces any route already received before it is shown.
                        BusRouteBean route = JsonUtils.fromJson(modelStr, BusRouteBean.class);
                        RoutePreviewActivity.this.route = route;
                        showRouteInfo();
                    } else {
                        CommonUtils.showToast(RoutePreviewActivity.this, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(RoutePreviewActivity.this, RoutePreviewActivity.this.getString(R.string.data_exception));
                }
            }
        });
        task2.execute(OrganLineStoreUrls.urlFindById, params);
    }


    /**
     * Callers pass isPreview false to have the activity fetch the route itself, or true to rely on
     * a sticky BusRouteBean posted beforehand.
     */
    public static void startPreview(Context context, String lineStoreId, boolean isPreview) {
        Intent intent = new Intent(context, RoutePreviewActivity.class);
        intent.putExtra("line_store_id", lineStoreId);
        intent.putExtra("IS_PREVIEW", isPreview);
        context.startActivity(intent);
    }
}
