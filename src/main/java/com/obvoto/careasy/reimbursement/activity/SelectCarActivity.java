/*
 * Lets the user pick one car of their organization from an expandable list grouped by car type,
 * with a search box above it and pull-to-refresh, and returns the tapped car to the calling
 * screen. onCreate reads the cars passed in by the caller and then triggers onRefresh. onRefresh
 * posts a request through loadCarList, whose callback groups the response with groupCarsByType and
 * drops the caller's cars in removeScheduledCars. The callback then builds a fresh adapter in
 * setupAdapter and reapplies the current search text with refreshFilter. The search text in
 * searchText and the open-or-closed state of each type in expandedStates are kept across these
 * reloads, so the list looks the same after a refresh.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.content.Intent;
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
import com.obvoto.careasy.R;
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

public class SelectCarActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener, SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout emptyView;
    private ExpandableListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Reset to 0 on each refresh; nothing else in this class reads or changes it.
     */
    private int pageNo = 0;
    private AutoCompleteTextView searchInput;
    /**
     * Last search text handed to the adapter filter, kept so a reload can filter the new adapter
     * with the same text.
     */
    private String searchText;
    /**
     * Set to 2 by onRefresh; the response handling and stopRefreshing branch on this value.
     */
    private int requestType;
    private List<ExpandableCarList> groupedCars = new ArrayList<>();
    /**
     * Cars the caller already holds, taken from the intent and filtered out of the fetched list;
     * may become null if the extra is absent.
     */
    private List<HasPaiCarModel> scheduledCars = new ArrayList<>();
    /**
     * Whether each car type group was last left open, keyed by type name, so a cleared search can
     * restore the user's own layout.
     */
    private Map<String, Boolean> expandedStates = new HashMap<>();
    private DiaoDuSelectCarNewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentData must run before the first load so scheduledCars is in place for
        // removeScheduledCars, and initViews must run before onRefresh because onRefresh uses
        // refreshLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_diaodu_selectcars_new);
        initTitle();
        readIntentData();
        initViews();
        onRefresh();
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.selectcar));
    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            scheduledCars = (List<HasPaiCarModel>) intent.getSerializableExtra("mHasPaiCarListData");
        }
    }

    private void initViews() {
        listView = findViewById(R.id.list);
        listView.setOnChildClickListener(this);
        // 去掉默认selector
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);

        // The search bar is inflated as a list header, so it scrolls with the groups; it is added
        // here, before setupAdapter attaches any adapter.
        View parent = getLayoutInflater().inflate(R.layout.car_easy_search_bar_with_selsect_car, null);
        listView.addHeaderView(parent);
        searchInput = parent.findViewById(R.id.query);
        searchInput.addTextChangedListener(new SearchTextWatcher());
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("DiaoDuSelect", "hasFocus: " + hasFocus);
            }
        });
        // 软键盘弹出时让输入框获得焦点，收起时清除焦点
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                searchInput.requestFocus();
            }

            @Override
            public void onKeyboardHidden(int height) {
                searchInput.clearFocus();
            }
        });
    }

    /**
     * Called after every load, so each response gets a new adapter and listeners instead of an
     * update to the old one.
     */
    private void setupAdapter(List<ExpandableCarList> carList) {
        adapter = new DiaoDuSelectCarNewAdapter(this, carList, true);
        adapter.setFilterListener(new DiaoDuSelectCarNewAdapter.FilterListener() {
            @Override
            public void onFiltered(CharSequence constraint, List<ExpandableCarList> resultList) {
                if (resultList == null) {
                    return;
                }
                if (!TextUtils.isEmpty(constraint)) {
                    for (int i = 0; i < resultList.size(); i++) {
                        listView.expandGroup(i);
                    }
                } else {
                    for (int i = 0; i < resultList.size(); i++) {
                        if (expandedStates.get(resultList.get(i).getCarTypeName()) != null && expandedStates.get(resultList.get(i).getCarTypeName())) {
                            listView.expandGroup(i);
                        } else {
                            listView.collapseGroup(i);
                        }
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The state is recorded before the list toggles the group, so it is stored
                // inverted. An expanded group being clicked is saved as false. Returning false
                // lets the list perform the toggle itself.
                String carTypeName = adapter.getCarGroup(groupPosition).getCarTypeName();
                if (parent.isGroupExpanded(groupPosition)) {
                    expandedStates.put(carTypeName, false);
                } else {
                    expandedStates.put(carTypeName, true);
                }
                return false;
            }
        });
    }

    /**
     * Works in place on the group lists and removes every car whose number equals the number of
     * any scheduled car; blank numbers never match. For example, scheduled A against a group
     * holding A and B leaves just B. Groups emptied this way stay in the result. With no scheduled
     * cars the input comes back untouched, and with scheduled cars but no groups the result is
     * null.
     */
    private List<ExpandableCarList> removeScheduledCars(List<HasPaiCarModel> scheduledCars, List<ExpandableCarList> groupedCars) {
        if (scheduledCars == null || scheduledCars.size() == 0) {
            return groupedCars;
        }
        for (HasPaiCarModel scheduledCar : scheduledCars) {
            if (groupedCars == null || groupedCars.isEmpty()) {
                return null;
            }
            for (ExpandableCarList carGroup : groupedCars) {
                if (carGroup.getCarList() != null) {
                    Iterator<StartCarListBean> iterator = carGroup.getCarList().iterator();
                    while (iterator.hasNext()) {
                        StartCarListBean car = iterator.next();
                        if (!JsonUtils.isEmpty(scheduledCar.getCarNo())
                                && !JsonUtils.isEmpty(car.getCarNo())
                                && scheduledCar.getCarNo().equals(car.getCarNo())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return groupedCars;
    }

    /**
     * Buckets cars by type name in first-seen order, using the LinkedHashMap. For example, Sedan
     * c1, blank c2 and Sedan c3 become Sedan [c1, c3] followed by the unknown-type group [c2]. A
     * blank type name is overwritten on the bean itself, so the adapter later shows the same
     * label. Null or empty input returns null.
     */
    private List<ExpandableCarList> groupCarsByType(List<StartCarListBean> carLists) {
        if (carLists == null || carLists.isEmpty()) {
            return null;
        }
        Map<String, List<StartCarListBean>> carGroups = new LinkedHashMap<>();
        for (StartCarListBean carNo : carLists) {
            if (JsonUtils.isEmpty(carNo.getCartypeName())) {
                carNo.setCartypeName(getString(R.string.unknown_car_type));
            }
            if (!carGroups.containsKey(carNo.getCartypeName())) {
                List<StartCarListBean> group = new ArrayList<>();
                group.add(carNo);
                carGroups.put(carNo.getCartypeName(), group);
            } else {
                List<StartCarListBean> group = carGroups.get(carNo.getCartypeName());
                if (group != null) {
                    group.add(carNo);
                }
            }
        }
        List<ExpandableCarList> groupedCars = new ArrayList<>();
        for (Map.Entry<String, List<StartCarListBean>> entry : carGroups.entrySet()) {
            ExpandableCarList carGroup = new ExpandableCarList();
            carGroup.setCarTypeName(entry.getKey());
            carGroup.setCarList(entry.getValue());
            groupedCars.add(carGroup);
        }
        return removeScheduledCars(scheduledCars, groupedCars);
    }

    private void loadCarList() {
        // The organization id comes from saved user info and is sent as an empty string when none
        // was stored.
        String organId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("organid", "");
        Map<String, String> map = new HashMap<>();
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        map.put("organId", organId);
        // The deploySign value depends on whether a deploy mode is set: if so, it is the current
        // organ or user id; otherwise CommonUtils fills it in.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                map.put("deploySign", ApiUrls.currentOrganId);
            } else {
                map.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(map, "deploySign");
        }
        httpRequestTask2.setRequestMode(2);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> data, Map<String, String> requestParams) {
                try {
                    // A missing result, model, carList or message key throws on toString and lands
                    // in the catch block. There the spinner is stopped and the data exception
                    // toast is shown.
                    String result = data.get("result").toString();
                    if ("success".equals(result)) {
                        String model = data.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.parseToMap(model);
                        // A model that does not parse as a map is turned into an exception, so it
                        // ends in the data exception toast below; the cars are its carList.
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        List<StartCarListBean> carList = JsonUtils.fromJson(modelMap.get("carList").toString(),
                                new TypeToken<List<StartCarListBean>>() {
                                });
                        LogUtils.logJson("zkml", "mCarNosListPrimary: " + groupedCars);
                        // An empty refresh result clears the groups and shows the empty view. A
                        // non-empty one replaces groupedCars with the regrouped and filtered list.
                        // Either way a new adapter is built below.
                        if (carList == null || carList.size() == 0) {
                            if (requestType == 2) {
                                groupedCars.clear();
                                setEmptyState(true);
                            } else {
                                showToast(getString(R.string.no_data));
                            }
                        } else {
                            if (requestType == 2) {
                                groupedCars = groupCarsByType(carList);
                            }
                        }
                        setupAdapter(groupedCars);
                        // The new adapter is filtered with the last search text, so the list
                        // matches what is still typed in the box.
                        refreshFilter();
                        stopRefreshing();

                    } else {
                        stopRefreshing();
                        String message = data.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    stopRefreshing();
                    LogUtils.logJson("zkml", "e--->" + e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask2.execute(com.obvoto.careasy.reimbursement.config.ApiUrls.obtCarInfoByOrganIdUrl, map);
    }

    private void setEmptyState(boolean emptyState) {
        emptyView.setVisibility(emptyState ? View.VISIBLE : View.GONE);
        listView.setVisibility(emptyState ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(emptyState ? View.GONE : View.VISIBLE);
    }

    private void stopRefreshing() {
        // Only the refresh path, requestType 2, started the spinner, so only that path stops it.
        if (requestType == 2) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void refreshFilter() {
        if (adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(searchText);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (adapter != null) {
            StartCarListBean car = adapter.getCarItem(groupPosition, childPosition);
            if (car != null) {
                Intent intent = new Intent();
                intent.putExtra("mStartCarListBean", car);
                setResult(3, intent);
                finish();
            }
        }
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public void onRefresh() {
        requestType = 2;
        pageNo = 0;
        // post calls run() of the Thread object on the UI thread; no new thread is started.
        // Posting also means the spinner and the request start once the refresh layout is ready,
        // which matters on the first call from onCreate.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadCarList();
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

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Before the first load there is no adapter, so text typed then is not stored in
         * searchText and is not applied by the later refreshFilter.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (adapter != null && adapter.getFilter() != null) {
                searchText = s.toString();
                adapter.getFilter().filter(s.toString());
            }
        }
    }
}
