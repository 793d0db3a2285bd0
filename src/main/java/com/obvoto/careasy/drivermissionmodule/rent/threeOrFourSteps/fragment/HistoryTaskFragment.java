/*
 * Shows the driver's finished tasks as a paged list, filtered by a date range of one week, one
 * month or three months and by two sort keys, along with the total mileage and a banner for the
 * reject-order setting. Every list request passes through a Runnable posted to refreshLayout. The
 * Runnable sets requestMode and offset and then calls loadTasks, which sends the query with this
 * fragment as the callback. postFormComplete then reads requestMode to decide whether to replace
 * the list (2) or append to it (1). The range reaches the server only through dateSearchType,
 * which each getXxxDate method sets as a side effect. The reject-order banner is loaded by a
 * separate request, and it is reloaded through a RefuseOrderRefreshEvent on EventBus.
 */
package com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.base.mysetting.activity.SCRefuseOrderSettingActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.RefuseOrderRefreshEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.LoadMoreHelper;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.adapter.DriverTaskAdapter2;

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
 * 历史任务
 **/
public class HistoryTaskFragment extends BaseFragment implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener, LoadMoreHelper.LoadMoreCallback {

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private int requestMode = -1; //1加载，2刷新，0初始化
    /**
     * Item offset sent to the server. It moves in steps of 10: onLoad adds 10, and every refresh
     * resets it to 0.
     */
    private int offset = 0;
    private DriverTaskAdapter2 taskAdapter;
    private List<DriverTaskBean> taskList = new ArrayList<>();
    private LinearLayout emptyLayout;
    private LinearLayout networkErrorLayout;
    //首次数据返回前为true，页面可见时刷新
    private boolean pendingLoad = false;


    /**
     * Dates formatted as yyyy-MM-dd. loadTasks receives them but does not put them in the request.
     */
    private String startDate, endDate;

    private TextView timeSpinnerText;
    private ConstraintLayout timeFilterLayout;
    private TextView mileageText;
    private View dividerView;

    private LoadMoreHelper loadMoreHelper;

    /**
     * The value is static and set by newInstance, so it holds the latest caller's type; each
     * instance reads its own from its arguments. Only type 1 loads immediately in initDateRange.
     */
    private static int pageType;
    private String dateSearchType = "ONEWEEK";
    /**
     * Sort values sent only when non-empty. onSortChanged replaces both, and startTimeSort starts
     * as descending.
     */
    private String dateCreatedSort = "";
    private String startTimeSort = "DESC";//倒序


    private TextView refuseModeTip;
    private ConstraintLayout refuseOrderLayout;
    private TextView refuseOrderSetText;

    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {
        // initViews must come first, because the later init steps use the views it finds.
        // initDateRange may already queue the first refresh at this point.
        View view = inflater.inflate(R.layout.drivermission_car_easy_driver_task_version_a_history_task
                , container
                , false);
        initViews(view);
        initDateRange();
        initTimeFilter();
        initListeners();
        initAdapter();
        // Registration here is paired with the unregister in onDestroyView, so each recreated view
        // registers once.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The reject-order banner is requested once the view exists. Its callback writes to
        // refuseOrderLayout and the two TextViews.
        super.onViewCreated(view, savedInstanceState);
        //加载拒单数据
        loadRefuseOrderSetting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops either subscriber from touching views of a destroyed layout.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ConfiemTaskEvent event) {
        // Any confirmed-task event reloads the first page, so the history picks up the newly
        // finished task.
        if (event != null) {
            onRefresh();
        }
    }

    private void initViews(View view) {
        // Setting this true only once views exist lets setUserVisibleHint refresh safely. Before
        // that point the flag is false and refreshLayout is still null.
        pendingLoad = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ExtendedListView) view.findViewById(R.id.list);
        timeSpinnerText = (TextView) view.findViewById(R.id.timespinner);
        timeFilterLayout = (ConstraintLayout) view.findViewById(R.id.time_filter_layout);
        mileageText = (TextView) view.findViewById(R.id.gongli);
        dividerView = view.findViewById(R.id.divider);
        emptyLayout = (LinearLayout) view.findViewById(R.id.linearLayout2);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        Button loadNet = (Button) view.findViewById(R.id.loadagainnet);

        listView.setCacheColorHint(Color.TRANSPARENT);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        requestMode = 0;
        emptyLayout.setOnClickListener(this);
        loadNet.setOnClickListener(this);
        networkErrorLayout.setOnClickListener(this);
        // This fragment is the helper's callback, so sort changes arrive in onSortChanged.
        loadMoreHelper = new LoadMoreHelper(view,true);
        loadMoreHelper.setCallback(this);

