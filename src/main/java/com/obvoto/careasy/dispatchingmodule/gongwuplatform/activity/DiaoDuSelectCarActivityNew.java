/*
 * Shows the cars that can be dispatched as collapsible groups, one group per car type, lets the
 * user filter them by typing, and returns the tapped car to the caller. onCreate reads the
 * already-dispatched cars and a reimbursement flag from the Intent, builds the views, then calls
 * onRefresh, which sends a network request. The response is grouped by type in first-seen order,
 * cars whose id matches a dispatched car are removed, and the result goes to a new adapter. The
 * last keyword and a per-type expanded map outlive each reload, so every rebind reapplies the
 * search and restores which groups were open.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.adapter.DiaoDuSelectCarNewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.ExpandableCarList;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.StartCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *选择车辆界面
 */
public class DiaoDuSelectCarActivityNew extends BaseActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener, SwipeRefreshLayout.OnRefreshListener {


    //分页用的页数
    private int pageIndex = 0;
    //是否是报销出发
    private boolean reimbursement;
    //车辆分类列表
    private List<ExpandableCarList> carGroups = new ArrayList<>();
    /**
     * Its group clicks feed groupExpandedMap, and its child clicks come to onChildClick.
     */
    private ExpandableListView carListView;

    //搜索框
    private AutoCompleteTextView queryInput;
    //下拉刷新控件
    private SwipeRefreshLayout refreshLayout;
    /**
     * Made visible in place of the list and the refresh layout when a refresh in loadMode 2
     * returns no cars.
     */
    private LinearLayout emptyView;
    //搜索关键字
    private String keyword;
    //加载模式
    private int loadMode;
    /**
     * Replaced by a new instance on every successful response, so its filter listener and the
     * list's group click listener are set again each time.
     */
    private DiaoDuSelectCarNewAdapter adapter;
    //已经调度的车辆
    private List<HasPaiCarModel> hasPaiCars = new ArrayList<>();
    //保存各车型分组的展开状态
    private Map<String, Boolean> groupExpandedMap = new HashMap<>();


