/*
 * Shows past invoice applications as a paged list with pull-to-refresh and load-more. Two fields
 * are shared across the flow: loadType (2 for refresh, 1 for load more) and offset. onRefresh
 * resets offset to 0, onLoad moves it forward by 10 before requesting, and a failed or offline
 * load-more moves it back. requestHistory posts the offset, a page size of 10 and the auth id.
 * onRequestFinished replaces the list on refresh or appends to it on load-more, then clears the
 * matching indicator. Tapping a row opens InvoiceHistoryDetailActivity with that row's applyId,
 * and tapping the empty or network-error view refreshes.
 */
package com.obvoto.careasy.personaltravel.electronicinvoice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.electronicinvoice.adapter.InvoiceHistoryAdapter;
import com.obvoto.careasy.personaltravel.electronicinvoice.bean.InvoiceHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 发票历史列表页
 */


public class InvoiceHistoryActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private InvoiceHistoryAdapter adapter;
    /**
     * Changed in place and followed by notifyDataSetChanged; onItemClick reads rows from it by
     * position.
     */
    private List<InvoiceHistoryBean> historyList = new ArrayList<>();
    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private LinearLayout networkErrorView;
    // 2 = refresh, 1 = load more
    private int loadType = -1;
    /**
     * Index of the first record to request; it moves in steps of 10, matching the "max" page size.
     */
    private int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_invoice_history_activity);
        initTitleBar();
        initViews();
        bindListeners();
        // Runs last, because onRefresh needs refreshLayout and the listeners to be set up.
        initData();



    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        emptyView.setOnClickListener(this);
        networkErrorView.setOnClickListener(this);
    }

    private void initData() {
        // Called before the adapter exists, but the request is posted to refreshLayout's queue, so
        // it runs after onCreate returns; the adapter is set by the time a reply arrives.
        onRefresh();
        adapter = new InvoiceHistoryAdapter(this,historyList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initViews() {
        listView = (ExtendedListView) findViewById(R.id.listView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_common);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        networkErrorView = (LinearLayout) findViewById(R.id.linearLayout3);
        //设置四个刷新颜色
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.ticket_history));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.empty_view){
            onRefresh();
        }else if (id == R.id.linearLayout3) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this,InvoiceHistoryDetailActivity.class);
        // The click position is used directly as the index into historyList.
        intent.putExtra("applyId",historyList.get(i).getApplyId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadType = 2;
        offset = 0;
        // The Thread only serves as a Runnable: post runs its run method on the UI thread, and no
        // new thread is started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestHistory();
            }
        }));
    }

    private void requestHistory() {
        // Offline, no request is sent and no callback will come, so the else branch cleans up
        // itself.
        boolean networkFlag = NetworkUtil2.isNetworkAvailable(this);
        String authId = CommonUtils.getPreferences(this,"user_info_car").getString("auth_id","");
        if (networkFlag) {
            // The empty and error views are hidden before sending, so an earlier error state does
            // not stay on screen.
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();
            map.put("offset", offset + "");
            // The page size of 10 matches the step that onLoad adds to offset and the amount
            // failures take back.
            map.put("max", 10 + "");
            map.put("authId", authId);
            HttpRequestTask2 task = new HttpRequestTask2(InvoiceHistoryActivity.this, null);
            task.setRequestType(2);
            task.setCallback(InvoiceHistoryActivity.this);
            task.execute(ApiUrls.invoiceHistoryPageUrl, map);
        } else {
            // Without a network no callback arrives, so the refreshing or loading indicator is
            // cleared here.
            if (loadType == 1) {
                offset -= 10;
            }
            finishRefreshOrLoad();
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyState(boolean flag) {
        // True shows the empty view and hides both the list and the refresh layout; false does the
        // reverse.
        emptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
        listView.setVisibility(flag ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    private void finishRefreshOrLoad() {
        // Only the indicator for the current loadType is cleared; with the starting value -1,
        // neither is touched.
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onRequestFinished(Map<String, Object> enumMap, Map<String, String> errorMap) {
        String result = (String) enumMap.get("result");
        // An empty result shows the generic error, rolls back a load-more offset, and switches to
        // the empty state even on load-more.
        if (TextUtils.isEmpty(result)) {
            CommonUtils.toast(this, getString(R.string.system_error));
            if (loadType == 1) {
                offset -= 10;
            }
            finishRefreshOrLoad();
            showEmptyState(true);
        } else {

            if (result.equals("success")) {
                // "model" is parsed as JSON, and its "list" entry is turned back into a string so
                // it can be deserialized into beans.
                String jsonListString = JsonUtils.jsonToMap(enumMap.get("model").toString()).get("list").toString();
                List<InvoiceHistoryBean> listUserOrders = JsonUtils.fromJson(jsonListString,
                        new TypeToken<List<InvoiceHistoryBean>>() {
                        }
                );
                // An empty page on load-more keeps the list and does not roll back offset; for
                // example, an empty reply at offset 10 leaves offset at 10, so the next onLoad
                // asks for 20.
                if (listUserOrders == null || listUserOrders.size() == 0) {
                    // An empty refresh clears the list and notifies the adapter; the empty view
                    // shown below hides the list.
                    if (loadType == 2) {
                        //刷新的时候，设为空
                        historyList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        //加载更多的时候，不需要设置为空
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    // A refresh replaces the whole list and a load-more appends to it; the adapter
                    // is told either way.
                    if (loadType == 2) {
                        historyList.clear();
                        historyList.addAll(listUserOrders);
                    } else if (loadType == 1) {
                        historyList.addAll(listUserOrders);
                    }
                    adapter.notifyDataSetChanged();
                }
                // After any successful reply, a list with no rows switches to the empty view, as
                // after an empty refresh.
                if (historyList == null || historyList.size() == 0) {
                    showEmptyState(true);
                }
                finishRefreshOrLoad();
            } else {
                // A non-success reply on load-more is treated as the end of the data: toast, roll
                // back offset, and keep the list visible. On refresh, the server message is shown
                // with the empty state.
                if (loadType == 1) {
                    CommonUtils.toast(this, getString(R.string.nomorecars));
                    offset -= 10;
                    finishRefreshOrLoad();
                    showEmptyState(false);
                } else {
                    CommonUtils.toast(this, enumMap.get("message").toString());
                    finishRefreshOrLoad();
                    showEmptyState(true);
                }

            }
        }
    }

    @Override
    public void onLoad() {
        loadType = 1;
        // The offset is advanced before the request and rolled back only when that request fails.
        offset += 10;
        requestHistory();
    }
}
