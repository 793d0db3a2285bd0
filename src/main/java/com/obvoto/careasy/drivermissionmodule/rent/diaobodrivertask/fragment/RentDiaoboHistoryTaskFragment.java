/*
 * Shows a driver's finished tasks as a paged, pull-to-refresh list filtered by a one-week,
 * one-month or three-month range. onCreateView binds the views, reads the driver's ids from the
 * "user_info_car" preferences and may fetch at once; otherwise the first fetch starts when the
 * page becomes visible. Every fetch goes through requestTaskList, which posts the offset, driver
 * id, status FINISHED and the dateSearch token, and onRequestComplete fills the list from the
 * reply. listMode and offset are set just before each request and tell onRequestComplete whether
 * to replace the list or append to it. The date helpers set dateSearch as a side effect, so the
 * last helper called decides the range sent.
 */
package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.adapter.DriverTaskAdapter2;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.api.DriverTaskApi;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.bean.DriverTaskBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, refresh, load-more and HTTP callback listener, so all of these events
 * read and change the same instance fields.
 */
public class RentDiaoboHistoryTaskFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * loadMode is static and holds the value passed to the latest newInstance; each instance reads
     * its own from its arguments. Value 1 makes onCreateView fetch at once instead of waiting for
     * the page to become visible.
     */
    private static int loadMode;
    /**
     * Item offset sent with each request: 0 for a fresh list, or the current list size when
     * loading more.
     */
    private int offset = 0;
    /**
     * True from view binding until a fetch succeeds, which lets setUserVisibleHint fetch when the
     * page is shown; a failure while handling a reply sets it back so the next showing retries.
     */
    private boolean load = false;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyLayout, errorLayout;
    /**
     * The list the adapter shows; a first load or refresh replaces it, and load more grows it.
     */
    private List<DriverTaskBean> taskListModels;
    private ExtendedListView listView;
    private DriverTaskAdapter2 taskAdapter;
    private String organizationId, serverModels, orgRegionId, roleTypes, userid;
    private TextView msgalert;
    private TextView gongli;
    private String startdate, enddate;
    /**
     * Request kind read by onRequestComplete: 0 for a first load or range change, 1 for load more,
     * 2 for pull refresh; it stays -1 only until findViews runs.
     */
    private int listMode = -1;
    private TextView timespinner;
    private String ismajor;
    /**
     * Range token sent to the server; getOneWeekAgo, getOneMonthAgo and getThreeMonthsAgo each
     * overwrite it whenever they run.
     */
    private String dateSearch = "ONEWEEK";
    private View headerView, divider2;
    private ConstraintLayout time_filter_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.drivermission_car_easy_history_task, null);
        // findViews must come first, because initData13 may call refreshdata, which posts to
        // refreshLayout, and setTimeSpinnerData needs the spinner views.
        findViews(rootView);
        initData13();
        initView();
        setTimeSpinnerData();
        initListener();

        return rootView;
    }

    private void findViews(View rootView) {
        // Set as the views are bound, so only a visibility hint that arrives after view creation
        // can start a fetch.
        load = true;
        //滑动加载view
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_container);
        listView = (ExtendedListView) rootView.findViewById(R.id.list);
        msgalert = (TextView) rootView.findViewById(R.id.msgalert);
        gongli = (TextView) rootView.findViewById(R.id.gongli);
        timespinner = (TextView) rootView.findViewById(R.id.timespinner);
        time_filter_layout = (ConstraintLayout) rootView.findViewById(R.id.time_filter_layout);
        divider2 = rootView.findViewById(R.id.divider);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        Button loadagain = (Button) rootView.findViewById(R.id.loadagain);
        Button loadagainnet = (Button) rootView.findViewById(R.id.loadagainnet);
        listView.setCacheColorHint(Color.TRANSPARENT);
        refreshLayout.setColorSchemeResources(com.obvoto.careasy.drivermissionmodule.R.color.color_bule2, com.obvoto.careasy.drivermissionmodule.R.color.color_bule, com.obvoto.careasy.drivermissionmodule.R.color.color_bule2, com.obvoto.careasy.drivermissionmodule.R.color.color_bule3);
        // Mode 0 makes the first reply replace the list and show the empty view if no rows came
        // back.
        listMode = 0;
        // All four retry targets are routed to onClick, which reloads the one-week range.
        emptyLayout.setOnClickListener(this);
        loadagainnet.setOnClickListener(this);
        loadagain.setOnClickListener(this);
        errorLayout.setOnClickListener(this);

    }

    public static RentDiaoboHistoryTaskFragment newInstance(int loadMode2) {
        // Instantiate a new fragment.
        loadMode = loadMode2;
        RentDiaoboHistoryTaskFragment fragment = new RentDiaoboHistoryTaskFragment();
        Bundle args = new Bundle();
        // This is the copy each instance reads back in initData13.
        args.putInt("loadMode", loadMode2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Fetches each time the page is shown, as long as a fetch has not yet succeeded.
        if (isVisibleToUser && load) {
            refreshdata();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initData13() {
        // getOneWeekAgo also sets dateSearch to ONEWEEK, which matches the spinner's first item
        // being selected at start.
        startdate = getOneWeekAgo(); //获取七天前日期
        enddate = DateUtils.getCurrentDate(); //结束日期
        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        organizationId = sp.getString("organid", ""); //隶属机构
        serverModels = sp.getString("servermodel", "");
        orgRegionId = sp.getString("areaid", ""); //隶属区域
        roleTypes = sp.getString("role_type", "");
        ismajor = sp.getString("ismajor", "");
        userid = sp.getString("userid", "");
        Bundle args = getArguments();
        // Falls back to the static value when the fragment has no arguments.
        if ((args != null ? args.getInt("loadMode", loadMode) : loadMode) == 1) {
            refreshdata();
        }
    }

    private void refreshdata() { //刷新数据
        // The Thread object serves only as a Runnable: post later runs its run method on the UI
        // thread from the view's queue, which then calls the inner Runnable, so the spinner and
        // list clearing happen on the main thread.
        refreshLayout.post(
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        // Clearing the list and notifying the adapter keeps stale rows from
                        // showing while the new range loads.
                        if (taskListModels != null) {
                            taskListModels.clear();
                            if (taskAdapter != null) {
                                taskAdapter.notifyDataSetChanged();
                            }
                        }
                        requestTaskList(startdate, enddate);

                    }
                }));
    }

    private void setTimeSpinnerData() {
        final List<String> timeArray = new ArrayList<>();
        timeArray.add(getString(R.string.zoneweek));
        timeArray.add(getString(R.string.onemonth));
        timeArray.add(getString(R.string.threemonth));
        final com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter spinadapter =
                new com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter(getActivity(), timeArray);
        // Index 0 marks the one-week item as selected, which matches the start state.
        spinadapter.updateItems(timeArray, 0);
        final SpinerPopWindow timeSpinerUtils = new SpinerPopWindow(getActivity());
        timeSpinerUtils.setAdapter(spinadapter);
        timeSpinerUtils.setItemListener(new com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter.SpinnerItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                if (position >= 0 && position <= timeArray.size()) {
                    final String date = timeArray.get(position);
                    timespinner.setText(date);
                    msgalert.setText(date);
                    // Each choice resets offset and listMode so the reply replaces the list; the
                    // date helper that is called also sets dateSearch, so choosing position 1, for
                    // example, sends ONEMONTH.
                    if (position == 0) {
                        offset = 0;
                        startdate = getOneWeekAgo();
                        enddate = DateUtils.getCurrentDate();
                        listMode = 0;
                        //刷新数据
                        refreshdata();

                    } else if (position == 1) {
                        offset = 0;
                        startdate = getOneMonthAgo();
                        enddate = DateUtils.getCurrentDate();
                        listMode = 0;
                        refreshdata();
                    } else if (position == 2) {
                        offset = 0;
                        startdate = getThreeMonthsAgo();
                        enddate = DateUtils.getCurrentDate();
                        listMode = 0;
                        refreshdata();

                    }

                }
            }
        });

        time_filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sizes the popup to the width of the tapped filter row and shows it below that
                // row.
                timeSpinerUtils.setWidth(view.getWidth());
                timeSpinerUtils.showAsDropDown(view);
            }
        });
    }

    public String getThreeMonthsAgo() {
        Date nowDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowDate);
        // Calendar clamps the day: going back three months from day 31 into a 30-day month gives
        // day 30.
        cal.add(Calendar.MONTH, -3);
        Date sixMonth = cal.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Side effect: every call changes the range token sent by the next request, even when only
        // the date string is wanted.
        dateSearch = "THREEMONTH";
        return df.format(sixMonth);
    }

    /**
     * 一个月前
     */
    public String getOneMonthAgo() {
        Date nowDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowDate);
        cal.add(Calendar.MONTH, -1);
        Date oneMonth = cal.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dateSearch = "ONEMONTH";
        return df.format(oneMonth);
    }

    /**
     * 获取一周前日期
     */
    public String getOneWeekAgo() {
        Date nowDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowDate);
        // Going back one week moves exactly seven days; Calendar carries the change across month
        // and year ends.
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        Date monday = cal.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dateSearch = "ONEWEEK";
        return df.format(monday);
    }

    private void requestTaskList(String startdate, String enddate) {

        // When offline, only the error view is shown and both indicators stop; listMode and offset
        // keep the values the caller set.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            //请求数据
            Map<String, String> parms = new HashMap<>();
            parms.put("offset", "" + offset);
            parms.put("driverUserId", userid);
            parms.put("driverTaskStatus", "FINISHED");
            parms.put("dateSearch", dateSearch);

            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setMode(2);
            // The reply is delivered to onRequestComplete on this fragment.
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(DriverTaskApi.findDriverTaskListUrl, parms);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }

    }

    /**
     * 重新加载加载网络数据
     */
    private void reloadData() { //重新开始加载数据
        //获取七天前日期
        startdate = getOneWeekAgo();
        offset = 0;
        listMode = 0;
        timespinner.setText(getString(R.string.zoneweek));
        msgalert.setText(getString(R.string.zoneweek));
        requestTaskList(startdate, enddate);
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
        int vId = v.getId();
        // The empty view, the error view and both retry buttons all trigger the same full reload.
        if (vId == R.id.linearLayout2) { //重新刷新数据
            reloadData();

        } else if (vId == R.id.loadagainnet) {//点击重新加载数据
            reloadData();

        } else if (vId == R.id.linearLayout3) {
            reloadData();
        } else if (vId == R.id.loadagain) {
            reloadData();
        }
    }

    /**
     * 加载跟多数据
     */
    @Override
    public void onLoad() {
        // Mode 1 makes onRequestComplete append the page rather than replace the list.
        listMode = 1;
        // Pages are 10 items and the offset is the number of items shown, so it goes 0, 10, 20 as
        // more pages are loaded.
        offset = taskListModels == null ? 0 : taskListModels.size();
        requestTaskList(startdate, enddate);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Pull refresh keeps the chosen range, starts again from the first page and replaces the
        // list.
        listMode = 2;
        offset = 0;
        requestTaskList(startdate, enddate);
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> parmas) {
        try {
            // A non-success result shows the server message, stops the spinner and load-more
            // footer and returns; clearing load here stops setUserVisibleHint from
            // fetching again each time the page becomes visible.
            if ("success".equals(result.get("result").toString())) {
                load = false;
            } else {
                showToast(result.get("message").toString());
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                return;
            }
            // The model JSON holds pageDTO, whose list field is the page of tasks, plus the total
            // mileage; a missing key throws into the outer catch.
            Map<String, String> modelMap = JsonUtils.jsonToMap(result.get("model").toString());
            Map<String, String> pageDto = JsonUtils.jsonToMap(modelMap.get("pageDTO").toString());
            String taskList = pageDto.get("list").toString();
            String gongliStr = modelMap.get("historyDriverTaskTotalMile").toString();
            // Formats the mileage to two decimals; if it does not parse as a number, the raw
            // string is shown unchanged.
            try {
                double gonglidouble = Double.valueOf(gongliStr);
                gongliStr = MapUtils.formatTwoDecimals(gonglidouble);
            } catch (Exception e) {
                Log.e("RentHistoryTaskFragment", "postFormComplete: ", e);
            }

            gongli.setText(gongliStr + getString(R.string.km));
            List<DriverTaskBean> taskListModels2 = JsonUtils.fromJson(taskList, new TypeToken<List<DriverTaskBean>>() {
            });
            // An empty page during load-more or refresh just stops the indicators; on the first
            // load it stops the spinner and shows the empty view.
            if (taskListModels2 == null || taskListModels2.size() == 0) {
                if (listMode == 1 || listMode == 2) {
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    showToast(getString(R.string.notdatemore));
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            if (listMode == 0 || listMode == 2) {
                // On a replace, the parsed page becomes the list object itself.
                taskListModels = taskListModels2;

            } else if (listMode == 1) {
                if (taskListModels != null) {
                    // New rows go after the existing ones.
                    taskListModels.addAll(taskListModels.size(), taskListModels2);
                    // A page shorter than 10 rows means the server has no more, so the footer
                    // stops and the user is told.
                    if (taskListModels2.size() < 10) {
                        refreshLayout.setLoading(false);
                        showToast(getString(R.string.notdatemore));
                    }
                }
            }
            if (taskListModels == null || taskListModels.size() == 0) {

            } else {
                // A new adapter over the whole list is built on every reply that has rows.
                taskAdapter = new DriverTaskAdapter2(getActivity(), taskListModels, organizationId, serverModels, orgRegionId, roleTypes, ismajor);
                listView.setAdapter(taskAdapter);
                // Scrolls to the first new row: 10 shown plus 10 appended gives 20 rows, so index
                // 10 is selected; after a replace the value is 0, the top of the list.
                listView.setSelection(taskListModels.size() - taskListModels2.size());
            }
            // taskAdapter is never null here, because the method has already returned when the
            // page was empty.
            if (listMode == 0 || listMode == 2) {
                taskAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            } else if (listMode == 1) {
                refreshLayout.setLoading(false);
                taskAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while parsing or showing the reply sets load, so the next time the page
            // is shown it fetches again.
            load = true;
            showToast(getString(R.string.system_error));
        }
    }
}
