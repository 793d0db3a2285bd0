/*
 * Collects car, driver and fee choices for one rental order and sends them to the server as a JSON
 * array. onCreate reads the order and flags from the intent, builds the views, and calls loadData.
 * The branchList response either creates the entry list adapter or, when modifying, first loads
 * the order's existing cars. The current choice is branchBean, mRentCarListBean, diaoduDriver and
 * either mBillingListBean or the buyout price; checkSelectionState validates it and
 * addSelectedCarToList moves it into mHasPaiCarListData, which the adapter shares. onSubmitClicked
 * picks one of three URLs, and submitOrder serializes the pending entries through
 * buildOrderCarJson.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.AllocateRefreshEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.SupplementSelectDriverEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistFinishEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.BillingListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderBusinessDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentPaiCarAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.ModifyOrderCarListBean;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.ActionListener;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCAllocateSelectUnitActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCCarSelectorByNoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OrderIdsListener so the entry adapter can hand back order ids to cancel;
 * initPaiCarAdapter registers this activity for that only when isTransferStart is true, and
 * submitOrder reads the ids only in that mode.
 */
public class RentStartDiaoduActivity extends BaseActivity implements View.OnClickListener, RentPaiCarAdapter.OrderIdsListener {
    private ScrollView scrollView;
    private BranchListBean branchBean;
    private TextView orderSnTextView;
    private TextView servicePointTextView;
    private TextView carNoTextView;
    private ProgressBar carNosProgressBar;
    private TextView driverTextView;
    private TextView feeStandardsTextView;
    private ContainsEmojiEditText buyoutPriceEdit;
    private LinearLayout feeTypeLayout;
    private LinearLayout feeRuleLayout;
    private LinearLayout buyoutLayout;
    private ImageView ivFeeTypeRule;
    private ImageView ivFeeTypeBuyOut;

    /**
     * Decides which fee input checkSelectionState requires (code 8 for buyout, code 7 for billing)
     * and what addSelectedCarToList records. setBuyoutMode changes it, and updateServiceUnitMode
     * forces it to false in unit mode.
     */
    private boolean isBuyoutMode = false;

    /**
     * The car currently chosen, set from the request-code-3 result. It is cleared after each add,
     * on any reset, and by a failed current-watch lookup, so a null here makes checkSelectionState
     * return 1.
     */
    private RentCarListBean mRentCarListBean;
    /**
     * The billing standard currently chosen. The billing loaders preselect the first entry, and
     * the spinner changes it; it is cleared on reset and after each add.
     */
    private BillingListBean mBillingListBean;
    private ContainsEmojiEditText discountEdit;
    private ContainsEmojiEditText noteEdit;
    private TextView addMoreTextView;
    private BigButton paicarButton;
    private LinearLayout selectedPaiCarLayout;
    private NoScrollListView paiCarListView;
    private RentPaiCarAdapter paiCarAdapter;
    private BigButton submitButton;

    private SpinnerAdapter billingAdapter;
    /**
     * The driver currently chosen. It comes from the selector result, from loadDefaultDriver, or
     * in unit mode from matching the car's driverUserId against the loaded driver list.
     */
    private DiaoduDriverListBean diaoduDriver;
    /**
     * Read from the "flag" extra. It switches the title text, makes loadBranchList load the
     * order's existing cars first, and makes onSubmitClicked use the update or add URL instead of
     * the first-dispatch URL.
     */
    private boolean isModify;
    private RentPaicheListBean orderListBean;

    /**
     * Raw string from the loadCarTypeList response; it is passed to the car selector unparsed.
     */
    private String terminalCarInfoMapStr;

    /**
     * Filled in place by loadBranchList with clear and addAll, so this list instance stays the
     * same. openServicePointSelector passes it as a Serializable extra.
     */
    private List<BranchListBean> mServicePointListDataPrimary = new ArrayList<BranchListBean>();

    /**
     * Reassigned to a new list by loadCarTypeList and loadCarAndDriverList rather than filled in
     * place. loadDefaultDriver may append a driver missing from it.
     */
    private List<DiaoduDriverListBean> mDriverListDataPrimary = new ArrayList<DiaoduDriverListBean>();

    /**
     * Reassigned to a new list whenever car types or allocation cars load; both car selectors
     * receive it as JSON.
     */
    private List<RentCarListBean> mCarNosListPrimary = new ArrayList<RentCarListBean>();

    /**
     * Parallel to mBillingListString: index i of one matches index i of the other, which the
     * spinner's selection handler relies on.
     */
    private List<BillingListBean> mBillingListPrimary = new ArrayList<BillingListBean>();

    /**
     * billingAdapter holds this exact list instance, so the billing loaders clear and append to it
     * instead of reassigning it.
     */
    private List<String> mBillingListString = new ArrayList<String>();

    /**
     * Pending entries shown by paiCarAdapter, which receives this same instance. In modify mode it
     * starts with the order's existing cars; checkSelectionState scans it for duplicate cars and
     * drivers.
     */
    private List<RentHasPaiCarModel> mHasPaiCarListData = new ArrayList<RentHasPaiCarModel>();

    /**
     * Rebuilt on each transfer-start submit from entries whose orderCarId is empty, that is,
     * entries added on this screen rather than loaded from the order.
     */
    private List<RentHasPaiCarModel> changedHasPaiCarListData = new ArrayList<RentHasPaiCarModel>();

    /**
     * Reading fetched for the chosen car. It is reset to null on each car pick and copied into the
     * entry; when it is empty, buildOrderCarJson sends "0".
     */
    private String currentWatch;
    /**
     * Controls whether the transfer title entry is visible; it comes from the intent extra of the
     * same name.
     */
    private boolean canTransferOrder;
    /**
     * Set to true in loadModifyOrderCars when the order status is USECARSTART. It makes submit use
     * addDispatchUrl, send only the new entries plus a cancel list, and makes the adapter report
     * order ids.
     */
    private boolean isTransferStart = false;
    /**
     * Static so it outlives the intent; submitOrder calls onAction on success, and openOrderDetail
     * passes it on.
     */
    private static ActionCallback callback;
    private String roleType;
    private String organId;
    private String userId;
    /**
     * Static like callback; submitOrder calls onAction on a success result and onDismiss on any
     * other result.
     */
    private static ActionListener enterpriseCancelDiaodu;

    private LinearLayout choiceLayout;//分单
    private String hasNewEnergyTerminal;
    private ImageView ivArrow;
    private ImageView ivService;
    private ImageView ivUnit;
    private LinearLayout serviceLayout;//服务点部分
    private LinearLayout unitLayout;//用车单位部分
    private View viewChoice;
    private View viewService;
    private View viewUnit;
    private TextView unitPointTextView;
    private TextView diaoboTextView;
    /**
     * Set from the canDispatchAllocation flag in the branch list response; only its value "YES"
     * shows the service-point/unit choice row.
     */
    private boolean canDispatchAllocation = false;//是否分单
    /**
     * false means cars come from a service point; true means they come from an allocation unit,
     * which changes the car selector, driver event, billing source and the fields of each entry.
     */
    private boolean isUnitMode;
    private String orderIdForUnit;

    /**
     * The callback is kept in a static field rather than the intent, because it cannot be
     * parcelled. A second start replaces the first one, and onDestroy clears it once the screen
     * finishes.
     */
    public static void start(Context context, RentPaicheListBean orderListBean, ActionCallback callBack1, boolean isModify, String roleType, String organId, String userId, boolean canTransferOrder) {
        Intent intent = new Intent(context, RentStartDiaoduActivity.class);
        Bundle bundle = new Bundle();
        // onCreate reads these keys back; "flag" carries isModify.
        bundle.putParcelable("orderListBean", orderListBean);
        bundle.putBoolean("flag", isModify);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        bundle.putBoolean("canTransferOrder", canTransferOrder);
        intent.putExtras(bundle);
        callback = callBack1;
        context.startActivity(intent);

    }

