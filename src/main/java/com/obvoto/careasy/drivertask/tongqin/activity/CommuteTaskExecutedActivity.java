/*
 * Shows a commute driver task that is waiting to start or already running. It reads the task id
 * from the launching intent, fetches the task details, and uses the returned status to inflate one
 * of two pages into a frame container: a start page before departure or an end page during the
 * trip. A map controller is built once details arrive; it reports back through onTaskUpdated and
 * onRouteReady, which refresh whichever page is showing. Starting and stopping each pass through a
 * confirm dialog and post the task id to the server; on success they broadcast the change with the
 * task id and list position.
 */
package com.obvoto.careasy.drivertask.tongqin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.base.BaseRentActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.KeywordHighlighter;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.drivertask.R;
import com.obvoto.careasy.drivertask.tongqin.adapter.StationListAdapter;
import com.obvoto.careasy.drivertask.tongqin.constant.TaskUrls;
import com.obvoto.careasy.drivertask.tongqin.bean.TongqinTaskDetailsBean;
import com.obvoto.careasy.drivertask.tongqin.map.BusTrackMapController;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:通勤进行中的任务详情界面
 *
 */
public class CommuteTaskExecutedActivity extends BaseRentActivity implements View.OnClickListener, BusTrackMapController.TaskMapListener {
    private static final String TAG = "TaskExecutedActivity";

    /**
     * Read from the "driver_task_id" extra; it is the only request parameter sent by loadDetails,
     * startTask and stopTask.
     */
    private String taskId;// 任务id
    /**
     * Falls back to -1 when the extra is missing; it is used only to echo back in the start and
     * end broadcasts.
     */
    private int position;// item位置
    /**
     * Stays null until loadDetails parses a successful response, and handleStatus does nothing
     * while it is null.
     */
    private TongqinTaskDetailsBean taskDetails;
    private MapView mapView;
    /**
     * Built in initTrackController only after details load, so every lifecycle method checks it
     * for null.
     */
    private BusTrackMapController mapController;
    /**
     * Both confirm dialogs write to this one field, so it holds whichever was shown last;
     * onDestroy dismisses that one.
     */
    private Dialog confirmDialog;

    // 进行中任务页面
    private FrameLayout rootView;
    /**
     * showStartPage and showEndPage each remove the other page's view before adding their own, so
     * only one page is attached; the removed page's holder stays assigned.
     */
    private StartPageHolder startPage;
    private EndPageHolder endPage;
    /**
     * Created only in showEndPage, so onTaskUpdated ignores updates until the end page has been
     * shown.
     */
    private StationListAdapter stationAdapter;

    /**
     * Looks up the start page's views once so that showStartPage can fill them and onRouteReady
     * can later overwrite the distance and duration texts.
     */
    public static class StartPageHolder {
        public View view;// 跟布局

        public RelativeLayout topLayout;// 上半部分容器
        public ImageView carImageView;// 车辆图片
        public TextView orderSnTv;//订单号码
        public TextView carNoTv;//车牌号
        public TextView carTypeTv;//车辆类别
        public RelativeLayout startPageRoot;// 开始页面根布局
        public TextView shiftNameTv ;//线路名称
        public Button navBtn;// 导航按钮

        public LinearLayout middleLayout;// 中间布局
        public TextView timeInfoTv;// 到达时间提醒

        public TextView startAddressTv ;//发车站点
        public TextView estimateDistanceTv ;//预估路程
        public TextView estimateTimeConsumingTv ;//预估耗时

        public BigButton startTaskBtn;// 开始任务

