/*
 * Shows a monthly ranking of car models with a text search, a month picker and a sort toggle.
 * Every trigger (first lazy load, swipe, search button, keyboard search, sort tap, month choice)
 * goes through onRefresh, which sets refresh mode, shows the spinner and calls loadData. loadData
 * uses CommonUtils.isNewApi to pick one of two endpoints, and both send the current search text,
 * monthParam and orderType. The response comes back through onDataLoaded, which replaces or
 * appends to dataList, the list shared with the adapter, then updates the sort icon and stops the
 * matching indicator.
 */
package com.obvoto.careasy.vehiclestatistics.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.dialog.YearMonthPickerDialog;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.adapter.CarModelAdapter;
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;
import com.obvoto.careasy.vehiclestatistics.bean.CarModelBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型统计
 */
public class VehicleModelsStatisticsFragment extends LazyBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback {

    private AutoCompleteTextView queryInput;
    private ImageButton clearButton;
    private Button searchButton;
    private LinearLayout searchLayout;
    private View blankView;
    private TextView monthTextView;
    private TextView carModelTextView;
    private TextView carNumTextView;
    private TextView rankNumTextView;
    private ImageView rankNumImage;
    private TextView rateTextView;
    private ExtendedListView listView;
    private RefreshLayout refreshLayout;

    private Calendar calendar;

    /**
     * year and month hold the selected month, with month 1-based. yearOffset is the year's
     * distance from 1999 and is passed to the picker.
     */
    private int year = 0, month = 0, yearOffset = 0;
    private String monthParam, monthTitle;
    private CarModelAdapter adapter;
    /**
     * The adapter is built on this exact list instance, so it must be changed in place
     * (clear/addAll) and then notifyDataSetChanged called. Reassigning it would leave the adapter
     * showing the old list.
     */
    private List<CarModelBean> dataList = new ArrayList<>();
    // 2：刷新，1：加载更多
    private int loadMode = 2;
    /**
     * Read only in the load-more failure branch of onDataLoaded, so that only the first failure
     * shows a toast. Every successful response sets it back to true.
     */
    protected boolean hasMore = true;
    private String searchText;

    //排序类型
    private String orderType = "DESC";
    /**
     * Starts at -1 so the first sort tap makes it 0, which toggleSortOrder maps to ASC, flipping
     * away from the initial DESC.
     */
    private int sortClickCount = -1;

    public static VehicleModelsStatisticsFragment newInstance() {
        VehicleModelsStatisticsFragment fragment = new VehicleModelsStatisticsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Calendar months are 0-based, hence the +1. For example, a MONTH of 2 gives month 3. The
        // same year and month are formatted twice: once for display and once as the request
        // parameter.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        monthTitle = getString(R.string.statistics_YM, year, month);
        monthParam = getString(R.string.statistics_ym, year, month);
        //1999作为基准年
        yearOffset = year - 1999;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_vehicle_models_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The first time the base class decides this page should load, it fetches through the normal
     * refresh path.
     */
    @Override
    public void lazyLoad() {
        onRefresh();
    }

    private void initViews(View view) {
        queryInput = view.findViewById(R.id.query);
        clearButton = view.findViewById(R.id.search_clear);
        searchButton = view.findViewById(R.id.search);
        searchLayout = view.findViewById(R.id.ll_search);
        blankView = view.findViewById(R.id.blank_view);
        monthTextView = view.findViewById(R.id.select_month_tv);
        carModelTextView = view.findViewById(R.id.car_model_tv);
        carNumTextView = view.findViewById(R.id.car_num_tv);
        rankNumTextView = view.findViewById(R.id.rank_num_tv);
        rankNumImage = view.findViewById(R.id.rank_num_image);
        rateTextView = view.findViewById(R.id.rate_tv);
        listView = view.findViewById(R.id.car_model_list_view);

        // Looked up through getView() rather than the passed view. This works because the
        // fragment's root view is already set when onViewCreated runs.
        refreshLayout = getView().findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);

        monthTextView.setOnClickListener(this);
        rankNumTextView.setOnClickListener(this);
        rankNumImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        queryInput.setHint(R.string.statistics_car_model_hint);
        queryInput.setOnEditorActionListener(editorActionListener);

        monthTextView.setText(monthTitle);
    }

    private void initAdapter() {
        adapter = new CarModelAdapter(getContext(), dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The rank text and the rank arrow do the same thing: bump the click count, recompute
        // orderType, then reload.
        if (v.getId() == R.id.select_month_tv) {
            showMonthPicker();
        } else if (v.getId() == R.id.rank_num_tv) {
            sortClickCount = sortClickCount + 1;
            toggleSortOrder();
            onRefresh();
        } else if (v.getId() == R.id.rank_num_image) {
            sortClickCount = sortClickCount + 1;
            toggleSortOrder();
            onRefresh();
        } else if (v.getId() == R.id.search) {
            onRefresh();
            hideSoftInput();
        }
    }

    /**
     * 显示日期选择 年月
     */
    private void showMonthPicker() {
        String title = getContext().getString(R.string.select_time);
        // 1999 here matches the base year used to compute yearOffset.
        YearMonthPickerDialog yearDialog = new YearMonthPickerDialog(getActivity(), 1999, title);
        // Falls back to today's date from calendar only when no year and month are set.
        if (year == 0 && month == 0) {
            yearDialog.setDate(yearOffset, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        } else {
            yearDialog.setDate(yearOffset, year, month);
        }
        yearDialog.setMode(1);
        yearDialog.show();

        // The chosen date replaces year, month and offset, and both strings are rebuilt so that
        // the label and the request parameter stay in step before the reload.
        yearDialog.setOnDateSelectedListener(new YearMonthPickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int yearOffset, int year, int month) {
                VehicleModelsStatisticsFragment.this.yearOffset = yearOffset;
                VehicleModelsStatisticsFragment.this.year = year;
                VehicleModelsStatisticsFragment.this.month = month;
                monthTitle = getString(R.string.statistics_YM, VehicleModelsStatisticsFragment.this.year, VehicleModelsStatisticsFragment.this.month);
                monthParam = getString(R.string.statistics_ym, VehicleModelsStatisticsFragment.this.year, VehicleModelsStatisticsFragment.this.month);
                monthTextView.setText(monthTitle);
                onRefresh();
            }
        });
    }

