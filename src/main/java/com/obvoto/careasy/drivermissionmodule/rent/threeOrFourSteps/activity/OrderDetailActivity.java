/*
 * Shows one driver task (route, car, times, passengers, contacts and reject state) and lets the
 * driver reject it, open a chat, call contacts, ask for a fuel supplement or start executing it.
 * start() puts the task and its flags into the intent and keeps the ResultCallback in a static
 * field. onCreate unpacks them, finds the views, reads user preferences and runs bindOrderData,
 * which fills every view from the driverTask field; loadTaskInfo may then fetch extra data that
 * controls the fuel button. Pressing execute can pass an intercity check, then goes through
 * checkTaskStart, requestExecuteTask and possibly a conflict dialog and confirmExecuteTask, ending
 * in FaceDetectionActivity or ExecuteTaskActivity with taskCallback and taskListener. taskListener
 * reloads the task or closes this screen, and the EventBus registration held from onCreate to
 * onDestroy lets an OilSupplementEvent re-run loadTaskInfo.
 */
package com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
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
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.OilSupplementEvent;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ResultCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.OilApplyUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.api.DriverTaskUrls;
import com.obvoto.careasy.drivermissionmodule.gongwu.bean.TaskInfoBean;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.CityDriverTaskDetailActivity;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.CityDriverTaskListActivity;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.model.CityInterOrderRequest;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterTaskBean;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.util.IntercityServiceChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * One onClick handles chat, execute, fuel supplement, the action menu and the two contact labels;
 * the back button, the phone icon and the reject label use their own anonymous listeners.
 */
public class OrderDetailActivity  extends BaseDetailActivity implements View.OnClickListener {
    private TextView upAddressText;
    private TextView stopoverText;
    private TextView downAddressText;
    private LinearLayout stopoverLayout;
    private Group userCompanyGroup;
    private TextView userCompanyText;
    private ConstraintLayout gongwuEndTimeLayout;
    private LinearLayout personStartTimeLayout;
    private TextView personOrderStartTimeText;
    private TextView teamLeadingText;
    private TextView primaryContactText;
    private TextView personOrderTypeText;
    private TextView applyNoteText;
    private TextView applyReasonText;
    private MiddleButton confirmButton;
    private MiddleButton executeButton;
    private MiddleButton viewTrackButton;
    /**
     * When true, the reject-order card stays hidden even if the task's reject switch is "YES";
     * read from the intent key isHide, default false.
     */
    private boolean isHide;
    private ImageView rightActionImage;
    private TextView rejectOrderText;
    private CardView rejectOrderCard;
    private ConstraintLayout optionLayout;
    private BigButton submitButton;

    /**
     * Decides whether the bottom button bar appears at all; read from the intent key isShowAction,
     * default false.
     */
    private boolean showActions;
    private LinearLayout bottomLayout;
    /**
     * The task being shown. initMessageBoard replaces it with a freshly parsed object, and every
     * later handler reads this field, so they act on whichever copy was bound last.
     */
    private DriverTaskBean driverTask;
    private ImageView carImage;
    private TextView carNoText;
    private TextView carTypeText;
    private TextView startTimeTopText;
    private TextView startTimeBottomText;
    private TextView endTimeTopText;
    private TextView endTimeBottomText;
    private TextView timeDifferenceText;
    private AlwaysMarqueeTextView orderSnText;
    private TextView applyPersonText;
    private ImageView personPhoneImage;
    private PersonInfoView personInfoView;
    private TextView companyText;
    private TextView departmentText;
    private TextView flightOrTrainText;
    private TextView isBackText;
    private TextView noteText;
    private TextView personNumText;
    private TextView applyNoteView;

    /**
     * These defaults only apply when the intent carries no extras; with extras, a missing key
     * reads as false, so isCurrentTask would become false.
     */
    private boolean isPersonOrder = false;
    private boolean isCurrentTask = true;

    private SharedPreferences userPrefs;
    /**
     * Decides in initUserPrefs whether the chat button is visible and sends the order group
     * request when that button is tapped.
     */
    private OrderGroupHelper chatHelper = new OrderGroupHelper();
    ImageView chatButton;
    /**
     * Copied from the order in bindOrderData. The value "ONLINECAR" changes the chat id, turns on
     * the early-start warning and enables the face recognition path. It stays empty when the task
     * has no order object.
     */
    private String orderType = "";
    /**
     * Read from the preference isCloseDriverFaceRecog; only the exact value "NO" sends online-car
     * tasks to face detection, and any other value goes straight to the execute screen.
     */
    private String faceRecogClosed = "NO";
    /**
     * The reject dialog; each showRejectDialog call builds a new one and overwrites this
     * reference, and onDestroy dismisses it.
     */
    private Dialog cancelDialog;
    private CityInterOrderRequest cityInterHelper;
    /**
     * Shared by showWarnDialog, showCannotExecuteDialog and showStopTaskDialog; each of them
     * overwrites the reference, so onDestroy dismisses whichever dialog was created last.
     */
    private Dialog warnDialog;
    /**
     * orderSn, deploySign and orderType are refreshed only when bindOrderData finds a non-null
     * order, so values from an earlier bind remain otherwise.
     */
    private String orderSn;
    private String deploySign;
    /**
     * Fallback car picture from the intent key "img", used only when the car DTO has no usable
     * image URL; start() does not put this key.
     */
    private String imgUrl;
    /**
     * Set only when a passenger flagged as leader is found; it stays null otherwise, while
     * primaryContactPhone starts as an empty string.
     */
    private String teamLeaderPhone;
    private String primaryContactPhone = "";

    /**
     * Static so the callback reaches the new activity without being parcelled. start() overwrites
     * it, onDestroy clears it, and it is handed to FaceDetectionActivity and ExecuteTaskActivity.
     */
    private static ResultCallback taskCallback;
    /**
     * Filled by loadTaskInfo; while it or its order car object is null, the fuel supplement button
     * does nothing.
     */
    TaskInfoBean taskInfo;

