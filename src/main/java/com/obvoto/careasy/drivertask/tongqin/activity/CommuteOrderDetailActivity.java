/*
 * Shows the details of one commute driver task, either a current task or a finished one. start()
 * packs the task id and the current/history flag into the Intent, and onCreate reads them back
 * before it builds the views. The details request fills taskDetails and the shared station list
 * lineShiftTimes. bindDetails() then fills the header and either the current-station list or the
 * finished-station panel. For finished tasks, the on-time and take-rate buttons switch
 * onTimeRateMode, and updateRateViews() redraws the comparison rows from the same taskDetails.
 */
package com.obvoto.careasy.drivertask.tongqin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.base.BaseRentActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.drivertask.R;
import com.obvoto.careasy.drivertask.tongqin.adapter.CurrentStationListAdapter;
import com.obvoto.careasy.drivertask.tongqin.adapter.HistoryStationListAdapter;
import com.obvoto.careasy.drivertask.tongqin.bean.LineShiftTimeBean;
import com.obvoto.careasy.drivertask.tongqin.bean.TongqinTaskDetailsBean;
import com.obvoto.careasy.drivertask.tongqin.constant.TaskUrls;
import com.obvoto.careasy.drivertask.tongqin.fragment.OnTimeRateRuleDialog;
import com.obvoto.careasy.drivertask.tongqin.fragment.TakeRateRuleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通勤任务详情
 */
public class CommuteOrderDetailActivity extends BaseRentActivity implements View.OnClickListener {
    private ImageView carImage;
    private TextView carNoTv;
    private TextView carTypeTv;
    private TextView orderNumTv;
    private TextView lineNameTv;
    private TextView lineShiftTv;
    private TextView dispatchUserTv;
    private ImageView phoneImage;
    private TextView takeNumTv;
    private TextView takeNum;
    private RecyclerView stationRecycler;
    private CardView shiftInfoLayout;
    private TextView onTimeBtn;
    private TextView takeRateBtn;
    private TextView expectTv;
    private TextView realTv;
    private TextView differenceTv;
    private RecyclerView finishedStationRecycler;
    private TextView expectResultTv;
    private TextView realResultTv;
    private TextView differenceResultTv;
    private TextView rateTitleTv;
    private ImageView aboutImage;
    private TextView rateValueTv;
    private CardView shiftStopInfoLayout;
    private String driverTaskId;
    /**
     * Defaults to true, but parseArguments() replaces it whenever the Intent carries extras, so a
     * bundle without "is_current_task" turns it false.
     */
    private boolean isCurrentTask = true;
    private CurrentStationListAdapter currentStationAdapter;
    private HistoryStationListAdapter historyStationAdapter;
    /**
     * One list instance is handed to whichever station adapter is built and refilled in place by
     * loadDetails(), so the adapter and the activity share its contents.
     */
    private List<LineShiftTimeBean> lineShiftTimes = new ArrayList<>();
    private TongqinTaskDetailsBean taskDetails;
    /**
     * True selects the on-time rate view and false the take-rate view; it starts true, matching
     * the button activation set in bindDetails().
     */
    private boolean onTimeRateMode = true;
    /**
     * Read only from the "is_from_realTime" extra, which start() does not put, so launches through
     * start() leave it false.
     */
    private boolean isFromRealTime = false;

