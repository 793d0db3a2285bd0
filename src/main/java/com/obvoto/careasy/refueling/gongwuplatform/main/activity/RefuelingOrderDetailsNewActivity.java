/*
 * Shows the details of one refueling application or order, and the actions the current user may
 * take on it. onCreate reads the launch mode and ids from the intent and the user fields from the
 * "user_info_car" preferences. It then binds the views with every card hidden and posts one detail
 * request. The callback fills the executed-order card, the application card, the audit log and the
 * confirmation card, then chooses the bottom buttons from the status, the launch flags
 * (isFromOrder, isAssist, isDealOrder) and a taskId that may be fetched first. Each successful
 * action sets needRefresh and closes the screen through onBackPressed, which then returns
 * RESULT_OK.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.activity.RefuelingExecuteTaskActivity;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.model.ExeTaskModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.AuditLogListAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.detail.PhotoAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.ApplyBaseDTO;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.AuditLogBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderBaseDTO;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderDetailsModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingCheckBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingFile;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.CancelOrderDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.CommonConfirmDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.RefuelingApproveDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilReasonStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.TradeTypeHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加油订单详情
 */
public class RefuelingOrderDetailsNewActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private AlwaysMarqueeTextView titleText;
    private TextView rightTitle;

    /**
     * bindViews sets its top margin to the status bar height so the toolbar sits below the status
     * bar.
     */
    private RelativeLayout toolbar;

    private ImageView statusImage;
    private TextView statusText;

    private TextView snText;
    private TextView supplementText;

    private ImageView carImage;
    private TextView carNoText;
    private TextView personText;

    private TextView externalText;

    private TextView reallyTime;
    private TextView reallyReason;
    private TextView reallyCompany;
    private TextView reallyStation;
    private TextView reallyAddress;
    private TextView reallyOilType;
    private TextView reallyOilNum;
    private TextView reallyOilPrice;
    private TextView reallyLastMiles;
    private TextView reallyMiles;
    private TextView reallyOrigMoney;
    private TextView reallyDiscount;
    private TextView reallyMoney;
    private TextView reallyPayWay;
    private TextView reallyCardBalanceLabel;
    private TextView reallyCardBalance;
    private TextView reallyNote;
    private NoScrollGridView reallyPicGrid;
    private Group reallyFoldGroup;
    private TextView reallyFoldText;
    private ImageView reallyFoldImage;
    private ConstraintLayout reallyFoldLayout;
    private CardView reallyLayout;
    /**
     * True while the executed-order details group is hidden. toggleReallyFold(true) sets it, and
     * onClick passes its negation, so each tap on the header flips the section.
     */
    private boolean reallyExpanded = true;
    private TextView applyTime;
    private TextView applyReason;
    private TextView applyCompany;
    private TextView applyCard;
    private TextView applyOilType;
    private TextView applyOilNum;
    private TextView applyLastMiles;
    private TextView applyMiles;
    private TextView applyMoney;
    private TextView applyNote;
    private NoScrollGridView applyPicGrid;
    private Group applyFoldGroup;
    private TextView applyFoldText;
    private ImageView applyFoldImage;
    private ConstraintLayout applyFoldLayout;
    private CardView applyLayout;
    /**
     * Same meaning for the application card's fold group: true while the group is hidden.
     */
    private boolean applyExpanded = true;
    private RecyclerView checkInfoRecycler;
    private TextView checkFoldText;
    private ImageView checkFoldImage;
    private ConstraintLayout checkFoldLayout;
    private CardView checkLayout;
    /**
     * True while the audit list is collapsed. It is passed to the adapter through setCollapsed
     * once an adapter exists.
     */
    private boolean checkExpanded = true;
    private TextView confirmTime;
    private TextView confirmPerson;
    private TextView suggestionText;
    private CardView confirmLayout;

    private Button negativeButton;
    private Button positiveButton;
    private Button neutralButton;
    private ConstraintLayout optionLayout;

    /**
     * Two fixed decimals for money: "12.5" is shown as "12.50" and "0" as "0.00". It is applied
     * only after the string parses as a double.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Set by bindOrderInfo or bindApplyInfo from the DTO's isHistory flag. showOrderDetail reads
     * it right after bindOrderInfo, so for a history order the application card is not bound and
     * applyBase stays null.
     */
    private boolean isHistory = false;

    private String organId;
    private String userId;
    private String applyUserRealName;
    private String applyUserPhone;
    private String areaId;

    /**
     * Set by every successful action. onBackPressed then returns RESULT_OK instead of the default
     * back handling, so the caller can reload.
     */
    private boolean needRefresh = false;

    /**
     * Assist launch mode from the "is_assist" extra. When true, dispatchApprovalButtons shows only
     * the assist-complete button, whatever the status.
     */
    private boolean isAssist = false;
    /**
     * Previous order delivered with the detail response. Its car mileage is shown as the
     * application's last mileage in bindApplyDetail. loadOrderDetail assigns it before
     * showOrderDetail runs.
     */
    OrderBaseDTO lastOrder;

    /**
     * Business id sent with the detail, delete, cancel, modify and send-back actions. The first
     * two launch modes take it from the parsed order; the third takes it straight from the extra.
     */
    private String applyOrderId;
    /**
     * Workflow task id, possibly null when the screen is launched without one. In that case
     * dispatchStatus asks ExeTaskModel for it, and the approve bean and the send-back request
     * carry whatever value it holds at click time.
     */
    private String taskId;
    /**
     * Launch mode from "is_from_order", true by default. When true, dispatchStatus uses
     * showButtonsForStatus instead of dispatchApprovalButtons and skips the task lookup.
     */
    private boolean isFromOrder;
    /**
     * Value of "is_deal_order". In the approval mode it replaces the check and confirm buttons
     * with the revoke-only set.
     */
    private boolean isDealOrder;
    /**
     * Read from preferences and sent with the detail request.
     */
    private String belongSource;

    /**
     * Executed-order part of the response, set only when present. When present, its status is the
     * one used to choose the buttons.
     */
    private OrderBaseDTO orderBase;
    /**
     * Application part of the response. It stays null when absent or when the order is history;
     * the approve click and the driver check in showTaskButtons both handle null.
     */
    private ApplyBaseDTO applyBase;

    /**
     * Created in showAuditLogs and null until the response arrives, which is why toggleCheckFold
     * checks it before use.
     */
    private AuditLogListAdapter auditLogAdapter;

    /**
     * Full log list from the response, sent as JSON to the progress screen. The progress title is
     * disabled until showOrderDetail has run.
     */
    private List<AuditLogBean> allLogList;

    /**
     * Raw "not_execute" extra, read only in the from-order mode. "YES" and "NO" choose the execute
     * button's text in showTaskButtons, and the value is also passed to
     * RefuelingExecuteTaskActivity.
     */
    private String notExecute;
    /**
     * Order parsed from the "refueling_order" JSON extra in the from-order and assist modes. It is
     * null in the third mode, where the extra holds just the id, and the back-to-field checks test
     * it for null.
     */
    private RefuelingMyOrderBean myOrder;

    /**
     * 退回原因
     */
    private Dialog uncheckDialog;

    /**
     * 删除订单
     */
    private Dialog deleteDialog;

    /**
     * Value of the "ismajor" preference, "NO" when absent. In the from-order mode, only "YES" here
     * together with ApiUrls.selectedOilType "YES" unlocks modify on a finished order.
     */
    private String isMajor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // A window feature has to be requested before content is set, so this call precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_order_details_new);
        // Order matters here. initData fills the ids and preference values that the listeners and
        // the request read, and bindViews must finish before the response arrives, because
        // showOrderDetail writes to those views.
        initData();
        bindViews();
        loadOrderDetail();
    }

    /**
     * Checks three launch modes in order: from-order, then assist, then a plain id. The first two
     * parse the "refueling_order" extra as JSON with Gson; if the extra is missing, Gson yields
     * null and the following getter call throws. The from-order mode takes taskId from the parsed
     * order, while the others take it from the "task_id" extra.
     */
    private void initData() {
        isFromOrder = getIntent().getBooleanExtra("is_from_order", true);
        isAssist = getIntent().getBooleanExtra("is_assist", false);
        if (isFromOrder) {
            String s = getIntent().getStringExtra("refueling_order");
            Gson gson = new Gson();
            myOrder = gson.fromJson(s, RefuelingMyOrderBean.class);
            applyOrderId = myOrder.getApplyOrderId();
            taskId = myOrder.getTaskId();
            notExecute = getIntent().getStringExtra("not_execute");
        } else if (isAssist) {
            String s = getIntent().getStringExtra("refueling_order");
            Gson gson = new Gson();
            myOrder = gson.fromJson(s, RefuelingMyOrderBean.class);
            applyOrderId = myOrder.getApplyOrderId();
            taskId = getIntent().getStringExtra("task_id");
            isDealOrder = getIntent().getBooleanExtra("is_deal_order", false);
        } else {
            applyOrderId = getIntent().getStringExtra("refueling_order");
            taskId = getIntent().getStringExtra("task_id");
            isDealOrder = getIntent().getBooleanExtra("is_deal_order", false);
        }

        // Reads the user fields from the "user_info_car" preferences. Each defaults to an empty
        // string except isMajor, which defaults to "NO"; because userId is never null, the equals
        // call in showTaskButtons cannot throw.
        SharedPreferences sp = CommonUtils.getSharedPreferences(this, "user_info_car");
        organId = sp.getString("organid", "");
        userId = sp.getString("userid", "");
        applyUserRealName = sp.getString("applyUserRealName", "");
        applyUserPhone = sp.getString("applyUserPhone", "");
        belongSource = sp.getString("belongSource", "");
        areaId = sp.getString("areaId", "");
        isMajor = sp.getString("ismajor", "NO");
    }

    private void bindViews() {
        // Looks up every view once and wires five tap targets (back, progress title and three fold
        // headers) to onClick. The button bar's listeners are set later, depending on the status.
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        //4.4以上为状态栏留出空间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires the toolbar's parent to be a ConstraintLayout; any other parent
            // makes it throw ClassCastException.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            //顶部外边距为状态栏的高度
            lp.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            toolbar.setLayoutParams(lp);
        }

        backButton = (Button) findViewById(R.id.btn_title_back);
        titleText = (AlwaysMarqueeTextView) findViewById(R.id.actionbar_title);
        titleText.setText(R.string.orderdetails);
        rightTitle = (TextView) findViewById(R.id.acitionbar_right_title);

        statusImage = (ImageView) findViewById(R.id.order_status_image);
        statusText = (TextView) findViewById(R.id.order_status_tv);
        snText = (TextView) findViewById(R.id.sn_num);
        supplementText = (TextView) findViewById(R.id.supplement_tv);
        carImage = (ImageView) findViewById(R.id.car_img);
        carNoText = (TextView) findViewById(R.id.car_no_tv);
        personText = (TextView) findViewById(R.id.person_tv);

        externalText = (TextView) findViewById(R.id.external_tv);

        reallyTime = (TextView) findViewById(R.id.really_time_tv);
        reallyReason = (TextView) findViewById(R.id.really_reaon_tv);
        reallyCompany = (TextView) findViewById(R.id.really_company_tv);
        reallyStation = (TextView) findViewById(R.id.really_station_tv);
        reallyAddress = (TextView) findViewById(R.id.really_address_tv);
        reallyOilType = (TextView) findViewById(R.id.really_oil_type_tv);
        reallyOilNum = (TextView) findViewById(R.id.really_oil_num_tv);
        reallyOilPrice = (TextView) findViewById(R.id.really_oil_price_tv);
        reallyLastMiles = (TextView) findViewById(R.id.really_last_miles_tv);
        reallyMiles = (TextView) findViewById(R.id.really_miles_tv);
        reallyOrigMoney = (TextView) findViewById(R.id.really_orig_money_tv);
        reallyDiscount = (TextView) findViewById(R.id.really_discount_tv);
        reallyMoney = (TextView) findViewById(R.id.really_money_tv);
        reallyPayWay = (TextView) findViewById(R.id.really_pay_way_tv);
        reallyCardBalanceLabel = (TextView) findViewById(R.id.really_card_balance);
        reallyCardBalance = (TextView) findViewById(R.id.really_card_balance_tv);
        reallyNote = (TextView) findViewById(R.id.really_note_tv);
        reallyPicGrid = (NoScrollGridView) findViewById(R.id.really_pic_grid_view);
        reallyFoldGroup = (Group) findViewById(R.id.really_fold_group);
        reallyFoldText = (TextView) findViewById(R.id.really_fold_tv);
        reallyFoldImage = (ImageView) findViewById(R.id.really_fold_image);
        reallyFoldLayout = (ConstraintLayout) findViewById(R.id.really_fold_layout);
        reallyLayout = (CardView) findViewById(R.id.really_layout);

        applyTime = (TextView) findViewById(R.id.apply_time_tv);
        applyReason = (TextView) findViewById(R.id.apply_reson_tv);
        applyCompany = (TextView) findViewById(R.id.apply_company_tv);
        applyCard = (TextView) findViewById(R.id.apply_card_tv);
        applyOilType = (TextView) findViewById(R.id.apply_oil_type_tv);
        applyOilNum = (TextView) findViewById(R.id.apply_oil_num_tv);
        applyLastMiles = (TextView) findViewById(R.id.apply_last_miles_tv);
        applyMiles = (TextView) findViewById(R.id.apply_miles_tv);
        applyMoney = (TextView) findViewById(R.id.apply_money_tv);
        applyNote = (TextView) findViewById(R.id.apply_note_tv);
        applyPicGrid = (NoScrollGridView) findViewById(R.id.pic_grid_view);
        applyFoldGroup = (Group) findViewById(R.id.apply_fold_group);
        applyFoldText = (TextView) findViewById(R.id.apply_fold_tv);
        applyFoldImage = (ImageView) findViewById(R.id.apply_fold_image);
        applyFoldLayout = (ConstraintLayout) findViewById(R.id.apply_fold_layout);
        applyLayout = (CardView) findViewById(R.id.apply_layout);

        checkInfoRecycler = (RecyclerView) findViewById(R.id.check_info_recycler);
        checkFoldText = (TextView) findViewById(R.id.check_fold_tv);
        checkFoldImage = (ImageView) findViewById(R.id.check_fold_image);
        checkFoldLayout = (ConstraintLayout) findViewById(R.id.check_fold_layout);
        checkLayout = (CardView) findViewById(R.id.check_layout);

        confirmTime = (TextView) findViewById(R.id.confirm_time_tv);
        confirmPerson = (TextView) findViewById(R.id.confirm_person_tv);
        suggestionText = (TextView) findViewById(R.id.suggestion_tv);
        confirmLayout = (CardView) findViewById(R.id.confirm_layout);

        negativeButton = (Button) findViewById(R.id.negative_btn);
        positiveButton = (Button) findViewById(R.id.positive_btn);
        neutralButton = (Button) findViewById(R.id.neutral_btn);
        optionLayout = (ConstraintLayout) findViewById(R.id.option_cl);

        rightTitle.setText(R.string.refueling_order_progress);
        rightTitle.setTextColor(getResources().getColor(R.color.white));
        rightTitle.setTextSize(16);
        // Every card and the button bar start hidden. showOrderDetail reveals only the parts the
        // response contains.
        applyLayout.setVisibility(View.GONE);
        reallyLayout.setVisibility(View.GONE);
        checkLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);
        // showOrderDetail enables it again; after that, a tap opens the progress screen with
        // allLogList.
        rightTitle.setEnabled(false);

        backButton.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        reallyFoldLayout.setOnClickListener(this);
        applyFoldLayout.setOnClickListener(this);
        checkFoldLayout.setOnClickListener(this);
        // Starts all three sections hidden. The check call only changes the header here, because
        // no adapter exists yet.
        toggleReallyFold(true);
        toggleApplyFold(true);
        toggleCheckFold(true);
    }

    /**
     * With fold true it hides the group, shows the expand text with a down arrow and sets
     * reallyExpanded true. With false it shows the group with the collapse text and an up arrow.
     * Only the Group's member views change visibility; the rest of the card stays on screen.
     */
    private void toggleReallyFold(boolean fold) {
        if (fold) {
            reallyExpanded = true;
            reallyFoldText.setText(R.string.zhankai);
            reallyFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
            reallyFoldGroup.setVisibility(View.GONE);
        } else {
            reallyExpanded = false;
            reallyFoldText.setText(R.string.shouqi);
            reallyFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
            reallyFoldGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern as toggleReallyFold, applied to the application card's group, text, arrow and
     * flag.
     */
    private void toggleApplyFold(boolean fold) {
        if (fold) {
            applyExpanded = true;
            applyFoldText.setText(R.string.zhankai);
            applyFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
            applyFoldGroup.setVisibility(View.GONE);
        } else {
            applyExpanded = false;
            applyFoldText.setText(R.string.shouqi);
            applyFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
            applyFoldGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collapses or expands the audit list through the adapter rather than by hiding views. With no
     * adapter yet, only the header text, the arrow and the flag change.
     */
    private void toggleCheckFold(boolean fold) {
        if (fold) {
            checkExpanded = true;
            checkFoldText.setText(R.string.zhankai);
            checkFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
            if (auditLogAdapter != null) {
                auditLogAdapter.setCollapsed(true);
            }
        } else {
            checkExpanded = false;
            checkFoldText.setText(R.string.shouqi);
            checkFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
            if (auditLogAdapter != null) {
                auditLogAdapter.setCollapsed(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each fold header passes its negated flag, so a tap on a hidden section shows it and vice
        // versa. The progress title sends allLogList as JSON; a null list becomes the JSON text
        // "null".
        if (v.getId() == R.id.btn_title_back) {
            onBackPressed();
        } else if (v.getId() == R.id.apply_fold_layout) {
            toggleApplyFold(!applyExpanded);
        } else if (v.getId() == R.id.really_fold_layout) {
            toggleReallyFold(!reallyExpanded);
        } else if (v.getId() == R.id.check_fold_layout) {
            toggleCheckFold(!checkExpanded);
        } else if (v.getId() == R.id.acitionbar_right_title) {
            OrderProgressActivity.start(this, new Gson().toJson(allLogList));
        }
    }

    /**
     * 详情
     */
    private void showOrderDetail(OrderDetailsModel.OrderDetailVO detailVO) {
        // Fills the screen in a fixed order: executed order, application, audit log, confirmation,
        // then buttons. bindOrderInfo sets isHistory, which decides whether the application card
        // is bound. Whether orderBase is set decides both the application card's fold state and
        // which status drives the buttons.
        if (detailVO == null) {
            return;
        }

        rightTitle.setEnabled(true);

        // ORDER BASE DTO
        if (detailVO.getOrderBaseDTO() != null) {
            orderBase = detailVO.getOrderBaseDTO();
            reallyLayout.setVisibility(View.VISIBLE);
            // Header, driver and car come from the executed order here. bindApplyInfo fills them
            // only when there is no executed order.
            bindOrderInfo();
            toggleReallyFold(true);

            bindOrderDetail(orderBase);

            // Only TOBECONFIRMED, FINISHED, CANCEL and TORETURN open the executed details. Every
            // other status, for example SETOUT, leaves them hidden.
            if ("TOBECONFIRMED".equals(orderBase.getStatus())) {
                // 待确认
                toggleReallyFold(false);
            } else if ("FINISHED".equals(orderBase.getStatus())) {
                // 已完成
                toggleReallyFold(false);
            } else if ("CANCEL".equals(orderBase.getStatus())) {
                // 订单取消
                toggleReallyFold(false);
            } else if ("TORETURN".equals(orderBase.getStatus())) {
                // 确认退回
                toggleReallyFold(false);
            } else {
                toggleReallyFold(true);
            }
        }

        // Skipped for history orders, using the isHistory value bindOrderInfo has just set;
        // applyBase then stays null.
        if (!isHistory) {
            // APPLY BASE DTO
            if (detailVO.getApplyBaseDTO() != null) {
                applyBase = detailVO.getApplyBaseDTO();

                applyLayout.setVisibility(View.VISIBLE);

                // Without an executed order, the application is the main record. It drives the
                // header, and its details open for every status except the four closing ones. With
                // an executed order, the application card stays visible but its details group is
                // hidden.
                if (orderBase == null) {
                    bindApplyInfo(applyBase);
                    if ("TOBECONFIRMED".equals(applyBase.getStatus())) {
                        // 待确认
                        toggleApplyFold(true);
                    } else if ("FINISHED".equals(applyBase.getStatus())) {
                        // 已完成
                        toggleApplyFold(true);
                    } else if ("CANCEL".equals(applyBase.getStatus())) {
                        // 订单取消
                        toggleApplyFold(true);
                    } else if ("TORETURN".equals(applyBase.getStatus())) {
                        // 确认退回
                        toggleApplyFold(true);
                    } else {
                        toggleApplyFold(false);
                    }
                } else {
                    toggleApplyFold(true);
                }
                // The details are bound whatever the fold state, so opening the section later
                // needs no further data.
                bindApplyDetail(applyBase);
            }
        }

        // AUDIT LOG LIST
        if (detailVO.getAuditLogList() != null && !detailVO.getAuditLogList().isEmpty()) {
            checkLayout.setVisibility(View.VISIBLE);

            List<AuditLogBean> logList = detailVO.getAuditLogList();
            // The fold header appears only when there is more than one entry; a single entry has
            // nothing to collapse.
            if (logList.size() > 1) {
                checkFoldLayout.setVisibility(View.VISIBLE);
            } else {
                checkFoldLayout.setVisibility(View.GONE);
            }
            toggleCheckFold(true);

            showAuditLogs(logList);
        }

        // CONFIRM LOG DTO
        if (detailVO.getConfirmLogDTO() != null) {
            final AuditLogBean confirmLogDTO = detailVO.getConfirmLogDTO();
            // A TORETURN confirmation keeps the card hidden, but showConfirmLog below still fills
            // its views.
            if ("TORETURN".equals(confirmLogDTO.getApplyStatus())) {
                confirmLayout.setVisibility(View.GONE);
            } else {
                confirmLayout.setVisibility(View.VISIBLE);
            }
            showConfirmLog(confirmLogDTO);
        }

        // Taken from the response so the progress title can send it.
        allLogList = detailVO.getAllLogList();

        // BUTTON STATE
        String status = "";
        // The executed-order status is used when present; otherwise the application's status is
        // used. With neither, status stays empty, dispatchStatus maps it to the CONFIRM step, and
        // outside the assist mode both button switches reach their default and hide the bar.
        if (orderBase != null) {
            status = orderBase.getStatus();
        } else if (detailVO.getApplyBaseDTO() != null) {
            status = detailVO.getApplyBaseDTO().getStatus();
        }
        dispatchStatus(status);
    }

    private void dispatchStatus(final String status) {
        // A null status from the DTO leaves the button bar in its hidden starting state.
        if (status == null) {
            return;
        }

        String step;
        // Maps the status to a workflow step for the task lookup. NEWAPPLY and EXAMINING give
        // AUDIT; ARRIVE, SETOUT and EXAMINED give EXECUTE; anything else, such as FINISHED or an
        // empty string, gives CONFIRM.
        if ("NEWAPPLY".equals(status) || "EXAMINING".equals(status)) {
            step = "AUDIT";
        } else if ("ARRIVE".equals(status) || "SETOUT".equals(status) || "EXAMINED".equals(status)) {
            step = "EXECUTE";
        } else {
            step = "CONFIRM";
        }

        // The task id is fetched only outside the from-order mode and only when none was passed.
        // Buttons are built in both callbacks; after a failure taskId stays null and the buttons
        // still appear.
        if (taskId == null && !isFromOrder) {
            ExeTaskModel.getInstance().requestRunTask(this, applyOrderId, step, new ExeTaskModel.ExeTaskModelCallback() {
                @Override
                public void onSuccess(String taskId) {
                    // Stored before the buttons are built, so their click handlers read the
                    // fetched id.
                    RefuelingOrderDetailsNewActivity.this.taskId = taskId;
                    if (!isFromOrder) {
                        dispatchApprovalButtons(status);
                    } else {
                        showButtonsForStatus(status);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (!isFromOrder) {
                        dispatchApprovalButtons(status);
                    } else {
                        showButtonsForStatus(status);
                    }
                }
            });
        } else {
            if (!isFromOrder) {
                dispatchApprovalButtons(status);
            } else {
                showButtonsForStatus(status);
            }
        }
    }

    /**
     * Applicant-side buttons, used in the from-order mode. Status is never null here because
     * dispatchStatus returns on null. CANCEL and unknown statuses hide the bar.
     */
    private void showButtonsForStatus(String status) {
        switch (status) {
            case "EXAMINED":
            case "SETOUT":
            case "ARRIVE":
                showTaskButtons(status);
                break;
            case "FINISHED":
                showFinishedButtons();
                break;
            case "CANCEL":
                optionLayout.setVisibility(View.GONE);
                break;
            case "REJECT":
                showRejectButtons(status);
                break;
            case "NEWAPPLY":
                showNewApplyButtons(status);
                break;
            case "EXAMINING":
                showExaminingButtons(status);
                break;
            case "TOBECONFIRMED":
                showToBeConfirmedButtons();
                break;
            case "TORETURN":
                showReturnButtons();
                break;
            default:
                optionLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 待确认
     */
    private void showToBeConfirmedButtons() {
        // Revoke opens CancelOrderDialog for the order, and a successful cancel closes the screen
        // with RESULT_OK. Modify opens UnComfirmOrderModifyActivity with request code 100, whose
        // RESULT_OK is handled in onActivityResult.
        optionLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.refueling_revoke);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog dialog = new CancelOrderDialog(RefuelingOrderDetailsNewActivity.this, applyOrderId);
                dialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String msg) {
                        needRefresh = true;
                        onBackPressed();
                    }
                });
                dialog.show();
            }
        });
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(R.string.refueling_modify);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RefuelingOrderDetailsNewActivity.this, UnComfirmOrderModifyActivity.class);
                intent.putExtra("order", applyOrderId);
                startActivityForResult(intent, 100);
            }
        });

        // The back-to-field button needs a parsed order that is not history and has no end date.
        // In the plain-id mode myOrder is null, so this method does not reach the button. This
        // method only sets it visible and never hides it.
        if (myOrder != null && !"YES".equals(myOrder.getIsHistory())) {
            if (JsonUtils.isEmpty(myOrder.getDateEnd())) {
                neutralButton.setVisibility(View.VISIBLE);
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirms with the order id taken from myOrder. Only a successful result
                        // refreshes and closes; a cancel or a failed result leaves the screen as
                        // it is.
                        CommonConfirmDialog dialog = new CommonConfirmDialog(RefuelingOrderDetailsNewActivity.this,
                                myOrder.getApplyOrderId(),
                                R.string.refueling_back_to_the_field_order_message);
                        dialog.setListener(new CommonConfirmDialog.ConfirmListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onResult(String confirmId, boolean isSuccess) {
                                if (isSuccess) {
                                    needRefresh = true;
                                    onBackPressed();
                                }
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * 确认退回
     */
    private void showReturnButtons() {
        // Same revoke and modify pair as the to-be-confirmed state, without the back-to-field
        // button.
        optionLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.refueling_revoke);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog dialog = new CancelOrderDialog(RefuelingOrderDetailsNewActivity.this, applyOrderId);
                dialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String msg) {
                        needRefresh = true;
                        onBackPressed();
                    }
                });
                dialog.show();
            }
        });
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(R.string.refueling_modify);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RefuelingOrderDetailsNewActivity.this, UnComfirmOrderModifyActivity.class);
                intent.putExtra("order", applyOrderId);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * 新申请
     */
    private void showNewApplyButtons(final String status) {
        // A new application can be deleted rather than revoked. Modify opens ModifyOrderActivity
        // instead of the unconfirmed-order editor; both use request code 100.
        optionLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.refueling_delete);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(applyOrderId);
            }
        });
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(R.string.refueling_modify);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RefuelingOrderDetailsNewActivity.this, ModifyOrderActivity.class);
                intent.putExtra("order", applyOrderId);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * 驳回
     */
    private void showRejectButtons(final String status) {
        // A rejected application can be revoked, or reused through ModifyOrderActivity.
        optionLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.refueling_revoke);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog dialog = new CancelOrderDialog(RefuelingOrderDetailsNewActivity.this, applyOrderId);
                dialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String msg) {
                        needRefresh = true;
                        onBackPressed();
                    }
                });
                dialog.show();
            }
        });
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(R.string.refueling_reuse);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the modify action for a new application, this intent also carries the
                // current status under the "status" key.
                Intent intent = new Intent(RefuelingOrderDetailsNewActivity.this, ModifyOrderActivity.class);
                intent.putExtra("order", applyOrderId);
                intent.putExtra("status", status);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Builds the delete confirmation on the shared logout layout. The field holds the dialog so
     * onDestroy can dismiss it. CommonUtils.createDialog already shows it.
     */
    private void showDeleteDialog(final String id) {
        View dlgView = View.inflate(RefuelingOrderDetailsNewActivity.this, R.layout.car_easy_logout, null);
        deleteDialog = CommonUtils.createDialog(RefuelingOrderDetailsNewActivity.this, dlgView);
        TextView dialog_title_tv = (TextView) deleteDialog.findViewById(R.id.tv_show);
        Button logout_yes = (Button) deleteDialog.findViewById(R.id.bt_confirm);
        Button logout_no = (Button) deleteDialog.findViewById(R.id.bt_switch);
        logout_no.setText(getString(R.string.cancel));
        logout_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        dialog_title_tv.setText(getString(R.string.refueling_delete_order));
        logout_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the request. The dialog closes at once and the outcome arrives later
                // in deleteOrder's callback.
                deleteOrder(id);
                deleteDialog.dismiss();
            }
        });

    }

    /**
     * Posts a delete for the given business id. When result is "success", the screen closes with
     * RESULT_OK. A missing result or message key throws inside the try and shows the
     * data-exception toast.
     */
    private void deleteOrder(String id) {
        // User id and name are read again from preferences, using the same keys and empty defaults
        // as initData.
        SharedPreferences preferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        final String userId = preferences.getString("userid", "");
        String applyUserRealName = preferences.getString("applyUserRealName", "");

        Map<String, String> map = new HashMap<>();
        map.put("businessId", id);
        map.put("addUserId", userId);
        map.put("addRealName", applyUserRealName);
        // Every request in this class adds this same "isNeedInterceptUrl" flag.
        map.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(RefuelingOrderDetailsNewActivity.this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {
                try {
                    String result = data.get("result").toString();
                    String message = data.get("message").toString();
                    // The server message is shown for both outcomes. Only a "success" result marks
                    // a refresh and leaves the screen.
                    CommonUtils.showToast(RefuelingOrderDetailsNewActivity.this, message);
                    if ("success".equals(result)) {
                        needRefresh = true;
                        onBackPressed();
                    }
                } catch (Exception e) {
                    CommonUtils.showToastRes(RefuelingOrderDetailsNewActivity.this, R.string.data_exception);
                }

            }
        });
        task.execute( ApiUrls.oilOrderDeleteOrderUrl, map);
    }

    /**
     * 只显示撤销按钮
     */
    private void showExaminingButtons(String status) {
        // Hides the positive button so only revoke remains. The approval mode uses this for
        // REJECT, SETOUT, ARRIVE, EXAMINED and TORETURN, and for to-do launches of EXAMINING,
        // NEWAPPLY and TOBECONFIRMED.
        optionLayout.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.refueling_revoke);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog dialog = new CancelOrderDialog(RefuelingOrderDetailsNewActivity.this, applyOrderId);
                dialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String msg) {
                        needRefresh = true;
                        onBackPressed();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * 审批通过,已出发,已到达
     */
    private void showTaskButtons(String status) {
        // Used for EXAMINED, SETOUT and ARRIVE in the from-order mode. The execute button appears
        // only when the logged-in user is the application's driver, or when no application was
        // bound.
        optionLayout.setVisibility(View.VISIBLE);
        if (applyBase != null) {
            if (!userId.equals(applyBase.getDriverUserId())) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
            }
        } else {
            positiveButton.setVisibility(View.VISIBLE);
        }
        // Button text: "YES" gives the finish text. "NO" follows the status, so SETOUT gives the
        // arrive text and EXAMINED gives start-off. Any other value, including null, leaves the
        // current text unchanged.
        if ("YES".equals(notExecute)) {
            positiveButton.setText(getString(R.string.exe_refueling_task_finish));
        } else if ("NO".equals(notExecute)) {
            switch (status) {
                case "EXAMINED":
                    positiveButton.setText(getString(R.string.exe_refueling_task_start_off));
                    break;
                case "SETOUT":
                    positiveButton.setText(getString(R.string.exe_refueling_task_arrive));
                    break;
                case "ARRIVE":
                    positiveButton.setText(getString(R.string.exe_refueling_task_finish));
                    break;
                default:
                    positiveButton.setText(getString(R.string.exe_refueling_task_start_off));
                    break;
            }
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The execute screen receives notExecute and the parsed order. A reported status
                // change refreshes and closes this screen.
                RefuelingExecuteTaskActivity.start(RefuelingOrderDetailsNewActivity.this, notExecute, myOrder, new RefuelingExecuteTaskActivity.StatusListener() {
                    @Override
                    public void onStatusChanged(String msg) {
                        needRefresh = true;
                        onBackPressed();
                    }
                });
            }
        });
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.refueling_revoke);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog dialog = new CancelOrderDialog(RefuelingOrderDetailsNewActivity.this, applyOrderId);
                dialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String msg) {
                        needRefresh = true;
                        onBackPressed();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 审批
     */
    private void dispatchApprovalButtons(String status) {

        // Approver-side buttons; the assist mode overrides every status. For EXAMINING and
        // NEWAPPLY a normal launch gives send-back and approve, and for TOBECONFIRMED it gives
        // submit. A to-do launch (isDealOrder) gives revoke-only for all three.
        if (isAssist) {
            showAssistButtons();
        } else {
            switch (status) {
                case "EXAMINING":
                    if (isDealOrder) {
                        showExaminingButtons(status);
                    } else {
                        showCheckButtons(status);
                    }
                    break;
                // For FINISHED, modify is offered only when ApiUrls.selectedOilType is "YES".
                case "FINISHED":
                    showModifyButton();
                    break;
                case "TOBECONFIRMED":
                    // 是否待办中打开该界面
                    if (isDealOrder) {
                        showExaminingButtons(status);
                    } else {
                        showConfirmButtons(status);
                    }
                    break;
                case "NEWAPPLY":
                    if (isDealOrder) {
                        showExaminingButtons(status);
                    } else {
                        showCheckButtons(status);
                    }
                    break;
                case "REJECT":
                case "SETOUT":
                case "ARRIVE":
                case "EXAMINED":
                case "TORETURN":
                    showExaminingButtons(status);
                    break;
                case "CANCEL":
                    optionLayout.setVisibility(View.GONE);
                    break;
                default:
                    optionLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 已完成状态下的按钮
     */
    private void showFinishedButtons() {
        // Everything starts hidden, and each of the two independent checks below can show the bar.
        // Modify needs both selectedOilType and isMajor to be "YES". Back-to-field needs a
        // non-history order without an end date. If neither holds, the bar stays hidden.
        optionLayout.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);

        if ("YES".equals(ApiUrls.selectedOilType) && "YES".equals(isMajor)) {
            optionLayout.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(R.string.refueling_modify);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RefuelingOrderDetailsNewActivity.this, UnComfirmOrderModifyActivity.class);
                    intent.putExtra("order", applyOrderId);
                    // Adds the "finish_modify" flag, which the to-be-confirmed and return edits of
                    // the same activity do not send.
                    intent.putExtra("finish_modify", true);
                    startActivityForResult(intent, 100);
                }
            });
        }
        if (myOrder != null && !"YES".equals(myOrder.getIsHistory())) {
            if (JsonUtils.isEmpty(myOrder.getDateEnd())) {
                optionLayout.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                // Here back-to-field uses the negative button with its own text, whereas the
                // to-be-confirmed state uses the neutral button.
                negativeButton.setText(R.string.refueling_back_to_the_field);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonConfirmDialog dialog = new CommonConfirmDialog(RefuelingOrderDetailsNewActivity.this,
                                myOrder.getApplyOrderId(),
                                R.string.refueling_back_to_the_field_order_message);
                        dialog.setListener(new CommonConfirmDialog.ConfirmListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onResult(String confirmId, boolean isSuccess) {
                                if (isSuccess) {
                                    needRefresh = true;
                                    onBackPressed();
                                }
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * 待确认时的提交按钮
     */
    private void showConfirmButtons(String status) {
        // Shows only a submit button. It opens RefuelingConfirmDetailsActivity with the order id
        // and the current taskId, which may still be null after a failed lookup.
        optionLayout.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(R.string.dialogsubmit);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefuelingConfirmDetailsActivity.start(RefuelingOrderDetailsNewActivity.this, applyOrderId, taskId, null);
            }
        });
        negativeButton.setVisibility(View.GONE);
    }

    /**
     * 审批时的退回和通过按钮
     */
    private void showCheckButtons(String status) {
        // Send-back opens the reason dialog. Approve builds a RefuelingCheckBean from applyBase
        // and the current taskId, then opens the approve dialog.
        optionLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.backnow);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendBackDialog();
            }
        });
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(R.string.refueling_oil_pass);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no application bound, for example on a history order, the approve tap does
                // nothing.
                if (applyBase == null) {
                    return;
                }
                RefuelingCheckBean checkBean = new RefuelingCheckBean();
                checkBean.setPossessOrganId(applyBase.getPossessOrganId());
                checkBean.setPossessOrganName(applyBase.getPossessOrganName());
                // The bean's order id comes from the application DTO's apply id, not from
                // applyOrderId.
                checkBean.setApplyOrderId(applyBase.getApplyId());
                checkBean.setTaskId(taskId);
                checkBean.setOrderCarVO(applyBase.getApplyCarDTO());
                checkBean.setOilCardId(applyBase.getOilCardId());
                checkBean.setOilCardNo(applyBase.getOilCardNo());
                checkBean.setApplyTime(applyBase.getOilTime());
                checkBean.setFromOrganId(applyBase.getFromOrganId());

                RefuelingApproveDialog dialog = new RefuelingApproveDialog(RefuelingOrderDetailsNewActivity.this, checkBean);
                dialog.setCallback(new RefuelingApproveDialog.ApproveCallback() {
                    @Override
                    public void onApproved(String result) {
                        needRefresh = true;
                        onBackPressed();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 协助完成
     */
    private void showAssistButtons() {
        // A single assist-complete button, which opens the execute screen with "ASSIST" passed
        // where notExecute is passed elsewhere.
        optionLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(R.string.refueling_assist_complete);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefuelingExecuteTaskActivity.start(RefuelingOrderDetailsNewActivity.this, "ASSIST", myOrder, new RefuelingExecuteTaskActivity.StatusListener() {
                    @Override
                    public void onStatusChanged(String msg) {
                        needRefresh  = true;
                        onBackPressed();
                    }
                });
            }
        });

    }

    //--------------------------------------------------------------------------------------------------
    // 退回
    //--------------------------------------------------------------------------------------------------

    /**
     * 输入退回原因并提交
     */
    private void showSendBackDialog() {
        // Builds the reason dialog; its OK button posts a REJECT check result for the current
        // order and task.
        View view = View.inflate(this, R.layout.refueling_uncheck_send_back_dialog, null);

        uncheckDialog = CommonUtils.showSizedDialog(this, view, 1.0F, 0.0F);
        ((TextView)view.findViewById(R.id.title)).getPaint().setFakeBoldText(true);
        final ContainsEmojiEditText reasonEdit = (ContainsEmojiEditText) view.findViewById(R.id.input_reason_et);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uncheckDialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Organ, user and name are read from preferences at submit time, not taken from
                // the fields.
                SharedPreferences preferences = CommonUtils.getSharedPreferences(RefuelingOrderDetailsNewActivity.this, "user_info_car");
                String organId = preferences.getString("organid", "");
                String userId = preferences.getString("userid", "");
                String applyUserRealName = preferences.getString("applyUserRealName", "");

                String result = "REJECT"; // resultType 参数, REJECT 表示不通过
                // The reason is trimmed; an empty entry is still sent, as an empty note.
                String reason = reasonEdit.getText().toString().trim();
                Map<String, String> map = new HashMap<>();
                map.put("organId", organId);
                map.put("addUserId", userId);
                map.put("addRealName", applyUserRealName);
                map.put("applyId", applyOrderId);
                map.put("taskId", taskId);
                map.put("resultType", result);
                map.put("note", reason);
                map.put("isNeedInterceptUrl", "YES");
                HttpRequestTask task = new HttpRequestTask(RefuelingOrderDetailsNewActivity.this, null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask.RequestCallback() {
                    @Override
                    public void reqGetComplete(Map<String, Object> data) {
                        // Same response handling as deleteOrder: the message is toasted in both
                        // outcomes, a refresh happens only on "success", and a missing key gives
                        // the data-exception toast.
                        try {
                            String result = data.get("result").toString();
                            String message = data.get("message").toString();
                            CommonUtils.showToast(RefuelingOrderDetailsNewActivity.this, message);
                            if ("success".equals(result)) {
                                needRefresh = true;
                                onBackPressed();
                            }
                        } catch (Exception e) {
                            CommonUtils.showToastRes(RefuelingOrderDetailsNewActivity.this, R.string.data_exception);
                        }

                    }
                });
                task.execute( ApiUrls.oilCheckDoCheckUrl, map);

                // The dialog closes as soon as the request starts, before any response arrives.
                uncheckDialog.dismiss();
            }
        });
    }

    //---------------------------------------------------------------------------------------------------
    // Confirm, Audit log
    //---------------------------------------------------------------------------------------------------

    /**
     * 详情 => 费用确认
     */
    private void showConfirmLog(AuditLogBean bean) {
        // Fills the confirmation time, person and comment; an empty comment shows the placeholder
        // text.
        if (bean == null) {
            return;
        }
        confirmTime.setText(bean.getDateCreated());
        confirmPerson.setText(bean.getAddRealName());
        if (JsonUtils.isEmpty(bean.getComment())) {
            suggestionText.setText(R.string.refueling_text_empty);
        } else {
            suggestionText.setText(bean.getComment());
        }
    }

    /**
     * 详情 => 审核纪录
     */
    private void showAuditLogs(List<AuditLogBean> list) {
        // Builds the adapter around the given list. A null list leaves any previous adapter in
        // place.
        if (list == null) {
            return;
        }

        auditLogAdapter = new AuditLogListAdapter(this, list);
        checkInfoRecycler.setAdapter(auditLogAdapter);
    }

    //---------------------------------------------------------------------------------------------------
    // 绑定数据
    //---------------------------------------------------------------------------------------------------

    private void bindOrderInfo() {
        // Header from the executed order: status icon and text through StatusLookup, order number,
        // history badge, driver, external-driver badge and car. It also sets isHistory, which
        // showOrderDetail reads right after this call.
        if (orderBase == null) {
            return;
        }
        statusImage.setImageResource(StatusLookup.getInstance().getStatusIcon(orderBase.getStatus()));
        statusText.setText(StatusLookup.getInstance().getStatusText(this, orderBase.getStatus()));
        snText.setText(getString(R.string.car_easy_refueling_order_sn, orderBase.getOrderSn()));
        if ("YES".equals(orderBase.getIsHistory())) {
            supplementText.setVisibility(View.VISIBLE);
            isHistory = true;
        } else {
            supplementText.setVisibility(View.GONE);
            isHistory = false;
        }

        // The driver name goes through StringDisplayUtil.nullToDash, then is combined with the
        // phone through refueling_name_and_phone when a phone is present.
        String name = StringDisplayUtil.nullToDash(orderBase.getDriverRealName());
        if (!JsonUtils.isEmpty(orderBase.getDirverUserPhone())) {
            String phone = orderBase.getDirverUserPhone();
            name = getString(R.string.refueling_name_and_phone, name, phone);
        }
        personText.setText(name);

        if ("YES".equals(orderBase.getIsExternalDriver())) {
            externalText.setVisibility(View.VISIBLE);
        } else {
            externalText.setVisibility(View.GONE);
        }

        if (orderBase.getOrderCarDTO() != null) {
            String carIcon = orderBase.getOrderCarDTO() == null ? null : orderBase.getOrderCarDTO().getCarImg();
            // The literal string "null" is treated as no image.
            if (!TextUtils.isEmpty(carIcon) && !"null".equals(carIcon)) {
                // Glide shows the default car icon while the image loads and if it fails.
                Glide.with(this).load(carIcon)
                        .placeholder(R.drawable.car_easy_driver_caricon)
                        .error(R.drawable.car_easy_driver_caricon)
                        .into(carImage);
            } else {
                carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            }
            carNoText.setText(orderBase.getOrderCarDTO().getCarNo());
        } else {
            // With no car, the default icon is shown and the plate shows the placeholder text.
            carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            carNoText.setText(R.string.refueling_text_empty);
        }
    }

    /**
     * Same header fields, taken from the application. showOrderDetail calls it only when there is
     * no executed order, after the history check has already run.
     */
    private void bindApplyInfo(ApplyBaseDTO applyBase) {
        if (applyBase == null) {
            return;
        }
        statusImage.setImageResource(StatusLookup.getInstance().getStatusIcon(applyBase.getStatus()));
        statusText.setText(StatusLookup.getInstance().getStatusText(this, applyBase.getStatus()));
        snText.setText(getString(R.string.car_easy_refueling_order_sn, applyBase.getApplySn()));
        if ("YES".equals(applyBase.getIsHistory())) {
            supplementText.setVisibility(View.VISIBLE);
            isHistory = true;
        } else {
            supplementText.setVisibility(View.GONE);
            isHistory = false;
        }

        String name = StringDisplayUtil.nullToDash(applyBase.getDriverRealName());
        if (!JsonUtils.isEmpty(applyBase.getDirverUserPhone())) {
            String phone = applyBase.getDirverUserPhone();
            name = getString(R.string.refueling_name_and_phone, name, phone);
        }
        personText.setText(name);

        if ("YES".equals(applyBase.getIsExternalDriver())) {
            externalText.setVisibility(View.VISIBLE);
        } else {
            externalText.setVisibility(View.GONE);
        }

        if (applyBase.getApplyCarDTO() != null) {
            String carIcon = applyBase.getApplyCarDTO() == null ? null : applyBase.getApplyCarDTO().getCarImg();
            // A missing image, or the literal "null", falls back to the default icon, as in
            // bindOrderInfo.
            if (!TextUtils.isEmpty(carIcon) && !"null".equals(carIcon)) {
                Glide.with(this).load(carIcon)
                        .placeholder(R.drawable.car_easy_driver_caricon)
                        .error(R.drawable.car_easy_driver_caricon)
                        .into(carImage);
            } else {
                carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            }
            carNoText.setText(applyBase.getApplyCarDTO().getCarNo());
        } else {
            carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            carNoText.setText(R.string.refueling_text_empty);
        }
    }

    /**
     * Fills the executed-order card. OilReasonStore and OilTypeStore turn the reason and oil type
     * codes into text, and most empty values show the placeholder text.
     */
    private void bindOrderDetail(OrderBaseDTO orderBase) {
        if (orderBase == null) {
            return;
        }

        reallyTime.setText(orderBase.getOilTime());
        reallyReason.setText(OilReasonStore.getInstance().getReasonDesc(orderBase.getOilCause()));
        String company = orderBase.getCompanyName();
        if (JsonUtils.isEmpty(company)) {
            company = getString(R.string.refueling_text_empty);
        }
        String station = orderBase.getOilStationName();
        if (JsonUtils.isEmpty(station)) {
            station = getString(R.string.refueling_text_empty);
        }
        reallyCompany.setText(company);
        reallyStation.setText(station);
        reallyAddress.setText(StringDisplayUtil.nullToDash(orderBase.getOilStationAddress()));
        reallyOilType.setText(OilTypeStore.getInstance().getOilTypeName(orderBase.getOilType()));
        // The volume is inserted into the oil_l_oils_show template; an empty volume shows the
        // placeholder.
        if (!JsonUtils.isEmpty(orderBase.getOilVolume())) {
            reallyOilNum.setText(getString(R.string.oil_l_oils_show, orderBase.getOilVolume()));
        } else {
            reallyOilNum.setText(R.string.refueling_text_empty);
        }

        // Both mileage lines come from the order's car. With no car, both show the placeholder.
        if (orderBase.getOrderCarDTO() != null) {
            if (!JsonUtils.isEmpty(orderBase.getOrderCarDTO().getLastMile())) {
                reallyLastMiles.setText(getString(R.string.kilometer_show, orderBase.getOrderCarDTO().getLastMile()));
            } else {
                reallyLastMiles.setText(R.string.refueling_text_empty);
            }
            if (!JsonUtils.isEmpty(orderBase.getOrderCarDTO().getMile())) {
                reallyMiles.setText(getString(R.string.kilometer_show, orderBase.getOrderCarDTO().getMile()));
            } else {
                reallyMiles.setText(R.string.refueling_text_empty);
            }
        } else {
            reallyLastMiles.setText(R.string.refueling_text_empty);
            reallyMiles.setText(R.string.refueling_text_empty);
        }

        // 应收金额
        if (!TextUtils.isEmpty(orderBase.getAmountReceivable()) && !"null".equals(orderBase.getAmountReceivable())) {
            // These rules are shared by all three money fields. An empty value or the literal
            // "null" shows the placeholder, "-1" shows the full-tank text, and anything else is
            // formatted to two decimals, so "88" becomes "88.00". A value that does not parse,
            // such as "abc", is shown as received.
            if ("-1".equals(orderBase.getAmountReceivable())) {
                reallyOrigMoney.setText(getString(R.string.oil_money_full));
            } else {
                String money = orderBase.getAmountReceivable();
                try {
                    // Double.valueOf throws on text that is not a number; the exception is ignored
                    // and money keeps the raw string.
                    money = decimalFormat.format(Double.valueOf(money));
                } catch (Exception ignored) {

                }
                reallyOrigMoney.setText(getString(R.string.car_easy_refueling_order_money, money));
            }
        } else {
            reallyOrigMoney.setText(R.string.refueling_text_empty);
        }

        // The paid amount follows the same rules as the receivable amount above.
        if (!TextUtils.isEmpty(orderBase.getOilAmount()) && !"null".equals(orderBase.getOilAmount())) {
            if ("-1".equals(orderBase.getOilAmount())) {
                reallyMoney.setText(getString(R.string.oil_money_full));
            } else {
                String money = orderBase.getOilAmount();
                try {
                    money = decimalFormat.format(Double.valueOf(money));
                } catch (Exception ignored) {

                }
                reallyMoney.setText(getString(R.string.car_easy_refueling_order_money, money));
            }
        } else {
            reallyMoney.setText(R.string.refueling_text_empty);
        }

        // The price is shown as received with the unit text appended. An empty price shows a
        // literal "--".
        String price = orderBase.getOilPrice();
        if (JsonUtils.isEmpty(price)) {
            reallyOilPrice.setText("--");
        } else {
            reallyOilPrice.setText(price + getString(R.string.refueling_oil_price_unit));
        }

        // The discount rate gets a percent sign and no scaling, so "95" shows "95%".
        if (!JsonUtils.isEmpty(orderBase.getDiscountRate())) {
            String rate = orderBase.getDiscountRate();
            reallyDiscount.setText(rate + "%");
        } else {
            reallyDiscount.setText(R.string.refueling_text_empty);
        }

        // The pay type text comes from TradeTypeHelper. The balance line is filled only for
        // OILCARD payments; any other pay type gets the placeholder there.
        String tradeType = TradeTypeHelper.getTradeTypeText(this, orderBase.getPayType());
        if ("OILCARD".equals(orderBase.getPayType())) {
            String balance = orderBase.getCurrentBalance();
            if (JsonUtils.isEmpty(balance)) {
                reallyCardBalance.setText(R.string.refueling_text_empty);
            } else {
                balance = getString(R.string.car_easy_refueling_order_money, balance);
                reallyCardBalance.setText(balance);
            }
        } else {
            reallyCardBalance.setText(R.string.refueling_text_empty);
        }
        // The pay-way line is the trade-type text, a space and the card number. With no card
        // number, the line ends in that space.
        String number = orderBase.getOilCardNo();
        if (JsonUtils.isEmpty(number)) {
            number = "";
        }
        reallyPayWay.setText(tradeType + " " + number);

        if (!JsonUtils.isEmpty(orderBase.getComment())) {
            reallyNote.setText(orderBase.getComment());
        } else {
            reallyNote.setText(R.string.refueling_text_empty);
        }

        // Image urls are collected from the file list in order. With no files, the grid gets no
        // adapter here.
        if (orderBase.getOilFileList() != null && !orderBase.getOilFileList().isEmpty()) {
            List<String> urlList = new ArrayList<>();
            for (RefuelingFile file : orderBase.getOilFileList()) {
                urlList.add(file.getFileUrl());
            }
            PhotoAdapter adapter = new PhotoAdapter(this, urlList);
            reallyPicGrid.setAdapter(adapter);
        }
    }

    /**
     * Fills the application card. Company and station share one line: an empty station adds
     * nothing, and an empty company puts the placeholder text before the station.
     */
    private void bindApplyDetail(ApplyBaseDTO applyBase) {
        if (applyBase == null) {
            return;
        }
        applyTime.setText(applyBase.getOilTime());
        applyReason.setText(OilReasonStore.getInstance().getReasonDesc(applyBase.getOilCause()));
        String company = applyBase.getCompanyName();
        if (JsonUtils.isEmpty(company)) {
            company = getString(R.string.refueling_text_empty);
        }
        String station = applyBase.getOilStationName();
        if (JsonUtils.isEmpty(station)) {
            station = "";
        }
        applyCompany.setText(company + station);
        applyCard.setText(StringDisplayUtil.nullToDash(applyBase.getOilCardNo()));
        applyOilType.setText(OilTypeStore.getInstance().getOilTypeName(applyBase.getOilType()));
        if (!JsonUtils.isEmpty(applyBase.getOilVolume())) {
            applyOilNum.setText(getString(R.string.oil_l_oils_show, applyBase.getOilVolume()));
        } else {
            applyOilNum.setText(R.string.refueling_text_empty);
        }

        // 上次里程,申请时候 = 上次订单的里程数

        if (lastOrder != null && lastOrder.getOrderCarDTO() != null) {
            // The last mileage comes from lastOrder. It falls back to the placeholder when there
            // is no previous order, no car or no mileage.
            if (!JsonUtils.isEmpty(lastOrder.getOrderCarDTO().getMile())) {
                applyLastMiles.setText(getString(R.string.kilometer_show, lastOrder.getOrderCarDTO().getMile()));
            } else {
                applyLastMiles.setText(R.string.refueling_text_empty);
            }
        } else {
            applyLastMiles.setText(R.string.refueling_text_empty);
        }

        // The current mileage is the application's own car mileage.
        if (applyBase.getApplyCarDTO() != null) {
            if (!JsonUtils.isEmpty(applyBase.getApplyCarDTO().getMile())) {
                applyMiles.setText(getString(R.string.kilometer_show, applyBase.getApplyCarDTO().getMile()));
            } else {
                applyMiles.setText(R.string.refueling_text_empty);
            }
        } else {
            applyMiles.setText(R.string.refueling_text_empty);
        }

        // The application amount follows the same empty, "null", "-1" and two-decimal rules as the
        // executed amounts.
        if (!TextUtils.isEmpty(applyBase.getOilAmount()) && !"null".equals(applyBase.getOilAmount())) {
            if ("-1".equals(applyBase.getOilAmount())) {
                applyMoney.setText(getString(R.string.oil_money_full));
            } else {
                String money = applyBase.getOilAmount();
                try {
                    money = decimalFormat.format(Double.valueOf(money));
                } catch (Exception ignored) {

                }
                applyMoney.setText(getString(R.string.car_easy_refueling_order_money, money));
            }
        } else {
            applyMoney.setText(R.string.refueling_text_empty);
        }

        if (!JsonUtils.isEmpty(applyBase.getComment())) {
            applyNote.setText(applyBase.getComment());
        } else {
            applyNote.setText(R.string.refueling_text_empty);
        }

        // Photos attached to the application, in list order.
        if (applyBase.getOilFileList() != null && !applyBase.getOilFileList().isEmpty()) {
            List<String> urlList = new ArrayList<>();
            for (RefuelingFile file : applyBase.getOilFileList()) {
                urlList.add(file.getFileUrl());
            }
            PhotoAdapter adapter = new PhotoAdapter(this, urlList);
            applyPicGrid.setAdapter(adapter);
        }
    }

    //-----------------------------------------------------------------------------------------------
    // LOAD DATA
    //-----------------------------------------------------------------------------------------------

    private void loadOrderDetail() {
        // Posts the business id together with the user's belongSource and areaId. The callback
        // stops with a toast when the result is not "success", and stops silently when the model
        // is missing or has no detail. Any exception during parsing or while showOrderDetail fills
        // the views gives the data-exception toast.
        Map<String, String> map = new HashMap<>();
        map.put("bussiessId", applyOrderId);
        map.put("belongSource", belongSource);
        map.put("areaId", areaId);
        map.put("isNeedInterceptUrl", "YES");

        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {
                try {
                    String result = data.get("result").toString();
                    if (!"success".equals(result)) {
                        String message = data.get("message").toString();
                        CommonUtils.showToast(RefuelingOrderDetailsNewActivity.this, message);
                        return;
                    }
                    Object modelData = data.get("model");
                    // The model is parsed from its string form through JsonUtils. A null model
                    // value ends the callback without a message.
                    OrderDetailsModel model = modelData == null ? null : JsonUtils.fromJson(modelData.toString(), OrderDetailsModel.class);
                    if (model == null) {
                        return;
                    }
                    // The lookup holder is updated from the model before the detail check below.
                    RefuelingDataHolder.getInstance().update(model.getBackEnum(), model.getOilCompanyList());
                    if (model.getOrderDetailVO() == null) {
                        return;
                    }
                    // Assigned before showOrderDetail, so bindApplyDetail can read the previous
                    // mileage.
                    lastOrder = model.getLastOrderBase();
                    showOrderDetail(model.getOrderDetailVO());
                } catch (Exception e) {
                    CommonUtils.showToastRes(RefuelingOrderDetailsNewActivity.this, R.string.data_exception);
                }

            }
        });
        task.execute(ApiUrls.oilOrderFindOrderInfoUrl, map);
    }

    //-----------------------------------------------------------------------------------------------


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child activity started here that returns RESULT_OK, whatever the request code,
        // closes this screen and passes RESULT_OK on.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            needRefresh = true;
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // When a change is pending, the result is set before finish so the caller sees RESULT_OK.
        // Otherwise the default back handling applies and no result is set here.
        if (needRefresh) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses dialogs still held so they do not outlive the activity's window, then clears
        // the fields.
        if (uncheckDialog != null) {
            uncheckDialog.dismiss();
            uncheckDialog = null;
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        super.onDestroy();
    }
    /**
     * FINISHED buttons for the approval mode: modify with the "finish_modify" flag when
     * ApiUrls.selectedOilType is "YES", otherwise no bar. Unlike showFinishedButtons, it does not
     * check isMajor and offers no back-to-field button.
     */
    private void showModifyButton() {

        if ("YES".equals(ApiUrls.selectedOilType)) {
            optionLayout.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(R.string.refueling_modify);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RefuelingOrderDetailsNewActivity.this, UnComfirmOrderModifyActivity.class);
                    intent.putExtra("order", applyOrderId);
                    intent.putExtra("finish_modify", true);
                    startActivityForResult(intent, 100);
                }
            });
        }else{
            optionLayout.setVisibility(View.GONE);
        }
    }
}