    /**
     * Use this instead of a bare intent: onCreate reads the extras under exactly these keys, and
     * the callback can only arrive through the static field set here.
     */
    public static void start(Context context, DriverTaskBean driverTask, boolean isCurrentTask, boolean isPersonOrder, boolean showActions,ResultCallback callback, boolean isHide) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("taskBean", driverTask);
        bundle.putBoolean("isCurrentTask", isCurrentTask);
        bundle.putBoolean("isPersonOrder", isPersonOrder);
        bundle.putBoolean("isShowAction", showActions);
        bundle.putBoolean("isHide",isHide);
        taskCallback = callback;
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Reloads the task from the driver order task detail endpoint and rebinds the whole screen;
     * taskListener.onFirstStep calls it when a later screen reports its first step.
     */
    public void initMessageBoard() {
        // The auth id comes from the "user_info_car" preferences and is an empty string when it is
        // not stored.
        String auth = CommonUtils.getSharedPreferences(OrderDetailActivity.this, "user_info_car").getString("auth_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("orderSn", driverTask.getOrderBaseDTO().getOrderSn());
        params.put("authId", auth);

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> currentModel, Map<String, String> inlineResultModel) {
                try {
                    if (null != currentModel) {
                        String result = (String) currentModel.get("result");
                        String message = (String) currentModel.get("message");
                        LogUtils.logLongInfo("OrderDetailActivity", currentModel.toString());

                        // Only a "success" result with a non-empty model goes on; any other reply
                        // is dropped without a toast and the screen keeps its current data.
                        if (!JsonUtils.isEmpty(result)) {
                            if ("success".equals(result)) {
                                String model = (String) currentModel.get("model");
                                if (!JsonUtils.isEmpty(model)) {
                                    // The model is a JSON object whose "data" entry holds the task
                                    // again as a JSON string, so it is parsed twice: first to a
                                    // map, then into DriverTaskBean.
                                    Map<String, Object> modelMap = JsonUtils.toMap(model);
                                    String taskType = (String) modelMap.get("taskType");
                                    String taskMode = (String) modelMap.get("taskMode");
                                    String data = (String) modelMap.get("data");
                                    // If "data" is missing, Gson returns null, bindOrderData then
                                    // throws on its first access, and the catch below shows the
                                    // system error toast.
                                    driverTask = JsonUtils.getGson().fromJson(data, DriverTaskBean.class);
                                    bindOrderData();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in parsing or binding ends here: a system error toast, then
                    // SwitchOrganUtil.applyType with the current SwitchOrganUtil.switchType.
                    e.printStackTrace();
                    CommonUtils.showToast(OrderDetailActivity.this, getString(R.string.system_error));
                    SwitchOrganUtil.getInstance().applyType(OrderDetailActivity.this, SwitchOrganUtil.switchType);
                }
            }
        });
        httpRequestTask.execute(ApiUrls.mobileDriverOrderTaskDetailUrl, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class has the value during its own setup;
        // initViews then pushes the toolbar down by the status bar height itself.
        useStatusBarColor = false;
        // Android only accepts window features before content is set, so this must precede
        // setContentView or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_driver_task_version_a_order_detail_new);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            driverTask = bundle.getParcelable("taskBean");
            isPersonOrder = bundle.getBoolean("isPersonOrder");
            isCurrentTask = bundle.getBoolean("isCurrentTask");
            showActions = bundle.getBoolean("isShowAction", false);
            imgUrl = bundle.getString("img");
            isHide = bundle.getBoolean("isHide",false);
        } else {
            // Without extras an empty bean is bound, so its nested order and car objects are null
            // and bindOrderData falls into its null branches.
            driverTask = new DriverTaskBean();
        }
        // Order matters: initViews must run first because initUserPrefs touches chatButton and
        // bindOrderData writes every view, and loadTaskInfo needs the flags read above.
        initViews();
        initUserPrefs();
        bindOrderData();
        loadTaskInfo();
        // Only needed when execute is tapped for an intercity product, so it can be created after
        // the first bind.
        cityInterHelper = new CityInterOrderRequest(this);
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register in onCreate, so no OilSupplementEvent reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        // Dismissing open dialogs keeps them from outliving their window when the activity goes
        // away.
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (warnDialog != null) {
            warnDialog.dismiss();
            warnDialog = null;
        }
        // Clearing the static callback drops the reference to the caller's object once this screen
        // is gone.
        if(taskCallback != null){
            taskCallback = null;
        }
    }

    private void initUserPrefs() {
        userPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        // Read once at startup; a later change to the preference is not seen until the screen is
        // opened again.
        faceRecogClosed = userPrefs.getString("isCloseDriverFaceRecog", "NO");
        // The chat button is shown only when the helper reports driver–passenger auth enabled in
        // these preferences.
        if (chatHelper.isDriverPassengerAuthEnabled(userPrefs)) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
        }
    }

    private void initViews() {

        RelativeLayout mTopLayout = (RelativeLayout) findViewById(com.obvoto.careasy.drivermissionmodule.R.id.toolbar);
        // The cast assumes the toolbar sits inside a ConstraintLayout; the top margin equals the
        // status bar height so the toolbar is not drawn under it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            ConstraintLayout.LayoutParams linearParams = (ConstraintLayout.LayoutParams) mTopLayout.getLayoutParams();
            linearParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);// 顶部留出状态栏高度
            mTopLayout.setLayoutParams(linearParams);
        }

        TextView mTitle = (TextView) findViewById(com.obvoto.careasy.drivermissionmodule.R.id.actionbar_title);
        mTitle.setText(getResources().getString(R.string.orderdetails));
        Button mBack = (Button) findViewById(com.obvoto.careasy.drivermissionmodule.R.id.btn_title_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rightActionImage = findViewById(com.obvoto.careasy.drivermissionmodule.R.id.acitionbar_right_image);
        // The right action image, which opens the message board popup, is visible only in gov
        // mode.
        if (CommonUtils.isGovMode()) {
            rightActionImage.setVisibility(View.VISIBLE);
        } else {
            rightActionImage.setVisibility(View.GONE);
        }

        rightActionImage.setOnClickListener(this);
        // messageBoardPresenter comes from the base class; here sharing and the action list are
        // turned off, and the board shows in gov mode or when the message board is enabled.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setShareVisible(false);
            messageBoardPresenter.setActionListVisible(false);
            messageBoardPresenter.setMessageBoardVisible(CommonUtils.isGovMode() || CommonUtils.isMessageBoardEnabled());
        }

