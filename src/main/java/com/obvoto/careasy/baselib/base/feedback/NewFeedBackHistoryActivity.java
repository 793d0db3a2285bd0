/*
 * Shows the signed-in user's feedback history as a pull-to-refresh list with load-more paging. A
 * reload sets the offset to zero and mode 2, a load more sets mode 1 and the offset to the number
 * of rows held; both go through requestList, which sends offset and the stored auth id to the
 * feedback list endpoint and answers through onResponse. onResponse reads loadMode to decide
 * whether the parsed rows replace or extend the shared feedBacks list, which the adapter reads
 * directly, and which spinner to stop. Tapping the empty or network error view starts a reload.
 */
package com.obvoto.careasy.baselib.base.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.feedback.bean.FeedBackBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈历史
 */

public class NewFeedBackHistoryActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    private LinearLayout netErrorView;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    private NoScrollListView listView;
    private FeedBackHistoryAdapter adapter;
    /**
     * Shared with the adapter by reference; it is cleared and refilled in place, never reassigned,
     * so notifyDataSetChanged shows the new rows.
     */
    private List<FeedBackBean> feedBacks = new ArrayList<>();
    /**
     * Row index sent as the paging offset: 0 on reload, the count of held rows on load more.
     */
    private int offset = 0;
    /**
     * 2 for a reload and 1 for a load more; set before each request and read by onResponse to pick
     * how rows are merged and which spinner stops.
     */
    private int loadMode;
    private SharedPreferences prefs;
    /**
     * Read from preferences in initViews; an empty string when no id is stored, which is still
     * sent as the request parameter.
     */
    private String authId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_feedback_history);
        initTitle();
        // Must run before initAdapter and reload: it finds listView and refreshLayout and reads
        // authId, all of which those calls use.
        initViews();
        initAdapter();
        reload();
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.feedback_history));
    }

    private void initUserInfo() {
        prefs = CommonUtils.getPrefs(this, "user_info_car");
        authId = prefs.getString("auth_id", "");

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewFeedBackHistoryActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        netErrorView = (LinearLayout) findViewById(R.id.net_error);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        listView = (NoScrollListView) findViewById(R.id.list);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);

        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        netErrorView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // Read here so authId is set before onCreate calls reload.
        initUserInfo();
    }

    @Override
    public void onRefresh() {
        reload();
    }

    private void requestList() {
        // Without a network no request is sent; the error view shows and both spinners stop so
        // neither is left running.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // Before each request the empty view is hidden and the list and refresh layout are
            // shown.
            setListVisible(false);
            netErrorView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            params.put("authId", authId);
            // The callback is this activity, so every result, success or failure, arrives in
            // onResponse.
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setMode(2);
            task.setCallback(this);
            task.execute(ApiUrls.feedbackListUrl, params);
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
    }

    private void setListVisible(boolean isShow) {
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        listView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void initAdapter() {
        adapter = new FeedBackHistoryAdapter(this, feedBacks);
        listView.setAdapter(adapter);
    }

    private void reload() {
        offset = 0;
        loadMode = 2;
        // Posted to the layout's message queue, so the spinner and the request start after the
        // current step returns rather than inside it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.empty_view) {
            reload();

        } else if (i == R.id.net_error) {
            reload();

        }
    }


    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> headers) {
        try {
            String result = (String) map.get("result");
            String message = (String) map.get("message");
            if ("success".equals(result)) {
                String model = map.get("model").toString();
                Map<String, Object> mapData = JsonUtils.parseMap(model);
                String listInfo = mapData.get("list").toString();
                List<FeedBackBean> list = JsonUtils.fromJson(listInfo, new TypeToken<List<FeedBackBean>>() {
                });
                // An empty page on load more only stops the spinners and tells the user there is
                // no more; on reload it also empties the list and shows the empty view.
                if (list == null || list.size() == 0) {
                    if (loadMode == 1 || loadMode == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (loadMode == 1) {
                            showToast(getString(R.string.notdatemore));
                        }
                        if (loadMode == 2) {
                            feedBacks.clear();
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reload replaces all rows; a load more appends, for example 20 held plus a
                    // page of 10 gives 30, so the next offset is 30.
                    if (loadMode == 2) {
                        feedBacks.clear();
                        feedBacks.addAll(list);
                    } else if (loadMode == 1) {
                        if (feedBacks != null) {
                            feedBacks.addAll(list);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (loadMode == 0 || loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                }
            } else {
                // Skips the literal text "null" as well as empty messages, so no blank or
                // placeholder toast is shown.
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    showToast(message);
                }
                if (loadMode == 2) {
                    refreshLayout.setRefreshing(false);
                }
                if (loadMode == 1) {
                    refreshLayout.setLoading(false);
                }
                // A failed reload shows the empty view; a failed load more keeps the rows already
                // loaded.
                if (loadMode != 1) {
                    setListVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            showToast(getString(R.string.data_exception));
        }
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // Continues after the rows already shown, for example 20 rows give offset 20, so a failed
        // or empty request is asked again from the same point.
        offset = feedBacks.size();
        requestList();
    }
}
