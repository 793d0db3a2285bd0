/*
 * Lists dispatched cars with their dispatch counts and usage rates for a day range handed in by
 * launch. Every trigger (first load, sort click, search button, keyboard search action) goes
 * through refresh, which posts startTime, endTime, order and car-number filter to the stats URL.
 * The reply arrives in onRequestComplete, which refills dispatchCars in place; that list is the
 * same instance the DispatchCarAdapter renders. Sorting is kept as a click counter, sortState,
 * whose parity gives orderType. The sort icon is redrawn only after a successful reply.
 */
package com.obvoto.careasy.vehiclestatistics.rent.activity;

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
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.bean.DispatchCarBean;
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;
import com.obvoto.careasy.vehiclestatistics.fragment.UsageRateRuleDialog;
import com.obvoto.careasy.vehiclestatistics.rent.adapter.DispatchCarAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调度次数统计页面
 */
public class RentDispatchedCarListActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;
    private Button searchButton;
    private TextView rankNumTv;
    private ImageView rankImage;
    private TextView usageRateTv;
    private ExtendedListView carListView;
    private LinearLayout emptyView;
    private DispatchCarAdapter adapter;

    /**
     * Shared by reference with the adapter built in setupAdapter; it is refilled in place rather
     * than reassigned so the adapter keeps seeing it.
     */
    private List<DispatchCarBean> dispatchCars = new ArrayList<>();

    private String startDay;
    private String endDay;
    /**
     * Starts as DESC so the first request, sent before any sort click, asks for descending order.
     */
    private String orderType = "DESC";
    /**
     * Counts sort clicks from -1: the first click makes 0 (ASC), the second 1 (DESC), the third 2
     * (ASC), and so on.
     */
    private int sortState = -1; //0:升序 1:降序
    /**
     * Holds the search text read by the last request.
     */
    private String carNoFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_dispatched_car_list_activity);

        // Must run before refresh, because the request sends startDay and endDay; both are null if
        // launch was bypassed.
        readIntentExtras();

        initTitleBar();
        // bindViews has to come before setupAdapter, which needs carListView, and before refresh,
        // which reads searchInput.
        bindViews();
        setupAdapter();

        refresh();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        startDay = intent.getStringExtra("start_day");
        endDay = intent.getStringExtra("end_day");
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.statistics_dispatched_cars));
    }

    private void bindViews() {
        searchInput = (AutoCompleteTextView) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchButton = (Button) findViewById(R.id.search);
        rankNumTv = (TextView) findViewById(R.id.rank_num_tv);
        rankImage = (ImageView) findViewById(R.id.rank_num_image);
        usageRateTv = (TextView) findViewById(R.id.usage_rate_tv);
        carListView = (ExtendedListView) findViewById(R.id.car_list_view);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        rankNumTv.setOnClickListener(this);
        rankImage.setOnClickListener(this);
        usageRateTv.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        searchInput.setHint(R.string.statistics_car_no_hint);
        // editorListener is a field initializer, so it is already set when onCreate reaches this
        // line.
        searchInput.setOnEditorActionListener(editorListener);
    }

    /**
     * Only the keyboard search action triggers a reload and is consumed; other actions return
     * false so the default handling still runs.
     */
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh();
                return true;
            }
            return false;
        }
    };

    private void setupAdapter() {
        adapter = new DispatchCarAdapter(this, dispatchCars);
        carListView.setAdapter(adapter);
    }

    private void refresh() {
        requestDispatchedCars();
    }

    /**
     * Builds the request from the current state, so sort and search changes must be stored before
     * calling this.
     */
    private void requestDispatchedCars() {
        Map<String, String> urlParams = new HashMap<>();

        urlParams.put("startTime", startDay);
        urlParams.put("endTime", endDay);
        urlParams.put("orderTypeStr", orderType);

        carNoFilter = searchInput.getText().toString();
        // carNoFilter is always sent; an empty box sends "" instead of leaving the key out.
        if (!TextUtils.isEmpty(carNoFilter)) {
            urlParams.put("carNoFilter", carNoFilter);
        } else {
            urlParams.put("carNoFilter", "");
        }

        // The result comes back through onRequestComplete because this activity is registered as
        // the callback.
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(this);

        task.execute(StatsUrls.dispatcherCarStatsUrl, urlParams);
    }

    private void updateOrderType() {

        // sortState is incremented from -1 before this runs, so the remainder is 0 or 1 in
        // practice; the default case covers a negative remainder.
        switch (sortState % 2) {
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
     * Driven by orderType, not by the click, so the arrow changes only once a successful reply has
     * been handled.
     */
    private void updateSortIcon() {
        switch (orderType) {
            case "ASC":
                //设置为向上的图标
                rankImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case "DESC":
                //设置为向下的图标
                rankImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                //设置为向下的图标
                rankImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
        }

    }

    private void showEmpty(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        carListView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The rank label and its arrow image toggle the order identically.
        if (v.getId() == R.id.rank_num_tv) {
            //排序
            sortState++;
            updateOrderType();
            refresh();
        } else if (v.getId() == R.id.rank_num_image) {
            //排序
            sortState++;
            updateOrderType();
            refresh();
        } else if (v.getId() == R.id.usage_rate_tv) {
            //显示使用率说明
            UsageRateRuleDialog.newInstance(false).show(getSupportFragmentManager(), "");
        } else if (v.getId() == R.id.search) {
            refresh();
        }
    }

    /**
     * The extra keys must match the ones read in readIntentExtras.
     */
    public static void launch(Context context, String startDay, String endDay) {
        Intent intent = new Intent(context, RentDispatchedCarListActivity.class);
        intent.putExtra("start_day", startDay);
        intent.putExtra("end_day", endDay);
        context.startActivity(intent);
    }


    /**
     * Any missing key, null value or parse failure throws. The catch below turns every such case
     * into the generic data-exception toast.
     */
    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> paramMap) {

        try {
            if ("success".equals(result.get("result").toString())) {
                Map<String, Object> dataMap = JsonUtils.jsonToMap(result.get("model").toString());

                if (dataMap == null) {
                    // Thrown on purpose so a null model reaches the catch block and shows the same
                    // toast as other bad data.
                    throw new IllegalStateException("modelMap is null");
                }

                List<DispatchCarBean> newDispatches = JsonUtils.fromJson(dataMap.get("carStatsInfoList").toString(), new TypeToken<List<DispatchCarBean>>(){
                });
                // On an empty reply the old rows stay in dispatchCars, but the list view is hidden
                // behind the empty view.
                if (newDispatches == null || newDispatches.size() == 0) {
                    showEmpty(true);
                } else {
                    // Cleared and refilled in place because the adapter holds this exact list.
                    dispatchCars.clear();
                    dispatchCars.addAll(newDispatches);
                    showEmpty(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                updateSortIcon();
            } else {
                // Shows the server's message for a non-success result; if that message is missing,
                // the catch shows the generic toast.
                showToast(result.get("message").toString());
            }
        } catch (Exception e) {
            showToast(getString(R.string.data_exception));
        }

    }
}
