/*
 * Loads one order's detail from the server and lets the user correct its times, odometer readings,
 * mileage, billing standard, itemised fees, missed meals and photos, then posts the form to the
 * mend endpoint. onCreate binds the views, reads the launch bundle, sets the title and requests
 * the detail. The detail callback fills the form through bindOrderDetail and only afterwards
 * attaches the recalculating listeners, so the initial fill does not start fee requests. Later
 * edits run through debounced runnables on two Handlers, some of which call loadRunFee for a fresh
 * fee. Values kept as first loaded let submitOrder flag what the user changed, and child screens
 * report back through onActivityResult by request code.
 */
package com.obvoto.careasy.jiaoche.servicecenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.callback.SelectionCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.view.TimePickerDialog;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.activity.MissedMealsFeeActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverMissMeal;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.MealFeeCalculator;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.baselib.view.SqqSwitchButton;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.Callback2;
import com.obvoto.careasy.jiaoche.servicecenter.JiaocheAttrsUtil;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaocheAttrsAdapter2;
import com.obvoto.careasy.jiaoche.servicecenter.bean.BillingTypeBean;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheAttrsBean;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheFeeLogBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 交车 - 补单
 */

public class SCJiaocheBudanLiChengActivity extends BaseActivity implements View.OnClickListener, SelectionCallback {

    /**
     * Kept after initTitleBar so that bindOrderDetail can replace the title built from the launch
     * bundle's plate with the plate returned by the server.
     */
    private TextView titleView;

    private TextView driversView;
    private TextView carNosView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView useCarTimeView;
    private EditText actualMileEdt;
    private LinearLayout startPicLayout;
    private View startPicLine;
    private LinearLayout endPicLayout;
    private View endPicLine;
    private NoScrollGridView startPicGrid;
    private NoScrollGridView endPicGrid;
    private ImageSelector startImageSelector;
    private ImageSelector endImageSelector;
    private LinearLayout discountLayout;
    private EditText remarkEdt;
    private TextView billStandardView;
    private TextView feeLogDetailsView;
    private TextView financeModeView;
    private LinearLayout financeModeLayout;
    private EditText travelFeeEdt;
    private EditText upLocationEdt;
    private EditText downLocationEdt;
    private ImageView upLocationImage;
    private ImageView downLocationImage;
    private LinearLayout travelStartLayout;
    private LinearLayout travelEndLayout;
    private TextView travelStartView;
    private TextView travelEndView;
    private LinearLayout actualMileLayout;
    private AlwaysMarqueeTextView actualMileView;
    private EditText travelDaysEdt;
    private View feeLogLine;
    private LinearLayout allDayFeeLayout;
    private LinearLayout trackLayout;


    private NoScrollListView feeAttrsListView;
    private LinearLayout feeAttrsLayout;

    private EditText otherFeeNoteEdt;
    private LinearLayout otherFeeNoteLayout;

    private EditText startWatchEdt;
    private EditText endWatchEdt;
    private TextView mileDiffView;
    private BigButton submitButton;
    private LinearLayout contentLayout;
    private LinearLayout startWatchLayout;
    private LinearLayout endWatchLayout;
    private ImageView startPicImage;
    private ImageView endPicImage;
    private ImageView checkMaImage;
    private ImageView checkImage;
    private ImageView feeDetailsIcon;
    private EditText discountEdt;
    private TextView discountedFeeView;
    /**
     * Photos already stored on the order. Their counts cap how many new photos the selectors
     * accept, out of 10 per side, when bindOrderDetail recreates the selectors.
     */
    private List<ImageDetailBean> startPicList = new ArrayList<>();
    private List<ImageDetailBean> endPicList = new ArrayList<>();
    private SqqSwitchButton transferSwitch;
    /**
     * Server flag read in bindOrderDetail. When it is "YES", refreshSwitchState forces the mileage
     * switch on after every watch check, overriding any disabling done just before.
     */
    private String enableReviewMileDefault;
    /**
     * Gate for mileageRunnable. The fee-log result clears it before writing the mileage and
     * allowWatchRunnable restores it 1000 ms later, so the 800 ms debounced fee reload triggered
     * by that write is skipped.
     */
    private boolean allowWatchUpdate = true;
    /**
     * Fee for a single rider when riding-number charging is on. The riding-number watcher
     * multiplies it by the typed count to get the travel fee, so every path that sets the travel
     * fee from a server value also refreshes it.
     */
    private double perDayFee = 0;
    /**
     * Fee read from feeRuleJson's totalFee when the detail loads, or the fee returned by the
     * fee-log screen. submitOrder compares it with the discounted fee text to set runFeeIsModify.
     */
    private String originalFee;
    /**
     * Last fee produced by calculation: server fee, riding-number product or fee-log result.
     * submitOrder sends isHandModifyFee "YES" when the travel fee text no longer equals it.
     */
    private String runFee;
    private String runFeeCopy;
    private EditText ridingNumEdt;
    private LinearLayout feeLogLayout;
    private List<JiaocheFeeLogBean> feeLogs;
    private String carNo;
    private String traceRecordId;
    private List<String> billStandardNames = new ArrayList<>();
    private List<String> financeModeNames = new ArrayList<>();
    private String orderId;
    private String orderNo;
    private Calendar calendar;
    private String totalMile;
    /**
     * Mileage as loaded, starting as "" so that the equality check in submitOrder and openFeeLog
     * has a non-null receiver even when the detail carried no totalMile. The fee-log result also
     * replaces it.
     */
    private String originalMile = "";
    private String travelDays;
    private String startWatch;
    private String endWatch;
    private String discount;
    private String enableRidingNumCharge;
    private String ridingNum;
    private String feeRuleJson;
    /**
     * Read from the "mFlag" extra; defaults to true when no bundle is present. After a successful
     * submit, RESULT_OK is set only when this is false.
     */
    private boolean returnResult = true;

    /**
     * Last date chosen in the time picker. While month, day and hour are all 0, showDateTimePicker
     * seeds the picker from calendar instead of from these values.
     */
    private int pickerMonth = 0;
    private int pickerDay = 0;
    private int pickerHour = 0;
    private int pickerSpare = 0;
    private int pickerYear = 0;
    private int pickerMinute = 0;
    private int pickerSecond = 0;

    private Dialog confirmDialog;
    private Dialog alertDialog;

    private List<String> startPicPaths = new ArrayList<>();
    private List<String> endPicPaths = new ArrayList<>();

    /**
     * Upper bound for a single trip's mileage; computed or typed mileage at or above 10000 is
     * rejected with a toast and the edited field is reset.
     */
    private static final Double MAX_MILEAGE = 10000d;

    private List<JiaocheAttrsBean> attrs;
    private JiaocheAttrsAdapter2 attrAdapter;
    private SpinnerAdapter billingAdapter;
    /**
     * Stays null until bindBillings finds the order's standard or the user picks one; submitOrder
     * falls back to billStandardId and billPriceType when it is null.
     */
    private BillingTypeBean selectedBilling;
    private String billStandardId;
    private String billPriceType;
    private String totalFee;
    private String otherFeeFlag;
    private String addOilFee;
    private String substituteFeeType;
    private String labourFee;
    private String overTimeWorkFee;
    private String washCarFee;
    private String diningFee;
    private String accommodationFee;
    private String travelFee;
    private String roadFee;
    private String stopFee;
    private String otherFee;
    private String oneShiftFee;
    private String overtimeDays;
    private String overHourFee;
    private String overMileFee;

    private String taxRate;
    /**
     * Tax rate from the order detail, set to null when the value is empty so that feeRunnable and
     * submitOrder fall back to taxRate, which comes from the substitute-fee screen's result.
     */
    private String taxRateOverride;
    private String baseFee;
    /**
     * Selected substitute-fee items keyed by fee code. Built from the full item list before hidden
     * items are filtered out, rebuilt by applyTravelDays, and replaced by the substitute-fee
     * screen's result.
     */
    private Map<String, String> selectedFeeMap;

    /**
     * Sent to the server as is. It starts from the detail's value and becomes "YES" once the typed
     * mileage differs from originalMile at submit time or when opening the fee log.
     */
    private String isHandModifyMile = "";

    /**
     * textHandler only debounces substitute-fee recalculation (950 ms); inputHandler debounces
     * mileage, watch and discount input (800 ms) and the re-enabling of allowWatchUpdate.
     * onDestroy clears both queues.
     */
    private Handler textHandler = new Handler();
    private Handler inputHandler = new Handler();

