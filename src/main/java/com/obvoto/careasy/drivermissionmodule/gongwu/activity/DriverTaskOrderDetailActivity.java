/*
 * Shows one driver task order in detail and lets the driver start it, trace the car, open the
 * order chat or message board, and fill an oil form. launch packs a DriverTaskBean and two flags
 * into the intent. onCreate reads them, finds the views and copies the bean into them through
 * bindOrderData. taskBean is the shared state: every click handler reads it, and reloadOrderDetail
 * swaps in a fresh copy from the server and rebinds. The execute button queries the task-info
 * endpoint and opens DriverTaskExecutedActivity directly or behind a dialog, while
 * loadOilFillStatus fills orderCarInfo for the oil button and runs again on every
 * OilSupplementEvent received through EventBus between onCreate and onDestroy.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.OilSupplementEvent;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.OilApplyUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.drivermissionmodule.api.DriverTaskUrls;
import com.obvoto.careasy.drivermissionmodule.gongwu.bean.TaskInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every clickable view wired in initViews, except the back button, sends its clicks to the single
 * onClick below, which dispatches on the view id.
 */
public class DriverTaskOrderDetailActivity extends BaseDetailActivity implements View.OnClickListener{

    /**
     * Assigned in refreshChatVisibility; the other methods fetch the same "user_info_car"
     * preferences again instead of reading this field.
     */
    private SharedPreferences userInfoPrefs;
    private ImageView rightActionImage;
    /**
     * Read from the intent extras; when false, bindOrderData hides the whole bottom bar whatever
     * isCurrentTask says.
     */
    private boolean isShowAction;
    ImageView chatImage;
    /**
     * Both dialogs are kept as fields so their own buttons can dismiss them and onDestroy can
     * close any that are still open.
     */
    private Dialog cannotExecuteDialog;
    private Dialog stopDialog;

    /**
     * Never null once readIntentData has run; afterwards it is replaced only by a successful
     * reloadOrderDetail.
     */
    private DriverTaskBean taskBean;
    /**
     * The true default only lasts when the intent carries no extras at all; with extras, a missing
     * key reads back as false. The flag picks the time source, the bottom button and whether the
     * oil status is fetched.
     */
    private boolean isCurrentTask = true;

    //头部数据
    private ImageView carImage;
    private TextView carNoText;
    private TextView startTimeTopText;
    private TextView startTimeBottomText;
    private TextView timeDifferenceText;
    private TextView endTimeTopText;
    private TextView endTimeBottomText;
    private AlwaysMarqueeTextView orderSnText;
    private TextView applyPersonText;
    private ImageView personPhoneImage;
    private PersonInfoView personInfoView;
    private TextView companyText;
    private TextView departmentText;
    private TextView isBackText;
    private TextView upAddressText;
    //经停点
    private LinearLayout stopoverLayout;
    private View stopoverView;
    private TextView stopoverText;
    private TextView downAddressText;
    private TextView userPersonNumText;
    private TextView applyNoteText;
    private TextView applyReasonText;
    //底部按钮
    private LinearLayout bottomLayout;
    private ConstraintLayout optionLayout;
    private BigButton submitButton;
    private MiddleButton confirmButton;
    private MiddleButton executeButton;
    private MiddleButton viewTrackButton;
    private TextView noteText;