    /**
     * Puts the same extras as start and also keeps enterpriseCallback statically, so submitOrder
     * can report the outcome to it.
     */
    public static void startWithEnterpriseCallback(Context context, RentPaicheListBean orderListBean, ActionCallback callBack1,ActionListener enterpriseCallback, boolean isModify, String roleType, String organId, String userId, boolean canTransferOrder) {
        Intent intent = new Intent(context, RentStartDiaoduActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderListBean", orderListBean);
        bundle.putBoolean("flag", isModify);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        bundle.putBoolean("canTransferOrder", canTransferOrder);
        intent.putExtras(bundle);
        callback = callBack1;
        enterpriseCancelDiaodu = enterpriseCallback;
        context.startActivity(intent);

    }

    /**
     * Created and registered in onCreate through registerTransferFinishReceiver, and unregistered
     * in onDestroy, so each instance registers once and unregisters once.
     */
    private TransferFinishReceiver transferFinishReceiver;
    private class TransferFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this screen when the transfer-finished broadcast arrives; the filter holds
            // only this action, so the equals test matches whatever the filter lets through.
            if (intent.getAction().equals("com.zkml.careasyapp.transferfinish")){
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("okhttp", "RentStartDiaoduActivity");
        setContentView(R.layout.dispatching_rent_start_diaodu);
        // Needed for the AssistFinishEvent subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Bundle extras = getIntent().getExtras();
        // Without extras, every field keeps its default: flags false and strings null.
        if (extras != null) {
            orderListBean = extras.getParcelable("orderListBean");
            isModify = extras.getBoolean("flag");
            canTransferOrder = extras.getBoolean("canTransferOrder");
            roleType = extras.getString("roleType");
            organId = extras.getString("organId");
            userId = extras.getString("userId");
        }

        // Replaces a missing order with an empty bean so later calls such as getOrderId and
        // getOrderSn do not dereference null.
        if (orderListBean == null) {
            //没有订单数据时使用空对象
            orderListBean = new RentPaicheListBean();
        }
        //初始化TitleBar
        initTitleBar();

        // initView must run before initBillingSpinner, which attaches a listener to
        // feeStandardsTextView. loadData needs the views from both initView and initTitleBar.
        initView();

        initBillingSpinner();

        // Starts the branch list request; everything that depends on the server is set up from its
        // response.
        loadData();

        registerTransferFinishReceiver();
    }

    /**
     * 注册转单完成的广播
     */
    private void registerTransferFinishReceiver() {
        // The broadcast is registered without further restriction, so any sender of this action
        // closes the screen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zkml.careasyapp.transferfinish");
        transferFinishReceiver = new TransferFinishReceiver();
        registerReceiver(transferFinishReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(transferFinishReceiver);
        EventBus.getDefault().unregister(this);
        // The static listeners are cleared only when the activity really finishes; if it is
        // destroyed for recreation, the new instance still finds them.
        if (isFinishing() && callback != null) {
            callback = null;
        }
        if (isFinishing() && enterpriseCancelDiaodu != null){
            enterpriseCancelDiaodu = null;
        }
        // Dismisses the dialog that checkCarStatus may have shown, so it does not outlive its
        // window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        TextView titleView = actionBarTitleHelper.getTitleView();
        if (isModify) {
            titleView.setText(getResources().getString(R.string.modifyparcar));
        } else {
            titleView.setText(getResources().getString(R.string.startparcar));
        }
        // Kept as a field because loadBranchList later hides or shows it according to
        // canAllocationOrder and the order's entry type.
        diaoboTextView = actionBarTitleHelper.getRightTitleView();
        diaoboTextView.setText(getString(R.string.diaobo));
        diaoboTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the allocation screen for this order, using organId from the intent.
                ActivityNavigator.getInstance().openServiceCentreAllocation(RentStartDiaoduActivity.this,organId,orderListBean);
            }
        });

