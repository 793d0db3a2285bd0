/*
 * Shows a driver's rental order in detail and lets the driver start, reject, track or apply for
 * fuel on it. The task arrives as a parcelable extra. onCreate reads it, binds it into the views
 * through bindOrderDetail and bindApplyInfo, and starts a fuel-info request. refreshOrderDetail
 * later reloads the task from the server and binds it again. Starting a task runs through an
 * intercity check, then checkAndStartTask and requestTaskAction, which open face detection, the
 * executing page or a warning dialog depending on the server reply and orderType. The fields
 * driverTask, orderType, closeFaceRecog, taskInfo and the two held dialogs carry state between
 * these steps, and the EventBus registration made in onCreate is undone in onDestroy.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.OilSupplementEvent;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.OilApplyUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.api.DriverTaskUrls;
import com.obvoto.careasy.drivermissionmodule.gongwu.bean.TaskInfoBean;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.CityDriverTaskDetailActivity;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.CityDriverTaskListActivity;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.util.IntercityServiceChecker;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.model.CityInterOrderRequest;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterTaskBean;
import com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.fragment.RentSiDaoCurrentTaskFragment;
import com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.fragment.RentSiDaoHistoryTaskFragment;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity.FaceDetectionActivity;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.bean.TravelLogBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情界面
 */

public class RentOrderDetailActivity extends BaseDetailActivity implements View.OnClickListener {

    private ImageView carImage;  // 车图

    private TextView carNoText;  // 车牌号

    private TextView carTypeText; // 车型

    private TextView personOrderTypeText; // 个单类型

    private TextView startTimeTopText;  // 用车开始时间

    /**
     * Holds the month-and-day part of the start time; the top text holds hours and minutes, and
     * the end-time pair below is split the same way.
     */
    private TextView startTimeBottomText;

    private TextView timeDifferenceText; // 时长

    private TextView endTimeTopText;  // 用车结束时间

    private TextView endTimeBottomText;

    private AlwaysMarqueeTextView orderSnText; // 订单号

    private TextView applyPersonText; // 申请人

    private ImageView personPhoneImage; // 申请人电话

    private PersonInfoView usersView; // 乘车人

    private TextView companyText; // 公司

    private TextView departmentText; // 部门

    private TextView isBackText; // 是否往返

    private TextView noteText; //  备注

    private TextView personNumText;  // 乘车人数

    private TextView flightOrTrainText; // 机票or车次号

    private TextView flyTrainText; // 抬头文字

    private Group flyTrainGroup; // 抬头组

    private TextView upAddressText; // 上车地点

    private TextView stopoverText; // 途经点

    private TextView downAddressText; // 下车地点

    private LinearLayout stopoverLayout; // 途经点布局

    private ConstraintLayout endTimeLayout; // 用车结束时间和乘车人布局

    private LinearLayout personStartTimeLayout; //个单申请用车布局

    private Group companyGroup; // 不同公司的显示组

    private TextView companyNameText; // 公司

    private boolean isPersonOrder = false; // 个单标识

    private CardView travelLogCard; // 历史行程表

    private CardView commonInfoCard; // 普通出行订单信息展示

    private CardView sidaoInfoCard;  // 司导订单是信息展示

    private TextView contactPersonText; // 联系人

    private ImageView contactPhoneImage; // 联系电话的拨号键

    private ImageView preparePhoneImage; // 联系电话的拨号键



    private TextView sidaoCarTypeText; // 司导用车类型

    private TextView sidaoPersonNumText;  // 司导乘车人数

    private TextView backUpUserText; // 应急备份人的文字

    private TextView sidaoNoteText; //  备注

    private Group sidaoFlyTrainGroup; // 司导抬头

    private TextView sidaoFlyTrainText; // 抬头文字

    private TextView sidaoFlightOrTrainText; // 机票or车次号

    /**
     * Hidden in gov mode by initViews; bindOrderDetail writes the order note into this title view,
     * and applyNoteText below shares the same visibility.
     */
    private TextView applyNoteTitleText;

    private TextView applyNoteText;

    private TextView applyReasonText; // 申请事由内容

    /**
     * Compared with "SIDAO" and "DIAOBO" in initViews to choose which info card is shown; any
     * other value, including null, falls through to the common card with the travel log.
     */
    private String status;

    /**
     * Read with a false default. When false, bindOrderDetail hides the whole bottom bar whatever
     * isCurrentTask says.
     */
    private boolean isShowAction; // 是否显示底部操作按钮

    /**
     * Keeps its true start value only when the intent has no extras; otherwise readIntentExtras
     * overwrites it, with a missing key reading as false. It picks which times are shown, switches
     * the personal-order layout, and stops loadTaskInfo from running for current tasks.
     */
    private boolean isCurrentTask = true; // 是否是当前订单

    private LinearLayout bottomLayout;

    private MiddleButton confirmButton;

    private MiddleButton executeButton;

    private MiddleButton viewTrackButton;

    private TextView personStartTimeText; //个单申请用车时间

    /**
     * The task being shown. It is set from the extras, replaced by refreshOrderDetail after a
     * reload, and read by the binding, click and request methods, which call getOrderBaseDTO() on
     * it.
     */
    private DriverTaskBean driverTask;

    /**
     * Used in two places: initPreferences asks it whether the chat icon should show, and a tap on
     * that icon sends the order-group request through it.
     */
    private OrderGroupHelper faceRecogHelper = new OrderGroupHelper();

    ImageView chatImage;  // 聊天按钮

    private ConstraintLayout optionLayout;

    private BigButton submitButton;

    /**
     * Filled only by a successful loadTaskInfo reply. Taps on submit_btn do nothing while it, or
     * its order-car part, is null.
     */
    TaskInfoBean taskInfo;

    /**
     * The "user_info_car" preferences, read once in initPreferences; other methods open the same
     * preferences again to read the auth id.
     */
    private SharedPreferences userPrefs;

    /**
     * Set only in bindApplyInfo from the order base. refreshOrderDetail does not call
     * bindApplyInfo, so a reload leaves this value as it was. The value "ONLINECAR" turns on the
     * early-start warning and the face-detection step.
     */
    private String orderType;

    /**
     * Overwritten from preferences in initPreferences. The value "NO" means face detection runs
     * before an ONLINECAR task starts; any other value skips it.
     */
    private String closeFaceRecog = "NO";

    /**
     * Read from the "img" extra, which neither start overload here puts. It is the second choice
     * for the car picture, after the task's own car image.
     */
    private String imgUrl;

    /**
     * Created at the end of onCreate and used only when the execute button is tapped for an
     * intercity product type.
     */
    private CityInterOrderRequest cityInterPresenter;

    /**
     * Passed to the face-detection and executing pages. Its first step reloads this order from the
     * server so the page shows the new status; its second step closes this page.
     */
    private StepCallback taskActionListener = new StepCallback() {
        @Override
        public void onFirstStep() {
            refreshOrderDetail();
        }

        @Override
        public void onSecondStep() {
            finish();
        }
    };

    /**
     * Shown only in gov mode. Tapping it opens the message-board popup anchored to this icon.
     */
    private ImageView rightActionImage;

