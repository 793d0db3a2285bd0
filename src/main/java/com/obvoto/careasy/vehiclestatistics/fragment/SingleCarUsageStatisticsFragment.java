/*
 * Shows a searchable, paged list of per-car usage statistics over a chosen date range. A pull to
 * refresh, a search key press or a new range goes through onRefresh, which resets the offset and
 * sets loadMode to 2, meaning replace. Scrolling to the end goes through onLoadMore, which moves
 * the offset by 10 and sets loadMode to 1, meaning append. Both call requestData, which sends the
 * car number, offset, page size and formatted dates to one of two endpoints. onDataLoaded then
 * merges the reply into carList, the list the adapter shares. Any failure undoes the offset step
 * and stops the indicator that loadMode points to.
 */
package com.obvoto.careasy.vehiclestatistics.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.adapter.CarNoAdapter2;
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;
import com.obvoto.careasy.vehiclestatistics.activity.RangeCalendarAcitivity;
import com.obvoto.careasy.vehiclestatistics.bean.CarNoBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleCarUsageStatisticsFragment extends LazyBaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * 2 replaces the list on reply and 1 appends to it; onDataLoaded and updateRefreshState both
     * branch on it.
     */
    private int loadMode = 2;
    private TextView useDaysView;
    private TextView rateView;
    private TextView selectMonthView;
    private ExtendedListView carListView;
    private String carNo;
    private AutoCompleteTextView searchInput;
    private CarNoAdapter2 adapter;
    private Date startDate;
    private Date endDate;
    /**
     * Keeps load-more failures from showing the same message on every scroll; only a non-empty
     * page sets it back to true.
     */
    protected boolean canShowToast = true;
    /**
     * The start row of the next request, in steps of the page size 10.
     */
    private int offset = 0;

    private RefreshLayout refreshLayout;
    /**
     * The adapter holds this same instance, so it is changed in place and never reassigned.
     */
    private List<CarNoBean> carList = new ArrayList<>();


    public static SingleCarUsageStatisticsFragment newInstance() {
        SingleCarUsageStatisticsFragment fragment = new SingleCarUsageStatisticsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        hasLoaded = true;
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_single_car_fragment, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initAdapter();
    }

    @Override public void lazyLoad() {
        onRefresh();
    }


    private void initViews(View view) {
        searchInput = view.findViewById(R.id.query);
        selectMonthView = view.findViewById(R.id.select_month_tv);
        useDaysView = view.findViewById(R.id.use_days_tv);
        rateView = view.findViewById(R.id.rate_tv);
        carListView = view.findViewById(R.id.car_list_view);
        refreshLayout = view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        useDaysView.setOnClickListener(this);
        rateView.setOnClickListener(this);
        selectMonthView.setOnClickListener(this);
        searchInput.setHint(R.string.statistics_car_no_search_hint);
        searchInput.setOnEditorActionListener(editorActionListener);
        // The layout must already be in place, because this writes the default range into
        // selectMonthView.
        initDateRange();
    }

    /**
     * Returns true only for the search action, which consumes it; other actions go on to default
     * handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                onRefresh();
                hideSoftInput();
                return true;
            }
            return false;
        }
    };

    private void initAdapter() {
        // Built after initViews so carListView exists; it wraps carList directly, so later edits
        // to the list only need a notify.
        adapter = new CarNoAdapter2(getContext(), carList);
        carListView.setAdapter(adapter);
    }

    @Override public void onClick(View view) {
        if(view.getId() == R.id.use_days_tv) {
            InfoExplainDialog
                    .newInstance(getString(R.string.statistics_use_days_label), getString(R.string.statistics_use_days_content))
                    .show(getFragmentManager(), "");
        } else if(view.getId() == R.id.rate_tv) {
            InfoExplainDialog
                    .newInstance(getString(R.string.statistics_usage_rate_label), getString(R.string.statistics_usage_rate_content1))
                    .show(getFragmentManager(), "");
        } else if(view.getId() == R.id.select_month_tv) {
            // Passes the current range so the picker opens on it; the result comes back in
            // onActivityResult under request code 123.
            Intent intent = new Intent(getContext(), RangeCalendarAcitivity.class);
            intent.putExtra("start_date", startDate);
            intent.putExtra("end_date", endDate);
            startActivityForResult(intent, 123);
        }
    }

    @Override public void onRefresh() {
        loadMode = 2;
        // Any load-more indicator is turned off because a refresh replaces the whole list.
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        offset = 0;
        requestData();
    }


    @Override public void onLoadMore() {
        loadMode = 1;
        // The offset moves forward before the request; it is set back if the page turns out empty
        // or fails, for example 20 goes to 30, then an empty reply returns it to 20.
        offset = offset + 10;
        requestData();
    }

    @Override public void onDataLoaded(Map<String, Object> map, Map<String, String> map1) {
        try {
            // A missing key throws a NullPointerException here; the catch below handles it like
            // any other bad reply.
            String result = map.get("result").toString();
            String message = map.get("message").toString();
            if(result.equals("success")) {
                String modelStr = map.get("model").toString();
                Map<String, String> modelMap = JsonUtils.jsonToMap(modelStr);
                if(modelMap == null) {
                    throw new IllegalStateException("modelMap is null");
                }
                List<CarNoBean> listData = JsonUtils.fromJson(modelMap.get("list").toString(),
                        new TypeToken<List<CarNoBean>>() {
                        });
                if(listData != null && !listData.isEmpty()) {
                    if(loadMode == 2) {
                        carList.clear();
                        carList.addAll(listData);
                    } else if(loadMode == 1) {
                        carList.addAll(listData);
                    }
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // A successful page re-enables the one-time failure message for the next
                    // load-more error.
                    canShowToast = true;
                } else {
                    // An empty page on refresh clears the list without a message, while an empty
                    // load-more page shows "no data" and undoes the offset step.
                    if(loadMode == 2) {
                        carList.clear();
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.no_data));
                        offset = offset - 10;
                    }
                }

                updateRefreshState();
            } else {
                // On refresh the stale list is cleared and the server message is always shown; on
                // load more the old rows stay and the message is shown only once.
                if(loadMode != 1) {
                    carList.clear();
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    CommonUtils.showMessage(getActivity(), message);
                } else {
                    offset = offset - 10;
                    if(canShowToast) {
                        CommonUtils.showMessage(getActivity(), message);
                        canShowToast = false;
                    }
                }
                updateRefreshState();
            }
        } catch (Exception e) {
            // Only load more had moved the offset; a refresh already reset it to 0.
            if(loadMode == 1) {
                offset = offset - 10;
            }
            // getString needs an attached fragment, so a reply that arrives after detach skips the
            // message but still stops the indicator.
            if(isAdded()) {
                CommonUtils.showMessage(getContext(), getString(R.string.data_exception));
            }
            updateRefreshState();
        }
    }

    private void requestData() {
        // The flag picks the endpoint; the two requests differ only in URL, in date key names and
        // in the extra holiday flag for the day endpoint.
        if(CommonUtils.isNewApi()) {
            requestWeekUsage();
        } else {
            requestDayUsage();
        }
    }

    private void requestDayUsage() {
        // The search text is read again on every request, so a load more uses whatever is in the
        // box at that moment.
        carNo = searchInput.getText().toString();
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(carNo)) {
            param.put("carNo", carNo);
        }
        param.put("offset", "" + offset);
        // Must match the step of 10 used in onLoadMore and in the rollbacks.
        param.put("max", "" + 10);
        param.put("startDay", DateUtils.format("yyyy-MM-dd", startDate));
        param.put("endDay", DateUtils.format("yyyy-MM-dd", endDate));
        param.put("sortType", "DESC");
        param.put("includeHolidayAndWeekend", "YES");
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getContext(), null);
        requestTask2.setRequestType(2);
        // The reply reaches onDataLoaded through the callback set on this task.
        requestTask2.execute(StatsUrls.SINGLE_CAR_USAGE_BY_DAY_URL, param);
        requestTask2.setCallback(this);
    }

    private void requestWeekUsage() {
        carNo = searchInput.getText().toString();
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(carNo)) {
            param.put("carNo", carNo);
        }
        param.put("offset", "" + offset);
        param.put("max", "" + 10);
        param.put("startTime", DateUtils.format("yyyy-MM-dd", startDate));
        param.put("endTime", DateUtils.format("yyyy-MM-dd", endDate));
        param.put("sortType", "DESC");
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getContext(), null);
        requestTask2.setRequestType(2);
        requestTask2.execute(StatsUrls.SINGLE_CAR_USAGE_BY_TIME_URL, param);
        requestTask2.setCallback(this);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // The picker returns its dates under keys that differ from the ones it was given.
            startDate = (Date) data.getSerializableExtra("select_start_date");
            endDate = (Date) data.getSerializableExtra("select_end_date");
            updateDateRangeText();
            onRefresh();
        }
    }

    /**
     * Ends the range yesterday and starts it on the first day of that month; if today is 15 March
     * the range is 1 March to 14 March, and if today is 1 March it is 1 February to the last day
     * of February.
     */
    private void initDateRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Calendar weekStart = Calendar.getInstance();
        weekStart.setTimeInMillis(calendar.getTimeInMillis());
        endDate = calendar.getTime();
        // When yesterday is already day 1, start and end hold the same date.
        if(calendar.get(Calendar.DAY_OF_MONTH) == 1) {
            startDate = weekStart.getTime();
        } else {
            weekStart.set(Calendar.DAY_OF_MONTH, 1);
            startDate = weekStart.getTime();
        }
        int startYear = weekStart.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added for display.
        int startMonth = weekStart.get(Calendar.MONTH) + 1;
        int startDay = weekStart.get(Calendar.DAY_OF_MONTH);

        int endYear = calendar.get(Calendar.YEAR);
        int endMonth = calendar.get(Calendar.MONTH) + 1;
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);
        if(startYear != endYear) {
            selectMonthView.setText(getString(R.string.statistics_week_range,
                    startYear, startMonth, startDay, endYear, endMonth, endDay));
        } else {
            selectMonthView.setText(getString(R.string.statistics_week_range_same_year,
                    startYear, startMonth, startDay, endMonth, endDay));
        }
    }

    private void updateDateRangeText() {
        Calendar endTime = Calendar.getInstance();
        Calendar startTime = Calendar.getInstance();
        endTime.setTimeInMillis(endDate.getTime());
        startTime.setTimeInMillis(startDate.getTime());

        int startYear = startTime.get(Calendar.YEAR);
        int startMonth = startTime.get(Calendar.MONTH) + 1;
        int startDay = startTime.get(Calendar.DAY_OF_MONTH);

        int endYear = endTime.get(Calendar.YEAR);
        int endMonth = endTime.get(Calendar.MONTH) + 1;
        int endDay = endTime.get(Calendar.DAY_OF_MONTH);

        // Calendar.equals compares the exact instant, so the single-date text is used only when
        // the picker returns identical start and end times.
        if(startTime.equals(endTime)) {
            selectMonthView.setText(getString(R.string.statistics_date_range,
                    startYear, startMonth, startDay));
        } else {
            if(startYear != endYear) {
                selectMonthView.setText(getString(R.string.statistics_week_range,
                        startYear, startMonth, startDay, endYear, endMonth, endDay));
            } else {
                selectMonthView.setText(getString(R.string.statistics_week_range_same_year,
                        startYear, startMonth, startDay, endMonth, endDay));
            }
        }
    }

    /**
     * Only the indicator that matches the current load mode is stopped; the other one is left as
     * it is.
     */
    protected void updateRefreshState() {
        if(loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if(loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }
}