        TextView middleTitleView = actionBarTitleHelper.getMiddleTitleView();
        middleTitleView.setText(getResources().getString(R.string.transferorder));
        if (canTransferOrder) {
            middleTitleView.setVisibility(View.VISIBLE);
        } else {
            middleTitleView.setVisibility(View.GONE);
        }
        // The listener is attached even when the view is GONE; a GONE view receives no clicks, so
        // canTransferOrder alone gates the transfer screen.
        middleTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TransferActivity gets only the order id. Its completion comes back through the
                // broadcast handled by TransferFinishReceiver.
                Intent intent = new Intent(RentStartDiaoduActivity.this,TransferActivity.class);
                intent.putExtra("orderId",orderListBean.getOrderId());
                startActivity(intent);
            }
        });
    }

    /**
     * 费用方式：
     * TRANSFER_IN 时隐藏费用方式选择；非修改时 BUYOUT_PRICE 默认选中买断价
     */
    private void initView() {
        // 费用方式布局
        feeTypeLayout = (LinearLayout) findViewById(R.id.ll_fee_type);
        ivFeeTypeRule = (ImageView) findViewById(R.id.iv_fee_type_rule);
        LinearLayout llFeeTypeRule = (LinearLayout) findViewById(R.id.ll_fee_type_rule);
        ivFeeTypeBuyOut = (ImageView) findViewById(R.id.iv_fee_type_buy_out);
        LinearLayout llFeeTypeBuyOut = (LinearLayout) findViewById(R.id.ll_fee_type_buy_out);
        buyoutPriceEdit = (ContainsEmojiEditText) findViewById(R.id.ed_buy_out_price);
        buyoutLayout = (LinearLayout) findViewById(R.id.ll_buy_out);
        feeRuleLayout = (LinearLayout) findViewById(R.id.ll_fee_rule);

        // The two fee-type rows act as a radio pair; each click goes through setBuyoutMode, which
        // swaps both icons and both input layouts.
        llFeeTypeRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBuyoutMode(false);
            }
        });

        llFeeTypeBuyOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBuyoutMode(true);
            }
        });

        // Limits what can be typed as a buyout price. checkSelectionState checks separately that
        // the price is not empty.
        buyoutPriceEdit.setFilters(EditTextLimits.decimalInputFilter(buyoutPriceEdit, 5, 2));

        // 协查转入的订单隐藏费用方式选择
        if (orderListBean != null){
            // loadData later calls updateServiceUnitMode with isUnitMode false, and that method
            // repeats this block, so any change to these rules must be made in both places.
            boolean transfer = JsonUtils.isEqual(orderListBean.getOrderEntry(), "TRANSFER_IN");
            if (transfer){
                feeTypeLayout.setVisibility(View.GONE);
            } else {
                feeTypeLayout.setVisibility(View.VISIBLE);
                // Only a new dispatch can start in buyout mode, preset from the order's buyout
                // price; modifying always starts on the billing standard.
                if (!isModify){
                    boolean buyoutPrice = JsonUtils.isEqual(orderListBean.getBillPriceType(), "BUYOUT_PRICE");
                    if (buyoutPrice){
                        setBuyoutMode(true);
                        buyoutPriceEdit.setText(StringDisplayUtil.nullToDash(orderListBean.getBuyoutPrice()));
                    } else {
                        setBuyoutMode(false);
                    }
                } else {
                    setBuyoutMode(false);
                }
            }
        } else {
            feeTypeLayout.setVisibility(View.GONE);
        }


        //订单信息
        RelativeLayout orderDetail = (RelativeLayout) findViewById(R.id.orderDetail);
        orderDetail.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        orderSnTextView = (TextView) findViewById(R.id.sno);

        servicePointTextView = (TextView) findViewById(R.id.servicePointTextView);

        carNoTextView = (TextView) findViewById(R.id.carNoTextView);

        carNosProgressBar = (ProgressBar) findViewById(R.id.progressBarCarNos);

        driverTextView = (TextView) findViewById(R.id.driverTextView);

        feeStandardsTextView = (TextView) findViewById(R.id.feeStandardsTextViewTextView);

        discountEdit = (ContainsEmojiEditText) findViewById(R.id.zhekoulvEdit);
        // Keeps the typed discount within 0 to 1, for example 0.85 stays while 1.5 is cleared with
        // a toast.
        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    String editableStr = s.toString();
                    // A lone "." is skipped because Double.valueOf(".") throws
                    // NumberFormatException.
                    if (!".".equals(editableStr)) {
                        Log.i("editableStr", editableStr);
                        double discount = Double.valueOf(editableStr);

                        if (discount > 1 || discount < 0) {
                            // Clearing the text calls afterTextChanged again with an empty value,
                            // which the emptiness check ignores, so there is no loop.
                            discountEdit.setText("");
                            showToast(R.string.zhekoulvfanwei);
                        }
                    }
                }
            }
        });

        noteEdit = (ContainsEmojiEditText) findViewById(R.id.note);

        addMoreTextView = (TextView) findViewById(R.id.addMore);
        addMoreTextView.setOnClickListener(this);

        paicarButton = (BigButton) findViewById(R.id.paicar);
        paicarButton.setOnClickListener(this);

        selectedPaiCarLayout = (LinearLayout) findViewById(R.id.selectedPaiCar);

        paiCarListView = (NoScrollListView) findViewById(R.id.listView);

        submitButton = (BigButton) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        carNoTextView.setOnClickListener(this);
        driverTextView.setOnClickListener(this);
        servicePointTextView.setOnClickListener(this);

        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        ivService = (ImageView) findViewById(R.id.iv_service);
        ivUnit = (ImageView) findViewById(R.id.iv_unit);

        choiceLayout = (LinearLayout) findViewById(R.id.ll_chocie);
        viewChoice = findViewById(R.id.view_choice);
        viewService = findViewById(R.id.view_serivice);
        viewUnit = findViewById(R.id.view_unit);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        unitLayout = (LinearLayout) findViewById(R.id.ll_unit);

        unitPointTextView = (TextView) findViewById(R.id.unitPointTextView);

        carNoTextView.setOnClickListener(this);
        driverTextView.setOnClickListener(this);
        servicePointTextView.setOnClickListener(this);
        // Tapping the unit row opens the unit selector; the two icons switch between service-point
        // mode and unit mode through onClick.
        unitLayout.setOnClickListener(this);
        ivService.setOnClickListener(this);
        ivUnit.setOnClickListener(this);
    }

    /**
     * Sets isBuyoutMode and shows exactly one of the buyout input and the billing-standard row,
     * with matching radio icons.
     */
    private void setBuyoutMode(boolean buyoutMode) {
        isBuyoutMode = buyoutMode;
        if (isBuyoutMode) {
            buyoutLayout.setVisibility(View.VISIBLE);
            feeRuleLayout.setVisibility(View.GONE);
            ivFeeTypeBuyOut.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            ivFeeTypeRule.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        } else {
            feeRuleLayout.setVisibility(View.VISIBLE);
            buyoutLayout.setVisibility(View.GONE);
            ivFeeTypeRule.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            ivFeeTypeBuyOut.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }
    }

    /**
     * Applies isUnitMode to the layout. Unit mode shows the unit row, hides the fee-type choice
     * and forces billing-standard mode, because entries in unit mode take their car type from
     * mBillingListBean.
     */
    private void updateServiceUnitMode(){
        if(isUnitMode){
            ivUnit.setImageResource(R.drawable.choose_checkbox_selected);
            ivService.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            viewService.setVisibility(View.GONE);
            viewUnit.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.GONE);
            unitLayout.setVisibility(View.VISIBLE);

            feeTypeLayout.setVisibility(View.GONE);
            buyoutLayout.setVisibility(View.GONE);
            buyoutPriceEdit.setText("");

            feeRuleLayout.setVisibility(View.VISIBLE);
            // Assigned directly instead of through setBuyoutMode; the radio icons stay as they
            // were but sit in the hidden feeTypeLayout.
            isBuyoutMode = false;
            // The response may pick the unit automatically when exactly one exists. onClick calls
            // resetCarSelection right after this method, and that reset clears branchBean before
            // the asynchronous response arrives, so the automatic pick survives.
            loadAllocateOrgan();
        }else {
            ivService.setImageResource(R.drawable.choose_checkbox_selected);
            ivUnit.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            viewService.setVisibility(View.VISIBLE);
            viewUnit.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.VISIBLE);
            unitLayout.setVisibility(View.GONE);
            // Leaving unit mode restores the fee-type rules used in initView; the buyout price is
            // preset again for a new dispatch.
            if (orderListBean != null){
                boolean transfer = JsonUtils.isEqual(orderListBean.getOrderEntry(), "TRANSFER_IN");
                if (transfer){
                    feeTypeLayout.setVisibility(View.GONE);
                } else {
                    feeTypeLayout.setVisibility(View.VISIBLE);
                    if (!isModify){
                        boolean buyoutPrice = JsonUtils.isEqual(orderListBean.getBillPriceType(), "BUYOUT_PRICE");
                        if (buyoutPrice){
                            setBuyoutMode(true);
                            buyoutPriceEdit.setText(StringDisplayUtil.nullToDash(orderListBean.getBuyoutPrice()));
                        } else {
                            setBuyoutMode(false);
                        }
                    } else {
                        setBuyoutMode(false);
                    }
                }
            } else {
                feeTypeLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Request code 2; onActivityResult case 2 reads the chosen BranchListBean.
     */
    private void openServicePointSelector() {
        Intent intent = new Intent(this, RentDiaoduSelectServicePointActivity.class);
        intent.putExtra("mServicePointListDataPrimary", (Serializable) mServicePointListDataPrimary);
        startActivityForResult(intent, 2);
    }
    /**
     * Both selectors need branchBean, which holds the branch in service-point mode and the
     * allocation unit in unit mode.
     */
    private void openCarSelector() {
        if (branchBean != null) {
            if (isUnitMode){
                openCarSelectorByNo();
            } else {
                openRentCarSelector();
            }
        } else {
            showToast(R.string.plsselectfuwustation);
        }
    }
    /**
     * The lists travel as Gson JSON strings. Both selectors use request code 3, so one
     * onActivityResult case handles either result.
     */
    private void openRentCarSelector(){
        String carListJson = JsonUtils.getGson().toJson(mCarNosListPrimary);
        String hasPaiCarListJson = JsonUtils.getGson().toJson(mHasPaiCarListData);
        Intent intent = new Intent(this, CarSelectorRentActivity.class);
        intent.putExtra("mCarNosListPrimary", carListJson);
        intent.putExtra("mHasPaiCarListData", hasPaiCarListJson);
        intent.putExtra("from_organ_id", organId);
        intent.putExtra("branch_id", branchBean.getBranchId());
        intent.putExtra("hasNewEnergyTerminal", hasNewEnergyTerminal);
        intent.putExtra("terminalCarInfoMapStr", terminalCarInfoMapStr);
        startActivityForResult(intent, 3);
    }

    private void openCarSelectorByNo(){
        String carListJson = JsonUtils.getGson().toJson(mCarNosListPrimary);
        String hasPaiCarListJson = JsonUtils.getGson().toJson(mHasPaiCarListData);
        Intent intent = new Intent(this, SCCarSelectorByNoActivity.class);
        intent.putExtra("mCarNosListPrimary", carListJson);
        intent.putExtra("mHasPaiCarListData", hasPaiCarListJson);
        intent.putExtra("from_organ_id", organId);
        intent.putExtra("branch_id", branchBean.getBranchId());
        intent.putExtra("ARG_ALLOCATE", (Serializable) mCarNosListPrimary);
        startActivityForResult(intent,3);
    }

    /**
     * The driver lists go through a sticky EventBus event posted before the activity starts, so a
     * subscriber that registers after launch still receives them. The diaobo flag mirrors
     * isUnitMode.
     */
    private void openDriverSelector() {
        if (branchBean != null) {
            Intent intent = new Intent(this, RentDiaoDuSelectDriverActivity.class);
            SupplementSelectDriverEvent event = new SupplementSelectDriverEvent();
            event.setDriverListPrimary(mDriverListDataPrimary);
            event.setHasPaiCarListData(mHasPaiCarListData);
            event.setDiaodu(true);
            if(isUnitMode){
                event.setDiaobo(true);
            }else{
                event.setDiaobo(false);
            }
            EventBus.getDefault().postSticky(event);
            startActivityForResult(intent, 4);
        } else {
            showToast(R.string.plsselectfuwustation);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted; a null data intent is what skips each case.
        switch (requestCode) {
            case 2:
                if (data != null) {
                    // A new service point invalidates the car, driver, fee and text inputs.
                    // loadCarTypeList then fetches the cars and drivers for that branch.
                    branchBean = (BranchListBean) data.getSerializableExtra("mBranchListBean");
                    servicePointTextView.setText(branchBean.getBranchName());
                    carNoTextView.setText("");
                    mRentCarListBean = null;
                    driverTextView.setText("");
                    diaoduDriver = null;
                    feeStandardsTextView.setText("");
                    mBillingListBean = null;
                    discountEdit.setText("");
                    noteEdit.setText("");

                    loadCarTypeList();
                }
                break;
            case 3:
                if (data != null) {
                    // currentWatch is reset so a reading from the previously chosen car cannot be
                    // copied into the new entry.
                    mRentCarListBean = (RentCarListBean) data.getSerializableExtra("mRentCarListBean");
                    currentWatch = null;
                    // A car in REPAIR status produces a warning toast, but the selection still
                    // goes ahead.
                    if ("REPAIR".equals(mRentCarListBean.getStatus())) {
                        CommonUtils.showToastRes(this, R.string.car_status_repair);
                    }
                    carNoTextView.setText(mRentCarListBean.getCarNo());
                    checkCarStatus(mRentCarListBean.getCarId());

                    // The reading is fetched only in service-point mode; in unit mode currentWatch
                    // stays null and buildOrderCarJson sends "0".
                    if (!isUnitMode){
                        loadCurrentWatch(mRentCarListBean.getCarId());
                    }

                    // A car with a default driver triggers loadDefaultDriver, which may fill the
                    // driver field; otherwise the previous driver is cleared.
                    if (!JsonUtils.isEmpty(mRentCarListBean.getDefaultDriverId())) {
                        loadDefaultDriver(mRentCarListBean.getDefaultDriverId());
                    } else {
                        diaoduDriver = null;
                        driverTextView.setText("");
                    }

                    // In unit mode the car's driverUserId is matched against
                    // mDriverListDataPrimary, whose driverId and driverName fields
                    // loadCarAndDriverList filled. The first match becomes the driver.
                    if (isUnitMode){
                        String driverUserId = mRentCarListBean.getDriverUserId();
                        int driverListSize = mDriverListDataPrimary.size();
                        for(int i = 0;i<driverListSize;i++){
                            DiaoduDriverListBean diaoduDriverListBean = mDriverListDataPrimary.get(i);
                            if(!JsonUtils.isEmpty(driverUserId)){
                                if(driverUserId.equals(diaoduDriverListBean.getDriverUserId())){
                                    diaoduDriver = diaoduDriverListBean;
                                    driverTextView.setText(diaoduDriver.getDriverName());
                                    break;
                                }
                            }
                        }
                        // Unit mode loads a billing list not tied to a car type; service-point
                        // mode asks for the standards of the car's type.
                        loadBillingList();
                    } else {
                        loadBillingByCarType(mRentCarListBean.getCarTypeId());
                    }
                }
                break;
            case 4:
                if (data != null) {
                    diaoduDriver = (DiaoduDriverListBean) data.getSerializableExtra("mDiaoduDriverListBean");
                    // The driver is labelled with the bind format when it is the chosen car's
                    // default driver, and by plain name otherwise.
                    if (mRentCarListBean != null && !JsonUtils.isEmpty(mRentCarListBean.getDefaultDriverId()) && mRentCarListBean.getDefaultDriverId().equals(diaoduDriver.getDriverId())) {
                        driverTextView.setText(String.format(getString(R.string.bind_driver_format), diaoduDriver.getDriverName()));
                    } else {
                        driverTextView.setText(diaoduDriver.getDriverName());
                    }
                }
                break;
            // Unit selector result: the chosen unit replaces branchBean, and resetSelection
            // reloads its cars and drivers. The case falls into default, which only breaks.
            case 6:
                if(data != null){
                    branchBean = (BranchListBean) data.getSerializableExtra("mBranchListBean");
                    unitPointTextView.setText(branchBean.getAllocateOrganName());
                    resetSelection();
                }
            default:

                break;
        }
    }

    /**
     * Clears the current choice like resetCarSelection does but keeps branchBean, then reloads the
     * allocation unit's car and driver lists; it is used after a unit is chosen.
     */
    private void resetSelection() {
        carNoTextView.setText("");
        mRentCarListBean = null;
        driverTextView.setText("");
        diaoduDriver = null;
        feeStandardsTextView.setText("");
        mBillingListBean = null;
        discountEdit.setText("");
        noteEdit.setText("");
        loadCarAndDriverList();
    }

    /**
     * Used in unit mode. It sends no parameters, refills both billing lists and preselects the
     * first entry; for example, three standards show the first one's name, while an empty list
     * shows a toast and leaves mBillingListBean null.
     */
    private void loadBillingList() {
        Map<String, String> paramsMap = new HashMap<>();
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setMode(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> t, Map<String, String> header) {
                try {
                    String result = t.get("result").toString();
                    if ("success".equals(result)) {
                        String model = t.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        String billingListStr = modelMap.get("billingList").toString();
                        TypeToken billingListType = new TypeToken<List<BillingListBean>>() {
                        };
                        feeStandardsTextView.setText("");
                        mBillingListBean = null;
                        mBillingListPrimary.clear();
                        mBillingListString.clear();
                        // mBillingListPrimary is replaced by the parsed list, while
                        // mBillingListString, shared with billingAdapter, is refilled in place.
                        mBillingListPrimary = (List<BillingListBean>) JsonUtils.fromJson(billingListStr, billingListType);
                        for (BillingListBean billingBean : mBillingListPrimary) {
                            mBillingListString.add(billingBean.getBillingName());
                        }
                        if (mBillingListPrimary == null || mBillingListPrimary.size() == 0) {
                            showToast(getString(R.string.diaodu_select_bill_is_null));
                        } else {
                            feeStandardsTextView.setText(mBillingListPrimary.get(0).getBillingName());
                            mBillingListBean = mBillingListPrimary.get(0);
                        }

                        billingAdapter.notifyDataSetChanged();
                    } else {
                        String message = t.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        requestTask2.execute(ApiUrls.billingListUrl, paramsMap);
    }

    /**
     * 获取车列表和司机列表
     */
    private void loadCarAndDriverList() {
        Map<String, String> paramsMap = new HashMap<>();
        // Needs branchBean to be an allocation unit bean; the callers set branchBean just before
        // calling this.
        paramsMap.put("allocateOrderId", branchBean.getAllocateOrderId());
        paramsMap.put("allocateOrganId", branchBean.getAllocateOrganId());
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setMode(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> t, Map<String, String> header) {
                try {
                    String result = t.get("result").toString();
                    if ("success".equals(result)) {
                        String model = t.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                        if (modelMap == null) {
                            // A model that does not parse to a map ends the handler quietly and
                            // keeps the previous lists.
                            return;
                        }
                        String carListStr = modelMap.get("carList").toString();
                        TypeToken carListType = new TypeToken<List<RentCarListBean>>() {
                        };
                        mCarNosListPrimary = (List<RentCarListBean>) JsonUtils.fromJson(carListStr, carListType);
                        String driverListStr = modelMap.get("driverList").toString();
                        TypeToken driverListType = new TypeToken<List<DiaoduDriverListBean>>() {
                        };
                        mDriverListDataPrimary = (List<DiaoduDriverListBean>) JsonUtils.fromJson(driverListStr, driverListType);

                        // The allocation driver list carries driverUser fields, which are copied
                        // into driverName, driverPhone and driverId. checkSelectionState and
                        // addSelectedCarToList read those, with nulls turned into empty strings.
                        for(int i = 0;i<mDriverListDataPrimary.size();i++){
                            mDriverListDataPrimary.get(i).setDriverName(StringDisplayUtil.nullToEmpty(mDriverListDataPrimary.get(i).getDriverUserRealName()));
                            mDriverListDataPrimary.get(i).setDriverPhone(StringDisplayUtil.nullToEmpty(mDriverListDataPrimary.get(i).getDriverUserPhone()));
                            mDriverListDataPrimary.get(i).setDriverId(StringDisplayUtil.nullToEmpty(mDriverListDataPrimary.get(i).getDriverUserId()));
                        }
                    } else {
                        String message = t.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduActivity", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        requestTask2.execute(ApiUrls.allocateCarAndDriverListUrl, paramsMap);
    }

    /**
     * Asks for the allocation units of this order. A single unit is selected automatically; with
     * none or several, the user picks one through openUnitSelector.
     */
    private void loadAllocateOrgan(){
        Map<String, String> params = new HashMap<>(1);
        params.put("orderId",orderListBean.getOrderId());
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this,null);
        requestTask2.setMode(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> t, Map<String, String> header) {
                try{
                    String result = t.get("result").toString();
                    if("success".equals(result)){
                        String model = t.get("model").toString();
                        Map<String, Object> map = JsonUtils.jsonToMap(model);
                        if(map == null){
                            return;
                        }

                        String allocateOrganListStr = (String) map.get("allocationOrganList");
                        List<BranchListBean> allocationOrganList = JsonUtils.fromJson(allocateOrganListStr, new TypeToken<List<BranchListBean>>() {
                        });
                        if(allocationOrganList != null && allocationOrganList.size() == 1){
                            branchBean = allocationOrganList.get(0);
                            unitPointTextView.setText(StringDisplayUtil.nullToEmpty(branchBean.getAllocateOrganName()));
                            resetSelection();//刷新车、司机列表
                        }
                    }
                }catch (Exception e){
                    showToast(R.string.data_exception);
                }
            }
        });
        requestTask2.execute(ApiUrls.allocationOrganListUrl,params);
    }

    /*选择总调下级单位*/
    private void openUnitSelector(){
        Intent intent = new Intent(this, SCAllocateSelectUnitActivity.class);
        // Sends orderIdForUnit when it is set; otherwise the order's own id.
        if(JsonUtils.isEmpty(orderIdForUnit)){
            intent.putExtra("orderId",orderListBean.getOrderId());
        }else {
            intent.putExtra("orderId",orderIdForUnit);
        }
        startActivityForResult(intent,6);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            onSubmitClicked();
        } else if (id == R.id.orderDetail) {
            openOrderDetail();
        } else if (id == R.id.addMore) {
            onAddMoreClicked();
        } else if (id == R.id.paicar) {
            onPaicarClicked();
        } else if (id == R.id.servicePointTextView) {
            openServicePointSelector();
        } else if (id == R.id.carNoTextView) {
            openCarSelector();
        } else if (id == R.id.driverTextView) {
            openDriverSelector();
        } else if (id == R.id.iv_service) {
            // Switching mode wipes the whole selection, including branchBean, so a car picked for
            // one source cannot be added under the other.
            isUnitMode = false;
            updateServiceUnitMode();
            resetCarSelection();
        } else if (id == R.id.iv_unit) {
            isUnitMode = true;
            updateServiceUnitMode();
            resetCarSelection();
        } else if (id == R.id.ll_unit) {
            openUnitSelector();
        }
    }

    /**
     * Clears every current choice and both point labels, including branchBean. Entries already in
     * mHasPaiCarListData are kept.
     */
    private void resetCarSelection() {
        carNoTextView.setText("");
        mRentCarListBean = null;
        driverTextView.setText("");
        diaoduDriver = null;
        feeStandardsTextView.setText("");
        mBillingListBean = null;
        discountEdit.setText("");
        noteEdit.setText("");
        branchBean = null;
        servicePointTextView.setText("");
        unitPointTextView.setText("");
    }

    /**
     * Supplied by the adapter through onOrderIdsChanged; submitOrder sends it as the cancel list
     * in transfer-start mode.
     */
    private List<String> orderIds = new ArrayList<>();

    /**
     * paiCarAdapter stays null until this runs from the branch list or modify-cars response, so
     * adding entries needs one of those responses to have arrived.
     */
    private void initPaiCarAdapter() {
        paiCarAdapter = new RentPaiCarAdapter(isTransferStart, RentStartDiaoduActivity.this, mHasPaiCarListData, true, new HasPaiCarListener() {
            @Override
            public void onHasPaiCarLoaded(List<RentHasPaiCarModel> hasPaiCarList) {
                // When the last entry is removed, the screen goes back to its first state: the
                // single dispatch button shows and the list, add-more and submit are hidden.
                if (hasPaiCarList != null && hasPaiCarList.size() == 0) {
                    paicarButton.setVisibility(View.VISIBLE);
                    addMoreTextView.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    selectedPaiCarLayout.setVisibility(View.GONE);
                }
            }
        });
        if (isTransferStart) {
            paiCarAdapter.setListener(RentStartDiaoduActivity.this);
        }
        paiCarListView.setAdapter(paiCarAdapter);
    }

    private void loadData() {

        // updateServiceUnitMode runs right after the asynchronous branch request starts, so the
        // fee-type layout is set before any response arrives.
        orderSnTextView.setText(orderListBean.getOrderSn());

        loadBranchList();

        updateServiceUnitMode();
    }

    private void loadBranchList() {
        Map<String, String> paramsMap = new HashMap<>();
        // The branches are requested for this order; the response also carries the two permission
        // flags used below.
        paramsMap.put("orderId", orderListBean.getOrderId());
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setMode(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> t, Map<String, String> header) {
                try {
                    String result = t.get("result").toString();
                    if ("success".equals(result)) {
                        String model = t.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                        String branchListStr = modelMap.get("branchList").toString();
                        TypeToken branchListType = new TypeToken<List<BranchListBean>>() {
                        };
                        // clear and addAll keep the list instance that openServicePointSelector
                        // passes on.
                        mServicePointListDataPrimary.clear();
                        mServicePointListDataPrimary.addAll((List<BranchListBean>) JsonUtils.fromJson(branchListStr, branchListType));
                        onBranchListLoaded(mServicePointListDataPrimary);

                        // toString on a missing key throws; the catch then reports a failure, and
                        // no adapter is created.
                        String canDispatchAllocationVar = modelMap.get("canDispatchAllocation").toString();
                        String canAllocationOrder = modelMap.get("canAllocationOrder").toString();
                        if("YES".equals(canDispatchAllocationVar)){
                            canDispatchAllocation = true;
                        }else{
                            canDispatchAllocation = false;
                        }
                        if(canDispatchAllocation){
                            choiceLayout.setVisibility(View.VISIBLE);
                            viewChoice.setVisibility(View.VISIBLE);
                        }else{
                            choiceLayout.setVisibility(View.GONE);
                            viewChoice.setVisibility(View.GONE);
                        }

                        String orderEntry = orderListBean.getOrderEntry();
                        String originOrderEntry = orderListBean.getOriginOrderEntry();
                        boolean isGlobalOrder = false;
                        // An order whose entry or original entry is GLOBAL_TRIP never shows the
                        // allocation action, even when canAllocationOrder is YES. INVISIBLE keeps
                        // the title bar's spacing.
                        if("GLOBAL_TRIP".equals(originOrderEntry) || "GLOBAL_TRIP".equals(orderEntry)){
                            isGlobalOrder = true;
                        }

                        if("YES".equals(canAllocationOrder)){
                            if(isGlobalOrder){
                                diaoboTextView.setVisibility(View.INVISIBLE);
                            }else {
                                diaoboTextView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            diaoboTextView.setVisibility(View.INVISIBLE);
                        }

                        // The adapter is created here for a new dispatch; when modifying,
                        // loadModifyOrderCars creates it after the existing cars have been copied
                        // into mHasPaiCarListData.
                        if (isModify) {
                            loadModifyOrderCars();
                        } else {
                            initPaiCarAdapter();
                        }
                    } else {
                        String message = t.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduActivity", "postFormComplete: ", e);
                    showToast(R.string.service_point_get_fail);
                }
            }
        });
        requestTask2.execute(ApiUrls.branchListByOrganIdUrl, paramsMap);
    }

    /**
     * A single branch is selected and loaded automatically; an empty or longer list waits for the
     * user to choose.
     */
    private void onBranchListLoaded(List<BranchListBean> branchList) {
        if (branchList.size() == 1) {
            branchBean = branchList.get(0);
            servicePointTextView.setText(branchBean.getBranchName());

            loadCarTypeList();
        }
    }

    /**
     * Copies each existing order car into a pending entry and switches the screen to list mode.
     * The orderCarId is kept, so submitOrder can tell loaded entries from new ones.
     */
    private void loadModifyOrderCars() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderListBean.getOrderId());
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setMode(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> t, Map<String, String> header) {
                try {
                    String result = t.get("result").toString();
                    if ("success".equals(result)) {
                        String model = t.get("model").toString();
                        Map<String, Object> map = JsonUtils.jsonToMap(model);
                        String modifyOrderCarListStr = map.get("orderCarList").toString();
                        TypeToken modifyOrderListType = new TypeToken<List<ModifyOrderCarListBean>>() {
                        };
                        List<ModifyOrderCarListBean> modifyOrderCarList = (List<ModifyOrderCarListBean>) JsonUtils.fromJson(modifyOrderCarListStr, modifyOrderListType);
                        Log.i("okhttp", "mModifyOrderCarList" + modifyOrderCarList.size());
                        mHasPaiCarListData.clear();
                        Log.i("okhttp", "mHasPaiCarListData" + mHasPaiCarListData.size());
                        for (ModifyOrderCarListBean bean : modifyOrderCarList) {
                            RentHasPaiCarModel model1 = new RentHasPaiCarModel();
                            model1.setServicePointId(bean.getBranchId());
                            model1.setServicePointName(bean.getBranchName());
                            model1.setCarTypeId(bean.getCarTypeId());
                            model1.setCarTypeName(bean.getCarTypeName());
                            model1.setCarId(bean.getCarId());
                            model1.setCarNo(bean.getCarNo());
                            model1.setDriverUserId(bean.getDriverUserId());
                            model1.setDriverUserPhone(bean.getDriverUserPhone());
                            model1.setDriverUserRealName(bean.getDriverUserRealName());
                            model1.setBuyoutPrice(bean.getBuyoutPrice());
                            model1.setBillingName(bean.getBillingName());
                            model1.setBillingId(bean.getBillingId());
                            model1.setBillPriceType(bean.getBillPriceType());
                            // The server's discount becomes the entry's zhekoulv, and its
                            // startWatch becomes Ccurentwatch; buildOrderCarJson sends them back
                            // as discount and currentWatch.
                            model1.setZhekoulv(bean.getDiscount());
                            model1.setNote(bean.getNote());
                            model1.setCcurentwatch(bean.getStartWatch());
                            model1.setOrderCarStatus(bean.getOrderCarStatus());
                            model1.setOrderCarId(bean.getOrderCarId());
                            // Allocated cars show the allocation unit name in place of the service
                            // point name and keep the allocation ids that buildOrderCarJson sends
                            // back.
                            if("YES".equals(bean.getIsAllocateOrder())){//分单
                                model1.setAllocateOrder("YES");
                                model1.setIsAllocateOrder("YES");
                                model1.setAllocateOrganId(bean.getAllocateOrganId());
                                model1.setAllocateOrderId(bean.getAllocateOrderId());
                                model1.setAllocateOrganName(bean.getAllocateOrganName());
                                model1.setServicePointName(bean.getAllocateOrganName());
                            }

                            mModifyHasPaiCarListData.add(model1);
                            mHasPaiCarListData.add(model1);
                        }

                        initPaiCarAdapter();
                        Log.i("okhttp", "mHasPaiCarListData" + mHasPaiCarListData.size());
                        paiCarAdapter.notifyDataSetChanged();
                        paicarButton.setVisibility(View.GONE);
                        addMoreTextView.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        selectedPaiCarLayout.setVisibility(View.VISIBLE);
                        // The scroll is posted so it runs after the list has been laid out with
                        // the new rows.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    } else {
                        String message = t.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduActivity", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        OrderBusinessDTO orderBusinessDTO = orderListBean.getOrderBusinessDTO();
        if (orderBusinessDTO != null) {
            String orderStatus = orderBusinessDTO.getOrderStatus();
            LogUtils.logLongInfo("RentStartDiaoduActivity", "orderStatus" + orderStatus);
            // Every branch requests the same URL; the order status only decides isTransferStart,
            // which initPaiCarAdapter and submitOrder read.
            if (!JsonUtils.isEmpty(orderStatus) && "USECARSTART".equals(orderStatus)) {
                requestTask2.execute(ApiUrls.orderCarListForAddDispatchUrl, paramsMap);
                isTransferStart = true;
            } else {
                requestTask2.execute(ApiUrls.orderCarListForAddDispatchUrl, paramsMap);
            }
        } else {
            requestTask2.execute(ApiUrls.orderCarListForAddDispatchUrl, paramsMap);
        }
    }

    private List<RentHasPaiCarModel> mModifyHasPaiCarListData = new ArrayList<RentHasPaiCarModel>();

    private void loadCarTypeList() {
        Map<String, String> paramsMap = new HashMap<>();
        // branchBean must be set: callers reach this only after a branch is chosen, either
        // automatically or from the selector.
        paramsMap.put("branchId", branchBean.getBranchId());
        if (orderListBean != null) {
            paramsMap.put("fromOrganId", orderListBean.getFromOrganId());
            paramsMap.put("startTime", orderListBean.getStartTime());
        }
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setMode(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> t, Map<String, String> header) {
                try {
                    String result = t.get("result").toString();
                    if ("success".equals(result)) {
                        String model = t.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        // The carTypeList entries are parsed as RentCarListBean and become the
                        // list the car selector shows. The two terminal values are stored for that
                        // selector as well.
                        String carListStr = modelMap.get("carTypeList").toString();
                        TypeToken carListType = new TypeToken<List<RentCarListBean>>() {
                        };
                        mCarNosListPrimary = (List<RentCarListBean>) JsonUtils.fromJson(carListStr, carListType);
                        String driverListStr = modelMap.get("driverList").toString();
                        TypeToken driverListType = new TypeToken<List<DiaoduDriverListBean>>() {
                        };
                        mDriverListDataPrimary = (List<DiaoduDriverListBean>) JsonUtils.fromJson(driverListStr, driverListType);
                        hasNewEnergyTerminal = (String) modelMap.get("hasNewEnergyTerminal");
                        terminalCarInfoMapStr = (String) modelMap.get("terminalCarInfoMap");
                    } else {
                        String message = t.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduActivity", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        requestTask2.execute(ApiUrls.changeBranchAppDispatchUrl, paramsMap);
    }

    /**
     * Same handling as loadBillingList, but it asks for the standards that apply to one car type,
     * order organ and start time.
     */
    private void loadBillingByCarType(String carTypeId) {
        Map<String, String> paramsMap = new HashMap<>();
        if (orderListBean != null) {
            paramsMap.put("fromOrganId", orderListBean.getFromOrganId());
            paramsMap.put("startTime", orderListBean.getStartTime());
        }
        paramsMap.put("carTypeId", carTypeId);
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setMode(2);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> t, Map<String, String> header) {
                try {
                    String result = t.get("result").toString();
                    if ("success".equals(result)) {
                        String model = t.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        String billingListStr = modelMap.get("billingList").toString();
                        TypeToken billingListType = new TypeToken<List<BillingListBean>>() {
                        };
                        feeStandardsTextView.setText("");
                        mBillingListBean = null;
                        mBillingListPrimary.clear();
                        mBillingListString.clear();
                        mBillingListPrimary = (List<BillingListBean>) JsonUtils.fromJson(billingListStr, billingListType);
                        for (BillingListBean billingBean : mBillingListPrimary) {
                            mBillingListString.add(billingBean.getBillingName());
                        }
                        if (mBillingListPrimary == null || mBillingListPrimary.size() == 0) {
                            showToast(getString(R.string.diaodu_select_bill_is_null));
                        } else {
                            feeStandardsTextView.setText(mBillingListPrimary.get(0).getBillingName());
                            mBillingListBean = mBillingListPrimary.get(0);
                        }

                        billingAdapter.notifyDataSetChanged();
                    } else {
                        String message = t.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduActivity", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        requestTask2.execute(ApiUrls.billStandardListByCarTypeUrl, paramsMap);
    }

    private void initBillingSpinner() {
        // In onCreate mBillingListPrimary is still empty, so this loop adds nothing; later loads
        // fill the string list.
        for (BillingListBean billingBean : mBillingListPrimary) {
            mBillingListString.add(billingBean.getBillingName());
        }

        billingAdapter = new SpinnerAdapter(this, mBillingListString);
        final SpinerPopWindow spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setAdapter(billingAdapter);
        spinerPopWindow.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int selectPosition) {
                // Ignores a negative position before indexing mBillingListPrimary with the same
                // index as the string list.
                if (selectPosition < 0 || selectPosition > mBillingListString.size()) {
                    return;
                }
                mBillingListBean = mBillingListPrimary.get(selectPosition);
                feeStandardsTextView.setText(mBillingListPrimary.get(selectPosition).getBillingName());
            }
        });

        feeStandardsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner opens only after a point and a car are chosen and at least one
                // standard has loaded; otherwise the first missing item is named in a toast.
                if (branchBean == null) {
                    showToast(getString(R.string.plsselectfuwustation));
                } else if (mRentCarListBean == null) {
                    showToast(getString(R.string.pleaseselectcarno));
                } else {
                    if (mBillingListString.size() == 0) {
                        showToast(getString(R.string.diaodu_select_bill_is_null));
                    } else {
                        // The pop-up takes the field's width and drops down under it.
                        spinerPopWindow.setWidth(feeStandardsTextView.getWidth());
                        spinerPopWindow.showAsDropDown(feeStandardsTextView);
                    }
                }
            }
        });
    }

    /**
     * Stores the server's current reading both in currentWatch and on the chosen car bean;
     * addSelectedCarToList copies it from each place into different entry fields.
     */
    private void loadCurrentWatch(String carId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("carId", carId);
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setMode(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> t, Map<String, String> header) {
                try {
                    String result = t.get("result").toString();
                    if ("success".equals(result)){
                        String model = t.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                        currentWatch = modelMap.get("currentWatch").toString();
                        mRentCarListBean.setCurrentWatch(currentWatch);
                    } else {
                        showToast(getString(R.string.getCcurentWatchFail));
                        // A failed lookup drops the chosen car, so a later add stops at code 1
                        // until a car is picked again.
                        mRentCarListBean = null;
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduActivity", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        requestTask2.execute(ApiUrls.carCurrentWatchUrl, paramsMap);
    }

    /**
     * A success result whose errorcode is anything other than "10100" shows the server message in
     * a dialog; it informs the user without blocking the selection.
     */
    private void checkCarStatus(String carId) {
        Map<String,String> params = new HashMap<>(1);
        params.put("carId",carId);
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this,null);
        requestTask2.setMode(2);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> t, Map<String, String> header) {
                try{
                    String result = (String) t.get("result");
                    if("success".equals(result)){
                        String message = (String) t.get("message");
                        String errorcode = StringDisplayUtil.nullToEmpty((String) t.get("errorcode"));
                        if(!TextUtils.equals("10100",errorcode)){
                            // The dialog is kept in loadingDialog so onDestroy can dismiss it.
                            loadingDialog = CommonUtils.showMessageDialog(RentStartDiaoduActivity.this,message,false);
                        }
                    }
                }catch (Exception e){
                    Log.e("RentStartDiaoduActivity", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        requestTask2.execute(ApiUrls.manageMotOrInsuranceStatusUrl,params);
    }


    private Dialog loadingDialog;

    /**
     * Fetches the chosen car's default driver and makes it the current driver, unless that driver
     * is already on a pending entry.
     */
    private void loadDefaultDriver(String diverId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("defaultDriverId", diverId);
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setMode(2);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> t, Map<String, String> header) {
                try {
                    String result = t.get("result").toString();
                    if("success".equals(result)){
                        String s = (String) t.get("model");
                        Map<String, Object> map = JsonUtils.jsonToMap(s);
                        String diaoduDriverId = "";
                        DiaoduDriverListBean diaoduDriverListBean = new DiaoduDriverListBean();
                        if(map.get("driverId") != null){
                            diaoduDriverId = (String) map.get("driverId");
                            diaoduDriverListBean.setDriverId(diaoduDriverId);
                        }
                        // If the default driver already drives a pending entry, the field is
                        // cleared instead, because checkSelectionState would reject the pair with
                        // code 4.
                        for (RentHasPaiCarModel carModel : mHasPaiCarListData) {
                            if (carModel.getDriverUserId() != null && carModel.getDriverUserId().equals(diaoduDriverId)) {
                                diaoduDriver = null;
                                driverTextView.setText("");
                                return;
                            }
                        }
                        if(map.get("driverPhone") != null){
                            diaoduDriverListBean.setDriverPhone((String) map.get("driverPhone"));
                        }

                        if(map.get("driverName") != null){
                            String driverName = (String) map.get("driverName");
                            driverTextView.setText(String.format(getString(R.string.bind_driver_format), driverName));
                            diaoduDriverListBean.setDriverName(driverName);
                        }
                        diaoduDriver = diaoduDriverListBean;

                        // The driver is appended to mDriverListDataPrimary only when no entry
                        // there already has the same driverId, so repeated picks do not add
                        // duplicates.
                        for (int i = 0; i < mDriverListDataPrimary.size(); i++) {
                            if (TextUtils.equals(mDriverListDataPrimary.get(i).getDriverId(), diaoduDriverId)) {
                                return;
                            }
                        }
                        mDriverListDataPrimary.add(diaoduDriverListBean);
                    }else{
                        diaoduDriver = null;
                        driverTextView.setText("");
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduActivity", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        requestTask2.execute(ApiUrls.defaultDriverUrl, paramsMap);
    }

    /**
     * 订单详情
     */
    private void openOrderDetail() {
        // Passes the static callback on, so the detail screen can report back to the same caller.
        NewRentDiaoduSentDetailsActivity.start(RentStartDiaoduActivity.this, orderListBean, roleType, organId, userId, callback, false);
    }

    /**
     * 派车
     */
    private void onPaicarClicked() {
        // Codes come from checkSelectionState; code 5 is the only one that adds an entry, and the
        // others name the first missing or clashing input.
        switch (checkSelectionState()) {
            case 1:
                showToast(getString(R.string.diaodu_select_car_item));
                break;

            case 2:
                showToast(getString(R.string.diaodu_select_car_driver));
                break;

            case 4:
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));
                break;

            case 5:
                // The first successful add turns the single dispatch button into the list view
                // with add-more and submit.
                if (addSelectedCarToList() == 1) {
                    paicarButton.setVisibility(View.GONE);
                    addMoreTextView.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    selectedPaiCarLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 6:
                showToast(getString(R.string.plsselectfuwustation));
                break;
            case 7:
                showToast(getString(R.string.diaodu_select_billing));
                break;
            case 8:
                showToast(getString(R.string.please_input_fee));
                break;
            default:

                break;
        }
    }

    private void onAddMoreClicked() {
        // Same checks as onPaicarClicked; the list view is already visible, so a successful add
        // only appends.
        switch (checkSelectionState()) {
            case 1:
                showToast(getString(R.string.diaodu_select_car_item));
                break;

            case 2:
                showToast(getString(R.string.diaodu_select_car_driver));
                break;

            case 4:
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));
                break;

            case 5:
                addSelectedCarToList();
                break;

            case 6:
                showToast(getString(R.string.plsselectfuwustation));
                break;
            case 7:
                showToast(getString(R.string.diaodu_select_billing));
                break;
            case 8:
                showToast(getString(R.string.please_input_fee));
                break;
            default:

                break;
        }
    }

    /**
     * 返回选车状态
     *
     * @return 返回选车状态：1表示错误：车辆未选中, 2表示错误：未选中司机, 4表示错误：已添加该车辆或司机, 5表示OK:可以继续添加以后操作, 6请选择服务点, 7未选中计费标准, 8未填写买断价;
     */
    private int checkSelectionState() {
        // The order of checks decides which message appears: point, car, driver, fee, then
        // duplicates. For example, in buyout mode an empty price returns 8 even when no billing
        // standard is set.
        if (branchBean == null) {
            return 6;
        }
        if (mRentCarListBean == null) {
            return 1;
        }
        if (diaoduDriver == null) {
            return 2;
        }
        if (!isBuyoutMode && mBillingListBean == null) {
            return 7;
        }
        if (isBuyoutMode && JsonUtils.isEmpty(buyoutPriceEdit.getText().toString().trim())){
            return 8;
        }
        // A pending entry with the same car id or the same driver id blocks the add with code 4,
        // so each car and each driver appears at most once.
        for (RentHasPaiCarModel item : mHasPaiCarListData) {
            if (mRentCarListBean.getCarId().equals(item.getCarId()) ||
                    diaoduDriver.getDriverId().equals(item.getDriverUserId())) {
                return 4;
            }
        }
        return 5;
    }

    /**
     * 添加到待派车列表
     *
     * @return 1添加成功
     */
    private int addSelectedCarToList() {
        RentHasPaiCarModel rentPaicheListModel = new RentHasPaiCarModel();
        // In unit mode the allocation unit stands in for the service point, and the allocation ids
        // are recorded for buildOrderCarJson.
        if(isUnitMode){
            rentPaicheListModel.setAllocateOrder("YES");
            rentPaicheListModel.setIsAllocateOrder("YES");
            rentPaicheListModel.setServicePointId(branchBean.getAllocateOrganId());
            rentPaicheListModel.setServicePointName(branchBean.getAllocateOrganName());
            rentPaicheListModel.setAllocateOrganId(branchBean.getAllocateOrganId());
            rentPaicheListModel.setAllocateOrderId(branchBean.getAllocateOrderId());
            rentPaicheListModel.setAllocateOrganName(branchBean.getAllocateOrganName());
        }else{
            rentPaicheListModel.setServicePointId(branchBean.getBranchId());
            rentPaicheListModel.setServicePointName(branchBean.getBranchName());
        }

        rentPaicheListModel.setDriverUserRealName(diaoduDriver.getDriverName());
        rentPaicheListModel.setDriverUserId(diaoduDriver.getDriverId());
        rentPaicheListModel.setDriverUserPhone(diaoduDriver.getDriverPhone());
        rentPaicheListModel.setCarNo(mRentCarListBean.getCarNo());
        rentPaicheListModel.setCarId(mRentCarListBean.getCarId());
        rentPaicheListModel.setDefaultDriverId(mRentCarListBean.getDefaultDriverId());
        rentPaicheListModel.setOrderCarStatus("");
        // Unit mode forces billing-standard mode, so code 7 has already ensured mBillingListBean
        // is not null here; the car type is taken from the chosen standard.
        if(isUnitMode){
            rentPaicheListModel.setCarTypeId(mBillingListBean.getCarTypeId());
            rentPaicheListModel.setCarTypeName(mBillingListBean.getCarTypeName());
        } else {
            rentPaicheListModel.setCarTypeId(mRentCarListBean.getCarTypeId());
            rentPaicheListModel.setCarTypeName(mRentCarListBean.getCarTypeName());
        }
        rentPaicheListModel.setStartWatch(mRentCarListBean.getCurrentWatch());
        // A buyout entry carries the typed price, empty billing fields and the BUYOUT_PRICE type;
        // otherwise the chosen standard's id, name and type are used.
        if (isBuyoutMode){
            rentPaicheListModel.setBuyoutPrice(buyoutPriceEdit.getText().toString().trim());
            rentPaicheListModel.setBillingId("");
            rentPaicheListModel.setBillingName("");
            rentPaicheListModel.setBillPriceType("BUYOUT_PRICE");
        } else {
            rentPaicheListModel.setBillingId(mBillingListBean.getBillingId());
            rentPaicheListModel.setBillingName(mBillingListBean.getBillingName());
            rentPaicheListModel.setBillPriceType(mBillingListBean.getBillPriceType());
        }

        rentPaicheListModel.setZhekoulv(discountEdit.getText().toString().trim());
        rentPaicheListModel.setCcurentwatch(currentWatch);
        rentPaicheListModel.setNote(noteEdit.getText().toString().trim());

        mHasPaiCarListData.add(rentPaicheListModel);
        paiCarAdapter.notifyDataSetChanged();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        buyoutPriceEdit.setText("");
        carNoTextView.setText("");
        driverTextView.setText("");
        discountEdit.setText("");
        noteEdit.setText("");
        feeStandardsTextView.setText("");

        mRentCarListBean = null;
        diaoduDriver = null;
        mBillingListBean = null;

        return 1;
    }

    /**
     * 提交
     */
    private void onSubmitClicked() {
        // Modifying sends to addDispatchUrl after the car has started, otherwise to
        // updateDispatchUrl; a new dispatch needs at least one entry and goes to dispatchUrl.
        if (isModify) {
            if (isTransferStart) {
                submitOrder(ApiUrls.addDispatchUrl);
            } else {
                submitOrder(ApiUrls.updateDispatchUrl);
            }
        } else {
            if (mHasPaiCarListData.size() > 0) {
                submitOrder(ApiUrls.dispatchUrl);
            } else {
                showToast(getString(R.string.diaodu_no_add_paiche_order));
            }
        }

    }

    private void submitOrder(String url) {
        // In transfer-start mode only entries without an orderCarId are sent. If the list holds
        // only loaded entries, a toast explains that and nothing is sent; if the list is empty,
        // the request goes out with an empty array and the cancel list.
        if (isTransferStart) {
            changedHasPaiCarListData.clear();
            if (mHasPaiCarListData.size() > 0) {
                for (int i = 0; i < mHasPaiCarListData.size(); i++) {
                    if (JsonUtils.isEmpty(mHasPaiCarListData.get(i).getOrderCarId())) {
                        RentHasPaiCarModel carModel = mHasPaiCarListData.get(i);
                        changedHasPaiCarListData.add(carModel);
                    }
                }
                if (changedHasPaiCarListData.size() == 0) {
                    showToast(getString(R.string.start_diaodu_paiche_submit_new_info));
                    return;
                }
            }
        } else {
            if (mHasPaiCarListData.size() == 0) {
                showToast(getString(R.string.start_diaodu_paiche_submit_no_info));
                return;
            }
        }
        StringBuilder builderNote = new StringBuilder();
        String orderCarJson;
        try {
            JSONArray jsonArray = new JSONArray();
            if (isTransferStart) {
                orderCarJson = buildOrderCarJson(builderNote, jsonArray, changedHasPaiCarListData);
            } else {
                orderCarJson = buildOrderCarJson(builderNote, jsonArray, mHasPaiCarListData);
            }
            if (isTransferStart) {
                // The adapter-reported ids become a JSON array string, or an empty string when
                // there are none.
                if (orderIds.size() > 0) {
                    cancelOrderCarArrForTransferStart = JsonUtils.toJson(orderIds);
                } else {
                    cancelOrderCarArrForTransferStart = "";
                }
            }
            // buildOrderCarJson leaves out the separator only after the last index, so an empty
            // last note leaves a trailing one; for notes "a", "b" and "" the result "a;b;" becomes
            // "a;b".
            if (builderNote.toString().endsWith(";")) {
                builderNote.deleteCharAt(builderNote.length() - 1);
            }

        } catch (Exception e) {
            Log.e("RentStartDiaoduActivity", "submitType: ", e);
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderListBean.getOrderId());
        paramsMap.put("orderCarParamJson", JsonUtils.isEmpty(orderCarJson) ? "" : orderCarJson);
        paramsMap.put("remark", builderNote.toString());

        if (isTransferStart) {
            paramsMap.put("cancelOrderCarIdListJson", cancelOrderCarArrForTransferStart);
        }
        LogUtils.logLongInfo("RentStartDiaoduActivity", "paramMap" + paramsMap.toString());

        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setMode(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> t, Map<String, String> header) {
                try {
                    String result = t.get("result").toString();
                    // The server message is shown for both outcomes. Success closes the screen,
                    // posts AllocateRefreshEvent and calls both listeners' onAction; any other
                    // result calls only the enterprise listener's onDismiss.
                    String message = t.get("message").toString();
                    showToast(message);
                    if ("success".equals(result)) {
                        finish();//界面关闭
                        EventBus.getDefault().post(new AllocateRefreshEvent());
                        if (callback != null) {
                            callback.onAction();
                        }
                        if (enterpriseCancelDiaodu != null){
                            enterpriseCancelDiaodu.onAction();
                        }
                    }else{
                        if (enterpriseCancelDiaodu != null){
                            enterpriseCancelDiaodu.onDismiss();
                        }
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduActivity", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        requestTask2.execute(url, paramsMap);
    }



    /**
     * Turns each entry into one JSON object in list order, placed with put(i, ...), and joins the
     * non-empty notes into builderNote with ";" separators.
     */
    private String buildOrderCarJson(StringBuilder builderNote, JSONArray jsonArray, List<RentHasPaiCarModel> listData) throws JSONException {
        for (int i = 0; i < listData.size(); i++) {
            RentHasPaiCarModel carModel = listData.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("carTypeName", carModel.getCarTypeName());
            jsonObject.put("carTypeId", carModel.getCarTypeId());
            jsonObject.put("carId", carModel.getCarId());
            jsonObject.put("carNo", carModel.getCarNo());
            jsonObject.put("driverUserId", carModel.getDriverUserId());
            jsonObject.put("driverUserRealName", carModel.getDriverUserRealName());
            jsonObject.put("driverUserPhone", carModel.getDriverUserPhone());
            jsonObject.put("billingId", carModel.getBillingId());
            jsonObject.put("billingName", carModel.getBillingName());
            jsonObject.put("buyoutPrice", carModel.getBuyoutPrice());
            jsonObject.put("discount", carModel.getZhekoulv());
            // An empty reading is sent as "0", which happens for every unit-mode entry because
            // that mode never fetches a reading.
            if (!JsonUtils.isEmpty(carModel.getCcurentwatch())) {
                jsonObject.put("currentWatch", carModel.getCcurentwatch());
            } else {
                //默认值
                jsonObject.put("currentWatch", "0");
            }
            jsonObject.put("branchId", carModel.getServicePointId());
            jsonObject.put("branchName", carModel.getServicePointName());

            jsonObject.put("billPriceType", carModel.getBillPriceType());

            // The allocation keys are added only for entries marked YES, which both unit-mode adds
            // and allocated cars loaded for modification are.
            if("YES".equals(carModel.getAllocateOrder())){
                jsonObject.put("isAllocateOrder", "YES");
                jsonObject.put("allocateOrganId", carModel.getAllocateOrganId());
                jsonObject.put("allocateOrderId", carModel.getAllocateOrderId());
                jsonObject.put("allocateOrganName", carModel.getAllocateOrganName());
            }

            jsonArray.put(i, jsonObject);
            if (!TextUtils.isEmpty(carModel.getNote())) {
                builderNote.append(carModel.getNote());
                if (i != listData.size() - 1) {
                    builderNote.append(";");
                }
            }
        }
        return jsonArray.toString();
    }



    /**
     * Closes this screen when an AssistFinishEvent is posted; the MAIN mode delivers it on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent assistFinishEvent){
        finish();
    }

    /**
     * Set during each transfer-start submit and sent as cancelOrderCarIdListJson.
     */
    private String cancelOrderCarArrForTransferStart;

    @Override
    public void onOrderIdsChanged(List<String> orderIds) {
        // Keeps the adapter's list reference instead of copying it, so later changes the adapter
        // makes to that list show up at submit.
        this.orderIds = orderIds;
    }
}
