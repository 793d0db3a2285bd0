/*
 * Screen for reviewing and resubmitting the mileage, time window, fees and photos of one order
 * car. It loads the order car detail from the server and fills every field, and only after that
 * binds the text watchers, so the initial fill does not start any recalculation or repricing.
 * Changes to mileage, times or billing standard ask the server to reprice through debounced
 * runnables. Edits to the base, overtime and over-mileage boxes, the rider count and the discount
 * recompute the total and discounted price locally. Sub-screens for the fee log, substitute fees,
 * missed meals and location search return their values through onActivityResult. Submitting
 * compares each value with what was loaded to build modify flags, posts everything to the mend
 * endpoint and, on success, fires the static callbacks and closes.
 */
package com.obvoto.careasy.jiaoche.rent.activity;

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
import com.obvoto.careasy.jiaoche.R;
import com.obvoto.careasy.jiaoche.rent.adapter.RentAttrsAdapter;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyBillingTypeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyJiaocheAttrsBean;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyJiaocheFeeLogBean;
import com.obvoto.careasy.jiaoche.rent.fee.RentFeeUtil;
import com.obvoto.careasy.jiaoche.servicecenter.Callback2;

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
 * 交车补单
 */
public class RentCompanyJiaocheBudanLiChengActivity extends BaseActivity implements View.OnClickListener, SelectionCallback {
    /**
     * Static, so a single callback is shared by every instance of this screen. It must be set
     * before start and is invoked after each successful submit. onDestroy does not clear it, so it
     * stays held until it is replaced.
     */
    private static Callback2 updateCallback;
    /**
     * Also static. It is invoked after a successful submit only when mFlag is false. onDestroy
     * sets it to null, so it has to be set again before any later launch that needs it.
     */
    private static Callback2 finishCallback;
    /**
     * Upper bound for the mileage box. mileWatcher shows a toast and clears the box when the
     * parsed value is above it, so 100000.5 is rejected and 100000 is kept.
     */
    private static final Double maxTotalMile = 100000.0;
    /**
     * Title view taken from the action bar helper. fillOrderDetail rewrites its text with the car
     * number from the server when that value is present.
     */
    private TextView titleText;
    private TextView carNoText, driversText, startDateText, endDateText, useCarTimeText, mileResultText, discountPriceText;
    private TextView feeStandardText, settleModeText, feeLogDetailsText, chuchaiStartText, chuchaiEndText;
    private TextView feeTypeText;
    private LinearLayout buyOutLayout;
    private LinearLayout feeRuleLayout;
    private EditText buyOutPriceEdit;
    /**
     * Start and end odometer boxes. Each change schedules a runnable 800 ms later that checks
     * start is not above end, recomputes mileDiff and enables or disables the transfer switch.
     */
    private EditText startWatchEdit, endWatchEdit;
    private ImageView checkImage, feeDetailsIcon, upLocationImage, downLocationImage, startPicImage, endPicImage, checkMileImage;
    ImageView missedMealsIcon;
    /**
     * Transfer switch. While it is checked (isMileLinked), the mileage box is disabled and mirrors
     * mileDiff. The watch runnables enable it only while both readings are present and end is not
     * below start. updateSwitchState forces it on when enableReviewMileDefault is YES.
     */
    private SqqSwitchButton transferSwitch;
    private EditText chuchaiDaysEdit, overMileFeeEdit, overHourFeeEdit, baseFeeEdit, actualMileEdit, discountEdit, noteEdit;
    private EditText startLocationEdit, endLocationEdit, travelFeeEdit, otherNoteEdit, ridingNumEdit;
    private LinearLayout zhoulvLayout, actualMileLayout, guijiLayout, startMarbiaoLayout, endMarbiaoLayout;
    private LinearLayout allDayFeeLayout, feeListLayout, settleModeLayout, feeLogLayout, chuchaiStartLayout, chuchaiEndLayout, otherFeeNoteLayout;
    private LinearLayout startPicLayout, endPicLayout;
    private View startPicLineView, endPicLineView, feeLogLine;
    private NoScrollGridView startPicGrid, endPicGrid;
    /**
     * Fee attribute rows shown in feeAttrsList. fillOrderDetail and updateFeeTypeDays replace the
     * list. selectedAttrIndex indexes into it when a substitute fee result or attrsRunnable writes
     * a value back.
     */
    private List<RentCompanyJiaocheAttrsBean> attrsList;
    private AlwaysMarqueeTextView actualMileText;
    private NoScrollListView feeAttrsList;
    private RentAttrsAdapter attrsAdapter;
    /**
     * Per-segment fee log handed to the fee log screen. It is set from the detail's splitFeeList,
     * from loadBillFee for WHOLLYRENT standards, and from the fee log screen's own result.
     */
    private List<RentCompanyJiaocheFeeLogBean> feeLogList;
    private SpinnerAdapter billAdapter;
    /**
     * Billing standard chosen in the spinner, or matched by id at load. submitOrder prefers its
     * id, name and price type over the stored billStandardId and billPriceType. It stays null when
     * no bill in the list matched and none was picked.
     */
    private RentCompanyBillingTypeBean selectedBill;
    private BigButton submitButton;
    private ProgressWebView feeRuleWebView;
    private LinearLayout rootLayout, webContainer;
    /**
     * When enableReviewMileDefault is YES, the mileage comes from the odometer difference by
     * default. deploySign and organId are used only to build the fee rule URL. discountRate is the
     * discount as loaded.
     */
    private String enableReviewMileDefault, deploySign, organId, carId, sn, discountRate;
    /**
     * Server-format start and end times sent when repricing. setStartTime and setEndTime keep them
     * equal to startTimeRaw and endTimeRaw.
     */
    private String startTime, endTime;
    /**
     * runFee from the last successful billing standard call. It also becomes calculatedFee.
     */
    private String runFeeTotal;
    /**
     * Start reading as loaded. startWatchRunnable puts it back in the box when an edit would put
     * start above end.
     */
    private String startWatch;
    /**
     * End reading as loaded. endWatchRunnable restores it on a reversed pair in the same way.
     */
    private String endWatch;
    /**
     * End reading minus start reading, formatted with DecimalUtils: 12380 and 12500.5 give 120.5.
     * It keeps its previous value, null at first, while the readings are missing or reversed.
     */
    private String mileDiff;
    /*交车费用*/
    private String baseFee, overHourFee, overMileFee;
    /**
     * Fee values as loaded from the attribute rows. submitOrder compares the current row contents
     * with these to set each IsModify flag.
     */
    private String addOilFee, labourFee, overTimeWorkFee, washCarFee, diningFee, accommodationFee, travelFee, roadFee, stopFee, otherFee, oneShiftFee;
    LinearLayout missedMealsLayout;
    /**
     * totalMile follows the mileage box and is what repricing sends. originalTotalMile is the
     * mileage as loaded or as returned from the fee log, and decides isHandModifyMile.
     * calculatedFee is the last computed total, and decides isHandModifyFee. ridingNum falls back
     * to 1.
     */
    private String carNo, orderId, orderCarId, totalMile, otherFeeFlag, ridingNum, feeJson, runFee, enableRidingNumCharge, originalTotalMile, calculatedFee, initialFee, travelDays;
    private String financeModeJson, financeModeName;
    private SpinnerAdapter financeAdapter;
    /**
     * After the extra R.string.alljisuan entry is added it starts as the first list entry. Its
     * mode id and fee type string are submitted, or empty strings when no modes were loaded.
     */
    private FinanceModeBean selectedFinanceMode;
    private String billingListJson, billStandardId;
    /**
     * Fee for a single rider in riders mode. The rider count watcher multiplies it by the new
     * count, so 250 with 4 riders gives 1000.
     */
    private double perRidingFee = 0.0;
    DriverMissMeal missedMeal;
    EditText missedMealsEdit;
    TextView missedMealsText;
    /**
     * Starts true, but readIntentExtras overwrites it with the extra. Bundle.getBoolean reads
     * false when the key is missing from a bundle that is present. When it is false, a successful
     * submit also fires finishCallback.
     */
    private boolean mFlag = true;
    private Dialog dialog, alertDialog;
    /**
     * taxRate comes from the detail and is null when blank. It takes priority over defaultTaxRate,
     * which only the substitute fee screen result sets. substituteFeeType holds the selected fee
     * keys, each followed by a comma.
     */
    private String taxRate, defaultTaxRate, billPriceType, carTypeId, substituteFeeType;
    /**
     * Photos already on the order. Each side allows 5 in all, so these reduce how many new images
     * the selectors accept.
     */
    private List<ImageDetailBean> startPics = new ArrayList<>();
    private List<ImageDetailBean> endPics = new ArrayList<>();
    /**
     * Uploaded paths of newly chosen images. They are cleared and rebuilt from the selectors on
     * every submit.
     */
    private List<String> startPicPaths = new ArrayList<>();
    private List<String> endPicPaths = new ArrayList<>();
    /**
     * Spinner labels built in the same order as their bean lists, so a position selects the bean
     * the label came from.
     */
    private List<String> financeModeNames = new ArrayList<>();
    private List<String> billNames = new ArrayList<>();
    /**
     * The raw values are server-format strings, used for submit and for date comparisons. The
     * display values are what the date views show, and they are cleared when a picked time is
     * rejected.
     */
    private String startTimeRaw, endTimeRaw, startTimeDisplay, endTimeDisplay;
    private Date endDate, startDate;
    /**
     * Upload helpers for the two photo grids. fillOrderDetail recreates them with the capacity
     * left over, and checkAndSubmit blocks while either one is still uploading.
     */
    private ImageSelector startPicSelector, endPicSelector;
    /**
     * Supplies the picker's initial date and time until the user has picked once.
     */
    private Calendar mycalendar;
    /**
     * Last picked values. findViews sets pickYear to 1. The picker treats month, day and hour all
     * at 0 as no earlier pick and starts from the current time instead.
     */
    private int pickYear = 0, pickMonth = 0, pickDay = 0, pickHour = 0, pickMinute = 0, pickSecond = 0, pickExtra = 0;
    /**
     * Position of the attribute row last tapped. The substitute fee result and attrsRunnable write
     * their total into this row.
     */
    private int selectedAttrIndex;
    /**
     * Substitute fee selection keyed by fee name. It is first collected from the attribute rows
     * and later replaced by the substitute fee screen result, whose keys form substituteFeeType.
     */
    private Map<String, String> selectedFeeMap;
    /**
     * Total returned by the substitute fee screen or recomputed by attrsRunnable. While it is
     * empty, submitOrder falls back to defaultSubstituteFee.
     */
    private String substituteFee;
    private String defaultSubstituteFee;
    /**
     * Mirror of the transfer switch. When true, the mileage follows mileDiff, and picking a new
     * time only reprices instead of fetching mileage again.
     */
    private boolean isMileLinked = false;
    /**
     * True for the BUYOUT_PRICE standard. The fee watchers and repricing then leave travelFeeEdit
     * alone, and the discounted price simply equals the total.
     */
    private boolean isBuyOut = false;
    /**
     * Selects which address box a location search result fills; true means the end address.
     */
    private boolean isDownLocation = false;
    /**
     * YES/NO value sent as hasModifyOrderCarFee. Once any check in submitOrder sets it to YES, it
     * stays YES for the life of the screen, including a retry after a failed submit.
     */
    private String hasModifyFee = "NO";
    /**
     * totalFee read from feeJson at load. A submitted total that differs from it sets
     * hasModifyFee.
     */
    private String totalFeeStr = "";
    /**
     * runFee from the detail, shown as the discounted price at load. A different discounted price
     * on submit sets runFeeIsModify to true.
     */
    private String runFeeOriginal = "";

    /**
     * Must be called before start for a successful submit to be reported to the caller.
     */
    public static void setUpdateCallback(Callback2 updateCallback) {
        RentCompanyJiaocheBudanLiChengActivity.updateCallback = updateCallback;
    }

    /**
     * Stored statically and cleared on destroy. It fires only when the screen was launched with
     * mFlag false.
     */
    public static void setFinishCallback(Callback2 finishCallback) {
        RentCompanyJiaocheBudanLiChengActivity.finishCallback = finishCallback;
    }

