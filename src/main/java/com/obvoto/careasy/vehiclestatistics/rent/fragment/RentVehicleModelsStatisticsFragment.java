/*
 * Shows monthly rental statistics per car model in a pull-to-refresh list, filtered by an optional
 * model-name keyword and sorted by count. Every trigger goes through onRefresh: the first lazy
 * load, a swipe, a month pick, a sort tap, the search button or the IME search action. onRefresh
 * picks one of two endpoints in loadData, and the response comes back to onDataLoaded. That method
 * rewrites the shared carModels list the adapter displays, then stops the indicator. Month,
 * keyword and orderType are fields read at request time, so they must be set before onRefresh is
 * called.
 */
package com.obvoto.careasy.vehiclestatistics.rent.fragment;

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
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;
import com.obvoto.careasy.vehiclestatistics.bean.CarModelBean;
import com.obvoto.careasy.vehiclestatistics.rent.adapter.CarModelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class RentVehicleModelsStatisticsFragment extends LazyBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback {

    public RentVehicleModelsStatisticsFragment() {
        // Required empty public constructor
    }
    /**
     * Supplies an empty arguments Bundle; onCreate reads no values from it.
     */
    public static RentVehicleModelsStatisticsFragment newInstance() {
        RentVehicleModelsStatisticsFragment fragment = new RentVehicleModelsStatisticsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Starts on the current month; Calendar.MONTH is zero-based, hence the +1. monthLabel is
        // the text shown in monthText, while monthCode is the value sent as the month request
        // parameter, and both are formatted from year and month by string resources.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        monthLabel = getString(R.string.statistics_YM, year, month);
        monthCode = getString(R.string.statistics_ym, year, month);
        // Offset of the year from 1999, the first year given to YearMonthPickerDialog in
        // showMonthPicker, handed back to the picker as its selected index.
        yearIndex = year - 1999;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout
                .statistics_vehicle_models_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initAdapter, which attaches the adapter to carModelList.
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

    @Override
    public void lazyLoad() {
        // The first load is a full refresh, and it relies on the views bound in onViewCreated
        // because onRefresh touches refreshLayout and searchInput.
        onRefresh();
    }


    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;
    private Button searchButton;
    private LinearLayout searchLayout;
    private View blankView;

    private TextView monthText;
    private TextView carModelText;
    private TextView carNumText;
    private TextView rankNumText;
    private ImageView rankImage;
    private TextView rateText;
    private ExtendedListView carModelList;
    private RefreshLayout refreshLayout;

    private int year = 0;
    private int month = 0;
    private int yearIndex = 0;


    private Calendar calendar;
    private String monthLabel;
    private String monthCode;

    private CarModelAdapter carModelAdapter;
    /**
     * Shared backing list: the adapter receives this same reference, so onDataLoaded changes it in
     * place and calls notifyDataSetChanged instead of replacing it.
     */
    private List<CarModelBean> carModels = new ArrayList<>();
    // 2: pull to refresh, 1: load more
    private int loadType = 2;
    /**
     * Lets a failed load-more show one error toast; it is set back to true after a load that
     * returns rows.
     */
    protected boolean canShowError = true;

    private void initViews(View view) {
        searchInput = view.findViewById(R.id.query);
        clearButton = view.findViewById(R.id.search_clear);
        searchButton = view.findViewById(R.id.search);
        searchLayout = view.findViewById(R.id.ll_search);
        blankView = view.findViewById(R.id.blank_view);

        monthText = view.findViewById(R.id.select_month_tv);
        carModelText = view.findViewById(R.id.car_model_tv);
        carNumText = view.findViewById(R.id.car_num_tv);
        rankNumText = view.findViewById(R.id.rank_num_tv);
        rankImage = view.findViewById(R.id.rank_num_image);
        rateText = view.findViewById(R.id.rate_tv);
        carModelList = view.findViewById(R.id.car_model_list_view);

        // getView() already returns the inflated root here, because initViews runs from
        // onViewCreated.
        refreshLayout = getView().findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        refreshLayout.setOnRefreshListener(this);

        monthText.setOnClickListener(this);
        rankNumText.setOnClickListener(this);
        rankImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        searchInput.setHint(R.string.statistics_car_model_hint);
        searchInput.setOnEditorActionListener(editorActionListener);

        monthText.setText(monthLabel);
    }

    private void initAdapter() {
        carModelAdapter = new CarModelAdapter(getContext(), carModels);
        carModelList.setAdapter(carModelAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_month_tv) {
            showMonthPicker();

        } else if (v.getId() == R.id.rank_num_tv) {
            // The rank text and its icon both flip the order. sortCount starts at -1, so the first
            // tap makes it 0 and asks for ASC. The arrow icon changes later, in updateSortIcon
            // after a response is parsed.
            sortCount++;
            toggleOrder();
            onRefresh();

        } else if (v.getId() == R.id.rank_num_image) {
            sortCount++;
            toggleOrder();
            onRefresh();

        } else if (v.getId() == R.id.search) {
            // The refresh reads the current searchInput text as the keyword.
            onRefresh();
            hideSoftInput();
        }
    }

    private void showMonthPicker() {
        final String title = getContext().getString(R.string.select_time);
        final YearMonthPickerDialog wheelDialog = new YearMonthPickerDialog(getActivity(), 1999, title);

        // Falls back to the calendar's date when both fields are zero; otherwise the picker opens
        // on the last chosen month.
        if (year == 0 && month == 0) {
            wheelDialog.setDate(yearIndex, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
        } else {
            wheelDialog.setDate(yearIndex, year, month);
        }
        wheelDialog.setMode(1);
        wheelDialog.show();

        wheelDialog.setOnDateSelectedListener(new YearMonthPickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int index, int inputYear, int inputMonth) {
                // Stores the pick before onRefresh, so the request sends the new monthCode.
                yearIndex = index;
                year = inputYear;
                month = inputMonth;

                monthLabel = getString(R.string.statistics_YM, year, month);
                monthCode = getString(R.string.statistics_ym, year, month);
                monthText.setText(monthLabel);

                onRefresh();
            }
        });
    }

    /**
     * Last search text read from searchInput by the request methods; an empty value leaves out the
     * name filter.
     */
    private String keyword;
    private String orderType = "DESC";
    /**
     * Count of sort taps, starting at -1; toggleOrder uses its parity.
     */
    private int sortCount = -1;

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is consumed; other actions return false so default
            // handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onRefresh();
                hideSoftInput();

                return true;
            }

            return false;
        }
    };

    private void loadData() {
        // Both requests send the same month and order. They differ in URL, in the filter key
        // (carTypeName versus typeName) and in the method value given to HttpRequestTask2.
        if (CommonUtils.isNewApi()) {
            requestCarTypeStats();

        } else {
            requestTypeStats();
        }
    }

    private void requestTypeStats() {

        keyword = searchInput.getText().toString();

        Map<String, String> parameters = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            parameters.put("typeName", keyword);
        }
        parameters.put("month", monthCode);
        parameters.put("orderTypeStr", orderType);

        HttpRequestTask2 requestTask = new HttpRequestTask2(getContext(), null);
        requestTask.setRequestMethod(2);
        requestTask.execute(StatsUrls.dispatcherCarStatsByTypeUrl, parameters);
        requestTask.setCallback(this);
    }

    private void requestCarTypeStats() {
        keyword = searchInput.getText().toString();

        Map<String, String> parameters = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            parameters.put("carTypeName", keyword);
        }
        parameters.put("month", monthCode);
        parameters.put("orderTypeStr", orderType);

        HttpRequestTask2 requestTask = new HttpRequestTask2(getContext(), null);
        requestTask.setRequestMethod(0);
        requestTask.execute(StatsUrls.dispatcherCarStatsByTypeMvcUrl, parameters);
        requestTask.setCallback(this);
    }

    @Override
    public void onRefresh() {
        loadType = 2;
        // The load-more indicator is cleared so that only the refresh spinner shows while loadType
        // is 2.
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadData();
    }

    protected void finishRefresh() {
        // Stops only the indicator that matches loadType, since a refresh and a load-more show
        // different ones.
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    private void toggleOrder() {
        // Even counts give ASC and odd counts give DESC, e.g. 0 → ASC, 1 → DESC, 2 → ASC. Java's
        // remainder is negative for negative counts (-1 % 2 is -1), which lands in default and
        // gives DESC.
        switch (sortCount % 2) {
            // 升序优先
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

    private void updateSortIcon() {
        // DESC falls through to default, so every value except ASC shows the down arrow.
        switch (orderType) {
            case "ASC":
                rankImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;

            case "DESC":

            default:
                rankImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataLoaded(Map<String, Object> data, Map<String, String> jsonHeaders) {
        try {
            // A missing result, message or model key yields null and a NullPointerException here.
            // The catch below handles it like any parse failure.
            String result = data.get("result").toString();
            String message = data.get("message").toString();

            if (!result.equals("success")) {
                // On a failed refresh the old rows are removed and the message is always shown. On
                // a failed load-more the rows stay, and the message appears only while
                // canShowError is true.
                if (loadType != 1) {
                    carModels.clear();
                    if (carModelAdapter != null) {
                        carModelAdapter.notifyDataSetChanged();
                    }
                    CommonUtils.showToast(getActivity(), message);
                } else if (canShowError) {
                    CommonUtils.showToast(getActivity(), message);
                    canShowError = false;
                }

                finishRefresh();
                return;
            }

            //获取返回的model的值
            String modelJson = data.get("model").toString();
            // model is itself a JSON string. Its carStatsInfoList entry is parsed into
            // CarModelBean objects through a TypeToken, so Gson keeps the generic list type.
            Map<String, Object> modelMap = JsonUtils.toMap(modelJson);
            if (modelMap == null) {
                throw new IllegalStateException("modelMap is null");
            }

            String carStatsInfoListJson = modelMap.get("carStatsInfoList").toString();
            List<CarModelBean> petrolCarBeanList = JsonUtils.fromJson(carStatsInfoListJson, new TypeToken<List<CarModelBean>>() {});

            // An empty or absent list empties the display on a refresh. On a load-more it keeps
            // the rows and shows a no-data toast.
            if (petrolCarBeanList == null || petrolCarBeanList.isEmpty()) {
                /*清除原来数据*/
                if (loadType == 2) {
                    carModels.clear();
                    if (carModelAdapter != null) {
                        carModelAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(getString(R.string.no_data));
                }
            } else {
                // A refresh replaces the contents and a load-more appends; any other loadType
                // leaves the list unchanged.
                if (loadType == 2) {
                    carModels.clear();
                    carModels.addAll(petrolCarBeanList);
                } else if (loadType == 1) {
                    carModels.addAll(petrolCarBeanList);
                }
                if (carModelAdapter != null) {
                    carModelAdapter.notifyDataSetChanged();
                }
                canShowError = true;
            }

            // The sort arrow is updated only after a parsed response, so it follows the order of
            // the data just shown.
            updateSortIcon();
            finishRefresh();
        } catch (Exception e) {
            finishRefresh();
            // isAdded is checked because getString needs an attached context and would throw on a
            // detached fragment.
            if (isAdded()) {
                CommonUtils.showToast(getContext(), getString(R.string.data_exception));
            }
        }
    }
}
