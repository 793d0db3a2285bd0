/*
 * Shows a paged list of the driver's in-progress allotment tasks, with swipe-to-refresh and
 * pull-up loading of further pages of 10. Each load path (first load, refresh, retry views,
 * load-more) sets loadType and resets or advances pageOffset, then calls loadTasks. The HTTP
 * result comes back through onRequestResult, which reads loadType to decide whether to replace
 * taskList or append to it. A broadcast receiver lives from view creation to onDestroy and updates
 * a started task's status or removes an ended task in place, without a reload. totalCount mirrors
 * the server total so that removals can update the count view.
 */
package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.fragment;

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

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.adapter.DriverTaskAdapter;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.api.DriverTaskApi;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.bean.DriverTaskBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentDiaoboCurrentTaskFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private View headerView;

    private RefreshLayout refreshLayout; //加载布局

    private ExtendedListView listView;

    private LinearLayout emptyLayout; //无数据
    private LinearLayout loadFailedLayout; //加载失败
    private TextView taskCountView;

    private List<DriverTaskBean> taskList;
    /**
     * onRequestResult replaces taskList for 0 and 2 and appends for 1; initViews sets 0 before the
     * first request.
     */
    private int loadType = -1; //0代表加载，1代表上拉加载更多，2代表刷新
    /**
     * Offset of the page requested next, sent as the offset parameter; it starts at 0 and moves in
     * steps of 10.
     */
    private int pageOffset = 0;
    private DriverTaskAdapter adapter;

    private String areaId;
    private String inputWatch;
    private String userId;
    private String applyUserName;
    /**
     * Static, so it holds the type passed to the latest newInstance; each instance reads its own
     * type from its arguments.
     */
    private static int pageType;
    private boolean hasNetwork;

    /**
     * Set true when the views are built and cleared only by a successful response, so the page
     * refreshes each time it becomes visible until one load succeeds.
     */
    private boolean needsRefresh = false;

    /**
     * Server total from the last successful response, -1 before that; the end-task broadcast
     * decrements it.
     */
    private int totalCount = -1;

    public RentDiaoboCurrentTaskFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drivermission_car_easy_current_task, null);
        initViews(view);
        initUserInfo();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // needsRefresh stays false until initViews runs, so a hint that arrives before the view
        // exists never touches the null refreshLayout; pages of a non-zero type are not loaded in
        // initUserInfo, and this is the path that loads them when shown.
        if (isVisibleToUser) {
            if (needsRefresh) {
                onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initViews(View view) {
        needsRefresh = true;
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        refreshLayout = (RefreshLayout) view
                .findViewById(R.id.swipe_container);
        listView = (ExtendedListView) view.findViewById(R.id.list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.linearLayout2);
        loadFailedLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        Button loadAgainBtn = (Button) view.findViewById(R.id.loadagain); //重新加载
        Button loadAgainnetBtn = (Button) view.findViewById(R.id.loadagainnet);    //重新加载
        taskCountView = (TextView) view.findViewById(R.id.currenttaskview);

        listView.setCacheColorHint(Color.TRANSPARENT);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        loadType = 0;
        setListeners();
        // Registered once per view creation and unregistered in onDestroy.
        registerTaskReceiver();
        loadFailedLayout.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        loadAgainnetBtn.setOnClickListener(this);
        loadAgainBtn.setOnClickListener(this);
        view.findViewById(R.id.ll_search).setVisibility(View.GONE);
    }

    /**
     * The type goes into the arguments, which are kept when the fragment is recreated, and into
     * the static field, which is the fallback when arguments are missing.
     */
    public static RentDiaoboCurrentTaskFragment newInstance(int type) {
        pageType = type;
        RentDiaoboCurrentTaskFragment fragment = new RentDiaoboCurrentTaskFragment();
        Bundle args = new Bundle();
        args.putInt("pageType", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void initUserInfo() {
        // areaId, inputWatch and applyUserName are passed into each DriverTaskAdapter, and userId
        // identifies the driver in every list request.
        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        areaId = sp.getString("areaid", "");
        inputWatch = sp.getString("isinputwatch", "");
        applyUserName = sp.getString("applyUserRealName", "");
        userId = sp.getString("userid", "");

        Bundle args = getArguments();
        int type = args != null ? args.getInt("pageType", pageType) : pageType;
        if (type == 0) {
            onRefresh();
        }
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    private void loadTasks() {
        // Requests the page at pageOffset, limited to tasks in TASKING status; the response
        // arrives in onRequestResult through the callback set below.
        hasNetwork = NetworkUtil2.isNetworkAvailable(getActivity());
        if (hasNetwork) {
            emptyLayout.setVisibility(View.GONE);
            loadFailedLayout.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<>();
            params.put("offset", pageOffset + "");
            params.put("driverUserId", userId);
            params.put("driverTaskStatus", "TASKING");
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(2);
            task.setCallback(this);
            task.execute(DriverTaskApi.findDriverTaskListUrl, params);
        } else {
            // With no network the failed layout shows and the spinners stop; a load-more offset is
            // rolled back so the same page is requested next time.
            loadFailedLayout.setVisibility(View.VISIBLE);
            endLoadingAfterFailure();
        }
    }

    /**
     * Only load-more advances the offset before its request, so only it is rolled back: a failed
     * second load-more moves the offset from 20 back to 10.
     */
    private void endLoadingAfterFailure() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (loadType == 1) {
            pageOffset -= 10;
        }
    }

    /**
     * A broadcast's position may be stale if the list was reloaded or shrunk after it was sent, so
     * it is accepted only while it still points at the task with this id. A null id can't be
     * checked, and the position is then taken as it is.
     */
    private boolean matchesTask(int position, String id) {
        if (id == null) {
            return true;
        }
        return isValidPosition(position) && taskList.get(position) != null
                && id.equals(taskList.get(position).getOrderId());
    }

    /**
     * 注册广播监听司机开始任务和结束任务
     */
    private void registerTaskReceiver() {
        IntentFilter i = new IntentFilter();
        i.addAction("com.obvoto.careasy.diaobotaskstart.action");
        i.addAction("com.obvoto.careasy.diaobotaskend.action");
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        getActivity().registerReceiver(taskChangeReceiver, i, Context.RECEIVER_NOT_EXPORTED);
    }

    private BroadcastReceiver taskChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int position = -1;
            if ("com.obvoto.careasy.diaobotaskstart.action".equals(action)) {
                String id = intent.getStringExtra("id");
                String status = intent.getStringExtra("status");
                position = intent.getIntExtra("position", -1);
                // -1 means no position was sent, so the task is looked up by id; a position whose
                // task does not match the id is also looked up by id.
                if (position == -1 || !matchesTask(position, id)) {
                    position = findTaskPosition(id, taskList);
                }
                if (!isValidPosition(position)) {
                    return;
                }
                // Only the status changes; the row keeps its place in the list.
                DriverTaskBean b = taskList.get(position);
                if (null != b) {
                    //将司机任务列表中取消或者开始任务的站位状态修该一下
                    b.setOrderCarStatus(status);
                    taskList.set(position, b);
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.obvoto.careasy.diaobotaskend.action".equals(action)) {
                String id = intent.getStringExtra("id");
                position = intent.getIntExtra("position", -1);
                if (position == -1 || !matchesTask(position, id)) {
                    position = findTaskPosition(id, taskList);
                }
                if (!isValidPosition(position)) {
                    return;
                }
                // Removing the row also lowers the count, and the shown value is clamped at 0: a
                // totalCount of -1 before any load becomes -2 but displays 0.
                taskList.remove(position);
                adapter.notifyDataSetChanged();
                --totalCount;
                String newCount = (totalCount < 0 ? 0 : totalCount) + "";
                taskCountView.setText(newCount);
                // When the last task ends, the empty layout appears and the spinner stops.
                if (taskList != null && taskList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    showToast(getString(R.string.notdatemore));
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    private boolean isValidPosition(int position) {
        // The adapter is checked as well because both receiver branches call notifyDataSetChanged
        // on it after using the position.
        return taskList != null && adapter != null && position >= 0 && position < taskList.size();
    }

    /**
     * Linear search by order id; it returns -1 for a null list, an empty list or no match, and
     * callers reject that through isValidPosition.
     */
    private int findTaskPosition(String id, List<DriverTaskBean> taskList) {
        if (null == taskList || taskList.size() == 0) {
            return -1;
        }
        for (int i = 0; i < taskList.size(); ++i) {
            if (taskList.get(i).getOrderId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private void unregisterTaskReceiver() {
        getActivity().unregisterReceiver(taskChangeReceiver);
    }

    @Override
    public void onLoad() {
        loadType = 1;
        // The offset is advanced before the request and rolled back if it fails.
        pageOffset += 10;
        loadTasks();
    }

    @Override
    public void onRefresh() {
        // The reset runs inside post, so it executes later on the UI thread. The spinner is turned
        // on before the list is cleared and the offset set back to 0.
        refreshLayout.post(new Thread(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(true);
                loadType = 2;
                if (taskList != null) {
                    taskList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageOffset = 0;
                loadTasks();
            }
        }));
    }

    /**
     * Same reset as onRefresh, but it runs at once and leaves the refresh spinner off; the empty
     * and failure views and both retry buttons use it.
     */
    private void reloadTasks() {
        loadType = 2;
        if (taskList != null) {
            taskList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageOffset = 0;
        hasNetwork = NetworkUtil2.isNetworkAvailable(getActivity());
        loadTasks();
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
        unregisterTaskReceiver();
        if (adapter != null) {
            adapter.dismissDialogs();
        }
    }

    @Override
    public void onRequestResult(Map<String, Object> result, Map<String, String> urls) {
        try {
            // The response can arrive after the fragment is detached, when views and getString are
            // not usable, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            // Any result other than success stops the spinners, undoes a load-more offset and
            // shows the server's message.
            if (!"success".equals(result.get("result").toString())) {
                endLoadingAfterFailure();
                showToast(result.get("message").toString());
                return;
            }
            needsRefresh = false;
            // The page data is nested: model holds pageDTO, which holds totleCount and list. A
            // missing key throws here, and the catch below handles it.
            Map<String, Object> model = JsonUtils.toMap(result.get("model").toString());
            Map<String, Object> pageDTO = JsonUtils.toMap(model.get("pageDTO").toString());
            String total = pageDTO.get("totleCount").toString();
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(total))) {
                totalCount = Integer.valueOf(total);
            }
            taskCountView.setText(StringDisplayUtil.nullToDash(total));
            String data = pageDTO.get("list").toString();
            List<DriverTaskBean> taskData = JsonUtils.fromJson(data, new TypeToken<List<DriverTaskBean>>() {
            });
            // For an empty page, load-more only reports that there is no more data; a refresh
            // shows the empty layout and a zero count; the first load only shows the empty layout.
            if (taskData == null || taskData.size() == 0) {
                if (loadType == 1 || loadType == 2) {
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    if (loadType == 1) {
                        showToast(getString(R.string.notdatemore));
                    }
                    if (loadType == 2) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        taskCountView.setText("0");
                    }
                    return;
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // First load and refresh replace the list. Load-more appends, and a page shorter than
            // 10 means the last page was reached.
            if (loadType == 0 || loadType == 2) {
                taskList = taskData;
            } else if (loadType == 1 && taskList != null) {
                taskList.addAll(taskList.size(), taskData);
                if (taskData.size() < 10) {
                    refreshLayout.setLoading(false);
                    showToast(getString(R.string.notdatemore));
                }
            }

            if (taskList != null && taskList.size() != 0) {
                // A new adapter is built for each successful page. setSelection then scrolls to
                // the first row of the new page: 10 old rows plus 7 new gives 17 − 7 = 10, and a
                // refresh gives 0.
                adapter = new DriverTaskAdapter(getActivity(), taskList, areaId, inputWatch, "0", "0", applyUserName);
                listView.setAdapter(adapter);
                listView.setSelection(taskList.size() - taskData.size());
            }

            if (loadType == 0 || loadType == 2) {
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            } else if (loadType == 1) {
                refreshLayout.setLoading(false);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Parse and cast failures land here and are handled like a failed request.
            e.printStackTrace();
            endLoadingAfterFailure();
            showToast(getString(R.string.data_exception));
        }
    }
}
