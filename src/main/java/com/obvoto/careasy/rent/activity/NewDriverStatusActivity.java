/*
 * Shows driver counts by status for the user's organisation as four tappable rows and a pie chart.
 * A title-bar button opens the department picker. On creation the counts are requested once. Each
 * response fills the row labels and rebuilds the chart. The picker's answer comes back through
 * onActivityResult, which stores the chosen id and id list and requests the counts again. A row
 * tap passes that same pair to the driver list screen.
 */
package com.obvoto.careasy.rent.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.view.PieChartView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewDriverStatusActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private static String STATUS_ALL = "";
    private static String STATUS_FREE = "FREE";         //当前状态空闲
    private static String STATUS_STANDBY = "STANDBY";   //当前状态被指派
    private static String STATUS_WORKING = "WORKING";   //当前状态工作中

    private RelativeLayout allDriverLayout;
    private TextView allDriverNum;

    private RelativeLayout noTaskLayout;
    private TextView noTaskNum;

    private RelativeLayout awaitOrderLayout;
    private TextView awaitOrderNum;

    private RelativeLayout workingLayout;
    private TextView workingNum;

    private PieChartView pieChart;

    private ImageView emptyImage;

    private LinearLayout chartContainer;

    /**
     * Count strings from the last successful response, shown as received.
     */
    private String totalCount, freeCount, standbyCount, workingCount;

    /**
     * Ids last returned by the picker; sent back to it as the preselection and passed to the list
     * screen. Starts empty, and becomes null if a picker result lacks the extra.
     */
    private List<String> selectedIdList = new ArrayList<>();
    /**
     * Set only from the picker's "data" extra; used both as the list screen's argument and as the
     * count filter.
     */
    private String selectedId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driverststus_driver_status_activity);

        initTitleBar();
        bindViews();
        loadStatistics("");
        setClickListeners();
    }

    /**
     * Sends the organid from the "user_info_car" preferences. A deptIdListJson parameter is added
     * only when JsonUtils.isEmpty rejects the argument. CommonUtils.isLegacyApi() picks the older
     * or newer count endpoint for the same parameters, and the answer arrives in onResponse.
     */
    private void loadStatistics(String deptIdListJson) {
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        String organId = sharedPreferences.getString("organid", "");
        Map<String, String> params = new HashMap<>();
        params.put("organId", organId);
        if (!JsonUtils.isEmpty(deptIdListJson)) {
            params.put("deptIdListJson", deptIdListJson);
        }
        HttpRequestTask2 task2 =new HttpRequestTask2(this, null);
        task2.setRequestType(0);
        task2.setCallback(this);
        if (CommonUtils.isLegacyApi()) {
            task2.execute(ApiUrls.driverStatusCountUrl, params);
        } else {
            task2.execute(ApiUrls.driverStatusCountV2Url, params);
        }
    }

    private void setClickListeners() {
        allDriverLayout.setOnClickListener(this);
        noTaskLayout.setOnClickListener(this);
        awaitOrderLayout.setOnClickListener(this);
        workingLayout.setOnClickListener(this);
    }

    private void bindViews() {
        allDriverLayout = (RelativeLayout) findViewById(R.id.ll_all_driver);
        allDriverNum = (TextView) findViewById(R.id.tv_all_driver_num);

        noTaskLayout = (RelativeLayout) findViewById(R.id.ll_no_task_driver);
        noTaskNum = (TextView) findViewById(R.id.tv_no_task_driver_num);

        awaitOrderLayout = (RelativeLayout) findViewById(R.id.ll_await_order_driver);
        awaitOrderNum = (TextView) findViewById(R.id.tv_await_order_driver_num);

        workingLayout = (RelativeLayout) findViewById(R.id.ll_working_driver);
        workingNum = (TextView) findViewById(R.id.tv_working_driver_num);

        pieChart = (PieChartView) findViewById(R.id.pie_chart_view);

        emptyImage = (ImageView) findViewById(R.id.showpic);

        chartContainer = (LinearLayout) findViewById(R.id.show_chart_view);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.driver_status));
        TextView right = actionBarTitleHelper.getRightTitleView();
        right.setText(getResources().getString(R.string.train_screen));
        // Request code 6 must match the case in onActivityResult, the only place the picker's
        // choice is read.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDriverStatusActivity.this, ChoiceDepartmentActivity.class);
                intent.putExtra("selectIdList", (Serializable) selectedIdList);
                startActivityForResult(intent, 6);
            }
        });
    }

    /**
     * Each row opens the list screen with its status string, an index from 0 to 3 and the current
     * department filter.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_all_driver) {
            NewDriverStatusListActivity.start(this, STATUS_ALL, 0, selectedId, selectedIdList);
        } else if (viewId == R.id.ll_no_task_driver) {
            NewDriverStatusListActivity.start(this, STATUS_FREE, 1, selectedId, selectedIdList);
        } else if (viewId == R.id.ll_await_order_driver) {
            NewDriverStatusListActivity.start(this, STATUS_STANDBY, 2, selectedId, selectedIdList);
        } else if (viewId == R.id.ll_working_driver) {
            NewDriverStatusListActivity.start(this, STATUS_WORKING, 3, selectedId, selectedIdList);
        }
    }

    /**
     * On success the model JSON becomes a map whose total, free, standby and working entries are
     * cast to String. A non-String value throws, and like a null map it ends in the system-error
     * toast. A failure message is shown unless it is empty or the literal text "null".
     */
    @Override
    public void onResponse(Map<String, Object> resultMap, Map<String, String> headers) {
        try {
            if (resultMap != null) {
                String result = (String) resultMap.get("result");
                String msg = (String) resultMap.get("message");
                String errorMessage = (String) resultMap.get("model");
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    Map<String, Object> map = JsonUtils.toMap(errorMessage);
                    totalCount = (String) map.get("total");
                    freeCount = (String) map.get("free");
                    standbyCount = (String) map.get("standby");
                    workingCount = (String) map.get("working");
                    showCounts();
                    drawPieChart(freeCount, standbyCount, workingCount);
                } else if (!TextUtils.isEmpty(msg) && !TextUtils.equals("null", msg)) {
                    CommonUtils.showToast(this, msg);
                }
            } else {
                CommonUtils.showToast(this, getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(this, getString(R.string.system_error));
        }
    }

    //画饼图
    private void drawPieChart(String free, String standBy, String working) {
        // Adds a slice only for a count that is present, not "null" and not "0", in the order
        // standby, working, free. A skipped count stays 0. E.g. free "5", standby "0", working
        // "null" gives one free slice of 5. A non-numeric count makes Integer.parseInt throw into
        // onResponse's catch.
        List<PieChartView.PieSlice> dataList = new ArrayList<>();

        int standByIntValue = 0;
        if (!TextUtils.isEmpty(standBy) && !"null".equals(standBy) && !"0".equals(standBy)) {
            standByIntValue = Integer.parseInt(standBy);
            dataList.add(new PieChartView.PieSlice(getString(R.string.wait_taskdriver), standByIntValue,
                    Color.parseColor("#FFAD43")));
        }

        int workingIntValue = 0;
        if (!TextUtils.isEmpty(working) && !"null".equals(working) && !"0".equals(working)) {
            workingIntValue = Integer.parseInt(working);
            dataList.add(new PieChartView.PieSlice(getString(R.string.work_taskdriver), workingIntValue,
                    Color.parseColor("#00AEFF")));
        }

        int freeIntValue = 0;
        if (!TextUtils.isEmpty(free) && !"null".equals(free) && !"0".equals(free)) {
            freeIntValue = Integer.parseInt(free);
            dataList.add(new PieChartView.PieSlice(getString(R.string.no_taskdriver), freeIntValue,
                    Color.parseColor("#12D698")));
        }

        // When all three are 0, the placeholder image replaces the chart and its container. The
        // empty slice list is still set below.
        if (standByIntValue == 0 && workingIntValue == 0 && freeIntValue == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.GONE);
            chartContainer.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            pieChart.setVisibility(View.VISIBLE);
            chartContainer.setVisibility(View.VISIBLE);
        }

        // Label text size depends on DecimalUtils.isLargeScreen.
        if (DecimalUtils.isLargeScreen(this)) {
            pieChart.setItemTextSize(40);
        } else {
            pieChart.setItemTextSize(30);
        }
        // Padding and data must be set before playAnimation runs with the new slices.
        pieChart.setTextPadding(10);
        pieChart.setDataList(dataList);
        pieChart.playAnimation(2000);
    }

    /**
     * Each label wraps its count in the leftbracket and rightbracket strings. Total is shown as
     * received, not computed from the other three.
     */
    private void showCounts() {
        allDriverNum.setText(getResources().getString(R.string.leftbracket) + totalCount + getResources().getString(R.string.rightbracket));
        noTaskNum.setText(getResources().getString(R.string.leftbracket) + freeCount + getResources().getString(R.string.rightbracket));
        awaitOrderNum.setText(getResources().getString(R.string.leftbracket) + standbyCount + getResources().getString(R.string.rightbracket));
        workingNum.setText(getResources().getString(R.string.leftbracket) + workingCount + getResources().getString(R.string.rightbracket));
    }

    /**
     * Acts whenever data is present, whatever the result code. For request 6 it stores the "data"
     * and "selectIdList" extras, then reloads the counts, passing selectedId as the deptIdListJson
     * argument.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 6:
                    selectedId = data.getStringExtra("data");
                    selectedIdList = (List<String>) data.getSerializableExtra("selectIdList");
                    loadStatistics(selectedId);
                    break;
            }
        }
    }

}