    /**
     * The extra keys written here must match the ones parseArguments() reads back.
     */
    public static void start(Context context, String driverTaskId, boolean isCurrentTask) {
        Intent starter = new Intent(context, CommuteOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("driver_task_id", driverTaskId);
        bundle.putBoolean("is_current_task", isCurrentTask);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // Must run before any content view is attached, which is why it precedes super.onCreate()
        // and setContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivertask_task_executed_order_detail);
        // Arguments are parsed before initViews() because isCurrentTask decides which panel and
        // adapter get built.
        parseArguments();
        initViews();
        loadDetails();
    }

    private void parseArguments() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            driverTaskId = bundle.getString("driver_task_id");
            isCurrentTask = bundle.getBoolean("is_current_task");
            isFromRealTime = bundle.getBoolean("is_from_realTime");
        }
    }

    private void initViews() {
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        // Pushes the toolbar down by the status bar height so that it sits below the status bar
        // rather than under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            toolbar.setLayoutParams(params);
        }
        ((TextView) findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.orderdetails));
        Button btn = findViewById(R.id.btn_title_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        carImage = findViewById(R.id.img);
        carNoTv = findViewById(R.id.car_no_tv);
        carTypeTv = findViewById(R.id.car_type_tv);
        orderNumTv = findViewById(R.id.order_num_tv);
        lineNameTv = findViewById(R.id.line_name_tv);
        lineShiftTv = findViewById(R.id.line_shift_tv);
        dispatchUserTv = findViewById(R.id.diaodu_name_tv);
        phoneImage = findViewById(R.id.phone_image);

        takeNumTv = findViewById(R.id.take_num_tv);
        takeNum = findViewById(R.id.take_num);
        stationRecycler = findViewById(R.id.station_recycler);
        shiftInfoLayout = findViewById(R.id.shift_info_layout);

        onTimeBtn = findViewById(R.id.on_time_btn);
        onTimeBtn.setOnClickListener(this);
        takeRateBtn = findViewById(R.id.take_rate_btn);
        takeRateBtn.setOnClickListener(this);

        expectTv = findViewById(R.id.expect_tv);
        realTv = findViewById(R.id.real_tv);
        differenceTv = findViewById(R.id.difference_tv);
        finishedStationRecycler = findViewById(R.id.finished_station_recycler);

        expectResultTv = findViewById(R.id.expect_result_tv);
        realResultTv = findViewById(R.id.real_result_tv);
        differenceResultTv = findViewById(R.id.difference_result_tv);

        rateTitleTv = findViewById(R.id.rate);
        aboutImage = findViewById(R.id.about_image);
        aboutImage.setOnClickListener(this);
        rateValueTv = findViewById(R.id.rate_tv);
        shiftStopInfoLayout = findViewById(R.id.shift_stop_info_layout);

        // Current tasks show the shift card with the live station list, and history tasks show the
        // stop-info card with the finished-station list; only the adapter for the chosen branch is
        // created.
        if (isCurrentTask) {
            shiftInfoLayout.setVisibility(View.VISIBLE);
            shiftStopInfoLayout.setVisibility(View.GONE);
            currentStationAdapter = new CurrentStationListAdapter(this, lineShiftTimes);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            stationRecycler.setLayoutManager(new LinearLayoutManager(this));
            stationRecycler.setAdapter(currentStationAdapter);
        } else {
            shiftInfoLayout.setVisibility(View.GONE);
            shiftStopInfoLayout.setVisibility(View.VISIBLE);
            // The adapter starts in the mode held by onTimeRateMode, and updateRateViews() later
            // changes it through setShowComparison().
            historyStationAdapter = new HistoryStationListAdapter(this, lineShiftTimes, onTimeRateMode);
            finishedStationRecycler.setAdapter(historyStationAdapter);

        }
        // These controls stay disabled until bindDetails() has details to act on; the rate buttons
        // and the info icon are enabled there only for history tasks.
        phoneImage.setEnabled(false);
        onTimeBtn.setEnabled(false);
        takeRateBtn.setEnabled(false);
        aboutImage.setEnabled(false);
        phoneImage.setOnClickListener(this);
        onTimeBtn.setOnClickListener(this);
        takeRateBtn.setOnClickListener(this);
        aboutImage.setOnClickListener(this);
    }

    /**
     * Called only after a successful load. With null details it turns the controls off and
     * returns, so the rest can read taskDetails freely.
     */
    private void bindDetails() {
        if (taskDetails == null) {
            phoneImage.setEnabled(false);
            onTimeBtn.setEnabled(false);
            onTimeBtn.setClickable(false);
            takeRateBtn.setEnabled(false);
            takeRateBtn.setClickable(false);
            aboutImage.setEnabled(false);
            return;
        }
        String imgUrl = StringDisplayUtil.nullToEmpty(taskDetails.getImgUrl());
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).into(carImage);
        } else {
            carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        }
        // Null parts become empty strings, so the label never shows "null"; the color is placed
        // before the plate number.
        String carNo = StringDisplayUtil.nullToEmpty(taskDetails.getCarNo());
        String color = StringDisplayUtil.nullToEmpty(taskDetails.getColor());
        carNoTv.setText(color + " " + carNo);
        carTypeTv.setText(StringDisplayUtil.nullToDash(taskDetails.getLineBaseName()));
        orderNumTv.setText(getString(R.string.drivertask_sn, StringDisplayUtil.nullToDash(taskDetails.getDriverTaskSn())));
        lineNameTv.setText(StringDisplayUtil.nullToDash(taskDetails.getLineBaseName()));
        lineShiftTv.setText(StringDisplayUtil.nullToDash(taskDetails.getLineShiftName()));
        dispatchUserTv.setText(StringDisplayUtil.nullToDash(taskDetails.getDispatchUserName()));
        // The same label pair shows either the driver name or the seat count, depending on how the
        // screen was opened.
        if (isFromRealTime) {
            takeNum.setText(R.string.driver);
            takeNumTv.setText(StringDisplayUtil.nullToDash(taskDetails.getDriverName()));
        } else {
            takeNum.setText(R.string.drivertask_bus_line_task_num);
            takeNumTv.setText(StringDisplayUtil.nullToDash(taskDetails.getSeatNum()));
        }
        phoneImage.setEnabled(true);
        // lineShiftTimes already holds the fresh stations at this point, so each adapter is just
        // told to reload from the shared list.
        if (isCurrentTask) {
            if (currentStationAdapter != null) {
                currentStationAdapter.setData(lineShiftTimes);
            }
        } else {
            onTimeBtn.setEnabled(true);
            onTimeBtn.setClickable(true);
            takeRateBtn.setEnabled(true);
            takeRateBtn.setClickable(true);
            aboutImage.setEnabled(true);
            // Activation always returns to the on-time button here, while updateRateViews()
            // receives onTimeRateMode. The two stay in step because onTimeRateMode is true until a
            // take-rate click changes it.
            onTimeBtn.setActivated(true);
            takeRateBtn.setActivated(false);
            if (historyStationAdapter != null) {
                historyStationAdapter.setData(lineShiftTimes);
            }
            updateRateViews(onTimeRateMode);
        }
    }

    /**
     * Relabels and refills the three comparison rows and the headline rate for the chosen mode. It
     * reads taskDetails directly, so it must only run after details are bound.
     */
    private void updateRateViews(boolean onTimeRate) {
        if (onTimeRate) {
            rateTitleTv.setText(R.string.drivertask_on_time_rate);
            rateValueTv.setText(StringDisplayUtil.nullToDash(taskDetails.getOnTimeRate()));
            expectResultTv.setText(StringDisplayUtil.nullToDash(taskDetails.getLineDuration()));
            realResultTv.setText(StringDisplayUtil.nullToDash(taskDetails.getActualTaskDuration()));
            // Shows on-time stations over total stations: with getOnTimeSite() = 3 and five
            // stations in the list, the text is "3/5". A null list counts as 0 stations.
            int totalStations = 0;
            if (taskDetails.getLineShiftTimeAppList() != null) {
                totalStations = taskDetails.getLineShiftTimeAppList().size();
            }
            int stations = taskDetails.getOnTimeSite();
            differenceResultTv.setText(stations + "/" + totalStations);
            differenceResultTv.setVisibility(View.VISIBLE);
            expectTv.setText(R.string.drivertask_expect_arrive);
            realTv.setText(R.string.drivertask_real_arrive);
            differenceTv.setText(R.string.drivertask_on_time_rate);
            differenceTv.setVisibility(View.VISIBLE);
        } else {
            rateTitleTv.setText(R.string.drivertask_take_rate);
            rateValueTv.setText(StringDisplayUtil.nullToDash(taskDetails.getAttendanceRate()));
            expectResultTv.setText(StringDisplayUtil.nullToDash(taskDetails.getSeatNum()));
            realResultTv.setText(getString(R.string.drivertask_person, StringDisplayUtil.nullToDash(taskDetails.getPassengerNum())));
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // switching modes.
            differenceResultTv.setVisibility(View.INVISIBLE);
            expectTv.setText(R.string.drivertask_expect_take);
            realTv.setText(R.string.drivertask_real_take);
            differenceTv.setText(R.string.drivertask_take_rate);
            differenceTv.setVisibility(View.INVISIBLE);
        }
        // The finished-station list also switches between showing and hiding its per-station
        // comparison.
        if (historyStationAdapter != null) {
            historyStationAdapter.setShowComparison(onTimeRate);
        }
    }

    /**
     * Fetches the task by driverTaskId and binds it on success. Errors reported by the server are
     * shown from "message", and any exception while reading the response shows a generic
     * data-error toast.
     */
    private void loadDetails() {
        Map<String, String> query = new HashMap<>();
        query.put("driverTaskId", driverTaskId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> response, Map<String, String> headers) {
                try {
                    // A missing "result", "model" or "message" key throws on toString(), which the
                    // catch below turns into the data-error toast.
                    if ("success".equals(response.get("result").toString())) {
                        String model = response.get("model").toString();
                        TongqinTaskDetailsBean bean = JsonUtils.getGson().fromJson(model, TongqinTaskDetailsBean.class);
                        if (bean == null) {
                            throw new IllegalStateException("detailsBean is null");
                        }
                        taskDetails = bean;
                        // The station list is replaced only when the response has at least one
                        // station; an empty or null list leaves lineShiftTimes unchanged.
                        if (bean.getLineShiftTimeAppList() != null && !bean.getLineShiftTimeAppList().isEmpty()) {
                            lineShiftTimes.clear();
                            lineShiftTimes.addAll(bean.getLineShiftTimeAppList());
                        }
                        bindDetails();
                    } else {
                        String errorMsg = response.get("message").toString();
                        showToast(errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task.execute(TaskUrls.driverTaskInfoUrl, query);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_image) {
            // 联系调度员
            if (taskDetails != null && !TextUtils.isEmpty(taskDetails.getDispatchUserPhone())) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(taskDetails.getDispatchUserPhone()), this);
            }
        } else if (v.getId() == R.id.on_time_btn) {
            // The mode is toggled only when the tapped button is not already active, so tapping
            // the selected tab does nothing.
            if (!onTimeBtn.isActivated()) {
                onTimeBtn.setActivated(true);
                takeRateBtn.setActivated(false);
                onTimeRateMode = true;
                updateRateViews(onTimeRateMode);
            }
        } else if (v.getId() == R.id.take_rate_btn) {
            if (!takeRateBtn.isActivated()) {
                onTimeBtn.setActivated(false);
                takeRateBtn.setActivated(true);
                onTimeRateMode = false;
                updateRateViews(onTimeRateMode);
            }
        } else if (v.getId() == R.id.about_image) {
            // The rule dialog shown follows the current mode, so the info icon explains whichever
            // rate is on screen.
            if (onTimeRateMode) {
                OnTimeRateRuleDialog.newInstance().show(getFragmentManager(), "");
            } else {
                TakeRateRuleDialog.newInstance().show(getFragmentManager(), "");
            }
        }
    }
}
