/*
 * Shows the driver's in-progress tasks (status TASKING) as a paged list with pull-to-refresh and
 * load-more. initViews and loadUserPrefs run from onCreateView: a type-0 fragment starts a refresh
 * at once, and other types refresh when first made visible. Every request goes through
 * requestTasks, and onComplete replaces or appends rows according to loadMode, moving offset in
 * steps of 10. A broadcast receiver registered on the activity edits the loaded list when a task
 * starts or ends, and onDestroy unregisters it. taskList, adapter and taskCount are the state that
 * onComplete and the receiver both change.
 */
package com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.adapter.DriverTaskAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 驾驶员 级别  类型公共
 *      当前任务
 */

public class RentSiDaoCurrentTaskFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,HttpRequestTask2.RequestCallback,RefreshLayout.OnLoadListener {

    private ExtendedListView listView;

    /**
     * Static, so it holds the type passed to the latest newInstance; each instance reads its own
     * type from its arguments in loadUserPrefs.
     */
    private static int taskType;

    /**
     * 0 = first load, 1 = load more (append), 2 = refresh (replace); onComplete branches on this
     * value.
     */
    private int loadMode = -1;

    /**
     * Server row offset of the next page; it grows by 10 per load more, is reset to 0 by refresh,
     * and is stepped back by 10 when a load more returns no rows or fails.
     */
    private int offset = 0;

    /**
     * Rows backing the adapter; replaced on a first load or refresh, appended to on load more, and
     * edited in place by taskReceiver. It is null until the first non-empty response.
     */
    private List<DriverTaskBean> taskList;

    private DriverTaskAdapter adapter;

    /**
     * True from initViews until the first successful response; while it is true, becoming visible
     * triggers a refresh, so a fragment that did not auto-load still fetches its data once shown.
     */
    private boolean pendingRefresh = false;

    /**密车类型的 map*/
    public static String useCarTypeMap;

    /**没网或请求异常的View*/
    private LinearLayout emptyLayout,networkErrorLayout;
    /**
     * Shows the total task count: the server's totleCount after a load, then taskCount as end
     * broadcasts remove rows.
     */
    private TextView totalCountView;

    private String areaId,inputWatch,realName;

    private View headerView;

    private boolean networkAvailable;

    private RefreshLayout refreshLayout;



    /**
     * Total from the last successful response, or -1 before one. The end broadcast decrements it
     * and the display is clamped at 0, so a count of 3 followed by one end shows 2.
     */
    private int taskCount = -1;

    /**
     * Writes the shared static taskType and the fragment's own arguments, so the type is restored
     * when the system recreates the fragment.
     */
    public static RentSiDaoCurrentTaskFragment newInstance(int type) {
        taskType = type;
        RentSiDaoCurrentTaskFragment fragment = new RentSiDaoCurrentTaskFragment();
        Bundle args = new Bundle();
        args.putInt("taskType", type);
        fragment.setArguments(args);

        return fragment;
    }


    public RentSiDaoCurrentTaskFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drivermission_car_easy_current_task, null);
        initViews(view);
        loadUserPrefs();
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // pendingRefresh is cleared by the first successful response, so later visibility changes
        // don't reload a list that is already filled.
        if (isVisibleToUser && pendingRefresh) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /** 初始化界面  */
    private void initViews(View view) {
        // Cleared in onComplete after a successful response; until then the fragment counts as
        // unloaded.
        pendingRefresh = true;

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);


        refreshLayout = (RefreshLayout)view.findViewById(R.id.swipe_container);


        listView = view.findViewById(R.id.list);

        //添加无数据显示View
        emptyLayout = (LinearLayout) view.findViewById(R.id.linearLayout2);
        //添加请求异常显示View，点击重新加载
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        Button loadagainButton = (Button) view.findViewById(R.id.loadagain);
        Button loadagainnetButton = view.findViewById(R.id.loadagainnet);
        totalCountView = (TextView)view.findViewById(R.id.currenttaskview);

        listView.setCacheColorHint(Color.TRANSPARENT);

        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);

        // First-load mode: the first non-empty response replaces the list, and an empty one shows
        // emptyLayout.
        loadMode = 0;


        //绑定监听
        bindRefreshListeners();
        //注册广播
        registerTaskReceiver();

        networkErrorLayout.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        loadagainnetButton.setOnClickListener(this);
        loadagainButton.setOnClickListener(this);

        LinearLayout searchLayout = view.findViewById(R.id.ll_search);
        // The search bar in this layout is hidden for this list.
        searchLayout.setVisibility(View.GONE);

    }


    /**加载用户信息*/
    private void loadUserPrefs() {
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        // All three values default to empty strings and are passed unchanged to each new
        // DriverTaskAdapter.
        areaId = preferences.getString("areaid", "");

        inputWatch = preferences.getString("isinputwatch", "");

        realName = preferences.getString("applyUserRealName","");


        Bundle args = getArguments();
        // The fragment's own argument takes precedence over the static taskType, which is used
        // only when the bundle is missing. Only type 0 loads immediately: newInstance(0) refreshes
        // here, while other types wait for setUserVisibleHint.
        if ((args != null ? args.getInt("taskType", taskType) : taskType) == 0) {
            onRefresh();
        }
    }

    private void bindRefreshListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /** 获取当前任务数据 */
    private void requestTasks() {
        // Checked on each request. Without a connection onComplete is never reached, so the else
        // branch shows the error view and resets the spinners.
        networkAvailable = NetworkUtil2.isNetworkAvailable(getActivity());
        if (networkAvailable) {
            emptyLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);

            Map<String, String> map = new HashMap<>();
            // offset is sent as a decimal string, and TASKING limits the list to current tasks;
            // the response arrives in onComplete through setCallback(this).
            map.put("offset", "" + offset);
            map.put("driverTaskStatus", "TASKING");

            // 网络请求
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setDialogMode(2);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(ApiUrls.bizTravelDriverTaskListUrl, map);
        } else {
            // Without a network no request is made, so the spinners are stopped here.
            networkErrorLayout.setVisibility(View.VISIBLE);
            stopLoading();
        }
    }





    /** 注册发车成功和还车成功的广播，发车成功，还车成功后，对应的listview上的item数据做相应的更改 */
    private void registerTaskReceiver() {
        IntentFilter taskFilter = new IntentFilter();
        // taskReceiver matches the same two action strings. The receiver is registered on the
        // activity, so onDestroy must also unregister it through getActivity().
        taskFilter.addAction("com.obvoto.careasy.sidaotaskstart.action");
        taskFilter.addAction("com.obvoto.careasy.sidaotaskend.action");
        getActivity().registerReceiver(taskReceiver, taskFilter);
    }

    /** 根据ID找寻当前接受广播的item对应position */
    private int findPositionById(String orderId,List<DriverTaskBean> taskListt) {
        // Linear scan that compares each row's order id with orderId and returns the first match.
        // It returns -1 for a null or empty list or when nothing matches; taskReceiver calls it
        // only when the broadcast carries no position.
        if (null != taskListt && taskListt.size() != 0) {
            String dtoId = "";
            for (int i = 0; i < taskListt.size(); i++) {
                DriverTaskBean task = taskListt.get(i);

                if (task.getOrderBaseDTO() != null && !"null".equals(task.getOrderBaseDTO())) {
                    dtoId = task.getOrderBaseDTO().getOrderId();
                }

                if (dtoId.equals(orderId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Stops both spinners and returns the offset of a load more that brought no rows. */
    private void stopLoading() {
        if (loadMode == 1) {
            // Example: a load more moved offset from 20 to 30 and failed, so it goes back to 20
            // and the next load more asks for 30 again.
            offset -= 10;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /** 解注册 */
    private void unregisterTaskReceiver() {
        getActivity().unregisterReceiver(taskReceiver);
    }


    /** 加载更多 */
    @Override
    public void onLoadMore() {
        // Mode 1 makes onComplete append rows and lets stopLoading roll back the offset if the
        // request fails.
        loadMode = 1;
        offset += 10;
        requestTasks();
    }

    /** 刷新数据 */
    @Override
    public void onRefresh() {
        // The work is posted to the refresh layout's queue, so it runs on the UI thread once the
        // view is attached. This lets setRefreshing(true) show the spinner even when onRefresh is
        // called from onCreateView.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);

                loadMode = 2;
                if (null != taskList) {
                    // Clearing and notifying before the request empties the list on screen at
                    // once; onComplete in mode 2 then sets the new rows.
                    taskList.clear();
                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                offset = 0;
                requestTasks();
            }
        }));
    }


    /** 重新请求 */
    private void reloadTasks() {
        // Same reset as onRefresh, but it runs directly, without posting or showing the refresh
        // spinner; onClick uses it for the retry views.
        loadMode = 2;
        if (taskList != null) {
            taskList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;

        networkAvailable = NetworkUtil2.isNetworkAvailable(getActivity());

        requestTasks();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        // All four retry targets (the empty view, the error view and their buttons) restart from
        // the first page.
        if (id == R.id.linearLayout2) {
            reloadTasks();
        } else if (id == R.id.loadagainnet) {
            reloadTasks();
        } else if (id == R.id.linearLayout3) {
            reloadTasks();

        } else if (id == R.id.loadagain) {
            reloadTasks();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerTaskReceiver in initViews. Adapter dialogs are dismissed so that none
        // outlives the fragment.
        unregisterTaskReceiver();

        if (null != adapter) {
            adapter.dismissDialogs();
        }
    }

    /** 数据请求结果 */
    @Override
    public void onComplete(Map<String, Object> result, Map<String, String> tag) {

        try {
            // A response can arrive after the fragment is detached; returning here keeps getString
            // and view calls from running without a host.
            if (!isAdded()) {
                return;
            }

            // Any result other than success shows the server message and, through stopLoading,
            // undoes a load-more offset step.
            if (!"success".equals(result.get("result").toString())) {
                String message = result.get("message").toString();
                showToast(message);
                stopLoading();

                return;
            }

            pendingRefresh = false;

            Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());

            // totleCount may be empty; taskCount then keeps its last value, while the view shows
            // the nullToDash form.
            String count = model.get("totleCount").toString();

            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(count))) {
                taskCount = Integer.valueOf(count);
            }



            totalCountView.setText(StringDisplayUtil.nullToDash(count));
            String driverRecordUseCarList = model.get("list").toString();
            // Stored in the static field as the raw string from the latest successful response,
            // shared by every instance.
            useCarTypeMap = model.get("useCarTypeMap").toString();
            List<DriverTaskBean> dataList = JsonUtils.fromJson(driverRecordUseCarList,
                    new TypeToken<List<DriverTaskBean>>() {
                    });

            if (dataList != null && dataList.size() != 0) {

                // Worked example for load more: offset 10 returns 7 rows, the list grows from 10
                // to 17, and setSelection(17 - 7 = 10) puts the first new row at the top. Because
                // 7 < 10, the no-more toast appears.
                if (loadMode == 0 || loadMode == 2) {
                    taskList = dataList;
                } else if (loadMode == 1) {
                    if (taskList != null) {
                        taskList.addAll(taskList.size(), dataList);
                        if (dataList.size() < 10) {
                            refreshLayout.setLoading(false);
                            showToast(getString(R.string.notdatemore));
                        }
                    }
                }

                if (taskList != null && taskList.size() != 0) {
                    // A new adapter is created and set on every non-empty response, which resets
                    // the list's scroll position; the setSelection call after it restores the
                    // position.
                    adapter = new DriverTaskAdapter(getActivity(), taskList,areaId,inputWatch,"0","0",realName);
                    listView.setAdapter(adapter);
                    listView.setSelection(taskList.size() - dataList.size());
                }


                if (loadMode == 0 || loadMode == 2) {
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                } else if (loadMode == 1) {
                    refreshLayout.setLoading(false);
                    adapter.notifyDataSetChanged();
                }

            } else {

                // Empty page: a load more steps offset back by 10 so the same page is requested
                // again, a refresh shows the empty view with a count of 0, and a first load only
                // shows the empty view.
                if (loadMode == 1 || loadMode == 2) {
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);

                    if(loadMode == 1){
                        offset -= 10;
                        showToast(getString(R.string.notdatemore));
                    }

                    if(loadMode == 2){
                        emptyLayout.setVisibility(View.VISIBLE);
                        totalCountView.setText("0");
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Parse failures such as a missing model key end up here; stopLoading reverts a
            // load-more offset and stops both spinners.
            e.printStackTrace();
            showToast(getString(R.string.data_exception));
            stopLoading();
        }

    }



    /** 广播接收监听,对请求到的数据做相应的处理(更改或者删除) */
    private BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.obvoto.careasy.sidaotaskstart.action".equals(action)) {
                String orderId = intent.getStringExtra("id");
                String status = intent.getStringExtra("status");


                // The sender may pass the row index directly; without it, the row is found by
                // order id.
                int position = intent.getIntExtra("position", -1);
                if (position == -1) {
                    position = findPositionById(orderId, taskList);
                }
                // 列表中没有该任务时不做处理
                if (taskList == null || position < 0 || position >= taskList.size()) {
                    return;
                }

                // A start only updates the row's car status string in place and redraws; the row
                // stays in the list.
                DriverTaskBean dataListBean = taskList.get(position);
                if (dataListBean != null) {
                    dataListBean.setOrderCarStatus(status);
                    taskList.set(position, dataListBean);
                    adapter.notifyDataSetChanged();
                }

            } else if ("com.obvoto.careasy.sidaotaskend.action".equals(action)) {

                String orderId = intent.getStringExtra("id");
                int position = intent.getIntExtra("position", -1);
                if (position == -1) {
                    position = findPositionById(orderId, taskList);
                }
                // 列表中没有该任务时不做处理
                if (taskList == null || position < 0 || position >= taskList.size()) {
                    return;
                }
                // An end removes the row and decrements taskCount, so the header count reflects
                // rows removed since the last load.
                taskList.remove(position);
                adapter.notifyDataSetChanged();



                taskCount--;

                String infoCountStr = (taskCount < 0 ? 0 : taskCount) + "";
                totalCountView.setText(infoCountStr);

                // When the last row is removed, the empty view appears and any refresh spinner
                // stops.
                if(null != taskList && taskList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);

                    showToast(getString(R.string.notdatemore));
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }

        }
    };

}
