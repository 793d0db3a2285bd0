/*
 * Lists dispatched cars with their statistics for a period passed in through start(). onCreate
 * reads the day extras, binds the views, attaches DispatchCarAdapter to the shared cars list and
 * then calls loadData. loadData picks a month-based request or a date-range request depending on
 * CommonUtils.isNewApi(). Taps on the rank header or the search button, and the keyboard search
 * action, run loadData again with the current sort order and plate filter. onComplete refills cars
 * in place and switches between the list and the empty view.
 */
package com.obvoto.careasy.vehiclestatistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.adapter.DispatchCarAdapter;
import com.obvoto.careasy.vehiclestatistics.bean.DispatchCarBean;
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;
import com.obvoto.careasy.vehiclestatistics.fragment.UsageRateRuleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆列表页面
 */
public class DispatchedCarListActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.OnCompleteListener {

    private AutoCompleteTextView carNoInput;
    private ImageButton clearButton;
    private Button searchButton;
    private TextView rankNumText;
    private ImageView rankNumImage;
    private TextView usageRateText;
    private ExtendedListView carListView;
    private LinearLayout emptyView;

    /**
     * The adapter is built on the cars instance itself, so onComplete must change that list in
     * place and never reassign it.
     */
    private DispatchCarAdapter adapter;

    //数据源
    private List<DispatchCarBean> cars = new ArrayList<>();
    /**
     * These are expected in yyyy-MM-dd form. fetchByMonth reassigns startDay to its converted
     * month string.
     */
    private String startDay, endDay;
    private String carNo; //车牌号
    private String sortOrder = "DESC"; //默认降序，传参用
    /**
     * Worked values: the start value -1 gives -1 % 2 = -1, which falls to DESC. The first click
     * gives 0 (ASC), the second 1 (DESC), the third 2 (ASC).
     */
    private int sortClicks = -1; //点击车辆排名时递增，用来判定排序顺序，取值为偶数时升序，奇数时降序，默认-1为降序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_dispatched_car_list_activity);