    /** 监听实时输入里程 */
    private Runnable mileageRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("", "et_shijiView-setOnFocusChangeListener:  mSelectbillPriceType: " + billPriceType + " totalMile: " + totalMile);
            // Runs 800 ms after the last mileage edit. Without a billing price type there is no
            // standard to price against, so nothing is requested; totalMile was already normalised
            // by the mileage watcher.
            if(!TextUtils.isEmpty(billPriceType) && allowWatchUpdate) {
                loadRunFee(billStandardId, startTime, endTime, totalMile);
            }
        }
    };

    /** 按所选费用和税率重新计算代付费用 */
    private Runnable feeRunnable = new Runnable() {
        @Override
        public void run() {
            // A tax rate from the order detail wins over the rate picked on the substitute-fee
            // screen; the same precedence is applied when submitting.
            String activeRate = taxRateOverride != null ? taxRateOverride : taxRate;
            String calculated = JiaocheAttrsUtil.calculateSubstituteFee(attrs, selectedFeeMap, activeRate);
            // The item is rewritten only when the recalculated amount differs, which skips an
            // adapter refresh when nothing changed; a null result leaves the current value
            // untouched.
            if (calculated != null && !calculated.equals(substituteFeeInput)) {
                substituteFeeInput = calculated;
                if (attrAdapter != null && attrs != null && !attrs.isEmpty()) {
                    // selectedFeeIndex is the list position recorded by onSelected, defaulting to
                    // 0, so the amount lands on the item the user last opened for editing.
                    attrs.get(selectedFeeIndex).setContents(substituteFeeInput);
                    attrAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /** 起始里程监听逻辑 */
    private Runnable startWatchRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 800 ms after the last edit of the start odometer reading and checks it against
            // the current end reading.
            String startText = startWatchEdt.getText().toString().trim();
            String endText = endWatchEdt.getText().toString().trim();
            if(!TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText)) {
                double startValue = Double.parseDouble(startText);
                double endValue = Double.parseDouble(endText);
                // A start reading above the end reading is rejected: the switch is turned off and
                // disabled and the start field goes back to the value loaded from the server, or
                // is cleared.
                if(startValue > endValue) {
                    transferSwitch.setClickable(false);
                    transferSwitch.setEnabled(false);
                    transferSwitch.setChecked(false);
                    if(!TextUtils.isEmpty(startWatch) && !"null".equals(startWatch)) {
                        startWatchEdt.setText(startWatch);
                    } else {
                        startWatchEdt.setText("");
                    }
                    showToast(getString(R.string.marcompare));

                } else {
                    transferSwitch.setClickable(true);
                    transferSwitch.setEnabled(true);
                    // Trip mileage is end minus start. For example start 1200.5 and end 1350 give
                    // 149.5 before DecimalUtils formatting; the result is kept in computedMile for
                    // the switch listener.
                    computedMile = DecimalUtils.format(endValue - startValue);
                    //当计算出来的里程>=10000单次时做处理
                    try {
                        // A difference of 10000 or more is rejected and the start field is reset.
                        // Resetting it fires this watcher again after the debounce, which
                        // re-checks the restored value.
                        if(Double.parseDouble(computedMile) >= MAX_MILEAGE){
                            showToast(R.string.sc_watcher_maxtotalmile);
                            if(!JsonUtils.isNullOrEmpty(startWatch)){
                                startWatchEdt.setText(startWatch);
                            }else{
                                startWatchEdt.setText("");
                            }
                        }else {
                            // With the switch on, the actual-mileage field mirrors the odometer
                            // difference; with it off, only the difference display is updated and
                            // the typed mileage is kept.
                            if(transferChecked) {
                                mileDiffView.setText(computedMile);
                                actualMileEdt.setText(computedMile);
                            } else {
                                mileDiffView.setText(computedMile);
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            } else if(TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText)) {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                transferSwitch.setChecked(false);

                try {
                    if(Double.parseDouble(endText) >= MAX_MILEAGE){
                        showToast(R.string.sc_watcher_maxtotalmile);
                        if(!JsonUtils.isNullOrEmpty(startWatch)){
                            startWatchEdt.setText(startWatch);
                        }else{
                            startWatchEdt.setText("");
                        }
                    }else {
                        if (transferChecked) {
                            mileDiffView.setText(endText);
                            actualMileEdt.setText(endText);
                        } else {
                            mileDiffView.setText(endText);
                        }
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            } else {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                transferSwitch.setChecked(false);
            }

            // Called last so that the server's default-on setting re-enables and re-checks the
            // switch after any of the disabling branches above.
            refreshSwitchState();

        }
    };

    /**
     * Same checks as startWatchRunnable applied to the end reading. It resets the end field on
     * rejection, and in the valid switch-on case it also requests a new fee with the computed
     * mileage.
     */
    private Runnable endWatchRunnable = new Runnable() {
        @Override
        public void run() {
            String startText = startWatchEdt.getText().toString().trim();
            String endText = endWatchEdt.getText().toString().trim();
            if(!TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText)) {
                double startValue = Double.parseDouble(startText);
                double endValue = Double.parseDouble(endText);
                if(startValue > endValue) {
                    transferSwitch.setClickable(false);
                    transferSwitch.setEnabled(false);
                    transferSwitch.setChecked(false);
                    if(!TextUtils.isEmpty(endWatch) && !"null".equals(endWatch)) {
                        endWatchEdt.setText(endWatch);
                    } else {
                        endWatchEdt.setText("");
                    }
                    showToast(getString(R.string.marcompare));

                } else {
                    transferSwitch.setClickable(true);
                    transferSwitch.setEnabled(true);
                    computedMile = DecimalUtils.format(endValue - startValue);
                    //当计算出来的里程>=10000单次时做处理
                    try {
                        if(Double.parseDouble(computedMile) >= MAX_MILEAGE){
                            showToast(R.string.sc_watcher_maxtotalmile);
                            if(!JsonUtils.isNullOrEmpty(endWatch)){
                                endWatchEdt.setText(endWatch);
                            }else{
                                endWatchEdt.setText("");
                            }
                        }else {
                            if(transferChecked) {
                                mileDiffView.setText(computedMile);
                                actualMileEdt.setText(computedMile);
                                // Requests the fee directly instead of waiting for the mileage
                                // watcher's debounce; that watcher will still fire for the text
                                // just set.
                                loadRunFee(billStandardId, startTime, endTime, computedMile);
                            } else {
                                mileDiffView.setText(computedMile);
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            } else if(TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText)) {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                transferSwitch.setChecked(false);
                try {
                    if(Double.parseDouble(endText) >= MAX_MILEAGE){
                        showToast(R.string.sc_watcher_maxtotalmile);
                        if(!JsonUtils.isNullOrEmpty(endWatch)){
                            endWatchEdt.setText(endWatch);
                        }else{
                            endWatchEdt.setText("");
                        }
                    }else {
                        if (transferChecked) {
                            mileDiffView.setText(endText);
                            actualMileEdt.setText(endText);
                        } else {
                            mileDiffView.setText(endText);
                        }
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            } else {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                transferSwitch.setChecked(false);
            }

            refreshSwitchState();
        }
    };
    /**
     * Runs 800 ms after the last discount edit. A discount of "0", "0." or "0.0" is cleared and
     * the undiscounted fee is shown, so a zero rate never leaves a zero price on screen.
     */
    private Runnable discountCheckRunnable = new Runnable() {
        @Override
        public void run() {
            String beizhuText = discountEdt.getText().toString().trim();
            if("0.".equals(beizhuText) || "0.0".equals(beizhuText) || "0".equals(beizhuText)) {
                discountEdt.setText("");
                discountedFeeView.setText(travelFeeEdt.getText().toString().trim());
                showToast(R.string.zhekoulv_persion);
            }
        }
    };

    /**
     * Posted 1000 ms after the fee-log result writes the mileage, which is later than the 800 ms
     * mileage debounce, so the reload that write would trigger is suppressed first.
     */
    private Runnable allowWatchRunnable = new Runnable() {
        @Override
        public void run() {
            allowWatchUpdate = true;
        }
    };

    /**
     * Set by the pickup and drop-off icon clicks before opening the location search, and read
     * again in onActivityResult to decide which address field gets the result.
     */
    private boolean isEndLocation = false;
    /**
     * Mirrors the mileage switch. When true the actual mileage is locked to the odometer
     * difference and loadMileage reprices instead of asking the server for mileage.
     */
    private boolean transferChecked = false;

    /**
     * Last odometer difference, formatted. Written by bindOrderDetail and the watch runnables and
     * copied into the mileage field whenever the switch is turned on.
     */
    private String computedMile;
    private String deploySign;
    private String organId;
    private String carOrderId;
    private JiaoCheBean.OrderBaseVOBean orderBase;
    private String extraFeeCode;

    private SpinnerAdapter financeAdapter;
    private FinanceModeBean msettleModelBean;
    private String financeModeJson;
    private String billingListJson;
    private String startDateText;
    private String endDateText;
    private Date startDate;
    private Date endDate;
    private EditText baseFeeEdt;
    private EditText overtimeFeeEdt;
    private EditText overKmFeeEdt;
    LinearLayout missedMealsLayout;
    EditText missedMealsEdt;
    TextView missedMealsView;
    private TextView driverNoteView;
    private EditText driverSubsidyEdt;
    ImageView missedMealsIcon;
    DriverMissMeal driverMissMeal;
    /**
     * substituteFeeDefault is the SUBSTITUTE_FEE item's amount as loaded; substituteFeeInput is
     * the amount from the substitute-fee screen or recalculation. submitOrder sends the input when
     * present and flags a change against the default.
     */
    private String substituteFeeDefault;
    private String substituteFeeInput;
    private int selectedFeeIndex;

    /**
     * The callback is static, so it is shared by every instance of this screen until replaced; it
     * is invoked once after each successful submit.
     */
    public static void setCallback(Callback2 callback) {
        SCJiaocheBudanLiChengActivity.callback = callback;
    }

    private static Callback2 callback;

    /**
     * Packs the arguments into the extras and starts the screen with startActivity; returnResult
     * travels as "mFlag" and is read back by readIntent.
     */
    public static void launch(Activity mContext, String carNo, String orderNo, String orderId, String startTime, String ridingNum, String feeRuleJson, boolean returnResult) {
        Intent intent = new Intent(mContext, SCJiaocheBudanLiChengActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("", carNo);
        bundle.putString("", orderNo);
        bundle.putString("orderId", orderId);
        bundle.putString("", startTime);
        bundle.putString("ridingNum", ridingNum);
        bundle.putString("", feeRuleJson);
        bundle.putBoolean("mFlag", returnResult);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    /**
     * readIntent must run before initTitleBar, which builds the title from carNo, and loadDetail
     * runs last because its callback fills views that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_rent_budan_jiaoche_licheng);
        initViews();
        readIntent();
        initTitleBar();
        loadDetail();
    }

    /**
     * The title uses the carNo from the launch bundle at first; bindOrderDetail replaces it with
     * the server's plate when one is present.
     */
    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, carNo + getString(R.string.jiaochebudan));
        titleView = titleHelper.getTitleView();
    }

    /**
     * Each value stays null when the intent or its extras are missing, except returnResult, which
     * keeps its default of true.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                orderId = bundle.getString("orderId");
                orderNo = bundle.getString("");
                carNo = bundle.getString("");
                ridingNum = bundle.getString("ridingNum");
                feeRuleJson = bundle.getString("");
                traceRecordId = bundle.getString("");
                returnResult = bundle.getBoolean("mFlag");
            }
        }
    }

    /**
     * Called once, from loadDetail's success callback after bindOrderDetail, so the form's initial
     * fill does not fire these watchers or the switch listener.
     */
    private void bindListeners() {
        transferSwitch.setOnCheckedChangeListener(new TransferSwitchListener());
        actualMileEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Normalises the typed mileage into totalMile: a lone "." or "-" counts as 0 and
                // an empty field as "0". A value of 10000 or more clears the field, which
                // re-enters this watcher with empty text.
                if(!TextUtils.isEmpty(s.toString())) {
                    totalMile = s.toString();
                    if(TextUtils.equals(totalMile, ".") || TextUtils.equals("-", totalMile)) {
                        totalMile = "0";
                    }

                    if(Double.parseDouble(totalMile)>=MAX_MILEAGE){
                        showToast(R.string.sc_maxtotalmile);

                        actualMileEdt.setText("");
                    }
                }  else {
                    totalMile = "0";
                }
                // Restarting the 800 ms delay on each keystroke means only the final value
                // triggers a fee request.
                if(mileageRunnable != null) {
                    inputHandler.removeCallbacks(mileageRunnable);
                }
                inputHandler.postDelayed(mileageRunnable, 800);

            }
        });

        discountEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the discounted fee as travel fee times discount percent. An empty fee, an
                // empty discount or a zero discount shows the plain travel fee instead.
                String beizhuText = discountEdt.getText().toString().trim();
                String beizhuyunfeiStr = travelFeeEdt.getText().toString().trim();
                if(TextUtils.isEmpty(beizhuyunfeiStr) || TextUtils.isEmpty(beizhuText) || "0.".equals(beizhuText) || "0.0".equals(beizhuText) || "0".equals(beizhuText)) {
                    discountedFeeView.setText(beizhuyunfeiStr);
                } else {
                    Double yunfeiValue = Double.parseDouble(beizhuyunfeiStr);
                    Double beizhuValue = Double.parseDouble(beizhuText);
                    // The discount is a percentage: a fee of 200 with discount 85 gives 200 × 85 ×
                    // 0.01 = 170.
                    Double discountedValue = yunfeiValue * beizhuValue * 0.01;
                    discountedFeeView.setText(DecimalUtils.format(discountedValue));
                }

                if(discountCheckRunnable != null) {
                    inputHandler.removeCallbacks(discountCheckRunnable);
                }
                inputHandler.postDelayed(discountCheckRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        baseFeeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With riding-number charging on and a count entered, the travel fee is the sum of
                // the three fee fields times the count; otherwise it is the plain sum via
                // updateTotalFee.
                if("YES".equals(enableRidingNumCharge)) {
                    String overTimeEdt = overtimeFeeEdt.getText().toString();
                    String overKmEdt = overKmFeeEdt.getText().toString();
                    String baseFeeEdtStr = baseFeeEdt.getText().toString();
                    String ridingNumStr = ridingNumEdt.getText().toString().trim();
                    if(JsonUtils.isNullOrEmpty(ridingNumStr)) {
                        updateTotalFee(overTimeEdt,overKmEdt,baseFeeEdtStr,"travelFee----333>");
                    } else {
                        double overTime = 0;
                        if(!TextUtils.isEmpty(overTimeEdt) && !"null".equals(overTimeEdt)) {
                            overTime = Double.parseDouble(overTimeEdt);
                        }
                        double overKm = 0;
                        if(!TextUtils.isEmpty(overKmEdt) && !"null".equals(overKmEdt)) {
                            overKm = Double.parseDouble(overKmEdt);
                        }

                        double baseFee = 0;
                        if(!TextUtils.isEmpty(baseFeeEdtStr) && !"null".equals(baseFeeEdtStr)) {
                            baseFee = Double.parseDouble(baseFeeEdtStr);
                        }

                        double ridingNumtemp = 1d;
                        if(!TextUtils.isEmpty(ridingNumStr) && !"null".equals(ridingNumStr)) {
                            ridingNumtemp = Double.parseDouble(ridingNumStr);

                        }

                        // For example base 300, overtime 50 and over-mileage 20 with 2 riders give
                        // (50 + 20 + 300) × 2 = 740, and perDayFee becomes 740 / 2 = 370.
                        double result = (overTime+overKm+baseFee)*ridingNumtemp;

                        String totalText = DecimalUtils.format(result);
                        perDayFee = result / ridingNumtemp;
                        travelFeeEdt.setText(totalText);
                    }
                } else {
                    String overTimeEdt = overtimeFeeEdt.getText().toString();
                    String overKmEdt = overKmFeeEdt.getText().toString();
                    String baseFeeEdtStr = baseFeeEdt.getText().toString();
                    updateTotalFee(overTimeEdt,overKmEdt,baseFeeEdtStr,"travelFee----333>");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        overtimeFeeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same calculation as the base-fee watcher, run when the overtime fee changes;
                // only the log tag in the plain-sum branch differs.
                if("YES".equals(enableRidingNumCharge)) {
                    String overTimeEdt = overtimeFeeEdt.getText().toString();
                    String overKmEdt = overKmFeeEdt.getText().toString();
                    String baseFeeEdtStr = baseFeeEdt.getText().toString();
                    String ridingNumStr = ridingNumEdt.getText().toString().trim();
                    if(JsonUtils.isNullOrEmpty(ridingNumStr)) {
                        updateTotalFee(overTimeEdt,overKmEdt,baseFeeEdtStr,"travelFee----333>");
                    } else {
                        double overTime = 0;
                        if(!TextUtils.isEmpty(overTimeEdt) && !"null".equals(overTimeEdt)) {
                            overTime = Double.parseDouble(overTimeEdt);
                        }
                        double overKm = 0;
                        if(!TextUtils.isEmpty(overKmEdt) && !"null".equals(overKmEdt)) {
                            overKm = Double.parseDouble(overKmEdt);
                        }

                        double baseFee = 0;
                        if(!TextUtils.isEmpty(baseFeeEdtStr) && !"null".equals(baseFeeEdtStr)) {
                            baseFee = Double.parseDouble(baseFeeEdtStr);
                        }

                        double ridingNumtemp = 1d;
                        if(!TextUtils.isEmpty(ridingNumStr) && !"null".equals(ridingNumStr)) {
                            ridingNumtemp = Double.parseDouble(ridingNumStr);

                        }

                        double result = (overTime+overKm+baseFee)*ridingNumtemp;

                        String totalText = DecimalUtils.format(result);
                        perDayFee = result / ridingNumtemp;
                        travelFeeEdt.setText(totalText);
                    }
                } else {
                    String overTimeEdt = overtimeFeeEdt.getText().toString();
                    String overKmEdt = overKmFeeEdt.getText().toString();
                    String baseFeeEdtStr = baseFeeEdt.getText().toString();
                    updateTotalFee(overTimeEdt,overKmEdt,baseFeeEdtStr,"travelFee----444>");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        overKmFeeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same calculation as the base-fee watcher, run when the over-mileage fee changes.
                if("YES".equals(enableRidingNumCharge)) {
                    String overTimeEdt = overtimeFeeEdt.getText().toString();
                    String overKmEdt = overKmFeeEdt.getText().toString();
                    String baseFeeEdtStr = baseFeeEdt.getText().toString();
                    String ridingNumStr = ridingNumEdt.getText().toString().trim();
                    if(JsonUtils.isNullOrEmpty(ridingNumStr)) {
                        updateTotalFee(overTimeEdt,overKmEdt,baseFeeEdtStr,"travelFee----333>");
                    } else {
                        double overTime = 0;
                        if(!TextUtils.isEmpty(overTimeEdt) && !"null".equals(overTimeEdt)) {
                            overTime = Double.parseDouble(overTimeEdt);
                        }
                        double overKm = 0;
                        if(!TextUtils.isEmpty(overKmEdt) && !"null".equals(overKmEdt)) {
                            overKm = Double.parseDouble(overKmEdt);
                        }

                        double baseFee = 0;
                        if(!TextUtils.isEmpty(baseFeeEdtStr) && !"null".equals(baseFeeEdtStr)) {
                            baseFee = Double.parseDouble(baseFeeEdtStr);
                        }

                        double ridingNumtemp = 1d;
                        if(!TextUtils.isEmpty(ridingNumStr) && !"null".equals(ridingNumStr)) {
                            ridingNumtemp = Double.parseDouble(ridingNumStr);

                        }

                        double result = (overTime+overKm+baseFee)*ridingNumtemp;

                        String totalText = DecimalUtils.format(result);
                        perDayFee = result / ridingNumtemp;
                        travelFeeEdt.setText(totalText);
                    }
                } else {
                    String overTimeEdt = overtimeFeeEdt.getText().toString();
                    String overKmEdt = overKmFeeEdt.getText().toString();
                    String baseFeeEdtStr = baseFeeEdt.getText().toString();
                    updateTotalFee(overTimeEdt,overKmEdt,baseFeeEdtStr,"travelFee----555>");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        travelFeeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the discounted-fee display in step with the travel fee, using the same
                // rule as the discount watcher, so every writer of the travel fee also refreshes
                // it.
                String beizhuText = discountEdt.getText().toString().trim();
                String beizhuyunfeiStr = travelFeeEdt.getText().toString().trim();
                if(TextUtils.isEmpty(beizhuyunfeiStr) || TextUtils.isEmpty(beizhuText) || "0.".equals(beizhuText) || "0.0".equals(beizhuText) || "0".equals(beizhuText)) {
                    discountedFeeView.setText(beizhuyunfeiStr);
                } else {
                    Double yunfeiValue = Double.parseDouble(beizhuyunfeiStr);
                    Double beizhuValue = Double.parseDouble(beizhuText);
                    Double discountedValue = yunfeiValue * beizhuValue * 0.01;
                    discountedFeeView.setText(DecimalUtils.format(discountedValue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ridingNumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rescales the travel fee from perDayFee when the rider count changes: perDayFee
                // 370 and 3 riders give 1110. An empty count leaves the fee as it is, and runFee
                // follows so the change is not flagged as manual.
                if("YES".equals(enableRidingNumCharge)) {
                    String ridingNumStr = ridingNumEdt.getText().toString().trim();
                    if(!TextUtils.isEmpty(ridingNumStr) && !TextUtils.equals("null", ridingNumStr)) {
                        double ridingNumtemp = Double.parseDouble(ridingNumStr);
                        double result = ridingNumtemp * perDayFee;
                        String totalText = DecimalUtils.format(result);
                        runFee = totalText;
                        travelFeeEdt.setText(totalText);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        startWatchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounces start-reading edits by 800 ms so the comparison runs only once typing
                // pauses.
                if(startWatchRunnable != null) {
                    inputHandler.removeCallbacks(startWatchRunnable);
                }
                inputHandler.postDelayed(startWatchRunnable, 800);
            }
        });

        endWatchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounces end-reading edits by 800 ms.
                if(endWatchRunnable != null) {
                    inputHandler.removeCallbacks(endWatchRunnable);
                }
                inputHandler.postDelayed(endWatchRunnable, 800);
            }
        });
    }

    /**
     * Sums the three fee fields into the travel fee, treating empty text or the literal "null" as
     * 0; tag only labels the debug log.
     */
    private void updateTotalFee(String overTimeEdt, String overKmEdt, String baseFeeEdtStr, String tag){
        double overTime = 0;
        if(!TextUtils.isEmpty(overTimeEdt) && !"null".equals(overTimeEdt)) {
            overTime = Double.parseDouble(overTimeEdt);
        }
        double overKm = 0;
        if(!TextUtils.isEmpty(overKmEdt) && !"null".equals(overKmEdt)) {
            overKm = Double.parseDouble(overKmEdt);
        }

        double baseFee = 0;
        if(!TextUtils.isEmpty(baseFeeEdtStr) && !"null".equals(baseFeeEdtStr)) {
            baseFee = Double.parseDouble(baseFeeEdtStr);
        }
        // For example overtime 50, over-mileage 20 and base 300 give 370.
        double result = overTime+overKm+baseFee;
        String totalText = DecimalUtils.format(result);
        LogUtils.debug("", tag + totalText);
        travelFeeEdt.setText(totalText);
    }

    /**
     * Asks the server to price the order for the given standard, time range and mileage, and
     * writes the result into the fee fields and the travel fee.
     */
    private void loadRunFee(String billStandardIdTemp, String startTimeTemp, String endTimeTemp, String totalMileTemp) {
        // No request is made offline, or when the mileage or standard id is empty or the text
        // "null"; the current fees then stay unchanged.
        if(NetworkUtil2.isNetworkAvailable(this) && !TextUtils.isEmpty(totalMileTemp) && !"null".equals(totalMileTemp) && !TextUtils.isEmpty(billStandardIdTemp) && !"null".equals(billStandardIdTemp)) {
            Map map = new HashMap<>();
            map.put("startTime", startTimeTemp);
            map.put("endTime", endTimeTemp);
            map.put("totalMile", totalMileTemp);
            map.put("billStandardId", billStandardIdTemp);
            map.put("", orderNo);
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setDialogType(2);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                    // A non-success result shows the server's message and leaves every fee field
                    // as it was.
                    if(!"success".equals((String) result.get("result"))) {
                        CommonUtils.showMessage(SCJiaocheBudanLiChengActivity.this, result.get("message").toString());
                        return;
                    }
                    // The fee and the fee-rule JSON are replaced from the model, and runFee is
                    // reset so the new fee is not later reported as a manual change.
                    Map map = JsonUtils.toMap(result.get("model").toString());
                    totalFee = map.get("").toString();
                    feeRuleJson = map.get("").toString();
                    runFee = totalFee;
                    // Only the all-day standard returns separate base, overtime and over-mileage
                    // amounts and a split-fee list. Setting these fields fires their watchers,
                    // which is why the travel fee is written again below.
                    if("WHOLLYRENT".equals(billPriceType)) {
                        baseFee = (String) map.get("");
                        overHourFee = (String) map.get("overHourFee");
                        overMileFee = (String) map.get("overMileFee");
                        if(TextUtils.isEmpty(baseFee) || TextUtils.equals("null", baseFee)) {
                            baseFeeEdt.setText("");
                        } else {
                            baseFeeEdt.setText(baseFee);
                        }
                        if(TextUtils.isEmpty(overHourFee) || TextUtils.equals("null", overHourFee)) {
                            overtimeFeeEdt.setText("");
                        } else {
                            overtimeFeeEdt.setText(overHourFee);
                        }
                        if(TextUtils.isEmpty(overMileFee) || TextUtils.equals("null", overMileFee)) {
                            overKmFeeEdt.setText("");
                        } else {
                            overKmFeeEdt.setText(overMileFee);
                        }

                        // Refreshes the segments shown by openFeeLog so they match the new
                        // pricing.
                        String jsonStr = map.get("splitFeeList").toString();
                        TypeToken type2 = new TypeToken<List<JiaocheFeeLogBean>>() {
                        };
                        feeLogs = (List) JsonUtils.fromJson(jsonStr, type2);
                    }
                    String ridingNumStr = ridingNumEdt.getText().toString().trim();
                    LogUtils.debug("", "totalFee---->" + totalFee);
                    LogUtils.debug("", "travelFee----222>" + totalFee);
                    // With riding-number charging on, the server fee is treated as a single
                    // rider's fee: 150 with 3 riders gives 450, and perDayFee stays 150.
                    if("YES".equals(enableRidingNumCharge) && !TextUtils.isEmpty(ridingNumStr) && !TextUtils.equals("null", ridingNumStr)
                            && !TextUtils.isEmpty(totalFee) && !TextUtils.equals("null", totalFee)) {
                        double ridingNumtemp = Double.parseDouble(ridingNumStr);
                        double feeResult = Double.parseDouble(totalFee) * ridingNumtemp;

                        String totalText = DecimalUtils.format(feeResult);
                        perDayFee = feeResult / ridingNumtemp;
                        runFee = totalText;
                        travelFeeEdt.setText(totalText);
                    } else {
                        // Written after the fee fields so this value overrides whatever their
                        // watchers computed a moment earlier.
                        travelFeeEdt.setText(totalFee);
                    }

                }
            });
            task.execute(ApiUrls.runFeeByBillTypeUrl, map);
        }
    }

    /**
     * Only ever turns the switch on. Once listeners are bound, checking it fires
     * TransferSwitchListener, which locks the mileage field to the odometer difference.
     */
    private void refreshSwitchState() {
        if("YES".equals(enableReviewMileDefault)) {
            transferSwitch.setClickable(true);
            transferSwitch.setEnabled(true);
            transferSwitch.setChecked(true);
        }
    }

    /**
     * Looks up the views, attaches input limits, sets click listeners and creates the photo
     * selectors. The fee-recalculating watchers are added later by bindListeners.
     */
    private void initViews() {
        carNosView = (TextView) findViewById(R.id.carnos);
        driversView = (TextView) findViewById(R.id.drivers);
        startDateView = (TextView) findViewById(R.id.startDate);
        endDateView = (TextView) findViewById(R.id.endDate);
        useCarTimeView = (TextView) findViewById(R.id.useCarTime);
        actualMileEdt = (EditText) findViewById(R.id.et_shiji);
        //保留小数点后边2位，总位数为7位
        actualMileEdt.setFilters(EditTextLimits.decimalInputFilter(actualMileEdt, 7, 2));
        startPicLine = findViewById(R.id.showStartPicLineView);
        startPicLayout = (LinearLayout) findViewById(R.id.showStartPicView);
        endPicLine = findViewById(R.id.showEndPicLineView);
        endPicLayout = (LinearLayout) findViewById(R.id.showEndPicView);
        discountLayout = (LinearLayout) findViewById(R.id.showzhoulvRel);
        // The discount row is shown only when the application class's static nickname field equals
        // "YES".
        if("YES".equals(CarEasyApplication.nickname)) {
            discountLayout.setVisibility(View.VISIBLE);
        } else {
            discountLayout.setVisibility(View.GONE);
        }
        remarkEdt = (EditText) findViewById(R.id.et_beizhu);
        billStandardView = (TextView) findViewById(R.id.feeStandardsTextViewTextView);
        financeModeView = (TextView) findViewById(R.id.jisuanTextViewTextView);
        financeModeLayout = (LinearLayout) findViewById(R.id.showjiesuanType);
        travelFeeEdt = (EditText) findViewById(R.id.et_travel);
        upLocationEdt = (EditText) findViewById(R.id.atualUplocation);
        downLocationEdt = (EditText) findViewById(R.id.atualDownlocation);
        upLocationImage = (ImageView) findViewById(R.id.uplocation_img);
        downLocationImage = (ImageView) findViewById(R.id.downlocation_img);
        travelStartLayout = (LinearLayout) findViewById(R.id.showchuchaiStartDate);
        travelStartView = (TextView) findViewById(R.id.chuchaiStartDate);
        travelEndLayout = (LinearLayout) findViewById(R.id.showchuchaiendDate);
        travelEndView = (TextView) findViewById(R.id.chuchaiendDate);
        actualMileLayout = (LinearLayout) findViewById(R.id.showactualMile);
        actualMileView = (AlwaysMarqueeTextView) findViewById(R.id.actualMile);

        otherFeeNoteLayout = (LinearLayout) findViewById(R.id.othefeeNoteShow);
        otherFeeNoteEdt = (EditText) findViewById(R.id.et_other_note);

        startWatchEdt = (EditText) findViewById(R.id.startmabiaowatch);
        //保留小数点后边2位，总位数为7位
        startWatchEdt.setFilters(EditTextLimits.decimalInputFilter(startWatchEdt, 7, 2));
        startWatchLayout = (LinearLayout) findViewById(R.id.showstartmarbiao);
        startPicImage = (ImageView) findViewById(R.id.startpic_image);
        travelDaysEdt = (EditText) findViewById(R.id.et_chuchaidays);
        // Input limits come from EditTextLimits watchers, attached here so they apply before the
        // detail fills the fields.
        travelDaysEdt.addTextChangedListener(EditTextLimits.decimalTextWatcher(travelDaysEdt, 365, 3, 1));

        endWatchEdt = (EditText) findViewById(R.id.mabiaowatch);
        //保留小数点后边2位，总位数为7位
        endWatchEdt.setFilters(EditTextLimits.decimalInputFilter(endWatchEdt, 7, 2));
        endWatchLayout = (LinearLayout) findViewById(R.id.showmarbiao);
        endPicImage = (ImageView) findViewById(R.id.endpic_image);
        checkMaImage = (ImageView) findViewById(R.id.iv_checkMa);
        checkMaImage.setOnClickListener(this);
        mileDiffView = (TextView) findViewById(R.id.mabiaolicheng);
        transferSwitch = (SqqSwitchButton) findViewById(R.id.sw_transfer);
        transferSwitch.setChecked(false);

        discountEdt = (EditText) findViewById(R.id.et_zhekoulv);
        discountEdt.addTextChangedListener(EditTextLimits.decimalTextWatcher(discountEdt, 100, 2, 1));
        discountedFeeView = (TextView) findViewById(R.id.et_zhekoujia);
        checkImage = (ImageView) findViewById(R.id.iv_check);
        ridingNumEdt = (EditText) findViewById(R.id.et_nchengcheums);
        feeDetailsIcon = (ImageView) findViewById(R.id.iv_feeDetails);
        feeLogLine = findViewById(R.id.showfeeLogLine);
        feeLogLayout = (LinearLayout) findViewById(R.id.showFeeLog);
        feeLogDetailsView = (TextView) findViewById(R.id.fee_logDetails);
        allDayFeeLayout = (LinearLayout) findViewById(R.id.showAllDayFee);
        baseFeeEdt = (EditText) findViewById(R.id.et_jibenfee);
        overtimeFeeEdt = (EditText) findViewById(R.id.et_overtimefee);
        overKmFeeEdt = (EditText) findViewById(R.id.et_overkmfee);
        overKmFeeEdt.setFilters(EditTextLimits.decimalInputFilter(overKmFeeEdt, 7, 2));
        overtimeFeeEdt.setFilters(EditTextLimits.decimalInputFilter(overtimeFeeEdt, 7, 2));
        baseFeeEdt.setFilters(EditTextLimits.decimalInputFilter(baseFeeEdt, 7, 2));
        ridingNumEdt.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(ridingNumEdt, 9999, 1));

        trackLayout = (LinearLayout) findViewById(R.id.guijicar);
        feeAttrsListView = (NoScrollListView) findViewById(R.id.lv_addFeeAttrs);
        feeAttrsLayout = (LinearLayout) findViewById(R.id.showlistView);
        submitButton = (BigButton) findViewById(R.id.jiaoche);
        contentLayout = (LinearLayout) findViewById(R.id.ll_all);
        startPicGrid = (NoScrollGridView) findViewById(R.id.startpicgridview);
        endPicGrid = (NoScrollGridView) findViewById(R.id.endpicgridview);
        // Selectors allow 10 photos at first; bindOrderDetail recreates them with the remaining
        // allowance once the existing photos are known.
        startImageSelector = ImageSelector.create(this, startPicGrid, 10, R.drawable.car_easy_apply_uploadpic_big);
        endImageSelector = ImageSelector.create(this, endPicGrid, 10, R.drawable.car_easy_apply_uploadpic_big);
        missedMealsLayout = (LinearLayout) findViewById(R.id.missed_ll);
        missedMealsIcon = (ImageView) findViewById(R.id.icon_image);
        missedMealsEdt = (EditText) findViewById(R.id.missed_edt);
        missedMealsEdt.setFilters(EditTextLimits.decimalInputFilter(missedMealsEdt, 7, 2));
        missedMealsView = (TextView) findViewById(R.id.missed_meals_tv);
        driverNoteView = (TextView) findViewById(R.id.driver_note_tv);
        driverSubsidyEdt = (EditText) findViewById(R.id.driver_subsidy_edt);
        driverSubsidyEdt.setFilters(EditTextLimits.decimalInputFilter(driverSubsidyEdt, 4, 2));
        missedMealsView.setOnClickListener(this);
        missedMealsIcon.setOnClickListener(this);


        // The form stays hidden until bindOrderDetail has filled it, so half-loaded values are
        // never shown.
        contentLayout.setVisibility(View.GONE);
        submitButton.setOnClickListener(this);
        checkImage.setOnClickListener(this);
        feeDetailsIcon.setOnClickListener(this);
        feeLogLayout.setOnClickListener(this);
        feeLogDetailsView.setOnClickListener(this);
        upLocationImage.setOnClickListener(this);
        downLocationImage.setOnClickListener(this);
        trackLayout.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        // Seeds the time picker with the current time; pickerYear is set here but the picker's
        // seeding check looks only at month, day and hour.
        calendar = Calendar.getInstance();
        pickerYear = 1;
    }

    /**
     * Requests the order detail when the network is available. Any exception while binding the
     * response is caught and reported as a data error, and in that case bindListeners is never
     * reached.
     */
    private void loadDetail() {
        if(NetworkUtil2.isNetworkAvailable(this)) {
            Map map = new HashMap<>();
            map.put("", orderNo);
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setDialogType(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                    try {
                        if(!((String) result.get("result")).equals("success")) {
                            CommonUtils.showMessage(SCJiaocheBudanLiChengActivity.this, result.get("message").toString());
                            return;
                        }
                        Map<String, Object> map1 = JsonUtils.toMap(result.get("model").toString());
                        String remark = (String) map1.get("remark");
                        driverNoteView.setText(StringDisplayUtil.nullToDash(remark));
                        // Binding must come before bindListeners, otherwise filling the form would
                        // trigger the fee watchers and debounced requests.
                        bindOrderDetail(map1);
                        bindListeners();
                    } catch(Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.data_exception));
                    }
                }
            });
            task.execute(ApiUrls.orderCarDetailUrl, map);
        }
    }

    /**
     * Copies the detail model into the form and fields, keeping the first-loaded values that
     * submitOrder compares against. Each toString on a key absent from the model throws, which
     * ends the binding in loadDetail's catch.
     */
    private void bindOrderDetail(Map<String, Object> map1) {

        isHandModifyMile = map1.get("isHandModifyMile").toString();

        taxRateOverride = map1.get("").toString();

        // An empty override becomes null so that the rate chosen on the substitute-fee screen is
        // used instead.
        if(JsonUtils.isNullOrEmpty(taxRateOverride)) {
            taxRateOverride = null;
        }

        baseFee = map1.get("").toString();
        // Throughout this method the literal text "null" is treated like an empty value and shown
        // as an empty field.
        if(!TextUtils.isEmpty(baseFee) && !TextUtils.equals("null", baseFee)) {
            baseFeeEdt.setText(baseFee);
        } else {
            baseFeeEdt.setText("");
        }

        overHourFee = map1.get("overHourFee").toString();
        if(!TextUtils.isEmpty(overHourFee) && !TextUtils.equals("null", overHourFee)) {
            overtimeFeeEdt.setText(overHourFee);
        } else {
            overtimeFeeEdt.setText("");
        }

        overMileFee = map1.get("overMileFee").toString();
        if(!TextUtils.isEmpty(overMileFee) && !TextUtils.equals("null", overMileFee)) {
            overKmFeeEdt.setText(overMileFee);
        } else {
            overKmFeeEdt.setText("");
        }


        String carno = map1.get("").toString();
        if(!TextUtils.isEmpty(carno) && !TextUtils.equals("null", carno)) {
            carNosView.setText(carno);
            titleView.setText(carno + getString(R.string.jiaochebudan));
        } else {
            carNosView.setText("");
        }
        String driverStr = map1.get("driverUserRealName").toString();
        if(!TextUtils.isEmpty(driverStr) && !TextUtils.equals("null", driverStr)) {
            driversView.setText(driverStr);
        } else {
            driversView.setText("");
        }
        // The time is kept twice: startTime feeds pricing and travel-day counting, startDateTime
        // is sent on submit and used for mileage lookups. Both change together in applyStartTime.
        startTime = map1.get("startTime").toString();
        startDateTime = startTime;
        startDate = DateUtils.parseDate(startDateTime);
        if(!TextUtils.isEmpty(startTime) && !TextUtils.equals("null", startTime)) {
            startDateText = DateUtils.formatDisplayTime(startTime);
            startDateView.setText(startDateText);
        } else {
            startDateView.setText("");
        }
        endTime = map1.get("endTime").toString();
        endDateTime = endTime;
        endDate = DateUtils.parseDate(endDateTime);
        if(!TextUtils.isEmpty(endTime) && !TextUtils.equals("null", endTime)) {
            endDateText = DateUtils.formatDisplayTime(endTime);
            endDateView.setText(endDateText);
        } else {
            endDateView.setText("");
        }
        // With no usable duration text, "0" plus the minute unit is shown.
        String timeStr = DateUtils.getDurationText(this, startTime, endTime);
        if(!TextUtils.isEmpty(timeStr)) {
            useCarTimeView.setText(timeStr);
        } else {
            useCarTimeView.setText("0" + getString(R.string.minute));
        }

        // totalMile and originalMile start equal; originalMile is later the reference for
        // detecting a manually changed mileage.
        if(map1.get("totalMile") != null) {
            totalMile = map1.get("totalMile").toString();
            originalMile = map1.get("totalMile").toString();
            if(!TextUtils.isEmpty(totalMile) && !TextUtils.equals("null", totalMile)) {
                actualMileEdt.setText(totalMile);
            } else {
                actualMileEdt.setText("");
            }
        } else {
            actualMileEdt.setText("");
        }
        String otherFeeNote = map1.get("otherFeeNote").toString();
        if(!TextUtils.isEmpty(otherFeeNote) && !TextUtils.equals("null", otherFeeNote)) {
            otherFeeNoteEdt.setText(otherFeeNote);
        } else {
            otherFeeNoteEdt.setText("");
        }
        // Shown here, after the basic fields are filled; the remaining bindings below complete
        // while the form is already visible.
        contentLayout.setVisibility(View.VISIBLE);
        String startString = map1.get("travelStartTime").toString();
        if(!TextUtils.isEmpty(startString) && !TextUtils.equals("null", startString)) {
            travelStartView.setText(DateUtils.formatTime(startString));
            travelStartLayout.setVisibility(View.VISIBLE);
        } else {
            travelStartView.setText("");
            travelStartLayout.setVisibility(View.GONE);
        }
        String endString = map1.get("travelEndTime").toString();
        if(!TextUtils.isEmpty(endString) && !TextUtils.equals("null", endString)) {
            travelEndView.setText(DateUtils.formatTime(endString));
            travelEndLayout.setVisibility(View.VISIBLE);
        } else {
            travelEndView.setText("");
            travelEndLayout.setVisibility(View.GONE);
        }
        String actualMileStr = map1.get("actualMile").toString();
        if(!TextUtils.isEmpty(actualMileStr) && !TextUtils.equals("null", actualMileStr)) {
            actualMileView.setText(actualMileStr);
            actualMileLayout.setVisibility(View.VISIBLE);
        } else {
            actualMileView.setText("");
            actualMileLayout.setVisibility(View.GONE);
        }
        String upLocation = map1.get("startAddress").toString();
        if(!TextUtils.isEmpty(upLocation) && !TextUtils.equals("null", upLocation)) {
            upLocationEdt.setText(upLocation);
        } else {
            upLocationEdt.setText("");
        }
        String downLocation = map1.get("endAddress").toString();
        if(!TextUtils.isEmpty(downLocation) && !TextUtils.equals("null", downLocation)) {
            downLocationEdt.setText(downLocation);
        } else {
            downLocationEdt.setText("");
        }

        LogUtils.info("", "result->" + startString + " -- " + endString + " -- " + actualMileStr);

        String remark = map1.get("note").toString();
        if(!TextUtils.isEmpty(remark) && !TextUtils.equals("null", remark)) {
            remarkEdt.setText(remark);
        } else {
            remarkEdt.setText("");
        }

        // Both flags are compared with "YES" everywhere; any other value, including "null", counts
        // as off.
        enableReviewMileDefault = map1.get("enableReviewMileDefault").toString();
        enableRidingNumCharge = map1.get("enableRidingNumCharge").toString();
        LogUtils.debug("", "enableReviewMileDefault-->" + enableReviewMileDefault + "  enableRidingNumCharge-->" + enableRidingNumCharge);
        String reviewFeeConfListStr = map1.get("reviewFeeConfList").toString();
        LogUtils.info("", "reviewFeeConfListStr->" + reviewFeeConfListStr);

        // The selected substitute fees are collected from the full list before hidden items are
        // filtered out. With no visible items attrAdapter stays null, which submitOrder and
        // applyTravelDays check for.
        attrs = (List) JsonUtils.fromJson(reviewFeeConfListStr, new TypeToken<List<JiaocheAttrsBean>>() {
        });
        selectedFeeMap = JiaocheAttrsUtil.collectSubstituteFees(attrs);
        attrs = JiaocheAttrsUtil.filterShown(attrs);
        if(attrs == null || attrs.size() == 0){
            feeAttrsLayout.setVisibility(View.GONE);
        }else {
            feeAttrsLayout.setVisibility(View.VISIBLE);
            attrAdapter = new JiaocheAttrsAdapter2(attrs, this);
            attrAdapter.setTextWatcher(attrsWatcher);
            attrAdapter.setSelectionCallback(this);
            feeAttrsListView.setAdapter(attrAdapter);
        }

        // The other-fee note row is shown only when the OTHERFEE item is marked to be shown with
        // "YES".
        otherFeeFlag = JiaocheAttrsUtil.findIsShow(attrs, "OTHERFEE");
        if(TextUtils.isEmpty(otherFeeFlag) || !"YES".equals(otherFeeFlag)) {
            otherFeeNoteLayout.setVisibility(View.GONE);
        } else {
            otherFeeNoteLayout.setVisibility(View.VISIBLE);
        }

        // The amounts as loaded, kept in fields so submitOrder can report which items the user
        // changed.
        addOilFee = JiaocheAttrsUtil.findFee(attrs, "ADDOILFEE");
        labourFee = JiaocheAttrsUtil.findFee(attrs, "LABOUR_FEE");
        overTimeWorkFee  = JiaocheAttrsUtil.findFee(attrs, "OVER_TIME_WORK_FEE");
        washCarFee  = JiaocheAttrsUtil.findFee(attrs, "WASHCARFEE");
        diningFee  = JiaocheAttrsUtil.findFee(attrs, "DININGFEE");
        accommodationFee  = JiaocheAttrsUtil.findFee(attrs, "ACCOMMODATIONFEE");
        travelFee  = JiaocheAttrsUtil.findFee(attrs, "TRAVELFEE");
        roadFee = JiaocheAttrsUtil.findFee(attrs, "ROADFEE");
        stopFee = JiaocheAttrsUtil.findFee(attrs, "STOPFEE");
        otherFee = JiaocheAttrsUtil.findFee(attrs, "OTHERFEE");
        oneShiftFee = JiaocheAttrsUtil.findFee(attrs, "ONE_SHIFT_FEE");
        substituteFeeDefault = JiaocheAttrsUtil.findFee(attrs, "SUBSTITUTE_FEE");
        overtimeDays = JiaocheAttrsUtil.findFee(attrs, "overtimeDays");
        travelDays = map1.get("travelDays").toString();
        if(!TextUtils.isEmpty(travelDays) && !TextUtils.equals("null", travelDays)) {
            travelDaysEdt.setText(travelDays);
        } else {
            travelDaysEdt.setText("");
        }

        String driverSubsidy = map1.get("driverSubsidy").toString();
        if(!JsonUtils.isNullOrEmpty(driverSubsidy)) {
            driverSubsidyEdt.setText(driverSubsidy);
        } else {
            driverSubsidyEdt.setText("");
        }

        // The initial fee comes from feeRuleJson, not from the detail model; getJsonValue returns
        // "" when the JSON is missing or has no totalFee.
        originalFee = getJsonValue("totalFee");
        String displayFee = map1.get("").toString();
        runFee = originalFee;
        runFeeCopy = originalFee;
        if(!TextUtils.isEmpty(originalFee) && !TextUtils.equals("null", originalFee)) {
            travelFeeEdt.setText(originalFee);
        } else {
            travelFeeEdt.setText("");
        }

        if(!JsonUtils.isNullOrEmpty(displayFee)) {
            discountedFeeView.setText(displayFee);
        } else {
            discountedFeeView.setText("");
        }

        discount = map1.get("discount").toString();
        if(!TextUtils.isEmpty(discount) && !TextUtils.equals("null", discount)) {
            discountEdt.setText(discount);
        } else {
            discountEdt.setText("");
        }
        extraFeeCode = map1.get("").toString();

        ridingNum = map1.get("ridingNum").toString();
        // An empty, "null" or "0" rider count becomes 1, so the perDayFee divisions below never
        // divide by zero.
        if(TextUtils.isEmpty(ridingNum) || TextUtils.equals("null", ridingNum) || "0".equals(ridingNum)) {
            ridingNum = "1";
            ridingNumEdt.setText("1");
        } else {
            ridingNumEdt.setText(ridingNum);
        }

        // With riding-number charging on, the loaded fee is taken as already multiplied: fee 600
        // with 3 riders gives perDayFee 200.
        if("YES".equals(enableRidingNumCharge)) {
            if(!TextUtils.isEmpty(originalFee) && !TextUtils.equals("null", originalFee)) {
                double ridingNumtemp = Double.parseDouble(ridingNum);
                perDayFee = Double.parseDouble(originalFee) / ridingNumtemp;
            } else {
                perDayFee = 0;
            }
        } else {
            // Here the multiply and divide cancel, so perDayFee equals the loaded fee: 600 × 3 / 3
            // = 600.
            if(!TextUtils.isEmpty(originalFee) && !TextUtils.equals("null", originalFee)) {
                double ridingNumtemp = Double.parseDouble(ridingNum);
                perDayFee = Double.parseDouble(originalFee) * ridingNumtemp / ridingNumtemp;
            } else {
                perDayFee = 0;
            }
        }


        carOrderId = map1.get("").toString();

        organId = map1.get("organId").toString();
        // The base-order JSON supplies the address DTOs sent on submit, and deploySign, which goes
        // into the fee-rule link.
        String orderBaseDTO = map1.get("orderBaseDTO").toString();
        if(!JsonUtils.isNullOrEmpty(orderBaseDTO)) {
            orderBase = new Gson().fromJson(orderBaseDTO, JiaoCheBean.OrderBaseVOBean.class);
        }

        deploySign = JsonUtils.toMap(orderBaseDTO).get("deploySign").toString();

        String missMealStr = map1.get("driverMissMealCnfDTO").toString();
        if(!JsonUtils.isNullOrEmpty(missMealStr)) {
            driverMissMeal = JsonUtils.parseObject(missMealStr, DriverMissMeal.class);
        }
        // The missed-meal row exists only when the order carries a missed-meal configuration.
        if(driverMissMeal != null) {
            missedMealsLayout.setVisibility(View.VISIBLE);
            String missedMeal = "";
            if(map1.get("missMealFee") != null) {
                missedMeal = map1.get("missMealFee").toString();
            }
            // In settle-with-times mode the fee is a read-only text that opens the missed-meal
            // screen; the breakfast, lunch and dinner counts are stored on the config, and any
            // count that is empty or not an integer becomes 0.
            if("YES".equals(driverMissMeal.getSettleWithTimes())) {
                missedMealsEdt.setVisibility(View.GONE);
                missedMealsView.setVisibility(View.VISIBLE);
                missedMealsIcon.setImageResource(R.drawable.car_easy_govern_apply_arrow_normal);
                String missBreakfastCount = map1.get("missBreakfastCount").toString();
                String missLunchCount = map1.get("missLunchCount").toString();
                String missDinnerCount = map1.get("missDinnerCount").toString();
                int missBfast = 0;
                if(!JsonUtils.isNullOrEmpty(missBreakfastCount)){
                    try {
                        missBfast = Integer.valueOf(missBreakfastCount);
                    } catch (NumberFormatException e) {
                        missBfast = 0;
                    }
                }
                int missLunch = 0;
                if(!JsonUtils.isNullOrEmpty(missLunchCount)){
                    try {
                        missLunch = Integer.valueOf(missLunchCount);
                    } catch (NumberFormatException e) {
                        missLunch = 0;
                    }
                }
                int missDinner = 0;
                if(!JsonUtils.isNullOrEmpty(missDinnerCount)){
                    try {
                        missDinner = Integer.valueOf(missDinnerCount);
                    } catch (NumberFormatException e) {
                        missDinner = 0;
                    }
                }
                driverMissMeal.setMissBreakfastNum(missBfast);
                driverMissMeal.setMissLunchNum(missLunch);
                driverMissMeal.setMissDinnerNum(missDinner);
                if (JsonUtils.isNullOrEmpty(missedMeal)){
                    missedMeal = "0";
                }
                driverMissMeal.setMissMealFee(missedMeal);
                missedMealsView.setText(missedMeal);
            } else {
                missedMealsEdt.setVisibility(View.VISIBLE);
                missedMealsView.setVisibility(View.GONE);
                missedMealsIcon.setImageResource(R.drawable.car_easy_jiaoche_edit_icon);
                if (JsonUtils.isNullOrEmpty(missedMeal)){
                    missedMeal = "0";
                }
                missedMealsEdt.setText(missedMeal);
            }
        } else {
            missedMealsLayout.setVisibility(View.GONE);
        }

        startWatch = map1.get("startWatch").toString();
        if(!TextUtils.isEmpty(startWatch) && !TextUtils.equals("null", startWatch)) {
            startWatchEdt.setText(startWatch);
        } else {
            startWatchEdt.setText("");
        }

        String startTaskDriverHandWatchPicList = (String)map1.get("startTaskDriverHandWatchPicList");
        List<ImageDetailBean> picStartList = (List) JsonUtils.fromJson(startTaskDriverHandWatchPicList, new TypeToken<List<ImageDetailBean>>(){});
        if(picStartList == null || picStartList.size() == 0) {
            startPicImage.setVisibility(View.GONE);
        } else {
            startPicImage.setVisibility(View.VISIBLE);
            startPicList.addAll(picStartList);
            FileUtils.bindImagePreview(this, startPicList, startPicImage);
        }

        endWatch = map1.get("endWatch").toString();
        if(!TextUtils.isEmpty(endWatch) && !TextUtils.equals("null", endWatch)) {
            endWatchEdt.setText(endWatch);
        } else {
            endWatchEdt.setText("");
        }
        String driverHandWatchPicList = (String)map1.get("driverHandWatchPicList");
        List<ImageDetailBean> picEndList = (List) JsonUtils.fromJson(driverHandWatchPicList, new TypeToken<List<ImageDetailBean>>(){});
        if(picEndList == null || picEndList.size() == 0) {
            endPicImage.setVisibility(View.GONE);
        } else {
            endPicImage.setVisibility(View.VISIBLE);
            endPicList.addAll(picEndList);
            FileUtils.bindImagePreview(this, endPicList, endPicImage);
        }
        // New photos are capped at 10 minus the existing ones: 3 stored photos leave room for 7.
        // With 10 or more, the upload area is hidden.
        if(startPicList != null && startPicList.size() < 10) {
            startPicLine.setVisibility(View.VISIBLE);
            startPicLayout.setVisibility(View.VISIBLE);
            startImageSelector = ImageSelector.create(this, startPicGrid, 10 - startPicList.size(), R.drawable.car_easy_apply_uploadpic_big);
        } else if(startPicList != null && startPicList.size() >= 10) {
            startPicLine.setVisibility(View.GONE);
            startPicLayout.setVisibility(View.GONE);
        } else {
            startPicLine.setVisibility(View.VISIBLE);
            startPicLayout.setVisibility(View.VISIBLE);
            startImageSelector = ImageSelector.create(this, startPicGrid, 10, R.drawable.car_easy_apply_uploadpic_big);
        }

        if(endPicList != null && endPicList.size() < 10) {
            endPicLine.setVisibility(View.VISIBLE);
            endPicLayout.setVisibility(View.VISIBLE);
            endImageSelector = ImageSelector.create(this, endPicGrid, 10 - endPicList.size(), R.drawable.car_easy_apply_uploadpic_big);
        } else if(endPicList != null && endPicList.size() >= 10) {
            endPicLine.setVisibility(View.GONE);
            endPicLayout.setVisibility(View.GONE);
        } else {
            endPicLine.setVisibility(View.VISIBLE);
            endPicLayout.setVisibility(View.VISIBLE);
            endImageSelector = ImageSelector.create(this, endPicGrid, 10, R.drawable.car_easy_apply_uploadpic_big);
        }
        // When both loaded readings exist and end exceeds start, the difference is shown and the
        // switch becomes usable; otherwise "-" is shown and the switch is disabled.
        if(!TextUtils.isEmpty(startWatch) && !TextUtils.equals("null", startWatch) && !TextUtils.isEmpty(endWatch) && !TextUtils.equals("null", endWatch)) {
            double startTemp = Double.parseDouble(startWatch);
            double endTemp = Double.parseDouble(endWatch);
            if(endTemp > startTemp) {
                transferSwitch.setClickable(true);
                transferSwitch.setEnabled(true);
                computedMile = DecimalUtils.format(endTemp - startTemp);
                mileDiffView.setText(computedMile);
            } else {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                mileDiffView.setText("-");
            }
        } else {
            transferSwitch.setClickable(false);
            transferSwitch.setEnabled(false);
            mileDiffView.setText("-");
        }
        // Runs before listeners are bound, so checking the switch here does not reach
        // TransferSwitchListener; the block below applies the same effects by hand.
        refreshSwitchState();

        // With the switch defaulted on, the mileage field is locked and shows the odometer
        // difference; otherwise it is editable and shows the loaded mileage.
        if("YES".equals(enableReviewMileDefault)) {
            transferChecked = true;
            actualMileEdt.setEnabled(false);
            if(!TextUtils.isEmpty(computedMile) && !"null".equals(computedMile)) {
                actualMileEdt.setText(computedMile);
            }
        } else {
            transferChecked = false;
            actualMileEdt.setEnabled(true);
            if(!TextUtils.isEmpty(originalMile) && !TextUtils.equals("null", originalMile)) {
                actualMileEdt.setText(originalMile);
            } else {
                actualMileEdt.setText("");
            }
        }

        // Billing standards are bound before applyTravelDays so that billPriceType reflects the
        // matched standard when the travel days are computed.
        billStandardId = map1.get("billStandardId").toString();
        billPriceType = map1.get("billPriceType").toString();
        billingListJson = map1.get("billingList").toString();
        TypeToken type1 = new TypeToken<List<BillingTypeBean>>() {
        };
        bindBillings((List) JsonUtils.fromJson(billingListJson, type1), billStandardId);
        applyTravelDays(billPriceType, startTime, endTime, true);

        String jsonStr = map1.get("splitFeeList").toString();
        TypeToken type2 = new TypeToken<List<JiaocheFeeLogBean>>() {
        };
        feeLogs = (List) JsonUtils.fromJson(jsonStr, type2);
        // The finance modes arrive as a JSON string and are bound last.
        financeModeJson = (String) map1.get("financeModeBaseDTOList");
        TypeToken type = new TypeToken<List<FinanceModeBean>>() {
        };
        bindFinanceModes((List) JsonUtils.fromJson(financeModeJson, type));
    }

    private String financeModeName;
    /**
     * Shows the finance-mode picker with an extra all-modes entry and selects the first entry;
     * with no modes the row is hidden and nothing is selected.
     */
    private void bindFinanceModes(List<FinanceModeBean> models) {
        if(models != null && models.size() != 0) {
            financeModeLayout.setVisibility(View.VISIBLE);
            // A single mode gets the extra entry appended: [A] becomes [A, all]. Several modes get
            // it in front: [A, B] becomes [all, A, B]. The first entry is then the default.
            if(models.size() == 1) {
                models.add(models.size(), new FinanceModeBean("", getString(R.string.alljisuan), ""));
            } else {
                models.add(0, new FinanceModeBean("", getString(R.string.alljisuan), ""));
            }

            for(FinanceModeBean model : models) {
                financeModeNames.add(model.getModeName());
            }
            msettleModelBean = models.get(0);
            financeModeName = msettleModelBean.getModeName();
            financeModeView.setText(financeModeName);

            financeAdapter = new SpinnerAdapter(this, financeModeNames);

            final SpinerPopWindow window = new SpinerPopWindow(this);
            window.setAdapter(financeAdapter);
            window.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
                @Override
                public void onItemSelected(final int pos) {
                    // The chosen position indexes the same list the names were built from, so the
                    // bean and the shown name match.
                    if(pos >= 0 && pos <= financeModeNames.size()) {
                        msettleModelBean = models.get(pos);
                        financeModeName = msettleModelBean.getModeName();
                        financeModeView.setText(financeModeName);
                    }
                }
            });

            // An empty name list only shows a toast; otherwise the popup is sized to the field's
            // width and dropped below it.
            financeModeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(financeModeNames.size() == 0) {
                        showToast(getString(R.string.diaodu_select_finanmodel_is_null));
                    } else {
                        window.setWidth(financeModeView.getWidth());
                        window.showAsDropDown(financeModeView);
                    }
                }
            });
        } else {
            financeModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lists every billing standard by name and selects the first whose id equals selectedId; each
     * selection changes the visible fee rows and reprices.
     */
    private void bindBillings(List<BillingTypeBean> billingList, String selectedId) {
        boolean first = true;
        for(BillingTypeBean billingType : billingList) {
            billStandardNames.add(billingType.getBillStandardName());
            // Only the first matching id is applied. If none matches, selectedBilling stays null
            // and the loaded id and price type are kept.
            if(first && !TextUtils.isEmpty(selectedId) && selectedId.equals(billingType.getBillStandardId())) {
                selectedBilling = billingType;
                billPriceType = selectedBilling.getBillStandardPriceType();
                billStandardId = selectedBilling.getBillStandardId();
                if("WHOLLYRENT".equals(billPriceType)) {
                    // 分段菜单只能在全日租模式使用
                    feeLogLayout.setVisibility(View.VISIBLE);
                    allDayFeeLayout.setVisibility(View.VISIBLE);
                    feeLogLine.setVisibility(View.VISIBLE);
                } else {
                    feeLogLayout.setVisibility(View.GONE);
                    allDayFeeLayout.setVisibility(View.GONE);
                    feeLogLine.setVisibility(View.GONE);
                }
                billStandardView.setText(billingType.getBillStandardName());
                first = false;
            }
        }

        // One popup serves every later selection; the names list must stay aligned with
        // billingList for the index lookup.
        billingAdapter = new SpinnerAdapter(this, billStandardNames);
        final SpinerPopWindow window = new SpinerPopWindow(this);
        window.setAdapter(billingAdapter);
        window.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                // After a pick, the travel days are recomputed against the new price type and a
                // new fee is requested with the current mileage.
                if(i >= 0 && i <= billStandardNames.size()) {
                    selectedBilling = billingList.get(i);
                    billPriceType = selectedBilling.getBillStandardPriceType();
                    billStandardId = selectedBilling.getBillStandardId();
                    billStandardView.setText(billingList.get(i).getBillStandardName());
                    if("WHOLLYRENT".equals(billPriceType)) {
                        feeLogLayout.setVisibility(View.VISIBLE);
                        allDayFeeLayout.setVisibility(View.VISIBLE);
                        feeLogLine.setVisibility(View.VISIBLE);
                    } else {
                        feeLogLayout.setVisibility(View.GONE);
                        allDayFeeLayout.setVisibility(View.GONE);
                        feeLogLine.setVisibility(View.GONE);
                    }

                    applyTravelDays(billPriceType, startTime, endTime, false);
                    Log.d("", "totalMile22: " + totalMile);
                    loadRunFee(billStandardId, startTime, endTime, totalMile);
                }
            }
        });
        billStandardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(billStandardNames.size() == 0) {
                    showToast(getString(R.string.diaodu_select_bill_is_null));
                } else {
                    window.setWidth(billStandardView.getWidth());
                    window.showAsDropDown(billStandardView);
                }
            }
        });
    }

    /**
     * BAOSHAN 计费：按开始两天后至结束时间的天数重算费用项
     * @param isFirst 是不是第一次调用
     */
    private void applyTravelDays(String billPriceType, String startTime, String endTime, boolean isFirst){
        // Runs only when the application class's static longitude field equals "YES" and the
        // standard is BAOSHAN.
        if("YES".equals(CarEasyApplication.longitude) && "BAOSHAN".equals(billPriceType)) {
            if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                String nowStartTime = DateUtils.formatTime(startTime);

                LogUtils.debug("", "feetype--nowStartTime->" + nowStartTime);
                String endStartTime = DateUtils.formatTimeToMinute(endTime);
                LogUtils.debug("", "feetype--endStartTime->" + endStartTime);

                // The threshold is the start time plus two days; adding to DAY_OF_WEEK moves the
                // date by whole days like DAY_OF_MONTH.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(DateUtils.parseMinuteTime(nowStartTime));
                calendar.add(Calendar.DAY_OF_WEEK, 2);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                String laterTowdayStartDate = format.format(calendar.getTime());

                LogUtils.debug("", "feetype--laterTowdayStartDate->" + laterTowdayStartDate);

                try {
                    Date laterTowdayStartDateTemp = format.parse(laterTowdayStartDate);
                    Date endStartTimeTemp = format.parse(endStartTime);

                    // Days are counted from the threshold: a start on day 1 at 09:00 gives a
                    // threshold of day 3 09:00, and an end on day 5 at 10:00 is 2 days 1 hour
                    // later, so days = 2 + 1 = 3. An end before the threshold gives 0.
                    long diff = endStartTimeTemp.getTime() - laterTowdayStartDateTemp.getTime();

                    long days = 0;
                    if (diff >= 0) {
                        days = diff / (1000 * 60 * 60 * 24);
                        days = 1 + days;
                    }
                    LogUtils.debug("", "feetype--days->" + days);

                    // Nothing is recomputed without an adapter, which is the case when no fee item
                    // is visible.
                    if(attrAdapter != null){
                        // The first call prices from the loaded items; later calls start from the
                        // adapter's current contents so typed amounts are kept. Both rebuild the
                        // adapter and reattach its watcher and callback.
                        if(isFirst) {
                            attrs = JiaocheAttrsUtil.applyOneShiftFee(attrs, days);
                            selectedFeeMap = JiaocheAttrsUtil.collectSubstituteFees(attrs);
                            LogUtils.debug("", "feetype--size2->" + attrs.size());
                            attrAdapter = new JiaocheAttrsAdapter2(attrs, this);
                            attrAdapter.setTextWatcher(attrsWatcher);
                            attrAdapter.setSelectionCallback(this);
                            feeAttrsListView.setAdapter(attrAdapter);
                        }else {
                            HashMap<Integer, JiaocheAttrsBean> attrsMap = attrAdapter.getContentsMap();
                            LogUtils.debug("", "feetype--size->" + attrsMap.size());
                            attrs = JiaocheAttrsUtil.calculateFees(attrsMap, days);
                            selectedFeeMap = JiaocheAttrsUtil.collectSubstituteFees(attrs);
                            attrAdapter = new JiaocheAttrsAdapter2(attrs, this);
                            attrAdapter.setTextWatcher(attrsWatcher);
                            attrAdapter.setSelectionCallback(this);
                            feeAttrsListView.setAdapter(attrAdapter);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.debug("", "feetype--e->" + e);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clearing both Handlers keeps pending debounced runnables from touching views or starting
     * requests after the screen is gone; open dialogs are dismissed for the same reason.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(textHandler != null) {
            textHandler.removeCallbacksAndMessages(null);
        }
        if(inputHandler != null) {
            inputHandler.removeCallbacksAndMessages(null);
        }
        if(confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if(alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Asks for confirmation before submitting; confirming reads the current mileage text and hands
     * it to checkAndSubmit.
     */
    private void showConfirmDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        confirmDialog = CommonUtils.showDialog(this, view, 1.0f, 0.5f);
        TextView mStatement = (TextView) view.findViewById(R.id.tv_content);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);

        mStatement.setText(R.string.jiaochenow);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                String totalMile = actualMileEdt.getText().toString().trim();
                checkAndSubmit(totalMile);

            }
        });
    }

    /**
     * Blocks submission on an empty mileage, a missing or zero rider count, or an unfinished photo
     * upload.
     */
    private void checkAndSubmit(String totalMile) {
        String ridingNumStr = ridingNumEdt.getText().toString().trim();
        if(TextUtils.isEmpty(totalMile)) {
            CommonUtils.showMessage(this, getString(R.string.inputrenwulicheng));
            return;
        }
        // The rider check is skipped when the application class's static userName field equals
        // "YES". A count that is not an integer, such as "2.5", parses to 0 and is rejected.
        if(!"YES".equals(CarEasyApplication.userName)){
            int ridingNum = 0;
            try {
                ridingNum = Integer.parseInt(ridingNumStr);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            if(JsonUtils.isNullOrEmpty(ridingNumStr) || ridingNum==0){
                showToast(getString( R.string.passengers_num_hint));

                return;
            }
        }

        // Uploaded paths are read in submitOrder, so submitting mid-upload would send incomplete
        // photo lists.
        if(startImageSelector.isUploading()) {
            showToast(getString(R.string.upload_not_finished));
            return;
        }
        if(endImageSelector.isUploading()) {
            showToast(getString(R.string.upload_not_finished));
            return;
        }
        submitOrder(totalMile);
    }

    /**
     * Collects the form into one request for the mend endpoint, adding "IsModify" flags that
     * compare current values with those loaded from the server.
     */
    private void submitOrder(String totalMile) {
        String remark = remarkEdt.getText().toString().trim();
        String otherFeeNote = otherFeeNoteEdt.getText().toString().trim();
        String discount = discountEdt.getText().toString().trim();
        String ridingNumStr = ridingNumEdt.getText().toString().trim();
        String startWatchStr = startWatchEdt.getText().toString().trim();
        String endWatchStr = endWatchEdt.getText().toString().trim();
        String upLocationStr = upLocationEdt.getText().toString().trim();
        String downLocationStr = downLocationEdt.getText().toString().trim();
        useCarTimeView.getText().toString().trim();
        String discountedFeeStr = discountedFeeView.getText().toString().trim();
        // Item amounts default to "0" and stay so when no fee item is visible, that is when
        // attrAdapter is null.
        String addOilFee="0";
        String labourFee="0";
        String overTimeWorkFee="0";
        String washCarFee="0";
        String diningFee="0";
        String accommodationFee="0";
        String travelFee="0";
        String roadFee="0";
        String stopFee="0";
        String otherFee="0";
        String oneShiftFee="0";
        String overTimeNum="0";
        String substituteFee = null;
        if(attrAdapter!=null){
            HashMap<Integer, JiaocheAttrsBean> attrsHashMap = attrAdapter.getContentsMap();
            roadFee = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"ROADFEE").getContents();
            stopFee = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"STOPFEE").getContents();
            otherFee = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"OTHERFEE").getContents();
            addOilFee = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"ADDOILFEE").getContents();
            labourFee = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"LABOUR_FEE").getContents();
            overTimeWorkFee = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"OVER_TIME_WORK_FEE").getContents();
            washCarFee = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"WASHCARFEE").getContents();
            diningFee = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"DININGFEE").getContents();
            accommodationFee = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"ACCOMMODATIONFEE").getContents();
            travelFee = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"TRAVELFEE").getContents();
            oneShiftFee = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"ONE_SHIFT_FEE").getContents();
            overTimeNum = JiaocheAttrsUtil.findAttrByName(attrsHashMap,"overtimeDays").getContents();
        }
        // The amount from the substitute-fee screen or recalculation wins; otherwise the loaded
        // default is sent.
        if(!TextUtils.isEmpty(substituteFeeInput)){
            substituteFee = substituteFeeInput;
        }else {
            substituteFee = substituteFeeDefault;
        }

        // Only each image's uploaded path is sent, never the local file.
        ArrayList<SingleImage> startImages = startImageSelector.getImages();
        startPicPaths.clear();
        for(SingleImage sImage : startImages) {
            startPicPaths.add(sImage.getUploadedPath());
        }
        ArrayList<SingleImage> endImages = endImageSelector.getImages();
        endPicPaths.clear();
        for(SingleImage eImage : endImages) {
            endPicPaths.add(eImage.getUploadedPath());
        }

        //实际里程
        String shijilicheng = actualMileEdt.getText().toString().trim();
        String chuchaiDays = travelDaysEdt.getText().toString().trim();
        String overKmFee = overKmFeeEdt.getText().toString().trim();
        String overTimeFee = overtimeFeeEdt.getText().toString().trim();
        String baseFeeStr = baseFeeEdt.getText().toString().trim();
        String travelFeeStr = travelFeeEdt.getText().toString().trim();
        // Empty travel fee and the first six item amounts are turned into "0" before the
        // comparisons below, so an emptied field compares as "0".
        if(TextUtils.isEmpty(travelFeeStr)) {
            travelFeeStr = "0";
        }
        if(TextUtils.isEmpty(discountedFeeStr)) {
            discountedFeeStr = "";
        }
        if(TextUtils.isEmpty(addOilFee)) {
            addOilFee = "0";
        }
        if(TextUtils.isEmpty(labourFee)) {
            labourFee = "0";
        }
        if(TextUtils.isEmpty(overTimeWorkFee)) {
            overTimeWorkFee = "0";
        }
        if(TextUtils.isEmpty(washCarFee)) {
            washCarFee = "0";
        }
        if(TextUtils.isEmpty(diningFee)) {
            diningFee = "0";
        }
        if(TextUtils.isEmpty(accommodationFee)) {
            accommodationFee = "0";
        }

        // runFeeIsModify compares the loaded fee with the discounted fee text, not with the travel
        // fee.
        String runFeeIsModify = "false";
        if(!originalFee.equals(discountedFeeStr)) {
            runFeeIsModify = "true";
        } else {
            runFeeIsModify = "false";
        }
        // Each flag is "true" when the current amount differs as text from the loaded one; "100"
        // and "100.0" therefore count as different.
        String addOilFeeIsModify = "false";
        if(!this.addOilFee.equals(addOilFee)) {
            addOilFeeIsModify = "true";
        } else {
            addOilFeeIsModify = "false";
        }
        String labourFeeIsModify = "false";
        if(!this.labourFee.equals(labourFee)) {
            labourFeeIsModify = "true";
        } else {
            labourFeeIsModify = "false";
        }
        String overTimeWorkFeeIsModify = "false";
        if(!this.overTimeWorkFee.equals(overTimeWorkFee)) {
            overTimeWorkFeeIsModify = "true";
        } else {
            overTimeWorkFeeIsModify = "false";
        }
        String washCarFeeIsModify = "false";
        if(!this.washCarFee.equals(washCarFee)) {
            washCarFeeIsModify = "true";
        } else {
            washCarFeeIsModify = "false";
        }
        String diningFeeIsModify = "false";
        if(!this.diningFee.equals(diningFee)) {
            diningFeeIsModify = "true";
        } else {
            diningFeeIsModify = "false";
        }
        String accommodationFeeIsModify = "false";
        if(!this.accommodationFee.equals(accommodationFee)) {
            accommodationFeeIsModify = "true";
        } else {
            accommodationFeeIsModify = "false";
        }
        String travelFeeIsModify = "false";
        if(!this.travelFee.equals(travelFee)) {
            travelFeeIsModify = "true";
        } else {
            travelFeeIsModify = "false";
        }

        // Road, parking, other and one-shift amounts are compared before their empty values are
        // turned into "0" below.
        String roadFeeIsModify = "false";
        if(!this.roadFee.equals(roadFee)) {
            roadFeeIsModify = "true";
        } else {
            roadFeeIsModify = "false";
        }

        String stopFeeIsModify = "false";
        if(!this.stopFee.equals(stopFee)) {
            stopFeeIsModify = "true";
        } else {
            stopFeeIsModify = "false";
        }

        String otherFeeIsModify = "false";
        if(!this.otherFee.equals(otherFee)) {
            otherFeeIsModify = "true";
        } else {
            otherFeeIsModify = "false";
        }

        String oneShiftFeeIsModify = "false";
        if(!this.oneShiftFee.equals(oneShiftFee)) {
            oneShiftFeeIsModify = "true";
        } else {
            oneShiftFeeIsModify = "false";
        }
        if(TextUtils.isEmpty(oneShiftFee)){
            oneShiftFee = "0";
        }
        // Compares the loaded substitute fee with the amount actually sent.
        String substituteFeeIsModify = "false";
        if(!this.substituteFeeDefault.equals(substituteFee)) {
            substituteFeeIsModify = "true";
        } else {
            substituteFeeIsModify = "false";
        }

        if(TextUtils.isEmpty(roadFee)){
            roadFee = "0";
        }
        if(TextUtils.isEmpty(stopFee)){
            stopFee = "0";
        }
        if(TextUtils.isEmpty(otherFee)){
            otherFee = "0";
        }
        //里程是否手工修改，如是则传YES
        if (!this.originalMile.equals(shijilicheng)){
            // Once set to "YES" it stays so on this screen; it is never reset.
            this.isHandModifyMile = "YES";
        }

        // 运费是否手工修改
        String isHandModifyFee = "";
        // Any difference between the travel fee text and the last calculated fee is reported as a
        // manual fee change; an edited base fee, for example, changes the text without updating
        // runFee.
        if(!this.runFee.equals(travelFeeStr)) {
            isHandModifyFee = "YES";
        }

        Map map = new HashMap<>();
        map.put("", orderNo);
        map.put("totalMile", totalMile);
        map.put("discount", discount);
        map.put("ridingNum", ridingNumStr);
        map.put("", feeRuleJson);

        map.put("oldRunFee", travelFeeStr);

        map.put("startWatch", startWatchStr);
        map.put("endWatch", endWatchStr);
        map.put("startAddress", upLocationStr);
        map.put("endAddress", downLocationStr);
        map.put("startTime", startDateTime);
        map.put("endTime", endDateTime);
        //检测里程是否弄过
        map.put("isHandModifyMile",isHandModifyMile);
        map.put("isHandModifyFee", isHandModifyFee);
        map.put("enableRidingNumCharge", enableRidingNumCharge);

        map.put("", discountedFeeStr);
        map.put("travelDays", chuchaiDays);

        map.put("runFeeIsModify", runFeeIsModify);
        map.put("", addOilFee);
        map.put("labourFee", labourFee);
        map.put("overTimeWorkFee", overTimeWorkFee);
        map.put("", washCarFee);
        map.put("diningFee", diningFee);
        map.put("accommodationFee", accommodationFee);
        map.put("travelFee", travelFee);
        map.put("", roadFee);
        map.put("", stopFee);
        map.put("otherFee", otherFee);
        map.put("oneShiftFee", oneShiftFee);
        map.put("otherFeeNote", otherFeeNote);

        map.put("substituteFee", substituteFee);
        map.put("overtimeDays", overTimeNum);
        // The order's tax rate takes precedence over the one from the substitute-fee screen,
        // matching feeRunnable.
        map.put("", taxRateOverride == null ? taxRate : taxRateOverride);
        map.put("substituteFeeType", substituteFeeType);
        map.put("", addOilFeeIsModify);
        map.put("labourFeeIsModify", labourFeeIsModify);
        map.put("overTimeWorkFeeIsModify", overTimeWorkFeeIsModify);
        map.put("", washCarFeeIsModify);
        map.put("diningFeeIsModify", diningFeeIsModify);
        map.put("accommodationFeeIsModify", accommodationFeeIsModify);
        map.put("travelFeeIsModify", travelFeeIsModify);
        map.put("roadFeeIsModify", roadFeeIsModify);
        map.put("stopFeeIsModify", stopFeeIsModify);
        map.put("otherFeeIsModify", otherFeeIsModify);
        map.put("oneShiftFeeIsModify", oneShiftFeeIsModify);
        map.put("substituteFeeIsModify", substituteFeeIsModify);

        // joinPaths emits the paths in reverse order of selection.
        map.put("startWatchPicStr", joinPaths(startPicPaths));
        map.put("driverHandWatchPicStr", joinPaths(endPicPaths));
        // A picked or matched standard supplies id, name and price type; without one, the loaded
        // id and price type are sent with an empty name.
        if(selectedBilling != null) {
            map.put("billStandardId", selectedBilling.getBillStandardId());
            map.put("billName", selectedBilling.getBillStandardName());
            map.put("billPriceType", selectedBilling.getBillStandardPriceType());
        } else {
            map.put("billStandardId", billStandardId);
            map.put("billName", "");
            map.put("billPriceType", billPriceType);
        }
        // The three component fees are sent only for the all-day standard, the only one that shows
        // them.
        if("WHOLLYRENT".equals(billPriceType)) {
            map.put("overMileFee", overKmFee);
            map.put("overHourFee", overTimeFee);
            map.put("", baseFeeStr);
        }
        map.put("note", remark);

        map.put("nightFeeIsModify", "false");

        // Settle-with-times mode sends the fee from the text view with the three meal counts; the
        // typed mode sends the typed fee, or "0" when empty.
        if(driverMissMeal != null){
            if ("YES".equals(driverMissMeal.getSettleWithTimes())) {
                map.put("missMealFee", missedMealsView.getText().toString().trim());
                map.put("missBreakfastCount", "" + driverMissMeal.getMissBreakfastNum());
                map.put("missLunchCount", "" + driverMissMeal.getMissLunchNum());
                map.put("missDinnerCount", "" + driverMissMeal.getMissDinnerNum());
            } else {
                if (missedMealsEdt.getText().toString().trim().isEmpty()){
                    map.put("missMealFee", "0");
                }else {
                    map.put("missMealFee", missedMealsEdt.getText().toString().trim());
                }
            }
        }
        if (msettleModelBean != null) {
            LogUtils.info("", "msettleModelBean modelId: " + msettleModelBean.getModeId()+ "  feeTypeStr: " + msettleModelBean.getFeeTypeStr());

            map.put("modeId", msettleModelBean.getModeId());
            map.put("feeTypeStr", msettleModelBean.getFeeTypeStr());
        } else {
            map.put("modeId", "");
            map.put("feeTypeStr", "");
            LogUtils.info("", "msettleModelBean---");
        }
        map.put("driverSubsidy", driverSubsidyEdt.getText().toString().trim());
        // Addresses are added only when the base order and the matching address DTO exist.
        if(orderBase != null) {
            if(orderBase.getUpOrderAddressDTO() != null) {
                map.put("upPlace", orderBase.getUpOrderAddressDTO().getAddress());
            }
            if(orderBase.getDownOrderAddressDTO() != null) {
                map.put("downPlace", orderBase.getDownOrderAddressDTO().getAddress());
            }
        }
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setDialogType(0);
        Log.e("", "Request Message");
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // On success the static callback is notified before the screen finishes; a
                    // failure only shows the server's message and keeps the form open.
                    if(((String) result.get("result")).equals("success")) {
                        showToast(result.get("message").toString());
                        if(callback != null){
                            callback.onMileageSubmitted();
                        }
                        // RESULT_OK is set only when the screen was launched with returnResult
                        // false.
                        if(!returnResult) {
                            setResult(Activity.RESULT_OK);
                        }
                        finish();
                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.mendUrl, map);
    }

    /**
     * Joins paths with commas in reverse order: [a, b, c] gives "c,b,a", one path gives just that
     * path, and an empty list gives "".
     */
    public static String joinPaths(List<String> imageList) {
        String paths = "";
        for(int i = 0; i < imageList.size(); i++) {
            if(i == imageList.size() - 1) {
                paths += imageList.get(0);
            } else {
                paths += imageList.get(imageList.size() - 1 - i) + ",";
            }
        }
        return paths;
    }

    /**
     * The check uses the field billPriceType while the link uses the parameter; onClick passes the
     * field, so both hold the same value.
     */
    private void showFeeRuleDialog(String billPriceType) {
        if(!TextUtils.isEmpty(this.billPriceType)) {
            View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_computerrule_allday_item, null);
            alertDialog = CommonUtils.showDialog(this, view, 1f, 0.0f);
            TextView tv_title = (TextView) view.findViewById(R.id.title);
            tv_title.getPaint().setFakeBoldText(true);
            // The rounding minute and mileage ladder flag come from feeRuleJson, falling back to
            // "1" and "" when it cannot be read.
            String weUrl = ApiUrls.orderFeeRuleUrl + "?deploySign=" + deploySign + "&organId=" + organId + "&billStandardId=" + billStandardId + "" + billPriceType + "&roundMinute=" + getRoundMinute("roundMinute") + "&mileCumulativeLadderCharge=" + getMileCumulativeLadder("mileCumulativeLadderCharge");
            LogUtils.info("", "weUrl2--->" + weUrl);
            ProgressWebView webView = (ProgressWebView) view.findViewById(R.id.progressView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            // Links followed inside the rule page stay in the same WebView instead of opening
            // another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            // Downloads are handed to an external viewer only for http and https links; other
            // schemes are ignored.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    if(url == null) return;
                    if(url.startsWith("http://") || url.startsWith("https://")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            });
            webView.loadUrl(weUrl);
            TextView iv_clickOk = (TextView) view.findViewById(R.id.iv_clickOk);
            iv_clickOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } else {
            showToast(R.string.pleaseseectfee);
        }
    }

    /**
     * Returns the roundMinute value from feeRuleJson, or "1" when the JSON cannot be parsed or
     * lacks the key; any other key gives "".
     */
    private String getRoundMinute(String key) {
        try {
            JSONObject jobj1 = new JSONObject(feeRuleJson);
            if("roundMinute".equals(key)) {
                return jobj1.getString("roundMinute");
            }
        } catch(Exception e) {
            if("roundMinute".equals(key)) {
                return "1";
            }
        }
        return "";
    }
    /**
     * Returns the mileCumulativeLadderCharge value from feeRuleJson, or "" on any parse failure or
     * other key.
     */
    private String getMileCumulativeLadder(String key) {
        try {
            JSONObject jobj1 = new JSONObject(feeRuleJson);
            if("mileCumulativeLadderCharge".equals(key)) {
                return jobj1.getString("mileCumulativeLadderCharge");
            }
        } catch(Exception e) {
            if("mileCumulativeLadderCharge".equals(key)) {
                return "";
            }
        }
        return "";
    }
    /**
     * Opens the fee-segment screen with request code 10, passing the segments, the current mileage
     * and whether it was changed by hand.
     */
    private void openFeeLog() {
        LogUtils.info("", "splitFeeListStrList-->" + feeLogs);
        if(feeLogs == null || feeLogs.size() == 0) {
            showToast(R.string.jiaoche_nofenduan);
        } else {
            if(feeLogs.size() > 0) {
                // Segments without a category fee object are treated as absent, judged by the
                // first entry only.
                if(feeLogs.get(0).getFeeSplitCategoryFeeDTO() == null) {
                    showToast(R.string.jiaoche_nofenduan);
                    return;
                }
            }
            String mileageStr = actualMileEdt.getText().toString().trim();
            // Marks the mileage as hand-modified before leaving, so the segment screen receives
            // the same flag submitOrder would send.
            if (!this.originalMile.equals(mileageStr)){
                this.isHandModifyMile = "YES";
            }
            Intent intent = new Intent(this, SCJiaocheFeeLogActivity.class);
            intent.putExtra("mJiaocheFeeLogBeanList",(Serializable) feeLogs);
            intent.putExtra("mOrderId",orderId);
            //传给分段查看页面用的
            intent.putExtra("isHandModifyMile",isHandModifyMile);
            intent.putExtra("totalMils",mileageStr);
            intent.putExtra("mSelectbillStandardId",billStandardId);
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Shows an informational dialog about the odometer fields; it only has a dismiss button.
     */
    private void showMileAlert() {
        View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_mabiaoalert_item, null);
        alertDialog = CommonUtils.showDialog(this, view, 1f, 0.0f);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.getPaint().setFakeBoldText(true);

        TextView iv_clickOk = (TextView) view.findViewById(R.id.iv_clickOk);
        iv_clickOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Dispatches child-screen results by request code: 9 location, 10 fee segments, 123 missed
     * meals, 111 substitute fees.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.info("", "data: " + data);
        switch(requestCode) {
            // The picked location goes to the drop-off or pickup field depending on which icon
            // opened the search.
            case 9:
                if(requestCode == 9) {
                    if(data != null) {
                        String location = data.getStringExtra("location");
                        if(isEndLocation) {
                            downLocationEdt.setText(location);
                        } else {
                            upLocationEdt.setText(location);
                        }
                    }
                }
                break;
            // The segment screen returns repriced fees and mileage; they replace both the shown
            // values and the loaded references, so they are not reported as manual changes.
            case 10:
                if(data != null) {
                    LogUtils.info("", "data: 222 " + data);
                    baseFee = data.getStringExtra("");
                    if(TextUtils.isEmpty(baseFee) || TextUtils.equals("null", baseFee)) {
                        baseFeeEdt.setText("");
                    } else {
                        baseFeeEdt.setText(baseFee);
                    }
                    overHourFee = data.getStringExtra("overHourFee");
                    if(TextUtils.isEmpty(overHourFee) || TextUtils.equals("null", overHourFee)) {
                        overtimeFeeEdt.setText("");
                    } else {
                        overtimeFeeEdt.setText(overHourFee);
                    }
                    overMileFee = data.getStringExtra("overMileFee");
                    if(TextUtils.isEmpty(overMileFee) || TextUtils.equals("null", overMileFee)) {
                        overKmFeeEdt.setText("");
                    } else {
                        overKmFeeEdt.setText(overMileFee);
                    }

                    totalMile = data.getStringExtra("totalMile");
                    originalMile = data.getStringExtra("totalMile");
                    // Cleared before the mileage text is set, so the debounced fee reload that the
                    // write triggers does not overwrite the fees just returned.
                    allowWatchUpdate = false;
                    if(!TextUtils.isEmpty(totalMile) && !TextUtils.equals("null", totalMile)) {
                        actualMileEdt.setText(totalMile);
                    }

                    originalFee = data.getStringExtra("");
                    runFee = originalFee;
                    String ridingNumStr = ridingNumEdt.getText().toString().trim();
                    // With riding-number charging on, the returned fee is multiplied by the rider
                    // count exactly as in loadRunFee.
                    if("YES".equals(enableRidingNumCharge) && !TextUtils.isEmpty(ridingNumStr) && !TextUtils.equals("null", ridingNumStr)
                            && !TextUtils.isEmpty(originalFee) && !TextUtils.equals("null", originalFee)) {
                        double ridingNumTemp = Double.parseDouble(ridingNumStr);
                        double resultDiff = Double.parseDouble(originalFee) * ridingNumTemp;
                        String totalText = DecimalUtils.format(resultDiff);
                        perDayFee = resultDiff / ridingNumTemp;
                        runFee = totalText;
                        travelFeeEdt.setText(totalText);
                    } else if(!TextUtils.isEmpty(originalFee) && !TextUtils.equals("null", originalFee)) {
                        travelFeeEdt.setText(originalFee);
                    } else {
                        travelFeeEdt.setText("");
                    }

                    feeRuleJson = data.getStringExtra("");
                    feeLogs = (List<JiaocheFeeLogBean>) data.getSerializableExtra("mJiaocheFeeLogBeanList");
                    // Re-enables fee reloads after 1000 ms, later than the 800 ms mileage
                    // debounce.
                    inputHandler.postDelayed(allowWatchRunnable, 1000);
                }
                break;
            // Stores the edited missed-meal configuration and shows the total computed from it.
            case 123:
                if(resultCode == Activity.RESULT_OK){
                    driverMissMeal = JsonUtils.parseObject(data.getStringExtra("missed_meals"), DriverMissMeal.class);
                    missedMealsView.setText(MealFeeCalculator.totalFee(driverMissMeal));
                }
                break;
            // Replaces the selected substitute fees, tax rate and total from the substitute-fee
            // screen.
            case 111:
                if(resultCode == Activity.RESULT_OK) {
                    String mapStr = data.getStringExtra("selected_fee_list");
                    TypeToken<Map<String,String>> token = new TypeToken<Map<String,String>>(){};
                    selectedFeeMap = (Map) new Gson().fromJson(mapStr, token.getType());
                    if(selectedFeeMap != null) {
                        // The fee codes become a comma list with a trailing comma in map iteration
                        // order: keys A and B give "A,B,".
                        StringBuilder feeTypeBuilder = new StringBuilder();
                        for(Map.Entry<String, String> entry : selectedFeeMap.entrySet()) {
                            feeTypeBuilder.append(entry.getKey());
                            feeTypeBuilder.append(",");
                        }
                        substituteFeeType = feeTypeBuilder.toString();
                    }
                    taxRate = data.getStringExtra("input_tax_rate");
                    substituteFeeInput = data.getStringExtra("total_fee");
                    if(attrAdapter != null && attrs != null && !attrs.isEmpty()) {
                        attrs.get(selectedFeeIndex).setContents(substituteFeeInput);
                        attrAdapter.notifyDataSetChanged();
                    }
                    // A recalculation is scheduled after 950 ms; it uses the order's override rate
                    // when one exists, so the total just set may be replaced.
                    if(feeRunnable != null) {
                        textHandler.removeCallbacks(feeRunnable);
                    }
                    textHandler.postDelayed(feeRunnable, 950);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows an explanation of the trip mileage, with text that depends on whether mileage
     * currently follows the odometer readings.
     */
    private void showBillTimeAlert() {
        if(transferChecked) {
            View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_taskmilealert_item, null);
            alertDialog = CommonUtils.showDialog(this, view, 1f, 0.0f);
            TextView tv_title = (TextView) view.findViewById(R.id.title);
            tv_title.setText(R.string.yewulicheng);
            tv_title.getPaint().setFakeBoldText(true);
            TextView iv_clickOk = (TextView) view.findViewById(R.id.iv_clickOk);
            TextView showContent = (TextView) view.findViewById(R.id.showcontent);
            showContent.setText(getString(R.string.yewumabiaolichengalert));
            iv_clickOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } else {
            View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_taskmilealert_item, null);
            alertDialog = CommonUtils.showDialog(this, view, 1f, 0.0f);
            TextView tv_title = (TextView) view.findViewById(R.id.title);
            tv_title.setText(R.string.yewulicheng);
            tv_title.getPaint().setFakeBoldText(true);
            TextView iv_clickOk = (TextView) view.findViewById(R.id.iv_clickOk);
            TextView showContent = (TextView) view.findViewById(R.id.showcontent);
            showContent.setText(getString(R.string.yewulichengalert));
            iv_clickOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Opens location search with request code 9; the extra tells the search screen whether the
     * drop-off point is being picked.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(this, NewSearchLocationActivity.class);
        if(isEndLocation) {
            intent.putExtra("", "down");
        } else {
            intent.putExtra("", "");
        }
        startActivityForResult(intent, 9);
    }
    /**
     * Opens the trace list for this order's car, using the trace id and order number from the
     * launch bundle.
     */
    private void openTrace() {
        ArrayList<String> carNos = new ArrayList<>();
        carNos.add(carNo);
        RentCarTraceListActivity.launch(this, traceRecordId, orderNo, carNos,true, "");
    }

    /**
     * Picks a new start or end time, rejects one that is after or equal to the other end, then
     * refreshes mileage or fee and the travel days.
     */
    private void showDateTimePicker(boolean isStart) {
        try {
            String titleStr = isStart ? getString(R.string.warning_select_start_time) : getString(R.string.warning_select_end_time);
            TimePickerDialog pvTime = new TimePickerDialog(this, titleStr);
            // The first pick starts from the current time; later picks reopen at the previously
            // chosen values.
            if(pickerMonth == 0 && pickerDay == 0 && pickerHour == 0) {
                pvTime.setInitialDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            } else {
                pvTime.setDateTime(pickerYear, pickerMonth, pickerDay, pickerHour, pickerMinute, pickerSecond);
            }
            pvTime.setLayoutMode(1);
            pvTime.show();
            pvTime.setOnDateSelectedListener(new TimePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(int month, int day, int hour, int spare, String minute, String second) {
                    // The callback's ints are stored one field later than their names suggest, and
                    // the date string is built from the second to fourth ints plus the minute and
                    // second strings with ":00" appended, then parsed as "yyyy-MM-dd HH:mm:ss".
                    pickerYear = month;
                    pickerMonth = day;
                    pickerDay = hour;
                    pickerHour = spare;
                    pickerMinute = Integer.parseInt(minute);
                    pickerSecond = Integer.parseInt(second);
                    String dateTemp = pickerMonth + "-" + pickerDay + "-" + pickerHour
                            + " " + pickerMinute + ":" + pickerSecond + ":00";
                    try {
                        // A new start is checked against the current end; when the end is missing
                        // or "null" it is accepted unchecked.
                        if (isStart) {
                            if (!TextUtils.isEmpty(endDateTime) && !TextUtils.equals(endDateTime, "null")) {
                                Date startTemp = DateUtils.parseWithPattern(dateTemp, "yyyy-MM-dd HH:mm:ss");
                                Date endTemp = DateUtils.parseWithPattern(endDateTime, "yyyy-MM-dd HH:mm:ss");
                                if (startTemp == null || endTemp == null) {
                                    return;
                                }
                                if (startTemp.after(endTemp)) {
                                    startDateText = "";
                                    ToastHelper.getInstance().showToast(SCJiaocheBudanLiChengActivity.this, getString(R.string.start_time_msg));
                                } else if (startTemp.equals(endTemp)) {
                                    startDateText = "";
                                    ToastHelper.getInstance().showToast(SCJiaocheBudanLiChengActivity.this, getString(R.string.equal_time_msg));
                                } else {
                                    applyStartTime(day, hour, spare, minute, second, dateTemp);
                                }
                            } else {
                                applyStartTime(day, hour, spare, minute, second, dateTemp);
                            }
                        } else {
                            // A new end is checked against the current start in the same way.
                            if (!TextUtils.isEmpty(startDateTime) && !TextUtils.equals(startDateTime, null)) {
                                Date startTemp = DateUtils.parseWithPattern(startDateTime, "yyyy-MM-dd HH:mm:ss");
                                Date endTemp = DateUtils.parseWithPattern(dateTemp, "yyyy-MM-dd HH:mm:ss");
                                if (startTemp == null || endTemp == null) {
                                    return;
                                }
                                if (startTemp.after(endTemp)) {
                                    endDateText = "";
                                    ToastHelper.getInstance().showToast(SCJiaocheBudanLiChengActivity.this, getString(R.string.end_time_msg));
                                } else if (startTemp.equals(endTemp)) {
                                    endDateText = "";
                                    ToastHelper.getInstance().showToast(SCJiaocheBudanLiChengActivity.this, getString(R.string.equal_time_msg));
                                } else {
                                    applyEndTime(day, hour, spare, minute, second, dateTemp);
                                }
                            } else {
                                applyEndTime(day, hour, spare, minute, second, dateTemp);
                            }
                        }
                        // Runs after a rejection too, so mileage or fee is refreshed with the
                        // unchanged times.
                        if (!TextUtils.isEmpty(startDateTime) && !TextUtils.isEmpty(endDateTime)) {
                            loadMileage(startDateTime, endDateTime, carNo);
                        }
                        // Uses startTime and endTime, which applyStartTime and applyEndTime update
                        // together with the DateTime fields.
                        applyTravelDays(billPriceType, startTime, endTime, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the switch off, asks the server for the car's mileage over the time range and writes it
     * into the mileage field; that write fires the mileage watcher, which reprices after its
     * debounce.
     */
    private void loadMileage(String startTimeTemp, String endTimeTemp, String carNoTemp) {
        if(!transferChecked) {
            Map map = new HashMap<>();
            map.put("startTime", startTimeTemp);
            map.put("endTime", endTimeTemp);
            map.put("", carNoTemp);
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setDialogType(2);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                    try {
                        if(!"success".equals((String) result.get("result"))) {
                            CommonUtils.showMessage(SCJiaocheBudanLiChengActivity.this, result.get("message").toString());
                            return;
                        }
                        String mile = JsonUtils.toMap(result.get("model").toString()).get("mile").toString();
                        totalMile = mile;
                        actualMileEdt.setText(totalMile);
                    } catch(Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.data_exception));
                    }
                }
            });
            task.execute(ApiUrls.ajaxMileCalculateUrl, map);
        } else {
            loadRunFee(billStandardId, startDateTime, endDateTime, totalMile);
        }
    }

    /**
     * Only dateTemp is used: it is normalised for submission, formatted for display and used to
     * refresh the duration against the current end.
     */
    private void applyStartTime(int year, int month, int day, String minute, String second, String dateTemp) {
        startDateTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.toDate(dateTemp));
        startTime = startDateTime;
        startDateText = DateUtils.formatDisplayTime(dateTemp);
        startDateView.setText(startDateText);
        String time = DateUtils.getDurationText(this, startDateTime, endDateTime);
        useCarTimeView.setText(time);
    }

    /**
     * Mirror of applyStartTime for the end time.
     */
    private void applyEndTime(int year, int month, int day, String minute, String second, String dateTemp) {
        endDateTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.toDate(dateTemp));
        endTime = endDateTime;
        endDateText = DateUtils.formatDisplayTime(dateTemp);
        endDateView.setText(endDateText);
        String time = DateUtils.getDurationText(this, startDateTime, endDateTime);
        useCarTimeView.setText(time);
    }

    /**
     * Routes clicks by view id; both the missed-meal text and its icon open the missed-meal screen
     * with request code 123.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.jiaoche) {
            showConfirmDialog();
        } else if(id == R.id.guijicar) {
            openTrace();
        } else if(id == R.id.iv_check) {
            showBillTimeAlert();
        } else if(id == R.id.iv_feeDetails) {
            showFeeRuleDialog(billPriceType);
        } else if(id == R.id.showFeeLog) {
            openFeeLog();
        } else if(id == R.id.fee_logDetails) {
            openFeeLog();
        } else if(id == R.id.iv_checkMa) {
            showMileAlert();
        } else if(id == R.id.uplocation_img) {
            isEndLocation = false;
            openLocationSearch();
        } else if(id == R.id.downlocation_img) {
            isEndLocation = true;
            openLocationSearch();
        } else if(id == R.id.startDate) {
            showDateTimePicker(true);
        } else if(id == R.id.endDate) {
            showDateTimePicker(false);
        } else if(id == R.id.missed_meals_tv) {
            Intent intent = new Intent(this, MissedMealsFeeActivity.class);
            intent.putExtra("missed_meals", new Gson().toJson(driverMissMeal));
            startActivityForResult(intent,123);
        } else if(id == R.id.icon_image) {
            Intent intent = new Intent(this, MissedMealsFeeActivity.class);
            intent.putExtra("missed_meals", new Gson().toJson(driverMissMeal));
            startActivityForResult(intent,123);
        }
    }

    /**
     * Records which fee item was tapped so the substitute-fee result and recalculation update that
     * item, then opens the substitute-fee screen with the items, rates and current selection.
     */
    @Override
    public void onSelected(int position) {
        selectedFeeIndex = position;
        String attrsStr = new Gson().toJson(attrs);
        ActivityNavigator.getInstance().openSubstituteFeeAccount(this, attrsStr, taxRate, selectedFeeMap, taxRateOverride);
    }

    /**
     * Switch on locks the mileage field to the odometer difference; switch off unlocks it and
     * restores the loaded mileage. Each text change then goes through the mileage watcher and its
     * debounced fee request.
     */
    private class TransferSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                transferChecked = true;
                actualMileEdt.setEnabled(false);
                if(!TextUtils.isEmpty(computedMile) && !"null".equals(computedMile)) {
                    actualMileEdt.setText(computedMile);
                }
            } else {
                transferChecked = false;
                actualMileEdt.setEnabled(true);
                if(!TextUtils.isEmpty(originalMile) && !TextUtils.equals("null", originalMile)) {
                    actualMileEdt.setText(originalMile);
                } else {
                    actualMileEdt.setText("");
                }
            }
        }
    }

    /**
     * Reads one key from feeRuleJson as a string, returning "" when the JSON is null, malformed or
     * lacks the key.
     */
    private String getJsonValue(String key) {
        String result = "";
        try {
            JSONObject json = new JSONObject(feeRuleJson);
            if(json.has(key)){
                result = json.getString(key);

            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * startTime and endTime drive pricing and travel-day counts, startDateTime and endDateTime
     * drive submission and mileage lookups; bindOrderDetail and the apply methods keep each pair
     * equal.
     */
    private String startTime;
    private String endTime;
    private String startDateTime;
    private String endDateTime;

    /**
     * Given to every fee-item adapter; any item edit restarts a 950 ms delay before feeRunnable
     * recalculates the substitute fee.
     */
    private TextWatcher attrsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (feeRunnable != null) textHandler.removeCallbacks(feeRunnable);
            textHandler.postDelayed(feeRunnable, 950);
        }
    };
}