    /**
     * After the base class handles the click, opens the message board for this order's serial
     * number and caches that number in orderSn. Nothing opens when the task has no order base.
     */
    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        DriverTaskBean.OrderBaseDTOBean orderBaseDTOBean = driverTask.getOrderBaseDTO();
        if (orderBaseDTOBean != null) {
            orderSn = orderBaseDTOBean.getOrderSn();
            OrderDetailMessageBoardActivity.start(this, orderSn);
        }
    }

    /**
     * Cached serial number, written only by the message-board paths; bindOrderDetail uses a local
     * variable with the same name instead of this field.
     */
    private String orderSn;

    /**
     * Tappable labels filled from the passenger list in bindOrderDetail; their taps dial
     * leaderPhone and primaryContactPhone.
     */
    private TextView teamLeadingText;
    private TextView primaryContactText;
    //拒绝执行单
    private CardView rejectMessageCard;
    /**
     * Text that acts as a button. Its background, colour, label and click handler switch between
     * an active "reject" look and an "already rejected" look, both in bindOrderDetail and after a
     * successful reject request.
     */
    private TextView rejectOrderText;
    private boolean isHide; // 隐藏拒绝执行单卡片

    /**
     * Points the message-board popup at the current order's serial number, then toggles the popup
     * open or closed next to the toolbar icon. Without a presenter nothing happens, and without an
     * order base the popup toggles with whatever message it already had.
     */
    private void showShareDialog() {
        if (messageBoardPresenter != null) {
            DriverTaskBean.OrderBaseDTOBean orderBaseDTOBean = driverTask.getOrderBaseDTO();
            if (orderBaseDTOBean != null) {
                orderSn = orderBaseDTOBean.getOrderSn();
                messageBoardPresenter.setMessage(orderSn);
            }
            messageBoardPresenter.togglePopup(rightActionImage);
        }
    }

    /**
     * Holds the reject-reason dialog so that both of its buttons, and onDestroy, can dismiss it.
     */
    private Dialog cancelDialog;

    /**
     * Reloads this task from the server by order serial number and the driver's auth id, then
     * rebinds the page. The reply's "model" is a JSON object whose "data" field holds the
     * DriverTaskBean JSON. A null reply, a failed result or a blank model leaves the page
     * unchanged, and any parse or binding exception shows a system-error toast.
     */
    private void refreshOrderDetail() {
        String takeOrderUserAuthId = CommonUtils.getPrefs(this,"user_info_car").getString("auth_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("orderSn", driverTask.getOrderBaseDTO().getOrderSn());
        map.put("authId", takeOrderUserAuthId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> outParams) {
                try {
                    if (null != resultMap) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        LogUtils.logLongInfo("OrderDetailActivity", resultMap.toString());


                        if (!JsonUtils.isBlank(result) && "success".equals(result)) {
                            String jsonString = (String) resultMap.get("model");
                            // 判断数据是否为空
                            if (JsonUtils.isBlank(jsonString)) {
                                return;
                            }
                            Map<String, Object> jsonMap = JsonUtils.parseMap(jsonString);
                            String taskType = (String) jsonMap.get("taskType");
                            String taskMode = (String) jsonMap.get("taskMode");
                            String data = (String) jsonMap.get("data");
                            // Each successful reload overwrites the application's global mode
                            // fields with these fixed values before the new task is parsed.
                            CarEasyApplication.appMode = "EASY_MODE";
                            CarEasyApplication.mode = "NO";
                            // Only bindOrderDetail runs on the new task. The contact, sidao and
                            // orderType values set by bindApplyInfo stay as they were from the
                            // first load.
                            driverTask = JsonUtils.getGson().fromJson(data, DriverTaskBean.class);
                            bindOrderDetail();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    com.obvoto.careasy.baselib.library.utils.CommonUtils.showToast(RentOrderDetailActivity.this, getString(R.string.system_error));
                }
            }
        });
        // Before the request is sent, organisation type 1 is applied when both a current user id
        // and an app version are set. Otherwise type 2 is applied when both a current organ id and
        // a push token are set. Otherwise neither is applied.
        if( !JsonUtils.isBlank(ApiUrls.currentUserId) && ! JsonUtils.isBlank(CarEasyApplication.appVersion)    ){
            com.obvoto.careasy.baselib.base.login.SwitchOrganUtil.getInstance().applyType(this, 1);
        }else  if( !JsonUtils.isBlank(ApiUrls.currentOrganId) && ! JsonUtils.isBlank(CarEasyApplication.pushToken) ){
            com.obvoto.careasy.baselib.base.login.SwitchOrganUtil.getInstance().applyType(this, 2);
        }
        task.execute(com.obvoto.careasy.baselib.config.ApiUrls.mobileDriverOrderTaskDetailUrl, map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already false when the base class's onCreate
        // runs. initViews then moves the toolbar down by the status bar height itself.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_rent_task_executed_order_detail);
        // Order matters. The extras must be read before initViews, which reads driverTask and
        // status to pick the cards. The views must exist before initPreferences sets the chat icon
        // and before the bind methods fill them. bindApplyInfo sets orderType, which the start
        // flow needs later. The EventBus registration lets onReceiveEvent refresh the fuel option.
        readIntentExtras();
        initViews();
        initPreferences();
        bindOrderDetail();
        bindApplyInfo();
        loadTaskInfo();
        cityInterPresenter = new CityInterOrderRequest(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match onCreate, then dismisses whichever reject or warning
        // dialog is still held so it does not outlive the activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (warnDialog != null) {
            warnDialog.dismiss();
            warnDialog = null;
        }
    }

    /**
     * Reads the face-recognition switch, which defaults to "NO" when unset. The chat icon is shown
     * only when the helper reports driver-passenger auth as enabled in the same preferences.
     */
    private void initPreferences() {
        userPrefs = CommonUtils.getPrefs(this,"user_info_car");
        closeFaceRecog = userPrefs.getString("isCloseDriverFaceRecog", "NO");

        if (faceRecogHelper.isDriverPassengerAuthEnabled(userPrefs)) {
            chatImage.setVisibility(View.VISIBLE);
        } else {
            chatImage.setVisibility(View.GONE);
        }
    }

    /**
     * Launches the detail page without an isHide extra, so readIntentExtras reads false and the
     * reject card follows only the server's reject switch.
     */
    public static void start(Context context, DriverTaskBean driverTask, boolean isCurrentTask, boolean isPersonOrder, String status, boolean isShowAction) {
        Intent i = new Intent(context, RentOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("driverTaskBean", driverTask);
        bundle.putBoolean("isCurrentTask", isCurrentTask);
        bundle.putBoolean("isPersonOrder", isPersonOrder);
        bundle.putString("status", status);
        bundle.putBoolean("isShowAction", isShowAction);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * Same as the shorter overload, but also passes isHide, which keeps the reject card hidden
     * even when the server allows rejecting.
     */
    public static void start(Context context, DriverTaskBean driverTask, boolean isCurrentTask, boolean isPersonOrder, String status, boolean isShowAction,boolean isHide) {
        Intent i = new Intent(context, RentOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("driverTaskBean", driverTask);
        bundle.putBoolean("isCurrentTask", isCurrentTask);
        bundle.putBoolean("isPersonOrder", isPersonOrder);
        bundle.putString("status", status);
        bundle.putBoolean("isShowAction", isShowAction);
        bundle.putBoolean("isHide", isHide);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * Copies the launch extras into fields. Missing boolean keys read as false, and when there are
     * no extras at all every field keeps its initial value.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            driverTask = bundle.getParcelable("driverTaskBean");
            isCurrentTask = bundle.getBoolean("isCurrentTask");
            isPersonOrder = bundle.getBoolean("isPersonOrder");
            status = bundle.getString("status");
            isShowAction = bundle.getBoolean("isShowAction", false);
            imgUrl = bundle.getString("img");
            isHide = bundle.getBoolean("isHide");
        }
    }

    private void initViews() {
        RelativeLayout mToolbar = (RelativeLayout) findViewById(R.id.toolbar);
        // On KitKat and later the toolbar gets a top margin equal to the status bar height, which
        // places it below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mToolbar.getLayoutParams();
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            mToolbar.setLayoutParams(params);
        }

        TextView titleText = (TextView) findViewById(R.id.actionbar_title);
        titleText.setText(getResources().getString(R.string.orderdetails));

        Button titleBackBtn = (Button) findViewById(R.id.btn_title_back);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rightActionImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        // The toolbar icon, and the presenter's message-board entry, depend on gov mode. The
        // message-board entry is also shown when the message board is enabled outside gov mode.
        // The presenter's action list and share entries are hidden here.
        if (com.obvoto.careasy.baselib.library.utils.CommonUtils.isGovMode()) {
            rightActionImage.setVisibility(View.VISIBLE);
        } else {
            rightActionImage.setVisibility(View.GONE);
        }
        rightActionImage.setOnClickListener(this);
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(false);
            messageBoardPresenter.setShareVisible(false);
            messageBoardPresenter.setMessageBoardVisible(com.obvoto.careasy.baselib.library.utils.CommonUtils.isGovMode() || com.obvoto.careasy.baselib.library.utils.CommonUtils.isMessageBoardEnabled());
        }


        chatImage = (ImageView) findViewById(R.id.iv_chat);
        chatImage.setOnClickListener(this);

        contactPersonText = (TextView) findViewById(R.id.contact_person);

        contactPhoneImage = (ImageView) findViewById(R.id.contact_phone_image);

        preparePhoneImage = (ImageView) findViewById(R.id.prepare_phone_image);



        sidaoCarTypeText = (TextView) findViewById(R.id.sidao_usercarType);

        sidaoPersonNumText = (TextView) findViewById(R.id.sidao_userpersonnum);

        backUpUserText = (TextView) findViewById(R.id.sidao_beiusers);

        sidaoNoteText = (TextView) findViewById(R.id.sidao_note);

        sidaoFlyTrainGroup = (Group) findViewById(R.id.sidao_ll_fly_train);

        sidaoFlyTrainText = (TextView) findViewById(R.id.sidao_tv_fly_train);

        sidaoFlightOrTrainText = (TextView) findViewById(R.id.sidao_flight_or_train);

        carImage = (ImageView) findViewById(R.id.img);

        carNoText = (TextView) findViewById(R.id.car_no_tv);

        carTypeText = (TextView) findViewById(R.id.car_type_tv); // 车型

        personOrderTypeText = (TextView) findViewById(R.id.personOrderType); // 个单类型

        startTimeTopText = (TextView) findViewById(R.id.start_time_top);

        startTimeBottomText = (TextView) findViewById(R.id.start_time_bottom);

        timeDifferenceText = (TextView) findViewById(R.id.time_different);

        endTimeTopText = (TextView) findViewById(R.id.end_time_top);

        endTimeBottomText = (TextView) findViewById(R.id.end_time_bottom);

        orderSnText = (AlwaysMarqueeTextView) findViewById(R.id.order_sn);

        applyPersonText = (TextView) findViewById(R.id.apply_person);

        personPhoneImage = (ImageView) findViewById(R.id.person_phone_image);

        usersView = (PersonInfoView) findViewById(R.id.users);

        companyText = (TextView) findViewById(R.id.company);

        departmentText = (TextView) findViewById(R.id.department);

        isBackText = (TextView) findViewById(R.id.is_back);

        noteText = (TextView) findViewById(R.id.note);

        personNumText = (TextView) findViewById(R.id.userpersonnum);

        flightOrTrainText = (TextView) findViewById(R.id.flight_or_train);

        flyTrainText = (TextView) findViewById(R.id.tv_fly_train);

        flyTrainGroup = (Group) findViewById(R.id.ll_fly_train);

        upAddressText = (TextView) findViewById(R.id.up_address_tv);

        stopoverText = (TextView) findViewById(R.id.stopover_tv);

        downAddressText = (TextView) findViewById(R.id.down_address_tv);

        stopoverLayout = (LinearLayout) findViewById(R.id.stopover_ll);

        endTimeLayout = (ConstraintLayout) findViewById(R.id.showGongwuAndPersonEnd_time);

        personStartTimeLayout = (LinearLayout) findViewById(R.id.showPersonStart_time);

        personStartTimeText = (TextView) findViewById(R.id.personOrder_startTime);

        companyGroup = (Group) findViewById(R.id.ll_user_company);

        companyNameText = (TextView) findViewById(R.id.tv_user_company);

        travelLogCard = (CardView) findViewById(R.id.ll_travel_log);

        commonInfoCard = (CardView) findViewById(R.id.showCommonInfo);

        sidaoInfoCard = (CardView) findViewById(R.id.showSidaoInfo);

        applyNoteTitleText = (TextView) findViewById(R.id.apply_note_tv);

        applyNoteText = (TextView) findViewById(R.id.apply_note);

        teamLeadingText = (TextView) findViewById(R.id.tv_team_leading);
        teamLeadingText.setOnClickListener(this);

        primaryContactText = (TextView) findViewById(R.id.tv_primary_contact);
        primaryContactText.setOnClickListener(this);


        // In gov mode the apply-note title and text are hidden; otherwise both are shown.
        if (CommonUtils.isGovMode()) {
            applyNoteTitleText.setVisibility(View.GONE);
            applyNoteText.setVisibility(View.GONE);
        } else {
            applyNoteTitleText.setVisibility(View.VISIBLE);
            applyNoteText.setVisibility(View.VISIBLE);
        }

        applyReasonText = (TextView) findViewById(R.id.apply_reason_tv);

        // Chooses the cards. A WAITSTART task hides the travel log and shows the sidao card when
        // status is "SIDAO", or the common card otherwise. A task that is not waiting but has
        // status "DIAOBO" or "SIDAO" gets the same card choice, again with the log hidden. Every
        // other task shows the travel log and the common card; for example, a START task with a
        // null status lands in that last branch.
        if (!JsonUtils.isBlank(driverTask.getOrderCarStatus()) && TextUtils.equals("WAITSTART", driverTask.getOrderCarStatus())) {
            // 待开始的订单
            travelLogCard.setVisibility(View.GONE);
            if ("SIDAO".equals(status)) {
                commonInfoCard.setVisibility(View.GONE);
                sidaoInfoCard.setVisibility(View.VISIBLE);
            } else {
                commonInfoCard.setVisibility(View.VISIBLE);
                sidaoInfoCard.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(status) && ("DIAOBO".equals(status) || "SIDAO".equals(status))) {
            // 调度的-非待开始的订单
            if ("SIDAO".equals(status)) {
                commonInfoCard.setVisibility(View.GONE);
                sidaoInfoCard.setVisibility(View.VISIBLE);
            } else {
                commonInfoCard.setVisibility(View.VISIBLE);
                sidaoInfoCard.setVisibility(View.GONE);
            }
            travelLogCard.setVisibility(View.GONE);
        } else {
            travelLogCard.setVisibility(View.VISIBLE);
            commonInfoCard.setVisibility(View.VISIBLE);
            sidaoInfoCard.setVisibility(View.GONE);
        }
        // Each tap requests the route list for this order car. A successful reply with a non-empty
        // "list" opens the travel-log search page with that list. An empty or missing list shows
        // the no-travel-log toast. A failed reply shows the server message when there is one, and
        // an exception shows a system-error toast.
        travelLogCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("orderCarId", driverTask.getOrderCarId());
                HttpRequestTask2 task = new HttpRequestTask2(RentOrderDetailActivity.this, null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> resultMap, Map<String, String> outParams) {
                        try {
                            String result = (String) resultMap.get("result");
                            String message = (String) resultMap.get("message");
                            String jsonString = (String) resultMap.get("model");
                            Map<String, Object> map = JsonUtils.parseMap(jsonString);
                            if (!JsonUtils.isBlank(result) && TextUtils.equals("success", result)) {
                                String listString = (String) map.get("list");
                                List<TravelLogBean> list = JsonUtils.fromJson(listString, new
                                        TypeToken<List<TravelLogBean>>() {
                                        });
                                if (list == null || list.size() == 0) {
                                    showToast(R.string.nodatanowtravellog);
                                    return;
                                }
                                RentSearchTravelLogActivity.launch(RentOrderDetailActivity.this, driverTask.getOrderCarId(), list);
                            } else {
                                if (!JsonUtils.isBlank(message)) {
                                    showToast(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.system_error));

                        }
                    }
                });
                // 获取历史行程表
                task.execute(ApiUrls.orderCarRouteListUrl, params);
            }
        });


        confirmButton = (MiddleButton) findViewById(R.id.confirm);

        executeButton = (MiddleButton) findViewById(R.id.execute);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        // 实时查看车辆位置
        viewTrackButton = (MiddleButton) findViewById(R.id.viewTrack);

        // These buttons, like submit_btn and the toolbar and chat icons, are routed through this
        // activity's onClick.
        executeButton.setOnClickListener(this);
        viewTrackButton.setOnClickListener(this);

        optionLayout = (ConstraintLayout) findViewById(R.id.option_cl);

        // The fuel application button. It sits inside optionLayout, which loadTaskInfo shows or
        // hides.
        submitButton = (BigButton) findViewById(R.id.submit_btn);

        submitButton.setOnClickListener(this);

        //点击拒绝执行单
        rejectOrderText = (TextView) findViewById(R.id.tv_reject_order);


        rejectMessageCard = (CardView) findViewById(R.id.cv_reject_order_message);
    }


    /**
     * Asks for a reject reason of at most 50 characters. Submitting a blank reason only shows a
     * hint toast and keeps the dialog open. Otherwise the dialog closes and the reason is sent
     * with the order serial number and order car id. On success, a ConfiemTaskEvent is posted and
     * the reject text takes the rejected look with its click handler removed, matching what
     * bindOrderDetail shows for a task that is already rejected. The server message is shown as a
     * toast in both cases.
     */
    private void showRejectDialog() {
        View view = View.inflate(this, R.layout.car_easy_cancel_dialog, null);
        cancelDialog = CommonUtils.showDialog(this, view, 1.0f, 0.5f);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText(getString(R.string.reject_order_action));
        final EditText messageText = (EditText) view.findViewById(R.id.et_reason);
        messageText.setHint(getString(R.string.input_reject_order_reason));
        messageText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(50)
        });
        messageText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(
                GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg),
                DensityUtils.dpToPx(this, 2.0f),
                DensityUtils.dpToPx(this, 1.0f),
                getResources().getColor(R.color.bg)
        ));
        Button dialogSumbit = (Button) view.findViewById(R.id.dialogsubmit);
        Button dialogCancel = (Button) view.findViewById(R.id.dialogcancel);
        dialogSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed before the blank check, and the trimmed text is what gets
                // sent.
                String reason = messageText.getText().toString().trim();
                if (JsonUtils.isBlank(reason)) {
                    CommonUtils.showToast(RentOrderDetailActivity.this, getResources().getString(R.string.please_reject_order_reason));
                    return;
                }
                cancelDialog.dismiss();
                final Map<String, String> params = new HashMap<String, String>();
                params.put("orderSn", driverTask.getOrderBaseDTO().getOrderSn());
                params.put("orderCarId", driverTask.getOrderCarId());
                params.put("rejectOrderReason", reason);
                HttpRequestTask2 task = new HttpRequestTask2(RentOrderDetailActivity.this, null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> resultMap, Map<String, String> outParams) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        if ("success".equals(result)) {
                            EventBus.getDefault().post(new ConfiemTaskEvent());
                            rejectOrderText.setBackground(getResources().getDrawable(R.drawable.drivermission_has_reject_order_bg));
                            rejectOrderText.setTextColor(getResources().getColor(R.color.c9));
                            rejectOrderText.setText(getResources().getString(R.string.reject_order));
                            rejectOrderText.setOnClickListener(null);
                        }
                        CommonUtils.showToast(RentOrderDetailActivity.this, "" + message);
                    }
                });
                task.execute(ApiUrls.addRejectOrderUrl, params);
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * Fills the sidao card and the contact rows from the order base. Every value starts as null,
     * so when there is no order base each row shows the null placeholder and orderType stays null.
     * Any exception is printed, and the rest of this binding is skipped.
     */
    private void bindApplyInfo() {
        try {
            DriverTaskBean.OrderBaseDTOBean orderBaseDTOBean = driverTask.getOrderBaseDTO();
            String applyUserRealName = null, applyUserPhone = null, backUpUserRealName = null, backUpUserPhone = null, sidaoType = null, passengerAdultCount = null, passengerChildCount = null, sidaoFlightTrain = null, sidaoNote = null;
            if (orderBaseDTOBean != null) {
                 applyUserRealName = orderBaseDTOBean.getApplyUserRealName();
                 applyUserPhone = orderBaseDTOBean.getApplyUserPhone();
                 backUpUserRealName = orderBaseDTOBean.getBackUpUserRealName();
                 backUpUserPhone = orderBaseDTOBean.getBackUpUserPhone();
                 sidaoType = orderBaseDTOBean.getType();
                 passengerAdultCount = orderBaseDTOBean.getPassengerAdultCount();
                 passengerChildCount = orderBaseDTOBean.getPassengerChildCount();
                 sidaoFlightTrain = orderBaseDTOBean.getFlightTrainNumber();
                 sidaoNote = orderBaseDTOBean.getDispatchRemark();
                 orderType = orderBaseDTOBean.getOrderType();
            }

            contactPersonText.setText(StringDisplayUtil.nullToDash(applyUserRealName));

            // Copied into a final local so the click listener can capture it; a null number is
            // passed to the dialer as an empty string.
            final String applyPhone = applyUserPhone;
            contactPhoneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyPhone), RentOrderDetailActivity.this);
                }
            });

            backUpUserText.setText(StringDisplayUtil.nullToDash(backUpUserRealName));

            final String backUpPhone = backUpUserPhone;
            backUpUserText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(backUpPhone), RentOrderDetailActivity.this);
                }
            });

            // Builds one line with the adult and child counts. With 2 adults and 1 child it reads:
            // adult label, 2, person unit, a comma, child label, 1, person unit. Each count is
            // joined to "" so it becomes a string before the null-to-dash step.
            sidaoPersonNumText.setText(getString(R.string.sidao_passengerAdultCount) + StringDisplayUtil.nullToDash("" + passengerAdultCount) + getString(R.string.ren)
            + "," + getString(R.string.sidao_passengerChildCount) + StringDisplayUtil.nullToDash("" + passengerChildCount) + getString(R.string.ren));

            // The map from code to label is a JSON string held statically by the current-task
            // sidao fragment, or by the history fragment when the first one is empty. The order's
            // type code is looked up as a key in it. A code missing from the map gives null text,
            // and an empty map or an empty type leaves the text empty.
            String useCarTypeMap = RentSiDaoCurrentTaskFragment.useCarTypeMap;
            if(TextUtils.isEmpty(useCarTypeMap)) {
                useCarTypeMap = RentSiDaoHistoryTaskFragment.useCarTypeMap;
            }
            if (!TextUtils.isEmpty(useCarTypeMap) && !TextUtils.isEmpty(sidaoType)) {

                Map<String, Object> map = JsonUtils.parseMap(useCarTypeMap);
                String useCarType = (String) map.get(sidaoType);
                sidaoCarTypeText.setText(useCarType);
            } else {
                sidaoCarTypeText.setText("");
            }

            sidaoNoteText.setText(StringDisplayUtil.nullToDash(sidaoNote));

            // The flight or train row in the sidao card shows only when the order has a number.
            if (!TextUtils.isEmpty(sidaoFlightTrain)) {
                sidaoFlyTrainGroup.setVisibility(View.VISIBLE);
                sidaoFlightOrTrainText.setText(StringDisplayUtil.nullToDash(sidaoFlightTrain));
            } else {
                sidaoFlyTrainGroup.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the order: bottom buttons, addresses, reject card, car picture, personal-order
     * layout, passengers, times, the flight or train row and the company rows. It runs at creation
     * and after every reload, so rows such as the stopover row are set both ways rather than only
     * hidden. The whole body is one try block, so an exception stops the binding at that point and
     * is only printed.
     */
    private void bindOrderDetail() {
        try {
            bottomLayout.setVisibility(View.GONE);
            String carStatus = driverTask.getOrderCarStatus();
            // Only WAITSTART and START change the execute label; any other status keeps whatever
            // label the button already had.
            if ("WAITSTART".equals(carStatus)) {
                executeButton.setText(R.string.execute);
            } else if ("START".equals(carStatus)) {
                executeButton.setText(R.string.executenow);
            }
            // Only a current task shows the execute button. For any other task the bar is visible,
            // but all three of its buttons are hidden.
            if (isShowAction) {
                bottomLayout.setVisibility(View.VISIBLE);
                if (isCurrentTask) {
                    confirmButton.setVisibility(View.GONE);
                    executeButton.setVisibility(View.VISIBLE);
                    viewTrackButton.setVisibility(View.GONE);
                } else {
                    confirmButton.setVisibility(View.GONE);
                    executeButton.setVisibility(View.GONE);
                    viewTrackButton.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
            }

            String upAddress = "", downAddress = "", stopover = "";

            if (driverTask != null) {
                DriverTaskBean.OrderBaseDTOBean orderBaseDTOBean = driverTask.getOrderBaseDTO();
                if (orderBaseDTOBean != null) {
                    DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upOrderAddressDTOBean = orderBaseDTOBean.getUpOrderAddressDTO();
                    if (upOrderAddressDTOBean != null) {
                        upAddress = upOrderAddressDTOBean.getAddress();
                    }
                    DriverTaskBean.OrderBaseDTOBean.DownOrderAddressDTOBean downOrderAddressDTOBean = orderBaseDTOBean.getDownOrderAddressDTO();
                    if (downOrderAddressDTOBean != null) {
                        downAddress = downOrderAddressDTOBean.getAddress();
                    }

                    List<OrderAddressBean> stopoverAddressList = orderBaseDTOBean.getViaOrderAddressDTOList();
                    if (stopoverAddressList != null) {
                        // Joins the stopover addresses with "、" between them and nothing after the
                        // last one. Three stops A, B and C give "A、B、C"; an empty or null list
                        // leaves the text empty, which hides the row below.
                        for (int i = 0; i < stopoverAddressList.size(); i++) {
                            stopover += stopoverAddressList.get(i).getAddress();
                            if (i == stopoverAddressList.size() - 1) {
                                stopover += "";
                            } else {
                                stopover += "、";
                            }
                        }
                    }
                    // When the server allows rejecting ("YES"), the card shows unless the caller
                    // asked to hide it. The text is an active reject button only while the task is
                    // not yet rejected ("NO"). Any other value, including null, shows the rejected
                    // look with no click handler. When rejecting is not allowed, the card is
                    // hidden.
                    String rejectOrderSwitch = driverTask.getRejectOrderSwitch(); // 是否有是否能够拒绝
                    String rejectOrder = driverTask.getRejectOrder(); // 是否已拒绝
                    if ("YES".equals(rejectOrderSwitch)) {
                        if(isHide){
                            rejectMessageCard.setVisibility(View.GONE);
                        }else{
                            rejectMessageCard.setVisibility(View.VISIBLE);
                        }

                        if ("NO".equals(rejectOrder)) {
                            rejectOrderText.setBackground(getResources().getDrawable(R.drawable.drivermission_reject_order_bg));
                            rejectOrderText.setTextColor(getResources().getColor(R.color.white));
                            rejectOrderText.setText(getResources().getString(R.string.reject_order_action));
                            rejectOrderText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showRejectDialog();
                                }
                            });
                        } else {
                            rejectOrderText.setOnClickListener(null);
                            rejectOrderText.setBackground(getResources().getDrawable(R.drawable.drivermission_has_reject_order_bg));
                            rejectOrderText.setTextColor(getResources().getColor(R.color.c9));
                            rejectOrderText.setText(getResources().getString(R.string.reject_order));
                        }
                    } else {
                        rejectMessageCard.setVisibility(View.GONE);
                    }
                }
            }
            upAddressText.setText(StringDisplayUtil.nullToDash(upAddress));

            downAddressText.setText(StringDisplayUtil.nullToDash(downAddress));

            stopoverText.setText(StringDisplayUtil.nullToDash(stopover));

            // The stopover row is hidden when there are no stopovers and shown otherwise, so a
            // reload can bring it back.
            if (TextUtils.isEmpty(stopover)) {
                stopoverLayout.setVisibility(View.GONE);
            } else {
                stopoverLayout.setVisibility(View.VISIBLE);
            }

            String startTime = "";
            String endTime = "";

            // Placeholder text used wherever a start time, an end time or a duration is missing.
            String tempStartTime = StringDisplayUtil.nullToDash("");

            String carImg = "";

            if (driverTask != null) {
                DriverTaskBean.CarBaseDTOBean carBaseDTOBean = driverTask.getCarBaseDTO();
                if (carBaseDTOBean != null && carBaseDTOBean.getImgUrl() != null) {
                    carImg = carBaseDTOBean.getImgUrl();
                }
            }

            // The car image from the task comes first, then the "img" extra, and then the built-in
            // car icon.
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carImg))) {
                Glide.with(this).load(carImg).into(carImage);
            } else {

                // The literal string "null" counts as no URL. When the extra is used, Glide shows
                // the built-in car icon while loading and again if the load fails.
                if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
                    Glide.with(this).load(imgUrl).placeholder(R.mipmap.car_easy_driver_caricon).error(R.mipmap.car_easy_driver_caricon).into(carImage);

                } else {
                    carImage.setImageResource(R.mipmap.car_easy_driver_caricon);
                }
            }

            carNoText.setText(StringDisplayUtil.nullToDash(driverTask.getCarNo()));

            //个单类型判断个单 非个单
            LogUtils.logJson("jdoe"," type--->mIsPersonOrder"+isPersonOrder+" isCurrentTask: "+isCurrentTask);
            // Personal orders show the car type and a label for the order entry. A current
            // personal order replaces the end-time block with a single start-time row, while a
            // finished one keeps the end-time block. Non-personal orders hide both labels and use
            // the end-time block.
            if (isPersonOrder && isCurrentTask) {
                // 当前执行的订单个单
                String type = driverTask.getOrderBaseDTO().getOrderEntry();
                LogUtils.logJson("jdoe"," type--->1111"+type);
                // The label comes from the dispatch label table, looked up by the order-entry
                // code; its text is read directly.
                LabelViewGroup.LabelItem item = DispatchLabels.getTypeLabel(this, type);

                carTypeText.setText(StringDisplayUtil.nullToDash(driverTask.getCarTypeName()));

                personOrderTypeText.setText(StringDisplayUtil.nullToDash(item.getText()));


                personOrderTypeText.setVisibility(View.VISIBLE);
                carTypeText.setVisibility(View.VISIBLE);

                endTimeLayout.setVisibility(View.GONE);
                personStartTimeLayout.setVisibility(View.VISIBLE);

            } else if (isPersonOrder && !isCurrentTask) {
                // 结束/取消的订单个单
                String type = driverTask.getOrderBaseDTO().getOrderEntry();
                LogUtils.logJson("jdoe"," type--->2222"+type);
                LabelViewGroup.LabelItem item = DispatchLabels.getTypeLabel(this, type);

                carTypeText.setText(StringDisplayUtil.nullToDash(driverTask.getCarTypeName()));

                personOrderTypeText.setText(StringDisplayUtil.nullToDash(item.getText()));


                personOrderTypeText.setVisibility(View.VISIBLE);
                carTypeText.setVisibility(View.VISIBLE);

                endTimeLayout.setVisibility(View.VISIBLE);
                personStartTimeLayout.setVisibility(View.GONE);

            } else {

                endTimeLayout.setVisibility(View.VISIBLE);
                personStartTimeLayout.setVisibility(View.GONE);

                carTypeText.setVisibility(View.GONE);
                personOrderTypeText.setVisibility(View.GONE);
            }

            DriverTaskBean.OrderBaseDTOBean orderBaseDTOBean = driverTask.getOrderBaseDTO();
            String applyUserRealName = null, applyUserPhone = null, applyOrganName = null, fromOrganName = null, applyDeptName = null, orderSn = null, productType = null, flightTrainNumber = null;
            if (orderBaseDTOBean != null) {
                List<DriverTaskBean.OrderBaseDTOBean.OrderUserBean> userList = orderBaseDTOBean.getOrderUserList();

                if (userList != null && userList.size() != 0) {
                    // Walks the list from the end, so removing the current element does not shift
                    // any element still to be visited. A leader sets the team-leading text, worded
                    // with or without "contact", and leaderPhone. A contact who is not a leader
                    // sets the primary-contact text and phone. Each such passenger is removed from
                    // the order base's own list, and the rest go to usersView. For [A leader and
                    // contact, B, C contact], C becomes the primary contact, B stays, and A
                    // becomes the team lead, leaving [B]. With two leaders, the earlier one in the
                    // list wins because it is written last.
                    for(int i = userList.size()-1; i>=0; i--) {
                        DriverTaskBean.OrderBaseDTOBean.OrderUserBean user = userList.get(i);
                        if ("YES".equals(userList.get(i).getBoolContact()) && "YES".equals(userList.get(i).getBoolLeader())) {
                            String text = String.format(getResources().getString(R.string.team_leader_and_primary_contact_people), StringDisplayUtil.nullToEmpty(user.getUserRealName()));
                            teamLeadingText.setText(text);
                            teamLeadingText.setVisibility(View.VISIBLE);
                            leaderPhone = user.getUserPhone();
                            if (user != null) {
                                userList.remove(user);
                            }
                        } else if (!"YES".equals(userList.get(i).getBoolContact()) && "YES".equals(userList.get(i).getBoolLeader())) {
                            String text = String.format(getResources().getString(R.string.team_leader_people), StringDisplayUtil.nullToEmpty(user.getUserRealName()));
                            teamLeadingText.setText(text);
                            teamLeadingText.setVisibility(View.VISIBLE);
                            leaderPhone = user.getUserPhone();
                            if (user != null) {
                                userList.remove(user);
                            }
                        } else if ("YES".equals(userList.get(i).getBoolContact()) && !"YES".equals(userList.get(i).getBoolLeader())) {
                            String text = String.format(getResources().getString(R.string.primary_contact_people), StringDisplayUtil.nullToEmpty(user.getUserRealName()));
                            primaryContactText.setText(text);
                            primaryContactPhone = user.getUserPhone();
                            primaryContactText.setVisibility(View.VISIBLE);
                            if (user != null) {
                                userList.remove(user);
                            }
                        }
                    }

                }

                if (userList != null) {
                    // The remaining passengers become PersonInfoBeans with an empty company.
                    // productType is the product type here, and it is overwritten below.
                    List<PersonInfoBean> personList = new ArrayList<>();
                    for (DriverTaskBean.OrderBaseDTOBean.OrderUserBean orderUserBean : userList) {
                        PersonInfoBean personInfo = new PersonInfoBean();
                        personInfo.setName(orderUserBean.getUserRealName());
                        personInfo.setPhone(orderUserBean.getUserPhone());
                        personInfo.setPost(orderUserBean.getUserDuty());
                        personInfo.setCompany("");
                        personList.add(personInfo);
                    }
                    productType = orderBaseDTOBean.getProductType();
                    String rootOrderId = orderBaseDTOBean.getRootOrderId();
                    usersView.setGravityRight(false);
                    usersView.setPersonInfosWithAction(personList, false, true, productType, rootOrderId);
                }

                startTime = orderBaseDTOBean.getStartTime();

                endTime = orderBaseDTOBean.getEndTime();

                applyUserRealName = orderBaseDTOBean.getApplyUserRealName();
                applyUserPhone = orderBaseDTOBean.getApplyUserPhone();
                applyOrganName = orderBaseDTOBean.getApplyOrganName();
                fromOrganName = orderBaseDTOBean.getFromOrganName();

                applyDeptName = orderBaseDTOBean.getApplyDeptName();

                orderSn = orderBaseDTOBean.getOrderSn();

                // From this point productType holds getType(); the flight or train row further
                // down is chosen by this value.
                productType = orderBaseDTOBean.getType();

                flightTrainNumber = orderBaseDTOBean.getFlightTrainNumber();

                // Only "YES" shows a round trip; anything else, including null, shows one way.
                if (TextUtils.equals("YES", orderBaseDTOBean.getIsComeBack())) {
                    //是否往返默认是单程
                    isBackText.setText(getString(R.string.wangfang));
                } else {
                    isBackText.setText(getString(R.string.dancheng));
                }

                applyReasonText.setText(StringDisplayUtil.nullToDash(orderBaseDTOBean.getReason()));

                applyNoteTitleText.setText(StringDisplayUtil.nullToDash(orderBaseDTOBean.getNote()));
            }

            // A current task shows the order base's planned times and also fills the personal
            // start-time row. Each missing time shows the placeholder, and the duration is
            // computed only when both ends exist.
            if (isCurrentTask) {
                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime))) {
                    startTimeTopText.setText(tempStartTime);
                    startTimeBottomText.setText(tempStartTime);
                    personStartTimeText.setText(tempStartTime);
                } else {
                    startTimeTopText.setText(DateUtils.formatHourMinute(startTime));
                    startTimeBottomText.setText(DateUtils.formatMonthDay(startTime));
                    personStartTimeText.setText(DateUtils.formatDate(startTime));
                }

                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime))) {
                    endTimeTopText.setText(tempStartTime);
                    endTimeBottomText.setText(tempStartTime);
                } else {
                    endTimeTopText.setText(DateUtils.formatHourMinute(endTime));
                    endTimeBottomText.setText(DateUtils.formatMonthDay(endTime));
                }


                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime)) && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime))) {
                    timeDifferenceText.setText(DateUtils.getDuration(this, startTime, endTime));
                } else {
                    timeDifferenceText.setText(tempStartTime);
                }
            } else {
                // A finished task marked overtime ("YES") shows the order base's planned times;
                // any other task shows its own recorded start and end times. The same placeholder
                // and duration rules apply.
                if ("YES".equals(driverTask.getIsOvertime())) {
                    startTime = driverTask.getOrderBaseDTO().getStartTime();
                    endTime = driverTask.getOrderBaseDTO().getEndTime();
                } else {
                    startTime = driverTask.getStartTime();
                    endTime = driverTask.getEndTime();
                }
                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime))) {
                    startTimeTopText.setText(tempStartTime);
                    startTimeBottomText.setText(tempStartTime);
                } else {
                    startTimeTopText.setText(DateUtils.formatHourMinute(startTime));
                    startTimeBottomText.setText(DateUtils.formatMonthDay(startTime));
                }

                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime))) {
                    endTimeTopText.setText(tempStartTime);
                    endTimeBottomText.setText(tempStartTime);
                } else {
                    endTimeTopText.setText(DateUtils.formatHourMinute(endTime));
                    endTimeBottomText.setText(DateUtils.formatMonthDay(endTime));
                }

                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime)) && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime))) {
                    timeDifferenceText.setText(DateUtils.getDuration(this, startTime, endTime));
                } else {
                    timeDifferenceText.setText(tempStartTime);
                }
            }

            personNumText.setText(StringDisplayUtil.nullToDash("" + driverTask.getOrderBaseDTO().getNum()));

            orderSnText.setText(StringDisplayUtil.nullToDash(orderSn));

            applyPersonText.setText(StringDisplayUtil.nullToDash(applyUserRealName));

            final String applyPhone = applyUserPhone;
            personPhoneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyPhone), RentOrderDetailActivity.this);
                }
            });

            // Airport pickup and drop-off products title the row with one label and show the
            // flight number, or the placeholder. Station products use another label and show the
            // number, or a fixed empty-value string when the number is empty or is the literal
            // "null". All other products hide the row.
            if ("AIRPORTPICKUPUSECAR".equals(productType) || "AIRPORTSENDUSECAR".equals(productType)) {
                flyTrainText.setText(getString(R.string.xuantian5));
                flightOrTrainText.setText(StringDisplayUtil.nullToDash(flightTrainNumber));
                flyTrainGroup.setVisibility(View.VISIBLE);
            } else if ("STATIONPICKUPUSECAR".equals(productType) || "STATIONSENDUSECAR".equals(productType)) {
                flyTrainText.setText(getString(R.string.xuantian4));
                if (!TextUtils.isEmpty(flightTrainNumber) && !TextUtils.equals("null", flightTrainNumber) ) {
                    flightOrTrainText.setText(flightTrainNumber);
                } else {
                    flightOrTrainText.setText(getString(R.string.nullstr));
                }

                flyTrainGroup.setVisibility(View.VISIBLE);
            } else {
                flyTrainGroup.setVisibility(View.GONE);
            }

            companyText.setText(StringDisplayUtil.nullToDash(applyOrganName));

            companyNameText.setText(StringDisplayUtil.nullToDash(fromOrganName));

            departmentText.setText(StringDisplayUtil.nullToDash(applyDeptName));

            noteText.setText(StringDisplayUtil.nullToDash(driverTask.getNote()));

            // 跨公司和申请人所在公司显示内容一致时隐藏
            if (!JsonUtils.isBlank(fromOrganName) && !JsonUtils.isBlank(applyOrganName) && !TextUtils.equals(applyOrganName, fromOrganName)) {
                companyGroup.setVisibility(View.VISIBLE);
            } else {
                companyGroup.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles taps on the chat icon, execute, view track, fuel submit, the toolbar icon and the
     * two contact labels; each branch returns once it has handled its tap.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_chat) {
            DriverTaskBean.OrderBaseDTOBean orderBaseDTOBean = driverTask.getOrderBaseDTO();
            String orderSn = "";
            String deploySign = "";
            String orderType = "";

            if (orderBaseDTOBean != null) {
                orderSn = orderBaseDTOBean.getOrderSn();
                deploySign = orderBaseDTOBean.getDeploySign();
                orderType = orderBaseDTOBean.getOrderType();
            }

            // ONLINECAR orders join the order group by the order's deploy sign. Other orders use
            // the current organisation id in gov mode, or the current user id otherwise.
            if ("ONLINECAR".equals(orderType)) {
                faceRecogHelper.sendOrderGroupRequest(RentOrderDetailActivity.this, deploySign, orderSn);
            } else {
                if (com.obvoto.careasy.baselib.library.utils.CommonUtils.isGovMode()) {
                    faceRecogHelper.sendOrderGroupRequest(RentOrderDetailActivity.this, ApiUrls.currentOrganId, orderSn);
                } else {
                    faceRecogHelper.sendOrderGroupRequest(RentOrderDetailActivity.this, ApiUrls.currentUserId, orderSn);
                }
            }
            return;
        } else if (i == R.id.execute) {
            // The driver's auth id is read from preferences when the button is tapped. For
            // intercity product types, the intercity presenter is asked about this order car
            // first. Several tasks with a non-null bean open the list page; otherwise the detail
            // page opens. An empty reply or a message falls back to checkAndStartTask, and the
            // replaced, cancelled and order-car callbacks do nothing. Non-intercity products, and
            // tasks without car data, go straight to checkAndStartTask.
            final String takeOrderUserAuthId = CommonUtils.getPrefs(this,"user_info_car").getString("auth_id", "");
            // 判断是否跳转到同程任务
            if (driverTask != null && driverTask.getCarBaseDTO() != null) {
                String productType = driverTask.getOrderBaseDTO().getProductType();
                if (IntercityServiceChecker.isIntercityService(productType)) {
                    // 是同程任务，先获取任务详情
                    cityInterPresenter.requestTaskDetail(driverTask.getOrderCarId(), new CityInterOrderRequest.TaskCallback() {
                        @Override
                        public void onTaskLoaded(CityInterTaskBean taskBean, boolean hasMultipleTasks) {
                            if (hasMultipleTasks && taskBean != null) {
                                // 跳转到列表页面
                                CityDriverTaskListActivity.start(RentOrderDetailActivity.this, driverTask.getOrderCarId());
                            } else {
                                // 跳转到详情页面
                                CityDriverTaskDetailActivity.start(RentOrderDetailActivity.this, driverTask.getOrderCarId());
                            }
                        }

                        @Override
                        public void onEmpty() {
                            // 使用原有流程
                            checkAndStartTask(takeOrderUserAuthId);
                        }

                        @Override
                        public void onMessage(String message) {
                            // 使用原有流程
                            checkAndStartTask(takeOrderUserAuthId);
                        }

                        @Override
                        public void onReplaced() {
                        }

                        @Override
                        public void onCancelled() {
                        }

                        @Override
                        public void onOrderCarsLoaded(java.util.List<CityInterTaskBean.OrderCarListBean> orderCarList) {
                        }
                    });
                } else {
                    // 使用原有流程
                    checkAndStartTask(takeOrderUserAuthId);
                }
            } else {
                // 使用原有流程
                checkAndStartTask(takeOrderUserAuthId);
            }
            return;
        } else if (i == R.id.viewTrack) {
            // Tracks only this task's car, passing its order serial number and order car id.
            ArrayList<String> carNoList = new ArrayList<>();
            carNoList.add(driverTask.getCarNo());
            RentCarTraceListActivity.launch(this, driverTask.getOrderBaseDTO().getOrderSn(), driverTask.getOrderCarId(), carNoList, false, "NO");
            return;
        } else if (i == R.id.submit_btn) {
            // 司机页面的加油申请
            if (taskInfo == null || taskInfo.getOrderCarVO() == null) {
                return;
            }
            // Passes the task info's fuel fee, end odometer reading, end time, car number and car
            // id, plus this task's car image, or "" when the task has no car data.
            OilApplyUtils.startOilApply(this,
                    taskInfo.getOrderCarVO().getAddOilFee(),
                    taskInfo.getOrderCarVO().getEndWatch(),
                    taskInfo.getOrderCarVO().getEndTime(),
                    taskInfo.getOrderCarVO().getCarNo(),
                    taskInfo.getOrderCarVO().getCarId(),
                    driverTask.getCarBaseDTO() != null ? driverTask.getCarBaseDTO().getImgUrl() : "",
                    driverTask.getOrderCarId());
            return;
        } else if (i == R.id.acitionbar_right_image) {
            showShareDialog();
            return;
        } else if (i == R.id.tv_team_leading) {
            // These phone numbers stay "" until bindOrderDetail finds a leader or a primary
            // contact.
            CommonUtils.callPhone(leaderPhone, this);
            return;
        } else if (i == R.id.tv_primary_contact) {
            CommonUtils.callPhone(primaryContactPhone, this);
            return;
        }

    }

    /**
     * Shared by the early-start warning, stop-task and cannot-execute dialogs. Each show call
     * overwrites it, so onDestroy dismisses only the latest of them.
     */
    private Dialog warnDialog;

    /**
     * For ONLINECAR orders that are still WAITSTART, starting before the planned start time asks
     * for confirmation first. The current time is formatted and then parsed with the same date
     * utilities as the start time, so both Dates come from the same parser. With a start of 10:00,
     * a tap at 09:30 shows the warning, while a tap at 10:05, or a task already in START, sends
     * the request at once. If either time fails to parse, no warning is shown. Other order types
     * always go straight to requestTaskAction.
     */
    private void checkAndStartTask(final String takeOrderUserAuthId) {
        if ("ONLINECAR".equals(orderType)) {
            Calendar calendar = Calendar.getInstance();
            String currentTime = DateUtils.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
            Date startTime = DateUtils.parseDate(driverTask.getOrderBaseDTO().getStartTime());
            Date now = DateUtils.parseDate(currentTime);
            String orderCarStatus = driverTask.getOrderCarStatus();

            if (startTime != null && now != null && now.before(startTime) && "WAITSTART".equals(orderCarStatus)) {
                showWarnDialog(takeOrderUserAuthId);
            } else {
                requestTaskAction(driverTask.getOrderId(), takeOrderUserAuthId);
            }
        } else {
            requestTaskAction(driverTask.getOrderId(), takeOrderUserAuthId);
        }
    }

    /**
     * Confirm dismisses the dialog and sends the start request; cancel only dismisses it. The
     * content text keeps the layout's default.
     */
    private void showWarnDialog(final String takeOrderUserAuthId) {
        View view = View.inflate(RentOrderDetailActivity.this, R.layout.car_easy_driver_warn_dialog, null);
        warnDialog = CommonUtils.showDialog(this, view, 1.0f, 0.5f);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                requestTaskAction(driverTask.getOrderId(), takeOrderUserAuthId);
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               warnDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server whether another task is in progress for this driver before starting this
     * order. A successful reply with a blank model means there is none. In that case, an ONLINECAR
     * order with face detection on goes to face detection when WAITSTART or to the executing page
     * when START, and does nothing for other statuses; every other case opens the executing page.
     * A non-blank model is the other task: START offers to stop it, WAITSTART warns that this one
     * cannot run, and other statuses do nothing.
     */
    private void requestTaskAction(String orderId, String takeOrderUserAuthId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("authId", takeOrderUserAuthId);
        HttpRequestTask2 task = new HttpRequestTask2(RentOrderDetailActivity.this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> outParams) {
                try {
                    if (null != resultMap) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        LogUtils.logLongInfo("OrderDetailActivity", resultMap.toString());
                        if (!JsonUtils.isBlank(result) && "success".equals(result)) {
                            String model = (String) resultMap.get("model");
                            if (JsonUtils.isBlank(model)) { //如果返回的任务为空 ，度可以执行，执行任务需要人脸识别
                                if ("ONLINECAR".equals(orderType) && "NO".equals(closeFaceRecog)) {
                                    String orderCarStatus = driverTask.getOrderCarStatus();
                                    if ("WAITSTART".equals(orderCarStatus)) {
                                        /** 人脸识别页面*/
                                        FaceDetectionActivity.startTwoSteps(RentOrderDetailActivity.this, -1, driverTask, "0", "1", taskActionListener);
                                    } else if ("START".equals(orderCarStatus)) {
                                        /** 跳转到执行中任务页面 **/
                                        RentTaskExecutedActivity.openTaskActivity(RentOrderDetailActivity.this, -1, driverTask, "0", taskActionListener);
                                    }
                                } else {
                                    /** 跳转到执行中任务页面 **/
                                    RentTaskExecutedActivity.openTaskActivity(RentOrderDetailActivity.this, -1, driverTask, "0", taskActionListener);
                                }
                            } else { // 不为空 判断当前是否有执行中的任务
                                Gson gson = new Gson();
                                DriverTaskBean task = gson.fromJson(model, DriverTaskBean.class);
                                if (task != null) {
                                    String status = task.getOrderCarStatus();
                                    if (!JsonUtils.isBlank(status)) {
                                        /** 返回有正在执行的任务，查看该任务状态，如果是执行中则显示有执行中的任务，若是待执行，则显示不匹配*/
                                        if ("START".equals(status)) {
                                            showStopTaskDialog(task);
                                        } else if ("WAITSTART".equals(status)) {
                                            showCannotExecuteDialog();
                                        }
                                    }
                                }
                            }

                        } else {
                            // A failed result shows the server message, or a system-error toast
                            // when the message is empty or the literal "null".
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                com.obvoto.careasy.baselib.library.utils.CommonUtils.showToast(RentOrderDetailActivity.this, message);
                            } else {
                                com.obvoto.careasy.baselib.library.utils.CommonUtils.showToast(RentOrderDetailActivity.this, getString(R.string.system_error));
                            }
                        }
                    } else {
                        com.obvoto.careasy.baselib.library.utils.CommonUtils.showToast(RentOrderDetailActivity.this, getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    com.obvoto.careasy.baselib.library.utils.CommonUtils.showToast(RentOrderDetailActivity.this, getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.mobileDriverUrgencyTaskUrl, params);
    }

    /**
     * 显示提示对话框: 当前有一条执行中的任务，是否停止
     */
    private void showStopTaskDialog(final DriverTaskBean task) {
        // Confirming opens the executing page for the other, running task rather than this one,
        // passing an empty string where the other calls pass "0". The listener still reloads or
        // closes this page.
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        
        warnDialog = CommonUtils.showDialog(this, view, 1.0f, 0.5f);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        bt_sure.setText(R.string.to_stop);
        tv_content.setText(R.string.othertaskexecute_stop);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                RentTaskExecutedActivity.openTaskActivity(RentOrderDetailActivity.this, -1, task, "", taskActionListener);
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
            }
        });
    }

    /**
     * Tells the driver that another task is waiting. Confirming asks the server, through
     * confirmAndExecute, whether this task may start anyway; cancel only dismisses.
     */
    private void showCannotExecuteDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);

        warnDialog = CommonUtils.showDialog(this, view, 1.0f, 0.5f);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        tv_content.setText(getString(R.string.taskcannotexecute));
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                confirmAndExecute(driverTask);
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
            }
        });
    }

    /**
     * Sends this task's order id and order car id to the can-start endpoint. On "success" it opens
     * face detection for ONLINECAR orders with face detection on, and the executing page
     * otherwise. On "fail" it shows the server message as a toast, and any other result is
     * ignored. A null task returns at once.
     */
    private void confirmAndExecute(DriverTaskBean task) {
        if (task == null) {
            return;
        }
        String orderCarId = task.getOrderCarId();
        final String orderId = task.getOrderId();
        final Map<String, String> params = new HashMap<>();
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        params.put("orderId", orderId);
        params.put("orderCarId", orderCarId);
        task2.setRequestType(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> outParams) {
                String result = (String) resultMap.get("result");
                String message = (String) resultMap.get("message");
                if ("success".equals(result)) {
                    if ("ONLINECAR".equals(orderType) && "NO".equals(closeFaceRecog)) {
                        FaceDetectionActivity.startTwoSteps(RentOrderDetailActivity.this, -1, driverTask, "0", "1", taskActionListener);
                    } else {
                        /** 跳转到执行中任务页面 **/
                        RentTaskExecutedActivity.openTaskActivity(RentOrderDetailActivity.this, -1, driverTask, "0", taskActionListener);
                    }
                } else if ("fail".equals(result)) {
                    com.obvoto.careasy.baselib.library.utils.CommonUtils.showToast(RentOrderDetailActivity.this, message);
                }
            }
        });
        task2.execute(ApiUrls.mobileCanStartTaskUrl, params);
    }

     /**
      * Fetches the task info that decides whether the fuel application option is shown. It runs
      * only in gov mode, for tasks that are neither current nor personal. On success, taskInfo is
      * kept for the submit button and the option layout shows only when showFillOilBtn is "YES". A
      * failed reply shows the server message, and an exception, such as calling toString on a
      * missing "result", "model" or "message" value, shows a data-exception toast.
      */
     private void loadTaskInfo() {
         // 显示加油申请布局

         if (isCurrentTask || isPersonOrder) {
             return;
         }

         // 如果不是公务
         if (!com.obvoto.careasy.baselib.library.utils.CommonUtils.isGovMode()) {
             // 不是公务，返回
             return;
         }

         Map<String, String> params = new HashMap<>();
         params.put("orderCarId", driverTask.getOrderCarId());
         HttpRequestTask2 task = new HttpRequestTask2(this, null);
         task.setRequestType(0);
         task.setCallback(new HttpRequestTask2.RequestCallback() {
             @Override
             public void onResult(Map<String, Object> resultMap, Map<String, String> outParams) {
                 try {
                     String result = resultMap.get("result").toString();

                     if ("success".equals(result)) {
                         String model = resultMap.get("model").toString();
                         Gson gson = new Gson();
                         taskInfo = gson.fromJson(model, TaskInfoBean.class);
                         if (com.obvoto.careasy.baselib.library.utils.CommonUtils.isGovMode() && taskInfo != null && "YES".equals(taskInfo.getShowFillOilBtn())) {
                             // 如果是公务并且是true，显示加油申请
                             optionLayout.setVisibility(View.VISIBLE);
                         } else {
                             optionLayout.setVisibility(View.GONE);
                         }
                     } else {

                         String message = resultMap.get("message").toString();
                         showToast(message);
                     }

                 } catch (Exception e) {
                     e.printStackTrace();
                     showToast(R.string.data_exception);
                 }
             }
         });
         task.execute(DriverTaskUrls.findTaskInfoV2Url, params);
     }

    /**
     * Runs on the main thread when a fuel supplement event is posted and reloads the task info, so
     * the fuel option reflects the new state; the same gating as at creation applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(OilSupplementEvent event) {
        if (event != null) {
            loadTaskInfo();
        }
    }


    /**
     * Phone numbers for the leader and primary-contact labels. They are set only when a matching
     * passenger is found and are never cleared, so after a reload without such a passenger the
     * previous number stays.
     */
    private String leaderPhone = "";
    private String primaryContactPhone = "";
}
