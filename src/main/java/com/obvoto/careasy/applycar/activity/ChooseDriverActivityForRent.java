/*
 * Lets the user choose drivers of a service organization for a rental. strar stores the caller's
 * selected drivers, callback and organization id in static fields and launches the screen, and
 * onCreate builds the views and adapter and starts a refresh. Each response parses the driver list
 * out of model, replaces or extends datas, re-applies the search text and flags drivers whose ids
 * were passed in. Confirming copies the flagged drivers into the caller's list and passes it to
 * the callback before the screen closes.
 */
package com.obvoto.careasy.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.applycar.adapter.DriverSelectAdapter;
import com.obvoto.careasy.applycar.confirm.SelectDriverUtil;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDriverActivityForRent extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private ListView driverListView;
    private DriverSelectAdapter mAdapter;
    private List<DriverRentBean> datas = new ArrayList<DriverRentBean>();
    /**
     * Static so that strar can hand these to the new instance; each call overwrites them, and
     * onDestroy clears the list and the callback.
     */
    private static List<DriverRentBean> mListDataSelected;
    private static SelectDriverUtil.OnDriverSelectListener mCallback;
    private static String serviceOrganId;
    private int pageIndex = 0;
    private LinearLayout emptyView; // 空的布局
    private RefreshLayout refreshLayout; // 刷新布局
    /**
     * 2 refreshes and replaces datas, 1 appends; both start paths here set 2.
     */
    private int loadMode; // 加载模式
    /**
     * Last typed query, re-applied to each new response; null until something is typed.
     */
    private String filterText; // 筛选字符串

    public static void strar(Context activity, List<DriverRentBean> mListSelected, SelectDriverUtil.OnDriverSelectListener l, String serviceOrganId) {
        mListDataSelected = mListSelected;
        mCallback = l;
        ChooseDriverActivityForRent.serviceOrganId = serviceOrganId;
        Intent intent = new Intent(activity, ChooseDriverActivityForRent.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_choose_driver);
        setupTitleBar();
        initViews();
        initAdapter();
        startRefresh();
    }

    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.selectdrivers));
    }

    private void initViews() {
        driverListView = (ListView) findViewById(R.id.driverlistView);
        AutoCompleteTextView queryInput = (AutoCompleteTextView) findViewById(R.id.query); // 查询输入框
        queryInput.addTextChangedListener(new DriverSearchWatcher());
        Button searchBtn = (Button) findViewById(R.id.search); // 搜索按钮
        searchBtn.setVisibility(View.GONE);
        // The header is added before the adapter is set, the order older ListView versions require
        // for header views.
        View headView = getLayoutInflater().inflate(R.layout.car_easy_rent_header, null);
        driverListView.addHeaderView(headView);

        // 空视图
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // 刷新布局
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this); // 刷新和加载监听

        MiddleButton textSure = (MiddleButton) findViewById(R.id.text_sure);
        MiddleButton textCancel = (MiddleButton) findViewById(R.id.text_cancel);
        textCancel.setSituation(4);
        textSure.setOnClickListener(this);
        textCancel.setOnClickListener(this);
    }

    private void initAdapter() {
        mAdapter = new DriverSelectAdapter(this, datas);
        driverListView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        pageIndex = 0;
        // The Thread is never started; post runs its run method on the UI thread, and here the
        // request is sent from inside that posted task after the spinner is set.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestDrivers();

            }
        }));
    }

    // 控制显示数据和空视图
    private void showEmptyView(boolean isShow) {
        // The empty view and the list with its refresh layout are shown in turn, never together.
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        driverListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    // 停止刷行
    private void stopRefreshing() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }

    }

    private void startRefresh() {
        loadMode = 2;
        pageIndex = 0;
        // Only the spinner is posted; the request below is sent at once.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        requestDrivers();
    }


    //请求网络数据
    private void requestDrivers() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("serviceOrganId", serviceOrganId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> data, Map<String, String> headerMap) {
                // model is read as text; an exact "{}" means there is no driver list, and any
                // other text is parsed and its driverList entry read.
                String result = data.get("model").toString();
                Map resultMap = JsonUtils.jsonToMap(result);
                String driverStr = null;
                if (!"{}".equals(result)) {
                    driverStr = resultMap.get("driverList").toString();
                }
                // When there is no driver list, the toast shows the server message, the refresh
                // spinner stops, and the callback returns early.
                if (driverStr == null) {
                    showToast(data.get("message").toString());
                    stopRefreshing();
                    return;
                }
                List<DriverRentBean> result1 = JsonUtils.fromJson(driverStr, new TypeToken<List<DriverRentBean>>() {
                });
                // An empty refresh clears datas and shows the empty view; an empty page load shows
                // no_data and keeps the current rows.
                if (result1 == null || result1.size() == 0) {
                    if (loadMode == 2) {
                        datas.clear();
                        showEmptyView(true);
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    if (loadMode == 2) { // 刷新
                        datas.clear();
                        datas.addAll(result1);
                    } else if (loadMode == 1) { // 加载更多
                        datas.addAll(result1);
                    }
                }
                // Filtering with the stored query, then marking earlier picks, then redrawing
                // keeps both the search and the previous selections across each reload.
                filterDriverAdapter();
                markSelectedDrivers();
                mAdapter.notifyDataSetChanged();
                stopRefreshing();
            }
        });
        task.execute(ApiUrls.serviceOrganDriverListUrl, params);
    }

    // 过滤数据
    private void filterDriverAdapter() {
        if (mAdapter != null && mAdapter.getFilter() != null) {
            mAdapter.getFilter().filter(filterText);
        }
    }

    /**
     * 添加标志
     */
    private void markSelectedDrivers() {
        // For each passed-in driver, flags the first driver in datas with the same id. Example: a
        // passed-in driver with id 7, and datas holds it at index 2, so row 2 is flagged and the
        // search for that id stops; ids missing from datas are ignored.
        if (mListDataSelected != null) {
            for (int i = 0; i < mListDataSelected.size(); i++) {
                DriverRentBean driverSelected = mListDataSelected.get(i);
                String driverSelectedId = driverSelected.getDriverId();
                for (int j = 0; j < datas.size(); j++) {
                    DriverRentBean driver = datas.get(j);
                    if (driver.getDriverId().equals(driverSelectedId)) {
                        driver.setFlag(true);
                        break;
                    }
                }
            }
        } else {
            Log.i("ChooseDriverActivity", "mListDataSelected is null");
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
        if (mListDataSelected != null) {
            mListDataSelected = null;
        }
        if (mCallback != null) {
            mCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_sure) {
            confirmSelection();
        } else if (id == R.id.text_cancel) {
            finish();
        }
    }

    // 执行确定操作
    private void confirmSelection() {
        // The caller's list object is emptied and refilled in place; if strar got null, a new list
        // is made and only the callback receives it.
        if (mListDataSelected == null) {
            mListDataSelected = new ArrayList<DriverRentBean>();
        } else {
            mListDataSelected.clear();
        }

        // Takes each row of datas whose flag is set.
        for (int i = 0; i < datas.size(); i++) {
            DriverRentBean driver = datas.get(i);
            if (driver.isFlag()) {
                mListDataSelected.add(driver);
            }
        }
        mCallback.onDriversSelected(mListDataSelected);
        datas = null;
        finish();
    }

    @Override
    public void onLoad() {

    }

    private class DriverSearchWatcher implements TextWatcher {

        /**
         * 这个方法内部进行实质的文本内容改变之后的操作。对EditText内容的修改要放在这里进行。
         */
        @Override
        public void afterTextChanged(Editable s) {
            // filterText is stored only when the adapter has a filter, and it is reused on the
            // next response.
            if (mAdapter != null && mAdapter.getFilter() != null) {
                filterText = s.toString();
                mAdapter.getFilter().filter(s.toString());
            }
        }

        /**
         * 这个方法内部不可以对EditText内容进行修改，要对其内容改变做什么。
         *
         * @param s     改变之前，输入框原本的内容
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        /**
         * 这个方法内部也是不可以对EditText内容进行修改，在这里可以储存一些文本改变之后的变量，便于进入afterTextChanged()时使用。
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

}
