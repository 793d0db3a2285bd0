/*
 * Shows the driver's finished tasks for a chosen date range, pages them in steps of ten, and shows
 * the total mileage the server reports. onCreateView builds the views, reads user settings and
 * sets up the range spinner; lazyLoad then starts the first load through reloadList. Every load
 * goes through loadTasks, and its reply arrives in postFormComplete, which parses it and fills the
 * list. The two share state: loadMode decides whether a reply replaces the list or is appended to
 * it, and offset decides which page is fetched. Refresh, retry clicks, a task-confirmed EventBus
 * event and a sort change all reset offset to 0, while load-more advances it by ten and failures
 * move it back.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.LoadMoreHelper;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.gongwu.adapter.DriverHistoryTaskAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gongwu/历史任务
 * 历史订单汇总与明细
 */
public class HistoryTaskFragment extends LazyBaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback,
        RefreshLayout.OnLoadListener, LoadMoreHelper.LoadMoreCallback {

    private ConstraintLayout timeFilterLayout;
    private TextView timeSpinnerText;
    private View headerView;
    private RefreshLayout refreshLayout;
    // 历史任务数据
    private ExtendedListView listView;
    private DriverHistoryTaskAdapter adapter;
    private TextView alertText;
    private TextView mileageText;
    private LinearLayout emptyLayout;
    private LinearLayout networkErrorLayout;

    /**
     * Backing list for the adapter: a reply in mode 0 or 2 replaces it, and a reply in mode 1 is
     * appended to it.
     */
    private List<DriverTaskBean> taskList;
    private String organId;
    private String serverModel;
    private String areaId;
    private String roleType;
    private String majorFlag;

    private boolean hasPermission;
    private String startDate;
    private String endDate;

    private View divider;

    //0:默认初始化加载,1:加载更多,显示加载中,2:刷新已有的list
    private int loadMode = -1;
    /**
     * Row offset sent to the server. It moves in steps of ten, one page per load-more.
     */
    private int offset = 0;

    private boolean loading = false;
    /**
     * Range key sent with each request. Each getXAgo helper sets it, so it matches whichever
     * helper last computed startDate; the initial ONEWEEK matches the week range that
     * loadPreferences sets up.
     */
    private String dateSearch = "ONEWEEK";
    /**
     * Sort keys for the request. An empty value leaves that parameter out, so by default only
     * start-time descending is sent.
     */
    private String dateCreatedSort = "";
    private String startTimeSort = "DESC";

    OrderGroupHelper prefHelper = new OrderGroupHelper();

    private LoadMoreHelper loadingHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. If the view is created again without the
        // fragment being destroyed, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View rootView = inflater.inflate(R.layout.drivermission_car_easy_history_task_new, null);
        // initViews must run before setupTimeFilter and bindListeners, because both use the views
        // it looks up (timeFilterLayout, divider, refreshLayout).
        initViews(rootView);
        loadPreferences();
        initView();
        setupTimeFilter();
        bindListeners();
        return rootView;
    }

    private void initViews(View rootView) {
        loading = true;
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_container);
        listView = (ExtendedListView) rootView.findViewById(R.id.list);
        alertText = (TextView) rootView.findViewById(R.id.msgalert);
        mileageText = (TextView) rootView.findViewById(R.id.gongli);
        timeSpinnerText = (TextView) rootView.findViewById(R.id.timespinner);
        timeFilterLayout = (ConstraintLayout) rootView.findViewById(R.id.time_filter_layout);
        divider = rootView.findViewById(R.id.divider);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
        networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        Button loadagain = (Button) rootView.findViewById(R.id.loadagain);
        Button loadagainnet = (Button) rootView.findViewById(R.id.loadagainnet);
        listView.setCacheColorHint(Color.TRANSPARENT);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        loadMode = 0;
        emptyLayout.setOnClickListener(this);
        loadagainnet.setOnClickListener(this);
        networkErrorLayout.setOnClickListener(this);
        loadingHelper = new LoadMoreHelper(rootView, true);
        loadingHelper.setLoadMoreCallback(this);

        // The refuse-order section is shown only when the user_refuse_mode preferences hold
        // rejectOrder = true; it is hidden otherwise.
        boolean rejectOrder = CommonUtils.getSharedPreferences(
                getActivity(), "user_refuse_mode"
        ).getBoolean("rejectOrder", false);
        ConstraintLayout refuseOrder = (ConstraintLayout) rootView.findViewById(R.id.refuse_order_cl);
        if(rejectOrder){
            refuseOrder.setVisibility(View.VISIBLE);
        }else {
            refuseOrder.setVisibility(View.GONE);
        }

    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);


    }

    @Override
    public void lazyLoad() {
        // The first data load starts here rather than in onCreateView. It reuses reloadList, which
        // shows the refresh spinner while loading.
        reloadList();
    }


    private void loadPreferences() {
        startDate = getOneWeekAgo();
        endDate = DateUtils.getCurrentDate();

        SharedPreferences spf = CommonUtils.getSharedPreferences(
                getActivity(), "user_info_car"
        );
        organId = spf.getString("organid", "");
        serverModel = spf.getString("servermodel", "");
        areaId = spf.getString("areaid", "");
        roleType = spf.getString("role_type", "");
        majorFlag = spf.getString("ismajor", "");

        // The permission flag is computed once here and passed to every adapter that
        // postFormComplete builds.
        hasPermission = prefHelper.isDriverPassengerAuthEnabled(spf);
    }


    /**
     * 加载数据前,重置加载数据模式
     */
    private void reloadList() {
        // Posting to the layout's queue delays the reset and the setRefreshing call until the view
        // has handled its pending work. The posted code sets loadMode to 2, so a spinner pick that
        // set mode 0 still loads in mode 2.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadMode = 2;
                if (taskList != null) {
                    taskList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                offset = 0;
                refreshLayout.setRefreshing(true);
                loadTasks(startDate, endDate);
            }
        });

    }

    /**
     * 订单确认接收刷新
     *
     * @param confiemTaskEvent EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ConfiemTaskEvent confiemTaskEvent) {
        // Any non-null confirmation event triggers a full refresh from offset 0, so the history
        // list picks up the task that was just finished.
        if (confiemTaskEvent != null) {
            onRefresh();
        }

    }

    private void setupTimeFilter() {
        final List<String> items = new ArrayList<>();
        items.add(getString(R.string.zoneweek));
        items.add(getString(R.string.onemonth));
        items.add(getString(R.string.threemonth));
        final SpinnerAdapter spinneradapter = new SpinnerAdapter(getActivity(), items);
        // Index 0 (one week) starts as the selected item, matching the week range that
        // loadPreferences sets up.
        spinneradapter.updateItems(items, 0);
        final SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(getActivity());
        mSpinerPopWindow.setAdapter(spinneradapter);
        mSpinerPopWindow.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position >= 0 && position <= items.size()) {
                    String value = items.get(position);
                    timeSpinnerText.setText(value);
                    alertText.setText(value);
                    // Each branch resets offset to 0 and takes a new startDate from a getXAgo
                    // helper. The helper also sets dateSearch, which is the value the request
                    // actually uses for the range.
                    if (position == 0) {
                        offset = 0;
                        startDate = getOneWeekAgo();
                        endDate = DateUtils.getCurrentDate();
                        loadMode = 0;
                        reloadList();
                    } else if (position == 1) {
                        offset = 0;
                        startDate = getOneMonthAgo();
                        endDate = DateUtils.getCurrentDate();
                        loadMode = 0;
                        reloadList();
                    } else if (position == 2) {
                        offset = 0;
                        startDate = getThreeMonthsAgo();
                        endDate = DateUtils.getCurrentDate();
                        loadMode = 0;
                        reloadList();
                    }
                }
            }
        });
        timeFilterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dropdown is sized to the divider's current width and anchored below it, so
                // it lines up with the filter bar.
                mSpinerPopWindow.setWidth(divider.getWidth());
                mSpinerPopWindow.showAsDropDown(divider);
            }
        });
    }


    /**
     * Returns the day three months before today as yyyy-MM-dd and sets dateSearch to THREEMONTH as
     * a side effect. Calendar clamps the day: from the 31st, going back into a 30-day month gives
     * the 30th.
     */
    public String getThreeMonthsAgo() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();// 获得一个日历的实例
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -3);//获取三个月前的时间
        date = calendar.getTime();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd"); //时间格式化的格式
        dateSearch = "THREEMONTH";
        return f.format(date);
    }


    /**
     * Returns the day one month before today as yyyy-MM-dd and sets dateSearch to ONEMONTH, with
     * the same end-of-month clamping as the three-month helper.
     */
    public String getOneMonthAgo() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();// 获得一个日历的实例
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -1);//获取一个月前的时间
        date = calendar.getTime();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd"); //时间格式化的格式
        dateSearch = "ONEMONTH";
        return f.format(date);
    }

    /**
     * Returns the day seven days before today as yyyy-MM-dd and sets dateSearch to ONEWEEK. This
     * helper is also called from loadPreferences, so loading preferences resets the range key.
     */
    public String getOneWeekAgo() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();// 获得一个日历的实例
        calendar.setTime(date);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);//获取一个周前的时间
        date = calendar.getTime();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd"); //时间格式化的格式
        dateSearch = "ONEWEEK";
        return f.format(date);
    }


    /**
     * The begin and end arguments are not put into the request. The range reaches the server only
     * as dateSearch, together with offset, the sort keys and the fixed FINISHED status.
     */
    private void loadTasks(String begin, String end) {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            emptyLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            //设置加载数据参数
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            params.put("driverTaskStatus", "FINISHED");
            params.put("dateSearch", dateSearch);

            if (!TextUtils.isEmpty(dateCreatedSort)) {
                params.put("dateCreatedSort", dateCreatedSort);
            }

            if (!TextUtils.isEmpty(startTimeSort)) {
                params.put("startTimeSort", startTimeSort);
            }
            // This object is passed as the callback, so a reply is handled in postFormComplete.
            HttpRequestTask2 httpTask = new HttpRequestTask2(getActivity(), null);
            httpTask.setRequestMode(2);
            httpTask.setCallback(this);
            // The endpoint depends on ApiUrls.officialCarCode. RENT and SERVICE_CENTER use the bus
            // driver task URL, while GONGWU and any other code use the regular driver task URL.
            if(TextUtils.equals(ApiUrls.officialCarCode, "GONGWU")) {
                httpTask.execute(ApiUrls.driverTaskListUrl, params);
            }else if(TextUtils.equals(ApiUrls.officialCarCode, "RENT")) {
                httpTask.execute(ApiUrls.busDriverTaskListUrl, params);
            }else if(TextUtils.equals(ApiUrls.officialCarCode, "SERVICE_CENTER")) {
                httpTask.execute(ApiUrls.busDriverTaskListUrl, params);
            }else {
                httpTask.execute(ApiUrls.driverTaskListUrl, params);
            }
        } else {
            // With no network, no request is sent, so the spinners are stopped here and the offset
            // of a pending load-more is moved back.
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if (loadMode == 1) {
                offset -= 10;
            }
            networkErrorLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 重置加载模式与偏移量,重新加载历史任务及历史任务统计数据
     */
    private void resetAndLoad() {
        // Same reset as onRefresh but without turning on the refresh spinner. It is used by the
        // retry views in onClick.
        loadMode = 2;
        if (taskList != null) {
            taskList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        // Retrying from the empty or network-error view reloads the range currently selected in
        // the spinner.
        loadTasks(startDate, endDate);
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
        // The empty view, the network-error view and its retry button all do the same thing: reset
        // and reload the current range.
        int id = v.getId();
        if (id == R.id.linearLayout2) {
            resetAndLoad();

        } else if (id == R.id.loadagainnet) {
            resetAndLoad();

        } else if (id == R.id.linearLayout3) {
            resetAndLoad();

        }
    }

    @Override
    public void onLoad() {
        // The offset is advanced before the request is sent. For example, offset 20 becomes 30; if
        // there is no network or the reply cannot be parsed, it goes back to 20, so the next
        // load-more asks for the same page again.
        loadMode = 1;
        offset += 10;
        loadTasks(startDate, endDate);
    }

    @Override
    public void onRefresh() {
        // Clears the list and notifies the adapter at once, so old rows are not shown while the
        // new first page loads.
        loadMode = 2;
        if (taskList != null) {
            taskList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        loadTasks(startDate, endDate);
    }

    @Override
    public void postFormComplete(Map<String, Object> returnMap, Map<String, String> backHeader) {
        try {
            loading = false;
            // A missing "model", "driverTaskList" or "historyDriverTaskTotalMile" throws here. The
            // outer catch handles it, so the list and mileage keep their previous state.
            Map<String, Object> carInfoMap = JsonUtils.jsonToMap(returnMap.get("model").toString());

            // 历史任务数据
            String str = carInfoMap.get("driverTaskList").toString();
            // 历史任务总里程
            String historyDriverTaskTotalMile = carInfoMap.get("historyDriverTaskTotalMile").toString();
            try {
                // If the mileage is not numeric, the exception is logged and the raw string is
                // shown, followed by the km suffix.
                historyDriverTaskTotalMile = MapUtils.formatTwoDecimals(Double.valueOf(historyDriverTaskTotalMile));
            } catch (Exception e) {
                Log.e("HistoryTaskFragment", "postFormComplete: ",e );
            }
            mileageText.setText(historyDriverTaskTotalMile + getString(R.string.km));

            //获取历史任务数据
            List<DriverTaskBean> taskList1 = JsonUtils.fromJson(str, new TypeToken<List<DriverTaskBean>>() {
            });

            // An empty page is handled by mode. In mode 1 both spinners stop and a "no more data"
            // toast appears, and offset stays advanced. In mode 2 the spinners stop and the empty
            // view appears. In mode 0 only the empty view appears, and the spinners are left as
            // they are.
            if (taskList1 == null || taskList1.size() == 0) {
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
                // 加载模式为0默认初始化,2连续刷新已有列表,刷新加载历史任务数据,重新设置适配器
                if (loadMode == 0 || loadMode == 2) {
                    // An initial load or a refresh replaces the list with the new page, dropping
                    // any earlier pages.
                    taskList = taskList1;
                } else {
                    if (loadMode == 1 && taskList != null) {
                        int addIndex = taskList.size();
                        taskList.addAll(addIndex, taskList1);
                        // A page shorter than ten rows is taken as the last one. For example,
                        // appending 7 rows stops the load-more spinner and shows the "no more
                        // data" toast.
                        if (taskList1.size() < 10) {
                            refreshLayout.setLoading(false);
                            showToast(getString(R.string.notdatemore));
                        }
                    }
                }
                if (taskList != null && taskList.size() != 0) {
                    //运行历史任务适配器
                    adapter = new DriverHistoryTaskAdapter(getActivity(), taskList, organId,
                            serverModel, areaId, roleType, majorFlag, hasPermission);
                    listView.setAdapter(adapter);
                    // The selection is moved to the first row of the new page. With 20 rows after
                    // appending 10, it selects index 10; after a refresh the two lists are the
                    // same object, so it selects 0.
                    listView.setSelection(taskList.size() - taskList1.size());

                }

                if (loadMode == 0 || loadMode == 2) {
                    // In modes 0 and 2 only the refresh spinner is stopped; in mode 1 only the
                    // load-more spinner is stopped.
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                } else if (loadMode == 1) {
                    refreshLayout.setLoading(false);
                    adapter.notifyDataSetChanged();
                }
            }
            // The helper is told the load has finished whether the page was empty or not, but not
            // when an exception goes to the catch below.
            if (loadingHelper != null) {
                loadingHelper.onLoadFinished();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loading = true;
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            // A failed load-more moves offset back by one page and leaves the rows already shown.
            // Any other failed load shows the network-error view instead.
            if (loadMode == 1) {
                offset -= 10;
            } else {
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
            LogUtils.logLongInfo("HistoryTaskFragment", "HistoryTaskFragment:" + e.toString());
        }
    }


    @Override
    public void onSortChanged(String dateCreatedSort, String startTimeSort) {
        this.dateCreatedSort = dateCreatedSort;
        this.startTimeSort = startTimeSort;
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the conditional registration in onCreateView; after this the fragment no longer
        // receives task-confirmed events.
        EventBus.getDefault().unregister(this);
    }
}
