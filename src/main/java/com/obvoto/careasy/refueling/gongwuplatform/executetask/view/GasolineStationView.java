/*
 * Runs the gas-station panel. attachView inflates it into a container and wires up the radius
 * selector, the list and a StationViewModel. search resets paging and builds a fresh PoiAdapter
 * over the shared pois list, then fetches page 0 after layout. Results come back through
 * dataListener, which adds them to pois and refreshes the list. onLoadMore fetches the next page,
 * and picking a radius starts again at page 0. attachView must run before search, and search
 * before setLocation, since those create the views, view model and adapter they use.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.view;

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
import com.obvoto.careasy.refueling.gongwuplatform.executetask.adapter.PoiAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.adapter.RadiusAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.bean.RadiusBean;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.viewmodel.StationViewModel;

import java.util.ArrayList;

public class GasolineStationView<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener, SlideListView.LoadListener {

    private Context context;

    private T container;
    private View stationsView;

    private ExeTaskStationBean stationBean;

    //周边加油站列表相关
    private PoiAdapter adapter;
    private TextView distanceSelect;
    private int popupWidth;
    private NewtonCradleLoading loading;
    private LinearLayout stationsLayout;
    private final ArrayList<RadiusBean> radiusOptions = new ArrayList<>();
    /**
     * One list instance for the whole lifetime; every adapter made in search wraps this same list.
     */
    private final ArrayList<PoiInfo> pois = new ArrayList<>();
    private SlideListView stationList;

    private StationViewModel viewModel;

    private String keyword;
    private LatLng location;
    private int radius;
    /**
     * 0 runs a keyword search in a city and 1 a nearby search; any other value fetches nothing.
     */
    private int searchType;
    /**
     * Zero-based page index, reset to 0 by search and by a radius change, and raised by
     * onLoadMore.
     */
    private int page;

    //当前是否在加载更多
    private boolean loadingMore = false;

    private StationListener listener;

    private HeightListener heightListener;


    private final StationViewModel.DataListener dataListener = new StationViewModel.DataListener() {
        @Override
        public void onSearchStarted() {

        }

        @Override
        public void onPoiResult(PoiResult poiResult) {
            hideLoading();
            // A null result or a null POI list shows the "no more data" toast and adds nothing,
            // but the adapter is still notified.
            if(poiResult == null) {
                CommonUtils.showToast(context, com.obvoto.careasy.R.string.notdatemore);
            }else if(poiResult.getAllPoi() == null) {
                CommonUtils.showToast(context, com.obvoto.careasy.R.string.notdatemore);
            }else if(loadingMore && poiResult.getAllPoi().size() < 10) {
                pois.addAll(poiResult.getAllPoi());
                CommonUtils.showToast(context, com.obvoto.careasy.R.string.notdatemore);
            }else {
                pois.addAll(poiResult.getAllPoi());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onDetailResult(PoiDetailResult poiDetailResult) {

        }
    };

    public GasolineStationView(Context context, ExeTaskStationBean stationBean) {
        this.context = context;
        this.stationBean = stationBean;
    }

    public void setListener(StationListener listener) {
        this.listener = listener;
    }

    public void setLocation(LatLng location) {
        this.location = location;
        // Needs a prior search, since the adapter only exists after one.
        adapter.setLocation(this.location);
    }

    /**
     * 开始搜索站点 并展示
     * @param keyword
     * @param location
     * @param type  0关键字搜索 1周边搜索
     */
    public void search(String keyword, LatLng location, int type) {
        this.keyword = keyword;
        this.location = location;
        this.searchType = type;
        this.page = 0;
        pois.clear();
        // The new adapter is given the current location and listener because it starts without
        // them.
        adapter = new PoiAdapter(context, pois);
        adapter.setLocation(this.location);
        adapter.setListener(listener);
        stationList.setAdapter(adapter);

        // Runs after layout so the measured heights are real. The list receives the container
        // height minus the panel height, e.g. 1800 − 600 = 1200.
        stationList.post(new Runnable() {
            @Override
            public void run() {
                stationList.set(container.getMeasuredHeight() - stationsLayout.getMeasuredHeight());
                loadingMore = false;
                fetchStations();
            }
        });
    }

    public void showLoading() {
        loading.start();
        this.loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading.stop();
        loading.setVisibility(View.GONE);
    }

    private void fetchStations() {

        Log.i("GasolineStationUI", "getStationData mRadius: " + radius);
        // These logs read location, so any fetch, even a keyword search, needs a non-null
        // location.
        Log.i("GasolineStationUI", "getStationData latitude: " + location.latitude);
        Log.i("GasolineStationUI", "getStationData longitude: " + location.longitude);

        switch (searchType) {
            case 0:
                viewModel.searchInCity(keyword, page);
                break;
            case 1:
                viewModel.searchNearby(location, radius, page);
                break;
        }
    }

    public void setHeightListener(HeightListener listener) {
        this.heightListener = listener;
    }

    public void attachView(T rootView) {
        container = rootView;

        LayoutInflater.from(context).inflate(com.obvoto.careasy.R.layout.refueling_petrol_station_show, container, true);
        stationsView = container.findViewById(com.obvoto.careasy.R.id.stations_ll);
        stationsView.post(new Runnable() {
            @Override
            public void run() {
                // The height listener must be set before this posted code runs.
                heightListener.onHeightMeasured(stationsView.getMeasuredHeight());
            }
        });
        final RelativeLayout selectLayout = (RelativeLayout) stationsView.findViewById(com.obvoto.careasy.R.id.distance_select_Rl);
        selectLayout.setOnClickListener(this);
        loading = (NewtonCradleLoading) stationsView.findViewById(com.obvoto.careasy.R.id.newton_cradle_loading);
        distanceSelect = (TextView) stationsView.findViewById(com.obvoto.careasy.R.id.distance_select_tv);

        // The first option (20000, labelled 20 km) is the default. Each attachView call appends
        // these three again.
        radiusOptions.add(new RadiusBean("附近20公里", 20000));
        radiusOptions.add(new RadiusBean("附近10公里", 10000));
        radiusOptions.add(new RadiusBean("附近5公里", 5000));
        distanceSelect.setText(radiusOptions.get(0).getDescription());
        radius = radiusOptions.get(0).getRadius();

        distanceSelect.post(new Runnable() {
            @Override
            public void run() {
                // Read after layout so the popup matches the selector row's width; until then it
                // stays 0.
                popupWidth = selectLayout.getMeasuredWidth();
            }
        });
        distanceSelect.setOnClickListener(this);

        // This is the same id as stationsView, and findViewById checks the view itself first, so
        // this is that same view.
        stationsLayout = (LinearLayout) stationsView.findViewById(com.obvoto.careasy.R.id.stations_ll);
        TextView goToSelf = (TextView) stationsView.findViewById(com.obvoto.careasy.R.id.go_to_station_self);
        goToSelf.setOnClickListener(this);

        stationList = (SlideListView) stationsView.findViewById(com.obvoto.careasy.R.id.petrol_station_lv);
        stationList.setLoadListener(this);

        viewModel = StationViewModel.create();
        viewModel.setCallback(dataListener);
    }

    public void detachView() {
        Log.i("GasolineStationUI", "mUIView.hashCode(): " + stationsView.hashCode());
        Log.i("GasolineStationUI", "mRootView.hashCode(): " + container.hashCode());

        // Removes only the panel; the view model keeps its callback.
        container.removeView(stationsView);
    }

    @Override
    public void onLoadMore() {
        page++;
        // Marks this fetch as paging so a short result ends loading with the toast.
        loadingMore = true;
        showLoading();
        fetchStations();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == com.obvoto.careasy.R.id.go_to_station_self) {
            // Assumes a listener was set; unlike the adapter, there is no null check here.
            listener.goToSelf();

        } else if (i == com.obvoto.careasy.R.id.distance_select_tv) {
            showRadiusPopup();

        }
    }

    private void showRadiusPopup() {
        final View view = LayoutInflater.from(context).inflate(com.obvoto.careasy.R.layout.car_easy_rent_pop_title, null);
        final OkPopupWindow popup = new OkPopupWindow(context);
        popup.setContentView(view);
        // The background drawable is what lets setOutsideTouchable dismiss the popup on outside
        // taps.
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(com.obvoto.careasy.R.style.PopupWindowAnimation);
        ListView listView = (ListView) view.findViewById(com.obvoto.careasy.R.id.lv_selector);
        LinearLayout main = (LinearLayout) view.findViewById(com.obvoto.careasy.R.id.ll_main);

        RadiusAdapter adapter = new RadiusAdapter(context, radiusOptions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int selectedPos, long l) {
                popup.dismiss();
                // A new radius is refused until a search has supplied both a location and a
                // keyword, even though only the location is used for a nearby search.
                if (location == null || TextUtils.isEmpty(keyword)) {
                    CommonUtils.showToast(context, com.obvoto.careasy.R.string.car_easy_refueling_execute_station_poi_loc_un_finish);
                    return;
                }
                distanceSelect.setText(radiusOptions.get(selectedPos).getDescription());
                radius = radiusOptions.get(selectedPos).getRadius();

                // Restarts paging at 0 and empties the shared list so old rows disappear before
                // the new results arrive.
                loadingMore = false;
                page = 0;
                showLoading();
                pois.clear();
                // The outer class's name is needed here because the local RadiusAdapter variable
                // hides the adapter field.
                GasolineStationView.this.adapter.notifyDataSetChanged();
                fetchStations();
            }
        });
        // Tapping the popup's outer layout outside the list also closes it.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        popup.setWidth(popupWidth);
        popup.showAsDropDown(distanceSelect, 0, 0);
    }

    /**
     * onStationSelected comes from a row's "go" button, and goToSelf from the panel's own button.
     */
    public interface StationListener {
        void onStationSelected(PoiInfo poi);

        void goToSelf();
    }

    /**
     * Called once after attachView with the panel's measured height.
     */
    public interface HeightListener {
        void onHeightMeasured(int height);
    }
}