        // The order matters. The extras must be read before any request uses startDay or endDay.
        // The views must be bound before setupAdapter touches carListView. The adapter must exist
        // before a response arrives.
        readIntentExtras();
        setupTitle();
        bindViews();
        setupAdapter();
        loadData();
    }

    private void readIntentExtras() {
        startDay = getIntent().getStringExtra("start_day");
        endDay = getIntent().getStringExtra("end_day");
    }

    private void setupTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.statistics_dispatched_cars));
    }

    private void bindViews() {
        carNoInput = (AutoCompleteTextView) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchButton = (Button) findViewById(R.id.search);
        rankNumText = (TextView) findViewById(R.id.rank_num_tv);
        rankNumImage = (ImageView) findViewById(R.id.rank_num_image);
        usageRateText = (TextView) findViewById(R.id.usage_rate_tv);
        carListView = (ExtendedListView) findViewById(R.id.car_list_view);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        rankNumText.setOnClickListener(this);
        rankNumImage.setOnClickListener(this);
        usageRateText.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        carNoInput.setHint(R.string.statistics_car_no_hint);
        carNoInput.setOnEditorActionListener(editorActionListener);
    }

    private void setupAdapter() {
        adapter = new DispatchCarAdapter(this, cars);
        carListView.setAdapter(adapter);
    }

    private void loadData() {
        // The month endpoint uses only startDay. The range endpoint sends both days.
        if (CommonUtils.isNewApi()) {
            fetchByMonth();
        } else {
            fetchByDateRange();
        }
    }

    /**
     * 根据日期区间
     */
    private void fetchByDateRange() {
        // Sends the raw days along with orderTypeStr. The carNoFilter key is always present and
        // holds an empty string when the input is blank.
        Map<String, String> map = new HashMap<>();
        map.put("startTime", startDay);
        map.put("endTime", endDay);
        map.put("orderTypeStr", sortOrder);

        // carNo is read again from the input on every request. A sort click therefore also applies
        // whatever plate text is currently typed.
        carNo = carNoInput.getText().toString();
        if (!TextUtils.isEmpty(carNo)) {
            map.put("carNoFilter", carNo);
        } else {
            map.put("carNoFilter", "");
        }

        HttpRequestTask2 getAllCarStatsInTaskExecutor = new HttpRequestTask2(DispatchedCarListActivity.this, null);
        getAllCarStatsInTaskExecutor.setMode(0);
        // The response comes back to this activity's onComplete. The same holds for the month
        // request.
        getAllCarStatsInTaskExecutor.setOnCompleteListener(DispatchedCarListActivity.this);
        getAllCarStatsInTaskExecutor.execute(StatsUrls.dispatcherCarStatsUrl, map);
    }

    /**
     * 根据月份获得派车统计信息列表
     */
    private void fetchByMonth() {
        Map<String, String> map = new HashMap<>();
        // Turns a yyyy-MM-dd day into its yyyy-MM month before it is sent as "month". endDay is
        // ignored on this path.
        startDay = DateUtils.convertFormat(startDay, "yyyy-MM-dd", "yyyy-MM");
        map.put("month", startDay);
        map.put("orderTypeStr", sortOrder);

        carNo = carNoInput.getText().toString();
        if (!TextUtils.isEmpty(carNo)) {
            // This endpoint names the filter key "carNo", where the range endpoint uses
            // "carNoFilter".
            map.put("carNo", carNo);
        } else {
            map.put("carNo", "");
        }

        HttpRequestTask2 getAllCarStatsInTaskExecutor = new HttpRequestTask2(DispatchedCarListActivity.this, null);
        getAllCarStatsInTaskExecutor.setMode(0);
        getAllCarStatsInTaskExecutor.setOnCompleteListener(DispatchedCarListActivity.this);
        getAllCarStatsInTaskExecutor.execute(StatsUrls.dispatcherCarStatsMvcUrl, map);
    }

    /**
     * 切换车辆排名的升序，降序
     */
    private void toggleSortOrder() {
        // Java's % keeps the dividend's sign, so the remainder is 0, 1 or -1 for the values
        // sortClicks can take. Only 0 selects ASC.
        switch(sortClicks % 2) {
            case 0: //升序
                sortOrder = "ASC";
                break;
            case 1: //降序
                sortOrder = "DESC";
                break;
            default:
                sortOrder = "DESC";
                break;
        }
    }

    /**
     * 根据排序方式切换车辆排名的图标
     */
    private void updateSortIcon() {
        switch(sortOrder) {
            case "ASC": //升序
                rankNumImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case "DESC": //降序
                rankNumImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankNumImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
        }
    }

    /**
     * 设置空页面可见
     */
    private void setEmptyVisible(boolean visible) {
        // Keeps exactly one of the empty view and the list visible.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        carListView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        //车辆排名升降序
        if (v.getId() == R.id.rank_num_tv) {
            // The rank label and the arrow icon behave the same. Each click flips the order and
            // reloads at once.
            sortClicks++;
            toggleSortOrder();
            loadData();
        } else if (v.getId() == R.id.rank_num_image) {
            sortClicks++;
            toggleSortOrder();
            loadData();
        } else if (v.getId() == R.id.usage_rate_tv) { //使用率规则
            // Only shows the rule dialog and does not reload anything.
            UsageRateRuleDialog usageRateRuleDialog = UsageRateRuleDialog.newInstance(false);
            usageRateRuleDialog.show(getSupportFragmentManager(), "");
        } else if (v.getId() == R.id.search) {
            loadData();
        }
    }

    /**
     * startTime is expected in yyyy-MM-dd form, because fetchByMonth converts from that pattern.
     */
    public static void start(Context context, String startTime, String endTime) {
        Intent starter = new Intent(context, DispatchedCarListActivity.class);
        starter.putExtra("start_day", startTime);
        starter.putExtra("end_day", endTime);
        context.startActivity(starter);
    }

    @Override
    public void onComplete(Map<String, Object> resultMap, Map<String, String> styleNameMap) {
        try {
            // result, model and message are read through toString(). A missing key throws
            // NullPointerException, and the catch below turns it into the generic data-exception
            // toast.
            if ("success".equals(resultMap.get("result").toString())) {
                Map<String, Object> modelMap = JsonUtils.toMap(resultMap.get("model").toString());
                if (modelMap == null) {
                    // Thrown so that a model that does not parse into a map ends up in the same
                    // catch.
                    throw new IllegalStateException("modelMap is null");
                }

                List<DispatchCarBean> carBeans = JsonUtils.fromJson(modelMap.get("carStatsInfoList").toString(), new TypeToken<List<DispatchCarBean>>(){});
                // A null or empty list leaves cars untouched. The previous rows stay in the
                // adapter and are only hidden behind the empty view.
                if (carBeans == null || carBeans.size() == 0) {
                    setEmptyVisible(true);
                } else {
                    // The list is cleared and refilled instead of replaced, because the adapter
                    // holds this exact list instance.
                    cars.clear();
                    cars.addAll(carBeans);
                    setEmptyVisible(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The arrow changes only after a successful response. It therefore shows the order
                // of the list as last loaded, not an order still waiting on a request.
                updateSortIcon();
            } else {
                showToast(resultMap.get("message").toString());
            }
        } catch (Exception e) {
            showToast(getString(R.string.data_exception));
        }
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard search action reloads just as the search button does. Returning true
            // consumes the action, and other actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadData();
                return true;
            }
            return false;
        }
    };
}