        chatButton = findViewById(R.id.iv_chat);
        chatButton.setOnClickListener(this);
        carImage = findViewById(R.id.img);
        carNoText = findViewById(R.id.car_style);
        carTypeText = findViewById(R.id.car_type_tv);
        personOrderTypeText = findViewById(R.id.personOrderType);
        startTimeTopText = findViewById(R.id.start_time_top);
        startTimeBottomText = findViewById(R.id.start_time_bottom);
        endTimeTopText = findViewById(R.id.end_time_top);
        endTimeBottomText = findViewById(R.id.end_time_bottom);
        timeDifferenceText = findViewById(R.id.time_different);
        orderSnText = findViewById(R.id.order_sn);
        applyPersonText = findViewById(R.id.apply_person);
        personPhoneImage = findViewById(R.id.person_phone_image);
        personInfoView = findViewById(R.id.users);
        companyText = findViewById(R.id.company);
        departmentText = findViewById(R.id.department);
        flightOrTrainText = findViewById(R.id.flight_or_train);
        isBackText = findViewById(R.id.is_back);
        noteText = findViewById(R.id.note);

        personNumText = findViewById(R.id.userpersonnum);
        //路线
        upAddressText = findViewById(R.id.up_address_tv);
        stopoverText = findViewById(R.id.stopover_tv);
        downAddressText = findViewById(R.id.down_address_tv);
        stopoverLayout = findViewById(R.id.stopover_ll);
        // 用车单位
        userCompanyGroup = findViewById(R.id.ll_user_company);
        userCompanyText = findViewById(R.id.tv_user_company);
        gongwuEndTimeLayout = findViewById(R.id.showGongwuAndPersonEnd_time);
        personStartTimeLayout = findViewById(R.id.showPersonStart_time);
        personOrderStartTimeText = findViewById(R.id.personOrder_startTime);

        applyNoteView = findViewById(R.id.apply_note_tv);
        applyNoteText = findViewById(R.id.apply_note);
        // In gov mode both apply note views are hidden; bindOrderData still writes the order note
        // into applyNoteView.
        if (CommonUtils.isGovMode()) {
            applyNoteView.setVisibility(View.GONE);
            applyNoteText.setVisibility(View.GONE);
        } else {
            applyNoteView.setVisibility(View.VISIBLE);
            applyNoteText.setVisibility(View.VISIBLE);
        }

        // 申请事由
        applyReasonText = findViewById(R.id.apply_reason_tv);
        confirmButton = findViewById(R.id.confirm);
        executeButton = findViewById(R.id.execute);

        bottomLayout = findViewById(R.id.ll_bottom);
        viewTrackButton = findViewById(R.id.viewTrack);
        // Of the bottom buttons, only execute gets a listener; confirmButton and viewTrackButton
        // are only shown or hidden by bindOrderData.
        executeButton.setOnClickListener(this);

        teamLeadingText = findViewById(R.id.tv_team_leading);
        teamLeadingText.setOnClickListener(this);

        primaryContactText = findViewById(R.id.tv_primary_contact);
        primaryContactText.setOnClickListener(this);

