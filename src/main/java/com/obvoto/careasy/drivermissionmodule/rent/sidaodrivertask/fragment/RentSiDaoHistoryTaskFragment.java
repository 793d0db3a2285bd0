/*
 * Shows the driver's finished tasks (status FINISHED) within a chosen period, together with the
 * total mileage, pull-to-refresh and load-more. onCreateView wires the views, reads user
 * preferences, builds the period drop-down and binds the refresh listeners. A type-1 fragment
 * loads at once, and other types load when first made visible. The period helpers set both the
 * start date and the dateRange name that requestTasks sends as dateSearch along with the offset.
 * onComplete replaces or appends rows by loadMode, pages in steps of 10, and recreates
 * DriverTaskAdapter2 with the preference values.
 */
package com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.adapter.DriverTaskAdapter2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:  级别与密车类型公共历史任务
 */

public class RentSiDaoHistoryTaskFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,HttpRequestTask2.RequestCallback,RefreshLayout.OnLoadListener {

    /**
     * Raw useCarTypeMap string from the latest successful response; because it is static, every
     * instance overwrites the same value.
     */
    public static String useCarTypeMap;

    private RefreshLayout refreshLayout;

    private ExtendedListView listView;

    /**
     * Shared static: the type of the most recent newInstance call; each instance reads its own
     * type from its arguments to decide whether it auto-loads.
     */
    private static int taskType;

    private LinearLayout emptyLayout,networkErrorLayout;

    private List<DriverTaskBean> taskList;

    private TextView mileageView,msgAlertView,timeSpinnerView;

    private View dividerView,headerView;

    private DriverTaskAdapter2 adapter;

    /**
     * Bounds of the chosen period in yyyy-MM-dd form; they are set together whenever a period is
     * chosen and passed to requestTasks.
     */
    private String startDate,endDate;

    /**
     * 0 = first load or period change, 1 = load more, 2 = pull refresh; onComplete and the
     * no-network branch of requestTasks both depend on it.
     */
    private int loadMode = -1;

    /**
     * Row offset of the next page, a multiple of 10. It is reset to 0 for a new period or a
     * refresh, and stepped back by 10 when a load more fails.
     */
    private int offset = 0;

    /**
     * True until the first successful response, and set again when parsing a response fails; while
     * it is true, becoming visible reloads the list.
     */
    private boolean pendingRefresh = false;

    /**
     * Preference values that default to empty strings; they are passed to each new
     * DriverTaskAdapter2.
     */
    private String organId,serverModel,areaId,roleType,isMajor;

    private ConstraintLayout timeFilterLayout;

    /**
     * Period name sent as dateSearch. It changes only as a side effect of the three start-date
     * helpers, so calling one of them also switches the range sent with the next request.
     */
    private String dateRange = "ONEWEEK";

    public static RentSiDaoHistoryTaskFragment newInstance(int type) {
        taskType = type;
        RentSiDaoHistoryTaskFragment fragment = new RentSiDaoHistoryTaskFragment();
        Bundle args = new Bundle();
        args.putInt("taskType", type);
        fragment.setArguments(args);

        return fragment;
    }


    public RentSiDaoHistoryTaskFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drivermission_car_easy_history_task, null);

        // Views must be found before loadUserPrefs runs, because its auto-load posts to
        // refreshLayout; the posted load runs only after this method returns, by which time the
        // listeners are bound.
        initViews(view);

        loadUserPrefs();

        initView();

        initTimeFilter();

        bindRefreshListeners();

        return view;
    }

    private void initViews(View view) {
        // Stays true until onComplete succeeds, so setUserVisibleHint can trigger the first load.
        pendingRefresh = true;

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);

        refreshLayout = (RefreshLayout)view.findViewById(R.id.swipe_container);

        listView = view.findViewById(R.id.list);

        msgAlertView = view.findViewById(R.id.msgalert);

        mileageView = view.findViewById(R.id.gongli);

        timeSpinnerView = view.findViewById(R.id.timespinner);

        timeFilterLayout = view.findViewById(R.id.time_filter_layout);

        dividerView = view.findViewById(R.id.divider);


        emptyLayout = view.findViewById(R.id.linearLayout2);
        networkErrorLayout = view.findViewById(R.id.linearLayout3);
        Button loadagainButton = view.findViewById(R.id.loadagain);
        Button loadagainnetButton = view.findViewById(R.id.loadagainnet);

        listView.setCacheColorHint(Color.TRANSPARENT);

        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);

        loadMode = 0;

        emptyLayout.setOnClickListener(this);
        loadagainButton.setOnClickListener(this);
        loadagainnetButton.setOnClickListener(this);
        networkErrorLayout.setOnClickListener(this);

    }

    private void bindRefreshListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads on becoming visible only while no successful response has arrived yet, or after a
        // parse failure.
        if (isVisibleToUser && pendingRefresh) {
            reloadTasks();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /** 加载用户信息  */
    private void loadUserPrefs() {
        // oneWeekStartDate also sets dateRange to ONEWEEK, which matches the drop-down's first
        // entry selected in initTimeFilter.
        startDate = oneWeekStartDate();
        endDate = DateUtils.getCurrentDate();

        SharedPreferences sharedPreferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        organId = sharedPreferences.getString("organid", "");
        serverModel = sharedPreferences.getString("servermodel", "");
        areaId = sharedPreferences.getString("areaid", "");
        roleType = sharedPreferences.getString("role_type", "");

        isMajor = sharedPreferences.getString("ismajor", "");

        Bundle args = getArguments();
        // The argument takes precedence over the static field. Only type 1 auto-loads:
        // newInstance(1) reloads here, while other types wait for visibility.
        if((args != null ? args.getInt("taskType", taskType) : taskType) == 1){
            reloadTasks();
        }
    }

    /** 数据加载 */
    private void reloadTasks() {
        // Posting runs the body on the UI thread once the layout is attached, so the spinner
        // shows. offset and loadMode are left as the caller set them: the drop-down sets both
        // first, and on the initial load both are 0.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);

                if (taskList != null) {
                    taskList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                requestTasks(startDate, endDate);
            }
        }));
    }


    private void initTimeFilter() {
        final List<String> timeList = new ArrayList<>();
        String oneWeek = getString(R.string.zoneweek);
        String oneMonth = getString(R.string.onemonth);
        String threeMonth = getString(R.string.threemonth);

        timeList.add(oneWeek);
        timeList.add(oneMonth);
        timeList.add(threeMonth);

        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), timeList);
        // Marks entry 0 (one week) as selected, matching the initial dates from loadUserPrefs.
        adapter.updateItems(timeList, 0);

        final SpinerPopWindow spinerWindow = new SpinerPopWindow(getActivity());

        spinerWindow.setAdapter(adapter);
        spinerWindow.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int posiion) {
                if (posiion >= 0 && posiion <= timeList.size()) {
                    String item = timeList.get(posiion);
                    timeSpinnerView.setText(item);
                    msgAlertView.setText(item);

                    // Indexes follow timeList: 0 is one week, 1 one month and 2 three months. Each
                    // choice restarts paging at offset 0 in first-load mode.
                    if(posiion == 0){
                        offset = 0;
                        startDate = oneWeekStartDate();
                        endDate = DateUtils.getCurrentDate();
                        loadMode = 0;
                        reloadTasks();
                    } else if(posiion == 1){
                        offset = 0;
                        startDate = oneMonthStartDate();
                        endDate = DateUtils.getCurrentDate();
                        loadMode = 0;
                        reloadTasks();
                    } else if(posiion == 2){
                        offset = 0;
                        startDate = threeMonthStartDate();
                        endDate = DateUtils.getCurrentDate();
                        loadMode = 0;
                        reloadTasks();
                    }
                }
            }
        });

        timeFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drop-down takes the width of the filter row and opens under it.
                spinerWindow.setWidth(v.getWidth());
                spinerWindow.showAsDropDown(v);
            }
        });

    }

    /** 时间获取 */
    public String threeMonthStartDate() {

        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar.add keeps the day of month where it can and clamps it to the last day of a
        // shorter month.
        c.add(Calendar.MONTH, -3);
        Date m3 = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Side effect: the next request sends THREEMONTH as dateSearch.
        dateRange = "THREEMONTH";
        return df.format(m3);
    }

    /** 时间获取 */
    public String oneMonthStartDate() {

        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.MONTH, -1);
        Date m3 = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dateRange = "ONEMONTH";
        return df.format(m3);
    }


    /** 时间获取 */
    public String oneWeekStartDate() {

        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Steps back seven days; SimpleDateFormat formats the date in the device's default time
        // zone.
        c.add(Calendar.WEEK_OF_YEAR, -1);
        Date m3 = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dateRange = "ONEWEEK";
        return df.format(m3);
    }


    /** 数据获取 */
    private void requestTasks(String start, String end) {
        // Without a network the request is skipped, so the spinners are stopped and a load-more
        // offset step is undone right here.
        boolean networkAvailable = NetworkUtil2.isNetworkAvailable(getActivity());
        if (networkAvailable) {

            emptyLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);


            Map<String, String> map = new HashMap<>();
            map.put("offset", "" + offset);
            map.put("driverTaskStatus", "FINISHED");
            // The period is sent by its name together with the FINISHED status and the current
            // offset.
            map.put("dateSearch", dateRange);


            // 网络请求

            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setDialogMode(2);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(ApiUrls.bizTravelDriverTaskListUrl, map);

        } else {
            if (loadMode == 1) {
                offset -= 10;
            }
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }


    private void reloadOneWeek() {
        // Retries the selected range from the first page in first-load mode.
        offset = 0;
        loadMode = 0;
        requestTasks(startDate, endDate);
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

        // Every retry target restarts the current period from offset 0 without showing the pull
        // spinner.
        if (id == R.id.linearLayout2) {
            reloadOneWeek();
        } else if (id == R.id.loadagainnet) {
            reloadOneWeek();
        } else if (id == R.id.linearLayout3) {
            reloadOneWeek();
        } else if (id == R.id.loadagain) {
            reloadOneWeek();
        }
    }

    /** 加载更多 */
    @Override
    public void onLoadMore() {
        loadMode = 1;
        // Advances by one page of 10 rows, matching the short-page test in onComplete.
        offset += 10;
        requestTasks(startDate, endDate);
    }

    /** 刷新 */
    @Override
    public void onRefresh() {
        // Refresh keeps the current rows on screen; in mode 2 a non-empty response replaces them.
        loadMode = 2;
        offset = 0;
        requestTasks(startDate, endDate);
    }


   /** 数据处理 */
    @Override
    public void onComplete(Map<String, Object> result, Map<String, String> tag) {

        try {

            // On failure a load more gives back its 10-row step, both spinners stop, and the
            // server message is shown.
            if (!"success".equals(result.get("result").toString())) {
                if (loadMode == 1) {
                    offset -= 10;
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                String message = result.get("message").toString();
                showToast(message);
                return;
            }

            pendingRefresh = false;

            Map<String, Object> driverModel = JsonUtils.jsonToMap(result.get("model").toString());
            String driverRecordUseCarList = driverModel.get("list").toString();
            useCarTypeMap = driverModel.get("useCarTypeMap").toString();
            // The total mileage over the period comes with every page.
            String mileage = driverModel.get("historyDriverTaskTotalMile").toString();

            // A numeric mileage is formatted to two decimals; a value that fails to parse is shown
            // as received. Either way it is followed by the km label.
            try {
                double mile = Double.valueOf(mileage);
                mileage = MapUtils.formatTwoDecimals(mile);
            } catch (Exception e) {
            }


            mileageView.setText(mileage + getString(R.string.km));

            List<DriverTaskBean> dataList = JsonUtils.fromJson(driverRecordUseCarList,
                    new TypeToken<List<DriverTaskBean>>() {
                    });

            if (dataList != null && dataList.size() != 0) {

                // Example: after a first page of 10, a load more at offset 10 returns 4 rows. The
                // list then holds 14, setSelection(14 - 4 = 10) shows the first new row, and
                // because 4 < 10 the no-more toast appears.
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
                    // The adapter is rebuilt and set on every non-empty page, so the setSelection
                    // call that follows restores the scroll position.
                    adapter = new DriverTaskAdapter2(getActivity(), taskList,organId,serverModel,areaId,roleType,isMajor);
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
                // An empty load more or refresh stops the spinners and shows the no-more toast
                // while the list keeps the rows it has; an empty first load shows the empty view
                // instead.
                if (loadMode == 1 || loadMode == 2) {
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);

                    showToast(getString(R.string.notdatemore));
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Marking the fragment as unloaded lets the next visibility change retry the load.
            pendingRefresh = true;
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            showToast(getString(R.string.system_error));
        }
    }


}