        refuseModeTip = (TextView) view.findViewById(R.id.tv_refuse_mode_tip);
        refuseOrderLayout = (ConstraintLayout) view.findViewById(R.id.refuse_order_cl);
        refuseOrderSetText = (TextView) view.findViewById(R.id.refuse_order_set);
        // Only the settings link is clickable. Its result comes back in onActivityResult with
        // request code 123.
        refuseOrderSetText.setOnClickListener(this);

    }

    /**
     * The type is stored in the fragment's arguments as well as in the static field.
     */
    public static HistoryTaskFragment newInstance(int type) {

        HistoryTaskFragment.pageType = type;
        HistoryTaskFragment fragment = new HistoryTaskFragment();
        Bundle args = new Bundle();
        args.putInt("pageType", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void initAdapter() {
        taskAdapter = new DriverTaskAdapter2(getActivity(), taskList);
        listView.setAdapter(taskAdapter);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setOnLoadListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refresh while no response has arrived yet. After the first postFormComplete, pendingLoad
        // is false and becoming visible no longer reloads.
        if (isVisibleToUser && pendingLoad) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initDateRange() {
        startDate = getOneWeekDate();
        endDate = DateUtils.getCurrentDate();
        Bundle args = getArguments();
        // The argument wins over the static field, which may hold the type of a later instance.
        // Only type 1 starts loading here; other types wait for visibility or for user action.
        if ((args != null ? args.getInt("pageType", pageType) : pageType) == 1) {
            onRefresh();
        }

    }

    private void refreshWithDates() {
        // This does the same work as onRefresh. The range itself was already chosen by the
        // getXxxDate call that set dateSearchType.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                requestMode = 2;
                offset = 0;
                refreshLayout.setRefreshing(true);
                loadTasks(startDate, endDate);
            }
        });
    }

    private void initTimeFilter() {
        final List<String> options = new ArrayList<String>();
        options.add(getString(R.string.zoneweek));
        options.add(getString(R.string.onemonth));
        options.add(getString(R.string.threemonth));


        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(),options);
        // Index 0, one week, starts marked as selected, which matches the default dateSearchType
        // of "ONEWEEK".
        adapter.updateItems(options,0);

        final SpinerPopWindow window = new SpinerPopWindow(getActivity());
        window.setAdapter(adapter);

        window.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                // Positions map to ranges in list order: 0 is one week, 1 is one month and 2 is
                // three months. For example, choosing position 1 calls getOneMonthDate, which sets
                // dateSearchType to "ONEMONTH" before the reload.
                if (i >= 0 && i <= options.size()) {
                    String text = options.get(i);
                    timeSpinnerText.setText(text);
                }
                if (i == 0) {
                    offset = 0;
                    startDate = getOneWeekDate();
                    endDate = DateUtils.getCurrentDate();
                    // The posted refreshWithDates Runnable overwrites this with 2, so the response
                    // replaces the list.
                    requestMode = 0;
                    refreshWithDates();
                } else if (i == 1) {
                    offset = 0;
                    startDate = getOneMonthDate();
                    endDate = DateUtils.getCurrentDate();
                    requestMode = 0;
                    refreshWithDates();
                } else if (i == 2) {
                    offset = 0;
                    startDate = getThreeMonthDate();
                    endDate = DateUtils.getCurrentDate();
                    requestMode = 0;
                    refreshWithDates();
                }
            }
        });

        timeFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is sized to the divider's current width on each tap and drops down
                // beneath it.
                window.setWidth(dividerView.getWidth());
                window.showAsDropDown(dividerView);
            }
        });

    }

    /**
     * Calendar.add on MONTH clamps the day to the target month's length. The side effect on
     * dateSearchType is what selects the server-side range; the returned string only becomes
     * startDate.
     */
    public String getThreeMonthDate() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //将月份减去三个月的值
        calendar.add(Calendar.MONTH, -3);
        //得到减去三个月的值
        Date date1 = calendar.getTime();
        //输出修改后的时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dateSearchType = "THREEMONTH";
        return df.format(date1);
    }

    /**
     * Same as getThreeMonthDate but one month back. It sets dateSearchType to "ONEMONTH".
     */
    public String getOneMonthDate() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //将月份减去一个月的值
        calendar.add(Calendar.MONTH, -1);
        //得到减去一个月的值
        Date date1 = calendar.getTime();
        //输出修改后的时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dateSearchType = "ONEMONTH";
        return df.format(date1);
    }

    /**
     * Goes back seven days and sets dateSearchType to "ONEWEEK". initDateRange and
     * requestFirstPage rely on this side effect.
     */
    public String getOneWeekDate() {

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);//上一周而已
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dateSearchType = "ONEWEEK";
        return df.format(calendar.getTime());
    }

    private void loadTasks(String startTime, String endTime) {
        // Without a network, the error view is shown and stopLoading rolls back a load-more. For
        // example, an offset of 20 that failed offline returns to 10.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            emptyLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("offset", offset + "");
            // Only finished tasks are requested. The range comes from dateSearchType, and the mode
            // comes from the application-wide appMode.
            mapParams.put("driverTaskStatus", "FINISHED");
            Log.i("HistoryTaskFragment", "execute mDateSearch: " + dateSearchType);
            mapParams.put("dateSearch", dateSearchType);

            if (!TextUtils.isEmpty(dateCreatedSort)) {
                mapParams.put("dateCreatedSort", dateCreatedSort);
            }
            if (!TextUtils.isEmpty(startTimeSort)) {
                mapParams.put("startTimeSort", startTimeSort);
            }
            mapParams.put("driverTaskMode", CarEasyApplication.appMode);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(2);
            // The response arrives in this fragment's postFormComplete, which branches on the
            // requestMode that was current when the response arrived.
            task.setCallback(this);
            task.execute(ApiUrls.mobileDriverTaskListUrl, mapParams);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            stopLoading();
        }

    }

    /**
     * Stops both spinners, takes back the offset of a load-more that brought no page and lets the
     * sort bar take taps again.
     */
    private void stopLoading() {
        if (requestMode == 1) {
            offset -= 10;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (loadMoreHelper != null) {
            loadMoreHelper.onLoadFinished();
        }
    }

    /**
     * Calling getOneWeekDate here also resets dateSearchType to "ONEWEEK", so a retry from the
     * empty or network-error view queries the last week whatever range was chosen before; the
     * label says so, and the first page replaces the list.
     */
    private void requestFirstPage() {
        offset = 0;
        requestMode = 2;
        timeSpinnerText.setText(getString(R.string.zoneweek));
        loadTasks(getOneWeekDate(), endDate);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The empty view, the retry button and the network-error view all reload the first page in
        // the same way.
        if (id == R.id.linearLayout2) {
            requestFirstPage();
        } else if (id == R.id.loadagainnet) {
            requestFirstPage();
        } else if (id == R.id.linearLayout3) {
            requestFirstPage();
        } else if (id == R.id.refuse_order_set) {
            // Request code 123 must match the check in onActivityResult.
            startActivityForResult(new Intent(getContext(), SCRefuseOrderSettingActivity.class), 123);

        }
    }


    @Override
    public void onLoad() {
        // The offset is advanced before the request. For example, a second load-more asks for
        // offset 20, assuming the server uses pages of 10.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                requestMode = 1;
                offset += 10;
                refreshLayout.setLoading(true);
                loadTasks(startDate, endDate);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Posting defers the work to the UI thread's queue. This matters when the call comes from
        // onCreateView or setUserVisibleHint, before layout has run.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                requestMode = 2;
                offset = 0;
                refreshLayout.setRefreshing(true);
                loadTasks(startDate, endDate);
            }
        });

    }

    @Override
    public void postFormComplete(Map<String, Object> data, Map<String, String> map) {
        try {
            // Cleared before parsing, so even a response that fails to parse stops the refresh
            // that visibility would otherwise trigger.
            pendingLoad = false;
            // A missing "model" or "list" key throws here. The outer catch then stops the spinners
            // and shows a system error.
            Map<String, Object> modelData = JsonUtils.toMap(data.get("model").toString());
            String listStr = modelData.get("list").toString();
            Log.i("HistoryTaskFragment", "postFormComplete: listStr: " + listStr);
            String gongliStr = modelData.get("historyDriverTaskTotalMile").toString();
            try {
                // If the value does not parse as a number, the raw server string is shown with the
                // km suffix instead.
                gongliStr = MapUtils.formatTwoDecimals(Double.valueOf(gongliStr));
            } catch (Exception e) {
                Log.e("HistoryTaskFragment", "postFormComplete: ", e);
            }
            mileageText.setText(gongliStr + getString(R.string.km));
            // The server can signal "no rows" in three ways: an empty string, "[]" or "null". All
            // three are handled like an empty parsed list below.
            if ("[]".equals(listStr) || TextUtils.isEmpty(listStr) || "null".equals(listStr)) {
                // On a refresh, no rows clears the list and shows the empty view. On a load-more,
                // the list is kept and a "no more data" toast is shown.
                if (requestMode == 2) {
                    taskList.clear();
                    refreshLayout.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                    taskAdapter.notifyDataSetChanged();
                } else if (requestMode == 1) {
                    refreshLayout.setLoading(false);
                    showToast(getString(R.string.notdatemore));
                    taskAdapter.notifyDataSetChanged();
                }
            } else {
                List<DriverTaskBean> beans = JsonUtils.fromJson(listStr, new TypeToken<List<DriverTaskBean>>() {
                });
                if (beans == null || beans.size() == 0) {
                    if (requestMode == 2) {
                        taskList.clear();
                        refreshLayout.setRefreshing(false);
                        emptyLayout.setVisibility(View.VISIBLE);
                        taskAdapter.notifyDataSetChanged();
                    } else if (requestMode == 1) {
                        refreshLayout.setLoading(false);
                        showToast(getString(R.string.notdatemore));
                        taskAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On a refresh, the page replaces the list; on a load-more, it is appended at
                    // the end.
                    if (requestMode == 2) {
                        taskList.clear();
                        taskList.addAll(beans);
                        refreshLayout.setRefreshing(false);
                        taskAdapter.notifyDataSetChanged();
                    } else if (requestMode == 1) {
                        taskList.addAll(taskList.size(), beans);
                        refreshLayout.setLoading(false);
                        taskAdapter.notifyDataSetChanged();
                        // A short page means the end has been reached. For example, 7 items at
                        // offset 20 are appended and the toast is shown.
                        if (beans.size() < 10) {
                            showToast(getString(R.string.notdatemore));
                        }
                    }
                }
            }

            // Lets the sort bar accept input again after every response that parsed.
            if (loadMoreHelper != null){
                loadMoreHelper.onLoadFinished();
            }

        } catch (Exception e) {
            e.printStackTrace();
            stopLoading();
            showToast(getString(R.string.system_error));
        }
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onSortChanged(String dateSort, String historySort) {
        // An empty string drops that sort key from the next request. Reloading from offset 0 keeps
        // the pages consistent with the new order.
        dateCreatedSort = dateSort;
        startTimeSort = historySort;
        onRefresh();

    }

    private void loadRefuseOrderSetting() {
        // The request carries no parameters. The gov-mode check below picks the endpoint.
        Map<String, String> params = new HashMap<>();

        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> data, Map<String, String> map) {
                String result = (String) data.get("result");
                String message = (String) data.get("message");

                // If the result is not "success", the banner's visibility stays as it was.
                if ("success".equals(result)) {
                    Map<String, Object> model = (Map<String, Object>) JsonUtils.toMap((String) data.get("model"));

                    String rejectOrder = (String) model.get("rejectOrder");
                    // In gov mode, "ALWAYS" shows the always-on hint, "YES" shows the timed hint,
                    // and any other value hides the banner. Both visible cases also show the
                    // settings link.
                    if (CommonUtils.isGovMode()) {
                        if ("ALWAYS".equals(rejectOrder)) {      //是一直
                            refuseOrderLayout.setVisibility(View.VISIBLE);
                            refuseOrderSetText.setVisibility(View.VISIBLE);
                            refuseModeTip.setText(R.string.drivermission_refuse_order_always_open_hint);
                        } else if ("YES".equals(rejectOrder)) {//是
                            refuseOrderLayout.setVisibility(View.VISIBLE);
                            refuseOrderSetText.setVisibility(View.VISIBLE);
                            String startTimeStr = (String) model.get("startTime");
                            String endTimeStr = (String) model.get("endTime");
                            // If either time is missing, the generic tip is shown. A time that
                            // formats to empty is shown as "--".
                            if (JsonUtils.isEmpty(startTimeStr) || JsonUtils.isEmpty(endTimeStr)) {
                                refuseModeTip.setText(R.string.refuse_order_state_tip);
                            } else {
                                String startTime = DateUtils.formatTimestamp(startTimeStr, "yyyy年MM月dd日HH:mm");
                                String endTime = DateUtils.formatTimestamp(endTimeStr, "yyyy年MM月dd日HH:mm");
                                if (JsonUtils.isEmpty(startTime)) {
                                    startTime = "--";
                                }
                                if (JsonUtils.isEmpty(endTime)) {
                                    endTime = "--";
                                }
                                refuseModeTip.setText(refuseModeTip.getContext().getString(R.string.drivermission_refuse_order_custom_hint, startTime, endTime));
                            }
                        } else {
                            refuseOrderLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Outside gov mode, the banner appears only for "YES", and the settings
                        // link stays hidden.
                        if ("YES".equals(rejectOrder)) {
                            refuseOrderLayout.setVisibility(View.VISIBLE);
                            refuseOrderSetText.setVisibility(View.GONE);
                        } else {
                            refuseOrderLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }


        });

        if (CommonUtils.isGovMode()) {
            task.execute(ApiUrls.driverRejectOrderSettingUrl, params);
        } else {
            task.execute(ApiUrls.driverRejectOrderSetting2Url, params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the settings screen posts the event. This fragment's own
        // subscriber then reloads the banner.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            //刷新拒单设置。
            EventBus.getDefault().post(new RefuseOrderRefreshEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RefuseOrderRefreshEvent event) {
        // Reloads the banner whenever the reject-order setting may have changed, including after
        // this fragment's own settings request.
        if (event != null) {
            loadRefuseOrderSetting();
        }
    }
}
