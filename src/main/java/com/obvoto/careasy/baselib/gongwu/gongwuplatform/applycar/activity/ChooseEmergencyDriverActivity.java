/*
 * Shows a pull-to-refresh list of drivers for choosing an emergency driver, with a search box that
 * filters the rows as the user types. start hands the car list and the selection callback over
 * through static fields, and onCreate passes both into DriverSelectAdapter, so start must run
 * before the screen is created. onCreate and onRefresh both set loadType to 2 and call
 * requestDrivers. Its callback rewrites driverList, reapplies the last keyword through
 * applyKeywordFilter, notifies the adapter and ends the spinner. The selection callback is only
 * handed to the adapter; this activity never calls it itself.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DriverSelectAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectEmergencyDriverUtil;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseEmergencyDriverActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private ListView listView;
    private List<UserBaseBean> driverList = new ArrayList<>();
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    /**
     * Load mode that stopRefreshing and the request callback branch on: 2 replaces the list on
     * refresh, 1 appends to it and ends the load-more indicator.
     */
    private int loadType;
    private DriverSelectAdapter driverAdapter;
    /**
     * Static, set by start and read once in initAdapter; a later start call replaces it for any
     * screen created after that.
     */
    private static SelectEmergencyDriverUtil.OnEmergencyDriverSelectedListener selectCallback;
    private static List<ZhuanCheBean> carList;
    /**
     * Last text typed into the search box, kept so a reload can rerun the same filter; null until
     * the user types.
     */
    private String keyword;

    /**
     * The arguments are kept in static fields, not Intent extras, so they must be set here before
     * startActivity creates the screen that reads them.
     */
    public static void start(Context context, List<ZhuanCheBean> carList, SelectEmergencyDriverUtil.OnEmergencyDriverSelectedListener selectCallback){
        ChooseEmergencyDriverActivity.carList = carList;
        ChooseEmergencyDriverActivity.selectCallback = selectCallback;
        context.startActivity(new Intent(context, ChooseEmergencyDriverActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_choose_driver);
        initTitleBar();
        // initViews runs before initAdapter because the adapter is attached to listView, and
        // refreshData comes last because it uses both refreshLayout and the adapter.
        initViews();
        initAdapter();
        refreshData();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.selectdrivers));
    }

    private void initViews(){
        listView = findViewById(R.id.driverlistView);
        AutoCompleteTextView acTextView = findViewById(R.id.query);
        acTextView.addTextChangedListener(new KeywordWatcher());//监听输入的关键字
        Button searchButton = findViewById(R.id.search);
        // The shared layout's search button and its price/submit bar are hidden; filtering runs on
        // every text change instead.
        searchButton.setVisibility(View.GONE);

        View view = getLayoutInflater().inflate(R.layout.car_easy_rent_header, null);//设置头
        // The header is added before initAdapter sets the adapter, which older platform versions
        // require for list header views.
        listView.addHeaderView(view);

        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);
        // 下拉刷新事件
        refreshLayout.setOnRefreshListener(this);

        LinearLayout layout = findViewById(R.id.priceAndSubmit);
        layout.setVisibility(View.GONE);
    }

    private void initAdapter(){
        driverAdapter = new DriverSelectAdapter(this, driverList, carList, selectCallback);
        listView.setAdapter(driverAdapter);
    }

    @Override
    public void onRefresh() {
        loadType = 2;
        // post runs the Thread's run on the UI thread, which calls the wrapped Runnable; here the
        // request is issued inside that posted block, unlike refreshData.
        refreshLayout.post(new Thread(
                new Runnable() {
                    public void run() {
                        // 正在刷新
                        refreshLayout.setRefreshing(true);
                        requestDrivers();
                    }
                }));
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Switches between the empty placeholder and the list; the refresh container is hidden
     * together with the list.
     */
    private void showEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Ends whichever indicator matches loadType: the pull spinner for 2, the load-more footer for
     * 1.
     */
    private void stopRefreshing() {
        //刷新加载 隐藏进度条
        if(loadType == 2){
            refreshLayout.setRefreshing(false);
        }
        if(loadType == 1){
            refreshLayout.setLoading(false);
        }
    }
    private void refreshData() {
        loadType = 2;
        // Only the spinner call is deferred to the view's message queue; requestDrivers runs at
        // once, outside the posted block.
        refreshLayout.post(new Thread(
                new Runnable() {
                    public void run() {
                        // 正在刷新
                        refreshLayout.setRefreshing(true);
                    }
                }));
        requestDrivers();
    }

    private void requestDrivers() {
        Map<String, String> rentCar = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setLoadingType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> stringMap) {
                // The model field holds JSON text; when it is exactly "{}", driverJson stays null
                // and the else branch shows the server's message instead of touching the list.
                String json = map.get("model").toString();
                Map<String,String> resultMap=JsonUtils.parseJsonToMap(json);
                String driverJson = null;
                if(!"{}".equals(json)) {
                    driverJson = resultMap.get("driverList").toString();
                }
                if (driverJson != null) {
                    List<UserBaseBean> driverListFromJson = JsonUtils.fromJson(driverJson, new TypeToken<List<UserBaseBean>>(){});
                    // driverList is cleared and refilled rather than reassigned, which keeps the
                    // list object that was passed to the adapter.
                    if(driverListFromJson != null && driverListFromJson.size() != 0){
                        if(loadType == 2){
                            driverList.clear();
                            driverList.addAll(driverListFromJson);
                        }else if(loadType == 1){
                            driverList.addAll(driverListFromJson);
                        }
                    }else{
                        // Empty result: a refresh clears the rows and shows the empty view, while
                        // a load-more only shows a no-data toast and keeps the rows it has.
                        if(loadType == 2){
                            driverList.clear();
                            showEmptyState(true);
                        }else{
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // The stored keyword is applied again before notifying, so new data matches
                    // what is already in the search box.
                    applyKeywordFilter();
                    driverAdapter.notifyDataSetChanged();
                    stopRefreshing();
                }else{
                    String msg = map.get("message").toString();
                    showToast(msg);
                }
            }
        });
        task.execute(ApiUrls.organDriverUrl, rentCar);
    }
    /**
     * Filters on each edit through afterTextChanged; the keyword is stored only when the adapter
     * offers a filter.
     */
    private class KeywordWatcher implements TextWatcher {
        /**
         * 这个方法是在editText的文字发生变化的时候监听
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (driverAdapter != null && driverAdapter.getFilter() != null) {
                keyword = s.toString();
                driverAdapter.getFilter().filter(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }
    /**
     * keyword can still be null if nothing was typed; it is passed to the filter as it is.
     */
    private void applyKeywordFilter() {
        if (driverAdapter != null && driverAdapter.getFilter() != null) {
            driverAdapter.getFilter().filter(keyword);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