    /**
     * Order matters here: loadIntentData fills hasPaiCars before the request started by onRefresh
     * reads it, and initViews must create refreshLayout before onRefresh posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_diaodu_selectcars_new);
        initTitleBar();
        loadIntentData();
        initViews();
        onRefresh();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();

        actionBarTitleHelper.bindTitleBar( this, getString(R.string.selectcar));
    }

    //解析传递过来的参数
    @SuppressWarnings("unchecked")
    private void loadIntentData() {
        Intent intent = getIntent();
        if(null != intent){
            // Replaces the empty default list with the caller's list; if the extra is absent this
            // becomes null, which removeHasPaiCars treats as nothing to exclude.
            hasPaiCars = (List<HasPaiCarModel>) intent.getSerializableExtra("mHasPaiCarListData");
            // The default false selects the general dispatch URL and sends no organId.
            this.reimbursement = intent.getBooleanExtra("isReimbursement", false);
        }
    }


    private void initViews() {
        carListView = (ExpandableListView) findViewById(R.id.list);
        carListView.setOnChildClickListener(this);
        // The transparent selector removes the default pressed highlight from rows.
        carListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        // The search bar is added as a list header, so it scrolls with the cars instead of staying
        // fixed above them.
        View headerView = getLayoutInflater().inflate(R.layout.car_easy_search_bar_with_selsect_car, null);
        carListView.addHeaderView(headerView);
        queryInput = (AutoCompleteTextView) headerView.findViewById(R.id.query);
        queryInput.addTextChangedListener(new SearchTextWatcher());
        queryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Log.i("DiaoDuSelect", "hasFocus: " + b);
            }
        });
        // Ties the search box focus to the keyboard: when the keyboard shows, the box gets focus,
        // and when it hides, focus is cleared.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                queryInput.requestFocus();
            }
            @Override
            public void onKeyboardHidden(int height) {
                queryInput.clearFocus();
            }
        });
    }


    /**
     * Builds a fresh adapter for the given groups, which may be null if grouping found no cars,
     * and hooks its filter callback so groups are expanded or collapsed after each filter pass.
     */
    private void bindAdapter(List<ExpandableCarList> carGroups) {
        adapter = new DiaoDuSelectCarNewAdapter(this , carGroups);
        adapter.setFilterListener(new DiaoDuSelectCarNewAdapter.FilterListener() {
            @Override
            public void onFiltered(CharSequence constraint, List<ExpandableCarList> filteredCarGroups) {
                // A null filter result leaves the expansion state unchanged.
                if (filteredCarGroups == null) {
                    return;
                }
                // While a keyword is set, every matching group is opened; e.g. a search that hits
                // three car types expands groups 0, 1 and 2.
                if(! TextUtils.isEmpty(constraint)){
                    //搜索模式下展开所有分组
                    for(int i = 0; i < filteredCarGroups.size(); i++){
                        carListView.expandGroup(i);
                    }
                } else {
                    //未搜索则按保存的状态展开或收起
                    for(int i = 0; i < filteredCarGroups.size(); i++){
                        // Looks the state up by type name, not by index, because filtering changes
                        // group positions; a type never clicked has no entry, so the null check
                        // makes it collapse.
                        if(groupExpandedMap.get(filteredCarGroups.get(i).getCarTypeName()) != null && groupExpandedMap.get(filteredCarGroups.get(i).getCarTypeName())){
                            carListView.expandGroup(i);
                        } else {
                            carListView.collapseGroup(i);
                        }
                    }
                }
            }
        });
        carListView.setAdapter(adapter);

        carListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Records the state the group is about to take: an expanded group is being
                // collapsed by this click, so false is stored.
                String carTypeName = adapter.getCarGroup(i).getCarTypeName();
                if(expandableListView.isGroupExpanded(i)){
                    groupExpandedMap.put(carTypeName, false);
                } else {
                    groupExpandedMap.put(carTypeName, true);
                }
                // Returning false lets the list perform the expand or collapse itself.
                return false;
            }
        });
    }

    //从车辆列表剔除已经调度的车辆
    private List<ExpandableCarList> removeHasPaiCars(List<HasPaiCarModel> hasPaiCars, List<ExpandableCarList> carGroups){
        //如果有调度的车辆，从列表中移除它们
        if (hasPaiCars != null && hasPaiCars.size() != 0) {
            // For each dispatched car, walks every group and drops cars with the same id through
            // the iterator, so removing during iteration does not throw
            // ConcurrentModificationException.
            for (HasPaiCarModel hasPaiCar : hasPaiCars) {
                if (carGroups != null && !carGroups.isEmpty()) {
                    for (ExpandableCarList carGroup : carGroups) {
                        if (carGroup.getCarList() != null) {
                            Iterator<StartCarListBean> iterator = carGroup.getCarList().iterator();
                            while (iterator.hasNext()) {
                                StartCarListBean car = iterator.next();
                                // equals is called on the dispatched car's id, so each dispatched
                                // entry needs a non-null car id.
                                if (hasPaiCar.getCarId().equals(car.getCarId())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                } else {
                    //列表已空
                    carGroups = null;
                    // A null or empty group list is returned as null. Groups whose cars are all
                    // removed stay in the result with an empty car list.
                    break;
                }
            }
        }
        return carGroups;
    }

    /**
     * Buckets cars by type name in first-appearance order, then removes dispatched cars; e.g.
     * types A, B, A give group A with two cars and group B with one. Null or empty input returns
     * null.
     */
    private List<ExpandableCarList> groupByCarType(List<StartCarListBean> cars) {
        if(cars == null || cars.isEmpty()){
            return null;
        }
        Map<String, List<StartCarListBean>> map = new LinkedHashMap<>();
        for(StartCarListBean car : cars){
            //没有车辆类型归入未知类分组
            if(JsonUtils.isEmpty(car.getCartypeName())){
                car.setCartypeName(getString(R.string.unknown_car_type));
            }
            if (! map.containsKey(car.getCartypeName())) {
                List<StartCarListBean> list = new ArrayList<>();
                list.add(car);
                map.put(car.getCartypeName(), list);
            } else {
                List<StartCarListBean> list = map.get(car.getCartypeName());
                if(list != null){
                    list.add(car);
                }
            }
        }

        List<ExpandableCarList> result = new ArrayList<>();

        for(Map.Entry<String, List<StartCarListBean>> entry : map.entrySet()) {
            ExpandableCarList carType = new ExpandableCarList();
            carType.setCarTypeName(entry.getKey());
            carType.setCarList(entry.getValue());
            result.add(carType);
        }
        // Uses the hasPaiCars field, as filled from the Intent.
        return removeHasPaiCars(hasPaiCars, result);
    }


    /**
     * Calls one of two endpoints depending on reimbursement and, on success, regroups the cars and
     * rebinds the adapter. Every response path ends in stopRefreshing, which clears the spinner
     * started in onRefresh.
     */
    private void requestCarList() {

        // Falls back to an empty string when no organ id is stored.
        SharedPreferences carinfo = CommonUtils.getSharedPreferences(this, "user_info_car");
        String organid = carinfo.getString("organid", "");
        Map<String, Object> paramsMap = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        //报销出发选择车辆需要根据机构id查询，其余地方的为空
        if (reimbursement) {
            paramsMap.put("organId", organid);
        }
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // A missing result key throws inside the try, so it lands in the catch and
                    // shows the data-exception toast.
                    String mapResult = result.get("result").toString();
                    if ("success".equals(mapResult)) {

                        Map modelMap = JsonUtils.jsonToMap(result.get("model").toString());
                        if (null == modelMap) {
                            // Thrown on purpose so the catch below shows the data-exception toast.
                            throw new IllegalStateException("modelMap is null");
                        }
                        List<StartCarListBean> mCarNosListPrimary = JsonUtils.fromJson(modelMap.get("carList").toString(),
                                new TypeToken<List<StartCarListBean>>() {
                                });
                        LogUtils.logJson("zkml", "mCarNosListPrimary: " + carGroups);
                        // In loadMode 2, which onRefresh sets, an empty response clears the groups
                        // and shows the empty view; in any other mode the old groups stay and a
                        // no-data toast appears.
                        if (mCarNosListPrimary == null || mCarNosListPrimary.size() == 0) {
                            if (loadMode == 2) {
                                carGroups.clear();
                                setEmptyState(true);
                            } else {
                                showToast(DiaoDuSelectCarActivityNew.this.getString(R.string.no_data));
                            }
                        } else {
                            // A non-empty response replaces carGroups only in loadMode 2.
                            if (loadMode == 2) {
                                carGroups = groupByCarType(mCarNosListPrimary);
                            }
                        }
                        // Rebinds even when carGroups was just cleared, so the list drops the
                        // previous cars.
                        bindAdapter(carGroups);
                        // Reapplies the last typed keyword, and its onFiltered callback restores
                        // the saved group expansion.
                        applyFilter();
                        stopRefreshing();
                    } else {
                        // The server's own message is shown on failure; the current list is left
                        // as it was.
                        String message = result.get("message").toString();
                        showToast(message);
                        stopRefreshing();
                    }
                } catch (Exception e) {
                    LogUtils.logJson("zkml", "e--->" + e);
                    showToast(getString(R.string.data_exception));
                    stopRefreshing();
                }
            }
        });
        if (reimbursement) {
            task.execute(ApiUrls.carInfoByOrganIdUrl, paramsMap);
        } else {
            task.execute(ApiUrls.carListToSendCarUrl, paramsMap);
        }
    }


    /**
     * The empty state hides the refresh layout as well as the list, leaving only the empty view
     * visible.
     */
    private void setEmptyState(boolean emptyState) {
        emptyView.setVisibility(emptyState ? View.VISIBLE : View.GONE);
        carListView.setVisibility(emptyState ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(emptyState ? View.GONE : View.VISIBLE);
    }

    /**
     * The spinner is stopped only in loadMode 2, the mode in which onRefresh turned it on.
     */
    private void stopRefreshing(){
        if(loadMode == 2){
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * keyword is null until the user types, and that null is passed on to the filter as given.
     */
    private void applyFilter(){
        if (adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(keyword);
        }
    }

    /**
     * Looks up the car by group and child position in the adapter's current, possibly filtered,
     * groups. A car with REPAIR status shows a warning but is still returned.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
        if (adapter != null) {
            StartCarListBean car = adapter.getCarItem(i, i1);
            if(car.getCarBusinessDTO() != null && "REPAIR".equals(car.getCarBusinessDTO().getStatus())){
                CommonUtils.showMessageRes(this, R.string.car_status_repair);
            }
            if (null != car) {
                Intent intent = new Intent();
                intent.putExtra("mStartCarListBean", car);
                // Result code 3 with the car under mStartCarListBean is what this screen hands
                // back to its caller.
                setResult(3, intent);
                finish();
            }
        }
        // Returning true marks the click as handled.
        return true;
    }


    /**
     * Only afterTextChanged does anything: it saves the text in keyword so a reload can reapply
     * it, then filters the current adapter.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text typed before the first response creates an adapter is not saved in keyword.
            if (adapter != null && adapter.getFilter() != null) {
                keyword = editable.toString();
                adapter.getFilter().filter(editable.toString());
            }
        }
    }

    @Override
    public void onGroupExpand(int i) {
        //do nothing
    }

    /**
     * Called from onCreate as well as from the swipe gesture. It resets the paging index and
     * switches to loadMode 2.
     */
    @Override
    public void onRefresh() {
        loadMode = 2;
        pageIndex = 0;
        // The Thread object is never started; post runs its run method on the UI thread once the
        // layout has been attached.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                //等refreshLayout初始化完毕后再开始刷新
                refreshLayout.setRefreshing(true);
                requestCarList();
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