    /**
     * Writes the three values under the same keys readIntentData reads, so the two methods must
     * keep those key strings in step.
     */
    public static void launch(Context context, DriverTaskBean bean, boolean isCurrentTask, boolean isShowAction) {
        Intent intent = new Intent(context, DriverTaskOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("driverTaskBean", bean);
        bundle.putBoolean("isCurrentTask", isCurrentTask);
        bundle.putBoolean("isShowAction", isShowAction);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Passed to DriverTaskExecutedActivity.start5 from all three execute paths; the first step
     * refreshes this screen from the server, the second closes it.
     */
    private StepCallback executedListener =  new StepCallback() {
        @Override
        public void onFirstStep() {
            reloadOrderDetail();//刷新订单详情
        }

        @Override
        public void onSecondStep() {
            DriverTaskOrderDetailActivity.this.finish();
        }
    };

    /**
     * Also rebinds all views. It reads taskBean's order number, so it needs a loaded taskBean.
     */
    public void reloadOrderDetail() {
        // Read fresh from preferences on each call; a missing key yields an empty string, and it
        // is sent as is.
        String authId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("orderSn", taskBean.getOrderSn());
        params.put("authId", authId);

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> stringMap) {
                // A null result map ends the request silently here, whereas startExecute shows an
                // error toast in the same case.
                if (resultMap != null) {
                    try {
                        String result = (String)resultMap.get("result");
                        String message = (String)resultMap.get("message");
                        LogUtils.log("OrderDetailActivity", resultMap.toString());
                        // Only the exact string "success" counts as success; any other value falls
                        // through to the message toast.
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            String model = (String)resultMap.get("model");
                            Gson gson = new Gson();
                            DriverTaskBean loadedBean = gson.fromJson(model, DriverTaskBean.class);

                            // Gson returns null for a null or empty model, so in that case the old
                            // taskBean and the views stay unchanged.
                            if (loadedBean != null) {
                                taskBean = loadedBean;
                                bindOrderData();
                            }
                        } else {
                            // A message that is empty or the literal text "null" is treated as
                            // missing, and the generic system error is shown instead.
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(DriverTaskOrderDetailActivity.this, message);
                            } else {
                                CommonUtils.showToast(DriverTaskOrderDetailActivity.this, getString(R.string.system_error));
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        CommonUtils.showToast(DriverTaskOrderDetailActivity.this, getString(R.string.system_error));
                    }

                }

            }
        });
        httpRequestTask.execute(DriverTaskUrls.findTaskInfoUrl, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both settings come before super.onCreate, and the no-title feature has to be requested
        // before setContentView, which Android enforces.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_gov_task_executed_order_detail);

        // Order matters: bindOrderData needs both taskBean and the views, refreshChatVisibility
        // needs chatImage from initViews, and loadOilFillStatus needs isCurrentTask and
        // optionLayout.
        readIntentData();
        initViews();

        refreshChatVisibility();
        bindOrderData();
        loadOilFillStatus();
        // Registered after the first load, so events can only rerun the oil status query once the
        // views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing open dialogs here keeps them from outliving the activity window.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cannotExecuteDialog != null) {
            cannotExecuteDialog.dismiss();
            cannotExecuteDialog = null;
        }
        if (stopDialog != null) {
            stopDialog.dismiss();
            stopDialog = null;
        }
    }



    private void refreshChatVisibility() {
        userInfoPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        // chatHelper is initialised as a field at construction time, so it is ready here even
        // though it is declared further down.
        if (chatHelper.isDriverPassengerAuthEnabled(userInfoPrefs)) {
            chatImage.setVisibility(View.VISIBLE);
        } else {
            chatImage.setVisibility(View.GONE);
        }
    }

    private void readIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras nothing is read: isCurrentTask keeps true, isShowAction keeps false and
        // taskBean falls back to an empty bean below.
        if (bundle != null) {
            taskBean = bundle.getParcelable("driverTaskBean");
            isCurrentTask = bundle.getBoolean("isCurrentTask");
            isShowAction = bundle.getBoolean("isShowAction");
        }

        // An empty bean keeps the later calls on taskBean from hitting a null reference; its blank
        // fields then display as dashes.
        if (taskBean == null) {
            taskBean = new DriverTaskBean();
        }
    }

    private void initViews() {
        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.toolbar);
        // Pushes the custom toolbar down by the status bar height; the cast assumes the toolbar's
        // parent in this layout is a ConstraintLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topBar.getLayoutParams();
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            topBar.setLayoutParams(params);
        }
        ((TextView)findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.orderdetails));
        findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriverTaskOrderDetailActivity.this.onBackPressed();
            }
        });

        rightActionImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        // The arrow icon depends only on support, while the presenter's message board entry below
        // is also shown when the board is merely enabled.
        if (CommonUtils.isMessageBoardSupported()) {
            rightActionImage.setVisibility(View.VISIBLE);
        } else {
            rightActionImage.setVisibility(View.GONE);
        }
        rightActionImage.setOnClickListener(this);
        // The presenter comes from the base class and may be null, so every presenter call in this
        // class is guarded.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(false);
            messageBoardPresenter.setShareVisible(false);

            messageBoardPresenter.setMessageBoardVisible(CommonUtils.isMessageBoardSupported() || CommonUtils.isMessageBoardEnabled());
        }

        chatImage = (ImageView) findViewById(R.id.iv_chat);
        chatImage.setOnClickListener(this);

        //头部车辆信息
        carImage = (ImageView) findViewById(R.id.img);
        carNoText = (TextView) findViewById(R.id.car_no_tv);
        startTimeTopText = (TextView) findViewById(R.id.start_time_top);
        startTimeBottomText = (TextView) findViewById(R.id.start_time_bottom);
        timeDifferenceText = (TextView) findViewById(R.id.time_different);
        endTimeTopText = (TextView) findViewById(R.id.end_time_top);
        endTimeBottomText = (TextView) findViewById(R.id.end_time_bottom);
        orderSnText = (AlwaysMarqueeTextView) findViewById(R.id.order_sn);
        applyPersonText = (TextView) findViewById(R.id.apply_person);
        personPhoneImage = (ImageView) findViewById(R.id.person_phone_image);
        personInfoView = (PersonInfoView) findViewById(R.id.users);
        companyText = (TextView) findViewById(R.id.company);
        departmentText = (TextView) findViewById(R.id.department);
        isBackText = (TextView) findViewById(R.id.is_back);
        noteText = (TextView) findViewById(R.id.note);
        userPersonNumText = (TextView) findViewById(R.id.userpersonnum);
        upAddressText = (TextView) findViewById(R.id.up_address_tv);
        //经停点
        stopoverText = (TextView) findViewById(R.id.stopover_tv);
        downAddressText = (TextView) findViewById(R.id.down_address_tv);
        stopoverLayout = (LinearLayout) findViewById(R.id.stopover_ll);
        stopoverView = findViewById(R.id.stopover_view);
        applyNoteText = (TextView) findViewById(R.id.apply_note_tv);
        applyReasonText= (TextView) findViewById(R.id.apply_reason_tv);

        //底部按钮
        confirmButton = (MiddleButton) findViewById(R.id.confirm);
        executeButton = (MiddleButton) findViewById(R.id.execute);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        viewTrackButton = (MiddleButton)findViewById(R.id.viewTrack);
        executeButton.setOnClickListener(this);
        viewTrackButton.setOnClickListener(this);

        optionLayout = (ConstraintLayout) findViewById(R.id.option_cl);
        submitButton = (BigButton)findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
    }

    private void bindOrderData() {
        // The placeholder text shown for time fields that have no value.
        String noDataString = StringDisplayUtil.nullToDash("");

        //头部车辆信息
        String startTime = null;
        String endTime = null;
        String applyPerson = null;
        String applyPhone = null;
        String upAddress = null;
        String downAddress = null;
        String orgName = null;
        String timeDifferent = null;
        // Concatenating onto the empty string turns whatever getNum returns into display text, for
        // example 3 becomes "3".
        String numberString = "";
        String stopoverString = "";

        // Only the exact value "YES" marks a round trip; null or anything else shows the one-way
        // text.
        if (TextUtils.equals("YES", taskBean.getIsComeBack())) {
            // 有返程
            isBackText.setText(getString(R.string.wangfang));
        } else {
            // 无返程
            isBackText.setText(getString(R.string.dancheng));
        }

        DriverTaskBean.ApplyInfoVOBean applyInfoVOBean = taskBean.getApplyInfoVO();
        if (applyInfoVOBean != null) {
            startTime = applyInfoVOBean.getStartTime();
            endTime = applyInfoVOBean.getEndTime();
            applyPerson = applyInfoVOBean.getApplyUserRealName();
            applyPhone = applyInfoVOBean.getApplyUserPhone();
            upAddress = applyInfoVOBean.getUpAddress();
            downAddress = applyInfoVOBean.getDownAddress();
            orgName = applyInfoVOBean.getFromOrganName();

            timeDifferent = applyInfoVOBean.getTimes();

            // Joins the stopover addresses with the "、" separator; for example A, B, C become
            // "A、B、C", with no separator after the last.
            List<OrderAddressBean> list = applyInfoVOBean.getViaAddress();
            // With a null list the stopover text is left untouched, but stopoverString stays
            // empty, so the row is hidden below.
            if (list != null) {
                for (int i = 0; i < list.size(); i ++) {
                    stopoverString = stopoverString + list.get(i).getAddress();
                    if (i == list.size() - 1) {
                        stopoverString = stopoverString + "";
                    } else {
                        stopoverString = stopoverString + "、";
                    }
                }
                stopoverText.setText(StringDisplayUtil.nullToDash(stopoverString));
            }

            applyReasonText.setText(StringDisplayUtil.nullToDash(applyInfoVOBean.getReason()));

        }

        upAddressText.setText(StringDisplayUtil.nullToDash(upAddress));
        downAddressText.setText(StringDisplayUtil.nullToDash(downAddress));
        // No stopovers, whether from no apply info, a null list or an empty list, hides the row
        // and its divider line.
        if (TextUtils.isEmpty(stopoverString)) {
            stopoverLayout.setVisibility(View.GONE);
            stopoverView.setVisibility(View.GONE);
        }

        // Loads the car picture from the bean's image value with Glide, and falls back to the
        // bundled car icon when that value is null or empty.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(taskBean.getImg()))) {
            Glide.with(this)
                    .load(taskBean.getImg())
                    .into(carImage);
        } else {
            carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        }
        carNoText.setText(StringDisplayUtil.nullToDash(taskBean.getCarNo()));

        // Current tasks take start, end and duration from the apply info, with the duration
        // already supplied by the server. Other tasks use the bean's own times and compute the
        // duration locally.
        if (isCurrentTask) {
            //当前任务为办车申请单
            if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime))) {
                startTimeTopText.setText(noDataString);
                startTimeBottomText.setText(noDataString);
            } else {
                startTimeTopText.setText(DateUtils.formatDate(startTime));
                startTimeBottomText.setText(DateUtils.formatTime(startTime));
            }

            if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime))) {
                endTimeTopText.setText(noDataString);
                endTimeBottomText.setText(noDataString);
            } else {
                endTimeTopText.setText(DateUtils.formatDate(endTime));
                endTimeBottomText.setText(DateUtils.formatTime(endTime));
            }
            timeDifferenceText.setText(StringDisplayUtil.nullToDash(timeDifferent));
        } else {
            //用车任务从车辆信息获取
            String carStartTime = taskBean.getStartTime();
            String carEndTime = taskBean.getEndTime();

            if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carStartTime))) {
                startTimeTopText.setText(noDataString);
                startTimeBottomText.setText(noDataString);
            } else {
                startTimeTopText.setText(DateUtils.formatDate(carStartTime));
                startTimeBottomText.setText(DateUtils.formatTime(carStartTime));
            }

            if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carEndTime))) {
                endTimeTopText.setText(noDataString);
                endTimeBottomText.setText(noDataString);
            } else {
                endTimeTopText.setText(DateUtils.formatDate(carEndTime));
                endTimeBottomText.setText(DateUtils.formatTime(carEndTime));
            }

            // The duration is computed only when both ends are present, since getDuration needs
            // two times.
            if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carStartTime)) || TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carEndTime))) {
                timeDifferenceText.setText(noDataString);
            } else {
                timeDifferenceText.setText(DateUtils.getDuration(this, carStartTime, carEndTime));
            }

        }
        orderSnText.setText(StringDisplayUtil.nullToDash(taskBean.getOrderSn()));
        applyPersonText.setText(StringDisplayUtil.nullToDash(applyPerson));
        // applyPhone is assigned twice, so it is not effectively final; this final copy lets the
        // click listener capture it.
        final String phoneNumber = applyPhone;
        personPhoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(phoneNumber), DriverTaskOrderDetailActivity.this);
            }
        });

        //乘车人
        List<DriverTaskBean.OrderUserBean> orderUserList = taskBean.getOrderUserList();
        // Maps each passenger to a PersonInfoBean with a blank company; a null list leaves the
        // view's previous content in place.
        if (orderUserList != null) {
            List<PersonInfoBean> personInfoBeanLst = new ArrayList<>();
            for (DriverTaskBean.OrderUserBean orderUserBean : orderUserList) {
                PersonInfoBean personInfoBean = new PersonInfoBean();
                personInfoBean.setName(orderUserBean.getUserRealName());
                personInfoBean.setPhone(orderUserBean.getUserPhone());
                personInfoBean.setPost(orderUserBean.getUserDuty());
                personInfoBean.setCompany("");

                personInfoBeanLst.add(personInfoBean);
            }
            personInfoView.setGravityRight(false);
            personInfoView.setPersonInfos(personInfoBeanLst, false, true);
        }

        // Without apply info the passenger count keeps whatever text the layout or an earlier bind
        // left there.
        if (taskBean.getApplyInfoVO() != null) {
            numberString = numberString + taskBean.getApplyInfoVO().getNum();
            userPersonNumText.setText(StringDisplayUtil.nullToDash(numberString));
        }

        companyText.setText(StringDisplayUtil.nullToDash(orgName));
        departmentText.setText(StringDisplayUtil.nullToDash(taskBean.getApplyDeptName()));

        noteText.setText(StringDisplayUtil.nullToDash(taskBean.getNote()));
        applyNoteText.setText(StringDisplayUtil.nullToDash(taskBean.getApplyNote()));
        //底部按钮
        String orderStatus = taskBean.getOrderCarStatus();
        if ("WAITSTART".equals(orderStatus)) {
            executeButton.setText(R.string.execute);
        } else if ("START".equals(orderStatus)) {
            executeButton.setText(R.string.executenow);
        }

        // The confirm button is hidden in both branches; current tasks get the execute button and
        // other tasks get the trace button.
        if (isShowAction) {
            if (isCurrentTask) {
                confirmButton.setVisibility(View.GONE);
                executeButton.setVisibility(View.VISIBLE);
                viewTrackButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.GONE);
                executeButton.setVisibility(View.GONE);
                viewTrackButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }

        } else {
            bottomLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Declared down here but set up when the activity object is built, before onCreate calls
     * refreshChatVisibility.
     */
    private OrderGroupHelper chatHelper = new OrderGroupHelper();

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_chat) {//沟通
            String orderSn = taskBean.getOrderSn();
            String deploySign = taskBean.getDeploySign();

            // Opens or requests the order's chat group, keyed by the deploy sign and the order
            // number.
            chatHelper.sendOrderGroupRequest(this, deploySign, orderSn);
        } else if (viewId == R.id.execute) {//执行/执行中
            // The auth id is read again from preferences for each click rather than taken from
            // userInfoPrefs.
            SharedPreferences userInfo = CommonUtils.getSharedPreferences(this, "user_info_car");
            String authId = userInfo.getString("auth_id", "");
            startExecute(taskBean.getOrderId(), authId);
        } else if (viewId == R.id.viewTrack) {//追踪
            // Tracing needs the apply info for the order type, so the click does nothing without
            // it; the trace list gets a one-car list holding this car's number.
            DriverTaskBean orderDriverInfo = taskBean;
            if (orderDriverInfo != null && orderDriverInfo.getApplyInfoVO() != null) {
                ArrayList<String> carList = new ArrayList<String>();
                carList.add(orderDriverInfo.getCarNo());
                CarTraceListActivity.start(DriverTaskOrderDetailActivity.this, orderDriverInfo.getOrderSn(),
                        orderDriverInfo.getOrderId(), orderDriverInfo.getApplyInfoVO().getOrderType(), carList, false);
            }
        } else if (viewId == R.id.submit_btn) {//填加油单
            // orderCarInfo is set only by loadOilFillStatus, which skips current tasks, so until
            // that response arrives this click does nothing.
            if (orderCarInfo != null && orderCarInfo.getOrderCarVO() != null) {
                String addOilFee = orderCarInfo.getOrderCarVO().getAddOilFee();
                String endWatch = orderCarInfo.getOrderCarVO().getEndWatch();
                String endTime = orderCarInfo.getOrderCarVO().getEndTime();
                String carNo = orderCarInfo.getOrderCarVO().getCarNo();
                String carId = orderCarInfo.getOrderCarVO().getCarId();
                String carImg = taskBean.getImg();
                String orderCarId = taskBean.getOrderCarId();

                // Car fields come from the fetched orderCarInfo, while the image and order-car id
                // come from taskBean.
                OilApplyUtils.startOilApply(this, addOilFee,endWatch,endTime,carNo,carId,carImg,orderCarId);


            }

        } else if (viewId == R.id.acitionbar_right_image) {//右箭头
            showMoreMenu();
        }
    }

    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        DriverTaskBean orderDriverInfo = taskBean;
        if (orderDriverInfo != null) {
            OrderDetailMessageBoardActivity.start(this, orderDriverInfo.getOrderSn());
        }
    }

    /**
     * Passes the order number to the presenter before toggling, so the popup acts on this order;
     * with no presenter the arrow does nothing.
     */
    private void showMoreMenu() {
        String orderNo;
        if (messageBoardPresenter != null) {
            if (taskBean != null) {
                orderNo = taskBean.getOrderSn();
                messageBoardPresenter.setMessage(orderNo);
            }
            messageBoardPresenter.togglePopup(rightActionImage);
        }
    }


    /**
     * On success, an empty model opens the executed screen with the current taskBean. A START
     * status shows the stop dialog with the returned bean, and WAITSTART shows the cannot-execute
     * dialog. Any other status, or a model that parses to null, does nothing.
     */
    private void startExecute(String id, String authorization) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", id);
        params.put("authId", authorization);

        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> stringMap) {
                try {
                    if (resultMap != null) {
                        String result = (String)resultMap.get("result");
                        String message = (String)resultMap.get("message");
                        LogUtils.log("OrderDetailActivity", resultMap.toString());
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            String model = (String)resultMap.get("model");
                            if (JsonUtils.isEmpty(model)) {
                                DriverTaskExecutedActivity.start5(DriverTaskOrderDetailActivity.this, 0, taskBean,"0",executedListener);
                                return;
                            }
                            Gson gson = new Gson();
                            DriverTaskBean bean = gson.fromJson(model, DriverTaskBean.class);
                            if (bean != null) {
                                String orderCarStatus = bean.getOrderCarStatus();
                                if (!JsonUtils.isEmpty(orderCarStatus)) {
                                    if ("START".equals(orderCarStatus)) {
                                        // The bean returned by the server, not taskBean, goes to
                                        // the stop dialog and from there to the executed screen.
                                        DriverTaskOrderDetailActivity.this.showStopDialog(bean);
                                    } else if ("WAITSTART".equals(orderCarStatus)) {
                                        DriverTaskOrderDetailActivity.this.showCannotExecuteDialog();
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(DriverTaskOrderDetailActivity.this, message);
                            } else {
                                CommonUtils.showToast(DriverTaskOrderDetailActivity.this, getString(R.string.system_error));
                            }
                        }
                    } else {
                        // Unlike reloadOrderDetail, a null result map here shows the generic error
                        // toast.
                        CommonUtils.showToast(DriverTaskOrderDetailActivity.this, getString(R.string.system_error));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    CommonUtils.showToast(DriverTaskOrderDetailActivity.this, getString(R.string.system_error));
                }
            }
        });
        requestTask.execute(DriverTaskUrls.findTaskInfoUrl, params);
    }


    /**
     * Each call inflates a new dialog and overwrites the field. Confirming closes it and opens the
     * executed screen for this screen's own taskBean.
     */
    private void showCannotExecuteDialog() {
        View contentView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        cannotExecuteDialog = CommonUtils.showDialog(this, contentView, 1.0f, 0.5f);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        Button btnCancel = (Button) contentView.findViewById(R.id.bt_cancle);
        Button btnSure = (Button) contentView.findViewById(R.id.bt_sure);

        tvContent.setText(R.string.taskcannotexecute);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cannotExecuteDialog.dismiss();
                DriverTaskExecutedActivity.start5(DriverTaskOrderDetailActivity.this, 0, taskBean, "0",executedListener);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cannotExecuteDialog.dismiss();
            }
        });
    }

    /**
     * bean is final so the confirm listener can capture it. Confirming hands that returned bean,
     * not taskBean, to the executed screen.
     */
    private void showStopDialog(final DriverTaskBean bean) {
        View contentView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        stopDialog = CommonUtils.showDialog(this, contentView, 1.0f, 0.5f);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        Button btnCancel = (Button) contentView.findViewById(R.id.bt_cancle);
        Button btnSure = (Button) contentView.findViewById(R.id.bt_sure);

        btnSure.setText(R.string.to_stop);
        tvContent.setText(R.string.othertaskexecute_stop);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDialog.dismiss();
                DriverTaskExecutedActivity.start5(DriverTaskOrderDetailActivity.this, 0, bean,"0",executedListener);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDialog.dismiss();
            }
        });

    }

    /**
     * Package-private; written by the loadOilFillStatus callback and read by the submit click
     * handler.
     */
    TaskInfoBean orderCarInfo;



    /**
     * 是否显示填加油单
     */
    private void loadOilFillStatus(){
        // Current tasks never query the oil status, so optionLayout keeps its layout default and
        // orderCarInfo stays null.
        if(isCurrentTask){
            return;
        }
        Map<String,String> param = new HashMap<>();
        param.put("orderCarId",taskBean.getOrderCarId());
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    // A missing result, model or message key throws inside the try and ends in the
                    // data_exception toast.
                    if ("success".equals(stringObjectMap.get("result").toString())) {
                        String model = stringObjectMap.get("model").toString();
                        Gson gson = new Gson();
                        orderCarInfo = gson.fromJson(model, TaskInfoBean.class);
                        // Only an exact "YES" shows the oil button area; a null parse or any other
                        // value hides it.
                        if(orderCarInfo != null && "YES".equals(orderCarInfo.getShowFillOilBtn())){
                            optionLayout.setVisibility(View.VISIBLE);
                        }else {
                            optionLayout.setVisibility(View.GONE);
                        }
                    } else {
                        String message = stringObjectMap.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask.execute(DriverTaskUrls.findTaskInfoV2Url, param);

    }

    /**
     * Delivered on the main thread, so the view updates in loadOilFillStatus run on the UI thread.
     * Any event reruns the query, which returns at once for current tasks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(final OilSupplementEvent event) {
        if(event != null){
            loadOilFillStatus();
        }
    }
}
