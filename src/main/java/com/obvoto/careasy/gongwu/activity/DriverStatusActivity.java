/*
 * Counts an organisation's drivers by status and shows the counts as four bracketed labels and a
 * pie chart. Tapping a label opens the list screen on the matching tab. loadDriverStatusCount
 * reads the organisation id from the user_info_car preferences and sends it to one of two count
 * endpoints. onRequestComplete then stores the four counts in fields and calls updateCountTexts
 * and showPieChart to draw them. initViews must run before the request and before
 * bindClickListeners, because both the callback and the listeners use the views it looks up.
 */
package com.obvoto.careasy.gongwu.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.driverstatus.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.view.PieChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 驾驶员状态统计界面
 */
public class DriverStatusActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    /**
     * These status codes are passed to DriverStatusListActivity.start, and that activity compares
     * its intent extra against the same four strings to pick its title.
     */
    private static String statusAll = "ALL"; // 全部
    private static String statusFree = "FREE";  //空闲
    private static String statusStandby = "STANDBY"; //待命
    private static String statusWorking = "WORKING";  //工作中

    private ImageView emptyImageView;  //没有数据的时候 显示的视图
    private PieChartView pieChartView; //饼状图 view
    private LinearLayout chartLayout; // 饼状图 布局

    //所有驾驶员
    private RelativeLayout allDriverLayout;
    private TextView allDriverNumView;
    //空闲状态
    private RelativeLayout noTaskLayout;
    private TextView noTaskNumView;
    //待命状态
    private RelativeLayout awaitOrderLayout;
    private TextView awaitOrderNumView;
    //工作中
    private RelativeLayout workingLayout;
    private TextView workingNumView;

    //驾驶员总数量
    private String totalCount;
    private String freeCount;
    private String standbyCount;
    private String workingCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driverststus_driver_status_activity);
        initTitle();
        initViews();
        loadDriverStatusCount();
        bindClickListeners();
    }
    //刷新数据
    private void loadDriverStatusCount(){
        // When no "organid" is stored, the request is sent with an empty organId.
        final SharedPreferences userObj = CommonUtils.getSharedPreferences(this, "user_info_car");
        String organId = userObj.getString("organid", "");
        Map<String, String> loadDataMap = new HashMap<>();
        loadDataMap.put("organId", organId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setLoadingType(0);
        task.setCallback(this);
        // Only the endpoint differs between the two API modes. The parameters are the same.
        if (CommonUtils.isNewApi()) {
            task.execute(ApiUrls.driverStatusCountV2Url, loadDataMap);
        } else {
            task.execute(ApiUrls.driverStatusCountUrl, loadDataMap);
        }
    }

    private void bindClickListeners(){
        allDriverLayout.setOnClickListener(this);
        noTaskLayout.setOnClickListener(this);
        awaitOrderLayout.setOnClickListener(this);
        workingLayout.setOnClickListener(this);
    }

    private void initViews(){
        allDriverLayout = (RelativeLayout)findViewById(R.id.ll_all_driver);
        allDriverNumView = (TextView)findViewById(R.id.tv_all_driver_num);
        noTaskLayout = (RelativeLayout)findViewById(R.id.ll_no_task_driver);
        noTaskNumView = (TextView)findViewById(R.id.tv_no_task_driver_num);
        awaitOrderLayout = (RelativeLayout)findViewById(R.id.ll_await_order_driver);
        awaitOrderNumView = (TextView)findViewById(R.id.tv_await_order_driver_num);
        workingLayout = (RelativeLayout)findViewById(R.id.ll_working_driver);
        workingNumView = (TextView)findViewById(R.id.tv_working_driver_num);
        pieChartView = (PieChartView) findViewById(R.id.pie_chart_view);
        emptyImageView = (ImageView)findViewById(R.id.showpic);
        chartLayout = (LinearLayout)findViewById(R.id.show_chart_view);

    }

    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.driverststus_driver_status));
    }


    @Override
    public void onClick(View v) {
        // The tab indices 0 to 3 match the order in which DriverStatusListActivity adds its
        // fragments: all, free, standby, working.
        int id = v.getId();
        if(id == R.id.ll_all_driver){
            DriverStatusListActivity.start(this, statusAll,0);
        }else if(id == R.id.ll_no_task_driver){
            DriverStatusListActivity.start(this, statusFree,1);
        }else if(id == R.id.ll_await_order_driver){
            DriverStatusListActivity.start(this, statusStandby,2);
        }else if(id == R.id.ll_working_driver){
            DriverStatusListActivity.start(this, statusWorking,3);
        }
    }


    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> stringStringMap) {
        try {
            // A null result map shows the system-error toast, and the labels and chart are left
            // unchanged.
            if(map!=null){
                String result = (String) map.get("result");
                String message = (String)map.get("message");
                String model = (String) map.get("model");
                if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                    // "model" is a JSON string holding the total, free, standby and working
                    // counts. The labels are updated before the chart is drawn.
                    Map<String,Object> modelMap = JsonUtils.jsonToMap(model);
                    totalCount = (String) modelMap.get("total");
                    freeCount = (String) modelMap.get("free");
                    standbyCount = (String) modelMap.get("standby");
                    workingCount = (String) modelMap.get("working");
                    updateCountTexts();
                    showPieChart(freeCount,standbyCount,workingCount); //显示 饼状图

                }else{
                    // A failed reply shows its message only when the message is non-empty and is
                    // not the literal "null".
                    if(!TextUtils.isEmpty(message)&&!TextUtils.equals("null",message)){
                        CommonUtils.showToast(this,message);
                    }
                }
            }else{
                CommonUtils.showToast(this,getString(R.string.driverststus_system_error));
            }
        }catch (Exception e){
            // A cast failure, bad JSON, or a non-numeric count from showPieChart all end here with
            // the system-error toast.
            e.printStackTrace();
            CommonUtils.showToast(this,getString(R.string.driverststus_system_error));
        }
    }


    /**
     * 显示饼状图
     * @param freeNumStr 空闲数量
     * @param waitNumStr 待命数量
     * @param workNumStr 工作中数量
     */
    private void showPieChart(String freeNumStr,String waitNumStr,String workNumStr){
        // A slice is added only for a count that is non-empty, not "null" and not "0". Slices are
        // added in the order standby, working, free. For example, free "3", standby "0" and
        // working "5" give [working 5, free 3], and the chart is shown. A non-numeric count throws
        // from parseInt.
        List<PieChartView.PieSlice> dataList = new ArrayList<>();
        int waitNumInt = 0;
        int workNumInt = 0;
        int freeNumInt = 0;

        if(!TextUtils.isEmpty(waitNumStr)&&!"null".equals(waitNumStr)&&!"0".equals(waitNumStr)){
            waitNumInt = Integer.parseInt(waitNumStr);
            PieChartView.PieSlice pieSlice = new PieChartView.PieSlice(getString(R.string.driverststus_wait_taskdriver),waitNumInt, Color.parseColor("#FFAD43"));
            dataList.add(pieSlice);
        }else{
            waitNumInt = 0;
        }

        if(!TextUtils.isEmpty(workNumStr)&&!"null".equals(workNumStr)&&!"0".equals(workNumStr)){
            workNumInt = Integer.parseInt(workNumStr);
            PieChartView.PieSlice pieSlice = new PieChartView.PieSlice(getString(R.string.driverststus_work_taskdriver),workNumInt, Color.parseColor("#00AEFF"));
            dataList.add(pieSlice);
        }else{
            workNumInt = 0;
        }

        if(!TextUtils.isEmpty(freeNumStr)&&!"null".equals(freeNumStr)&&!"0".equals(freeNumStr)){
            freeNumInt = Integer.parseInt(freeNumStr);
            PieChartView.PieSlice pieSlice = new PieChartView.PieSlice(getString(R.string.driverststus_no_taskdriver),freeNumInt, Color.parseColor("#12D698"));
            dataList.add(pieSlice);
        }else{
            freeNumInt = 0;
        }

        // When every count is zero, the chart and its layout are hidden and the empty-data image
        // is shown.
        if(waitNumInt==0&&workNumInt==0&&freeNumInt==0){ //三种状态都没有数据时 隐藏饼状图 显示无数据图
            emptyImageView.setVisibility(View.VISIBLE);
            pieChartView.setVisibility(View.GONE);
            chartLayout.setVisibility(View.GONE);
        }else{
            emptyImageView.setVisibility(View.GONE);
            pieChartView.setVisibility(View.VISIBLE);
            chartLayout.setVisibility(View.VISIBLE);
        }

        // A larger slice text size is used on large screens.
        if (DecimalUtils.isLargeScreen(this)) {
            pieChartView.setItemTextSize(40);
        } else {
            pieChartView.setItemTextSize(30);
        }
        pieChartView.setTextPadding(10);
        pieChartView.setDataList(dataList);
        pieChartView.playAnimation(2000);
    }

    /**
     * 更新数量
     */
    private void updateCountTexts(){
        // Each label wraps its count in the bracket strings from resources, for example "(" + "12"
        // + ")".
        allDriverNumView.setText(getResources().getString(R.string.driverststus_leftbracket)+totalCount+getResources().getString(R.string.driverststus_rightbracket));
        noTaskNumView.setText(getResources().getString(R.string.driverststus_leftbracket) + freeCount + getResources().getString(R.string.driverststus_rightbracket));
        awaitOrderNumView.setText(getResources().getString(R.string.driverststus_leftbracket)+standbyCount+getResources().getString(R.string.driverststus_rightbracket));
        workingNumView.setText(getResources().getString(R.string.driverststus_leftbracket)+workingCount+getResources().getString(R.string.driverststus_rightbracket));
    }

}
