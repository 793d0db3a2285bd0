/*
 * Lists petrol stations found by a POI search and lets the user pick one, tap the separate
 * go-to-station text, or change the search radius. attachView must run first: it inflates the
 * panel, wires the views and creates the search object, whose results come back through
 * poiCallback. loadStations then starts a fresh search, replacing the adapter and clearing
 * poiList, and onLoadMore asks for the next page, whose results are appended to the same list.
 * poiList, pageIndex, radius and loadingMore are shared by these paths and by the radius popup,
 * which restarts the search from page zero.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.obvoto.careasy.baselib.base.ViewGroupHolder;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.baselib.view.SlideListView;
import com.obvoto.careasy.baselib.view.newton.NewtonCradleLoading;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.executetask.adapter.PetrolStationAdapter;
import com.obvoto.careasy.refueling.rentplatform.executetask.adapter.RadiusAdapter;
import com.obvoto.careasy.refueling.rentplatform.executetask.viewmodel.GasStationSearch;
import com.obvoto.careasy.refueling.rentplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.rentplatform.executetask.bean.RadiusBean;

import java.util.ArrayList;

/**
 * 加油站列表布局
 */

public class StationListUI<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener
                                                    , SlideListView.LoadListener {

    /**
     * Receives the user's choices; onPoiSelected is handed to the adapter, so it fires from list
     * rows.
     */
    public interface StationSelectListener {
        void onSelfStationClick();
        void onPoiSelected(PoiInfo info);
    }
    /**
     * Told the panel's measured height once, after the first layout.
     */
    public interface HeightListener {
        void onHeightMeasured(int height);
    }

    private Context context;
    private ExeTaskStationBean station;
    private StationSelectListener selectListener;
    private HeightListener heightListener;
    private T rootView;
    private View uiView;
    private LinearLayout stationsLayout;
    private SlideListView stationList;
    private PetrolStationAdapter stationAdapter;
    private NewtonCradleLoading loadingView;
    private GasStationSearch viewModel;

    // 搜索加油站的条件
    private final ArrayList<RadiusBean> radiusOptions = new ArrayList<>();
    private String searchKey;
    /**
     * 0 searches the city by searchKey, 1 searches around location within radius; any other value
     * makes requestStations do nothing.
     */
    private int searchType;
    private LatLng location;
    private int radius;
    /**
     * Zero-based page of the current search, raised by one on each load-more.
     */
    private int pageIndex;
    private TextView distanceText;
    /**
     * Measured width of the distance selector, used as the popup width; zero until the first
     * layout.
     */
    private int distanceWidth;

    private final ArrayList<PoiInfo> poiList = new ArrayList<>();
    // 是否加载更多
    private boolean loadingMore = false;

    private final GasStationSearch.PoiSearchListener poiCallback = new GasStationSearch.PoiSearchListener() {
        @Override
        public void onPoiResult(PoiResult result) {
            // Each reply clears the spinner, even a null or empty one.
            hideLoading();
            if (result == null) {
                CommonUtils.showToast(context, R.string.notdatemore);
            } else if (result.getAllPoi() == null) {
                CommonUtils.showToast(context, R.string.notdatemore);
            } else {
                // A page of fewer than 10 while loading more is taken as the last page, e.g. a
                // second page of 4 grows the list to 14 items and shows the no-more toast. A short
                // first page shows no toast.
                if (loadingMore && result.getAllPoi().size() < 10) {
                    poiList.addAll(result.getAllPoi());
                    CommonUtils.showToast(context, R.string.notdatemore);
                } else {
                    poiList.addAll(result.getAllPoi());
                }
            }
            // Needs stationAdapter, so a result must not arrive before loadStations has built it.
            stationAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDetailResult(PoiDetailResult result) {
            // nothing to do
        }

        @Override
        public void onSearchStart() {
            // nothing to do
        }
    };


    public StationListUI(Context context, ExeTaskStationBean station){
        this.context = context;
        this.station = station;
    }

    /**
     * Precondition: loadStations has run, since the adapter updated here is created there.
     */
    public void setLocation(LatLng location){
        this.location = location;
        stationAdapter.setCurrentLocation(this.location);
    }

    /**
     * 加载结果
     * @param searchKey             实际搜索关键字
     * @param location              位置
     * @param searchType            搜索类型，0城市，1周边
     */
    public void loadStations(String searchKey, LatLng location, int searchType) {
        this.searchKey = searchKey;
        this.location = location;
        this.searchType = searchType;
        pageIndex = 0;

        // The adapter is rebuilt on every load but always wraps the same poiList, so the list is
        // cleared first to drop results from earlier calls.
        poiList.clear();
        stationAdapter = new PetrolStationAdapter(context, poiList);
        stationAdapter.setCurrentLocation(this.location);
        // The select listener is read now, so setSelectListener must come before loadStations for
        // rows to report picks.
        stationAdapter.setOnGoClickListener(selectListener);
        stationList.setAdapter(stationAdapter);

        // The list is given rootView's height minus the station panel's height, which are only
        // known after layout, and the first page is requested in the same posted step.
        stationList.post(new Runnable() {
            @Override
            public void run() {
                stationList.set(rootView.getMeasuredHeight() - stationsLayout.getMeasuredHeight());
                loadingMore = false;
                requestStations();
            }
        });
    }

    public void showLoading() {
        loadingView.start();
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
    }

    private void requestStations() {
        Log.i("GasolineStationUI", "getStationData mRadius: " + radius);
        Log.i("GasolineStationUI", "getStationData latitude: " + location.latitude);
        Log.i("GasolineStationUI", "getStationData longitude: " + location.longitude);

        switch (searchType) {
            case 0:
                viewModel.searchInCity(searchKey, pageIndex);
                break;
            case 1:
                viewModel.searchNearby(location, radius, pageIndex);
                break;
            default:
                break;
        }
    }

    public void setHeightListener(HeightListener listener) {
        this.heightListener = listener;
    }

    public void attachView(T rootView) {
        this.rootView = rootView;
        LayoutInflater.from(context).inflate(R.layout.refueling_petrol_station_show, this.rootView, true);

        uiView = this.rootView.findViewById(R.id.stations_ll);

        // Runs after layout to report the height; heightListener must be set by then, as it is
        // called without a null check.
        uiView.post(new Runnable() {
            @Override
            public void run() {
                heightListener.onHeightMeasured(uiView.getMeasuredHeight());
            }
        });

        RelativeLayout distanceSelectLayout = (RelativeLayout) uiView.findViewById(R.id.distance_select_Rl);
        distanceSelectLayout.setOnClickListener(this);
        loadingView = (NewtonCradleLoading) uiView.findViewById( R.id.newton_cradle_loading );
        distanceText = (TextView) uiView.findViewById(R.id.distance_select_tv);

        radiusOptions.add(new RadiusBean("附近20公里", 20000));
        radiusOptions.add(new RadiusBean("附近10公里", 10000));
        radiusOptions.add(new RadiusBean("附近5公里", 5000));
        this.distanceText.setText(radiusOptions.get(0).getDescription());
        this.radius = radiusOptions.get(0).getRadius();
        // Read after layout because the width is zero before measuring.
        this.distanceText.post(new Runnable() {
            @Override
            public void run() {
                StationListUI.this.distanceWidth = distanceSelectLayout.getMeasuredWidth();
            }
        });
        this.distanceText.setOnClickListener(this);
        // Same id as uiView, so both fields point to the same panel.
        stationsLayout = (LinearLayout) uiView.findViewById(R.id.stations_ll);
        TextView goToStationTV = (TextView) uiView.findViewById(R.id.go_to_station_self);
        goToStationTV.setOnClickListener(this);
        stationList = (SlideListView) uiView.findViewById(R.id.petrol_station_lv);
        stationList.setLoadListener(this);

        viewModel = GasStationSearch.create();
        viewModel.setListener(poiCallback);
    }

    public void removeView() {
        Log.i("GasolineStationUI", "mUIView.hashCode(): " + uiView.hashCode());
        Log.i("GasolineStationUI", "mRootView.hashCode(): " + rootView.hashCode());
        // Removes only the inflated panel from the root.
        rootView.removeView(uiView);
    }


    @Override
    public void onLoadMore() {
        // Incremented first so the request asks for the next page, e.g. 0 becomes 1 after the
        // first page.
        pageIndex++;
        loadingMore = true;
        showLoading();
        requestStations();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.go_to_station_self) {
            // selectListener must be set before this tap, as it is called without a null check.
            selectListener.onSelfStationClick();
        } else if (vId == R.id.distance_select_tv) {
            showRadiusPopup();
        }
    }

    public void setSelectListener(StationSelectListener selectListener){
        this.selectListener = selectListener;
    }

    /**
     * 显示搜索范围选择框
     */
    private void showRadiusPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_pop_title, null);

        final OkPopupWindow popupWindow = new OkPopupWindow(context);
        popupWindow.setContentView(view);

        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

        ListView listView = (ListView) view.findViewById(R.id.lv_selector);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);

        RadiusAdapter radiusAdapter = new RadiusAdapter(context, radiusOptions);
        listView.setAdapter(radiusAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // A radius change is applied only after loadStations has set a location and a
                // non-empty key; otherwise a toast says the location is not ready and nothing
                // changes.
                if (location != null && !TextUtils.isEmpty(searchKey)) {
                    distanceText.setText(radiusOptions.get(position).getDescription());
                    radius = radiusOptions.get(position).getRadius();

                    // Restarts from page zero with an empty list, so the new range replaces old
                    // results rather than adding to them. In city mode the radius is not sent, so
                    // the same city search simply reloads.
                    loadingMore = false;
                    pageIndex = 0;
                    showLoading();
                    poiList.clear();
                    stationAdapter.notifyDataSetChanged();
                    requestStations();
                } else {
                    CommonUtils.showToast(context, R.string.car_easy_refueling_execute_station_poi_loc_un_finish);
                }
            }
        });

        // Tapping the popup's outer layout closes it without a choice.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Matches the selector width measured in attachView; if it has not been measured yet, zero
        // is passed.
        popupWindow.setWidth(distanceWidth);
        popupWindow.showAsDropDown(distanceText, 0, 0);
    }
}