    /**
     * Packs the order identifiers, rider count, fee JSON and mFlag into extras under the same keys
     * that readIntentExtras reads back, so the key strings in both places must stay equal.
     */
    public static void start(Activity context, String carNo, String orderCarId, String orderId, String sn, String ridingNum, String feeJson, boolean mFlag) {
        LogUtils.logLongInfo("zkml", "carNo-->" + carNo + " orderCarId-->" + orderCarId + " orderId-->" + orderId + "  sn-->" + sn + " ridingNum-->" + ridingNum + "  feeJson-->" + feeJson);
        Intent intent = new Intent(context, RentCompanyJiaocheBudanLiChengActivity.class);
        Bundle extras = new Bundle();
        extras.putString("carNo", carNo);
        extras.putString("orderCarId", orderCarId);
        extras.putString("orderId", orderId);
        extras.putString("sn", sn);
        extras.putString("ridingNum", ridingNum);
        extras.putString("feeJson", feeJson);
        extras.putBoolean("mFlag", mFlag);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * The order matters. Views are bound first. Extras are read next so carNo is set for the
     * title. The detail request goes last because its callback fills the bound views and then
     * attaches the watchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_car_easy_rent_budan_jiaoche_licheng);
        findViews();
        readIntentExtras();
        initTitle();
        loadOrderDetail();
    }

    /**
     * Shows the car number from the intent first. fillOrderDetail replaces it with the server
     * value when one is present.
     */
    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, carNo + getString(R.string.jiaochebudan));
        titleText = helper.getTitleView();
    }

    /**
     * With no intent or no extras every field stays null and mFlag stays true. The detail request
     * then sends a null orderCarId.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle mBundle = intent.getExtras();
            if (mBundle != null) {
                orderId = mBundle.getString("orderId");
                orderCarId = mBundle.getString("orderCarId");
                carNo = mBundle.getString("carNo");
                ridingNum = mBundle.getString("ridingNum");
                feeJson = mBundle.getString("feeJson");
                sn = mBundle.getString("sn");
                mFlag = mBundle.getBoolean("mFlag");
            }
        }
    }

    /**
     * 绑定各输入框的联动计算监听
     */
    private void bindWatchers() {
        // Copies the buy-out price into the total box whenever the price is non-blank. That in
        // turn makes the total watcher set the discounted price to the same value. Clearing the
        // price leaves the total as it was.
        buyOutPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String snapshot = s.toString();
                if (!JsonUtils.isBlank(snapshot)) {
                    travelFeeEdit.setText(snapshot);
                }
            }
        });
        // The switch listener is attached only here, after fillOrderDetail. So changing the switch
        // during load does not rewrite the mileage box, and fillOrderDetail repeats that logic by
        // hand instead.
        this.transferSwitch.setOnCheckedChangeListener(new CheckedChangeListener());
        // Every mileage change, typed or set by code, schedules a server reprice 800 ms later
        // through mileWatcher.
        actualMileEdit.addTextChangedListener(mileWatcher);
        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String discountValue = discountEdit.getText().toString().trim(); //折扣率
                String travelFeeValue = travelFeeEdit.getText().toString().trim(); //总费用
                // A discount of 0, 0. or 0.0, an empty box or a buy-out standard shows the total
                // unchanged. Otherwise the price is total × discount × 0.01, so a total of 500
                // with 90 gives 450 before formatting.
                if (!TextUtils.isEmpty(travelFeeValue) && !TextUtils.isEmpty(discountValue) && !"0.".equals(discountValue) && !"0.0".equals(discountValue) && !"0".equals(discountValue) && !isBuyOut) {
                    Double travleFeeDouble = Double.parseDouble(travelFeeValue); //总费用
                    Double discountDouble = Double.parseDouble(discountValue); //折扣率
                    //折后价 = 总费用*折扣率*0.01
                    Double discountTotalFee = travleFeeDouble * discountDouble * 0.01;
                    discountPriceText.setText(DecimalUtils.format(discountTotalFee.doubleValue()));
                } else {
                    discountPriceText.setText(travelFeeValue);
                }

                // Debounce. Each change cancels the pending zero check and schedules a new one, so
                // discountRunnable runs once, 800 ms after typing stops.
                if (discountRunnable != null) {
                    delayHandler.removeCallbacks(discountRunnable);
                }
                delayHandler.postDelayed(discountRunnable, 800L);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        baseFeeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Riders mode. The total is the base, overtime and over-mileage fees summed and
                // then multiplied by the rider count. Empty or "null" boxes count as 0 and the
                // riders as 1. So (200 + 30 + 20) × 3 = 750, and setting the total box here also
                // refreshes the discounted price through its watcher.
                if ("YES".equals(enableRidingNumCharge)) {
                    String overTimeFee1 = overHourFeeEdit.getText().toString();//超时费
                    String overMileFee1 = overMileFeeEdit.getText().toString();//超里程费
                    String baseFee1 = baseFeeEdit.getText().toString();//基本费用
                    String ridingNum = ridingNumEdit.getText().toString().trim();//乘车人数

                    double overTimeFee1double = 0, overMileFee1double = 0, baseFee1double = 0, ridingNumDouble = 1;
                    if (!(TextUtils.isEmpty(overTimeFee1)) && !("null".equals(overTimeFee1))) {
                        overTimeFee1double = Double.parseDouble(overTimeFee1);
                    }
                    if (!(TextUtils.isEmpty(overMileFee1)) && !("null".equals(overMileFee1))) {
                        overMileFee1double = Double.parseDouble(overMileFee1);
                    }
                    if (!(TextUtils.isEmpty(baseFee1)) && !("null".equals(baseFee1))) {
                        baseFee1double = Double.parseDouble(baseFee1);
                    }
                    if (!(TextUtils.isEmpty(ridingNum)) && !("null".equals(ridingNum))) {
                        ridingNumDouble = Double.parseDouble(ridingNum);
                    }
                    double totalDouble = (overTimeFee1double + overMileFee1double + baseFee1double) * ridingNumDouble;
                    String total = DecimalUtils.format(totalDouble);
                    // Dividing back by the rider count stores the per-rider sum, 250 in the
                    // example, so a later change to the rider count scales from it.
                    perRidingFee = totalDouble / ridingNumDouble;
                    if (!isBuyOut) {
                        travelFeeEdit.setText(total);
                    }
                } else {
                    String overTimeFee1 = overHourFeeEdit.getText().toString();//超时费
                    String overMileFee1 = overMileFeeEdit.getText().toString();//超里程费
                    String baseFee1 = baseFeeEdit.getText().toString();//基本费用
                    double overTimeFee1double = 0, overMileFee1double = 0, baseFee1double = 0;
                    if (!(TextUtils.isEmpty(overTimeFee1)) && !("null".equals(overTimeFee1))) {
                        overTimeFee1double = Double.parseDouble(overTimeFee1);
                    }
                    if (!(TextUtils.isEmpty(overMileFee1)) && !("null".equals(overMileFee1))) {
                        overMileFee1double = Double.parseDouble(overMileFee1);
                    }
                    if (!(TextUtils.isEmpty(baseFee1)) && !("null".equals(baseFee1))) {
                        baseFee1double = Double.parseDouble(baseFee1);
                    }
                    // Without rider charging the total is the plain sum, 200 + 30 + 20 = 250. A
                    // buy-out standard leaves the total box untouched.
                    double totalDouble = overTimeFee1double + overMileFee1double + baseFee1double;
                    String total = DecimalUtils.format(totalDouble);
                    LogUtils.logLongInfo("zkml", "travelFee----333>" + total);
                    if (!isBuyOut) {
                        travelFeeEdit.setText(total);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same calculation as the base fee watcher, so editing any one of the three fee boxes
        // produces the same total and perRidingFee.
        overHourFeeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("YES".equals(enableRidingNumCharge)) {
                    String overTimeFee = overHourFeeEdit.getText().toString();//超时费
                    String overMileFee = overMileFeeEdit.getText().toString();//超里程费
                    String baseFee = baseFeeEdit.getText().toString();//基本费用
                    String ridingNum = ridingNumEdit.getText().toString().trim();//乘车人数

                    double overTimeFeedouble = 0, overMileFeedouble = 0, baseFeedouble = 0, ridingNumDouble = 1;
                    if (!(TextUtils.isEmpty(overTimeFee)) && !("null".equals(overTimeFee))) {
                        overTimeFeedouble = Double.parseDouble(overTimeFee);
                    }
                    if (!(TextUtils.isEmpty(overMileFee)) && !("null".equals(overMileFee))) {
                        overMileFeedouble = Double.parseDouble(overMileFee);
                    }
                    if (!(TextUtils.isEmpty(baseFee)) && !("null".equals(baseFee))) {
                        baseFeedouble = Double.parseDouble(baseFee);
                    }
                    if (!(TextUtils.isEmpty(ridingNum)) && !("null".equals(ridingNum))) {
                        ridingNumDouble = Double.parseDouble(ridingNum);
                    }
                    double totalDouble = (overTimeFeedouble + overMileFeedouble + baseFeedouble) * ridingNumDouble;
                    String total = DecimalUtils.format(totalDouble);
                    perRidingFee = totalDouble / ridingNumDouble;
                    if (!isBuyOut) {
                        travelFeeEdit.setText(total);
                    }
                } else {
                    String overTimeFee = overHourFeeEdit.getText().toString();//超时费
                    String overMileFee = overMileFeeEdit.getText().toString();//超里程费
                    String baseFee = baseFeeEdit.getText().toString();//基本费用
                    double overTimeFeedouble = 0, overMileFeedouble = 0, baseFeedouble = 0;
                    if (!(TextUtils.isEmpty(overTimeFee)) && !("null".equals(overTimeFee))) {
                        overTimeFeedouble = Double.parseDouble(overTimeFee);
                    }
                    if (!(TextUtils.isEmpty(overMileFee)) && !("null".equals(overMileFee))) {
                        overMileFeedouble = Double.parseDouble(overMileFee);
                    }
                    if (!(TextUtils.isEmpty(baseFee)) && !("null".equals(baseFee))) {
                        baseFeedouble = Double.parseDouble(baseFee);
                    }
                    double totalDouble = overTimeFeedouble + overMileFeedouble + baseFeedouble;
                    String total = DecimalUtils.format(totalDouble);
                    LogUtils.logLongInfo("zkml", "travelFee----444>" + total);
                    if (!isBuyOut) {
                        travelFeeEdit.setText(total);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Third copy of that calculation, triggered by the over-mileage box.
        overMileFeeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("YES".equals(enableRidingNumCharge)) {
                    String overTimeFee = overHourFeeEdit.getText().toString();//超时费
                    String overMileFee = overMileFeeEdit.getText().toString();//超里程费
                    String baseFee = baseFeeEdit.getText().toString();//基本费用
                    String ridingNum = ridingNumEdit.getText().toString().trim();//乘车人数

                    double overTimeFeedouble = 0, overMileFeedouble = 0, baseFeedouble = 0, ridingNumDouble = 1;
                    if (!(TextUtils.isEmpty(overTimeFee)) && !("null".equals(overTimeFee))) {
                        overTimeFeedouble = Double.parseDouble(overTimeFee);
                    }
                    if (!(TextUtils.isEmpty(overMileFee)) && !("null".equals(overMileFee))) {
                        overMileFeedouble = Double.parseDouble(overMileFee);
                    }
                    if (!(TextUtils.isEmpty(baseFee)) && !("null".equals(baseFee))) {
                        baseFeedouble = Double.parseDouble(baseFee);
                    }
                    if (!(TextUtils.isEmpty(ridingNum)) && !("null".equals(ridingNum))) {
                        ridingNumDouble = Double.parseDouble(ridingNum);
                    }
                    double totalDouble = (overTimeFeedouble + overMileFeedouble + baseFeedouble) * ridingNumDouble;
                    String total = DecimalUtils.format(totalDouble);
                    perRidingFee = totalDouble / ridingNumDouble;
                    if (!isBuyOut) {
                        travelFeeEdit.setText(total);
                    }
                } else {
                    String overTimeFee = overHourFeeEdit.getText().toString();//超时费
                    String overMileFee = overMileFeeEdit.getText().toString();//超里程费
                    String baseFee = baseFeeEdit.getText().toString();//基本费用
                    double overTimeFeedouble = 0, overMileFeedouble = 0, baseFeedouble = 0;
                    if (!(TextUtils.isEmpty(overTimeFee)) && !("null".equals(overTimeFee))) {
                        overTimeFeedouble = Double.parseDouble(overTimeFee);
                    }
                    if (!(TextUtils.isEmpty(overMileFee)) && !("null".equals(overMileFee))) {
                        overMileFeedouble = Double.parseDouble(overMileFee);
                    }
                    if (!(TextUtils.isEmpty(baseFee)) && !("null".equals(baseFee))) {
                        baseFeedouble = Double.parseDouble(baseFee);
                    }
                    double totalDouble = overTimeFeedouble + overMileFeedouble + baseFeedouble;
                    String total = DecimalUtils.format(totalDouble);
                    LogUtils.logLongInfo("zkml", "travelFee----555>" + total);
                    if (!isBuyOut) {
                        travelFeeEdit.setText(total);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Keeps the discounted price in step with the total whichever path set it: typing, the fee
        // boxes, the rider count, a server reprice, the buy-out price or the fee log result. It
        // uses the same formula and fallbacks as the discount watcher.
        travelFeeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String discountValue = discountEdit.getText().toString().trim(); //折扣率
                String travelFeeValue = travelFeeEdit.getText().toString().trim(); //总费用
                if (!TextUtils.isEmpty(travelFeeValue) && !TextUtils.isEmpty(discountValue) && !"0.".equals(discountValue) && !"0.0".equals(discountValue) && !"0".equals(discountValue) && !isBuyOut) {
                    Double travleFeeDouble = Double.parseDouble(travelFeeValue); //总费用
                    Double discountDouble = Double.parseDouble(discountValue); //折扣率
                    //折后价 = 总费用*折扣率*0.01
                    Double discountTotalFee = travleFeeDouble * discountDouble * 0.01;
                    discountPriceText.setText(DecimalUtils.format(discountTotalFee.doubleValue()));
                } else {
                    discountPriceText.setText(travelFeeValue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ridingNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Riders mode only. The total becomes perRidingFee times the new count, so 250 × 4
                // = 1000. It is also stored as calculatedFee, so submitting it unchanged is not
                // flagged as a manual fee edit. An empty or "null" count leaves the total as it
                // was.
                if ("YES".equals(enableRidingNumCharge)) {
                    String ridingNum = ridingNumEdit.getText().toString().trim();//乘车人数
                    if (!TextUtils.isEmpty(ridingNum) && !TextUtils.equals("null", ridingNum)) {
                        double ridingNumDouble = Double.parseDouble(ridingNum);
                        String total = DecimalUtils.format(ridingNumDouble * perRidingFee);
                        calculatedFee = total;
                        if (!isBuyOut) {
                            travelFeeEdit.setText(total);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        startWatchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Waits 800 ms after the last change before validating, so a half-typed reading is
                // not judged against the end reading.
                if (startWatchRunnable != null) {
                    delayHandler.removeCallbacks(startWatchRunnable);
                }
                delayHandler.postDelayed(startWatchRunnable, 800L);
            }
        });
        endWatchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same debounce for the end reading, running endWatchRunnable.
                if (endWatchRunnable != null) {
                    delayHandler.removeCallbacks(endWatchRunnable);
                }
                delayHandler.postDelayed(endWatchRunnable, 800L);
            }
        });
    }

    //按计费标准从服务器重新计算费用
    private void loadBillFee(String billStandardId, String startTime, String endTime, final String totalMile) {
        // Returns without any request when offline, or when the mileage or billing standard id is
        // empty or the text "null". The start and end times are not checked and are sent as they
        // are, together with orderCarId.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        if (TextUtils.isEmpty(totalMile) || "null".equals(totalMile) || TextUtils.isEmpty(billStandardId) || "null".equals(billStandardId)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("totalMile", totalMile);
        param.put("billStandardId", billStandardId);
        param.put("orderCarId", orderCarId);

        HttpRequestTask2 task = new HttpRequestTask2(RentCompanyJiaocheBudanLiChengActivity.this, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(final Map<String, Object> result, Map<String, String> resultnos) {
                // On failure the server message is shown and no field changes.
                String resultCode = (String) result.get("result");
                if (!"success".equals(resultCode)) {
                    CommonUtils.showErrorToast(RentCompanyJiaocheBudanLiChengActivity.this, result.get("message").toString());
                    return;
                }
                String resultJson = result.get("model").toString();
                Map<String, Object> resultMap = JsonUtils.toMap(resultJson);
                // runFee and feeJson are both replaced. Later fee rule URLs, fee log calls and the
                // submitted feeJson therefore follow the newly priced standard.
                runFeeTotal = resultMap.get("runFee").toString();
                feeJson = resultMap.get("feeJson").toString();
                calculatedFee = runFeeTotal;
                // Only WHOLLYRENT results supply the three component fees and a new split fee
                // list. Setting those boxes fires their watchers, which write a component-sum
                // total. The assignment further down then overwrites that total with the server's
                // figure.
                if ("WHOLLYRENT".equals(billPriceType)) {
                    baseFee = (String) resultMap.get("baseFee");
                    overHourFee = (String) resultMap.get("overHourFee");
                    overMileFee = (String) resultMap.get("overMileFee");
                    if (!(TextUtils.isEmpty(baseFee)) && !TextUtils.equals("null", baseFee)) {
                        baseFeeEdit.setText(baseFee);
                    } else {
                        baseFeeEdit.setText("");
                    }
                    if (!(TextUtils.isEmpty(overHourFee)) && !TextUtils.equals("null", overHourFee)) {
                        overHourFeeEdit.setText(overHourFee);
                    } else {
                        overHourFeeEdit.setText("");
                    }
                    if (!(TextUtils.isEmpty(overMileFee)) && !TextUtils.equals("null", overMileFee)) {
                        overMileFeeEdit.setText(overMileFee);
                    } else {
                        overMileFeeEdit.setText("");
                    }
                    String splitFeeListStr = resultMap.get("splitFeeList").toString();
                    TypeToken splitFeeType = new TypeToken<List<RentCompanyJiaocheFeeLogBean>>() {
                    };
                    feeLogList = (List) JsonUtils.fromJson(splitFeeListStr, splitFeeType);
                }
                // Read after the boxes are set, so the rider count used is the one currently on
                // screen.
                String ridingNumStr = ridingNumEdit.getText().toString().trim();//乘车人数
                //最终总费用
                LogUtils.logLongInfo("zkml", "totalFee---->" + runFeeTotal);
                LogUtils.logLongInfo("zkml", "travelFee----222>" + runFeeTotal);
                // In riders mode the server runFee is taken as the fee for one rider: 250 with 3
                // riders shows 750 and keeps perRidingFee at 250. Otherwise the server total is
                // shown as it is. A buy-out standard keeps the total box untouched in both cases.
                if ("YES".equals(enableRidingNumCharge) && !TextUtils.isEmpty(ridingNumStr) && !TextUtils.equals("null", ridingNumStr) && !TextUtils.isEmpty(runFeeTotal) && !TextUtils.equals("null", runFeeTotal)) {
                    double ridingNum = Double.parseDouble(ridingNumStr);
                    double totalFee1 = Double.parseDouble(runFeeTotal) * ridingNum;
                    String totalFee1Str = DecimalUtils.format(totalFee1);
                    perRidingFee = totalFee1 / ridingNum;
                    calculatedFee = totalFee1Str;
                    if (!isBuyOut) {
                        travelFeeEdit.setText(totalFee1Str);
                    }
                } else {
                    if (!isBuyOut) {
                        travelFeeEdit.setText(runFeeTotal);
                    }
                }
            }
        });
        task.execute(ApiUrls.runFeeByBillTypeUrl, param);
    }

    /**
     * When enableReviewMileDefault is YES the switch is forced on and checked. The watch runnables
     * call this after their own checks, so it overrides any disabling they did. Once the listener
     * is bound, checking it also copies mileDiff into the mileage box.
     */
    private void updateSwitchState() {
        if ("YES".equals(enableReviewMileDefault)) {
            transferSwitch.setClickable(true);
            transferSwitch.setEnabled(true);
            transferSwitch.setChecked(true);
        }
    }

    /**
     * Turning the switch on locks the mileage box and fills it with the odometer difference, when
     * one has been computed. Turning it off unlocks the box and restores originalTotalMile, which
     * is the loaded mileage or the one last returned by the fee log.
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                isMileLinked = true;
                actualMileEdit.setEnabled(false);
                if (!(TextUtils.isEmpty(mileDiff)) && !("null".equals(mileDiff))) {
                    actualMileEdit.setText(mileDiff);
                }
            } else {
                isMileLinked = false;
                actualMileEdit.setEnabled(true);
                if (!TextUtils.isEmpty(originalTotalMile) && !TextUtils.equals("null", originalTotalMile)) {
                    actualMileEdit.setText(originalTotalMile);
                } else {
                    actualMileEdit.setText("");
                }
            }
        }
    }

    /**
     * Binds the views and attaches the EditTextLimits filters and watchers before any text is set.
     * It also attaches the click listeners dispatched by onClick, and hides the form until the
     * detail has loaded.
     */
    private void findViews() {
        feeTypeText = (TextView) findViewById(R.id.tv_fee_type);
        buyOutLayout = (LinearLayout) findViewById(R.id.ll_buy_out);
        feeRuleLayout = (LinearLayout) findViewById(R.id.ll_fee_rule);
        buyOutPriceEdit = (EditText) findViewById(R.id.et_buy_out_price);
        buyOutPriceEdit.setFilters(EditTextLimits.decimalInputFilter(buyOutPriceEdit, 5, 2));

        carNoText = (TextView) findViewById(R.id.carnos);
        driversText = (TextView) findViewById(R.id.drivers);
        startDateText = (TextView) findViewById(R.id.startDate);
        endDateText = (TextView) findViewById(R.id.endDate);
        useCarTimeText = (TextView) findViewById(R.id.useCarTime);
        actualMileEdit = (EditText) findViewById(R.id.et_shiji);
        startPicLineView = findViewById(R.id.showStartPicLineView);
        startPicLayout = (LinearLayout) findViewById(R.id.showStartPicView);
        endPicLineView = findViewById(R.id.showEndPicLineView);
        endPicLayout = (LinearLayout) findViewById(R.id.showEndPicView);
        zhoulvLayout = (LinearLayout) findViewById(R.id.showzhoulvRel);
        // The row is shown only when the static CarEasyApplication.nickname equals YES.
        if ("YES".equals(CarEasyApplication.nickname)) {
            zhoulvLayout.setVisibility(View.VISIBLE);
        } else {
            zhoulvLayout.setVisibility(View.GONE);
        }
        noteEdit = (EditText) findViewById(R.id.et_beizhu);
        feeStandardText = (TextView) findViewById(R.id.feeStandardsTextViewTextView);
        settleModeText = (TextView) findViewById(R.id.jisuanTextViewTextView);
        settleModeLayout = (LinearLayout) findViewById(R.id.showjiesuanType);
        travelFeeEdit = (EditText) findViewById(R.id.et_travel);
        startLocationEdit = (EditText) findViewById(R.id.atualUplocation);
        endLocationEdit = (EditText) findViewById(R.id.atualDownlocation);
        upLocationImage = (ImageView) findViewById(R.id.uplocation_img);
        downLocationImage = (ImageView) findViewById(R.id.downlocation_img);
        chuchaiStartLayout = (LinearLayout) findViewById(R.id.showchuchaiStartDate);
        chuchaiStartText = (TextView) findViewById(R.id.chuchaiStartDate);
        chuchaiEndLayout = (LinearLayout) findViewById(R.id.showchuchaiendDate);
        chuchaiEndText = (TextView) findViewById(R.id.chuchaiendDate);
        actualMileLayout = (LinearLayout) findViewById(R.id.showactualMile);
        actualMileText = (AlwaysMarqueeTextView) findViewById(R.id.actualMile);
        otherFeeNoteLayout = (LinearLayout) findViewById(R.id.othefeeNoteShow);
        otherNoteEdit = (EditText) findViewById(R.id.et_other_note);
        startWatchEdit = (EditText) findViewById(R.id.startmabiaowatch);
        startWatchEdit.setFilters(EditTextLimits.decimalInputFilter(startWatchEdit, 7, 2));
        startMarbiaoLayout = (LinearLayout) findViewById(R.id.showstartmarbiao);
        startPicImage = (ImageView) findViewById(R.id.startpic_image);
        chuchaiDaysEdit = (EditText) findViewById(R.id.et_chuchaidays);
        chuchaiDaysEdit.addTextChangedListener(EditTextLimits.decimalTextWatcher(chuchaiDaysEdit, 365, 3, 1));
        endWatchEdit = (EditText) findViewById(R.id.mabiaowatch);
        endWatchEdit.setFilters(EditTextLimits.decimalInputFilter(endWatchEdit, 7, 2));
        endMarbiaoLayout = (LinearLayout) findViewById(R.id.showmarbiao);
        endPicImage = (ImageView) findViewById(R.id.endpic_image);
        checkMileImage = (ImageView) findViewById(R.id.iv_checkMa);
        checkMileImage.setOnClickListener(this);
        mileResultText = (TextView) findViewById(R.id.mabiaolicheng);
        transferSwitch = (SqqSwitchButton) findViewById(R.id.sw_transfer);
        // The switch starts unchecked. fillOrderDetail and updateSwitchState decide its real state
        // once the readings are known.
        transferSwitch.setChecked(false);
        discountEdit = (EditText) findViewById(R.id.et_zhekoulv);
        discountEdit.addTextChangedListener(EditTextLimits.decimalTextWatcher(discountEdit, 100, 2, 1));
        discountPriceText = (TextView) findViewById(R.id.et_zhekoujia);
        checkImage = (ImageView) findViewById(R.id.iv_check);
        ridingNumEdit = (EditText) findViewById(R.id.et_nchengcheums);
        feeDetailsIcon = (ImageView) findViewById(R.id.iv_feeDetails);
        feeLogLine = findViewById(R.id.showfeeLogLine);
        feeLogLayout = (LinearLayout) findViewById(R.id.showFeeLog);
        feeLogDetailsText = (TextView) findViewById(R.id.fee_logDetails);
        allDayFeeLayout = (LinearLayout) findViewById(R.id.showAllDayFee);
        baseFeeEdit = (EditText) findViewById(R.id.et_jibenfee);
        overHourFeeEdit = (EditText) findViewById(R.id.et_overtimefee);
        overMileFeeEdit = (EditText) findViewById(R.id.et_overkmfee);
        overMileFeeEdit.setFilters(EditTextLimits.decimalInputFilter(overMileFeeEdit, 7, 2));
        overHourFeeEdit.setFilters(EditTextLimits.decimalInputFilter(overHourFeeEdit, 7, 2));
        baseFeeEdit.setFilters(EditTextLimits.decimalInputFilter(baseFeeEdit, 7, 2));
        ridingNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(ridingNumEdit, 9999, 1));
        guijiLayout = (LinearLayout) findViewById(R.id.guijicar);
        feeAttrsList = (NoScrollListView) findViewById(R.id.lv_addFeeAttrs);
        feeListLayout = (LinearLayout) findViewById(R.id.showlistView);
        submitButton = (BigButton) findViewById(R.id.jiaoche);
        rootLayout = (LinearLayout) findViewById(R.id.ll_all);
        startPicGrid = (NoScrollGridView) findViewById(R.id.startpicgridview);
        endPicGrid = (NoScrollGridView) findViewById(R.id.endpicgridview);
        // Both selectors start with room for 5 images. fillOrderDetail recreates them with the
        // room that is left after the existing photos.
        startPicSelector = ImageSelector.create(this, startPicGrid, 5, R.drawable.car_easy_apply_uploadpic_big);
        endPicSelector = ImageSelector.create(this, endPicGrid, 5, R.drawable.car_easy_apply_uploadpic_big);

        missedMealsLayout = (LinearLayout) findViewById(R.id.missed_ll);
        missedMealsIcon = (ImageView) findViewById(R.id.icon_image);
        missedMealsEdit = (EditText) findViewById(R.id.missed_edt);
        missedMealsEdit.setFilters(EditTextLimits.decimalInputFilter(missedMealsEdit, 7, 2));
        missedMealsText = (TextView) findViewById(R.id.missed_meals_tv);
        missedMealsText.setOnClickListener(this);
        missedMealsIcon.setOnClickListener(this);

        // Hidden until fillOrderDetail reaches the step that shows it, so an empty form is not
        // displayed while the request is running.
        rootLayout.setVisibility(View.GONE);
        submitButton.setOnClickListener(this);
        checkImage.setOnClickListener(this);
        feeDetailsIcon.setOnClickListener(this);
        feeLogLayout.setOnClickListener(this);
        feeLogDetailsText.setOnClickListener(this);
        upLocationImage.setOnClickListener(this);
        downLocationImage.setOnClickListener(this);
        guijiLayout.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        //时间控件
        mycalendar = Calendar.getInstance();
        // A nonzero pickYear alone does not count as an earlier pick, because showDateTimePicker
        // only checks month, day and hour.
        pickYear = 1;
    }

    /**
     * Loads the order car detail. On success it fills the form and then binds the watchers, so the
     * values set during the fill start no recalculation or repricing. Any exception while filling
     * is caught and shown as a data error toast. In that case the watchers are not bound.
     */
    private void loadOrderDetail() {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("orderCarId", orderCarId);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> resultnos) {
                try {
                    String resultCode = (String) result.get("result");

                    // Only the exact "success" result fills the form. Any other result shows the
                    // server message.
                    if (resultCode.equals("success")) {
                        String model = result.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.toMap(model);
                        fillOrderDetail(modelMap);
                        bindWatchers();
                    } else {
                        CommonUtils.showErrorToast(RentCompanyJiaocheBudanLiChengActivity.this, result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.orderCarDetailUrl, params);
    }

    /**
     * Every value is read with toString, so every key read here must be present in the model. A
     * missing key throws, and the caller's catch handles it. Strings equal to "null" are treated
     * like empty ones throughout.
     */
    private void fillOrderDetail(Map<String, Object> modelMap) {
        // A blank tax rate becomes null, so submitOrder and attrsRunnable fall back to
        // defaultTaxRate.
        taxRate = modelMap.get("taxRate").toString();
        if (JsonUtils.isBlank(taxRate)) {
            taxRate = null;
        }

        baseFee = modelMap.get("baseFee").toString();
        if (!(TextUtils.isEmpty(baseFee)) && !TextUtils.equals("null", baseFee)) {
            baseFeeEdit.setText(baseFee);
        } else {
            baseFeeEdit.setText("");
        }
        overHourFee = modelMap.get("overHourFee").toString();
        if (!(TextUtils.isEmpty(overHourFee)) && !TextUtils.equals("null", overHourFee)) {
            overHourFeeEdit.setText(overHourFee);
        } else {
            overHourFeeEdit.setText("");
        }
        overMileFee = modelMap.get("overMileFee").toString();
        if (!(TextUtils.isEmpty(overMileFee)) && !TextUtils.equals("null", overMileFee)) {
            overMileFeeEdit.setText(overMileFee);
        } else {
            overMileFeeEdit.setText("");
        }
        String carNoValue = modelMap.get("carNo").toString();
        if (!TextUtils.isEmpty(carNoValue) && !TextUtils.equals("null", carNoValue)) {
            carNoText.setText(carNoValue);
            titleText.setText(carNoValue + getString(R.string.jiaochebudan));
        } else {
            carNoText.setText("");
        }

        String driver = modelMap.get("driverUserRealName").toString();
        if (!TextUtils.isEmpty(driver) && !TextUtils.equals("null", driver)) {
            driversText.setText(driver);
        } else {
            driversText.setText("");
        }

        // The raw string is kept for submit and for the picker's comparisons. Only the formatted
        // form goes into the view.
        startTime = modelMap.get("startTime").toString();
        startTimeRaw = startTime;
        startDate = DateUtils.parseDate(startTimeRaw);
        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals("null", startTime)) {
            startTimeDisplay = DateUtils.formatDisplayDate(startTime);
            startDateText.setText(startTimeDisplay);
        } else {
            startDateText.setText("");
        }

        endTime = modelMap.get("endTime").toString();
        endTimeRaw = endTime;
        endDate = DateUtils.parseDate(endTimeRaw);
        if (!TextUtils.isEmpty(endTime) && !TextUtils.equals("null", endTime)) {
            endTimeDisplay = DateUtils.formatDisplayDate(endTime);
            endDateText.setText(endTimeDisplay);
        } else {
            endDateText.setText("");
        }

        // An empty duration text is shown as zero minutes.
        String time = DateUtils.getDurationText(this, startTime, endTime);
        if (!TextUtils.isEmpty(time)) {
            useCarTimeText.setText(time);
        } else {
            useCarTimeText.setText("0" + getString(R.string.minute));
        }

        // The working mileage and the original mileage both take the server value, and so does
        // originalMileStr. The enableReviewMileDefault branch further down can replace the box
        // content and originalMileStr with mileDiff.
        if (modelMap.get("totalMile") != null) {
            totalMile = modelMap.get("totalMile").toString();
            originalTotalMile = modelMap.get("totalMile").toString();
            originalMileStr = originalTotalMile;
            if (!TextUtils.isEmpty(totalMile) && !TextUtils.equals("null", totalMile)) {
                actualMileEdit.setText(totalMile);
            } else {
                actualMileEdit.setText("");
            }
        } else {
            actualMileEdit.setText("");
        }

        String otherFeeNote = modelMap.get("otherFeeNote").toString();
        if (!TextUtils.isEmpty(otherFeeNote) && !TextUtils.equals("null", otherFeeNote)) {
            otherNoteEdit.setText(otherFeeNote);
        } else {
            otherNoteEdit.setText("");
        }

        // The form becomes visible here, partway through the fill. Later parsing errors therefore
        // leave a visible but partly filled form.
        rootLayout.setVisibility(View.VISIBLE);

        String chuchaiStartTime = modelMap.get("travelStartTime").toString();
        if (!TextUtils.isEmpty(chuchaiStartTime) && !TextUtils.equals("null", chuchaiStartTime)) {
            String typetime = DateUtils.formatHourMinute(chuchaiStartTime);
            chuchaiStartText.setText(typetime);
            chuchaiStartLayout.setVisibility(View.VISIBLE);
        } else {
            chuchaiStartText.setText("");
            chuchaiStartLayout.setVisibility(View.GONE);
        }

        String chuchaiEndTime = modelMap.get("travelEndTime").toString();
        if (!TextUtils.isEmpty(chuchaiEndTime) && !TextUtils.equals("null", chuchaiEndTime)) {
            String typetime = DateUtils.formatHourMinute(chuchaiEndTime);
            chuchaiEndText.setText(typetime);
            chuchaiEndLayout.setVisibility(View.VISIBLE);
        } else {
            chuchaiEndText.setText("");
            chuchaiEndLayout.setVisibility(View.GONE);
        }

        String actualMileStr = modelMap.get("actualMile").toString();
        if (!TextUtils.isEmpty(actualMileStr) && !TextUtils.equals("null", actualMileStr)) {
            actualMileText.setText(actualMileStr);
            actualMileLayout.setVisibility(View.VISIBLE);
        } else {
            actualMileText.setText("");
            actualMileLayout.setVisibility(View.GONE);
        }

        String uplocation = modelMap.get("startAddress").toString();
        if (!TextUtils.isEmpty(uplocation) && !TextUtils.equals("null", uplocation)) {
            startLocationEdit.setText(uplocation);
        } else {
            startLocationEdit.setText("");
        }

        String downlocation = modelMap.get("endAddress").toString();
        if (!TextUtils.isEmpty(downlocation) && !TextUtils.equals("null", downlocation)) {
            endLocationEdit.setText(downlocation);
        } else {
            endLocationEdit.setText("");
        }

        LogUtils.logJson("zkml", "result->" + chuchaiStartTime + " -- " + chuchaiEndTime + " -- " + actualMileStr);

        String note = modelMap.get("note").toString();
        if (!TextUtils.isEmpty(note) && !TextUtils.equals("null", note)) {
            noteEdit.setText(note);
        } else {
            noteEdit.setText("");
        }

        enableReviewMileDefault = modelMap.get("enableReviewMileDefault").toString();// 是否默认计算业务里程
        enableRidingNumCharge = modelMap.get("enableRidingNumCharge").toString();//是否按乘车人数计费
        LogUtils.logLongInfo("zkml", "enableReviewMileDefault-->" + enableReviewMileDefault + "  enableRidingNumCharge-->" + enableRidingNumCharge);

        // The substitute fee map is collected from the full parsed list. Only after that does
        // filterShown replace attrsList with the list that the adapter shows and that every later
        // lookup uses.
        String reviewFeeConfList = modelMap.get("reviewFeeConfList").toString();
        LogUtils.logJson("zkml", "reviewFeeConfListStr->" + reviewFeeConfList);

        attrsList = (List) JsonUtils.fromJson(reviewFeeConfList, new TypeToken<List<RentCompanyJiaocheAttrsBean>>() {
        });
        selectedFeeMap = RentFeeUtil.collectSubstituteFees(attrsList);
        //最终要显示到页面上的list
        attrsList = RentFeeUtil.filterShown(attrsList);
        // The adapter gets attrsWatcher for its boxes and this activity as the row click callback,
        // which leads to onSelected.
        if (attrsList != null && attrsList.size() != 0) {
            feeListLayout.setVisibility(View.VISIBLE);
            attrsAdapter = new RentAttrsAdapter(attrsList, this);
            attrsAdapter.setTextWatcher(attrsWatcher);
            attrsAdapter.setItemClickListener(this);
            feeAttrsList.setAdapter(attrsAdapter);
        } else {
            feeListLayout.setVisibility(View.GONE);
        }
        // The other-fee note row appears only when the OTHERFEE row is flagged YES.
        otherFeeFlag = RentFeeUtil.findIsShow(attrsList, "OTHERFEE");
        if (!TextUtils.isEmpty(otherFeeFlag) && "YES".equals(otherFeeFlag)) {
            otherFeeNoteLayout.setVisibility(View.VISIBLE);
        } else {
            otherFeeNoteLayout.setVisibility(View.GONE);
        }
        // Baselines for the modify flags in submitOrder. Each is the loaded content of the row
        // with that name.
        addOilFee = RentFeeUtil.findFee(attrsList, "ADDOILFEE");
        labourFee = RentFeeUtil.findFee(attrsList, "LABOUR_FEE");
        overTimeWorkFee = RentFeeUtil.findFee(attrsList, "OVER_TIME_WORK_FEE");
        washCarFee = RentFeeUtil.findFee(attrsList, "WASHCARFEE");
        diningFee = RentFeeUtil.findFee(attrsList, "DININGFEE");
        accommodationFee = RentFeeUtil.findFee(attrsList, "ACCOMMODATIONFEE");
        travelFee = RentFeeUtil.findFee(attrsList, "TRAVELFEE");
        roadFee = RentFeeUtil.findFee(attrsList, "ROADFEE");
        stopFee = RentFeeUtil.findFee(attrsList, "STOPFEE");
        otherFee = RentFeeUtil.findFee(attrsList, "OTHERFEE");
        oneShiftFee = RentFeeUtil.findFee(attrsList, "ONE_SHIFT_FEE");

        // Baseline substitute fee. It is sent whenever no new value has been chosen, and
        // submitOrder compares the sent value against it.
        defaultSubstituteFee = RentFeeUtil.findFee(attrsList, "SUBSTITUTE_FEE");

        travelDays = modelMap.get("travelDays").toString();//出差天数
        if (!TextUtils.isEmpty(travelDays) && !TextUtils.equals("null", travelDays)) {
            chuchaiDaysEdit.setText(travelDays);
        } else {
            chuchaiDaysEdit.setText("");
        }

        // setupBillTypes can replace the detail's billing standard id and price type with those of
        // the bill in the list that has the same id.
        billStandardId = modelMap.get("billStandardId").toString();
        billPriceType = modelMap.get("billPriceType").toString();

        // Sets isBuyOut, which every later total update checks before writing to travelFeeEdit.
        updateBuyOutView(modelMap);
        billingListJson = modelMap.get("billingList").toString();
        TypeToken typeBiilling = new TypeToken<List<RentCompanyBillingTypeBean>>() {
        };
        setupBillTypes((List) JsonUtils.fromJson(billingListJson, typeBiilling), billStandardId);
        // Passing true rebuilds the rows from attrsList with the one-shift fee applied. The false
        // path instead starts from what the user has typed in the adapter.
        updateFeeTypeDays(billPriceType, startTime, endTime, true);

        feeLogList = (List) JsonUtils.fromJson(modelMap.get("splitFeeList").toString(), new TypeToken<List<RentCompanyJiaocheFeeLogBean>>() {
        });

        //总费用
        totalFeeStr = getFeeJsonValue("totalFee");
        // The total box starts from feeJson's totalFee, while the discounted price starts from
        // runFee. Both values also serve as baselines for the modify flags on submit.
        runFeeOriginal = modelMap.get("runFee").toString();//折后价
        runFee = totalFeeStr;
        calculatedFee = totalFeeStr;
        initialFee = totalFeeStr;
        LogUtils.logLongInfo("zkml", "travelFee----111>" + totalFeeStr);

        if (!(TextUtils.isEmpty(totalFeeStr)) && !TextUtils.equals("null", totalFeeStr)) {
            travelFeeEdit.setText(totalFeeStr);
        } else {
            travelFeeEdit.setText("");
        }

        if (!JsonUtils.isBlank(runFeeOriginal)) {
            discountPriceText.setText(runFeeOriginal);
        } else {
            discountPriceText.setText("");
        }

        // Setting the discount box here does not recompute the discounted price, because the
        // watchers are bound later. The loaded runFee stays on screen.
        discountRate = modelMap.get("discount").toString();//折扣率

        if (!TextUtils.isEmpty(discountRate) && !TextUtils.equals("null", discountRate)) {
            discountEdit.setText(discountRate);
        } else {
            discountEdit.setText("");
        }

        carTypeId = modelMap.get("carTypeId").toString();//车辆类型ID

        ridingNum = modelMap.get("ridingNum").toString();//乘车人数
        // A missing, "null" or "0" rider count becomes 1 in both the field and the box, so the
        // division below does not receive that zero.
        if (!TextUtils.isEmpty(ridingNum) && !TextUtils.equals("null", ridingNum) && !"0".equals(ridingNum)) {
            ridingNumEdit.setText(ridingNum);
        } else {
            ridingNum = "1";
            ridingNumEdit.setText("1");
        }

        // Riders mode treats runFee as the total for all riders, so 750 over 3 riders gives 250
        // each. In the other branch the multiply and divide use the same count, so perRidingFee
        // equals runFee.
        if ("YES".equals(enableRidingNumCharge)) {
            if (!TextUtils.isEmpty(runFee) && !TextUtils.equals("null", runFee)) {
                double ridingNumDouble = Double.parseDouble(ridingNum);
                perRidingFee = Double.parseDouble(runFee) / ridingNumDouble;
            } else {
                perRidingFee = 0.0;
            }
        } else {
            if (!TextUtils.isEmpty(runFee) && !TextUtils.equals("null", runFee)) {
                double ridingNumDouble = Double.parseDouble(ridingNum);
                perRidingFee = Double.parseDouble(runFee) * ridingNumDouble / ridingNumDouble;
            } else {
                perRidingFee = 0.0;
            }
        }

        carId = modelMap.get("carId").toString();//车id
        organId = modelMap.get("organId").toString();//组织id
        // deploySign comes from the nested orderBaseDTO, which is parsed again from its string
        // form.
        deploySign = JsonUtils.toMap(modelMap.get("orderBaseDTO").toString()).get("deploySign").toString();//订单部署标识

        String mistMealJson = modelMap.get("driverMissMealCnfDTO").toString();
        if (!JsonUtils.isBlank(mistMealJson)) {
            missedMeal = JsonUtils.parseObject(mistMealJson, DriverMissMeal.class);
        }

        // The missed meals row appears only when the detail carries a driverMissMealCnfDTO.
        if (missedMeal != null) {
            missedMealsLayout.setVisibility(View.VISIBLE);
            String missMealFee = "";
            if (modelMap.get("missMealFee") != null)
                missMealFee = modelMap.get("missMealFee").toString();

            // When settleWithTimes is YES, the fee is read-only text that opens the missed meals
            // screen, and the breakfast, lunch and dinner counts are restored from the detail.
            // Counts that are blank or not integers stay 0. Otherwise the fee is an editable box.
            if ("YES".equals(missedMeal.getSettleWithTimes())) {
                missedMealsEdit.setVisibility(View.GONE);
                missedMealsText.setVisibility(View.VISIBLE);
                missedMealsIcon.setImageResource(R.drawable.car_easy_govern_apply_arrow_normal);
                //meals
                String missBreakfastCount = modelMap.get("missBreakfastCount").toString();
                String missLunchCount = modelMap.get("missLunchCount").toString();
                String missDinnerCount = modelMap.get("missDinnerCount").toString();
                int breakfast = 0;
                if (!JsonUtils.isBlank(missBreakfastCount)) {
                    try {
                        breakfast = Integer.valueOf(missBreakfastCount);
                    } catch (NumberFormatException ignore) {
                    }
                }

                int lunch = 0;
                if (!JsonUtils.isBlank(missLunchCount)) {
                    try {
                        lunch = Integer.valueOf(missLunchCount);
                    } catch (NumberFormatException ignore) {
                    }
                }

                int dinner = 0;
                if (!JsonUtils.isBlank(missDinnerCount)) {
                    try {
                        dinner = Integer.valueOf(missDinnerCount);
                    } catch (NumberFormatException ignore) {
                    }
                }

                //update view
                missedMeal.setMissBreakfastNum(breakfast);
                missedMeal.setMissLunchNum(lunch);
                missedMeal.setMissDinnerNum(dinner);
                // A blank fee is shown, and stored on the bean, as 0.
                if (JsonUtils.isBlank(missMealFee))
                    missMealFee = "0";
                missedMeal.setMissMealFee(missMealFee);
                missedMealsText.setText(missMealFee);
            } else {
                missedMealsEdit.setVisibility(View.VISIBLE);
                missedMealsText.setVisibility(View.GONE);
                missedMealsIcon.setImageResource(R.drawable.car_easy_jiaoche_edit_icon);
                if (JsonUtils.isBlank(missMealFee))
                    missMealFee = "0";
                missedMealsEdit.setText(missMealFee);
            }
        } else {
            missedMealsLayout.setVisibility(View.GONE);
        }

        // The loaded start reading doubles as the value restored when a reversed pair is typed.
        startWatch = modelMap.get("startWatch").toString();
        if (!TextUtils.isEmpty(startWatch) && !TextUtils.equals("null", startWatch)) {
            startWatchEdit.setText(startWatch);
        } else {
            startWatchEdit.setText("");
        }

        // Existing photos are appended to startPics, and this list is only ever appended to. The
        // capacity check below counts everything loaded into it.
        List<ImageDetailBean> startPicsList = (List) JsonUtils.fromJson((String) modelMap.get("startTaskDriverHandWatchPicList"), new TypeToken<List<ImageDetailBean>>() {
        });
        if (startPicsList != null && startPicsList.size() != 0) {
            startPicImage.setVisibility(View.VISIBLE);
            startPics.addAll(startPicsList);
            FileUtils.showImages(this, startPics, startPicImage);
        } else {
            startPicImage.setVisibility(View.GONE);
        }

        endWatch = modelMap.get("endWatch").toString();
        if (!TextUtils.isEmpty(endWatch) && !TextUtils.equals("null", endWatch)) {
            endWatchEdit.setText(endWatch);
        } else {
            endWatchEdit.setText("");
        }

        List<ImageDetailBean> endPicsList = (List) JsonUtils.fromJson((String) modelMap.get("driverHandWatchPicList"), new TypeToken<List<ImageDetailBean>>() {
        });
        if (endPicsList != null && endPicsList.size() != 0) {
            endPicImage.setVisibility(View.VISIBLE);
            endPics.addAll(endPicsList);
            FileUtils.showImages(this, endPics, endPicImage);
        } else {
            endPicImage.setVisibility(View.GONE);
        }

        // Each side allows 5 photos in all. With 2 existing photos the selector is recreated for 3
        // more. At 5 or more the upload row is hidden, and the empty selector from findViews is
        // kept.
        if (startPics != null && startPics.size() < 5) {
            startPicLineView.setVisibility(View.VISIBLE);
            startPicLayout.setVisibility(View.VISIBLE);
            startPicSelector = ImageSelector.create(this, startPicGrid, 5 - startPics.size(), R.drawable.car_easy_apply_uploadpic_big);
        } else if (startPics != null && startPics.size() >= 5) {
            startPicLineView.setVisibility(View.GONE);
            startPicLayout.setVisibility(View.GONE);
        } else if (startPics == null) {
            startPicLineView.setVisibility(View.VISIBLE);
            startPicLayout.setVisibility(View.VISIBLE);
            startPicSelector = ImageSelector.create(this, startPicGrid, 5, R.drawable.car_easy_apply_uploadpic_big);
        }

        // Same capacity rule for the end reading photos.
        if (endPics != null && endPics.size() < 5) {
            endPicLineView.setVisibility(View.VISIBLE);
            endPicLayout.setVisibility(View.VISIBLE);
            endPicSelector = ImageSelector.create(this, endPicGrid, 5 - endPics.size(), R.drawable.car_easy_apply_uploadpic_big);
        } else if (endPics != null && endPics.size() >= 5) {
            endPicLineView.setVisibility(View.GONE);
            endPicLayout.setVisibility(View.GONE);
        } else if (endPics == null) {
            endPicLineView.setVisibility(View.VISIBLE);
            endPicLayout.setVisibility(View.VISIBLE);
            endPicSelector = ImageSelector.create(this, endPicGrid, 5, R.drawable.car_easy_apply_uploadpic_big);
        }

        // mileDiff is set only when end is greater than start: 12380 and 12500.5 give 120.5 and
        // enable the switch. Equal, reversed or missing readings show a dash and disable the
        // switch.
        if (!TextUtils.isEmpty(startWatch) && !TextUtils.equals("null", startWatch) && !TextUtils.isEmpty(endWatch) && !TextUtils.equals("null", endWatch)) {
            double startDouble = Double.parseDouble(startWatch);
            double endDouble = Double.parseDouble(endWatch);
            if (endDouble > startDouble) {
                transferSwitch.setClickable(true);
                transferSwitch.setEnabled(true);
                double mileDiffDouble = endDouble - startDouble;
                mileDiff = DecimalUtils.format(mileDiffDouble);
                mileResultText.setText(mileDiff);
            } else {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                mileResultText.setText("-");
            }
        } else {
            transferSwitch.setClickable(false);
            transferSwitch.setEnabled(false);
            mileResultText.setText("-");
        }

        // This runs before the switch listener exists, so the block below repeats by hand what
        // checking the switch would do.
        updateSwitchState();

        // With enableReviewMileDefault YES the mileage baseline becomes mileDiff. Submitting that
        // difference unchanged therefore does not set hasModifyFee through the mileage check. The
        // box is only filled when a difference exists.
        if ("YES".equals(enableReviewMileDefault)) {
            originalMileStr = mileDiff;
            isMileLinked = true;//开关是否勾选“转移”
            actualMileEdit.setEnabled(false);
            if (!(TextUtils.isEmpty(mileDiff)) && !("null".equals(mileDiff))) {
                actualMileEdit.setText(mileDiff);
            }
        } else {
            isMileLinked = false;//非转移
            actualMileEdit.setEnabled(true);
            if (!TextUtils.isEmpty(originalTotalMile) && !TextUtils.equals("null", originalTotalMile)) {
                actualMileEdit.setText(originalTotalMile);
            } else {
                actualMileEdit.setText("");
            }
        }

        // Finance modes are set up last. A null or empty list hides the settlement row.
        financeModeJson = (String) modelMap.get("financeModeBaseDTOList");
        TypeToken typeFricance = new TypeToken<List<FinanceModeBean>>() {
        };
        setupFinanceModes((List) JsonUtils.fromJson(financeModeJson, typeFricance));
    }

    /**
     * BUYOUT_PRICE shows the buy-out box with the loaded price, hides the fee rule row and the fee
     * details icon, and sets isBuyOut. Any other type shows the rule row and clears isBuyOut.
     */
    private void updateBuyOutView(Map<String, Object> modelMap) {
        if (JsonUtils.isEqual(billPriceType, "BUYOUT_PRICE")) {
            buyOutLayout.setVisibility(View.VISIBLE);
            feeRuleLayout.setVisibility(View.GONE);
            feeTypeText.setText(getString(R.string.fee_type_buy_out));
            isBuyOut = true;
            String buyoutPrice = (String) modelMap.get("buyoutPrice");
            buyOutPriceEdit.setText(StringDisplayUtil.nullToEmpty(buyoutPrice));
            feeDetailsIcon.setVisibility(View.GONE);
        } else {
            buyOutLayout.setVisibility(View.GONE);
            feeRuleLayout.setVisibility(View.VISIBLE);
            feeTypeText.setText(getString(R.string.fee_type_rule));
            isBuyOut = false;
        }
    }

    /**
     * Adds the R.string.alljisuan entry to the list it is given. After a single mode it is
     * appended, so that real mode stays the default. With several modes it goes first and becomes
     * the default. The name list is filled from the same list, which keeps positions aligned.
     */
    private void setupFinanceModes(final List<FinanceModeBean> financeModes) {
        if (financeModes != null && financeModes.size() != 0) {
            settleModeLayout.setVisibility(View.VISIBLE);
            if (financeModes.size() == 1) {
                financeModes.add(financeModes.size(), new FinanceModeBean("", getString(R.string.alljisuan), ""));
            } else {
                financeModes.add(0, new FinanceModeBean("", getString(R.string.alljisuan), ""));
            }
            for (FinanceModeBean vo : financeModes) {
                financeModeNames.add(vo.getModeName());
            }

            // Default selection is index 0, shown before the user opens the popup.
            selectedFinanceMode = financeModes.get(0);
            financeModeName = selectedFinanceMode.getModeName();
            settleModeText.setText(financeModeName);
            financeAdapter = new SpinnerAdapter(this, financeModeNames);
            final SpinerPopWindow window = new SpinerPopWindow(this);
            window.setAdapter(financeAdapter);
            window.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    if (position >= 0 && position <= financeModeNames.size()) {
                        selectedFinanceMode = financeModes.get(position);
                        financeModeName = selectedFinanceMode.getModeName();
                        settleModeText.setText(financeModeName);
                    }
                }
            });

            // The popup is created once per load and reused for every tap. The toast path covers
            // an empty name list.
            settleModeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (financeModeNames.size() == 0) {
                        showToast(getString(R.string.diaodu_select_finanmodel_is_null));
                    } else {
                        window.setWidth(settleModeText.getWidth());
                        window.showAsDropDown(settleModeText);
                    }
                }
            });
        } else {
            settleModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lists every billing standard name and selects the first bill whose id equals the loaded id,
     * taking its price type and id. isFilled stops a later bill with the same id from overriding
     * that first match. When nothing matches, selectedBill stays null and the loaded id and type
     * remain.
     */
    private void setupBillTypes(final List<RentCompanyBillingTypeBean> billingList, String standardId) {
        boolean isFilled = true;
        for (RentCompanyBillingTypeBean bean : billingList) {
            billNames.add(bean.getBillStandardName());
            if (isFilled && !TextUtils.isEmpty(standardId) && standardId.equals(bean.getBillStandardId())) {
                selectedBill = bean;
                billPriceType = selectedBill.getBillStandardPriceType();
                billStandardId = selectedBill.getBillStandardId();

                // The fee log row, the all-day fee row and their divider are shown only for
                // WHOLLYRENT.
                if ("WHOLLYRENT".equals(billPriceType)) {
                    feeLogLayout.setVisibility(View.VISIBLE);
                    allDayFeeLayout.setVisibility(View.VISIBLE);
                    feeLogLine.setVisibility(View.VISIBLE);
                } else {
                    feeLogLayout.setVisibility(View.GONE);
                    allDayFeeLayout.setVisibility(View.GONE);
                    feeLogLine.setVisibility(View.GONE);
                }
                feeStandardText.setText(bean.getBillStandardName());
                isFilled = false;
            }
        }

        billAdapter = new SpinnerAdapter(this, billNames);
        final SpinerPopWindow window = new SpinerPopWindow(this);
        window.setAdapter(billAdapter);
        window.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position >= 0 && position <= billNames.size()) {
                    selectedBill = billingList.get(position);
                    billPriceType = selectedBill.getBillStandardPriceType();
                    billStandardId = selectedBill.getBillStandardId();
                    feeStandardText.setText(billingList.get(position).getBillStandardName());

                    if ("WHOLLYRENT".equals(billPriceType)) {
                        feeLogLayout.setVisibility(View.VISIBLE);
                        allDayFeeLayout.setVisibility(View.VISIBLE);
                        feeLogLine.setVisibility(View.VISIBLE);
                    } else {
                        feeLogLayout.setVisibility(View.GONE);
                        allDayFeeLayout.setVisibility(View.GONE);
                        feeLogLine.setVisibility(View.GONE);
                    }

                    // Passing false keeps what the user typed in the rows.
                    updateFeeTypeDays(billPriceType, startTime, endTime, false);
                    Log.d("zkml", "totalMile22: " + totalMile);
                    loadBillFee(billStandardId, startTime, endTime, totalMile);
                }
            }
        });

        feeStandardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (billNames.size() == 0) {
                    showToast(getString(R.string.diaodu_select_bill_is_null));
                } else {
                    window.setWidth(feeStandardText.getWidth());
                    window.showAsDropDown(feeStandardText);
                }
            }
        });
    }

    /**
     * Recomputes the attribute rows from a day count. It only does so when the static
     * CarEasyApplication.longitude equals YES, the price type is BAOSHAN and both times are
     * non-empty. The count is 0 when the end date falls before the start plus two days, otherwise
     * 1 plus the whole days in between.
     */
    private void updateFeeTypeDays(String mSelectbillPriceType, String startTime, String endTime, boolean isInit) {
        if (!"YES".equals(CarEasyApplication.longitude)) {
            return;
        }
        if (!"BAOSHAN".equals(mSelectbillPriceType)) {
            return;
        }

        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            return;
        }
        String nowStartTime = DateUtils.formatHourMinute(startTime);
        LogUtils.logLongInfo("zkml", "feetype--nowStartTime->" + nowStartTime);
        String endStartTime = DateUtils.formatDateOnly(endTime);
        LogUtils.logLongInfo("zkml", "feetype--endStartTime->" + endStartTime);
        //开始日期后两天
        Calendar cnow1 = Calendar.getInstance();
        // Two days are added to the parsed start. The end keeps only its date, so it counts from
        // midnight of that day.
        cnow1.setTime(DateUtils.parseDateTimeSafe(nowStartTime));
        cnow1.add(Calendar.DAY_OF_WEEK, 2);
        SimpleDateFormat sim1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String laterTowdayStartDate = sim1.format(cnow1.getTime());
        LogUtils.logLongInfo("zkml", "feetype--laterTowdayStartDate->" + laterTowdayStartDate);

        try {//获取时间差
            Date laterTowdayDate = sim1.parse(laterTowdayStartDate);
            Date endDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(endStartTime);
            long diff = endDate1.getTime() - laterTowdayDate.getTime();
            long nowdays = 0;
            if (diff >= 0) {
                // For example, start at 09:00 on day D and end on day D+5. D+2 at 09:00 to D+5 at
                // 00:00 is 2 days 15 hours, integer division gives 2, so the count is 3. An end on
                // day D+2 gives a negative difference and a count of 0.
                nowdays = 1 + diff / (1000 * 60 * 60 * 24);
            }
            LogUtils.logLongInfo("zkml", "feetype--days->" + nowdays);
            // Nothing happens without an adapter. At init the rows come from attrsList, and later
            // from the adapter's content map so typed values survive. Either way a new adapter is
            // attached and selectedFeeMap is collected again from the new rows.
            if (attrsAdapter != null) {
                if (isInit) {
                    attrsList = RentFeeUtil.applyOneShiftFee(attrsList, nowdays);
                    selectedFeeMap = RentFeeUtil.collectSubstituteFees(attrsList);
                    LogUtils.logLongInfo("zkml", "feetype--size2->" + attrsList.size());
                    attrsAdapter = new RentAttrsAdapter(attrsList, this);
                    attrsAdapter.setTextWatcher(attrsWatcher);
                    attrsAdapter.setItemClickListener(this);
                    feeAttrsList.setAdapter(attrsAdapter);
                } else {
                    HashMap<Integer, RentCompanyJiaocheAttrsBean> contentMap = attrsAdapter.getContentMap();
                    LogUtils.logLongInfo("zkml", "feetype--size->" + contentMap.size());
                    attrsList = RentFeeUtil.calculateAttrFees(contentMap, nowdays);
                    selectedFeeMap = RentFeeUtil.collectSubstituteFees(attrsList);
                    attrsAdapter = new RentAttrsAdapter(attrsList, this);
                    attrsAdapter.setTextWatcher(attrsWatcher);
                    attrsAdapter.setItemClickListener(this);
                    feeAttrsList.setAdapter(attrsAdapter);
                }
            }
        } catch (Exception e) {
            // Parse failures are only logged. The rows stay as they were.
            LogUtils.logLongInfo("zkml", "feetype--e->" + e);
            e.printStackTrace();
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
     * Removes pending runnables from both handlers, so no debounced check, reprice or flag reset
     * touches views after destroy. It also clears the static finishCallback, tears down the fee
     * rule WebView and dismisses both dialogs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (finishCallback != null) {
            finishCallback = null;
        }
        // The WebView is detached from its container and stopped before destroy is called.
        if (null != feeRuleWebView) {
            webContainer.removeView(feeRuleWebView);
            feeRuleWebView.stopLoading();
            feeRuleWebView.getSettings().setJavaScriptEnabled(false);
            feeRuleWebView.clearHistory();
            feeRuleWebView.removeAllViews();
            feeRuleWebView.destroy();
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (null != alertDialog) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Confirmation dialog. Confirming reads the mileage box at that moment and passes it to
     * checkAndSubmit.
     */
    private void showCompleteDialog() {
        View alertView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.showDialog(this, alertView, 1.0f, 0.5f);
        TextView tvContent = (TextView) alertView.findViewById(R.id.tv_content);
        Button btCancle = (Button) alertView.findViewById(R.id.bt_cancle);
        Button btSure = (Button) alertView.findViewById(R.id.bt_sure);
        tvContent.setText(R.string.jiaochenow);
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String mile = actualMileEdit.getText().toString().trim();//实际里程
                checkAndSubmit(mile);
            }
        });
    }

    /**
     * Rejects an empty mileage or exactly "0"; a value such as 0.0 passes. It then blocks while
     * either photo selector is still uploading, because submitOrder reads only the uploaded paths.
     */
    private void checkAndSubmit(String totalMile) {
        if (TextUtils.isEmpty(totalMile) || "0".equals(totalMile)) {
            CommonUtils.showErrorToast(this, getString(R.string.inputrenwulicheng));
        } else {
            if (startPicSelector.isUploading()) {
                showToast(getString(R.string.upload_not_finished));
                return;
            }
            if (endPicSelector.isUploading()) {
                showToast(getString(R.string.upload_not_finished));
                return;
            }

            submitOrder(totalMile);
        }
    }

    /**
     * Gathers every field, defaults blank fees to 0, derives the modify flags by comparing with
     * the values kept at load, and posts everything to the mend endpoint. The totalMile argument
     * is the mileage box text and is sent as totalMile.
     */
    private void submitOrder(String totalMile) {
        String note = noteEdit.getText().toString().trim();//备注
        String otherFeeNote = otherNoteEdit.getText().toString().trim();//其他费用备注
        String discount = discountEdit.getText().toString().trim();//折扣率
        String ridingNum = ridingNumEdit.getText().toString().trim();//乘车人数
        String startWatch = startWatchEdit.getText().toString().trim();//起始码表
        String endWatch = endWatchEdit.getText().toString().trim();//终码表
        String startPlace = startLocationEdit.getText().toString().trim();//起始地点
        String endPlace = endLocationEdit.getText().toString().trim();//终点地点
        useCarTimeText.getText().toString().trim();//实际用车时长
        String runfee = discountPriceText.getText().toString().trim();//折后价
        String labourFee = "0";
        String addOilFee, labourFeeInput, roadFee, stopFee, otherFee, overTimeWorkFee, washFee, diningFee, accommodationFee, travelFee, oneShiftFee;
        // With an adapter, each fee comes from its content map by row name. Without one, every fee
        // is 0.
        if (attrsAdapter != null) {
            HashMap<Integer, RentCompanyJiaocheAttrsBean> contentMap = attrsAdapter.getContentMap();
            RentCompanyJiaocheAttrsBean roadFeeVo = RentFeeUtil.findAttrByName(contentMap, "ROADFEE");
            roadFee = roadFeeVo.getContents();
            RentCompanyJiaocheAttrsBean stopFeeVo = RentFeeUtil.findAttrByName(contentMap, "STOPFEE");
            stopFee = stopFeeVo.getContents();
            RentCompanyJiaocheAttrsBean otherFeeVo = RentFeeUtil.findAttrByName(contentMap, "OTHERFEE");
            otherFee = otherFeeVo.getContents();
            RentCompanyJiaocheAttrsBean addOilFeeVo = RentFeeUtil.findAttrByName(contentMap, "ADDOILFEE");
            addOilFee = addOilFeeVo.getContents();
            RentCompanyJiaocheAttrsBean labourFeeVo = RentFeeUtil.findAttrByName(contentMap, "LABOUR_FEE");
            labourFeeInput = labourFeeVo.getContents();
            RentCompanyJiaocheAttrsBean overTimeFeeVo = RentFeeUtil.findAttrByName(contentMap, "OVER_TIME_WORK_FEE");
            overTimeWorkFee = overTimeFeeVo.getContents();
            RentCompanyJiaocheAttrsBean washFeeVo = RentFeeUtil.findAttrByName(contentMap, "WASHCARFEE");
            washFee = washFeeVo.getContents();
            RentCompanyJiaocheAttrsBean diningFeeVo = RentFeeUtil.findAttrByName(contentMap, "DININGFEE");
            diningFee = diningFeeVo.getContents();
            RentCompanyJiaocheAttrsBean accommodationFeeVo = RentFeeUtil.findAttrByName(contentMap, "ACCOMMODATIONFEE");
            accommodationFee = accommodationFeeVo.getContents();
            RentCompanyJiaocheAttrsBean travelFeeVo = RentFeeUtil.findAttrByName(contentMap, "TRAVELFEE");
            travelFee = travelFeeVo.getContents();
            RentCompanyJiaocheAttrsBean oneShiftFeeVo = RentFeeUtil.findAttrByName(contentMap, "ONE_SHIFT_FEE");
            oneShiftFee = oneShiftFeeVo.getContents();
        } else {
            oneShiftFee = "0";
            travelFee = "0";
            roadFee = "0";
            stopFee = "0";
            otherFee = "0";
            addOilFee = "0";
            labourFeeInput = "0";
            overTimeWorkFee = "0";
            washFee = "0";
            diningFee = "0";
            accommodationFee = "0";
        }

        // The substitute fee falls back to the row's loaded value until the substitute screen or
        // attrsRunnable supplies one.
        String substituteFeeDisplay;
        if (!TextUtils.isEmpty(substituteFee)) {
            substituteFeeDisplay = substituteFee;
        } else {
            substituteFeeDisplay = defaultSubstituteFee;
        }

        // Only paths of newly uploaded images are sent. The existing photos in startPics and
        // endPics are not added to these lists.
        ArrayList<SingleImage> selectedStartImages = startPicSelector.getSelectedImages();
        startPicPaths.clear();
        for (SingleImage image : selectedStartImages) {
            startPicPaths.add(image.getUploadedPath());
        }
        ArrayList<SingleImage> selectedEndImages = endPicSelector.getSelectedImages();
        endPicPaths.clear();
        for (SingleImage image : selectedEndImages) {
            endPicPaths.add(image.getUploadedPath());
        }

        String totalMileText = actualMileEdit.getText().toString().trim();
        String chuchaiDays = chuchaiDaysEdit.getText().toString().trim();//出差天数
        String overMileFeeStr = overMileFeeEdit.getText().toString().trim();
        String overHourFeeStr = overHourFeeEdit.getText().toString().trim();
        String baseFeeStr = baseFeeEdit.getText().toString().trim();
        // The total box is what gets submitted as the final total, whether it was computed or
        // typed.
        String finalTotalFee = travelFeeEdit.getText().toString().trim();
        //乘车人数为空或0时按1计
        if (TextUtils.isEmpty(ridingNum) || "0".equals(ridingNum)) {
            ridingNum = "1";
        }
        // A blank total and a blank discounted price both go out as 0.
        if (TextUtils.isEmpty(finalTotalFee)) {
            finalTotalFee = "0";
        }
        if (TextUtils.isEmpty(runfee)) {
            runfee = "0";
        }
        // The addOil, overtime work, wash, dining and accommodation fees default to 0 before their
        // modify checks. For them a blank box compares as "0" against the loaded value. The labour
        // fee keeps its "0" start unless a value was typed.
        if (TextUtils.isEmpty(addOilFee)) {
            addOilFee = "0";
        }
        if (!TextUtils.isEmpty(labourFeeInput)) {
            labourFee = labourFeeInput;
        }

        if (TextUtils.isEmpty(overTimeWorkFee)) {
            overTimeWorkFee = "0";
        }

        if (TextUtils.isEmpty(washFee)) {
            washFee = "0";
        }

        if (TextUtils.isEmpty(diningFee)) {
            diningFee = "0";
        }

        if (TextUtils.isEmpty(accommodationFee)) {
            accommodationFee = "0";
        }

        // runFeeIsModify compares the discounted price text with the runFee loaded from the
        // detail.
        String isModifyRunFee1 = "false";
        if (!runfee.equals(runFeeOriginal)) {
            isModifyRunFee1 = "true";
            hasModifyFee = "YES";
        }

        // Each flag becomes the string true when the current value differs from its loaded
        // baseline. Any difference also sets hasModifyFee to YES.
        String addOilFeeModify = "false", labourFeeModify = "false", overTimeWorkModify = "false", washFeeModify = "false", diningFeeModify = "false", accommodationFeeModify = "false", travelFeeModify = "false", roadFeeModify = "false", stopFeeModify = "false", otherFeeModify = "false", oneShiftFeeModify = "false", substituteFeeModify = "false";
        if (!addOilFee.equals(this.addOilFee)) {
            addOilFeeModify = "true";
            hasModifyFee = "YES";
        }

        if (!labourFee.equals(this.labourFee)) {
            labourFeeModify = "true";
            hasModifyFee = "YES";
        }

        if (!overTimeWorkFee.equals(this.overTimeWorkFee)) {
            overTimeWorkModify = "true";
            hasModifyFee = "YES";
        }

        if (!washFee.equals(this.washCarFee)) {
            washFeeModify = "true";
            hasModifyFee = "YES";
        }

        if (!diningFee.equals(this.diningFee)) {
            diningFeeModify = "true";
            hasModifyFee = "YES";
        }

        if (!accommodationFee.equals(this.accommodationFee)) {
            accommodationFeeModify = "true";
            hasModifyFee = "YES";
        }

        if (!travelFee.equals(this.travelFee)) {
            travelFeeModify = "true";
            hasModifyFee = "YES";
        }

        if (!roadFee.equals(this.roadFee)) {
            roadFeeModify = "true";
            hasModifyFee = "YES";
        }

        if (!stopFee.equals(this.stopFee)) {
            stopFeeModify = "true";
            hasModifyFee = "YES";
        }

        if (!otherFee.equals(this.otherFee)) {
            otherFeeModify = "true";
            hasModifyFee = "YES";
        }

        if (!oneShiftFee.equals(this.oneShiftFee)) {
            oneShiftFeeModify = "true";
            hasModifyFee = "YES";
        }

        // The one-shift, road, stop and other fees get their 0 default only after their
        // comparison. For them a blank box matches only a blank baseline.
        if (TextUtils.isEmpty(oneShiftFee)) {
            oneShiftFee = "0";
        }

        // Set when the substitute fee being sent differs from the row's loaded value.
        if (!substituteFeeDisplay.equals(defaultSubstituteFee)) {
            substituteFeeModify = "true";
            hasModifyFee = "YES";
        }

        if (TextUtils.isEmpty(roadFee)) {
            roadFee = "0";
        }

        if (TextUtils.isEmpty(stopFee)) {
            stopFee = "0";
        }

        if (TextUtils.isEmpty(otherFee)) {
            otherFee = "0";
        }

        // isHandModifyMile is YES when the mileage box differs from originalTotalMile.
        // isHandModifyFee is YES when the total differs from the last computed total, for example
        // one typed by hand.
        String isMotifyMile = ("false");
        String isMotifyFee = ("false");

        if (!totalMileText.equals(originalTotalMile)) {
            isMotifyMile = ("YES");
        } else {
            isMotifyMile = ("NO");
        }

        if (!finalTotalFee.equals(calculatedFee)) {
            isMotifyFee = ("YES");
        } else {
            isMotifyFee = ("NO");
        }

        // hasModifyFee also compares the mileage with originalMileStr and the total with the
        // loaded totalFee.
        if (!totalMileText.equals(originalMileStr)) {
            hasModifyFee = "YES";
        }

        if (!finalTotalFee.equals(totalFeeStr)) {
            hasModifyFee = "YES";
        }

        Map<String, String> params = new HashMap<>();
        params.put("orderCarId", orderCarId); //订单车辆ID
        params.put("totalMile", totalMile);//业务里程
        params.put("discount", discount);//折扣率
        params.put("ridingNum", ridingNum);//乘车人数
        params.put("feeJson", feeJson);
        // oldRunFee carries the total box, while runFee carries the discounted price.
        params.put("oldRunFee", finalTotalFee);//最终总费用
        params.put("startWatch", startWatch);//起始码表
        params.put("endWatch", endWatch);//终码表
        params.put("startAddress", startPlace);//起始地点
        params.put("endAddress", endPlace);//结束地点
        params.put("startTime", startTimeRaw);//开始时间
        params.put("endTime", endTimeRaw);//结束时间
        params.put("isHandModifyMile", isMotifyMile);//是否手动修改里程
        params.put("isHandModifyFee", isMotifyFee);//是否手动修改费用
        params.put("enableRidingNumCharge", enableRidingNumCharge);//是否按乘车人数计费
        params.put("runFee", runfee);//折后价
        params.put("travelDays", chuchaiDays);//出差天数
        params.put("runFeeIsModify", isModifyRunFee1);
        params.put("addOilFee", addOilFee);//加油费
        params.put("labourFee", labourFee);//劳务费
        params.put("overTimeWorkFee", overTimeWorkFee);//加班费
        params.put("washCarFee", washFee);//洗车费
        params.put("diningFee", diningFee);//餐饮费
        params.put("accommodationFee", accommodationFee);//住宿费
        params.put("travelFee", travelFee);
        params.put("roadFee", roadFee);
        params.put("stopFee", stopFee);//停车费
        params.put("otherFee", otherFee);//其他费用
        params.put("oneShiftFee", oneShiftFee);
        params.put("otherFeeNote", otherFeeNote);//其他费用备注
        params.put("substituteFee", substituteFeeDisplay);
        // The tax rate comes from the detail, or from the substitute screen when the detail had
        // none.
        params.put("taxRate", taxRate == null ? defaultTaxRate : taxRate);
        params.put("substituteFeeType", substituteFeeType);
        params.put("addOilFeeIsModify", addOilFeeModify);
        params.put("labourFeeIsModify", labourFeeModify);
        params.put("overTimeWorkFeeIsModify", overTimeWorkModify);
        params.put("washCarFeeIsModify", washFeeModify);
        params.put("diningFeeIsModify", diningFeeModify);
        params.put("accommodationFeeIsModify", accommodationFeeModify);
        params.put("travelFeeIsModify", travelFeeModify);
        params.put("roadFeeIsModify", roadFeeModify);
        params.put("stopFeeIsModify", stopFeeModify);
        params.put("otherFeeIsModify", otherFeeModify);
        params.put("oneShiftFeeIsModify", oneShiftFeeModify);
        params.put("substituteFeeIsModify", substituteFeeModify);
        //起始码表照片
        params.put("startWatchPicStr", joinWithComma(startPicPaths));
        //终点码表照片
        params.put("driverHandWatchPicStr", joinWithComma(endPicPaths));
        // A bill that was picked or matched supplies its own id, name and type. Otherwise the
        // loaded id and type are sent with an empty name.
        if (selectedBill != null) {
            params.put("billStandardId", selectedBill.getBillStandardId());
            params.put("billName", selectedBill.getBillStandardName());
            params.put("billPriceType", selectedBill.getBillStandardPriceType());
        } else {
            params.put("billStandardId", billStandardId);
            params.put("billName", "");
            params.put("billPriceType", billPriceType);
        }

        // The buy-out price is sent only for BUYOUT_PRICE standards.
        if (isBuyOut) {
            params.put("buyoutPrice", buyOutPriceEdit.getText().toString().trim());
        }

        // Component fees are sent only for WHOLLYRENT.
        if ("WHOLLYRENT".equals(billPriceType)) {
            params.put("overMileFee", overMileFeeStr);
            params.put("overHourFee", overHourFeeStr);
            params.put("baseFee", baseFeeStr);
        }

        params.put("note", note);
        params.put("nightFeeIsModify", "false");

        // Counted mode sends the fee text and the three counts. Typed mode sends the box, or 0
        // when it is blank. No missed meal keys are sent without that support.
        if (missedMeal != null) {
            if ("YES".equals(missedMeal.getSettleWithTimes())) {
                params.put("missMealFee", missedMealsText.getText().toString().trim());
                params.put("missBreakfastCount", "" + missedMeal.getMissBreakfastNum());
                params.put("missLunchCount", "" + missedMeal.getMissLunchNum());
                params.put("missDinnerCount", "" + missedMeal.getMissDinnerNum());
            } else {
                if (missedMealsEdit.getText().toString().trim().isEmpty())
                    params.put("missMealFee", "0");
                else
                    params.put("missMealFee", missedMealsEdit.getText().toString().trim());
            }
        }

        //订单modeId 和feeTypeStr字段
        if (null != this.selectedFinanceMode) {
            // With no finance modes loaded, modeId and feeTypeStr go out as empty strings.
            LogUtils.logJson("zkml", "msettleModelBean modelId: " + selectedFinanceMode.getModeId() + "  feeTypeStr: " + selectedFinanceMode.getFeeTypeStr());
            params.put("modeId", selectedFinanceMode.getModeId());
            params.put("feeTypeStr", selectedFinanceMode.getFeeTypeStr());
        } else {
            params.put("modeId", "");
            params.put("feeTypeStr", "");
            LogUtils.logJson("zkml", "msettleModelBean---");
        }
        params.put("hasModifyOrderCarFee", hasModifyFee);

        HttpRequestTask2 task = new HttpRequestTask2(RentCompanyJiaocheBudanLiChengActivity.this, null);
        task.setRequestType(0);
        Log.e("gac", "Request Message");
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> resultnos) {
                try {
                    String resultCode = (String) result.get("result");
                    // On success the update callback fires, the finish callback fires only when
                    // mFlag is false, and the screen closes. On failure only the message is shown,
                    // so the form stays open for another try.
                    if (resultCode.equals("success")) {
                        RentCompanyJiaocheBudanLiChengActivity.this.showToast(result.get("message").toString());
                        if (updateCallback != null) {
                            updateCallback.onMileageSubmitted();
                        }
                        if (!mFlag && finishCallback != null) {
                            finishCallback.onMileageSubmitted();
                        }
                        RentCompanyJiaocheBudanLiChengActivity.this.finish();
                    } else {
                        RentCompanyJiaocheBudanLiChengActivity.this.showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    RentCompanyJiaocheBudanLiChengActivity.this.showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.mendUrl, params);
    }

    /**
     * Joins the list with commas in reverse order. [a, b, c] becomes "c,b,a", [a] becomes "a", and
     * an empty list gives an empty string. The last pass appends the first element with no comma
     * after it.
     */
    public static String joinWithComma(List<String> strList) {
        String str = "";
        for (int i = 0; i < strList.size(); i++) {
            if (i == strList.size() - 1) {
                str += strList.get(0);
            } else {
                str += strList.get(strList.size() - 1 - i) + ",";
            }
        }
        return str;
    }

    //费用规则显示
    private void showFeeRuleWeb(String feeType) {
        // Needs a price type. It builds the rule URL from deploySign, organId, billStandardId and
        // the fee type, plus two feeJson values that have defaults, and loads it in a dialog
        // WebView. Any earlier WebView is removed and destroyed first, so only one is alive at a
        // time.
        if (TextUtils.isEmpty(billPriceType)) {
            showToast(R.string.pleaseseectfee);
        } else {
            View alertView = View.inflate(RentCompanyJiaocheBudanLiChengActivity.this, R.layout.jiaoche_car_easy_rent_jiaoche_computerrule_allday_item, null);
            alertDialog = CommonUtils.showDialog(RentCompanyJiaocheBudanLiChengActivity.this, alertView, 1.0f, 0.0f);
            TextView title = (TextView) alertView.findViewById(R.id.title);
            title.getPaint().setFakeBoldText(true);
            String weUrl2 = ApiUrls.orderFeeRuleUrl + "?deploySign=" + deploySign + "&organId=" + organId + "&billStandardId=" + billStandardId + "&feeType=" + feeType + "&roundMinute=" + getRoundMinuteFromJson("roundMinute") + "&mileCumulativeLadderCharge=" + getMileLadderFromJson("mileCumulativeLadderCharge");
            LogUtils.logJson("zkml", "weUrl2--->" + weUrl2);
            if (feeRuleWebView != null) {
                webContainer.removeView(feeRuleWebView);
                feeRuleWebView.destroy();
            }
            feeRuleWebView = (ProgressWebView) alertView.findViewById(R.id.progressView);
            webContainer = (LinearLayout) alertView.findViewById(R.id.ll_container);
            feeRuleWebView.getSettings().setJavaScriptEnabled(true);
            feeRuleWebView.getSettings().setUseWideViewPort(true);
            feeRuleWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            feeRuleWebView.getSettings().setLoadWithOverviewMode(true);
            // Links open inside the same WebView instead of leaving the dialog.
            feeRuleWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //在当前WebView中加载，不调起系统浏览器
                    view.loadUrl(url);
                    return true;
                }
            });
            // 下载链接交给系统处理
            feeRuleWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Only http and https download URLs are handed to an external viewer. Other
                    // schemes are ignored.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });
            feeRuleWebView.loadUrl(weUrl2);
            TextView tvCancle = (TextView) alertView.findViewById(R.id.iv_clickOk);
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns feeJson's roundMinute. It returns 1 when feeJson is null, not valid JSON or lacks
     * the key, because the constructor or getString throws in those cases. Any other key gives an
     * empty string.
     */
    private String getRoundMinuteFromJson(String key) {
        JSONObject json;
        String roundMinute = "";
        try {
            json = new JSONObject(feeJson);
            if ("roundMinute".equals(key)) {
                roundMinute = json.getString("roundMinute");
            }
        } catch (Exception e) {
            if ("roundMinute".equals(key)) {
                roundMinute = "1";
            }
        }
        return roundMinute;
    }

    /**
     * Same pattern for mileCumulativeLadderCharge, with NO as the default.
     */
    private String getMileLadderFromJson(String key) {
        JSONObject json;
        String roundMinute = "";
        try {
            json = new JSONObject(feeJson);
            if ("mileCumulativeLadderCharge".equals(key)) {
                roundMinute = json.getString("mileCumulativeLadderCharge");
            }
        } catch (Exception e) {
            if ("mileCumulativeLadderCharge".equals(key)) {
                roundMinute = "NO";
            }
        }
        return roundMinute;
    }

    //费用日志说明
    private void openFeeLog() {
        // Opens the fee log only when the segment list is non-empty and its first entry has a
        // category fee object. The current mileage and whether it differs from originalTotalMile
        // are passed along. The result returns on request code 10.
        LogUtils.logJson("zkml", "splitFeeListStrList-->" + feeLogList);
        if (feeLogList == null || feeLogList.size() == 0) {
            showToast(R.string.jiaoche_nofenduan);
        } else {
            if (feeLogList.size() > 0) {
                //避免空指针
                RentCompanyJiaocheFeeLogBean bean = feeLogList.get(0);
                if (bean.getFeeSplitCategoryFeeDTO() == null) {
                    showToast(R.string.jiaoche_nofenduan);
                    return;
                }
            }
            String mileFeeLogStr = actualMileEdit.getText().toString().trim();
            String hasModiftMileStr = ("false");
            if (!TextUtils.equals(originalTotalMile, mileFeeLogStr)) {
                hasModiftMileStr = ("YES");
            } else {
                hasModiftMileStr = ("NO");
            }
            Intent intent = new Intent(RentCompanyJiaocheBudanLiChengActivity.this, RentCompanyJiaocheFeeLogActivity.class);
            intent.putExtra("mJiaocheFeeLogBeanList", (Serializable) feeLogList);
            intent.putExtra("mOrderId", orderId);
            //是否手动修改里程
            intent.putExtra("isHandModifyMile", hasModiftMileStr);
            //修改过的里程数
            intent.putExtra("totalMils", mileFeeLogStr);
            intent.putExtra("mSelectbillStandardId", billStandardId);
            startActivityForResult(intent, 10);
        }

    }

    /**
     * 码表说明弹框
     */
    private void showMileAlert() {
        // Static explanation dialog. It is kept in alertDialog so onDestroy can dismiss it.
        View alertView = View.inflate(RentCompanyJiaocheBudanLiChengActivity.this, R.layout.jiaoche_car_easy_rent_jiaoche_mabiaoalert_item, null);
        alertDialog = CommonUtils.showDialog(RentCompanyJiaocheBudanLiChengActivity.this, alertView, 1.0f, 0.0f);
        TextView title = (TextView) alertView.findViewById(R.id.title);
        title.getPaint().setFakeBoldText(true);
        TextView tvCancle = (TextView) alertView.findViewById(R.id.iv_clickOk);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Routes each sub-screen result by request code: 111 for substitute fees, 9 for location, 123
     * for missed meals and 10 for the fee log.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        LogUtils.logJson("zkml", "data: " + data);
        switch (requestCode) {
            //代垫费用
            case 111:
                // The returned map replaces the current selection. Its keys become
                // substituteFeeType, each followed by a comma, so keys A then B give "A,B,".
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("selected_fee_list");
                    TypeToken<Map<String, String>> token = new TypeToken<Map<String, String>>() {
                    };
                    selectedFeeMap = new Gson().fromJson(result, token.getType());
                    if (selectedFeeMap != null) {
                        StringBuilder builder = new StringBuilder();
                        for (Map.Entry<String, String> entry : selectedFeeMap.entrySet()) {
                            builder.append(entry.getKey());
                            builder.append(",");
                        }
                        substituteFeeType = builder.toString();
                    }
                    // This becomes defaultTaxRate, which is used whenever the detail had no tax
                    // rate.
                    this.defaultTaxRate = data.getStringExtra("input_tax_rate");
                    substituteFee = data.getStringExtra("total_fee");
                    // The returned total goes into the tapped row. attrsRunnable is then
                    // rescheduled to recompute it from the rows and the tax rate, and it
                    // overwrites the row only if its result differs.
                    if (attrsAdapter != null && attrsList != null && !attrsList.isEmpty()) {
                        RentCompanyJiaocheAttrsBean attrsBean = attrsList.get(selectedAttrIndex);
                        attrsBean.setContents(substituteFee);
                        attrsAdapter.notifyDataSetChanged();
                    }
                    if (attrsRunnable != null) {
                        mainHandler.removeCallbacks(attrsRunnable);
                    }
                    mainHandler.postDelayed(attrsRunnable, 950L);
                }
                break;
            //地点选择
            case 9:
                // A null result is ignored. Otherwise the chosen place goes into the box the
                // search was opened for.
                if (data != null) {
                    String addressStr = data.getStringExtra("location");
                    if (isDownLocation) {
                        endLocationEdit.setText(addressStr);
                    } else {
                        startLocationEdit.setText(addressStr);
                    }
                }
                break;
            case 123:
                // The missed meal bean is replaced by the returned one, and its recalculated total
                // is shown.
                if (resultCode == RESULT_OK) {
                    missedMeal = JsonUtils.parseObject(data.getStringExtra("missed_meals"), DriverMissMeal.class);
                    missedMealsText.setText(MealFeeCalculator.totalFee(missedMeal));
                }
                break;
            case 10:
                //接受费用日志回调
                if (data != null) {
                    LogUtils.logJson("zkml", "data: 222 " + data);
                    // Fee log result. It restores the three component fees and the mileage, and
                    // makes the returned mileage the new original.
                    baseFee = data.getStringExtra("baseFee");
                    if (!(TextUtils.isEmpty(baseFee)) && !TextUtils.equals("null", baseFee)) {
                        baseFeeEdit.setText(baseFee);
                    } else {
                        baseFeeEdit.setText("");
                    }
                    overHourFee = data.getStringExtra("overHourFee");
                    if (!(TextUtils.isEmpty(overHourFee)) && !TextUtils.equals("null", overHourFee)) {
                        overHourFeeEdit.setText(overHourFee);
                    } else {
                        overHourFeeEdit.setText("");
                    }
                    overMileFee = data.getStringExtra("overMileFee");
                    if (!(TextUtils.isEmpty(overMileFee)) && !TextUtils.equals("null", overMileFee)) {
                        overMileFeeEdit.setText(overMileFee);
                    } else {
                        overMileFeeEdit.setText("");
                    }
                    totalMile = data.getStringExtra("totalMile");
                    originalTotalMile = data.getStringExtra("totalMile");
                    // With the flag false, the mileage change below still schedules
                    // billingRunnable at 800 ms, but that run skips the reprice, so the fee log
                    // totals are not overwritten. resetMileFlagRunnable turns repricing back on at
                    // 1000 ms.
                    ignoreMileChange = false;
                    if (!TextUtils.isEmpty(totalMile) && !TextUtils.equals("null", totalMile)) {
                        actualMileEdit.setText(totalMile);
                    }

                    runFee = data.getStringExtra("runFee");
                    calculatedFee = runFee;

                    // This runs after the fee boxes are set, so the returned runFee replaces the
                    // component sum their watchers wrote. In riders mode it is multiplied by the
                    // rider count, so 250 × 3 = 750.
                    String ridingNumStr = ridingNumEdit.getText().toString().trim();//乘车人数
                    if ("YES".equals(enableRidingNumCharge) && !TextUtils.isEmpty(ridingNumStr) && !TextUtils.equals("null", ridingNumStr) && !TextUtils.isEmpty(runFee) && !TextUtils.equals("null", runFee)) {
                        double ridingNumDouble = Double.parseDouble(ridingNumStr);
                        double totalFeeDouble = Double.parseDouble(runFee) * ridingNumDouble;
                        String totalFee1 = DecimalUtils.format(totalFeeDouble);

                        perRidingFee = totalFeeDouble / ridingNumDouble;
                        calculatedFee = totalFee1;
                        if (!isBuyOut) {
                            travelFeeEdit.setText(totalFee1);
                        }
                    } else {
                        if (!isBuyOut) {
                            if (!TextUtils.isEmpty(runFee) && !TextUtils.equals("null", runFee)) {
                                travelFeeEdit.setText(runFee);
                            } else {
                                travelFeeEdit.setText("");
                            }
                        }
                    }
                    // The fee log's feeJson and segment list replace the current ones, for the
                    // next submit and the next fee log.
                    feeJson = data.getStringExtra("feeJson");
                    feeLogList = (List<RentCompanyJiaocheFeeLogBean>) data.getSerializableExtra("mJiaocheFeeLogBeanList");
                    //1秒后还原flag
                    delayHandler.postDelayed(resetMileFlagRunnable, 1000L);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the same dialog layout in both cases. Only the body text differs, and the linked case
     * gets the odometer-based explanation.
     */
    private void showTaskMileAlert() {
        if (isMileLinked) {
            View alertView = View.inflate(RentCompanyJiaocheBudanLiChengActivity.this, R.layout.jiaoche_car_easy_rent_jiaoche_taskmilealert_item, null);
            alertDialog = CommonUtils.showDialog(RentCompanyJiaocheBudanLiChengActivity.this, alertView, 1.0f, 0.0f);
            TextView title = (TextView) alertView.findViewById(R.id.title);
            title.setText(R.string.yewulicheng);
            title.getPaint().setFakeBoldText(true);
            TextView tvCancle = (TextView) alertView.findViewById(R.id.iv_clickOk);
            TextView showContent = (TextView) alertView.findViewById(R.id.showcontent);
            showContent.setText(getString(R.string.yewumabiaolichengalert));
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } else {
            View alertView = View.inflate(RentCompanyJiaocheBudanLiChengActivity.this, R.layout.jiaoche_car_easy_rent_jiaoche_taskmilealert_item, null);
            alertDialog = CommonUtils.showDialog(RentCompanyJiaocheBudanLiChengActivity.this, alertView, 1.0f, 0.0f);
            TextView title = (TextView) alertView.findViewById(R.id.title);
            title.setText(R.string.yewulicheng);
            title.getPaint().setFakeBoldText(true);
            TextView tvCancle = (TextView) alertView.findViewById(R.id.iv_clickOk);
            TextView showContent = (TextView) alertView.findViewById(R.id.showcontent);
            showContent.setText(getString(R.string.yewulichengalert));
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    //查询地点页面
    private void openLocationSearch() {
        // Tells the search screen which end it is for. The result comes back on request code 9.
        Intent mIntent = new Intent(RentCompanyJiaocheBudanLiChengActivity.this, NewSearchLocationActivity.class);
        if (isDownLocation) {
            mIntent.putExtra("upOrDown", "down");
        } else {
            mIntent.putExtra("upOrDown", "up");
        }
        startActivityForResult(mIntent, 9);
    }

    //轨迹
    private void openCarTrace() {
        // Opens the trace list for this car alone, passing sn and orderCarId.
        ArrayList<String> carNoList = new ArrayList<>();
        carNoList.add(carNo);
        RentCarTraceListActivity.launch(this, sn, orderCarId, carNoList, true, "NO");
    }

    //选择时间
    private void showDateTimePicker(final boolean picType) {
        // picType true edits the start time and false the end time. Until the user has picked once
        // the dialog starts at the current time; after that it starts at the last picked values.
        try {
            String startOrEnd = picType ? getString(R.string.warning_select_start_time) : getString(R.string.warning_select_end_time);
            TimePickerDialog timePickerDialog = new TimePickerDialog(RentCompanyJiaocheBudanLiChengActivity.this, startOrEnd);

            // 初始化时间
            if (pickMonth == 0 && pickDay == 0 && pickHour == 0) {
                timePickerDialog.setInitialDateTime(mycalendar.get(Calendar.YEAR), mycalendar.get(Calendar.MONTH) + 1, mycalendar.get(Calendar.DAY_OF_MONTH), mycalendar.get(Calendar.HOUR_OF_DAY), mycalendar.get(Calendar.MINUTE));
            } else {
                timePickerDialog.setDateTime(pickYear, pickMonth, pickDay, pickHour, pickMinute, pickSecond);
            }
            timePickerDialog.setLayoutMode(1);
            timePickerDialog.show();
            //时间选择后回调
            timePickerDialog.setOnDateSelectedListener(new TimePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(int year, int month, int day, int hour, String min, String s) {
                    pickYear = year;
                    pickMonth = month;
                    pickDay = day;
                    pickHour = hour;
                    pickMinute = Integer.parseInt(min);
                    pickSecond = Integer.parseInt(s);
                    // The string joins the callback values in the order of the yyyy-MM-dd HH:mm:ss
                    // pattern used below. The second to sixth callback values are therefore read
                    // as year, month, day, hour and minute, with the seconds fixed at 00.
                    String nowTime = pickMonth + "-" + pickDay + "-" + pickHour + " " + pickMinute + ":" + pickSecond + ":00";
                    final String FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
                    try {
                        // A new start must be strictly before the current end, and a new end
                        // strictly after the current start. A rejected pick clears only the
                        // display string and shows a toast; the raw time is kept. When the other
                        // end is unset, the pick is accepted without any comparison.
                        if (picType) {
                            if (!TextUtils.isEmpty(endTimeRaw) && !TextUtils.equals(endTimeRaw, "null")) {
                                Date newStartDate = DateUtils.parseWithPattern(nowTime, FORMAT_PATTERN);
                                Date tempEndTime = DateUtils.parseWithPattern(endTimeRaw, FORMAT_PATTERN);
                                // An unparseable string on either side ends the callback with
                                // nothing changed and no refetch.
                                if (newStartDate == null || tempEndTime == null) {
                                    return;
                                }
                                if (newStartDate.after(tempEndTime)) {
                                    startTimeDisplay = "";
                                    ToastHelper.getInstance().showToast(RentCompanyJiaocheBudanLiChengActivity.this, getString(R.string.start_time_msg));
                                } else if (newStartDate.equals(tempEndTime)) {
                                    startTimeDisplay = "";
                                    ToastHelper.getInstance().showToast(RentCompanyJiaocheBudanLiChengActivity.this, getString(R.string.equal_time_msg));
                                } else {
                                    setStartTime(month, day, hour, min, s, nowTime);
                                }
                            } else {
                                setStartTime(month, day, hour, min, s, nowTime);
                            }
                        } else if (!TextUtils.isEmpty(startTimeRaw) && !TextUtils.equals(startTimeRaw, "null")) {
                            Date tempStartTime = DateUtils.parseWithPattern(startTimeRaw, FORMAT_PATTERN);
                            Date newEndDate = DateUtils.parseWithPattern(nowTime, FORMAT_PATTERN);
                            if (tempStartTime == null || newEndDate == null) {
                                return;
                            }
                            if (tempStartTime.after(newEndDate)) {
                                endTimeDisplay = "";
                                ToastHelper.getInstance().showToast(RentCompanyJiaocheBudanLiChengActivity.this, getString(R.string.end_time_msg));
                            } else if (tempStartTime.equals(newEndDate)) {
                                endTimeDisplay = "";
                                ToastHelper.getInstance().showToast(RentCompanyJiaocheBudanLiChengActivity.this, getString(R.string.equal_time_msg));
                            } else {
                                setEndTime(month, day, hour, min, s, nowTime);
                            }
                        } else {
                            setEndTime(month, day, hour, min, s, nowTime);
                        }
                        //时间变化后重新获取里程及计价
                        if (!TextUtils.isEmpty(startTimeRaw) && !TextUtils.isEmpty(endTimeRaw)) {
                            // This runs after every pick, accepted or rejected, as long as both
                            // raw times are present.
                            loadMileFromServer(startTimeRaw, endTimeRaw, carNo);
                        }
                        // The rows are recomputed from the adapter's typed values for the current
                        // times.
                        updateFeeTypeDays(billPriceType, startTime, endTime, false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //根据时间段重新获取里程
    private void loadMileFromServer(String startTime, String endTime, String carNo) {
        // For unlinked mileage it fetches the car's mileage for the new time window and writes it
        // into the mileage box, whose watcher then reprices. For linked mileage the box follows
        // the odometer, so only the fee is repriced, using the current totalMile.
        if (!isMileLinked) {

            Map<String, String> params = new HashMap<>();
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            params.put("carNo", carNo);

            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestType(2);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                @SuppressWarnings("unchecked")
                public void onResult(Map<String, Object> result, Map<String, String> resultNo) {
                    try {
                        String resultCode = (String) result.get("result");
                        if ("success".equals(resultCode)) {
                            String resultJson = result.get("model").toString();
                            Map<String, Object> resultMap = JsonUtils.toMap(resultJson);
                            String totalMile = resultMap.get("mile").toString();
                            RentCompanyJiaocheBudanLiChengActivity.this.totalMile = totalMile;
                            // Setting the box fires mileWatcher, which schedules the reprice 800
                            // ms later.
                            actualMileEdit.setText(RentCompanyJiaocheBudanLiChengActivity.this.totalMile);
                        } else {
                            CommonUtils.showErrorToast(RentCompanyJiaocheBudanLiChengActivity.this, result.get("message").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.data_exception));
                    }
                }
            });
            task.execute(ApiUrls.ajaxMileCalculateUrl, params);
        } else {
            loadBillFee(billStandardId, startTimeRaw, endTimeRaw, totalMile);
        }
    }

    /**
     * Normalizes the picked string to yyyy-MM-dd HH:mm:ss, stores it as both startTimeRaw and
     * startTime, then refreshes the date view and the duration.
     */
    private void setStartTime(int month, int day, int hour, String min, String s, String nowTime) {
        final String FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
        String originstartTime = DateUtils.formatDate(FORMAT_PATTERN, DateUtils.parseDateTime(nowTime));
        startTimeRaw = originstartTime;
        startTime = startTimeRaw;
        startTimeDisplay = DateUtils.formatDisplayDate(nowTime);
        startDateText.setText(startTimeDisplay);

        String time = DateUtils.getDurationText(RentCompanyJiaocheBudanLiChengActivity.this, startTimeRaw, endTimeRaw);
        useCarTimeText.setText(time);
    }

    /**
     * Mirror of setStartTime for the end time, also refreshing the duration.
     */
    private void setEndTime(int month, int day, int hour, String min, String s, String nowTime) {
        final String FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
        String originendTime = DateUtils.formatDate(FORMAT_PATTERN, DateUtils.parseDateTime(nowTime));
        endTimeRaw = originendTime;
        endTime = endTimeRaw;
        endTimeDisplay = DateUtils.formatDisplayDate(nowTime);
        endDateText.setText(endTimeDisplay);

        String time = DateUtils.getDurationText(RentCompanyJiaocheBudanLiChengActivity.this, startTimeRaw, endTimeRaw);
        useCarTimeText.setText(time);
    }

    /**
     * Single dispatcher for the click listeners attached in findViews. The two fee log views open
     * the same screen, and so do the two missed meal views.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jiaoche) {
            showCompleteDialog();
        } else if (id == R.id.guijicar) {
            //轨迹
            openCarTrace();
        } else if (id == R.id.iv_check) {
            //业务里程说明
            showTaskMileAlert();
        } else if (id == R.id.iv_feeDetails) {
            //费用规则显示
            showFeeRuleWeb(billPriceType);
        } else if (id == R.id.showFeeLog) {
            //打开费用日志
            openFeeLog();
        } else if (id == R.id.fee_logDetails) {
            //打开费用日志
            openFeeLog();
        } else if (id == R.id.iv_checkMa) {
            //码表说明
            showMileAlert();
        } else if (id == R.id.uplocation_img) {
            // The flag is set before the search opens because onActivityResult reads it to choose
            // the box.
            isDownLocation = false;
            openLocationSearch();
        } else if (id == R.id.downlocation_img) {
            isDownLocation = true;
            openLocationSearch();
        } else if (id == R.id.startDate) {
            showDateTimePicker(true);
        } else if (id == R.id.endDate) {
            showDateTimePicker(false);
        } else if (id == R.id.missed_meals_tv) {
            Intent intent = new Intent(this, MissedMealsFeeActivity.class);
            // The current missed meal state is passed as JSON. The edited state returns on request
            // code 123.
            intent.putExtra("missed_meals", new Gson().toJson(missedMeal));
            startActivityForResult(intent, 123);
        } else if (id == R.id.icon_image) {
            Intent intent = new Intent(this, MissedMealsFeeActivity.class);
            intent.putExtra("missed_meals", new Gson().toJson(missedMeal));
            startActivityForResult(intent, 123);
        }
    }

    /**
     * Called when an attribute row is tapped. It remembers the row, then opens the substitute fee
     * screen with every row as JSON, both tax rates and the current selection.
     */
    @Override
    public void onSelected(int position) {
        this.selectedAttrIndex = position;
        String s = new Gson().toJson(attrsList);
        ActivityNavigator.getInstance().openSubstituteFeeAccount(this, s, defaultTaxRate, selectedFeeMap, taxRate);
    }

    /**
     * Runs the 950 ms attribute recompute.
     */
    private Handler mainHandler = new Handler();

    /**
     * Runs the 800 ms debounced odometer, discount and reprice checks, and the 1000 ms flag reset
     * after a fee log result.
     */
    private Handler delayHandler = new Handler();

    /**
     * 起始表监听
     */
    private Runnable startWatchRunnable = new Runnable() {
        // Checks the readings after the start box changes. If start is above end, the loaded start
        // is restored and the switch is disabled and unchecked. Otherwise mileDiff is refreshed
        // and, when linked, copied into the mileage box. With only an end reading, that reading
        // itself is shown as the result.
        @Override
        public void run() {
            String startWatchStr = startWatchEdit.getText().toString().trim();//起码表
            String endWatchStr = endWatchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(startWatchStr) && !TextUtils.isEmpty(endWatchStr)) {
                double startWatchInt = Double.parseDouble(startWatchStr);
                double endWatchInt = Double.parseDouble(endWatchStr);
                if (startWatchInt > endWatchInt) {
                    transferSwitch.setClickable(false);
                    transferSwitch.setEnabled(false);
                    transferSwitch.setChecked(false);
                    if (!TextUtils.isEmpty(startWatch) && !"null".equals(startWatch)) {
                        // Restoring the text fires the start watcher again, so the check repeats
                        // once on the restored value.
                        startWatchEdit.setText(startWatch);
                    } else {
                        startWatchEdit.setText("");
                    }
                    showToast(getString(R.string.marcompare));
                } else {
                    transferSwitch.setClickable(true);
                    transferSwitch.setEnabled(true);
                    mileDiff = DecimalUtils.format(endWatchInt - startWatchInt);
                    if (isMileLinked) {
                        mileResultText.setText(mileDiff);
                        actualMileEdit.setText(mileDiff);
                    } else {
                        mileResultText.setText(mileDiff);
                    }
                }
            } else if (TextUtils.isEmpty(startWatchStr) && !TextUtils.isEmpty(endWatchStr)) {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                transferSwitch.setChecked(false);
                if (isMileLinked) {
                    mileResultText.setText(endWatchStr);
                    actualMileEdit.setText(endWatchStr);
                } else {
                    mileResultText.setText(endWatchStr);
                }
            } else {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                transferSwitch.setChecked(false);
            }

            // Applied last, so enableReviewMileDefault YES re-enables and re-checks the switch
            // after any disabling above.
            updateSwitchState();
        }
    };
    /**
     * 终止表监听
     */
    private Runnable endWatchRunnable = new Runnable() {
        // Mirror of the start check for the end box. On a reversed pair it restores the loaded end
        // reading.
        @Override
        public void run() {
            String startWatchStr = startWatchEdit.getText().toString().trim();//起码表
            String endWatchStr = endWatchEdit.getText().toString().trim();//终码表
            if (!(TextUtils.isEmpty(startWatchStr)) && !(TextUtils.isEmpty(endWatchStr))) {
                double startWatchInt = Double.parseDouble(startWatchStr);
                double endWatchInt = Double.parseDouble(endWatchStr);
                if (startWatchInt > endWatchInt) {
                    transferSwitch.setClickable(false);
                    transferSwitch.setEnabled(false);
                    transferSwitch.setChecked(false);
                    if (!TextUtils.isEmpty(endWatch) && !"null".equals(endWatch)) {
                        endWatchEdit.setText(endWatch);
                    } else {
                        endWatchEdit.setText("");
                    }
                    showToast(getString(R.string.marcompare));
                } else {
                    transferSwitch.setClickable(true);
                    transferSwitch.setEnabled(true);
                    mileDiff = DecimalUtils.format(endWatchInt - startWatchInt);
                    if (isMileLinked) {
                        mileResultText.setText(mileDiff);
                        actualMileEdit.setText(mileDiff);
                    } else {
                        mileResultText.setText(mileDiff);
                    }
                }
            } else if (TextUtils.isEmpty(startWatchStr) && !TextUtils.isEmpty(endWatchStr)) {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                transferSwitch.setChecked(false);
                if (isMileLinked) {
                    mileResultText.setText(endWatchStr);
                    actualMileEdit.setText(endWatchStr);
                } else {
                    mileResultText.setText(endWatchStr);
                }
            } else {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                transferSwitch.setChecked(false);
            }

            updateSwitchState();
        }
    };
    /**
     * Mileage baseline for hasModifyFee. It holds the loaded mileage, or mileDiff when
     * enableReviewMileDefault is YES.
     */
    private String originalMileStr = "";
    /**
     * Zero check run after discount typing stops. A value of 0, 0. or 0.0 is cleared, the
     * discounted price is reset to the total and a toast is shown. Any other value is left as
     * typed.
     */
    private Runnable discountRunnable = new Runnable() {
        @Override
        public void run() {
            String discountStr = discountEdit.getText().toString().trim();
            if ("0.".equals(discountStr) || "0.0".equals(discountStr) || "0".equals(discountStr)) {
                discountEdit.setText("");
                discountPriceText.setText(travelFeeEdit.getText().toString().trim());
                showToast(R.string.zhekoulv_persion);
            }
        }
    };

    //附加费用输入监听
    private TextWatcher attrsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Shared by the attribute rows' boxes through the adapter. Each change pushes the
        // substitute fee recompute out to 950 ms.
        @Override
        public void afterTextChanged(Editable s) {
            if (attrsRunnable != null) {
                mainHandler.removeCallbacks(attrsRunnable);
            }
            mainHandler.postDelayed(attrsRunnable, 950L);
        }
    };

    /**
     * Recomputes the substitute fee from the rows, the selected fees and the tax rate, using the
     * loaded rate or else the default. It writes into the selected row only when the result
     * changed, so an unchanged result does not refresh the list.
     */
    private Runnable attrsRunnable = new Runnable() {
        @Override
        public void run() {
            String rate = RentCompanyJiaocheBudanLiChengActivity.this.taxRate == null ? defaultTaxRate : RentCompanyJiaocheBudanLiChengActivity.this.taxRate;
            String calculateFee = RentFeeUtil.calculateDiscountedTotal(attrsList, selectedFeeMap, rate);
            if (calculateFee != null && !calculateFee.equals(substituteFee)) {
                substituteFee = calculateFee;
                if (attrsAdapter != null && attrsList != null && !attrsList.isEmpty()) {
                    RentCompanyJiaocheAttrsBean attrsBean = attrsList.get(selectedAttrIndex);
                    attrsBean.setContents(substituteFee);
                    attrsAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 与计费规则联动计算
     */
    private TextWatcher mileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps totalMile equal to the mileage box, with an empty box, "." or "-" read as 0. A
            // value above maxTotalMile is cleared, which fires this watcher again with an empty
            // box. Each change reschedules billingRunnable 800 ms out.
            if (!TextUtils.isEmpty(s.toString())) {
                totalMile = s.toString();
                if (TextUtils.equals(totalMile, ".") || TextUtils.equals("-", totalMile)) {
                    totalMile = "0";
                }
                if (Double.parseDouble(totalMile) > maxTotalMile) {
                    RentCompanyJiaocheBudanLiChengActivity.this.showToast(R.string.maxtotalmile);
                    actualMileEdit.setText("");
                }
            } else {
                totalMile = "0";
            }

            if (billingRunnable != null) {
                delayHandler.removeCallbacks(billingRunnable);
            }
            delayHandler.postDelayed(billingRunnable, 800L);
        }
    };

    /**
     * While true, billingRunnable may reprice. onActivityResult sets it false for the 1000 ms
     * after a fee log result.
     */
    private boolean ignoreMileChange = true;

    /**
     * Restores repricing 1000 ms after a fee log result, after the 800 ms mileage debounce has
     * already passed.
     */
    private Runnable resetMileFlagRunnable = new Runnable() {
        @Override
        public void run() {
            ignoreMileChange = true;
        }
    };

    /**
     * Reprices with the current standard, times and mileage, but only when a price type is known
     * and repricing is allowed.
     */
    private Runnable billingRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("zkml", "et_shijiView-setOnFocusChangeListener:  mSelectbillPriceType: " + billPriceType + " totalMile: " + totalMile);
            if (!TextUtils.isEmpty(billPriceType) && ignoreMileChange) {
                loadBillFee(billStandardId, startTime, endTime, totalMile);
            }
        }
    };

    /**
     * Reads one key from feeJson as a string. It returns an empty string when feeJson is null or
     * invalid or the key is absent.
     */
    private String getFeeJsonValue(String key) {
        JSONObject json;
        String totalFee1 = "";
        try {
            json = new JSONObject(feeJson);
            if (json.has(key)) {
                totalFee1 = json.getString(key);
            }
        } catch (Exception e) {
        }
        return totalFee1;
    }
}