        public StartPageHolder(View view) {
            this.view = view;
            carImageView = view.findViewById(R.id.car_img_iv);
            orderSnTv = view.findViewById(R.id.order_sn_tv);
            carNoTv = view.findViewById(R.id.car_no_tv);
            carTypeTv = view.findViewById(R.id.car_type_tv);
            shiftNameTv = view.findViewById(R.id.shift_name_tv);
            topLayout = view.findViewById(R.id.top);
            navBtn = view.findViewById(R.id.nav);
            timeInfoTv = (TextView) view.findViewById(R.id.time_info_tv);
            startAddressTv = view.findViewById(R.id.start_address_tv);
            estimateDistanceTv = view.findViewById(R.id.estimate_distance_tv);
            estimateTimeConsumingTv = view.findViewById(R.id.estimate_time_consuming_tv);
            middleLayout = view.findViewById(R.id.middle_ll);
            startTaskBtn = view.findViewById(R.id.start_task_btn);
            startPageRoot = view.findViewById(R.id.start_page_root_rl);
        }
    }

    /**
     * Looks up the end page's views once; showEndPage and bindTakeInfo fill them, and onClick uses
     * the list container to resize the station list.
     */
    public static class EndPageHolder {
        public View view;// 跟布局
        /**
         * Starts false, so the first tap on the expand view stretches the list container to
         * MATCH_PARENT and the next tap shrinks it back.
         */
        public boolean expanded = false;
        public TextView startStationTv;// 起点站
        public TextView endStationTv ;// 终点站
        public TextView takeInfoTv;// 载客信息
        public ImageView directorImage;
        public ListView stationListView;// 站点列表
        public BigButton toFinishBtn ;// 完成订单按钮
        public ImageView travelLogIv;//行车日志
        public RelativeLayout endTaskRoot ;//结束任务根布局
        public ConstraintLayout listContainer ;//列表区域容器
        public View expandView ;//展开区域
        public ConstraintLayout infoLayout ;//信息区域

        public EndPageHolder(View view) {
            this.view = view;
            startStationTv = view.findViewById(R.id.start_station_tv);
            directorImage = view.findViewById(R.id.director_image);
            endStationTv = view.findViewById(R.id.end_station_tv);
            takeInfoTv = view.findViewById(R.id.take_info_tv);
            stationListView = view.findViewById(R.id.station_list_view);
            toFinishBtn = view.findViewById(R.id.to_finish_btn);
            travelLogIv = view.findViewById(R.id.iv_travel_log);
            endTaskRoot = view.findViewById(R.id.end_task_root);
            listContainer = view.findViewById(R.id.list_container);
            expandView = view.findViewById(R.id.expand_view);
            infoLayout = view.findViewById(R.id.info_layout);
        }
    }

