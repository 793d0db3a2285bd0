/*
 * Shows one refueling order that is waiting for confirmation and lets the user either return it
 * with a written suggestion or confirm it, optionally after editing the actual refueling data.
 * start stores a static refresh callback and launches the page with the order and task ids.
 * onCreate reads those extras and the user's ids from the "user_info_car" preferences, binds every
 * view with all cards hidden, then requests the order details. A successful response stores the
 * previous order and hands the detail to bindOrderDetail, which keeps the server order, reveals
 * the cards and fills the car, actual-refueling and, when isHistory is "NO", application sections.
 * The modify link opens AddOilConfirmActivity with the order as JSON; an edited order returned to
 * onActivityResult is redisplayed and takes priority in submitConfirm, which posts the decision
 * and, on success, finishes with RESULT_OK and passes the order id to the callback.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.activity;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.detail.PhotoAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.ApplyBaseDTO;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderBaseDTO;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderDetailsModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingFile;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.FuelCalculator;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilReasonStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.TradeTypeHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加油订单确认详情页面，显示订单信息，可退回或确认订单
 */
public class RefuelingConfirmDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * View references for the header, the order summary and the actual-refueling, application,
     * check and confirmation cards. Each is looked up once in initViews and later written by the
     * bind methods and the fold setters.
     */
    private RelativeLayout toolbarLayout;
    private Button backButton;
    private AlwaysMarqueeTextView titleText;
    private TextView progressText;
    private View divider;
    private ImageView orderStatusImage;
    private TextView orderStatusText;
    private TextView snText;
    private TextView supplementText;
    private ImageView carImage;
    private TextView carNoText;
    private TextView timeText;
    private TextView personText;
    private TextView externalText;
    private TextView modifyText;

    private TextView reallyTimeText;
    private TextView reallyReasonText;
    private TextView reallyCompanyText;
    private TextView reallyStationText;
    private TextView reallyAddressText;
    private TextView reallyOilTypeText;
    private TextView reallyOilNumText;
    private TextView reallyOilPriceText;
    private TextView reallyLastMilesText;
    private TextView reallyMilesText;
    private TextView reallyOrigMoneyText;
    private TextView reallyDiscountText;
    private TextView reallyMoneyText;
    private TextView reallyPayWayText;
    private TextView reallyCardBalanceLabel;
    private TextView reallyCardBalanceText;
    private TextView reallyNoteText;
    private NoScrollGridView reallyPicGrid;
    private Group reallyFoldGroup;
    private TextView reallyFoldText;
    private ImageView reallyFoldImage;
    private ConstraintLayout reallyFoldLayout;
    private CardView reallyLayout;

    private TextView applyTimeText;
    private TextView applyReasonText;
    private TextView applyCompanyText;
    private TextView applyCardText;
    private TextView applyOilTypeText;
    private TextView applyOilNumText;
    private TextView applyLastMilesText;
    private TextView applyMilesText;
    private TextView applyMoneyText;
    private TextView applyNoteText;
    private NoScrollGridView applyPicGrid;
    private Group applyFoldGroup;
    private TextView applyFoldText;
    private ImageView applyFoldImage;
    private ConstraintLayout applyFoldLayout;
    private CardView applyLayout;

    private RecyclerView checkInfoRecycler;
    private TextView checkFoldText;
    private ImageView checkFoldImage;
    private ConstraintLayout checkFoldLayout;
    private CardView checkLayout;

    private TextView confirmTimeText;
    private TextView confirmPersonText;
    private TextView suggestionText;
    private CardView confirmLayout;
    private ContainsEmojiEditText suggestionEdit;
    private CardView suggestionLayout;
    private Button negativeButton;
    private Button positiveButton;
    private ConstraintLayout optionLayout;

    /**
     * Static, so it is shared by every instance of this activity. start overwrites it, a
     * successful submit calls it with the order id, and onDestroy sets it to null. Destroying any
     * instance therefore clears the value set by the most recent launch.
     */
    private static BaseListViewModel.StringCallback refreshCallback;
    /**
     * The order and task ids come from the launch intent. The remaining strings come from the
     * "user_info_car" preferences and default to an empty string, so organId.equals in
     * bindOrderDetail cannot throw a NullPointerException.
     */
    private String refuelingOrderId;
    private String taskId;
    private String organId;
    private String userId;
    private String applyUserName;
    private String applyUserPhone;
    private String areaId;
    private String belongSource;

    /**
     * Each flag mirrors the argument last passed to its setter. For the real and apply sections,
     * true hides the section's fold group and false shows it; the check flag only swaps label and
     * arrow. onClick toggles a section by passing the negated flag back in.
     */
    private boolean realFoldExpanded = true;
    private boolean applyFoldExpanded = true;
    private boolean checkFoldExpanded = true;

    /**
     * Money strings are reformatted to two decimals with this pattern, for example "7" becomes
     * "7.00" and "12.5" becomes "12.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both settings come before super.onCreate. Android requires requestWindowFeature to be
        // called before any content view is set, and setContentView follows right after the base
        // call.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(com.obvoto.careasy.refueling.R.layout.refueling_order_details_new);
        // Extras and preferences are read first because requestOrderDetails sends
        // refuelingOrderId, belongSource and areaId. Views are bound next because the response
        // callback writes into them.
        initIntentAndPrefs();
        initViews();
        requestOrderDetails();
    }

    private void initIntentAndPrefs() {
        // These extra keys must match the ones written by start.
        refuelingOrderId = getIntent().getStringExtra("refueling_order");
        taskId = getIntent().getStringExtra("task_id");
        SharedPreferences sp = CommonUtils.getSharedPreferences(this, "user_info_car");
        organId = sp.getString("organid", "");
        userId = sp.getString("userid", "");
        applyUserName = sp.getString("applyUserRealName", "");
        applyUserPhone = sp.getString("applyUserPhone", "");
        belongSource = sp.getString("belongSource", "");
        areaId = sp.getString("areaId", "");
    }

    private void initViews() {
        toolbarLayout = (RelativeLayout) findViewById(com.obvoto.careasy.refueling.R.id.toolbar);
        // On KitKat and later the toolbar gets a top margin equal to the status bar height. The
        // cast assumes the toolbar's layout params are ConstraintLayout params; any other parent
        // type would throw a ClassCastException here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbarLayout.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            toolbarLayout.setLayoutParams(layoutParams);
        }
        backButton = (Button)findViewById(com.obvoto.careasy.refueling.R.id.btn_title_back);
        titleText = (AlwaysMarqueeTextView)findViewById(com.obvoto.careasy.refueling.R.id.actionbar_title);
        titleText.setText(R.string.refueling_confirm_order);
        progressText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.acitionbar_right_title);
        // The right-hand title is hidden and, further down, disabled. Its branch in onClick does
        // nothing.
        progressText.setVisibility(View.GONE);
        divider = findViewById(com.obvoto.careasy.refueling.R.id.divider);
        orderStatusImage = (ImageView)findViewById(com.obvoto.careasy.refueling.R.id.order_status_image);
        orderStatusText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.order_status_tv);
        snText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.sn_num);
        supplementText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.supplement_tv);
        carImage = (ImageView)findViewById(com.obvoto.careasy.refueling.R.id.car_img);
        carNoText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.car_no_tv);
        timeText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.time_tv);
        personText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.person_tv);
        externalText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.external_tv);
        modifyText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.modify_tv);

        reallyTimeText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_time_tv);
        reallyReasonText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_reaon_tv);
        reallyCompanyText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_company_tv);
        reallyStationText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_station_tv);
        reallyAddressText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_address_tv);
        reallyOilTypeText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_oil_type_tv);
        reallyOilNumText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_oil_num_tv);
        reallyOilPriceText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_oil_price_tv);
        reallyLastMilesText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_last_miles_tv);
        reallyMilesText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_miles_tv);
        reallyOrigMoneyText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_orig_money_tv);
        reallyDiscountText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_discount_tv);
        reallyMoneyText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_money_tv);
        reallyPayWayText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_pay_way_tv);
        reallyCardBalanceLabel = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_card_balance);
        reallyCardBalanceText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_card_balance_tv);
        reallyNoteText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_note_tv);
        reallyPicGrid = (NoScrollGridView)findViewById(com.obvoto.careasy.refueling.R.id.really_pic_grid_view);
        reallyFoldGroup = findViewById(com.obvoto.careasy.refueling.R.id.really_fold_group);
        reallyFoldText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.really_fold_tv);
        reallyFoldImage = (ImageView)findViewById(com.obvoto.careasy.refueling.R.id.really_fold_image);
        reallyFoldLayout = (ConstraintLayout)findViewById(com.obvoto.careasy.refueling.R.id.really_fold_layout);
        reallyLayout = (CardView)findViewById(com.obvoto.careasy.refueling.R.id.really_layout);

        applyTimeText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.apply_time_tv);
        applyReasonText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.apply_reson_tv);
        applyCompanyText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.apply_company_tv);
        applyCardText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.apply_card_tv);
        applyOilTypeText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.apply_oil_type_tv);
        applyOilNumText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.apply_oil_num_tv);
        applyLastMilesText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.apply_last_miles_tv);
        applyMilesText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.apply_miles_tv);
        applyMoneyText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.apply_money_tv);
        applyNoteText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.apply_note_tv);
        applyPicGrid = (NoScrollGridView)findViewById(com.obvoto.careasy.refueling.R.id.pic_grid_view);
        applyFoldGroup = findViewById(com.obvoto.careasy.refueling.R.id.apply_fold_group);
        applyFoldText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.apply_fold_tv);
        applyFoldImage = (ImageView)findViewById(com.obvoto.careasy.refueling.R.id.apply_fold_image);
        applyFoldLayout = (ConstraintLayout)findViewById(com.obvoto.careasy.refueling.R.id.apply_fold_layout);
        applyLayout = (CardView)findViewById(com.obvoto.careasy.refueling.R.id.apply_layout);

        checkInfoRecycler = (RecyclerView)findViewById(com.obvoto.careasy.refueling.R.id.check_info_recycler);
        checkFoldText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.check_fold_tv);
        checkFoldImage = (ImageView)findViewById(com.obvoto.careasy.refueling.R.id.check_fold_image);
        checkFoldLayout = (ConstraintLayout)findViewById(com.obvoto.careasy.refueling.R.id.check_fold_layout);
        checkLayout = (CardView)findViewById(com.obvoto.careasy.refueling.R.id.check_layout);

        confirmTimeText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.confirm_time_tv);
        confirmPersonText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.confirm_person_tv);
        suggestionText = (TextView)findViewById(com.obvoto.careasy.refueling.R.id.suggestion_tv);
        confirmLayout = (CardView)findViewById(com.obvoto.careasy.refueling.R.id.confirm_layout);
        suggestionEdit = (ContainsEmojiEditText)findViewById(com.obvoto.careasy.refueling.R.id.suggestion_edt);
        suggestionLayout = (CardView)findViewById(com.obvoto.careasy.refueling.R.id.suggestion_layout);
        negativeButton = (Button)findViewById(com.obvoto.careasy.refueling.R.id.negative_btn);
        positiveButton = (Button)findViewById(com.obvoto.careasy.refueling.R.id.positive_btn);
        optionLayout = (ConstraintLayout)findViewById(com.obvoto.careasy.refueling.R.id.option_cl);

        progressText.setText(R.string.refueling_order_progress);
        progressText.setTextColor(getResources().getColor(R.color.white));
        progressText.setTextSize(16f);

        // Every card starts hidden. bindOrderDetail shows the suggestion, option, actual-refueling
        // and, when applicable, application cards only after a successful response, so a failed
        // request leaves just the header.
        applyLayout.setVisibility(View.GONE);
        reallyLayout.setVisibility(View.GONE);
        checkLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
        suggestionLayout.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);

        progressText.setEnabled(false);

        backButton.setOnClickListener(this);
        progressText.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        reallyFoldLayout.setOnClickListener(this);
        applyFoldLayout.setOnClickListener(this);
        checkFoldLayout.setOnClickListener(this);
        modifyText.setOnClickListener(this);
        // Initial state: every flag is true, so the real and apply fold groups are hidden.
        // bindOrderDetail later calls setRealFoldExpanded(false), which shows the actual-refueling
        // group.
        setRealFoldExpanded(true);
        setApplyFoldExpanded(true);
        setCheckFoldExpanded(true);
    }

    /**
     * Stores the flag and sets the label and arrow. true pairs the zhankai label and down arrow
     * with a hidden reallyFoldGroup. false pairs shouqi and the up arrow with a visible group.
     */
    private void setRealFoldExpanded(boolean realFold) {
        if (realFold) {
            realFoldExpanded = true;
            reallyFoldText.setText(R.string.zhankai);
            reallyFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
            reallyFoldGroup.setVisibility(View.GONE);
        } else {
            realFoldExpanded = false;
            reallyFoldText.setText(R.string.shouqi);
            reallyFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
            reallyFoldGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern as setRealFoldExpanded, applied to the application card's label, arrow and
     * applyFoldGroup.
     */
    private void setApplyFoldExpanded(boolean applyFold) {
        if (applyFold) {
            applyFoldExpanded = true;
            applyFoldText.setText(R.string.zhankai);
            applyFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
            applyFoldGroup.setVisibility(View.GONE);
        } else {
            applyFoldExpanded = false;
            applyFoldText.setText(R.string.shouqi);
            applyFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
            applyFoldGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only swaps the label and arrow. Unlike the other two setters it changes no view's
     * visibility, so the check card's content is not shown or hidden by it.
     */
    private void setCheckFoldExpanded(boolean checkFold) {
        if (checkFold) {
            checkFoldExpanded = true;
            checkFoldText.setText(R.string.zhankai);
            checkFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
        } else {
            checkFoldExpanded = false;
            checkFoldText.setText(R.string.shouqi);
            checkFoldImage.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; initViews registers this class as listener for each id checked
        // here. The negative button submits a return (isReturn true) and the positive button
        // submits a confirmation.
        int id = v.getId();
        if (id == com.obvoto.careasy.refueling.R.id.btn_title_back) {
            onBackPressed();
        } else if (id == com.obvoto.careasy.refueling.R.id.apply_fold_layout) {
            setApplyFoldExpanded(!applyFoldExpanded);
        } else if (id == com.obvoto.careasy.refueling.R.id.really_fold_layout) {
            setRealFoldExpanded(!realFoldExpanded);
        } else if (id == com.obvoto.careasy.refueling.R.id.check_fold_layout) {
            setCheckFoldExpanded(!checkFoldExpanded);
        } else if (id == com.obvoto.careasy.refueling.R.id.negative_btn) {
            submitConfirm(true);
        } else if (id == com.obvoto.careasy.refueling.R.id.positive_btn) {
            submitConfirm(false);
        } else if (id == com.obvoto.careasy.refueling.R.id.acitionbar_right_title) {
        } else if (id == com.obvoto.careasy.refueling.R.id.modify_tv) {

            // An edited copy from onActivityResult takes priority over the server copy, so
            // repeated edits start from the last edit. The order is passed as Gson JSON. The click
            // does nothing until the details response has stored an orderBase.
            OrderBaseDTO orderBase = editedOrderBase != null ? editedOrderBase : this.orderBase;
            if (orderBase != null) {
                String orga = new Gson().toJson(orderBase);
                AddOilConfirmActivity.start(this, orga);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 with RESULT_OK is handled. The returned JSON always replaces
        // editedOrderBase, so JSON that parses to null resets it; later submits and edits then
        // fall back to the server copy, and the card is not rebound.
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                String orderData = data.getStringExtra("order_confirm_data");
                editedOrderBase = new Gson().fromJson(orderData, OrderBaseDTO.class);

                if (editedOrderBase == null) {
                    return;
                }
                // The unit price is recomputed from the receivable amount and the volume by
                // FuelCalculator.divide2 before rebinding, because bindRealRefuelInfo displays
                // getOilPrice as given. Only the actual-refueling card is redrawn; the car header
                // and application card keep the server values.
                String oilPrice = FuelCalculator.divide2(editedOrderBase.getAmountReceivable(), editedOrderBase.getOilVolume());
                editedOrderBase.setOilPrice(oilPrice);
                bindRealRefuelInfo(editedOrderBase);
            }
        }
    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetails() {
        // The query is built from the intent's order id plus the source and area read from
        // preferences in initIntentAndPrefs.
        Map<String, String> map = new HashMap<>();
        map.put("bussiessId", refuelingOrderId);
        map.put("belongSource", belongSource);
        map.put("areaId", areaId);
        map.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                String ret = "";
                try {
                    ret = result.get("result").toString();
                    if (!"success".equals(ret)) {
                        String message = result.get("message").toString();
                        CommonUtils.showToast(RefuelingConfirmDetailsActivity.this, message);
                        return;
                    }
                    String data = result.get("model").toString();
                    OrderDetailsModel orderDetailsModel = JsonUtils.fromJson(data, OrderDetailsModel.class);
                    // Lookup data is pushed into the shared RefuelingDataHolder before the
                    // order-detail null check. The holder is therefore updated even when the
                    // detail itself is absent and the page stays empty.
                    RefuelingDataHolder.getInstance().update(orderDetailsModel.getBackEnum(), orderDetailsModel.getOilCompanyList());
                    if (orderDetailsModel == null || orderDetailsModel.getOrderDetailVO() == null) {
                        return;
                    }
                    // lastOrderBase must be stored before bindOrderDetail runs, because
                    // bindApplyInfo reads its car mileage for the previous-mileage row.
                    lastOrderBase = orderDetailsModel.getLastOrderBase();
                    bindOrderDetail(orderDetailsModel.getOrderDetailVO());
                } catch (Exception e) {
                    CommonUtils.showToast(RefuelingConfirmDetailsActivity.this, R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.oilOrderFindOrderInfoUrl, map);
    }

    /**
     * Runs only after a successful details response. It always shows the suggestion box, both
     * buttons and the waiting-for-confirmation status, whatever the order holds. The
     * actual-refueling card also needs a non-null orderBase. The application card additionally
     * needs isHistory equal to "NO" and a non-null application DTO.
     */
    private void bindOrderDetail(OrderDetailsModel.OrderDetailVO detailVO) {
        if (detailVO == null) {
            return;
        }

        suggestionLayout.setVisibility(View.VISIBLE);
        optionLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        modifyText.setVisibility(View.GONE);
        orderStatusImage.setImageResource(R.drawable.refueling_order_waiting_icon);
        orderStatusText.setText(R.string.waitcconfirmed);

        OrderBaseDTO orderBase = detailVO.getOrderBaseDTO();
        if (orderBase != null) {
            // The field is stored first because bindCarInfo reads this.orderBase instead of taking
            // a parameter. submitConfirm and the modify link also fall back to this field.
            this.orderBase = orderBase;

            reallyLayout.setVisibility(View.VISIBLE);

            // The modify link is shown only when the user's organ id from preferences equals the
            // order's fromOrganId. A missing fromOrganId compares as not equal and hides the link.
            if (organId.equals(this.orderBase.getFromOrganId())) {
                modifyText.setVisibility(View.VISIBLE);
            } else {
                modifyText.setVisibility(View.GONE);
            }

            setRealFoldExpanded(false);
            //车辆信息
            bindCarInfo();
            bindRealRefuelInfo(this.orderBase);
            //若为补录，申请信息显示为空
            if ("NO".equals(this.orderBase.getIsHistory())) {
                //申请信息
                ApplyBaseDTO applyBaseDTO = detailVO.getApplyBaseDTO();
                // An isHistory of "YES" marks a supplementary entry and gets no application card.
                // Any value other than "NO", including null, also leaves the card hidden.
                if (applyBaseDTO != null) {
                    applyLayout.setVisibility(View.VISIBLE);
                    setApplyFoldExpanded(true);

                    bindApplyInfo(applyBaseDTO);
                }
            }
        }
    }

    //车辆信息（车辆、订单编号）
    private void bindCarInfo() {
        // Reads the orderBase field, so it does nothing before bindOrderDetail has stored an
        // order.
        if (orderBase == null) {
            return;
        }

        snText.setText(getString(R.string.car_easy_refueling_order_sn, orderBase.getOrderSn()));

        // The supplement marker appears only when isHistory is exactly "YES".
        if ("YES".equals(orderBase.getIsHistory())) {
            supplementText.setVisibility(View.VISIBLE);
        } else {
            supplementText.setVisibility(View.GONE);
        }

        String personInfo;

        // With a driver phone, the line is the refueling_name_and_phone string built from name and
        // phone. Without one, it is just the name after nullToDash.
        String driverRealName = StringDisplayUtil.nullToDash(orderBase.getDriverRealName());
        if (!JsonUtils.isNullOrEmpty(orderBase.getDirverUserPhone())) {
            String driverUserPhone = orderBase.getDirverUserPhone();
            personInfo = getString(R.string.refueling_name_and_phone, driverRealName, driverUserPhone);
        } else {
            personInfo = driverRealName;
        }

        personText.setText(personInfo);
        if ("YES".equals(orderBase.getIsExternalDriver())) {
            externalText.setVisibility(View.VISIBLE);
        } else {
            externalText.setVisibility(View.GONE);
        }

        if (orderBase.getOrderCarDTO() != null) {
            String url = orderBase.getOrderCarDTO() == null ? null : orderBase.getOrderCarDTO().getCarImg();
            // An empty URL or the literal text "null" sets the default car icon directly.
            // Otherwise Glide loads the URL, using the same icon as placeholder and error image.
            if (TextUtils.isEmpty(url) || "null".equals(url)) {
                carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            } else {
                Glide.with(this)
                        .load(url)
                        .placeholder(R.drawable.car_easy_driver_caricon)
                        .error(R.drawable.car_easy_driver_caricon)
                        .into(carImage);
            }
            carNoText.setText(orderBase.getOrderCarDTO().getCarNo());
        } else {
            carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            carNoText.setText(R.string.refueling_text_empty);
        }
    }

    //实际加油信息
    private void bindRealRefuelInfo(OrderBaseDTO refuelInfo) {
        // Called with the server order from bindOrderDetail and again with the edited order from
        // onActivityResult, so every call rewrites the card's text rows. A null argument keeps
        // whatever was shown before.
        if (refuelInfo == null) {
            return;
        }
        reallyTimeText.setText(refuelInfo.getOilTime());
        // Reason and oil type codes are mapped to display text by OilReasonStore and OilTypeStore.
        reallyReasonText.setText(OilReasonStore.getInstance().getReasonDesc(refuelInfo.getOilCause()));
        String companyName = refuelInfo.getCompanyName();
        if (JsonUtils.isNullOrEmpty(companyName)) {
            companyName = getString(R.string.refueling_text_empty);
        }
        String stationName = refuelInfo.getOilStationName();
        if (JsonUtils.isNullOrEmpty(stationName)) {
            stationName = getString(R.string.refueling_text_empty);
        }
        reallyCompanyText.setText(companyName);
        reallyStationText.setText(stationName);
        String address = StringDisplayUtil.nullToDash(refuelInfo.getOilStationAddress());
        reallyAddressText.setText(address);
        reallyOilTypeText.setText(OilTypeStore.getInstance().getOilTypeName(refuelInfo.getOilType()));
        if (!JsonUtils.isNullOrEmpty(refuelInfo.getOilVolume())) {
            reallyOilNumText.setText(getString(R.string.oil_l_oils_show, refuelInfo.getOilVolume()));
        } else {
            reallyOilNumText.setText(R.string.refueling_text_empty);
        }

        if (refuelInfo.getOrderCarDTO() != null) {
            if (!JsonUtils.isNullOrEmpty(refuelInfo.getOrderCarDTO().getLastMile())) {
                reallyLastMilesText.setText(getString(R.string.kilometer_show, refuelInfo.getOrderCarDTO().getLastMile()));
            } else {
                reallyLastMilesText.setText(R.string.refueling_text_empty);
            }

            if (!JsonUtils.isNullOrEmpty(refuelInfo.getOrderCarDTO().getMile())) {
                reallyMilesText.setText(getString(R.string.kilometer_show, refuelInfo.getOrderCarDTO().getMile()));
            } else {
                reallyMilesText.setText(R.string.refueling_text_empty);
            }
        } else {
            reallyLastMilesText.setText(R.string.refueling_text_empty);
            reallyMilesText.setText(R.string.refueling_text_empty);
        }
        //应付金额
        if(!TextUtils.isEmpty(refuelInfo.getAmountReceivable()) && !"null".equals(refuelInfo.getAmountReceivable()) ) {

            // An amount of "-1" shows the oil_money_full text instead of a number. Other values
            // are reformatted to two decimals, for example "300" shows as "300.00". A non-numeric
            // value such as "abc" makes Double.valueOf throw, and the raw text is shown unchanged.
            // Empty or the literal "null" shows the empty placeholder.
            if ("-1".equals(refuelInfo.getAmountReceivable())) {
                reallyOrigMoneyText.setText(getString(R.string.oil_money_full));
            } else {
                String origAmount = refuelInfo.getAmountReceivable();
                try {
                    origAmount = moneyFormat.format(Double.valueOf(origAmount));
                } catch (Exception ignored) {
                }
                reallyOrigMoneyText.setText(getString(R.string.car_easy_refueling_order_money,
                        origAmount));
            }
        } else {
            reallyOrigMoneyText.setText(R.string.refueling_text_empty);
        }
        //实付金额
        if(!TextUtils.isEmpty(refuelInfo.getOilAmount()) && !"null".equals(refuelInfo.getOilAmount())) {

            // The paid amount follows the same three cases as the receivable amount above.
            if ("-1".equals(refuelInfo.getOilAmount())) {
                reallyMoneyText.setText(getString(R.string.oil_money_full));
            } else {
                String oilAmount = refuelInfo.getOilAmount();
                try {
                    oilAmount = moneyFormat.format(Double.valueOf(oilAmount));
                } catch (Exception ignored) {
                }
                reallyMoneyText.setText(getString(R.string.car_easy_refueling_order_money,
                        oilAmount));
            }
        } else {
            reallyMoneyText.setText(R.string.refueling_text_empty);
        }

        //单价
        String oilPrice = refuelInfo.getOilPrice();
        // The price is shown as stored with a unit suffix and is not reformatted. After an edit it
        // holds the value computed in onActivityResult.
        if (JsonUtils.isNullOrEmpty(oilPrice)) {
            reallyOilPriceText.setText("--");
        } else {
            reallyOilPriceText.setText(oilPrice + getString(R.string.refueling_oil_price_unit));
        }

        //折扣
        if (!JsonUtils.isNullOrEmpty(refuelInfo.getDiscountRate())) {
            // The discount is shown with a percent sign appended, for example "95" becomes "95%".
            reallyDiscountText.setText(refuelInfo.getDiscountRate() + "%");
        } else {
            reallyDiscountText.setText(R.string.refueling_text_empty);
        }

        String payType = TradeTypeHelper.getTradeTypeText(this, refuelInfo.getPayType());

        //剩余额度
        if ("OILCARD".equals(refuelInfo.getPayType())) {
            // A balance is shown only for the OILCARD pay type. Other pay types show the empty
            // placeholder even when a balance is present.
            String currentBalance = refuelInfo.getCurrentBalance();
            if (JsonUtils.isNullOrEmpty(currentBalance)) {
                reallyCardBalanceText.setText(R.string.refueling_text_empty);
            } else {
                reallyCardBalanceText.setText(getString(R.string.car_easy_refueling_order_money,
                        currentBalance));
            }
        } else {
            reallyCardBalanceText.setText(R.string.refueling_text_empty);
        }

        //交易方式
        String cardNo = refuelInfo.getOilCardNo();
        if (JsonUtils.isNullOrEmpty(cardNo)) {
            cardNo = "";
        }
        // The pay-way text is the pay type label plus a space and the card number. Without a card
        // number the label is followed by a trailing space.
        reallyPayWayText.setText(payType + " " + cardNo);

        //备注
        if (!JsonUtils.isNullOrEmpty(refuelInfo.getComment())) {
            reallyNoteText.setText(refuelInfo.getComment());
        } else {
            reallyNoteText.setText(R.string.refueling_text_empty);
        }

        // The photo grid gets a new adapter only when a file list exists. Each file contributes
        // its URL in list order. A null list leaves any earlier adapter in place, so an edit
        // without files keeps the old photos.
        if (refuelInfo.getOilFileList() != null) {
            List<String> imgList = new ArrayList<>();
            for (RefuelingFile render : refuelInfo.getOilFileList()) {
                imgList.add(render.getFileUrl());
            }
            PhotoAdapter adapter = new PhotoAdapter(this, imgList);
            reallyPicGrid.setAdapter(adapter);
        }
    }

    /**
     * Fills the application card from the application DTO, except the previous-mileage row, which
     * comes from lastOrderBase.
     */
    private void bindApplyInfo(ApplyBaseDTO applyInfo) {
        if (applyInfo == null) {
            return;
        }
        applyTimeText.setText(applyInfo.getOilTime());
        applyReasonText.setText(OilReasonStore.getInstance().getReasonDesc(applyInfo.getOilCause()));
        String companyName = applyInfo.getCompanyName();
        if (JsonUtils.isNullOrEmpty(companyName)) {
            companyName = getString(R.string.refueling_text_empty);
        }
        String stationName = applyInfo.getOilStationName();
        if (JsonUtils.isNullOrEmpty(stationName)) {
            stationName = "";
        }
        // Company and station are joined with no separator. A missing station adds nothing, while
        // a missing company is replaced by the placeholder text.
        applyCompanyText.setText(companyName + stationName);
        applyCardText.setText(StringDisplayUtil.nullToDash(applyInfo.getOilCardNo()));
        applyOilTypeText.setText(OilTypeStore.getInstance().getOilTypeName(applyInfo.getOilType()));
        if (!JsonUtils.isNullOrEmpty(applyInfo.getOilVolume())) {
            applyOilNumText.setText(getString(R.string.oil_l_oils_show, applyInfo.getOilVolume()));
        } else {
            applyOilNumText.setText(R.string.refueling_text_empty);
        }

        // Previous mileage is the mile of lastOrderBase's car, so it depends on
        // requestOrderDetails having stored lastOrderBase first. Without it, the placeholder
        // shows.
        if (lastOrderBase != null && lastOrderBase.getOrderCarDTO() != null) {
            if (!JsonUtils.isNullOrEmpty(lastOrderBase.getOrderCarDTO().getMile())) {
                applyLastMilesText.setText(getString(R.string.kilometer_show, lastOrderBase.getOrderCarDTO().getMile()));
            } else {
                applyLastMilesText.setText(R.string.refueling_text_empty);
            }
        } else {
            applyLastMilesText.setText(R.string.refueling_text_empty);
        }

        if (applyInfo.getApplyCarDTO() != null) {
            if (!JsonUtils.isNullOrEmpty(applyInfo.getApplyCarDTO().getMile())) {
                applyMilesText.setText(getString(R.string.kilometer_show, applyInfo.getApplyCarDTO().getMile()));
            } else {
                applyMilesText.setText(R.string.refueling_text_empty);
            }
        } else {
            applyMilesText.setText(R.string.refueling_text_empty);
        }

        if(!TextUtils.isEmpty(applyInfo.getOilAmount()) && !"null".equals(applyInfo.getOilAmount()) ) {

            // The same "-1", two-decimal and raw-text fallback rules apply as for the actual
            // amounts.
            if ("-1".equals(applyInfo.getOilAmount())) {
                applyMoneyText.setText(getString(R.string.oil_money_full));
            } else {
                String oilAmount = applyInfo.getOilAmount();
                try {
                    oilAmount = moneyFormat.format(Double.valueOf(oilAmount));
                } catch (Exception ignored) {
                }
                applyMoneyText.setText(getString(R.string.car_easy_refueling_order_money,
                        oilAmount));
            }
        } else {
            applyMoneyText.setText(R.string.refueling_text_empty);
        }

        if (!JsonUtils.isNullOrEmpty(applyInfo.getComment())) {
            applyNoteText.setText(applyInfo.getComment());
        } else {
            applyNoteText.setText(R.string.refueling_text_empty);
        }

        // As on the actual card, a null file list sets no new adapter on the grid.
        if (applyInfo.getOilFileList() != null) {
            List<String> imgList = new ArrayList<>();
            for (RefuelingFile render : applyInfo.getOilFileList()) {
                imgList.add(render.getFileUrl());
            }
            PhotoAdapter adapter = new PhotoAdapter(this, imgList);
            applyPicGrid.setAdapter(adapter);
        }
    }

    /**
     * Previous order taken from the details response. It is read only for the application card's
     * previous-mileage row.
     */
    OrderBaseDTO lastOrderBase;

    /**
     * Set from the edit screen's result. When non-null it replaces orderBase for the modify link
     * and for submitConfirm.
     */
    private OrderBaseDTO editedOrderBase;

    /**
     * Server copy of the order, stored by bindOrderDetail.
     */
    private OrderBaseDTO orderBase;

    /**
     * Posts a confirmation (isReturn false) or a return (isReturn true). A return needs a
     * non-empty suggestion; otherwise a toast asks for one and nothing is sent. A confirmation may
     * have an empty note. Nothing is sent before an order has loaded.
     */
    private void submitConfirm(boolean isReturn) {
        OrderBaseDTO orderBase = editedOrderBase != null ? editedOrderBase : this.orderBase;
        if (orderBase == null) {
            return;
        }
        if (isReturn && JsonUtils.isNullOrEmpty(suggestionEdit.getText().toString())) {
            CommonUtils.showToast(RefuelingConfirmDetailsActivity.this, getString(R.string.refueling_confirm_input_suggestion));
            return;
        }
        // Submitter fields come from preferences and the ids come from the intent. Order fields
        // come from the chosen order, so an edited order's values are the ones posted. Unguarded
        // puts may store null values, which HashMap accepts.
        Map<String, String> map = new HashMap<>();
        map.put("addUserId", userId);
        map.put("addRealName", applyUserName);
        map.put("addUserPhone", applyUserPhone);
        map.put("organId", organId);
        map.put("orderId", refuelingOrderId);
        map.put("taskId", taskId);
        map.put("companyKey", orderBase.getCompanyKey());
        map.put("companyName", orderBase.getCompanyName());
        String stationName = orderBase.getOilStationName();
        if (orderBase.getOilStationId() != null) {
            map.put("oilStationId", orderBase.getOilStationId());
        }
        map.put("oilStationName", stationName);
        map.put("oilStationAddress", orderBase.getOilStationAddress());

        map.put("oilTime", orderBase.getOilTime());
        if (orderBase.getOilCause() != null) {
            map.put("oilCause", orderBase.getOilCause());
        }
        if (orderBase.getAmountReceivable() != null) {
            map.put("amountReceivable", orderBase.getAmountReceivable());
        }
        map.put("oilAmount", orderBase.getOilAmount());
        map.put("discountRate", orderBase.getDiscountRate());
        map.put("payType", orderBase.getPayType());
        // Card owner and card fields are added only for the OILCARD pay type.
        if ("OILCARD".equals(orderBase.getPayType())) {
            map.put("possessOrganId", orderBase.getPossessOrganId());
            map.put("possessOrganName", orderBase.getPossessOrganName());
            map.put("oilCardNo", orderBase.getOilCardNo());
            map.put("oilCardId", orderBase.getOilCardId());
        }
        if (orderBase.getOilVolume() != null) {
            map.put("oilVolume", orderBase.getOilVolume());
        }
        map.put("oilType", orderBase.getOilType());
        if (orderBase.getOrderCarDTO() != null) {
            map.put("mile", orderBase.getOrderCarDTO().getMile());
        }
        map.put("comment", orderBase.getComment());

        // Attachments are sent as a single Gson JSON array under the fileJosn key.
        if (orderBase.getOilFileList() != null) {
            String json = new Gson().toJson(orderBase.getOilFileList());
            if (json != null) {
                map.put("fileJosn", json);
            }
        }
        // The suggestion text is sent as note in both cases. isReturn is added only for a return,
        // so a confirmation carries no isReturn key.
        map.put("note", suggestionEdit.getText().toString());
        if (isReturn) {
            map.put("isReturn", "YES");
        }
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestMode(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> cookies) {
                String ret = "";
                try {
                    ret = result.get("result").toString();
                    String message = result.get("message").toString();
                    CommonUtils.showToast(RefuelingConfirmDetailsActivity.this, message);
                } catch (Exception e) {
                    CommonUtils.showToast(RefuelingConfirmDetailsActivity.this, getString(R.string.data_exception));
                }
                // On success the caller receives RESULT_OK, the page finishes, and the static
                // callback receives the order id. On failure the page stays open so the user can
                // submit again.
                if ("success".equals(ret)) {
                    // 刷新上一页面
                    setResult(RESULT_OK);
                    finish();
                    if (refreshCallback != null) {
                        refreshCallback.onResult(refuelingOrderId);
                    }
                }

            }
        });
        task2.execute(ApiUrls.oilCheckDoConfirmUrl, map);
    }

    /**
     * Launch entry point. It stores the callback in the static field and starts this page for a
     * result with request code 1113. context must be an Activity, or the cast throws a
     * ClassCastException.
     */
    public static void start(Context context, String refuellingOrderId, String taskId, BaseListViewModel.StringCallback callback) {
        refreshCallback = callback;
        Intent intent = new Intent(context, RefuelingConfirmDetailsActivity.class);
        intent.putExtra("refueling_order", refuellingOrderId);
        intent.putExtra("task_id", taskId);
        ((Activity)context).startActivityForResult(intent, 1113);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static callback when this page is destroyed, so the static field no
        // longer holds a reference to the callback.
        if (refreshCallback != null) {
            refreshCallback = null;
        }
        super.onDestroy();
    }
}
