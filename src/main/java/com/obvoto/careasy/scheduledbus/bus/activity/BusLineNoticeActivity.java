/*
 * Shows a paged list of bus notices with pull-to-refresh and load-more. Refresh and the retry
 * views reset offset to 0 and set requestType 2; load-more advances offset by 10 and sets
 * requestType 1. requestData then checks the network and posts showType and offset. onResult
 * parses the reply's model, pageDTO and list JSON into BusLineListBean items, replaces or appends
 * them by requestType, picks the empty or list view and stops the matching indicator.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.adapter.BusLineNoticeAdapter;
import com.obvoto.careasy.scheduledbus.bus.bean.BusLineListBean;
import com.obvoto.careasy.scheduledbus.busnew.api.ScheduledBusUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班车公告列表
 */

public class BusLineNoticeActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout errorView;
    /**
     * Start index of the requested page, in steps of 10: two load-mores after a refresh ask for
     * 20, and a failed third moves it to 30 and then back to 20.
     */
    private int offset;
    private BusLineNoticeAdapter adapter;
    /**
     * -1 before any request; 2 marks a refresh or reload and 1 a load-more. It decides whether
     * results replace or extend busLines and which indicator stopRefreshing turns off.
     */
    private int requestType = -1;
    /**
     * Passed to the adapter in setListeners; onResult changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<BusLineListBean> busLines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_bus_line_noteice_activity);
        setupTitle();
        initViews();
        setListeners();
        // The first page is loaded through the same path as a pull-to-refresh.
        onRefresh();
    }

    private void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_common);
        listView = (ExtendedListView) findViewById(R.id.lv_common);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        errorView = (LinearLayout) findViewById(R.id.linearLayout3);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
    }



    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter = new BusLineNoticeAdapter(this, busLines);
        listView.setAdapter(adapter);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    /**
     * Resets to the first page like onRefresh but doesn't switch the refresh indicator on.
     */
    private void reloadData() {
        requestType = 2;
        offset = 0;
        requestData();
    }

    private void stopRefreshing(){
        // While requestType is still -1, neither indicator is stopped.
        if (requestType == 2){
            refreshLayout.setRefreshing(false);
        }
        if ( requestType == 1){
            refreshLayout.setLoading(false);
        }
    }

    /**
     * true shows the empty view and hides the list together with the refresh layout; false
     * restores both and hides the empty view.
     */
    private void setContentVisible(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void requestData(){
        // Offline only the error view is shown; the refresh or load indicator is stopped and a
        // load-more offset is rolled back.
        if (!NetworkUtil2.isNetworkAvailable(this)){
            errorView.setVisibility(View.VISIBLE);
            if (requestType == 1){
                offset -= 10;
            }
            stopRefreshing();
            return;
        }
        errorView.setVisibility(View.GONE);
        // The endpoint depends on CommonUtils.isLegacyApi; the parameters are the same for both.
        String requestUrl = CommonUtils.isLegacyApi() ? ApiUrls.busNoticeListUrl : ScheduledBusUrls.noticePageUrl;
        Map<String, String> params = new HashMap<>();
        params.put("showType", "MAIN_LINE");
        params.put("offset", offset + "");
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setRequestType(2);
        requestTask.execute(requestUrl, params);
        requestTask.setCallback(this);
    }

    private void setupTitle(){
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this,getString(R.string.my_message_notification_announcement));
    }

    public static void start(final Context context) {
        Intent starter = new Intent(context, BusLineNoticeActivity.class);
        context.startActivity(starter);

    }

    @Override
    public void onRefresh() {
        requestType = 2;
        offset = 0;
        // post queues the Runnable on the UI thread, so the indicator is turned on and the request
        // issued from there; the Thread object is only passed as a Runnable.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    @Override
    public void onLoadMore() {
        requestType = 1;
        // Moves on one page of 10; the offset is rolled back if the request fails, but stays
        // advanced if it returns nothing.
        offset += 10;
        requestData();
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> header) {
        String resultValue = (String) result.get("result");
        // An empty result counts as a system error: a load-more gets its offset rolled back, and
        // the empty view is shown even when earlier pages were listed.
        if (TextUtils.isEmpty(resultValue)){
            CommonUtils.showToast(BusLineNoticeActivity.this, getString(R.string.system_error));
            stopRefreshing();
            if (requestType == 1){
                offset -= 10;
            }
            setContentVisible(true);
            return;
        }
        if (!resultValue.equals("success")){
            // A failed load-more is treated as having no further data and keeps the list shown; a
            // failed refresh toasts the server's message and shows the empty view.
            if (requestType == 1){
                CommonUtils.showToast(BusLineNoticeActivity.this,getString(R.string.notdatemore));
                stopRefreshing();
                offset -= 10;
                setContentVisible(false);
            } else {
                CommonUtils.showToast(BusLineNoticeActivity.this, result.get("message").toString());
                stopRefreshing();
                setContentVisible(true);
            }
            return;
        }

        String model = (String) result.get("model");
        Map<String, Object> modelMap = JsonUtils.parseMap(model);
        // model and pageDTO are nested JSON strings; an empty pageDTO leaves lines null, which is
        // handled like an empty page.
        String str = (String) modelMap.get("pageDTO");
        List<BusLineListBean> lines = null;
        if (!JsonUtils.isEmpty(str) ){
            Map<String, Object> pageDto = JsonUtils.parseMap(str);
            String strLine = (String) pageDto.get("list");
            lines = JsonUtils.fromJson(strLine, new TypeToken<List<BusLineListBean>>(){});
        }
        if (lines == null || lines.size() == 0){
            // An empty first page clears the list; an empty later page only toasts and keeps the
            // items already shown.
            if (requestType == 2){
                busLines.clear();
            } else {
                showToast(getString(R.string.no_data));
            }
        } else {
            if (requestType == 2){
                busLines.clear();
                busLines.addAll(lines);
            } else if (requestType == 1){
                busLines.addAll(lines);
            }
            adapter.notifyDataSetChanged();
        }
        // The content view is switched to empty or non-empty here according to the list.
        if (busLines == null || busLines.size() == 0){
            setContentVisible(true);
        } else {
            setContentVisible(false);
        }
        // Runs last in the success path, so the indicator stops after the list and the view
        // visibility are updated.
        stopRefreshing();
    }
}
