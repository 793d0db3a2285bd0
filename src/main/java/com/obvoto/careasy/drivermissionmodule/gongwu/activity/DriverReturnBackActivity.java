/*
 * Shows the driver's tasks awaiting car return as a list fetched from driverReturnBackListUrl in
 * pages of 10, addressed by an offset. Pull-to-refresh, taps on the empty or error view, and a
 * ModifyReturnBackFinishEvent all go through reload, which resets the offset to 0 with loadMode 2.
 * Scrolling to the end goes through onLoadMore, which uses loadMode 1 and appends. Every reply
 * comes back through the single onResponse, which branches on loadMode to replace or append rows
 * and to stop the matching indicator. canOperate is read from the "user_info_car" preferences
 * before the adapter is built and is passed into it.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ModifyReturnBackFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.gongwu.adapter.DriverTaskAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待还车
 */
public class DriverReturnBackActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    private ListView listView;
    private DriverTaskAdapter2 adapter;
    /**
     * This is the adapter's backing list. It is only cleared or appended in place, so
     * notifyDataSetChanged picks up the changes.
     */
    private List<DriverTaskBean> dataList = new ArrayList<>();

    private RefreshLayout refreshLayout;
    /**
     * Start index of the next page. It is 0 after reload, rises by 10 per load-more, and falls
     * back by 10 when a load-more fails.
     */
    private int offset = 0;
    /**
     * 2 marks a reload and 1 marks a load-more. onResponse reads it to decide between replacing
     * and appending rows.
     */
    private int loadMode;
    private LinearLayout netErrorView;
    private LinearLayout emptyView;

    OrderGroupHelper prefsHelper = new OrderGroupHelper();
    private boolean canOperate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_common_list_for_activity);
        // Registered here and unregistered in onDestroy, so events reach only a live screen.
        EventBus.getDefault().register(this);
        initTitle();
        initViews();
        // Must run before initAdapter, because canOperate is passed to the adapter's constructor.
        loadUserInfo();
        initAdapter();
        reload();
    }

    private void loadUserInfo() {
        SharedPreferences userInfoPreference = CommonUtils.getSharedPreferences(this, "user_info_car");
        canOperate = prefsHelper.isDriverPassengerAuthEnabled(userInfoPreference);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DriverReturnBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because reload changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyReturnBackFinishEvent event) {
        if (event != null) {
            reload();
        }
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.jiaoche_return_back));
    }

    private void initViews() {
        netErrorView = (LinearLayout) findViewById(R.id.net_error);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.list);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        netErrorView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * With no network, the error view is shown and the refresh or load-more indicator is
     * stopped.
     */
    private void requestList() {
        boolean hasNet = NetworkUtil2.isNetworkAvailable(DriverReturnBackActivity.this);
        if (hasNet) {
            // Hides the empty view and shows the list before the request, so a new reply replaces
            // any earlier empty state.
            showContent(false);
            netErrorView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            HttpRequestTask2 task = new HttpRequestTask2(DriverReturnBackActivity.this, null);
            task.setDialogType(2);
            task.setCallback(this);
            String url = ApiUrls.driverReturnBackListUrl;
            task.execute(url, params);
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            // A load-more with no network undoes its step so that a retry asks for the same page.
            // For example, offset 20 goes back to 10.
            if (loadMode == 1) {
                offset = offset - 10;
            }
        }
    }

    private void showContent(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void initAdapter() {
        adapter = new DriverTaskAdapter2(this, dataList, canOperate);
        listView.setAdapter(adapter);
    }

    private void reload() {
        offset = 0;
        loadMode = 2;
        // Posting to the view's queue lets the refresh spinner start even on the first call from
        // onCreate, and the request goes out right after.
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
        int id = v.getId();
        if (id == R.id.empty_view) {
            reload();
        } else if (id == R.id.net_error) {
            reload();
        }
    }


    @Override
    public void onResponse(Map<String, Object> result, Map<String, String> headers) {
        try {
            String resCode = (String) result.get("result");
            String msg = (String) result.get("message");
            if ("success".equals(resCode)) {

                // "model" is a JSON string whose "list" entry holds the rows, so it is parsed
                // before the rows are decoded.
                String list = JsonUtils.jsonToMap(result.get("model").toString()).get("list").toString();
                List<DriverTaskBean> list1 = JsonUtils.fromJson(list, new TypeToken<List<DriverTaskBean>>() {
                });

                // An empty reload clears the old rows and shows the empty view. An empty load-more
                // keeps the rows and says there is no more data.
                if (list1 == null || list1.size() == 0) {
                    if (loadMode == 1 || loadMode == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (loadMode == 1) {
                            showToast(getString(R.string.notdatemore));
                        }
                        if (loadMode == 2) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (loadMode == 2) {
                        dataList.clear();
                        dataList.addAll(list1);
                    } else {
                        if (loadMode == 1) {
                            if (dataList != null) {
                                dataList.addAll(dataList.size(), list1);
                                // Fewer than 10 rows means the last page was reached. For example,
                                // 7 new rows still get appended, and the no-more-data message
                                // shows.
                                if (list1.size() < 10) {
                                    showToast(getString(R.string.notdatemore));
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (loadMode == 0 || loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        // Scrolls to the first new row. For example, 25 rows after appending 5
                        // selects position 20.
                        listView.setSelection(dataList.size() - list1.size());
                    }
                }
            } else {
                // The server message is skipped when it is empty or the literal text "null".
                if (!TextUtils.isEmpty(msg) && !TextUtils.equals("null", msg)) {
                    showToast(msg);
                }
                if (loadMode == 2) {
                    refreshLayout.setRefreshing(false);
                }
                if (loadMode == 1) {
                    refreshLayout.setLoading(false);
                    offset = offset - 10;
                }
                // A failure reply hides the list and shows the empty view, except during
                // load-more.
                if (loadMode != 1) {
                    showContent(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A load-more that fails on a malformed reply rolls the offset back, the same as a
            // failure reply.
            if (loadMode == 1) {
                offset = offset - 10;
            }
            showToast(getString(R.string.data_exception));
        }
    }

    @Override
    public void onLoadMore() {
        // The offset moves forward before the request is sent. A failed page rolls it back, but an
        // empty page does not.
        loadMode = 1;
        // The offset moves forward before the request. A failed page rolls it back; an empty
        // page does not.
        offset = offset + 10;
        requestList();

    }
}
