/*
 * Shows the driver's finished commute tasks with status END as a paged list, using the same
 * refresh and load-more flow as the waiting-task list. refreshData, onRefresh and onLoad set
 * loadMode and offset, loadHistory posts to the task list URL, and onRequestResult replaces or
 * appends to taskList. A one-week date range is worked out in onCreate and passed to loadHistory,
 * whose request holds offset, status, organ id and driver id. The first fetch runs once, when the
 * view exists and the fragment is visible.
 */
package com.obvoto.careasy.drivertask.tongqin.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.drivertask.R;
import com.obvoto.careasy.drivertask.tongqin.activity.CommuteOrderDetailActivity;
import com.obvoto.careasy.drivertask.tongqin.adapter.DriverHistoryTaskAdapter;
import com.obvoto.careasy.drivertask.tongqin.bean.TongQinDriverTaskBean;
import com.obvoto.careasy.drivertask.tongqin.bean.TongQinListData;
import com.obvoto.careasy.drivertask.tongqin.constant.TaskUrls;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通勤
 * 已完成的历史任务列表
 * fragment
 */

public class CommuteHistoryTaskFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;

    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    /**
     * Null until the first successful response replaces it with the server's list.
     */
    private List<TongQinDriverTaskBean> taskList;
    private DriverHistoryTaskAdapter adapter;
    //加载方式
    private int loadMode = -1;
    /**
     * Grows by 10 on each load-more. Only onRefresh sets it back to 0.
     */
    private int offset = 0;
    /**
     * The start date is one week before creation, in yyyy-MM-dd, and the end date is the current
     * date from DateUtils. Both are computed once in loadPreferences.
     */
    private String startDate;
    private String endDate;
    private String userId;
    private String organId;

    /**
     * Set after the first automatic refresh, so initData and setUserVisibleHint together start at
     * most one such fetch.
     */
    private boolean loaded = false;

    /**
     * Set when the views are built and after a failed parse, and cleared on each successful
     * response.
     */
    private boolean pendingRefresh = false;


    public static CommuteHistoryTaskFragment newInstance() {
        return new CommuteHistoryTaskFragment();
    }

    public CommuteHistoryTaskFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dates and ids are prepared before any view exists.
        loadPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drivertask_history_task_new, container, false);
    }

    @Override
    protected void initView() {
        View view = getView();
        initViews(view);
        bindListeners();
    }

    @Override
    protected void initData() {
        if(getUserVisibleHint() && !loaded) {
            refreshData();
            loaded = true;
        }
    }

    private void initViews(View view) {
        pendingRefresh = true;

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ExtendedListView) view.findViewById(R.id.list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.linearLayout2);
        errorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        Button retryButton = (Button) view.findViewById(R.id.loadagain);
        Button loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);



        // A transparent cache color hint keeps the list background from showing a solid color
        // while scrolling.
        listView.setCacheColorHint(Color.TRANSPARENT);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3
        );

        // Mode 0 is the initial state and is handled like a refresh in onRequestResult.
        loadMode = 0;
        emptyLayout.setOnClickListener(this);
        loadAgainNetButton.setOnClickListener(this);

        errorLayout.setOnClickListener(this);
        // The adapter is created while taskList is still null. onRequestResult later passes the
        // real list through setTasks.
        adapter = new DriverHistoryTaskAdapter(getActivity(), taskList, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can come before the view is built. The first fetch is then left to initData.
        if(getView() == null) {
            return;
        }
        if(!loaded && isVisibleToUser) {
            refreshData();
            loaded = true;
        }
    }

    private void loadPreferences() {
        startDate = getLastWeekDate();
        endDate = DateUtils.getCurrentDate();

        // Missing preference values become empty strings and are sent as they are.
        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(),"user_info_car");
        organId  = sp.getString("organid","");
        userId = sp.getString("applyUserId","");

    }

    private void refreshData() {

        // Posted to the refresh layout's queue so it runs on the UI thread. It shows the spinner
        // and clears any existing list in place before loading.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
            refreshLayout.setRefreshing(true);
            loadMode = 2;
            if(null != taskList) {
                taskList.clear();
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            loadHistory(startDate, endDate);
            }
        }));
    }

    public String getLastWeekDate() {
        //当前时间
        Date date = new Date();
        // Moves the current time back one week of the year and formats it as yyyy-MM-dd.
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        //一周前
        now.add(Calendar.WEEK_OF_YEAR,-1);
        //时间转换为时间字符串
        Date newDate = now.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(newDate);
    }



    private void loadHistory(final String startDate, final String endDate) {
        // With network, both layouts are hidden and the answer arrives in onRequestResult. Without
        // network only the error layout shows and the spinners stop.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            //请求数据
            Map<String, String> datas = new HashMap<>();
            datas.put("offset", offset + "");
            // Only finished tasks are requested; the waiting list asks the same URL for WAITSTART.
            datas.put("driverTaskStatus", "END");
            datas.put("organId", organId);
            datas.put("driverId", userId);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(2);
            task.setCallback(CommuteHistoryTaskFragment.this);
            task.execute(TaskUrls.driverTaskListUrl, datas);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
    }

    private void reloadDefault() {
        // The start date is worked out again, but endDate keeps the value set at creation.
        // loadMode and offset are left as they are.
        loadHistory(getLastWeekDate(), endDate);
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
        // The empty layout, the retry button and the error layout all go through reloadDefault.
        int id = v.getId();
        if (id == R.id.linearLayout2) {
            reloadDefault();
        } else if (id == R.id.loadagainnet) {
            reloadDefault();
        } else if (id == R.id.linearLayout3) {
            reloadDefault();
        }
    }

    @Override
    public void onLoad() {
        // Mode 1 makes onRequestResult append the page. The offset moves to the next page of 10,
        // e.g. 0 to 10.
        loadMode = 1;
        offset += 10;
        loadHistory(startDate, endDate);
    }

    @Override
    public void onRefresh() {

        // Unlike refreshData, this resets offset and leaves the old rows on screen until the
        // response replaces them.
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        loadHistory(startDate, endDate);
    }

    @Override
    public void onRequestResult(Map<String, Object> map, Map<String, String> requestDatas) {
        // Both spinners stop before any parsing, so every path, errors included, leaves them off.
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
        try {
            // A missing result or message key throws here and is handled by the catch.
            if(!"success".equals(map.get("result").toString())) {
                showToast(map.get("message").toString());
                return;
            }
            pendingRefresh = false;
            String model = map.get("model").toString();

            TongQinListData listData = JsonUtils.getGson().fromJson(model, TongQinListData.class);
            if(listData == null) {
                throw new IllegalStateException("listData is null");
            }
            List<TongQinDriverTaskBean> list = listData.getList();
            // Empty page: a load-more shows a no-more-data toast, and a refresh shows the empty
            // layout.
            if (list == null || list.size() == 0) {
                if (loadMode == 1 || loadMode == 2) {
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    if (loadMode == 1) {
                        showToast(getString(R.string.notdatemore));
                    }
                    if (loadMode == 2) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // A refresh or the initial load takes the server list, while a load-more appends.
                // Fewer than 10 rows means the last page was reached.
                if (loadMode == 0 || loadMode == 2) {
                    taskList = list;
                } else if (loadMode == 1 && taskList != null) {
                    taskList.addAll(taskList.size(), list);
                    if (list.size() < 10) {
                        refreshLayout.setLoading(false);
                        showToast(getString(R.string.notdatemore));
                    }
                }
                if (taskList != null && taskList.size() != 0) {
                    // Scrolls to the first row of the new page, e.g. 30 - 10 = 20, and only then
                    // hands the list to the adapter.
                    listView.setSelection(taskList.size() - list.size());
                    adapter.setTasks(taskList);
                }
                if (loadMode == 0 || loadMode == 2) {
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                } else if (loadMode == 1) {
                    refreshLayout.setLoading(false);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // A parse failure or missing key shows a generic error only while the fragment is
            // visible, and marks a refresh as pending.
            e.printStackTrace();
            if (this.isVisible()) {
                showToast(getString(R.string.system_error));
            }
            pendingRefresh = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with false for this history list. A task without an id is not
        // opened.
        TongQinDriverTaskBean o = adapter.getTask(position);
        if(o.getDriverTaskId() != null) {
            CommuteOrderDetailActivity.start(getContext(), o.getDriverTaskId(), false);
        }
    }
}