    /**
     * 请求数据
     */
    private void loadData() {
        // The two requests differ in URL, request mode (2 or 0) and the name of the search key
        // ("typeName" or "carTypeName"). The month and order parameters are the same in both.
        if(CommonUtils.isNewApi()) {
            requestCarTypeStats();
        }else {
            requestModelStats();
        }
    }

    /**
     * 车型统计
     */
    private void requestModelStats() {
        // The search box is read at request time, so any pending text applies to refreshes from
        // sort or month changes too. Empty text leaves out the filter key.
        searchText = queryInput.getText().toString();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(searchText)) {
            params.put("typeName", searchText);
        }
        params.put("month", monthParam);
        params.put("orderTypeStr", orderType);
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setRequestMode(2);
        task.execute(StatsUrls.dispatcherCarStatsByTypeUrl, params);
        // The response is delivered to onDataLoaded with the params that were sent.
        task.setCallback(this);
    }

    /**
     * 根据用车类型查询
     */
    private void requestCarTypeStats(){
        searchText = queryInput.getText().toString();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(searchText)) {
            params.put("carTypeName", searchText);
        }
        params.put("month", monthParam);
        params.put("orderTypeStr", orderType);
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setRequestMode(0);
        task.execute(StatsUrls.dispatcherCarStatsByTypeMvcUrl, params);
        task.setCallback(this);
    }

    @Override
    public void onRefresh() {
        // Marks this request as a full replace. finishRefreshing and onDataLoaded use loadMode to
        // decide which indicator to stop and whether to clear or append.
        loadMode = 2;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadData();
    }

    /**
     * Stops the swipe spinner in refresh mode (2) and the load-more footer in mode 1.
     */
    protected void finishRefreshing() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * 控制排序类型
     */
    private void toggleSortOrder() {
        // Parity of the click count picks the order. For example, taps one, two and three give
        // counts 0, 1 and 2, which map to ASC, DESC and ASC.
        switch (sortClickCount % 2) {
            case 0:
                orderType = "ASC";
                break;
            case 1:
                orderType = "DESC";
                break;
            default:
                orderType = "DESC";
                break;
        }
    }

    /**
     * 根据排序方式切换图标
     */
    private void updateSortIcon() {
        // Called only on success paths of onDataLoaded, so the arrow changes when data arrives,
        // not when the user taps. A failed request leaves the old arrow in place.
        switch (orderType) {
            case "ASC":
                rankNumImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case "DESC":
                rankNumImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankNumImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
        }
    }

    /**
     * 回调接口
     *
     * @param data   返回数据
     * @param params 入参
     */
    @Override
    public void onDataLoaded(Map<String, Object> data, Map<String, String> params) {
        // A missing result, message or model key throws here and goes straight to the catch. That
        // path also calls finishRefreshing.
        try {
            // Anything other than "success" is treated as a failure, and the server's message is
            // shown to the user.
            String result = data.get("result").toString();
            String message = data.get("message").toString();
            if (!result.equals("success")) {
                // A failed refresh empties the list so stale rows from another month or order are
                // not shown. A failed load-more keeps the rows and shows the message only once,
                // until a later success resets hasMore.
                if (loadMode != 1) {
                    dataList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    CommonUtils.showToast(getActivity(), message);
                } else {
                    if (hasMore) {
                        CommonUtils.showToast(getActivity(), message);
                        hasMore = false;
                    }
                }
                finishRefreshing();
                return;
            }

            // "model" is itself a JSON string. It is parsed to a map, and its carStatsInfoList
            // entry is parsed again into beans through the TypeToken.
            Map<String, String> modelMap = JsonUtils.jsonToMap(data.get("model").toString());
            if (modelMap == null) {
                throw new IllegalStateException("modelMap is null");
            }

            final List<CarModelBean> carModelBeans = JsonUtils.fromJson(modelMap.get("carStatsInfoList").toString(), new TypeToken<List<CarModelBean>>() {
            });
            // An empty result on refresh clears the list. On load-more it keeps the existing rows
            // and only shows a no-data toast.
            if (carModelBeans == null || carModelBeans.isEmpty()) {
                if (loadMode == 2) {
                    dataList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(getString(R.string.no_data));
                }
                updateSortIcon();
                finishRefreshing();
                return;
            }

            // Refresh replaces the contents and load-more appends to them. Both mutate the list
            // the adapter holds.
            if (loadMode == 2) {
                dataList.clear();
                dataList.addAll(carModelBeans);
            } else if (loadMode == 1) {
                dataList.addAll(carModelBeans);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            hasMore = true;
            updateSortIcon();
            finishRefreshing();
        } catch (Exception e) {
            // The response can arrive after the fragment has been detached, where getString would
            // fail. The toast is skipped then, but the indicators are still stopped.
            if (isAdded()) {
                CommonUtils.showToast(getContext(), getString(R.string.data_exception));
            }
            finishRefreshing();
        }

    }

    /**
     * 监听键盘上的搜索键
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard search key acts like the search button. Returning true consumes that
            // action, and any other action returns false so the default handling runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onRefresh();
                hideSoftInput();
                return true;
            }
            return false;
        }
    };
}
