/*
 * Shows one driver's task list with pull-to-refresh and load-more paging. onCreate reads the
 * driver id and name that start put into the intent, titles the screen, binds views and fires
 * onRefresh. requestData posts offset and authId to one of two endpoints, and onRequestComplete
 * parses the reply into driverTasks, the list the adapter displays. Each request sets loadType
 * first, and the reply reads it to decide between replacing and appending and to pick which
 * indicator stopRefreshing ends. offset grows by 10 for each load-more and is wound back when a
 * load-more fails.
 */
package com.obvoto.careasy.gongwu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.R;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.gongwu.adapter.DriverTaskDetailAdapter;
import com.obvoto.careasy.gongwu.bean.NewDriverTaskDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewDriverTaskDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView, noNetworkView;
    private DriverTaskDetailAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is changed in place and then
     * notifyDataSetChanged is called; reassigning it would detach the adapter from the data.
     */
    private List<NewDriverTaskDetailBean> driverTasks = new ArrayList<NewDriverTaskDetailBean>();
    /**
     * Paging offset sent to the server: 0 for a reset, plus 10 for each load-more. For example,
     * after two load-mores it is 20, and a third that fails goes from 30 back to 20.
     */
    private int offset;
    private String driverId;
    private String driverName;
    //加载的类型（加载和刷新）
    private int loadType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driverstatus_common_listview);

        // Must run before setTitleBar, which shows driverName, and before onRefresh, which sends
        // driverId.
        readIntentExtras();
        setTitleBar();

        bindViews();
        setupListeners();

        // The first load runs as a reset, so the refresh spinner shows.
        onRefresh();

    }

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter = new DriverTaskDetailAdapter(this, driverTasks);
        listView.setAdapter(adapter);

        // Tapping the empty or no-network view reloads from the first page through resetAndLoad,
        // which does not set the refresh spinner.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndLoad();
            }
        });

        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndLoad();
            }
        });
    }

    private void resetAndLoad() {
        loadType = LOAD_FOR_RESET;
        offset = 0;
        requestData();
    }

    private void bindViews() {
        refreshLayout = (RefreshLayout)findViewById(R.id.refresh_common);
        listView = (ExtendedListView)findViewById(R.id.lv_common);
        emptyView = (LinearLayout)findViewById(R.id.empty_view);
        noNetworkView = (LinearLayout)findViewById(R.id.linearLayout3);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        // setBounds is required because setCompoundDrawables draws at the drawable's current
        // bounds and does not measure them itself.
        TextView textView = (TextView)findViewById(R.id.textViewshow);
        textView.setText(getResources().getString(R.string.notasknowzulincompany));
        Drawable top = getResources().getDrawable(R.drawable.car_easy_empty_img_cl_normal);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        textView.setCompoundDrawables(null, top, null, null);
    }

    private void requestData() {
        // With no network the no-network view is shown, the indicator matching loadType is stopped
        // and no request is sent; driverTasks is left untouched.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            noNetworkView.setVisibility(View.VISIBLE);
            stopRefreshing();
        } else {
            // Clears both status views and shows the list before the request; onRequestComplete
            // switches back to the empty view if the list ends up empty.
            setContentVisible(false);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            params.put("authId", driverId);
            HttpRequestTask2 taskUtil = new HttpRequestTask2(this, null);
            taskUtil.setRequestType(2);
            taskUtil.setCallback(this);
            // The legacy flag only picks the URL; onRequestComplete reads the same key from either
            // reply.
            if (CommonUtils.isLegacyApi()) {
                taskUtil.execute(ApiUrls.driverTaskV2Url, params);
            } else {
                taskUtil.execute(ApiUrls.driverTaskDetailUrl, params);
            }
        }
    }

    /**
     * true shows the empty view and hides both the list and the refresh layout; false does the
     * reverse.
     */
    private void setContentVisible(boolean isVisible) {
        emptyView.setVisibility(isVisible? View.VISIBLE : View.GONE);
        listView.setVisibility(isVisible? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isVisible? View.GONE : View.VISIBLE);
    }
    private void readIntentExtras() {
        Intent intent = getIntent();
        driverId = intent.getStringExtra("driverId");
        driverName = intent.getStringExtra("driverName");
    }

    /**
     * Launcher for this screen; the extra keys must match the ones readIntentExtras reads.
     */
    public static void start(Context context, String driverId, String driverName) {
        Intent starter = new Intent(context, NewDriverTaskDetailActivity.class);
        starter.putExtra("driverId", driverId);
        starter.putExtra("driverName", driverName);
        context.startActivity(starter);
    }
    private void setTitleBar() {
        ActionBarTitleHelper titleBar = new ActionBarTitleHelper();
        // If the driverName extra is missing, string concatenation puts the text null between the
        // two resource strings.
        titleBar.bindTitleBar(this, getResources().getString(R.string.sijistr) + driverName + getResources().getString(R.string.renwuDetails));


    }
    //加载和刷新的判断
    private final static int LOAD_FOR_RESET = 2;
    /**
     * loadType starts at -1, which matches neither constant, so stopRefreshing does nothing until
     * a load has set it.
     */
    private final static int LOAD_FOR_ONLOAD = 1;

    @Override
    public void onRefresh() {
        loadType = LOAD_FOR_RESET;
        offset = 0;
        // Posting defers setting the spinner and sending the request to the view's message queue;
        // the Thread object is only used as the Runnable to run there.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    @Override
    public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> paramsMap) {
        // A null or empty result goes to the system-error branch at the end; any other value than
        // success is treated as a server-side failure.
        String result = (String) resultMap.get("result");

        if (!TextUtils.isEmpty(result)) {
            if (result.equals("success")) {
                String model = resultMap.get("model").toString();
                Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                String driverTaskAppDTOList;
                List<NewDriverTaskDetailBean> temp;
                // Both branches read driverTaskAppDTOList and parse it the same way.
                if (CommonUtils.isLegacyApi()) {
                    driverTaskAppDTOList = (String) modelMap.get("driverTaskAppDTOList");
                    temp = JsonUtils.fromJson(driverTaskAppDTOList, new TypeToken<List<NewDriverTaskDetailBean>>(){});
                } else {
                    driverTaskAppDTOList = (String) modelMap.get("driverTaskAppDTOList");
                    temp = JsonUtils.fromJson(driverTaskAppDTOList, new TypeToken<List<NewDriverTaskDetailBean>>(){});
                }
                // A non-empty page replaces the list on a reset and is appended on a load-more.
                if (temp != null && temp.size() != 0) {
                    if (loadType == LOAD_FOR_RESET) {
                        driverTasks.clear();
                        driverTasks.addAll(temp);
                    } else if (loadType == LOAD_FOR_ONLOAD) {
                        driverTasks.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page clears the list on a reset; on a load-more it only shows a
                    // toast and keeps the rows already loaded.
                    if (loadType == LOAD_FOR_RESET) {
                        driverTasks.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                }
                if (driverTasks == null || driverTasks.size() == 0) {
                    setContentVisible(true);
                }
                stopRefreshing();
            }else {
                // A failed load-more winds offset back by the 10 that onLoad added and keeps the
                // current rows visible.
                if (loadType == LOAD_FOR_ONLOAD) {
                    offset -= 10;
                    CommonUtils.showToast(this, getString(R.string.nomoredrivers));
                    stopRefreshing();
                    setContentVisible(false);
                }else {
                    // A failed reset shows the server's message and the empty view.
                    CommonUtils.showToast(this, resultMap.get("message").toString());
                    stopRefreshing();
                    setContentVisible(true);
                }
            }
        } else {
            // With no result the offset is wound back only for a load-more, but the empty view is
            // shown in both cases.
            if (loadType == LOAD_FOR_ONLOAD) {
                offset -= 10;
            }
            CommonUtils.showToast(this, getString(R.string.system_error));
            stopRefreshing();
            setContentVisible(true);
        }
    }
    //停止刷新和加载
    private void stopRefreshing() {
        // Stops only the indicator that belongs to the current loadType: the spinner for a reset,
        // the footer loader for a load-more.
        if (loadType == LOAD_FOR_RESET) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == LOAD_FOR_ONLOAD) {
            refreshLayout.setLoading(false);
        }
    }
    @Override
    public void onLoad() {
        // Set before requestData so that the no-network path's stopRefreshing ends the load-more
        // indicator rather than the spinner.
        loadType = LOAD_FOR_ONLOAD;
        // Assumes a page size of 10. The offset stays put when the request is skipped for lack of
        // network.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            offset += 10;
        }
        requestData();
    }
}