    /**
     * The extra keys written here must match those read in readIntent.
     */
    public static void start(Context context, int position, String taskId) {
        Intent intent = new Intent(context, CommuteTaskExecutedActivity.class);
        intent.putExtra("driver_task_id", taskId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivertask_task_executed_activity);

        // The id must be read before loadDetails sends it, and initViews must run first because
        // the response callback inflates pages into rootView and hands mapView to the controller.
        readIntent();
        initTitleBar();
        initViews();
        loadDetails();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // mapView is set in initViews, but the controller exists only after the details request
        // succeeds.
        if (mapView != null) {
            mapView.onResume();
        }
        if (mapController != null) {
            // Paired with disableRefresh in onStop, so the controller refreshes only while the
            // activity is visible.
            mapController.enableRefresh();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mapController != null) {
            mapController.disableRefresh();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down before the map view it draws on.
        if (mapController != null) {
            mapController.onDestroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Dismissing the dialog here keeps it from outliving its activity window.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        super.onDestroy();
    }

    private void readIntent() {
        Intent intent = getIntent();
        taskId = intent.getStringExtra("driver_task_id");
        position = intent.getIntExtra("position", -1);
        // Without a task id there is nothing to load, so the activity is closed.
        if (taskId == null) {
            finish();
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        // The right title text opens the order detail; onClick matches it by the action bar's
        // right title id.
        helper.bindTitleBar(this, getString(R.string.currenttask));
        TextView rightView = helper.getRightTitleView();
        rightView.setText(R.string.drivertask_details);
        rightView.setTextColor(getResources().getColor(R.color.c7));
        rightView.setOnClickListener(this);
    }

    private void initViews() {
        mapView = findViewById(R.id.map_view);
        rootView = findViewById(R.id.root_view);
    }

    private void initTrackController() {
        // The controller takes the loaded details, so it can only be built after loadDetails
        // succeeds; handleStatus creates a new one on each call.
        mapController = new BusTrackMapController(this, mapView, taskDetails);
        mapController.initMap();
        mapController.startLocating();
        mapController.setListener(this);
    }

    /**
     * Chooses the page from the server status: "WAITSTART" shows the start page, "START" shows the
     * end page, and any other value, null included, closes the activity.
     */
    private void handleStatus(String status) {
        if (taskDetails == null) {
            return;
        }
        // 初始化地图控制器
        initTrackController();
        if ("WAITSTART".equals(status)) {
            showStartPage();
        } else if ("START".equals(status)) {
            showEndPage();
        } else {
            finish();
        }
    }

    private void showStartPage() {
        if (this.endPage != null) {
            rootView.removeView(endPage.view);
        }
        // Passing false returns the page's own root, which is then added to rootView so it can be
        // removed again on its own.
        View startPageView = LayoutInflater.from(this).inflate(R.layout.drivertask_task_executed_start_page, rootView, false);
        rootView.addView(startPageView);
        this.startPage = new StartPageHolder(startPageView);
        this.startPage.startTaskBtn.setOnClickListener(this);

        String shiftName = StringDisplayUtil.nullToDash(taskDetails.getLineShiftName());
        this.startPage.shiftNameTv.setText(shiftName);//线路名称
        this.startPage.navBtn.setOnClickListener(this);
        String imgUrl = StringDisplayUtil.nullToEmpty(taskDetails.getImgUrl());
        // Glide loads the car image from the URL; with no URL the default car icon is shown
        // instead.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).into(this.startPage.carImageView);
        } else {
            this.startPage.carImageView.setImageResource(R.drawable.car_easy_driver_caricon);
        }
        this.startPage.topLayout.setOnClickListener(this);
        // The order number view shows the line's base name.
        String orderNo = StringDisplayUtil.nullToDash(taskDetails.getLineBaseName());
        this.startPage.orderSnTv.setText(orderNo);//线路基础名称


        String carNo = StringDisplayUtil.nullToDash(taskDetails.getCarNo());
        this.startPage.carNoTv.setText(carNo);//车牌号

        String brand = StringDisplayUtil.nullToDash(taskDetails.getBrand());
        String color = StringDisplayUtil.nullToDash(taskDetails.getColor());
        String model = StringDisplayUtil.nullToDash(taskDetails.getModel());
        // Color is followed by a space, then brand and model are joined with none, so "white",
        // "Bus", "A3" give "white BusA3"; any missing part shows a dash.
        this.startPage.carTypeTv.setText(color + " " +  brand + model);//车辆类别


        this.startPage.middleLayout.setOnClickListener(this);
        String arrivalTime = "--";
        // The reminder uses the expected arrival time of the first station; it stays "--" when the
        // list is null or empty, or its first entry is null.
        if ((taskDetails.getLineShiftTimeAppList() != null) && (!taskDetails.getLineShiftTimeAppList().isEmpty()) && taskDetails.getLineShiftTimeAppList().get(0) != null) {
            arrivalTime = StringDisplayUtil.nullToDash(taskDetails.getLineShiftTimeAppList().get(0).getExpectArrivalTime());
        }
        String timingGuide = getResources().getString(R.string.driver_task_time_reminder, arrivalTime);
        int timingGuideColor = getResources().getColor(R.color.c4);
        // Only the arrival time inside the reminder sentence is colored, using c4.
        CharSequence timingGuideSpannableString = KeywordHighlighter.highlight(timingGuide, arrivalTime, timingGuideColor);
        this.startPage.timeInfoTv.setText(timingGuideSpannableString);//时间提示字符串描述
        this.startPage.startAddressTv.setText(StringDisplayUtil.nullToDash(taskDetails.getStartSiteName()));//发车站点

        // Distance shows a placeholder and duration shows the line duration from the server until
        // onRouteReady replaces both with values from the planned route.
        this.startPage.estimateDistanceTv.setText(getString(R.string.estimate_distance, StringDisplayUtil.nullToDash("")));//预估路程
        this.startPage.estimateTimeConsumingTv.setText(getString(R.string.estimate_time_consuming, StringDisplayUtil.nullToDash(taskDetails.getLineDuration())));//预估耗时
    }

    private void showEndPage() {
        if (this.startPage != null) {
            rootView.removeView(startPage.view);
        }
        DensityUtils.init(this);
        // As with the start page, inflating with attach set to false returns the page's own root,
        // which is then added to rootView.
        View endPageView = LayoutInflater.from(this).inflate(R.layout.drivertask_task_executed_end_page, rootView, false);
        rootView.addView(endPageView);
        this.endPage = new EndPageHolder(endPageView);
        this.endPage.toFinishBtn.setOnClickListener(this);

        //发车站点
        this.endPage.startStationTv.setText(StringDisplayUtil.nullToDash(taskDetails.getStartSiteName()));
        //到达站点
        if ((taskDetails.getLineShiftTimeAppList() != null) && !taskDetails.getLineShiftTimeAppList().isEmpty()) {
            // The end station is the site name of the last entry in the station list.
            String endSiteName = taskDetails.getLineShiftTimeAppList().get(taskDetails.getLineShiftTimeAppList().size() - 1).getLineSiteName();
            this.endPage.endStationTv.setText(StringDisplayUtil.nullToDash(endSiteName));
        } else {
            this.endPage.endStationTv.setText("--");
        }
        //载客量信息等内容
        bindTakeInfo(taskDetails);

        //展开区域
        this.endPage.expandView.setOnClickListener(this);
        this.endPage.listContainer.setOnClickListener(this);

        //配置列表
        stationAdapter = new StationListAdapter(this, taskDetails.getLineShiftTimeAppList());
        this.endPage.stationListView.setAdapter(stationAdapter);

        //初始化任务布局详情
        mapController.updateTaskDetails(taskDetails);
        mapController.bindTrackService(taskId);
    }

    /**
     * Builds the passenger and seat text and colors it by attendance rate. A rate above 90 uses c2
     * on FFEFEC, anything else uses green on EBFAF0. For example, "95.5" gives 95.5 and the first
     * scheme, "90" gives the green one, and a missing or non-numeric rate fails to parse, leaves
     * ratio at 0.0 and also gives green.
     */
    private void bindTakeInfo( TongqinTaskDetailsBean taskDetails) {
        if (taskDetails == null || endPage == null) return;
        String carryNumber = StringDisplayUtil.nullToDash(taskDetails.getPassengerNum());
        String seatNum = StringDisplayUtil.nullToDash(taskDetails.getSeatNum());
        String takeInfo =  getString(R.string.drivertask_take_info, carryNumber , seatNum);
        String ratioStr = StringDisplayUtil.nullToEmpty(taskDetails.getAttendanceRate());
        double  ratio = 0.0 ;
        try{
            ratio = Double.parseDouble(ratioStr);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        int  textColor ;
        int  bgColor ;
        if(ratio > 90.0){
            textColor = getResources().getColor(R.color.c2) ;
            bgColor = getResources().getColor(R.color.drivertask_FFEFEC );
        }else{//绿色
            textColor = getResources().getColor(R.color.color_3DCC6D) ;
            bgColor = getResources().getColor(R.color.drivertask_EBFAF0 );
        }
        endPage.takeInfoTv.setText(takeInfo);
        endPage.takeInfoTv.setTextColor(textColor);
        endPage.takeInfoTv.setBackgroundColor(bgColor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch is matched by view id; clicks on the top, middle and list container views
        // match no branch and do nothing.
        if (id == R.id.start_task_btn) {
            showStartConfirmDialog();
        } else if (id == R.id.acitionbar_right_title) {
            openOrderDetail();
        } else if (id == R.id.to_finish_btn) {
            showStopConfirmDialog();
        } else if (id == R.id.nav){
            if (mapController != null) {
                // Navigation targets the start site, using its name and coordinates from the
                // loaded details.
                mapController.requestStepAction(taskDetails.getStartSiteName(), taskDetails.getStartSiteLatitude(), taskDetails.getStartSiteLongitude());
            }
        } else if (id == R.id.expand_view){
            // Expanding sets the container to MATCH_PARENT; collapsing restores the fixed px420
            // height and clears the flag.
            if(!endPage.expanded){
                ViewGroup.LayoutParams params1 = endPage.listContainer.getLayoutParams();
                params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                endPage.listContainer.setLayoutParams(params1);
                endPage.expanded = true ;
            }else{
                ViewGroup.LayoutParams params1 = endPage.listContainer.getLayoutParams();
                int height = getResources().getDimensionPixelSize(R.dimen.px420);
                params1.height = height ;
                endPage.listContainer.setLayoutParams(params1);
                endPage.expanded = false ;
            }

        }
    }

    /**
     * Shows the shared confirm dialog with the start text; confirm dismisses it and calls
     * startTask, cancel only dismisses it.
     */
    private void showStartConfirmDialog() {
        View dialogView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        // The dialog is already shown here, and its buttons are wired afterwards through the
        // inflated view.
        confirmDialog = CommonUtils.showSizedDialog(this, dialogView, 1.0f, 0.5f);
        TextView contentTv = dialogView.findViewById(R.id.tv_content);
        Button negaButton = dialogView.findViewById(R.id.bt_cancle);
        Button posiButton = dialogView.findViewById(R.id.bt_sure);
        posiButton.setText(R.string.confirm);
        contentTv.setText(R.string.drivertask_start_task_confirm);
        posiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                startTask();
            }
        });
        negaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as the start confirmation, but with the stop text, and confirm calls stopTask.
     */
    private void showStopConfirmDialog() {
        View dialogView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        confirmDialog = CommonUtils.showSizedDialog(this, dialogView, 1.0f, 0.5f);
        TextView contentTv = dialogView.findViewById(R.id.tv_content);
        Button negaButton = dialogView.findViewById(R.id.bt_cancle);
        Button posiButton = dialogView.findViewById(R.id.bt_sure);
        posiButton.setText(R.string.confirm);
        contentTv.setText(R.string.drivertask_stop_task_confirm);
        posiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                stopTask();
            }
        });
        negaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Posts the task id to the start URL. Any result other than "success" shows the server
     * message; success switches to the end page in place and broadcasts the start action with
     * status "START", the task id and position.
     */
    private void startTask() {
        Map<String, String> params = new HashMap<>();
        params.put("driverTaskId", taskId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setDialogMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> jsonObject, Map<String, String> headers) {
                try {
                    // If "result" or "message" is absent, toString throws, and the catch below
                    // shows the data exception toast instead.
                    String result = jsonObject.get("result").toString();
                    String message = jsonObject.get("message").toString();
                    if (!"success".equals(result)) {
                        showToast(message);
                        return;
                    }
                    // The end page is built from the details loaded earlier; their status field is
                    // not refreshed here.
                    showEndPage();
                    Intent intent = new Intent("com.obvoto.careasy.tongqin.taskstart.action");
                    intent.putExtra("status", "START");
                    intent.putExtra("driver_task_id", taskId);
                    intent.putExtra("position", position);
                    sendBroadcast(intent);
                } catch (Exception e) {
                    Log.e(TAG, "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(TaskUrls.driverStartTaskUrl, params);
    }

    /**
     * Posts the task id to the end URL. On "success" it broadcasts the end action with the task id
     * and position, with no status extra, then closes the activity; otherwise it shows the server
     * message.
     */
    private void stopTask() {
        Map<String, String> params = new HashMap<>();
        params.put("driverTaskId", taskId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setDialogMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> jsonObject, Map<String, String> headers) {
                try {
                    String result = jsonObject.get("result").toString();
                    String message = jsonObject.get("message").toString();
                    if (!"success".equals(result)) {
                        showToast(message);
                        return;
                    }
                    Intent intent = new Intent("com.obvoto.careasy.tongqin.taskend.action");
                    intent.putExtra("driver_task_id", taskId);
                    intent.putExtra("position", position);
                    sendBroadcast(intent);
                    finish();
                } catch (Exception e) {
                    Log.e(TAG, "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(TaskUrls.driverEndTaskUrl, params);
    }

    /**
     * Does nothing when no task id was read.
     */
    private void openOrderDetail() {
        if (taskId != null) {
            CommuteOrderDetailActivity.start(this, taskId , true);
        }
    }

    /**
     * Posts the task id to the info URL. On success the "model" value is parsed with Gson into the
     * details bean, stored, and passed by status to handleStatus, which builds the controller and
     * page.
     */
    private void loadDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("driverTaskId", taskId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setDialogMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> jsonObject, Map<String, String> headers) {
                try {
                    String result = jsonObject.get("result").toString();

                    if (!"success".equals(result)) {
                        // The message is read only on failure, so a successful response does not
                        // need a "message" field.
                        String message = jsonObject.get("message").toString();
                        showToast(message);
                        return;
                    }
                    String date = jsonObject.get("model").toString();
                    TongqinTaskDetailsBean detailsBean = JsonUtils.getGson().fromJson(date, TongqinTaskDetailsBean.class);
                    if (detailsBean == null) {
                        // A null parse result is thrown so that it ends in the same data exception
                        // toast as any other parse failure.
                        throw new IllegalStateException("detailsBean is null");
                    }
                    taskDetails = detailsBean;
                    handleStatus(taskDetails.getStatus());
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task.execute(TaskUrls.driverTaskInfoUrl, params);
    }

    @Override
    public void onTaskUpdated(TongqinTaskDetailsBean task) {
        if (task != null) {
            if (task.getLineShiftTimeAppList() != null && stationAdapter != null) {
                // The take info is rebound from the update passed in, so passenger numbers follow
                // each update.
                bindTakeInfo(task);
                stationAdapter.setStations(task.getLineShiftTimeAppList());
            }
        }
    }

    @Override
    public void onRouteReady(DrivingRouteResult result) {
        if (startPage != null && result != null) {
            // Only the first route line is used. The distance, in metres, is divided by 1000.0,
            // so 2750 becomes "2.75".
            if (result.getRouteLines().get(0) != null) {
                // The distance in metres is divided by 1000.0, so 2750 is shown as "2.75".
                this.startPage.estimateDistanceTv.setText(getString(R.string.estimate_distance, (result.getRouteLines().get(0).getDistance() / 1000.0) + ""));//预估距离
                this.startPage.estimateTimeConsumingTv.setText(getString(R.string.estimate_time_consuming, DateUtils.formatDuration(this, result.getRouteLines().get(0).getDuration())));//预估时间
            } else {
                // When the first route line is null, both estimates fall back to "--".
                this.startPage.estimateDistanceTv.setText(getString(R.string.estimate_distance, StringDisplayUtil.nullToDash("--")));//预估距离
                this.startPage.estimateTimeConsumingTv.setText(getString(R.string.estimate_time_consuming, StringDisplayUtil.nullToDash("--")));//预估时间
            }

        }
    }
}