        optionLayout = findViewById(R.id.option_cl);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        rejectOrderText = findViewById(R.id.tv_reject_order);
        rejectOrderCard = findViewById(R.id.cv_reject_order_message);
    }

    /**
     * 拒绝订单
     */
    private void showRejectDialog() {
        // A fresh dialog is inflated on every call and replaces cancelDialog; the 1.0f and 0.5f
        // are passed to CommonUtils.createDialog unchanged.
        View view = View.inflate(this, R.layout.car_easy_cancel_dialog, null);
        cancelDialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        TextView mTitleText = (TextView) view.findViewById(R.id.title);
        mTitleText.setText(getString(R.string.reject_order_action));

        final EditText mEditText = view.findViewById(R.id.et_reason);
        // The reason is capped at 50 characters as it is typed.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        mEditText.setHint(getString(R.string.input_reject_order_reason));

        // Gives the reason field a rectangle background with 2 dp corners and a 1 dp stroke, using
        // the bg color for both fill and stroke.
        mEditText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg), DensityUtils.dp2px(this, 2.0f), DensityUtils.dp2px(this, 1.0f), getResources().getColor(R.color.bg)));

        Button mSubmit = (Button) view.findViewById(R.id.dialogsubmit);
        Button mCancel = (Button) view.findViewById(R.id.dialogcancel);

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mDrawback = mEditText.getText().toString().trim();
                // A blank reason (only spaces counts as blank after trim) keeps the dialog open
                // and shows a toast; nothing is sent.
                if (JsonUtils.isEmpty(mDrawback)) {
                    CommonUtils.showToast(OrderDetailActivity.this, getResources().getString(R.string.please_reject_order_reason));
                } else {
                    // The dialog closes before the request is sent, so a failed request leaves the
                    // reject label unchanged and only shows the server message.
                    cancelDialog.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("orderSn", driverTask.getOrderBaseDTO().getOrderSn());
                    params.put("orderCarId", driverTask.getOrderCarId());
                    params.put("rejectOrderReason", mDrawback);
                    HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(OrderDetailActivity.this, null);
                    httpRequestTask2.setRequestMode(0);
                    httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> currentModel, Map<String, String> inlineResultModel) {
                            // Like the other request callbacks, this one guards against a null
                            // currentModel.
                            if (null == currentModel) {
                                CommonUtils.showToast(OrderDetailActivity.this, getString(R.string.system_error));
                                return;
                            }
                            String result = (String) currentModel.get("result");
                            String message = (String) currentModel.get("message");
                            // On success a ConfiemTaskEvent is posted for any subscriber, and the
                            // label switches to the same rejected look and text that bindOrderData
                            // uses when rejectOrder is not "NO", with its click removed.
                            if ("success".equals(result)) {
                                //拒绝成功
                                EventBus.getDefault().post(new ConfiemTaskEvent());
                                rejectOrderText.setBackground(getResources().getDrawable(R.drawable.drivermission_has_reject_order_bg));
                                rejectOrderText.setTextColor(getResources().getColor(R.color.c9));
                                rejectOrderText.setText(getResources().getString(R.string.reject_order));
                                rejectOrderText.setOnClickListener(null);
                            }
                            // Shown for success and failure alike; the "" + concatenation prints
                            // "null" when the server sends no message.
                            CommonUtils.showToast(OrderDetailActivity.this, "" + message);
                        }
                    });
                    httpRequestTask2.execute(ApiUrls.addRejectOrderUrl, params);
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds every field from driverTask. It runs in onCreate and again after initMessageBoard
     * reloads the task. Some views that are only ever hidden are not shown again when a refresh
     * brings data back.
     */
    private void bindOrderData() {
        // Any status other than WAITSTART or START leaves the button with whatever text it had
        // before.
        String orderStatus = driverTask.getOrderCarStatus();
        if ("WAITSTART".equals(orderStatus)) {
            executeButton.setText(R.string.execute);
        } else if ("START".equals(orderStatus)) {
            executeButton.setText(R.string.executenow);
        }

        //底部按钮显示
        bottomLayout.setVisibility(View.GONE);
        if (showActions) {
            //显示按钮
            bottomLayout.setVisibility(View.VISIBLE);
            // With the bar visible, a current task shows only execute and a non-current task shows
            // no buttons at all.
            if (isCurrentTask) {
                //当前任务，只显示执行
                confirmButton.setVisibility(View.GONE);
                executeButton.setVisibility(View.VISIBLE);
                viewTrackButton.setVisibility(View.GONE);
            } else {
                //非当前任务，隐藏全部按钮
                confirmButton.setVisibility(View.GONE);
                executeButton.setVisibility(View.GONE);
                viewTrackButton.setVisibility(View.GONE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        String upAddress = "";
        String stopover = "";
        String downAddress = "";
        if (driverTask != null) {
            DriverTaskBean.OrderBaseDTOBean order = driverTask.getOrderBaseDTO();
            if (order != null) {
                DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upAddressDTO = order.getUpOrderAddressDTO();//始
                if (upAddressDTO != null) {
                    upAddress = upAddressDTO.getAddress();
                }
                DriverTaskBean.OrderBaseDTOBean.DownOrderAddressDTOBean downAddressDTO = order.getDownOrderAddressDTO(); //终
                if (downAddressDTO != null) {
                    downAddress = downAddressDTO.getAddress();
                }
                List<OrderAddressBean> viaAddressDTOList = order.getViaOrderAddressDTOList();//经停
                if (viaAddressDTOList != null) {
                    // Joins the stop addresses with "、" between them and nothing after the last:
                    // three stops A, B, C become "A、B、C", one stop A stays "A". A null address is
                    // added as the text "null".
                    for (int i = 0; i < viaAddressDTOList.size(); i++) {
                        stopover += viaAddressDTOList.get(i).getAddress();
                        if (i == viaAddressDTOList.size() - 1) {
                            stopover += "";
                        } else {
                            stopover += "、";
                        }
                    }
                }

                orderSn = order.getOrderSn();
                deploySign = order.getDeploySign();
                orderType = order.getOrderType();
            }
        }


        // Each address line gets a dash placeholder from nullToDash when its address was not
        // found.
        upAddressText.setText(StringDisplayUtil.nullToDash(upAddress));
        downAddressText.setText(StringDisplayUtil.nullToDash(downAddress));
        stopoverText.setText(StringDisplayUtil.nullToDash(stopover));
        // With no stops the whole stopover row is hidden, so the dash set just above is never
        // seen.
        if (TextUtils.isEmpty(stopover)) {
            stopoverLayout.setVisibility(View.GONE);
        } else {
            stopoverLayout.setVisibility(View.VISIBLE);
        }

        String carImg = "";
        // When the car object exists, its image URL is remembered for the image step below and its
        // plate fills carNoText.
        DriverTaskBean.CarBaseDTOBean carInfoMap = driverTask.getCarBaseDTO();
        if (carInfoMap != null) {
            carImg = carInfoMap.getImgUrl();
            carNoText.setText(carInfoMap.getCarNo());
            LogUtils.logJson("zkml", " type--->mIsPersonOrder" + isPersonOrder + " isCurrentTask: " + isCurrentTask + " cartype: " + carInfoMap.getCarTypeName());
            // Three cases: current person order shows the start-time layout; non-current person
            // order shows the end-time layout; any other order shows the end-time layout and hides
            // both type labels. Both person cases set the car type and the entry-type label.
            if (isPersonOrder && isCurrentTask) {
                String type = driverTask.getOrderBaseDTO().getOrderEntry();
                LogUtils.logJson("zkml", " type--->1111" + type);
                // The label is looked up from the order's orderEntry; only its text is used here.
                LabelViewGroup.LabelItem item = DispatchLabels.getTypeLabel(this, type);
                carTypeText.setText(StringDisplayUtil.nullToDash(driverTask.getCarTypeName()));
                personOrderTypeText.setText(StringDisplayUtil.nullToDash(item.getText()));

                personOrderTypeText.setVisibility(View.VISIBLE);
                carTypeText.setVisibility(View.VISIBLE);
                gongwuEndTimeLayout.setVisibility(View.GONE);
                personStartTimeLayout.setVisibility(View.VISIBLE);

            } else if (isPersonOrder && !isCurrentTask) {

                personOrderTypeText.setVisibility(View.VISIBLE);
                carTypeText.setVisibility(View.VISIBLE);
                gongwuEndTimeLayout.setVisibility(View.VISIBLE);
                personStartTimeLayout.setVisibility(View.GONE);

                String type = driverTask.getOrderBaseDTO().getOrderEntry();
                LogUtils.logJson("zkml", " type--->2222" + type);
                LabelViewGroup.LabelItem item = DispatchLabels.getTypeLabel(this, type);
                carTypeText.setText(StringDisplayUtil.nullToDash(driverTask.getCarTypeName()));
                personOrderTypeText.setText(StringDisplayUtil.nullToDash(item.getText()));
            } else {
                gongwuEndTimeLayout.setVisibility(View.VISIBLE);
                personStartTimeLayout.setVisibility(View.GONE);

                carTypeText.setVisibility(View.GONE);
                personOrderTypeText.setVisibility(View.GONE);
            }

        } else {
            // Without a car object, the plate comes from the task itself and the type labels and
            // time layouts keep their previous visibility.
            carNoText.setText(StringDisplayUtil.nullToEmpty(driverTask.getCarNo()));
        }
        // Image precedence: the car DTO URL, then the intent's img URL, then the default icon.
        // Empty strings and the literal text "null" both count as missing, and Glide shows the
        // same icon while loading or on error.
        if (!TextUtils.isEmpty(carImg) && !"null".equals(carImg)) {
            Glide.with(this).load(carImg)
                    .placeholder(R.mipmap.car_easy_driver_caricon).error(R.mipmap.car_easy_driver_caricon)
                    .into(carImage);
        } else if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
            Glide.with(this).load(imgUrl)
                    .placeholder(R.mipmap.car_easy_driver_caricon).error(R.mipmap.car_easy_driver_caricon)
                    .into(carImage);
        } else {
            carImage.setImageResource(R.mipmap.car_easy_driver_caricon);
        }

        DriverTaskBean.OrderBaseDTOBean orderBaseInfo = driverTask.getOrderBaseDTO();
        if (orderBaseInfo != null) {
            String applyOrganName = orderBaseInfo.getApplyOrganName();
            companyText.setText(applyOrganName);
            departmentText.setText(orderBaseInfo.getApplyDeptName());

            String userOrganName = orderBaseInfo.getFromOrganName();
            userCompanyText.setText(userOrganName);
            // The user company row appears only when both names are non-empty and differ: apply
            // "A" with user "B" shows it, "A" with "A" or an empty name hides it.
            if (!JsonUtils.isEmpty(userOrganName)
                    && !JsonUtils.isEmpty(applyOrganName)
                    && !TextUtils.equals(applyOrganName, userOrganName)) {
                userCompanyGroup.setVisibility(View.VISIBLE);
            } else {
                userCompanyGroup.setVisibility(View.GONE);
            }

            // A current task always shows the order's own times, and only this branch writes the
            // person-order start text.
            if (isCurrentTask) {
                String startTime = orderBaseInfo.getStartTime();
                Log.i("OrderDetailActivity", "initData: startTime" + startTime);
                // Times that are empty or the text "null" show dash placeholders in the same shape
                // as the formatted day and time text.
                if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                    startTimeTopText.setText(DateUtils.formatDayText(startTime));
                    startTimeBottomText.setText(DateUtils.formatTimeText(startTime));
                    personOrderStartTimeText.setText(DateUtils.formatStartText(startTime));
                } else {
                    startTimeTopText.setText("-- -- --");
                    startTimeBottomText.setText("-- --");
                    personOrderStartTimeText.setText("-- --");
                }
                String endTime = orderBaseInfo.getEndTime();
                Log.i("OrderDetailActivity", "initData: endTime" + endTime);
                if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                    endTimeTopText.setText(DateUtils.formatDayText(endTime));
                    endTimeBottomText.setText(DateUtils.formatTimeText(endTime));
                } else {
                    endTimeTopText.setText("-- -- --");
                    endTimeBottomText.setText("-- --");
                }
                // The duration needs both ends; if either time is missing it shows "--".
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && !"null".equals(startTime) && !"null".equals(endTime)) {
                    timeDifferenceText.setText(DateUtils.getDurationText(this,startTime,endTime));
                } else {
                    timeDifferenceText.setText("--");
                }
            } else {
                String startTime, endTime;
                // For a non-current task, "YES" in isOvertime takes the times from the order; any
                // other value takes the task's own start and end times.
                if ("YES".equals(driverTask.getIsOvertime())){
                    startTime = driverTask.getOrderBaseDTO().getStartTime();
                    endTime = driverTask.getOrderBaseDTO().getEndTime();
                }else {
                    startTime = driverTask.getStartTime();
                    endTime = driverTask.getEndTime();
                }

                Log.i("OrderDetailActivity", "initData: startTime" + startTime);
                if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                    startTimeTopText.setText(DateUtils.formatDayText(startTime));
                    startTimeBottomText.setText(DateUtils.formatTimeText(startTime));
                } else {
                    startTimeTopText.setText("-- -- --");
                    startTimeBottomText.setText("-- --");
                }
                Log.i("OrderDetailActivity", "initData: endTime" + endTime);
                if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                    endTimeTopText.setText(DateUtils.formatDayText(endTime));
                    endTimeBottomText.setText(DateUtils.formatTimeText(endTime));
                } else {
                    endTimeTopText.setText("-- -- --");
                    endTimeBottomText.setText("-- --");
                }
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && !"null".equals(startTime) && !"null".equals(endTime)) {
                    timeDifferenceText.setText(DateUtils.getDurationText(this,startTime,endTime));
                } else {
                    timeDifferenceText.setText("--");
                }
            }
            orderSnText.setText(orderBaseInfo.getOrderSn());
            String applyPhone = orderBaseInfo.getApplyUserPhone();
            applyPersonText.setText(orderBaseInfo.getApplyUserRealName());
            // The listener keeps the phone read at bind time; a missing number is passed on as an
            // empty string.
            personPhoneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyPhone), OrderDetailActivity.this);
                }
            });

            List<DriverTaskBean.OrderUserBean> userList = orderBaseInfo.getOrderUserList();
            // Walking the list from the end lets the current entry be removed without skipping the
            // next one. Leaders and contacts are taken out, so only the remaining passengers reach
            // personInfoView.
            if(userList != null && userList != null && userList.size() != 0){
                for (int i = userList.size() - 1; i >= 0; i--) {
                    DriverTaskBean.OrderUserBean item = userList.get(i);
                    // Both flags "YES" fill the combined leader-and-contact label. Because the
                    // walk is backward, when several entries match, the one with the lowest index
                    // is processed last and its name and phone win.
                    if("YES".equals(userList.get(i).getBoolContact())
                            && "YES".equals(userList.get(i).getBoolLeader())){
                        String teamleaderAndprimaryContact = String.format(getResources().getString(R.string.team_leader_and_primary_contact_people), StringDisplayUtil.nullToEmpty(item.getUserRealName()));
                        teamLeadingText.setText(teamleaderAndprimaryContact);
                        teamLeadingText.setVisibility(View.VISIBLE);
                        teamLeaderPhone = item.getUserPhone();

                        if(item != null){
                            userList.remove(item);
                        }
                    }else if(!"YES".equals(userList.get(i).getBoolContact())
                            && "YES".equals(userList.get(i).getBoolLeader())){
                        String teamleader = String.format(getResources().getString(R.string.team_leader_people), StringDisplayUtil.nullToEmpty(item.getUserRealName()));
                        teamLeadingText.setText(teamleader);
                        teamLeadingText.setVisibility(View.VISIBLE);
                        teamLeaderPhone = item.getUserPhone();

                        if(item != null){
                            userList.remove(item);
                        }
                    }else if("YES".equals(userList.get(i).getBoolContact())
                            && !"YES".equals(userList.get(i).getBoolLeader())){
                        String primaryContect = String.format(getResources().getString(R.string.primary_contact_people), StringDisplayUtil.nullToEmpty(item.getUserRealName()));
                        primaryContactText.setText(primaryContect);
                        primaryContactPhone = item.getUserPhone();
                        primaryContactText.setVisibility(View.VISIBLE);

                        if(item != null){
                            userList.remove(item);
                        }
                    }
                }
            }

            // Only passengers with a real name, not empty and not the text "null", become
            // PersonInfoBean entries; each keeps phone, duty and department name.
            if (userList != null) {
                List<PersonInfoBean> personInfoBeanList = new ArrayList<>();
                for (DriverTaskBean.OrderUserBean item : userList) {
                    PersonInfoBean infoBean = new PersonInfoBean();
                    if (!TextUtils.isEmpty(item.getUserRealName()) && !"null".equals(item.getUserRealName())) {
                        infoBean.setName(item.getUserRealName());
                        infoBean.setPhone(item.getUserPhone());
                        infoBean.setPost(item.getUserDuty());
                        infoBean.setCompany(item.getUserDeptName());
                        personInfoBeanList.add(infoBean);
                    }

                }
                // The view is updated only when at least one passenger is left, so an empty list
                // leaves it as it was.
                if(personInfoBeanList.size() != 0){
                    personInfoView.setGravityRight(false);
                    personInfoView.setDriverPersonInfos(personInfoBeanList, orderBaseInfo);
                }
            }
            // Exactly "YES" picks R.string.wangfang; any other value, including empty or "null",
            // picks R.string.dancheng.
            if (!TextUtils.isEmpty(orderBaseInfo.getIsComeBack()) && !TextUtils.equals("null", orderBaseInfo.getIsComeBack())
                    && TextUtils.equals("YES", orderBaseInfo.getIsComeBack())) {
                isBackText.setText(getString(R.string.wangfang));
            } else {
                isBackText.setText(getString(R.string.dancheng));
            }
            // Concatenating with "" makes the argument a string even when the count is null.
            personNumText.setText(StringDisplayUtil.nullToDash(orderBaseInfo.getNum() + ""));
            String flightOrTrain = orderBaseInfo.getFlightTrainNumber();

            // Empty or the text "null" shows R.string.wu instead of a flight or train number.
            if (!TextUtils.isEmpty(flightOrTrain) && !"null".equals(flightOrTrain)) {
               flightOrTrainText.setText(flightOrTrain);
            } else {
                flightOrTrainText.setText(getString(R.string.wu));
            }
            applyReasonText.setText(StringDisplayUtil.nullToDash(orderBaseInfo.getReason()));
            applyNoteView.setText(StringDisplayUtil.nullToDash(orderBaseInfo.getNote()));

            String rejectOrderSwitch = driverTask.getRejectOrderSwitch();
            String rejectOrder = driverTask.getRejectOrder();

            // The card is shown only when the reject switch is "YES" and isHide is false; any
            // other switch value hides it.
            if("YES".equals(rejectOrderSwitch)) {
                if (isHide) {
                    rejectOrderCard.setVisibility(View.GONE);
                } else {
                    rejectOrderCard.setVisibility(View.VISIBLE);
                }

                // Only "NO" means the task is not yet rejected and keeps the active button that
                // opens the reject dialog; any other value, including null, shows the rejected
                // state with no click.
                if ("NO".equals(rejectOrder)) {
                    rejectOrderText.setBackground(getResources().getDrawable(R.drawable.drivermission_reject_order_bg));
                    rejectOrderText.setTextColor(getResources().getColor(R.color.white));
                    rejectOrderText.setText(getResources().getString(R.string.reject_order_action));
                    rejectOrderText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //拒绝订单
                            showRejectDialog();
                        }
                    });
                } else {
                    rejectOrderText.setOnClickListener(null);
                    rejectOrderText.setBackground(getResources().getDrawable(R.drawable.drivermission_has_reject_order_bg));
                    rejectOrderText.setTextColor(getResources().getColor(R.color.c9));
                    rejectOrderText.setText(getResources().getString(R.string.reject_order));
                }
            }else{
                rejectOrderCard.setVisibility(View.GONE);
            }
        }


        // This note comes from the task itself, not the order, and is written even when the order
        // is missing.
        noteText.setText(StringDisplayUtil.nullToDash(driverTask.getNote()));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.obvoto.careasy.drivermissionmodule.R.id.iv_chat) {
            // The group id depends on the order: "ONLINECAR" uses the order's deploySign, gov mode
            // uses the current organ id, and otherwise the current user id; the order number is
            // always sent.
            if ("ONLINECAR".equals(orderType)) {
                chatHelper.sendOrderGroupRequest(this, deploySign, orderSn);
            } else if (CommonUtils.isGovMode()) {
                chatHelper.sendOrderGroupRequest(this, ApiUrls.currentOrganId, orderSn);
            } else {
                chatHelper.sendOrderGroupRequest(this, ApiUrls.currentUserId, orderSn);
            }
        } else if (id == com.obvoto.careasy.drivermissionmodule.R.id.execute) {
            final String auth = CommonUtils.getSharedPreferences(OrderDetailActivity.this, "user_info_car").getString("auth_id", "");
            // Intercity products first ask CityInterOrderRequest about the order car; every other
            // order goes straight to checkTaskStart.
            if (null != driverTask && null!=driverTask.getOrderBaseDTO() && IntercityServiceChecker.isIntercityService(driverTask.getOrderBaseDTO().getProductType())) {
                //跨城市调度
                cityInterHelper.requestTaskDetail(driverTask.getOrderCarId(), new CityInterOrderRequest.TaskCallback() {
                    @Override
                    public void onTaskLoaded(CityInterTaskBean task, boolean multiOrder) {
                        // A loaded task with multiOrder true opens the city task list; anything
                        // else that arrives here opens the city task detail for the same order car
                        // id.
                        if (multiOrder && null != task) {
                            CityDriverTaskListActivity.start(OrderDetailActivity.this, driverTask.getOrderCarId());
                        } else {
                            CityDriverTaskDetailActivity.start(OrderDetailActivity.this, driverTask.getOrderCarId());
                        }
                    }

                    @Override
                    public void onReplaced() {

                    }

                    @Override
                    public void onEmpty() {
                        // When the intercity lookup finds nothing or only returns a message,
                        // execution falls back to the normal start check.
                        checkTaskStart(auth);
                    }

                    @Override
                    public void onMessage(String message) {
                        checkTaskStart(auth);
                    }

                    @Override
                    public void onOrderCarsLoaded(List<CityInterTaskBean.OrderCarListBean> orderCarList) {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });
            } else {
                checkTaskStart(auth);
            }
        }else if(id == R.id.submit_btn) {//补加油
            // The fuel application needs the loaded order car data; the car image falls back to an
            // empty string when the task has no car object.
            if(taskInfo != null && taskInfo.getOrderCarVO() != null){
                OilApplyUtils.startOilApply(this,taskInfo.getOrderCarVO().getAddOilFee(),taskInfo.getOrderCarVO().getEndWatch(),taskInfo.getOrderCarVO().getEndTime(),taskInfo.getOrderCarVO().getCarNo(),taskInfo.getOrderCarVO().getCarId(),(driverTask.getCarBaseDTO() != null ? driverTask.getCarBaseDTO().getImgUrl() : ""),driverTask.getOrderCarId());
            }
        } else if (id == R.id.acitionbar_right_image) {
            showActionMenu();
        } else if (id == R.id.tv_team_leading) {
            // Calls whatever number the last bind stored; the leader phone is null if no leader
            // was found.
            CommonUtils.callPhone(teamLeaderPhone, this);
        } else if (id == R.id.tv_primary_contact) {
            CommonUtils.callPhone(primaryContactPhone, this);
        }
    }

    @Override
    public void onMessageBoardClick() {
        // After the base class handles the click, the order's message board opens for orderSn.
        super.onMessageBoardClick();
            OrderDetailMessageBoardActivity.start(this, orderSn);
    }

    private void showActionMenu() {
        // The popup needs the presenter from the base class; it is given orderSn and anchored to
        // the right action image.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessage(orderSn);
            messageBoardPresenter.togglePopup(rightActionImage);
        }
    }

    /**
     * 检测任务开始
     */
    private void checkTaskStart(final String auth) {
        // Only online-car orders get the early-start check; every other order type goes straight
        // to requestExecuteTask.
        if ("ONLINECAR".equals(orderType)) {
            //网约车任务
            //是否在开始时间前
            Date date = Calendar.getInstance().getTime();
            // The current time is formatted and parsed back so that both dates go through the same
            // DateUtils.parseDate.
            String currentTime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
            Date startTimeDate = DateUtils.parseDate(driverTask.getOrderBaseDTO().getStartTime());
            Date currentTimeDate = DateUtils.parseDate(currentTime);
            String orderCarStatus = driverTask.getOrderCarStatus();
            // Example: start 10:00, now 09:30, status WAITSTART opens the warning. At 10:05, or
            // with status START, or if either date fails to parse, the task executes directly.
            if (startTimeDate != null && currentTimeDate != null && currentTimeDate.before(startTimeDate) && "WAITSTART".equals(orderCarStatus)) {
                //早于开始时间，给予提示
                showWarnDialog(auth);
            } else {
                //执行任务
                requestExecuteTask(driverTask.getOrderId(), auth);
            }
        } else {
            //执行任务
            requestExecuteTask(driverTask.getOrderId(), auth);
        }
    }

    private void showWarnDialog(final String auth) {
        View view = View.inflate(this, R.layout.car_easy_driver_warn_dialog, null);
        // Confirming the warning still executes the task early, and canceling just closes the
        // dialog.
        warnDialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        TextView contentText = (TextView) view.findViewById(R.id.tv_content);
        Button cancelButton = (Button) view.findViewById(R.id.bt_cancle);
        Button sureButton = (Button) view.findViewById(R.id.bt_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                requestExecuteTask(driverTask.getOrderId(), auth);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server whether another task is in progress. A success with an empty model means
     * none, and the driver is sent on; a non-empty model is the conflicting task.
     */
    public void requestExecuteTask(String orderId, final String auth) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("authId", auth);

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> currentModel, Map<String, String> inlineResultModel) {
                try {
                    if (null != currentModel) {
                        String result = (String) currentModel.get("result");
                        String message = (String) currentModel.get("message");
                        LogUtils.logLongInfo("OrderDetailActivity", currentModel.toString());

                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {

                            String model = (String) currentModel.get("model");
                            if (JsonUtils.isEmpty(model)) {
                                // For online-car orders with face recognition on, WAITSTART goes
                                // to face detection and START to the execute screen; other
                                // statuses do nothing.
                                if ("ONLINECAR".equals(orderType)) {
                                    //网约车类型，判断是否开启人脸识别
                                    if ("NO".equals(faceRecogClosed)) {
                                        //没有关闭人脸识别功能,待开始的任务跳转人脸识别
                                        String orderCarStatus = driverTask.getOrderCarStatus();
                                        if ("WAITSTART".equals(orderCarStatus)) {
                                            FaceDetectionActivity.startThreeOrFourSteps(OrderDetailActivity.this, driverTask,taskCallback, "0", taskListener);
                                        } else if ("START".equals(orderCarStatus)) {
                                            ExecuteTaskActivity.startExecuteTask(OrderDetailActivity.this, driverTask,taskCallback, taskListener);
                                        }
                                    } else {
                                        //关闭了人脸识别功能,直接跳转执行页面
                                        ExecuteTaskActivity.startExecuteTask(OrderDetailActivity.this, driverTask, taskCallback,taskListener);
                                    }
                                } else {
                                    //其他类型，直接跳转执行页面
                                    ExecuteTaskActivity.startExecuteTask(OrderDetailActivity.this, driverTask,taskCallback, taskListener);
                                }
                            } else {
                                // The conflicting task decides the dialog: START offers to stop
                                // it, and WAITSTART says this task cannot run yet. Any other
                                // status, or an empty status, shows nothing.
                                DriverTaskBean mTask = new Gson().fromJson(model, DriverTaskBean.class);
                                if (null != mTask) {
                                    String orderStatus = mTask.getOrderCarStatus();
                                    if (!JsonUtils.isEmpty(orderStatus)) {

                                        if ("START".equals(orderStatus)) {
                                            //已有任务进行中给予提示
                                            showStopTaskDialog(mTask);
                                        } else if ("WAITSTART".equals(orderStatus)) {
                                            showCannotExecuteDialog();
                                        }

                                    }
                                }
                            }
                        } else {
                            // A failed result shows the server message, or the system error text
                            // when the message is empty or the literal "null".
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(OrderDetailActivity.this, message);
                            } else {
                                CommonUtils.showToast(OrderDetailActivity.this, getString(R.string.system_error));
                            }
                        }
                    } else {
                        CommonUtils.showToast(OrderDetailActivity.this, getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(OrderDetailActivity.this, getString(R.string.system_error));
                }
            }

        });
        httpRequestTask.execute(ApiUrls.mobileDriverUrgencyTaskUrl, params);
    }

    private void showCannotExecuteDialog() {
        // Confirming this dialog asks the server through confirmExecuteTask whether the displayed
        // task may start, not the conflicting one.
        View view = View.inflate(this, com.obvoto.careasy.drivermissionmodule.R.layout.car_easy_common_dialog, null);
        warnDialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        TextView contentText = (TextView) view.findViewById(R.id.tv_content);
        Button cancelButton = (Button) view.findViewById(R.id.bt_cancle);
        Button sureButton = (Button) view.findViewById(R.id.bt_sure);
        contentText.setText(R.string.taskcannotexecute);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                confirmExecuteTask(driverTask);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
            }
        });
    }

    /**
     * 选择执行一段任务
     */
    private void showStopTaskDialog(final DriverTaskBean task) {
        // Confirming opens the execute screen for the task that is already running, passed in as
        // task, so the driver can stop it first.
        View view = View.inflate(this, com.obvoto.careasy.drivermissionmodule.R.layout.car_easy_common_dialog, null);
        warnDialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        TextView contentText = (TextView) view.findViewById(R.id.tv_content);
        Button cancelButton = (Button) view.findViewById(R.id.bt_cancle);
        Button sureButton = (Button) view.findViewById(R.id.bt_sure);
        sureButton.setText(com.obvoto.careasy.drivermissionmodule.R.string.to_stop);
        contentText.setText(com.obvoto.careasy.drivermissionmodule.R.string.othertaskexecute_stop);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                ExecuteTaskActivity.startExecuteTask(OrderDetailActivity.this, task,taskCallback, taskListener);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
            }
        });
    }

    /**
     * A null task is ignored. The server is asked whether this order car may start now.
     */
    private void confirmExecuteTask(final DriverTaskBean task) {
        if(null == task){
            return;
        }
        String orderCarId = task.getOrderCarId();
        String orderId = task.getOrderId();

        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        params.put("orderId", orderId);
        params.put("orderCarId", orderCarId);

        httpRequestTask2.setRequestMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> currentModel, Map<String, String> inlineResultModel) {
                // Like the other request callbacks, this one guards against a null currentModel.
                if (null == currentModel) {
                    CommonUtils.showToast(OrderDetailActivity.this, getString(R.string.system_error));
                    return;
                }
                String result = (String) currentModel.get("result");
                String message = (String) currentModel.get("message");
                // On success, online-car orders (judged from the passed task) go to face detection
                // when recognition is on, whatever the status; all others go to the execute screen
                // with driverTask.
                if ("success".equals(result)) {
                    if ("ONLINECAR".equals(task.getOrderBaseDTO().getOrderType())) {
                        //网约车类型，判断是否开启人脸识别
                        if ("NO".equals(faceRecogClosed)) {
                            //没有关闭人脸识别功能,跳转人脸识别
                            FaceDetectionActivity.startThreeOrFourSteps(OrderDetailActivity.this, driverTask,taskCallback, "0", taskListener);
                        } else {
                            //关闭了人脸识别功能,直接跳转执行页面
                            ExecuteTaskActivity.startExecuteTask(OrderDetailActivity.this, driverTask, taskCallback,taskListener);
                        }
                    } else {
                        //其他类型，直接跳转执行页面
                        ExecuteTaskActivity.startExecuteTask(OrderDetailActivity.this, driverTask,taskCallback, taskListener);
                    }

                } else if ("fail".equals(result)) {
                    CommonUtils.showToast(OrderDetailActivity.this, message);
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.mobileCanStartTaskUrl, params);
    }

    private void loadTaskInfo() {

        // Extra task info is fetched only for non-current, non-person orders, and only in gov
        // mode.
        if (isCurrentTask || isPersonOrder) {
            return;
        }

        if (!CommonUtils.isGovMode()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderCarId", driverTask.getOrderCarId());
        HttpRequestTask2 mHttpRequestTask = new HttpRequestTask2(this, null);
        mHttpRequestTask.setRequestMode(0);
        mHttpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> currentModel, Map<String, String> inlineResultModel) {
                try {
                    // A null reply or a missing key throws here, and the catch shows the data
                    // exception toast.
                    String result = currentModel.get("result").toString();
                    if (!"success".equals(result)) {
                        String message = currentModel.get("message").toString();
                        showToast(message);
                        return;
                    }
                    String model = currentModel.get("model").toString();
                    taskInfo = new Gson().fromJson(model, TaskInfoBean.class);
                    // 显示补油按钮
                    if (taskInfo != null && "YES".equals(taskInfo.getShowFillOilBtn())) {
                        optionLayout.setVisibility(View.VISIBLE);
                    } else {
                        optionLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        mHttpRequestTask.execute(DriverTaskUrls.findTaskInfoV2Url, params);

    }

    /**
     * Delivered on the main thread because the reload ends by changing view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(OilSupplementEvent event) {
        if(event != null){
            loadTaskInfo();
        }
    }

    /**
     * Passed to the face detection and execute screens: onFirstStep reloads and rebinds this task,
     * and onSecondStep closes this screen.
     */
    private StepCallback taskListener = new StepCallback() {
        @Override
        public void onFirstStep() {
            OrderDetailActivity.this.initMessageBoard();
        }

        @Override
        public void onSecondStep() {
            OrderDetailActivity.this.finish();
        }

    };

}
