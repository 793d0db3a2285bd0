/*
 * Shows a read-only detail screen for one driver transfer task, built from a DriverTaskBean that
 * the caller serializes to JSON in launch and that readIntent deserializes. onCreate reads the
 * intent, looks up the views, hides the chat icon and then calls bindTaskData, which fills in
 * addresses, vehicle, passengers, times and applicant data from the shared taskBean field. The two
 * bottom buttons open either the task execution flow or the track playback list. When the
 * execution flow reports back through stepCallback, loadOrderDetail fetches the order from the
 * server, replaces taskBean and runs bindTaskData again, so that method must be safe to repeat.
 */
package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseRentActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.api.DriverTaskApi;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.bean.DriverTaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机调拨任务的订单详情页
 */
public class RentDiaoBoOrderDetailActivity extends BaseRentActivity implements View.OnClickListener {

    private MiddleButton executeButton;
    /** 是否为当前任务的标识 */
    private boolean isCurrentTask;
    /**
     * Button that opens the track playback list for this order's vehicle; it is wired to onClick
     * in initViews.
     */
    private MiddleButton viewTrackButton;
    /**
     * Read from the intent's "isShowAction" extra, defaulting to false; bindTaskData shows the
     * bottom button bar only when this is true.
     */
    private boolean isShowAction;
    private String defaultMode = "NO";
    /** 默认车辆图片地址(车辆没有自己的图片时使用) */
    private String defaultCarImg;
    private boolean isLoaded = false;

    /**
     * Container for the bottom buttons; bindTaskData hides it first and shows it again only when
     * isShowAction is set.
     */
    private LinearLayout bottomLayout;

    private OrderGroupHelper orderGroupHelper = new OrderGroupHelper();

    /**
     * Handed to the execution screen in executeTask. When that screen calls onFirstStep, this page
     * reloads its data from the server; when it calls onSecondStep, this page closes.
     */
    private StepCallback stepCallback = new StepCallback() {
        @Override
        public void onFirstStep() {
            loadOrderDetail();
        }

        @Override
        public void onSecondStep() {
            finish();
        }
    };

