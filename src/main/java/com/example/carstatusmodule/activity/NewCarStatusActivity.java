/*
 * Shows how many vehicles of the user's organization are in each state and draws the non-zero
 * states as a pie chart. onCreate binds the views and sends one count request for the organid
 * stored in the user_info_car preferences. The activity itself receives the result in onResult,
 * which fills the four bracketed counts and the chart. Tapping one of the four rows opens
 * NewCarStatusListActivity with that row's status value. CommonUtils.isGovMode() picks the request
 * URL.
 */
package com.example.carstatusmodule.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.carstatusmodule.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.view.PieChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the click listener for the four count rows and as the callback of its own count
 * request.
 */
public class NewCarStatusActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    //饼状图
    private PieChartView pieChartView;
    private LinearLayout allCarLayout, noTaskLayout, awaitOrderLayout, workingLayout;
    private TextView allCarNumText, noTaskNumText, awaitOrderNumText, workingNumText;
    /**
     * Raw count strings from the response; they are kept as text and parsed to int only for the
     * chart.
     */
    private String totalNum, freeNum, standbyNum, useNum;


    /**
     * One status value per row, passed to the list screen by onClick.
     */
    private static String statusAll = "";
    private static String statusFree = "FREE";
    private static String statusStandby = "STANDBY";
    private static String statusUse = "USE";


    private ImageView emptyImage;
    private LinearLayout chartLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carstatus_car_easy_rent_car_status_activity);
        initTitle();
        bindViews();
        // Views are bound before the request so that onResult can write into them; click listeners
        // are attached afterwards.
        loadCarStatusCount();
        bindClickListeners();
    }

    private void loadCarStatusCount() {
        SharedPreferences sharedPre = CommonUtils.getSharedPreferences(this, "user_info_car");
        // If no organid is stored, the default given here is sent as the parameter.
        String organId = sharedPre.getString("organid", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("organId", organId);
        HttpRequestTask2 client = new HttpRequestTask2(
                this, null);
        client.setRequestType(0);
        client.setCallback(this);
        if (CommonUtils.isGovMode()) {
            client.execute(ApiUrls.carStatusCountUrl, params);
        } else {
            client.execute(ApiUrls.carStatusCountV2Url, params);
        }
    }

    private void bindClickListeners() {
        allCarLayout.setOnClickListener(this);
        noTaskLayout.setOnClickListener(this);
        awaitOrderLayout.setOnClickListener(this);
        workingLayout.setOnClickListener(this);
    }

    private void bindViews() {
        allCarLayout = (LinearLayout) findViewById(R.id.ll_all_car);
        allCarNumText = (TextView) findViewById(R.id.tv_all_car_num);
        noTaskLayout = (LinearLayout) findViewById(R.id.ll_no_task_car);
        noTaskNumText = (TextView) findViewById(R.id.tv_no_task_car_num);
        awaitOrderLayout = (LinearLayout) findViewById(R.id.ll_await_order_car);
        awaitOrderNumText = (TextView) findViewById(R.id.tv_await_order_car_num);
        workingLayout = (LinearLayout) findViewById(R.id.ll_working_car);
        workingNumText = (TextView) findViewById(R.id.tv_working_car_num);
        pieChartView = (PieChartView) findViewById(R.id.pie_chart_view);
        emptyImage = (ImageView) findViewById(R.id.showpic);
        chartLayout = (LinearLayout)findViewById(R.id.show_chart_view);
    }

    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.car_status));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; any other id does nothing.
        int id = v.getId();
        if (id == R.id.ll_all_car) {
            //全部
            NewCarStatusListActivity.start(this, statusAll);
        } else if (id == R.id.ll_no_task_car) {
            //空闲
            NewCarStatusListActivity.start(this, statusFree);
        } else if (id == R.id.ll_await_order_car) {
            //待命
            NewCarStatusListActivity.start(this, statusStandby);
        } else if (id == R.id.ll_working_car) {
            //使用
            NewCarStatusListActivity.start(this, statusUse);
        }
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> resultWithDetailErrorMsg) {
        try {
            // A null result shows the generic error. A non-success result shows the server message
            // only when that message is non-empty and not the text null.
            if (null != result) {
                String resultFlag = (String) result.get("result");
                String message = (String) result.get("message");
                // model is cast straight to String, so a model of any other type throws
                // ClassCastException into the catch below.
                String model = (String) result.get("model");
                if (!JsonUtils.isBlank(resultFlag) && "success".equals(resultFlag)) {
                    Map<String, Object> accountMap = JsonUtils.parseMap(model);
                    totalNum = (String) accountMap.get("total");
                    freeNum = (String) accountMap.get("free");
                    standbyNum = (String) accountMap.get("standby");
                    useNum = (String) accountMap.get("use");

                    //显示数量
                    showCounts();

                    // The chart leaves out total and uses only the three per-state counts.
                    showPieChart(freeNum, standbyNum, useNum);
                } else {
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(this, message);
                    }
                }

            } else {
                CommonUtils.showToast(this, getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(this, getString(R.string.system_error));
        }
    }

    /**
     * Adds one slice for each count that is present, not the text null and not 0, in the order
     * standby, use, free, each with its own label string and fixed color. For example, free 3,
     * standby 0 and use null give a single slice of 3, so the chart is shown. A non-numeric count
     * throws NumberFormatException out to the catch in onResult.
     */
    private void showPieChart(String free, String standby, String use) {
        int beihui = 0;
        int yongche = 0;
        int kongxian = 0;
        List<PieChartView.PieSlice> dataList = new ArrayList<>();
        //待命用车
        if (!TextUtils.isEmpty(standby) && !"null".equals(standby) && !"0".equals(standby)) {
            beihui = Integer.parseInt(standby);
            dataList.add(new PieChartView.PieSlice(getString(R.string.car_wait_state), beihui, Color.parseColor("#FBC64F")));
        }

        //使用用车
        if (!TextUtils.isEmpty(use) && !"null".equals(use) && !"0".equals(use)) {
            yongche = Integer.parseInt(use);
            dataList.add(new PieChartView.PieSlice(getString(R.string.working), yongche, Color.parseColor("#5C87ED")));
        }

        //空闲用车
        if (!TextUtils.isEmpty(free) && !"null".equals(free) && !"0".equals(free)) {
            kongxian = Integer.parseInt(free);
            dataList.add(new PieChartView.PieSlice(getString(R.string.no_task), kongxian, Color.parseColor("#F35B78")));
        }

        //空的饼状图
        if (beihui == 0 && yongche == 0 && kongxian == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            pieChartView.setVisibility(View.GONE);
            chartLayout.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            pieChartView.setVisibility(View.VISIBLE);
            chartLayout.setVisibility(View.VISIBLE);
        }


        //设置相关的属性
        if (DecimalUtils.isTablet(this)) {
            pieChartView.setItemTextSize(40);
        } else {
            pieChartView.setItemTextSize(30);
        }

        pieChartView.setTextPadding(10);
        // The list is passed to the chart even when it is empty and the chart is hidden.
        pieChartView.setDataList(dataList);
        pieChartView.playAnimation(2000);
    }


    /**
     * Wraps each raw count in the bracket strings. A missing count is concatenated as the text
     * null, because Java string concatenation prints null references that way.
     */
    private void showCounts() {
        allCarNumText.setText(getResources().getString(R.string.leftbracket)
                + totalNum + getResources().getString(R.string.rightbracket));
        noTaskNumText.setText(getResources().getString(R.string.leftbracket)
                + freeNum + getResources().getString(R.string.rightbracket));
        awaitOrderNumText.setText(getResources().getString(R.string.leftbracket)
                + standbyNum + getResources().getString(R.string.rightbracket));
        workingNumText.setText(getResources().getString(R.string.leftbracket)
                + useNum + getResources().getString(R.string.rightbracket));
    }
}
