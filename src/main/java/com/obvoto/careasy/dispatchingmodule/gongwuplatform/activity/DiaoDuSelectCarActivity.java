/*
 * Lets the user pick one car for dispatch from a list fetched from the server, and returns that
 * car to the caller as an activity result. onCreate reads the cars already assigned and a
 * reimbursement flag, then calls onRefresh, which posts a task that shows the spinner and calls
 * requestCarList. A successful response is parsed into carList. On a refreshType 2 load, cars
 * already assigned are removed by car id before the list is shown through a new adapter and
 * narrowed by the current search keyword. FilterTextWatcher applies the same keyword as the user
 * types, and tapping a row returns that car with result code 2 and closes the screen.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.StartCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.StartCarListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 调度 选择车辆
 */
public class DiaoDuSelectCarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * The search box; its text is kept in keyword and passed to the adapter's filter.
     */
    private AutoCompleteTextView searchEdit;
    //出车的车辆列表
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    private int pageIndex = 0;
    /**
     * 2 marks a refresh started by onRefresh, and 1 makes stopRefreshing end the loading
     * indicator; only type 2 removes assigned cars or shows the empty state.
     */
    private int refreshType;
    /**
     * Last search text; it stays null until the user first types.
     */
    private String keyword;
    /**
     * Rebuilt by showCarList on each successful response and null before the first one, which is
     * why every filter call checks it.
     */
    private StartCarListAdapter adapter;
    //当前显示的车辆
    private List<StartCarListBean> carList = new ArrayList<StartCarListBean>();
    //之前设置的不能重复
    private List<HasPaiCarModel> hasPaiCarList = new ArrayList<>();

    /**
     * Chooses the endpoint: true queries cars by the user's organization id, and false queries the
     * send-car list.
     */
    private boolean isReimbursement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_diaodu_selectcars);

        initTitleBar();

        // Must run before onRefresh, because the request reads isReimbursement and the response
        // handling reads hasPaiCarList.
        readIntent();

        initViews();

        onRefresh();
    }

    /**
     * bar控制，只控制名称
     */
    private void initTitleBar() {

        ActionBarTitleHelper barTitleHelper = new ActionBarTitleHelper();
        barTitleHelper.bindTitleBar(this, getString(R.string.selectcar));

    }

    private void readIntent() {

        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent, this replaces the empty default list with null;
            // removeHasPaiCars accepts null and then removes nothing.
            hasPaiCarList = (List<HasPaiCarModel>) intent.getSerializableExtra("mHasPaiCarListData");
            isReimbursement = intent.getBooleanExtra("isReimbursement", false);
        }

    }

    private void initViews() {
        listView = (ExtendedListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.query);
        searchEdit.addTextChangedListener(new FilterTextWatcher());


        listView.setOnItemClickListener(this);
    }

    /**
     * A new adapter is built for each response instead of reusing the old one, so an earlier
     * filter no longer applies until applyFilter runs again.
     */
    private void showCarList(List<StartCarListBean> carList) {
        adapter = new StartCarListAdapter(carList, this);
        listView.setAdapter(adapter);
    }

    /**
     * Removes from the given list, in place, every car whose id equals an assigned model's id, and
     * returns that same list. For example, fetched ids 1, 2 and 3 with assigned id 2 leave 1 and
     * 3. Every fetched entry with a matching id is removed, duplicates included.
     */
    private List<StartCarListBean> removeHasPaiCars(List<HasPaiCarModel> hasPaiCarListData, List<StartCarListBean> carList) {

        LogUtils.logJson("zkml", "hasPaiCarListData: " + hasPaiCarListData);

        if (hasPaiCarListData != null && hasPaiCarListData.size() != 0) {

            for (HasPaiCarModel model : hasPaiCarListData) {

                if (carList != null && carList.size() != 0) {

                    Iterator<StartCarListBean> it = carList.iterator();
                    while (it.hasNext()) {
                        StartCarListBean startCarListBean = it.next();

                        // equals is called on the assigned model's id, so each HasPaiCarModel in
                        // the list must have a non-null car id.
                        if (model.getCarId().equals(startCarListBean.getCarId())) {
                            it.remove();
                        }
                    }

                } else {
                    // When the fetched list is empty, nothing is left to remove, so the loop ends
                    // and the empty list is returned.
                    break;
                }

            }
        }

        return carList;
    }

    //拉取车辆列表
    private void requestCarList() {
        // The organization id comes from the "user_info_car" preferences, with an empty string as
        // default, and is sent only for reimbursement requests.
        String organId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("organid", "");
        final Map<String, String> map = new HashMap<>();
        if(isReimbursement)
            map.put("organId", organId);

        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setRequestMode(2);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> extraMap) {
                try {
                    // A missing key or a null value throws in toString, and the catch below then
                    // ends the indicator and shows the data-exception toast.
                    if ("success".equals(resultMap.get("result").toString())) {
                        Map<String, Object> modelMap = JsonUtils.toMap(resultMap.get("model").toString());

                        if (modelMap != null) {
                            List<StartCarListBean> mCarNosListBeanPrimary = JsonUtils.fromJson(modelMap.get("carList").toString(), new TypeToken<List<StartCarListBean>>() {
                            });


                            LogUtils.logJson("zkml", "mCarNosListPrimary: " + String.valueOf(carList));

                            // A non-empty result replaces carList only on a type 2 load; a load of
                            // any other type keeps the list it already had.
                            if (mCarNosListBeanPrimary != null && mCarNosListBeanPrimary.size() != 0) {

                                //过滤  之前已经分配好的车辆
                                if (refreshType == 2) {
                                    carList = removeHasPaiCars(hasPaiCarList, mCarNosListBeanPrimary);
                                }

                            } else {
                                //显示为空的控件
                                if (refreshType == 2) {
                                    // Clearing carList makes the adapter built below show no rows,
                                    // while the empty view takes the place of the list and the
                                    // refresh layout.
                                    carList.clear();
                                    showEmptyState(true);
                                } else {
                                    DiaoDuSelectCarActivity.this.showToast(getString(R.string.no_data));
                                }
                            }

                            // Runs for both empty and non-empty results, so the adapter is
                            // rebuilt, the current keyword is applied again and the indicator is
                            // stopped every time.
                            showCarList(carList);
                            applyFilter();
                            stopRefreshing();

                        } else {
                            // Thrown only to reach the catch below, which treats it like any other
                            // parse failure.
                            throw new IllegalStateException("modelMap is null");
                        }

                    } else {
                        stopRefreshing();
                        String message = resultMap.get("message").toString();
                        DiaoDuSelectCarActivity.this.showToast(message);
                    }
                } catch (Exception e) {
                    stopRefreshing();
                    LogUtils.logJson("zkml", "e--->" + e);
                    DiaoDuSelectCarActivity.this.showToast(getString(R.string.data_exception));
                }
            }
        });

        // The same map goes to both endpoints; for the send-car URL it stays empty.
        if(isReimbursement)
            requestTask2.execute(ApiUrls.carInfoByOrganIdUrl, map);
        else
            requestTask2.execute(ApiUrls.carListToSendCarUrl, map);
    }

    private void showEmptyState(boolean empty) {

        // The empty view and the list show in opposite states, and the refresh layout is hidden
        // together with the list.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);

    }

    /**
     * Ends only the indicator that matches refreshType; any other value leaves both indicators
     * running.
     */
    private void stopRefreshing() {
        if (refreshType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    private void applyFilter() {
        //做过滤操作
        if (adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(keyword);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        StartCarListBean mStartCarListBean = adapter.getCar(position);


        Intent intent = new Intent();

        intent.putExtra("mStartCarListBean", mStartCarListBean);

        // The caller receives the chosen car under "mStartCarListBean" with result code 2.
        setResult(2, intent);

        finish();
    }


    @Override
    public void onRefresh() {

        // Marks this load as a full refresh, so its response removes cars already assigned and may
        // show the empty state.
        refreshType = 2;
        pageIndex = 0;

        // View.post runs the wrapped Runnable on the UI thread after the layout is ready, so the
        // spinner and the request start there. The Thread object only serves as a Runnable here
        // and is never started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {

                refreshLayout.setRefreshing(true);
                requestCarList();
            }
        }));


    }




    @Override
    public void onClick(View v) {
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

    /**
     * On every edit it stores the text in keyword and filters the current adapter again.
     */
    private class FilterTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // keyword is always stored, so text typed before the first response is kept for
            // applyFilter.
            keyword = s.toString();
            if (adapter != null && adapter.getFilter() != null) {
                adapter.getFilter().filter(s.toString());
            }
        }
    }
}