    /** 重新获取订单详情并刷新页面 */
    public void loadOrderDetail() {
        // The auth id comes from the "user_info_car" preferences and falls back to an empty string
        // if it was never stored, so the request still goes out with an empty authId.
        String authId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", "");
        HashMap<String, String> params = new HashMap<>();
        // The request is keyed by the order number of the task currently shown, so taskBean must
        // already be set before this runs.
        params.put("orderSn", taskBean.getOrderSn());
        params.put("authId", authId);
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setRequestMode(0);
        requestTask.setCallback(new HttpRequestTask2.Callback() {
            @Override
            public void onComplete(Map<String, Object> resultMap, Map<String, String> headers) {
                if (resultMap != null) {
                    try {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        LogUtils.log("OrderDetailActivity", resultMap.toString());
                        // Only a literal "success" result leads to a rebind; any other result, or
                        // a null resultMap, leaves the page as it was.
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            String model = (String) resultMap.get("model");
                            // The "model" value is itself a JSON string. Its "data" entry holds a
                            // second JSON string, and that string is the task.
                            if (JsonUtils.isEmpty(model)) {
                                return;
                            }
                            Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                            String taskType = (String) modelMap.get("taskType");
                            String taskMode = (String) modelMap.get("taskMode");
                            String data = (String) modelMap.get("data");
                            // These writes change process-wide static state on the application
                            // class before the new task is parsed, so other screens that read
                            // these fields see the new values.
                            CarEasyApplication.appMode = "EASY_MODE";
                            CarEasyApplication.mode = "NO";
                            // Replaces the shared task with the server copy, so any later tap on
                            // execute or track playback uses the refreshed data.
                            taskBean = JsonUtils.getGson().fromJson(data, DriverTaskBean.class);
                            bindTaskData();
                        }
                    } catch (Exception e) {
                        // A cast or parse failure, for example a model value that is not a String,
                        // lands here and shows the generic system error toast instead of crashing.
                        e.printStackTrace();
                        CommonUtils.showToast(RentDiaoBoOrderDetailActivity.this,
                                getString(R.string.system_error));
                    }
                }
            }
        });
        requestTask.execute(DriverTaskApi.taskDetailUrl, params);
    }

    /**
     * The task is serialized with Gson under "driverTaskBean", and readIntent reads it back under
     * that exact key, so the two must stay in sync. Only the task and the two flags are put into
     * the bundle.
     */
    public static void launch(Context context, DriverTaskBean task, boolean isCurrentTask,
                              boolean isShowCloseOutButton, String note, boolean isShowAction) {
        Intent intent = new Intent(context, RentDiaoBoOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        String gson = new Gson().toJson(task);
        bundle.putString("driverTaskBean", gson);
        bundle.putBoolean("isCurrentTask", isCurrentTask);
        bundle.putBoolean("isShowAction", isShowAction);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the execute and track playback ids are handled here. The chat icon also uses this
        // listener but matches neither branch, so tapping it does nothing.
        int i = view.getId();

        if (i == R.id.execute) {
            // 执行任务
            executeTask();

        } else if (i == R.id.viewTrack) {
            // 轨迹回看
            viewTrack();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the value is already set while the base class
        // creates the screen.
        super.useStatusBarColor = false;
        // 设置无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature has to be called before content is added to the window, which is
        // why it comes before super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_rent_task_executed_order_detail);

        // The order matters: readIntent sets taskBean, initViews looks up every view, and only
        // after both can hideChatIcon and bindTaskData touch them without a null reference.
        this.readIntent();

        this.initViews();

        this.hideChatIcon();

        this.bindTaskData();

    }

    /** 隐藏发消息的按钮 */
    private void hideChatIcon(){
        this.chatIcon.setVisibility(View.GONE);
    }
    /** 读取 */
    private void readIntent() {
        // If the activity was started without extras, taskBean stays null. bindTaskData then
        // throws on its first use of the task, and its catch block leaves the views as the layout
        // defines them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // An empty default makes Gson return null rather than a task, so a missing
            // "driverTaskBean" extra also ends with a null taskBean.
            String task = bundle.getString("driverTaskBean", "");

            this.taskBean = new Gson().fromJson(task, DriverTaskBean.class);

            isCurrentTask = bundle.getBoolean("isCurrentTask");
            isShowAction = bundle.getBoolean("isShowAction", false);

        }
    }

    /**
     * Package-private and assigned in initViews; hideChatIcon relies on initViews having run
     * first.
     */
    ImageView chatIcon;
    // 车牌号
    private TextView carNoTv;
    private TextView carTypeTv;
    /**
     * Shows the order number; it is filled from orderSn in bindTaskData.
     */
    private AlwaysMarqueeTextView orderSnTv;

    private ImageView carImageView;
    //起始时间 (上)
    private TextView startTimeTopTv;
    //起始时间 (下)
    private TextView startTimeBottomTv;
    //结束时间 (上)
    private TextView endTimeTopTv;
    //结束时间 (下)
    private TextView endTimeBottomTv;
    //时差的时间
    private TextView timeDifferenceTv;
    private TextView personOrderTypeTv;
    private TextView applyPersonTv;
    private ImageView personPhoneImage;
    /**
     * Lists the passengers that bindTaskData builds from the task's apply-user list.
     */
    private PersonInfoView usersView;

    private TextView applyOrganTv;
    // 所属公司
    private TextView companyTv;

    private TextView departmentTv;
    private TextView noteTv;
    // 是否返回
    private TextView isBackTv;
    // 计划乘车人数
    private TextView personNumTv;
    private TextView flightOrTrainTv;
    // 航班车次号
    private TextView flyTrainTv;
    /**
     * Always hidden by bindTaskData, so the flight and train row never appears on this screen.
     */
    private Group flyTrainGroup;
    // 用车事由
    private TextView applyNoteTv;
    // 出车事由
    private TextView applyReasonTv;
    private TextView upAddressTv;
    private TextView stopoverTv;
    private TextView downAddressTv;
    /**
     * Holds the stopover row; bindTaskData hides it when no VIA address exists.
     */
    private LinearLayout stopoverLayout;

    private ConstraintLayout endTimeLayout;
    private LinearLayout startTimeLayout;

    private TextView personOrderStartTime;

    /**
     * Shown only when the applicant's organization and the company both have values and those
     * values differ.
     */
    private Group companyGroup;

    private MiddleButton confirmButton;

    private CardView travelLogCard;
    private CardView commonInfoCard;
    private CardView sidaoInfoCard;
    private void initViews() {
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        // On KITKAT and later, the toolbar gets a top margin equal to the status bar height so it
        // sits below the status bar. The cast assumes the toolbar's parent is a ConstraintLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }
        // 标题
        TextView actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText(getResources().getString(R.string.orderdetails));

        Button backButton = findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击返回图标,返回关闭本页面
                onBackPressed();
            }
        });
        // 聊天室图标
        chatIcon = findViewById(R.id.iv_chat);
        chatIcon.setOnClickListener(this);

        carImageView = (ImageView) findViewById(R.id.img);
        // 车牌号
        carNoTv = (TextView) findViewById(R.id.car_no_tv);
        carTypeTv = (TextView) findViewById(R.id.car_type_tv);
        personOrderTypeTv = findViewById(R.id.personOrderType);
        // 起始时间
        startTimeTopTv = (TextView) findViewById(R.id.start_time_top);
        startTimeBottomTv = (TextView) findViewById(R.id.start_time_bottom);
        //时间差
        timeDifferenceTv = (TextView) findViewById(R.id.time_different);
        //结束时间
        endTimeTopTv = (TextView) findViewById(R.id.end_time_top);
        endTimeBottomTv = (TextView) findViewById(R.id.end_time_bottom);
        // 订单号
        orderSnTv = (AlwaysMarqueeTextView) findViewById(R.id.order_sn);

        applyPersonTv = findViewById(R.id.apply_person);

        personPhoneImage = findViewById(R.id.person_phone_image);
        usersView = findViewById(R.id.users);

        applyOrganTv = findViewById(R.id.company);
        // 部门
        departmentTv = (TextView) findViewById(R.id.department);
        // 是否返回
        isBackTv = (TextView) findViewById(R.id.is_back);
        // 事由
        noteTv = (TextView) findViewById(R.id.note);
        // 计划乘车人数
        personNumTv = (TextView) findViewById(R.id.userpersonnum);
        // 航班车次
        flightOrTrainTv = (TextView) findViewById(R.id.flight_or_train);
        flyTrainTv = findViewById(R.id.tv_fly_train);
        flyTrainGroup = findViewById(R.id.ll_fly_train);
        upAddressTv = findViewById(R.id.up_address_tv);
        stopoverTv = findViewById(R.id.stopover_tv);
        downAddressTv = findViewById(R.id.down_address_tv);
        stopoverLayout = findViewById(R.id.stopover_ll);

        endTimeLayout = findViewById(R.id.showGongwuAndPersonEnd_time);
        startTimeLayout = findViewById(R.id.showPersonStart_time);

        personOrderStartTime = findViewById(R.id.personOrder_startTime);

        companyGroup = findViewById(R.id.ll_user_company);
        // 所属公司
        companyTv = findViewById(R.id.tv_user_company);

        travelLogCard = findViewById(R.id.ll_travel_log);
        commonInfoCard = findViewById(R.id.showCommonInfo);
        sidaoInfoCard = findViewById(R.id.showSidaoInfo);
        // 用车事由
        applyNoteTv = findViewById(R.id.apply_note_tv);
        // 出车事由
        applyReasonTv = findViewById(R.id.apply_reason_tv);

        // Fixed card setup for this screen: only the common info card is visible, while the travel
        // log and the other info card stay hidden.
        travelLogCard.setVisibility(View.GONE);
        commonInfoCard.setVisibility(View.VISIBLE);
        sidaoInfoCard.setVisibility(View.GONE);

        // confirmButton is only looked up here and has no click listener; bindTaskData sets its
        // visibility.
        confirmButton = findViewById(R.id.confirm);
        executeButton =  findViewById(R.id.execute);
        bottomLayout = findViewById(R.id.ll_bottom);
        viewTrackButton = findViewById(R.id.viewTrack);
        executeButton.setOnClickListener(this);
        viewTrackButton.setOnClickListener(this);

    }

    /**
     * The task shown on the page. readIntent sets it first, and loadOrderDetail replaces it after
     * each refresh.
     */
    private DriverTaskBean taskBean;
    /**
     * Fills every section from taskBean in one pass. The whole body is inside one try, so an
     * exception partway through stops the remaining sections from being filled and is only
     * printed.
     */
    private void bindTaskData() {
        try {
            bottomLayout.setVisibility(View.GONE);
            String orderCarStatus = taskBean.getOrderCarStatus();
            // The button label follows the car status: WAITSTART gives the execute text and START
            // gives the executenow text. Any other status keeps whatever text the button already
            // had.
            if ("WAITSTART".equals(orderCarStatus)) {//待出车
                executeButton.setText(R.string.execute);
            } else if ("START".equals(orderCarStatus)) {//运行中
                executeButton.setText(R.string.executenow);
            }
            if (isShowAction) {//底部按钮栏显示
                bottomLayout.setVisibility(View.VISIBLE);

                // In both branches the bar itself becomes visible and all three buttons inside it
                // are set to GONE.
                if (isCurrentTask) {
                    confirmButton.setVisibility(View.GONE);
                    executeButton.setVisibility(View.GONE);
                    viewTrackButton.setVisibility(View.GONE);
                } else {
                    confirmButton.setVisibility(View.GONE);
                    executeButton.setVisibility(View.GONE);
                    viewTrackButton.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            //*************************************************订单地址start***********************************************************
            //获取地址
            String start = "";
            String end = "";
            String stopover = "";
            if (taskBean != null) {
                List<OrderAddressBean> managers = new ArrayList<>();
                //地址
                OrderAddressBean startBean = null;
                OrderAddressBean endBean = null;
                if (taskBean.getOrderAddressList() != null) {
                    // A single pass sorts the addresses by type. If more than one UP or DOWN entry
                    // exists, the last one wins, while VIA entries are kept in list order.
                    for (OrderAddressBean orderAddressBean : taskBean.getOrderAddressList()) {
                        if ("UP".equals(orderAddressBean.getType())) {
                            startBean = orderAddressBean;
                        }
                        if ("DOWN".equals(orderAddressBean.getType())) {
                            endBean = orderAddressBean;
                        }
                        if ("VIA".equals(orderAddressBean.getType())) {
                            managers.add(orderAddressBean);
                        }
                    }
                    if (startBean != null) {
                        start = startBean.getAddress();
                    }
                    if (endBean != null) {
                        end = endBean.getAddress();
                    }
                    // Joins the VIA addresses with "、" between them but not after the last one.
                    // For example, for A, B and C the loop builds "A、", then "A、B、", then "A、B、C".
                    for (int i = 0; i < managers.size(); i++) {
                        String temp = stopover + managers.get(i).getAddress();
                        if (i == managers.size() - 1) {
                            stopover = temp;
                        } else {
                            stopover = temp += "、";
                        }
                    }
                }
            }
            upAddressTv.setText(StringDisplayUtil.displayText(start));
            downAddressTv.setText(StringDisplayUtil.displayText(end));
            stopoverTv.setText(StringDisplayUtil.displayText(stopover));
            // An empty stopover string means there were no VIA entries or all of them were blank,
            // so the row is hidden instead of showing the placeholder.
            if (TextUtils.isEmpty(stopover)) {
                stopoverLayout.setVisibility(View.GONE);
            }
            //*************************************************订单地址end***********************************************************

            //*************************************************车辆和订单start***********************************************************
            String unable = StringDisplayUtil.displayText("");
            String carImg = "";
            if (taskBean.getCarImg() != null) {
                carImg = taskBean.getCarImg();
            }
            // A task image that is non-empty after null-to-empty conversion takes priority.
            // Otherwise defaultCarImg is used, unless it is empty or the literal text "null", in
            // which case the bundled car drawable is shown directly.
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carImg))) {
                Glide.with(this)

                        .load(carImg)
                        .into(carImageView);
            } else {
                if (TextUtils.isEmpty(defaultCarImg) || "null".equals(defaultCarImg)) {
                    carImageView.setImageResource(R.drawable.car_easy_driver_caricon);
                } else {
                    Glide.with(this)

                            .load(defaultCarImg)
                            .placeholder(R.drawable.car_easy_driver_caricon)
                            .error(R.drawable.car_easy_driver_caricon)
                            .into(carImageView);
                }
            }

            //车牌号
            carNoTv.setText(StringDisplayUtil.displayText(taskBean.getCarNo()));

            //司机和用车人赋值
            endTimeLayout.setVisibility(View.VISIBLE);
            startTimeLayout.setVisibility(View.GONE);
            carTypeTv.setVisibility(View.GONE);
            personOrderTypeTv.setVisibility(View.GONE);
            List<DriverTaskBean.ApplyUserBean> users = taskBean.getUsecarApplyUserList();
            if (users != null) {
                List<PersonInfoBean> personInfos = new ArrayList<>();
                // Each apply user becomes a PersonInfoBean made of name, phone and duty, with an
                // empty company. A null list leaves usersView exactly as it was.
                for (DriverTaskBean.ApplyUserBean userBean : users) {
                    PersonInfoBean personInfo = new PersonInfoBean();
                    personInfo.setName(userBean.getUserRealName());
                    personInfo.setPhone(userBean.getUserPhone());
                    personInfo.setPost(userBean.getUserDuty());
                    personInfo.setCompany("");
                    personInfos.add(personInfo);
                }
                usersView.setGravityRight(false);
                usersView.setPersonInfosWithAction(personInfos, false, true, null, null);
            }

            //*************************************************车辆和订单end***********************************************************


            //*************************************************订单信息start***********************************************************
            //获取订单信息

            String startTime = taskBean.getApplyStartTime();
            String endTime = taskBean.getApplyEndTime();
            String applyRealName = null;
            String applyMobile = null;
            String applyOrgan = null;

            String companyName = null;
            String applyOffice = null;

            String orderSn = taskBean.getOrderSn();
            // Without the base DTO, the applicant fields stay null and show the placeholder; the
            // order number comes from taskBean itself.
            if (taskBean.getOrderBaseDTO() != null) {
                applyRealName = taskBean.getOrderBaseDTO().getApplyUserRealName();
                applyMobile = taskBean.getOrderBaseDTO().getApplyUserPhone();
                applyOrgan = taskBean.getOrderBaseDTO().getApplyOrganName();
                companyName = taskBean.getOrderBaseDTO().getFromOrganName();
                applyOffice = taskBean.getOrderBaseDTO().getApplyDeptName();
                orderSn = taskBean.getOrderSn();
            }
            isBackTv.setText("--");
            applyReasonTv.setText(StringDisplayUtil.displayText(taskBean.getReason()));
            applyNoteTv.setText(StringDisplayUtil.displayText(""));
            //当前任务展示申请的起止时间，否则展示实际的起止时间
            if (isCurrentTask) {
                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime))) {
                    startTimeTopTv.setText(unable);
                    startTimeBottomTv.setText(unable);
                    personOrderStartTime.setText(unable);
                } else {
                    startTimeTopTv.setText(DateUtils.formatDate(startTime));
                    startTimeBottomTv.setText(DateUtils.formatTime(startTime));
                    personOrderStartTime.setText(DateUtils.formatDateTime(startTime));
                }
                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime))) {
                    endTimeTopTv.setText(unable);
                    endTimeBottomTv.setText(unable);
                } else {
                    endTimeTopTv.setText(DateUtils.formatDate(endTime));
                    endTimeBottomTv.setText(DateUtils.formatTime(endTime));
                }

                // A duration is computed only when both ends are present. If either one is
                // missing, the placeholder is shown instead.
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime)) && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime))) {
                    timeDifferenceTv.setText(DateUtils.formatDuration(RentDiaoBoOrderDetailActivity.this, startTime, endTime));
                } else {
                    timeDifferenceTv.setText(unable);
                }
            } else {
                // The local variables are overwritten with the actual times, so the duration below
                // is measured between the actual start and end.
                startTime = taskBean.getStartTime();
                endTime = taskBean.getEndTime();
                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime))) {
                    startTimeTopTv.setText(unable);
                    startTimeBottomTv.setText(unable);
                } else {
                    startTimeTopTv.setText(DateUtils.formatDate(startTime));
                    startTimeBottomTv.setText(DateUtils.formatTime(startTime));
                }
                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime))) {
                    endTimeTopTv.setText(unable);
                    endTimeBottomTv.setText(unable);
                } else {
                    endTimeTopTv.setText(DateUtils.formatDate(endTime));
                    endTimeBottomTv.setText(DateUtils.formatTime(endTime));
                }

                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime)) && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime))) {
                    timeDifferenceTv.setText(DateUtils.formatDuration(RentDiaoBoOrderDetailActivity.this, startTime, endTime));
                } else {
                    timeDifferenceTv.setText(unable);
                }
            }
            // Concatenating with an empty string turns getNum into text before the placeholder
            // check.
            personNumTv.setText(StringDisplayUtil.displayText(taskBean.getNum() + ""));
            orderSnTv.setText(StringDisplayUtil.displayText(orderSn));
            applyPersonTv.setText(StringDisplayUtil.displayText(applyRealName));

            //页面拨打电话
            final String phoneNumber = applyMobile;
            personPhoneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(phoneNumber), RentDiaoBoOrderDetailActivity.this);
                }
            });

            flyTrainGroup.setVisibility(View.GONE);
            applyOrganTv.setText(StringDisplayUtil.displayText(applyOrgan));
            companyTv.setText(StringDisplayUtil.displayText(companyName));
            departmentTv.setText(StringDisplayUtil.displayText(applyOffice));
            noteTv.setText(StringDisplayUtil.displayText(""));
            // 申请单位与所属公司不同时才显示所属公司
            if (!JsonUtils.isEmpty(companyName)
                    && !JsonUtils.isEmpty(applyOrgan)
                    && !TextUtils.equals(applyOrgan, companyName)) {
                companyGroup.setVisibility(View.VISIBLE);
            } else {
                companyGroup.setVisibility(View.GONE);
            }
            //*************************************************订单信息end***********************************************************
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行任务
     */
    private void executeTask() {
        CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", "");
        // Opens the execution screen with this page's task and stepCallback, which is how that
        // screen later triggers a reload or closes this page. The -1 and empty-string arguments
        // are passed through as they stand.
        RentDiaoboTaskExecutedActivity.launch(this, -1, taskBean, "", stepCallback);
    }

    /**
     * 轨迹回看进行的跳转
     */
    private void viewTrack() {
        // The trace list gets a list holding this task's single car number, together with the
        // order number and the order-car id.
        ArrayList<String> carNos = new ArrayList<>();
        carNos.add(taskBean.getCarNo());
        Intent viewTrackIntent = new Intent(this, RentCarTraceListActivity.class);
        Bundle viewTrackBundle = new Bundle();
        viewTrackBundle.putStringArrayList("carNoList", carNos);
        viewTrackBundle.putString("sn", taskBean.getOrderSn());
        viewTrackBundle.putString("id", taskBean.getOrderCarId());
        viewTrackBundle.putBoolean("isJiaoChe", false);
        // These fixed values describe this call as a transfer ("DIAOBO") trace view rather than a
        // vehicle handover.
        viewTrackBundle.putString("status", "DIAOBO");
        viewTrackIntent.putExtras(viewTrackBundle);
        startActivity(viewTrackIntent);
    }
}
