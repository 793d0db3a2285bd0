/*
 * Screen where a service-centre user checks and confirms the mileage and fees of a finished
 * vehicle order before it is handed over. launch stores a static completion callback and starts
 * the activity for a result. onCreate binds the views, reads the extras, requests the order detail
 * and attaches the text watchers; bindDetail then fills every field from the server model. Edits
 * to odometer readings, actual mileage, discount and fee fields are debounced on delayHandler or
 * uiHandler and feed each other through shared fields such as mileDiff, perRideFee, totalMile and
 * lastTravelFee, while fetchFee asks the server for a new fee whenever the mileage or billing
 * standard changes. The split-fee, missed-meal and substitute-fee screens report back through
 * onActivityResult, and submitRide gathers every field, builds the modification flags and posts
 * the review.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.Callback2;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.callback.SelectionCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.activity.MissedMealsFeeActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverMissMeal;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.MealFeeCalculator;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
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
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.baselib.view.SqqSwitchButton;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.JiaocheAttrsUtil;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaocheAttrsAdapter2;
import com.obvoto.careasy.jiaoche.servicecenter.bean.BillingTypeBean;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheAttrsBean;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheFeeLogBean;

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
 * 服务中心：行驶里程录入
 */

public class SCJiaocheLiChengActivity extends BaseActivity implements View.OnClickListener, SelectionCallback {

	/**
	 * Held statically so launch can hand it over without putting it in the Intent. All instances
	 * share it, so a later launch replaces an earlier callback. onDestroy clears it so the caller
	 * is not kept alive after the screen goes away, and submitRide calls onDone only after the
	 * server reports success.
	 */
	private static Callback2 orderCallback;

	private static final Double maxMileLimit = 1000000D;//录入最大里程数限制
	/**
	 * Bound for the typed actual mileage and for the difference between the two odometer readings.
	 * Because the checks use >=, 10000 itself is already rejected: a toast is shown and the field
	 * is cleared or restored.
	 */
	private static final Double maxTotalMile = 10000D;//实际行驶里程限值

	LinearLayout missedMealsLayout;//漏餐列表布局
	private EditText driverSubsidyEdit;//司机出勤补助
	TextView missedMealsText;//漏餐文本
	ImageView missedMealsIcon;//遗漏文本右侧图标

	private LinearLayout startWatchLayout;
	/**
	 * Start odometer reading as loaded from the server; startWatchRunnable falls back to it when a
	 * typed start reading is rejected.
	 */
	private String startWatch;

	private ImageView startPicImage;//起始里程表照片图标

	/**
	 * Filled once by bindDetail from the loaded photo list. Its size decides how many more photos
	 * the start selector may accept, and these loaded photos are never sent back on submit.
	 */
	private List<ImageDetailBean> startWatchPics = new ArrayList<>();//起始时里程表照片列表
	private List<ImageDetailBean> endWatchPics = new ArrayList<>();//结束时里程表照片列表

	private LinearLayout endWatchLayout;

	private ImageView endPicImage;//结束时里程表照片图片

	/**
	 * Stays null when the detail has no missed-meal configuration. That hides the missed-meal row
	 * and leaves every missed-meal field out of the submission.
	 */
	DriverMissMeal driverMissMeal;//漏餐实体对象

	/**
	 * End odometer reading as loaded; endWatchRunnable restores it when a typed end reading is
	 * rejected.
	 */
	private String endWatch;

	private String jiaocheTip;

	private Dialog alertDialog;

	private String orderId;

	private String orderNo;

	private LinearLayout otherFeeNoteLayout;//其他费说明布局

	private Dialog confirmDialog;
	private String organId;
	private String billingRemark;
	private String deploySign;
	/**
	 * Latest actual mileage as text, kept by the actual-mileage watcher ("0" when the field is
	 * empty, "." or "-"). actualMileRunnable and the billing spinner read it when they ask
	 * fetchFee for a new fee.
	 */
	private String totalMile;
	/**
	 * Running fee as loaded from the detail, or as returned from the split-fee screen. submitRide
	 * compares the discounted price text with it to set runFeeIsModify.
	 */
	private String travelFee;

	private String ridingNum;
	private String feeStandardJson;
	/**
	 * When "YES", fees are charged per passenger. The running fee field then shows the per-ride
	 * fee times the riding number, and perRideFee keeps the per-ride part.
	 */
	private String enableRidingNumCharge;
	/**
	 * When "YES", refreshTransferSwitch forces the meter switch on and enabled after every
	 * odometer check, overriding any disabling done there.
	 */
	private String reviewMileDefault;
	/**
	 * Server-side actual mileage, used as the baseline for detecting a hand-modified mileage and
	 * restored into the field when the meter switch is turned off. It starts as an empty string so
	 * the comparisons in submitRide and openFeeLogList have a non-null left side even before the
	 * detail arrives.
	 */
	private String originalMile = "";
	/**
	 * Most recent fee derived by the code rather than typed: from the detail, fetchFee, the
	 * riding-number watcher or the split-fee result. submitRide sets isHandModifyFee to "YES" when
	 * the running fee field no longer matches it.
	 */
	private String lastTravelFee;
	/**
	 * Copy of the loaded running fee that bindDetail hands to updateDiscountPrice for the first
	 * discounted price.
	 */
	private String travelFeeOldWork;
	private String travelDays;//出差天数
	private EditText endWatchEdit;
	private EditText startWatchEdit;
	private EditText actualMileEdit;//实际里程编辑框
	EditText missedMealsEdit;//遗漏餐编辑框
	private TextView carNoText;
	private TextView driverText;
	private TextView startDateText;
	private TextView endDateText;
	private TextView useCarTimeText;

	private TextView featureText;//根据支持多种计费模式展现的计费类型列表
	private TextView settleTypeText;//根据支持多种结算类型展现的结算类型列表
	private TextView mileDiffText;//里程差文本框
	private LinearLayout weeklyLayout;//周旅上传布局
	private EditText travelFeeEdit;
	private LinearLayout travelStartDateLayout;
	private TextView travelStartDateText;
	private LinearLayout travelEndDateLayout;

	private View startPicLine;
	private LinearLayout startPicLayout;//起始里程表照片布局
	private View endPicLine;
	private LinearLayout endPicLayout;//结束里程表照片布局

	private TextView travelEndDateText;
	private LinearLayout actualMileLayout;
	private AlwaysMarqueeTextView actualMileText;
	private View feeLogLine;
	private LinearLayout feeLogLayout;
	private TextView feeLogText;
	private EditText otherFeeNoteEdit;//其他费说明编辑框
	private LinearLayout allDayFeeLayout;
	private EditText discountEdit;
	private TextView discountPriceText;
	private ImageView checkImage;
	private ImageView feeDetailsImage;
	private EditText ridingNumEdit;
	private NoScrollListView attrsListView;//附加费用项展现ListView
	private LinearLayout attrsLayout;//附加费用项布局
	private TextView driverNoteText;
	private EditText basicFeeEdit;
	private EditText overtimeFeeEdit;
	private EditText overMileFeeEdit;
	private EditText remarkEdit;
	private EditText travelDaysEdit;
	private LinearLayout contentLayout;
	private BigButton submitButton;


	private Intent intent;

	private NoScrollGridView startPicGrid;
	private NoScrollGridView endPicGrid;
	private ImageSelector startPicSelector;
	private ImageSelector endPicSelector;
	private List<String> startPicPaths = new ArrayList<>();
	private List<String> endPicPaths = new ArrayList<>();


	private Bundle extras;
	/**
	 * Billing standard chosen in the spinner or matched by id at load time. While it is null,
	 * submitRide falls back to billStandardId and billPriceType and sends an empty name.
	 */
	private BillingTypeBean selectedBilling;
	private LinearLayout settleTypeLayout;

	private String financeModeJson;

	private SpinnerAdapter financeModeAdapter;
	private List<String> financeModeNames = new ArrayList<>();
	/**
	 * Set by setupFinanceSpinner to the first entry once the 'all' entry has been added. It stays
	 * null when no modes were loaded, and then submitRide sends empty mode values.
	 */
	private FinanceModeBean selectedFinanceMode;

	private SpinnerAdapter billingAdapter;
	private List<String> billingNames = new ArrayList<>();

	/**
	 * Fee for a single passenger, so a change of the riding number can rescale the total as riding
	 * number times this value. Every place that multiplies by the riding number also divides the
	 * product back, e.g. 130 × 2 = 260, then 260 / 2 = 130.
	 */
	private double perRideFee = 0.0;
	/**
	 * Split-fee entries taken from the detail, from a WHOLLYRENT fetchFee answer or from the
	 * split-fee screen, whichever came last. openFeeLogList passes them on.
	 */
	private List<JiaocheFeeLogBean> feeLogList;
	private String customerDiscount;

	/**
	 * Tax rate returned from the substitute-fee screen. It is used in place of taxRate whenever
	 * the order detail carried none.
	 */
	private String defaultTaxRate;
	/**
	 * Substitute-driving total, set by the substitute-fee result and recomputed by attrsRunnable.
	 * submitRide sends it as substituteFee, or "0" while it is empty.
	 */
	private String totalFeeTaxed;

	private List<JiaocheAttrsBean> attrsList;
	private JiaocheAttrsAdapter2 attrsAdapter;

	/**
	 * Both handlers are created with the activity on the main thread, so their runnables touch
	 * views on that thread. uiHandler carries only the additional-fee debounce; delayHandler
	 * carries the odometer, mileage and discount debounces. onDestroy empties both.
	 */
	private Handler uiHandler = new Handler();

	private String substituteFeeStd;//代驾费   计费规则
	private String substituteFeeType;//代驾选中的费用类型(类型id,类型id,)
	/**
	 * Selected substitute-fee entries as returned by that screen. Its keys become
	 * substituteFeeType, and it is passed back when the screen opens again so that earlier choices
	 * reappear.
	 */
	private Map<String, String> selectedFeeMap; //选择的代驾费用记录

	private String taxRate;//取税率

	/**
	 * Position of the additional-fee row last picked through onSelected; the substitute-driving
	 * total is written into that row.
	 */
	private int selectedAttrIndex;
	/**
	 * Starts as the server's isHandModifyMile value and becomes "YES" once the typed mileage
	 * differs from originalMile. Nothing here sets it back.
	 */
	private String handModifyMile = "";
	private String otherFeeFlag;
	private String overHourFee;//超时费用
	private String overMileFee;//超里程费用
	private String basicFee;//保底费用
	private String addOilFeeStd;//加油费 计费规则
	private String laborFeeStd;//人工费 计费规则
	private String overTimeFeeStd;//加班综合费 计费规则
	private String washFeeStd;//洗车费 计费规则
	private String diningFeeStd;//就餐费 计费规则
	private String accommodationFeeStd;//住宿费 计费规则
	private String travelFeeStd;//差旅费 计费规则
	private String roadFeeStd;//过路费 计费规则
	private String stopFeeStd;//停车费 计费规则
	private String otherFeeStd;//其他费 计费规则
	private String oneShiftFeeStd; //一班费 计费规则
	private String financeModeName;
	private String startTime;
	private String endTime;
	private String totalFee;
	/**
	 * End minus start odometer reading, formatted, as last accepted by bindDetail or a watch
	 * runnable. The meter switch copies it into the actual mileage.
	 */
	private String mileDiff;//
	/**
	 * Identifier and price type of the chosen billing standard. The price type "WHOLLYRENT" shows
	 * the split-fee and all-day rows, and makes fetchFee and submitRide handle the basic, overtime
	 * and over-mile fees.
	 */
	private String billStandardId;
	private String billPriceType;
	private String billingListJson;
	private String extraInfo;

	private SqqSwitchButton transferSwitch;//打表切换按钮

	private boolean mileSwitchOn = false;//打表开关状态，false:未打开，true：已打开

	private ImageView mileCheckImage;
	private TextView lastMilesText;   // 上次结束马表公里数
	private Handler delayHandler = new Handler();


	/**
	 * 启动界面
	 *  @param activity
	 * @param orderNo 订单号
	 * @param jiaocheTip
	 * @param id
	 * @param ridingNum
	 * @param feeStandardJson
	 * @param enableRidingNumCharge
	 * @param callback
	 * @param enableReviewMileDefault
	 */
	public static void launch(Activity activity, String orderNo, String jiaocheTip, String id
			,String ridingNum ,String feeStandardJson,String enableRidingNumCharge, Callback2 callback,String enableReviewMileDefault) {
		// Every value travels as a String extra that readIntentExtras reads back under the same
		// keys. Request code 2 matches the result code submitRide sets on success.
		Intent intent = new Intent(activity, SCJiaocheLiChengActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("", orderNo);
		bundle.putString("", jiaocheTip);
		bundle.putString("orderId", id);
		bundle.putString("ridingNum", ridingNum);
		bundle.putString("", feeStandardJson);
		bundle.putString("enableRidingNumCharge", enableRidingNumCharge);
		bundle.putString("enableReviewMileDefault", enableReviewMileDefault);
		intent.putExtras(bundle);
		orderCallback = callback;

		activity.startActivityForResult(intent, 2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jiaoche_licheng);
		// bindViews must run first because every later step writes into the views it finds.
		// readIntentExtras must come before the title and the detail request, since both use the
		// extras. Watchers are attached last, so when the detail answer arrives after them, as
		// with an asynchronous request, the values bindDetail writes pass through those watchers.
		bindViews();
		readIntentExtras();

		showConfirmTip();
		loadDetail();

		bindListeners();
	}

	private void bindListeners() {
		// Switching the meter on copies the odometer difference into the actual mileage and locks
		// that field; see MileSwitchListener.
		transferSwitch.setOnCheckedChangeListener(new MileSwitchListener());

		// Keeps totalMile in step with the field and asks for a fee 800 ms after the last
		// keystroke.
		actualMileEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence tempStr, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (!TextUtils.isEmpty(editable.toString())) {
					totalMile = editable.toString();
					// A lone "." or "-" cannot be parsed as a number, so it counts as 0 until more
					// is typed.
					if (TextUtils.equals(totalMile, ".") || TextUtils.equals("-", totalMile)) {
						totalMile = "0";
					}
					// At or above 10000 the entry is refused. Clearing the field runs this watcher
					// again with empty text, which resets totalMile to "0".
					if (Double.parseDouble(totalMile) >= maxTotalMile) {
						showToast(R.string.sc_maxtotalmile);
						actualMileEdit.setText("");
					}
				} else {
					totalMile = "0";
				}
				// Cancelling the pending run before posting again makes this a debounce. For
				// example, typing 1, 2 and 5 within 800 ms sends one request for 125 instead of
				// three.
				if (actualMileRunnable != null) {
					delayHandler.removeCallbacks(actualMileRunnable);
				}
				delayHandler.postDelayed(actualMileRunnable, 800);
			}
		});

		// Recomputes the discounted price at once and, 800 ms after the last change, checks
		// whether the discount settled on zero.
		discountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String discountStr = discountEdit.getText().toString().trim();
				String travelFeeStr = travelFeeEdit.getText().toString().trim();
				// A discount of 0 in any of these spellings counts as no discount, so the
				// undiscounted fee is shown. Otherwise the discount is a percentage, e.g. a fee of
				// 260 at 90 gives 260 × 90 × 0.01 = 234.
				if (!TextUtils.isEmpty(travelFeeStr) && !TextUtils.isEmpty(discountStr) && !"0.".equals(discountStr) && !"0.0".equals(discountStr) && !"0".equals(discountStr)) {
					Double travelFee = Double.parseDouble(travelFeeStr);
					Double discount = Double.parseDouble(discountStr);
					Double discountPrice = travelFee * discount * 0.01;
					String format = DecimalUtils.format(discountPrice);
					discountPriceText.setText(format);
				} else {
					discountPriceText.setText(travelFeeStr);
				}
				if (discountRunnable != null) {
					delayHandler.removeCallbacks(discountRunnable);
				}
				delayHandler.postDelayed(discountRunnable, 800);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The basic, overtime and over-mile watchers share one rule: the running fee is the sum of
		// the three fields, multiplied by the riding number when per-passenger charging is on and
		// a riding number is entered. Writing travelFeeEdit then fires its own watcher, which
		// refreshes the discounted price.
		basicFeeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("YES".equals(enableRidingNumCharge)) {
					String overtimeFeeStr = overtimeFeeEdit.getText().toString();
					String overMileFeeStr = overMileFeeEdit.getText().toString();
					String basicFeeStr = basicFeeEdit.getText().toString();
					String ridingNumStr = ridingNumEdit.getText().toString().trim();
					if (JsonUtils.isNullOrEmpty(ridingNumStr)) {
						updateTravelFee(overtimeFeeStr, overMileFeeStr, basicFeeStr, "travelFee----333>");
					} else {
						// Blank or "null" fee fields count as 0, and a blank riding number counts
						// as 1. For example, overtime 10, over-mile 20, basic 100 and 2 riders
						// give (10 + 20 + 100) × 2 = 260 with perRideFee 130.
						double overtimeFee = !TextUtils.isEmpty(overtimeFeeStr) && !"null".equals(overtimeFeeStr) ? Double.parseDouble(overtimeFeeStr) : 0;
						double overMileFee = !TextUtils.isEmpty(overMileFeeStr) && !"null".equals(overMileFeeStr) ? Double.parseDouble(overMileFeeStr) : 0;
						double basicFee = !TextUtils.isEmpty(basicFeeStr) && !"null".equals(basicFeeStr) ? Double.parseDouble(basicFeeStr) : 0;
						double ridingNum = !TextUtils.isEmpty(ridingNumStr) && !"null".equals(ridingNumStr) ? Double.parseDouble(ridingNumStr) : 1;
						double v = (overtimeFee + overMileFee + basicFee) * ridingNum;
						String travelFeeStrTemp = DecimalUtils.format(v);
						// Dividing back stores the per-passenger sum, so ridingNumEdit's watcher
						// can rescale the total without rereading the three fee fields.
						perRideFee = v/ridingNum;
						travelFeeEdit.setText(travelFeeStrTemp);
					}
				} else {
					String overtimeFeeStr = overtimeFeeEdit.getText().toString();
					String overMileFeeStr = overMileFeeEdit.getText().toString();
					String basicFeeStr = basicFeeEdit.getText().toString();
					updateTravelFee(overtimeFeeStr, overMileFeeStr, basicFeeStr, "travelFee----333>");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Same calculation as the basic-fee watcher, triggered by the overtime fee. The tag passed
		// to updateTravelFee only labels the log line.
		overtimeFeeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("YES".equals(enableRidingNumCharge)) {
					String overtimeFeeStr = overtimeFeeEdit.getText().toString();
					String overMileFeeStr = overMileFeeEdit.getText().toString();
					String basicFeeStr = basicFeeEdit.getText().toString();
					String ridingNumStr = ridingNumEdit.getText().toString().trim();
					if (JsonUtils.isNullOrEmpty(ridingNumStr)) {
						updateTravelFee(overtimeFeeStr, overMileFeeStr, basicFeeStr, "travelFee----333>");
					} else {
						double overtimeFee = !TextUtils.isEmpty(overtimeFeeStr) && !"null".equals(overtimeFeeStr) ? Double.parseDouble(overtimeFeeStr) : 0;
						double overMileFee = !TextUtils.isEmpty(overMileFeeStr) && !"null".equals(overMileFeeStr) ? Double.parseDouble(overMileFeeStr) : 0;
						double basicFee = !TextUtils.isEmpty(basicFeeStr) && !"null".equals(basicFeeStr) ? Double.parseDouble(basicFeeStr) : 0;
						double ridingNum = !TextUtils.isEmpty(ridingNumStr) && !"null".equals(ridingNumStr) ? Double.parseDouble(ridingNumStr) : 1;
						double v = (overtimeFee + overMileFee + basicFee) * ridingNum;
						String travelFeeStrTemp = DecimalUtils.format(v);
						perRideFee = v/ridingNum;
						travelFeeEdit.setText(travelFeeStrTemp);
					}
				} else {
					String overtimeFeeStr = overtimeFeeEdit.getText().toString();
					String overMileFeeStr = overMileFeeEdit.getText().toString();
					String basicFeeStr = basicFeeEdit.getText().toString();
					updateTravelFee(overtimeFeeStr, overMileFeeStr, basicFeeStr, "travelFee----444>");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same calculation again, triggered by the over-mile fee.
		overMileFeeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("YES".equals(enableRidingNumCharge)) {
					String overtimeFeeStr = overtimeFeeEdit.getText().toString();
					String overMileFeeStr = overMileFeeEdit.getText().toString();
					String basicFeeStr = basicFeeEdit.getText().toString();
					String ridingNumStr = ridingNumEdit.getText().toString().trim();
					if (JsonUtils.isNullOrEmpty(ridingNumStr)) {
						updateTravelFee(overtimeFeeStr, overMileFeeStr, basicFeeStr, "travelFee----333>");
					} else {
						double overtimeFee = !TextUtils.isEmpty(overtimeFeeStr) && !"null".equals(overtimeFeeStr) ? Double.parseDouble(overtimeFeeStr) : 0;
						double overMileFee = !TextUtils.isEmpty(overMileFeeStr) && !"null".equals(overMileFeeStr) ? Double.parseDouble(overMileFeeStr) : 0;
						double basicFee = !TextUtils.isEmpty(basicFeeStr) && !"null".equals(basicFeeStr) ? Double.parseDouble(basicFeeStr) : 0;
						double ridingNum = !TextUtils.isEmpty(ridingNumStr) && !"null".equals(ridingNumStr) ? Double.parseDouble(ridingNumStr) : 1;
						double v = (overtimeFee + overMileFee + basicFee) * ridingNum;
						String travelFeeStrTemp = DecimalUtils.format(v);
						perRideFee = v/ridingNum;
						travelFeeEdit.setText(travelFeeStrTemp);
					}
				} else {
					String overtimeFeeStr = overtimeFeeEdit.getText().toString();
					String overMileFeeStr = overMileFeeEdit.getText().toString();
					String basicFeeStr = basicFeeEdit.getText().toString();
					updateTravelFee(overtimeFeeStr, overMileFeeStr, basicFeeStr, "travelFee----555>");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		// Only the discounted price follows the running fee here. It uses the same zero-discount
		// rule as the discount watcher but schedules no zero check of its own.
		travelFeeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String discountStr = discountEdit.getText().toString().trim();
				String travelFeeStr = travelFeeEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(travelFeeStr) && !TextUtils.isEmpty(discountStr) && !"0.".equals(discountStr) && !"0.0".equals(discountStr) && !"0".equals(discountStr)) {
					Double travelFee = Double.parseDouble(travelFeeStr);
					Double discount = Double.parseDouble(discountStr);
					Double discountPrice = travelFee * discount * 0.01;
					String format = DecimalUtils.format(discountPrice);
					discountPriceText.setText(format);
				} else {
					discountPriceText.setText(travelFeeStr);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		// With per-passenger charging on, a new riding number rescales the total from perRideFee,
		// e.g. 3 riders × 130 = 390. That value is recorded as lastTravelFee, so the change does
		// not count as a hand-edited fee. A blank entry leaves the fee as it was.
		ridingNumEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("YES".equals(enableRidingNumCharge)) {
					String ridingNumStr = ridingNumEdit.getText().toString().trim();
					if (!TextUtils.isEmpty(ridingNumStr)&&!TextUtils.equals("null",ridingNumStr)) {
						double ridingNum = Double.parseDouble(ridingNumStr);
						double travelFeeDou = ridingNum * perRideFee;
						String travelFeeStr = DecimalUtils.format(travelFeeDou);
						lastTravelFee = travelFeeStr;
						travelFeeEdit.setText(travelFeeStr);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Both odometer watchers only schedule their runnable, so the comparison runs 800 ms after
		// typing stops rather than on every partial number.
		startWatchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (startWatchRunnable != null) {
					delayHandler.removeCallbacks(startWatchRunnable);
				}
				delayHandler.postDelayed(startWatchRunnable, 800);
			}
		});

		endWatchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (endWatchRunnable != null) {
					delayHandler.removeCallbacks(endWatchRunnable);
				}
				delayHandler.postDelayed(endWatchRunnable, 800);
			}
		});

	}

	/**
	 * Runs once the actual mileage has been stable for 800 ms. Without a billing price type there
	 * is no standard to price against, so no request is sent; fetchFee itself also skips an empty,
	 * "null" or "0" mileage.
	 */
	private Runnable actualMileRunnable = new Runnable() {
		@Override
		public void run() {
			Log.d("", "et_shijiView-setOnFocusChangeListener:  mSelectbillPriceType: " + billPriceType + " totalMile: " + totalMile);
			if (!TextUtils.isEmpty(billPriceType)) {
				fetchFee(billStandardId, startTime, endTime, totalMile);
			}
		}
	};


	/**
	 * A discount that settled on zero is refused: the field is cleared, the price reverts to the
	 * undiscounted fee and a hint is shown. Clearing the field fires the discount watcher, which
	 * schedules this runnable again, but empty text matches none of the zero forms, so the cycle
	 * ends there.
	 */
	private Runnable discountRunnable = new Runnable() {
		@Override
		public void run() {
			String discount = discountEdit.getText().toString().trim();
			if ("0.".equals(discount) || "0.0".equals(discount) || "0".equals(discount)) {
				discountEdit.setText("");
				discountPriceText.setText(travelFeeEdit.getText().toString().trim());
				showToast(R.string.zhekoulv_persion);
			}
		}
	};


	/**
	 * Validates the start odometer reading against the end reading and derives mileDiff from the
	 * two.
	 */
	private Runnable startWatchRunnable = new Runnable() {
		@Override
		public void run() {
			String startWatchTmp = startWatchEdit.getText().toString().trim();
			String endWatchTmp = endWatchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(startWatchTmp) && !TextUtils.isEmpty(endWatchTmp)) {//两者都不为空时比较两者大小
				double startMile = Double.parseDouble(startWatchTmp);
				double endMile = Double.parseDouble(endWatchTmp);
				// A start above the end cannot be right, so the switch is disabled and unchecked,
				// and the start reading falls back to the loaded value or to empty. Unchecking
				// fires MileSwitchListener, which restores originalMile into the actual mileage.
				if (startMile > endMile) {
					transferSwitch.setClickable(false);
					transferSwitch.setEnabled(false);
					transferSwitch.setChecked(false);
					if (!TextUtils.isEmpty(startWatch) && !"null".equals(startWatch)) {
						startWatchEdit.setText(startWatch);
					} else {
						startWatchEdit.setText("");
					}
					showToast(getString(R.string.marcompare));
				} else {
					transferSwitch.setClickable(true);
					transferSwitch.setEnabled(true);
					// For example, start 1200.5 and end 1350 give a difference of 149.5. A
					// difference of 10000 or more is refused in the same way as an oversized
					// actual mileage.
					mileDiff = DecimalUtils.format(endMile - startMile);
					try {
						if (Double.parseDouble(mileDiff) >= maxTotalMile) {
							showToast(R.string.sc_watcher_maxtotalmile);
							if (!JsonUtils.isNullOrEmpty(startWatch)) {
								startWatchEdit.setText(startWatch);
							} else {
								startWatchEdit.setText("");
							}
						} else {
							// With the meter switch on, the difference replaces the actual mileage
							// and is priced straight away. That setText also passes through the
							// actual-mileage watcher, which schedules its own request 800 ms
							// later. With the switch off, the difference is only displayed.
							if (mileSwitchOn) {
								mileDiffText.setText(mileDiff);
								actualMileEdit.setText(mileDiff);//此时禁止编辑

								fetchFee(billStandardId, startTime, endTime, mileDiff);
							} else {
								mileDiffText.setText(mileDiff);
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} else if (TextUtils.isEmpty(startWatchTmp) && !TextUtils.isEmpty(endWatchTmp)) {
				transferSwitch.setClickable(false);
				transferSwitch.setEnabled(false);
				transferSwitch.setChecked(false);
				try {
					if (Double.parseDouble(endWatchTmp) >= maxTotalMile) {
						showToast(R.string.sc_watcher_maxtotalmile);
						if (!JsonUtils.isNullOrEmpty(startWatch)) {
							startWatchEdit.setText(startWatch);
						} else {
							startWatchEdit.setText("");
						}
					} else {
						if (mileSwitchOn) {
							mileDiffText.setText(endWatchTmp);
							actualMileEdit.setText(endWatchTmp);//此时禁止编辑
						} else {
							mileDiffText.setText(endWatchTmp);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				// Without an end reading there is nothing to compare, so the switch stays off.
				transferSwitch.setClickable(false);
				transferSwitch.setEnabled(false);
				transferSwitch.setChecked(false);
			}
			// Runs after every branch, so with reviewMileDefault "YES" the switch ends up enabled
			// and checked even where a branch above disabled it.
			refreshTransferSwitch();
		}
	};

	/**
	 * Mirror of startWatchRunnable for edits to the end reading. The only difference is that a
	 * rejected value restores the loaded end reading instead of the start reading.
	 */
	private Runnable endWatchRunnable = new Runnable() {
		@Override
		public void run() {
			String startWatchTmp = startWatchEdit.getText().toString().trim();
			String endWatchTmp = endWatchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(startWatchTmp) && !TextUtils.isEmpty(endWatchTmp)) {//两者都不为空时比较两者大小
				double startMile = Double.parseDouble(startWatchTmp);
				double endMile = Double.parseDouble(endWatchTmp);
				if (startMile > endMile) {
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
					mileDiff = DecimalUtils.format(endMile - startMile);
					try {
						if (Double.parseDouble(mileDiff) >= maxTotalMile) {
							showToast(R.string.sc_watcher_maxtotalmile);
							if (!JsonUtils.isNullOrEmpty(endWatch)) {
								endWatchEdit.setText(endWatch);
							} else {
								endWatchEdit.setText("");
							}
						} else {
							if (mileSwitchOn) {
								mileDiffText.setText(mileDiff);
								actualMileEdit.setText(mileDiff);//此时禁止编辑

								// Pricing uses the new difference directly, as in
								// startWatchRunnable.
								fetchFee(billStandardId, startTime, endTime, mileDiff);
							} else {
								mileDiffText.setText(mileDiff);
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} else if (TextUtils.isEmpty(startWatchTmp) && !TextUtils.isEmpty(endWatchTmp)) {
				transferSwitch.setClickable(false);
				transferSwitch.setEnabled(false);
				transferSwitch.setChecked(false);
				try {
					if (Double.parseDouble(endWatchTmp) >= maxTotalMile) {
						showToast(R.string.sc_watcher_maxtotalmile);
						if (!JsonUtils.isNullOrEmpty(endWatch)) {
							endWatchEdit.setText(endWatch);
						} else {
							endWatchEdit.setText("");
						}
					} else {
						if (mileSwitchOn) {
							mileDiffText.setText(endWatchTmp);
							actualMileEdit.setText(endWatchTmp);//此时禁止编辑
						} else {
							mileDiffText.setText(endWatchTmp);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				transferSwitch.setClickable(false);
				transferSwitch.setEnabled(false);
				transferSwitch.setChecked(false);
			}
			refreshTransferSwitch();
		}
	};


	/**
	 * Running fee without per-passenger scaling: the plain sum of the three fee texts, with blanks
	 * and "null" counting as 0, e.g. 100 + 0 + 20 = 120. The tips argument only labels the log
	 * entry.
	 */
	private void updateTravelFee(String overtimeFeeStr, String overMileFeeStr, String basicFeeStr, String tips) {
		double overtimeFee = !TextUtils.isEmpty(overtimeFeeStr) && !"null".equals(overtimeFeeStr) ? Double.parseDouble(overtimeFeeStr) : 0;
		double overMileFee = !TextUtils.isEmpty(overMileFeeStr) && !"null".equals(overMileFeeStr) ? Double.parseDouble(overMileFeeStr) : 0;
		double basicFee = !TextUtils.isEmpty(basicFeeStr) && !"null".equals(basicFeeStr) ? Double.parseDouble(basicFeeStr) : 0;
		double travelFeeDou = overtimeFee + overMileFee + basicFee;
		String travelFeeStrTemp = DecimalUtils.format(travelFeeDou);
		LogUtils.logLongInfo("", tips + travelFeeStrTemp);
		travelFeeEdit.setText(travelFeeStrTemp);
	}

	/**
	 * Requests the order detail by order number. Without a network nothing is sent, and
	 * contentLayout, hidden by bindViews, stays hidden.
	 */
	private void loadDetail() {
		if (NetworkUtil2.isNetworkAvailable(this)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("", orderNo);
			HttpRequestTask2 task = new HttpRequestTask2(this, null);
			task.setRequestType(0);
			task.setCallback(new HttpRequestTask2.RequestCallback() {
				@Override
				public void onResult(Map<String, Object> map, Map<String, String> headers) {
					try {
						// On success the driver's remark is shown before bindDetail runs, so it
						// appears even if binding stops part way. Any exception during binding,
						// including a missing key read with toString, ends in the data-exception
						// toast.
						if (((String) map.get("result")).equals("success")) {
							Map<String, Object> model = JsonUtils.parseMap(map.get("model").toString());
							final String driverRemark = (String) model.get("remark");//司机端备注详情
							driverNoteText.setText(StringDisplayUtil.nullToDash(driverRemark));
							bindDetail(model);
						} else {
							CommonUtils.showMessage(SCJiaocheLiChengActivity.this, map.get("message").toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast(getString(R.string.data_exception));
					}
				}
			});
			task.execute(ApiUrls.orderCarDetailUrl, params);
		}
	}

	/**
	 * Copies the order model into views and fields in a fixed order. Every key read with toString
	 * must be present, otherwise binding stops at that key and loadDetail shows its error toast.
	 * The text "null" is treated like an empty value throughout.
	 */
	private void bindDetail(Map<String, Object> model) {
		handModifyMile = model.get("isHandModifyMile").toString();
		taxRate = model.get("").toString();//取税率
		// An empty tax rate becomes null, so submitRide and attrsRunnable fall back to
		// defaultTaxRate.
		if (JsonUtils.isNullOrEmpty(taxRate)) taxRate = null;
		basicFee = model.get("").toString();
		if (!TextUtils.isEmpty(basicFee) && !TextUtils.equals("null", basicFee)) {
			basicFeeEdit.setText(basicFee);
		} else {
			basicFeeEdit.setText("");
		}


		overHourFee = model.get("overHourFee").toString();
		if (!TextUtils.isEmpty(overHourFee) && !TextUtils.equals("null", overHourFee)) {
			overtimeFeeEdit.setText(overHourFee);
		} else {
			overtimeFeeEdit.setText("");
		}

		overMileFee = model.get("overMileFee").toString();
		if (!TextUtils.isEmpty(overMileFee) && !TextUtils.equals("null", overMileFee)) {
			overMileFeeEdit.setText(overMileFee);
		} else {
			overMileFeeEdit.setText("");
		}

		String carNo = model.get("").toString();
		if (!TextUtils.isEmpty(carNo) && !TextUtils.equals("null", carNo)) {
			carNoText.setText(carNo);
		} else {
			carNoText.setText("");
		}

		String driver = model.get("driverUserRealName").toString();
		if (!TextUtils.isEmpty(driver) && !TextUtils.equals("null", driver)) {
			driverText.setText(driver);
		} else {
			driverText.setText("");
		}

		startTime = model.get("startTime").toString();
		if (!TextUtils.isEmpty(startTime) && !TextUtils.equals("null", startTime)) {
			startDateText.setText(startTime);
		} else {
			startDateText.setText("");
		}

		endTime = model.get("endTime").toString();
		if (!TextUtils.isEmpty(endTime) && !TextUtils.equals("null", endTime)) {
			endDateText.setText(endTime);
		} else {
			endDateText.setText("");
		}


		// When no duration text can be built, the field shows zero minutes instead of staying
		// blank.
		String useCarTime = DateUtils.getDurationText(this, startTime, endTime);
		if (!TextUtils.isEmpty(useCarTime)) {
			useCarTimeText.setText(useCarTime);
		} else {
			useCarTimeText.setText("0" + getString(R.string.minute));
		}


		// totalMile and originalMile start from the same server mileage, so any later difference
		// between originalMile and the field means the user changed it.
		if (model.get("totalMile") != null) {
			totalMile = model.get("totalMile").toString();
			originalMile = model.get("totalMile").toString();
			if (!TextUtils.isEmpty(totalMile) && !TextUtils.equals("null", totalMile)) {
				actualMileEdit.setText(totalMile);
			} else {
				actualMileEdit.setText("");
			}
		} else {
			actualMileEdit.setText("");
		}

		String otherFeeNote = model.get("otherFeeNote").toString();
		if (!TextUtils.isEmpty(otherFeeNote) && !TextUtils.equals("null", otherFeeNote)) {
			otherFeeNoteEdit.setText(otherFeeNote);
		} else {
			otherFeeNoteEdit.setText("");
		}


		// The form becomes visible only at this point, after the basic fields above are filled.
		contentLayout.setVisibility(View.VISIBLE);

		String travelStartTime = model.get("travelStartTime").toString();
		if (!TextUtils.isEmpty(travelStartTime) && !TextUtils.equals("null", travelStartTime)) {
			String date = DateUtils.formatDate(travelStartTime);
			travelStartDateText.setText(date);
			travelStartDateLayout.setVisibility(View.VISIBLE);
		} else {
			travelStartDateText.setText("");
			travelStartDateLayout.setVisibility(View.GONE);
		}

		String travelEndTime = model.get("travelEndTime").toString();
		if (!TextUtils.isEmpty(travelEndTime) && !TextUtils.equals("null", travelEndTime)) {
			String date = DateUtils.formatDate(travelEndTime);
			travelEndDateText.setText(date);
			travelEndDateLayout.setVisibility(View.VISIBLE);
		} else {
			travelEndDateText.setText("");
			travelEndDateLayout.setVisibility(View.GONE);
		}

		String actualMile = model.get("actualMile").toString();
		if (!TextUtils.isEmpty(actualMile) && !TextUtils.equals("null", actualMile)) {
			actualMileText.setText(actualMile);
			actualMileLayout.setVisibility(View.VISIBLE);
		} else {
			actualMileText.setText("");
			actualMileLayout.setVisibility(View.GONE);
		}

		LogUtils.logJson("", "result->" + travelStartTime + " -- " + travelEndTime + " -- " + actualMile);

		String reviewFeeConfListStr = model.get("reviewFeeConfList").toString();
		LogUtils.logJson("", "reviewFeeConfListStr->" + reviewFeeConfListStr);
		attrsList = JsonUtils.fromJson(reviewFeeConfListStr, new TypeToken<List<JiaocheAttrsBean>>() {
		});
		// Only rows that JiaocheAttrsUtil marks as shown are kept, and the additional-fee section
		// appears only if any remain.
		attrsList = JiaocheAttrsUtil.filterShown(attrsList);

		if (attrsList != null && attrsList.size() != 0) {
			attrsLayout.setVisibility(View.VISIBLE);
			attrsAdapter = new JiaocheAttrsAdapter2(attrsList, this);
			// Row edits reach attrsTextWatcher, and a row pick reaches onSelected through this
			// activity acting as the SelectionCallback.
			attrsAdapter.setTextWatcher(attrsTextWatcher);
			attrsAdapter.setSelectionCallback(this);
			attrsListView.setAdapter(attrsAdapter);
		} else {
			attrsLayout.setVisibility(View.GONE);
		}

		// The free-text note for other fees is offered only when the OTHERFEE row is flagged as
		// shown.
		otherFeeFlag = JiaocheAttrsUtil.findIsShow(attrsList, "OTHERFEE");
		if (!TextUtils.isEmpty(otherFeeFlag) && "YES".equals(otherFeeFlag)) {
			otherFeeNoteLayout.setVisibility(View.VISIBLE);
		} else {
			otherFeeNoteLayout.setVisibility(View.GONE);
		}

		//获取各项费用
		addOilFeeStd = JiaocheAttrsUtil.findFee(attrsList, "ADDOILFEE");
		// These standard values come from the loaded rows, not from later edits. submitRide
		// compares the entered amounts against them to set each IsModify flag.
		laborFeeStd = JiaocheAttrsUtil.findFee(attrsList, "LABOUR_FEE");
		overTimeFeeStd = JiaocheAttrsUtil.findFee(attrsList, "OVER_TIME_WORK_FEE");
		washFeeStd = JiaocheAttrsUtil.findFee(attrsList, "WASHCARFEE");
		diningFeeStd = JiaocheAttrsUtil.findFee(attrsList, "DININGFEE");
		accommodationFeeStd = JiaocheAttrsUtil.findFee(attrsList, "ACCOMMODATIONFEE");
		travelFeeStd = JiaocheAttrsUtil.findFee(attrsList, "TRAVELFEE");
		roadFeeStd = JiaocheAttrsUtil.findFee(attrsList, "ROADFEE");
		stopFeeStd = JiaocheAttrsUtil.findFee(attrsList, "STOPFEE");
		otherFeeStd = JiaocheAttrsUtil.findFee(attrsList, "OTHERFEE");
		oneShiftFeeStd = JiaocheAttrsUtil.findFee(attrsList, "ONE_SHIFT_FEE");
		substituteFeeStd = JiaocheAttrsUtil.findFee(attrsList, "SUBSTITUTE_FEE");

		travelDays = model.get("travelDays").toString();
		if (!TextUtils.isEmpty(travelDays) && !TextUtils.equals("null", travelDays)) {
			travelDaysEdit.setText(travelDays);
		} else {
			travelDaysEdit.setText("");
		}

		String driverSubsidyStr = model.get("driverSubsidy").toString();
		if (!JsonUtils.isNullOrEmpty(driverSubsidyStr)) {
			driverSubsidyEdit.setText(driverSubsidyStr);
		} else {
			driverSubsidyEdit.setText("");
		}

		travelFee = model.get("").toString();
		// The discounted-price baseline and the reference for hand-edited fee detection both start
		// from the loaded running fee.
		travelFeeOldWork = lastTravelFee = travelFee;
		LogUtils.logLongInfo("", "travelFee----111>" + travelFee);
		if (!TextUtils.isEmpty(travelFee) && !TextUtils.equals("null", travelFee)) {
			travelFeeEdit.setText(travelFee);
		} else {
			travelFeeEdit.setText("");
		}

		customerDiscount = model.get("customerDiscount").toString();
		if (!TextUtils.isEmpty(customerDiscount) && !TextUtils.equals("null", customerDiscount)) {
			discountEdit.setText(customerDiscount);
		} else {
			discountEdit.setText("");
		}

		extraInfo = model.get("").toString();

		ridingNum = model.get("ridingNum").toString();
		// A missing, "null" or zero riding number becomes 1, so the multiplications below never
		// use 0.
		if (!TextUtils.isEmpty(ridingNum) && !TextUtils.equals("null", ridingNum) && !"0".equals(ridingNum)) {
			ridingNumEdit.setText(ridingNum);
		} else {
			ridingNum = "1";
			ridingNumEdit.setText("1");
		}


		// With per-passenger charging, the loaded fee is treated as the per-ride amount, e.g. a
		// fee of 100 with 3 riders shows 300 and keeps perRideFee at 100. Without it, the field
		// keeps the loaded fee and perRideFee equals that fee.
		if ("YES".equals(enableRidingNumCharge)) {
			if (!TextUtils.isEmpty(travelFee) && !TextUtils.equals("null", travelFee)) {
				double ridingNum2 = Double.parseDouble(ridingNum);
				double travelFee2 = Double.parseDouble(travelFee);
				double v = travelFee2 * ridingNum2;
				String format = DecimalUtils.format(v);
				perRideFee = v/ridingNum2;
				travelFeeEdit.setText(format);
			}else {
				perRideFee = 0;
			}
		}else {
			if (!TextUtils.isEmpty(travelFee) && !TextUtils.equals("null", travelFee)) {
				double ridingNum2 = Double.parseDouble(ridingNum);
				double travelFee2 = Double.parseDouble(travelFee);
				double v = travelFee2 * ridingNum2;
				perRideFee = v/ridingNum2;
			}else {
				perRideFee = 0;
			}
		}

		billingRemark = model.get("").toString();

		organId = model.get("organId").toString();//部门id
		// deploySign sits inside orderBaseDTO, which is parsed as a map of its own. It and organId
		// are used only to build the fee-rule page address.
		deploySign = JsonUtils.parseMap(model.get("orderBaseDTO").toString()).get("deploySign").toString();//单位标志

		String driverMissMealCnfDtoStr = model.get("driverMissMealCnfDTO").toString();
		if (!JsonUtils.isNullOrEmpty(driverMissMealCnfDtoStr)) {
			driverMissMeal = JsonUtils.fromJson(driverMissMealCnfDtoStr, DriverMissMeal.class);
		}

		if (driverMissMeal != null) {
			missedMealsLayout.setVisibility(View.VISIBLE);
			String missMealFee = "";
			if (model.get("missMealFee") != null) {
				missMealFee = model.get("missMealFee").toString();
			}
			// With settleWithTimes "YES", the fee is counted per meal: the row opens
			// MissedMealsFeeActivity and shows a read-only total. Otherwise the fee is typed
			// straight into missedMealsEdit, which defaults to "0".
			if ("YES".equals(driverMissMeal.getSettleWithTimes())) {
				missedMealsLayout.setOnClickListener(this);
				missedMealsEdit.setVisibility(View.GONE);
				missedMealsText.setVisibility(View.VISIBLE);
				missedMealsIcon.setImageResource(R.drawable.car_easy_govern_apply_arrow_normal);

				String missBreakfastCount = model.get("missBreakfastCount").toString();
				String missLunchCount = model.get("missLunchCount").toString();
				String missDinnerCount = model.get("missDinnerCount").toString();

				// Counts that are blank or not integers become 0, so the missed-meal screen starts
				// from valid numbers.
				int breakfastCountInt = 0;
				if (!JsonUtils.isNullOrEmpty(missBreakfastCount)) {
					try {
						breakfastCountInt = Integer.valueOf(missBreakfastCount);
					} catch (NumberFormatException e) {
						breakfastCountInt = 0;
					}
				}
				int lunchCountInt = 0;
				if (!JsonUtils.isNullOrEmpty(missLunchCount)) {
					try {
						lunchCountInt = Integer.valueOf(missLunchCount);
					} catch (NumberFormatException e) {
						lunchCountInt = 0;
					}
				}
				int dinnerCountInt = 0;
				if (!JsonUtils.isNullOrEmpty(missDinnerCount)) {
					try {
						dinnerCountInt = Integer.valueOf(missDinnerCount);
					} catch (NumberFormatException e) {
						dinnerCountInt = 0;
					}
				}
				driverMissMeal.setMissBreakfastNum(breakfastCountInt);
				driverMissMeal.setMissLunchNum(lunchCountInt);
				driverMissMeal.setMissDinnerNum(dinnerCountInt);

				missMealFee = JsonUtils.isNullOrEmpty(missMealFee) ? "" : missMealFee;
				driverMissMeal.setMissMealFee(missMealFee);
				missedMealsText.setText(missMealFee);
			} else {
				missedMealsLayout.setOnClickListener(null);
				missedMealsEdit.setVisibility(View.VISIBLE);
				missedMealsText.setVisibility(View.GONE);
				missedMealsIcon.setImageResource(R.drawable.car_easy_jiaoche_edit_icon);
				missMealFee = JsonUtils.isNullOrEmpty(missMealFee) ? "0" : missMealFee;
				missedMealsEdit.setText(missMealFee);
			}
		} else {
			missedMealsLayout.setVisibility(View.GONE);
			missedMealsLayout.setOnClickListener(null);
		}
		// Sets the discounted price directly from the loaded fee, discount and riding number;
		// updateDiscountPrice lists the cases.
		updateDiscountPrice(travelFeeOldWork);

        /*起始里程表数(自定义输入)*/
		startWatch = model.get("startWatch").toString();
		if (!TextUtils.isEmpty(startWatch) && !TextUtils.equals("null", startWatch)) {
			startWatchEdit.setText(startWatch);
		} else {
			startWatchEdit.setText("");
		}

		// The previous task's end reading is shown only as a reference and is not used in any
		// calculation.
		if (model.containsKey("latestEndWatch")) {//上次任务结束时马表公里数
			String latestEndWatch = model.get("latestEndWatch").toString();
			if (!JsonUtils.isNullOrEmpty(latestEndWatch)) {
				lastMilesText.setText(latestEndWatch);
			} else {
				lastMilesText.setText("");
			}
		} else {
			lastMilesText.setText("");
		}


		/*起始里程表照片列表*/
		String startFileJson = (String) model.get("startTaskDriverHandWatchPicList");
		List<ImageDetailBean> startWatchPicList = JsonUtils.fromJson(startFileJson, new TypeToken<List<ImageDetailBean>>() {
		});
		if (startWatchPicList != null && startWatchPicList.size() != 0) {
			startPicImage.setVisibility(View.VISIBLE);
			// Loaded photos are kept apart from the selectors, which hold only newly added images.
			// submitRide sends only the new images' uploaded paths.
			startWatchPics.addAll(startWatchPicList);
			FileUtils.showImages(this, startWatchPics, startPicImage);
		} else {
			startPicImage.setVisibility(View.GONE);
		}

		/*结束时里程表数(自定义输入)*/
		endWatch = model.get("endWatch").toString();
		if (!TextUtils.isEmpty(endWatch) && !TextUtils.equals("null", endWatch)) {
			endWatchEdit.setText(endWatch);
		} else {
			endWatchEdit.setText("");
		}

        /*结束时里程表照片列表*/
		String endFileJson = (String) model.get("driverHandWatchPicList");
		List<ImageDetailBean> endWatchPicList = JsonUtils.fromJson(endFileJson, new TypeToken<List<ImageDetailBean>>() {
		});
		if (endWatchPicList != null && endWatchPicList.size() != 0) {
			endPicImage.setVisibility(View.VISIBLE);
			endWatchPics.addAll(endWatchPicList);
			FileUtils.showImages(this, endWatchPics, endPicImage);
		} else {
			endPicImage.setVisibility(View.GONE);
		}

		// Each reading allows at most 10 photos in total. With 3 loaded photos, for example, the
		// new selector accepts 7 more. With 10 or more, the upload area is hidden and the selector
		// created in bindViews stays in place.
		if (startWatchPics != null && startWatchPics.size() < 10) {
			startPicLine.setVisibility(View.VISIBLE);
			startPicLayout.setVisibility(View.VISIBLE);
			startPicSelector = ImageSelector.create(this, startPicGrid, 10 - startWatchPics.size(), R.drawable.car_easy_apply_uploadpic_big);
		} else if (startWatchPics != null && startWatchPics.size() >= 10) {
			startPicLine.setVisibility(View.GONE);
			startPicLayout.setVisibility(View.GONE);
		} else {
			startPicLine.setVisibility(View.VISIBLE);
			startPicLayout.setVisibility(View.VISIBLE);
			startPicSelector = ImageSelector.create(this, startPicGrid, 10, R.drawable.car_easy_apply_uploadpic_big);
		}

		if (endWatchPics != null && endWatchPics.size() < 10) {
			endPicLine.setVisibility(View.VISIBLE);
			endPicLayout.setVisibility(View.VISIBLE);
			endPicSelector = ImageSelector.create(this, endPicGrid, 10 - endWatchPics.size(), R.drawable.car_easy_apply_uploadpic_big);
		} else if (endWatchPics != null && endWatchPics.size() >= 10) {
			endPicLine.setVisibility(View.GONE);
			endPicLayout.setVisibility(View.GONE);
		} else {
			endPicLine.setVisibility(View.VISIBLE);
			endPicLayout.setVisibility(View.VISIBLE);
			endPicSelector = ImageSelector.create(this, endPicGrid, 10, R.drawable.car_easy_apply_uploadpic_big);
		}

		// The initial difference is shown only when both readings exist and the end is strictly
		// greater. Equal readings show "-" and keep the switch disabled.
		if (!TextUtils.isEmpty(startWatch) && !TextUtils.equals("null", startWatch)
				&& !TextUtils.isEmpty(endWatch) && !TextUtils.equals("null", endWatch)) {

			double startMile = Double.parseDouble(startWatch);
			double endMile = Double.parseDouble(endWatch);
			if (endMile > startMile) {
				transferSwitch.setClickable(true);
				transferSwitch.setEnabled(true);
				mileDiff = DecimalUtils.format(endMile - startMile);
				mileDiffText.setText(mileDiff);
			} else {
				transferSwitch.setClickable(false);
				transferSwitch.setEnabled(false);
				mileDiffText.setText("-");
			}
		} else {
			transferSwitch.setClickable(false);
			transferSwitch.setEnabled(false);
			mileDiffText.setText("-");
		}
		// Applied after the checks above, so a "YES" reviewMileDefault overrides the disabled
		// state.
		refreshTransferSwitch();

		billStandardId = model.get("billStandardId").toString();
		billPriceType = model.get("billPriceType").toString();
		// The billing list must be present, since the spinner setup iterates it; without it
		// binding stops and loadDetail's error toast appears.
		billingListJson = model.get("billingList").toString();

		TypeToken typeBill = new TypeToken<List<BillingTypeBean>>() {
		};
		List<BillingTypeBean> billingList = (List<BillingTypeBean>) JsonUtils.fromJson(billingListJson, typeBill);
		// The spinner may overwrite billStandardId and billPriceType with the matching entry
		// before updateFeeAttrs reads billPriceType. isReset true applies the one-shift rule to
		// the freshly loaded rows.
		setupBillingSpinner(billingList, billStandardId);
		updateFeeAttrs(billPriceType, startTime, endTime, true);

		// The split list loaded here is what openFeeLogList passes on until fetchFee or the
		// split-fee result replaces it.
		feeLogList = JsonUtils.fromJson(model.get("splitFeeList").toString(), new TypeToken<List<JiaocheFeeLogBean>>() {
		});

		financeModeJson = (String) model.get("financeModeBaseDTOList");
		TypeToken type = new TypeToken<List<FinanceModeBean>>() {
		};
		List<FinanceModeBean> settleModels = (List<FinanceModeBean>) JsonUtils.fromJson(financeModeJson, type);
		// setupFinanceSpinner modifies the parsed list itself by adding the 'all' entry to it.
		setupFinanceSpinner(settleModels);
	}

	/**
	 * Shows the discounted price for the loaded state, with the discount as a percentage of the
	 * running fee. With per-passenger charging and all three values present, the result is riders
	 * × discount × fee × 0.01, e.g. 2 × 90 × 100 × 0.01 = 180. A discount without riders counts
	 * one rider, and riders without a discount give riders × fee, e.g. 200. Without per-passenger
	 * charging, it is fee × discount × 0.01, or the bare fee when there is no discount. Any other
	 * combination, such as no fee, shows 0.
	 */
	private void updateDiscountPrice(String travelFeeOldWork) {
		double discount = 0;
		if ("YES".equals(enableRidingNumCharge)) {
			String ridingNumStrTemp = ridingNumEdit.getText().toString().trim();
			//有人数也有折扣率
			if (!TextUtils.isEmpty(customerDiscount) && !TextUtils.equals("null", customerDiscount)
					&& !TextUtils.isEmpty(ridingNumStrTemp) && !TextUtils.equals("null", ridingNumStrTemp)
					&& !TextUtils.isEmpty(travelFeeOldWork) && !TextUtils.equals("null", travelFeeOldWork)) {
				double ridingNum2 = Double.parseDouble(ridingNumStrTemp);
				double travelFee2 = Double.parseDouble(travelFeeOldWork);
				double customerDiscount2 = Double.parseDouble(customerDiscount);
				discount = ridingNum2 * customerDiscount2 * travelFee2 * 0.01;
			} else if ((!TextUtils.isEmpty(customerDiscount) && !TextUtils.equals("null", customerDiscount))
					&& (TextUtils.isEmpty(ridingNumStrTemp) || TextUtils.equals("null", ridingNumStrTemp))
					&& (!TextUtils.isEmpty(travelFeeOldWork) && !TextUtils.equals("null", travelFeeOldWork))) {
				//有折扣率，无人数
				double travelFee2 = Double.parseDouble(travelFeeOldWork);
				double customerDiscount2 = Double.parseDouble(customerDiscount);
				discount = 1 * customerDiscount2 * travelFee2 * 0.01;
			} else if ((TextUtils.isEmpty(customerDiscount) || TextUtils.equals("null", customerDiscount))
					&& (!TextUtils.isEmpty(ridingNumStrTemp) && !TextUtils.equals("null", ridingNumStrTemp))
					&& (!TextUtils.isEmpty(travelFeeOldWork) && !TextUtils.equals("null", travelFeeOldWork))) {
				//有人数，无折扣率
				double ridingNum2 = Double.parseDouble(ridingNumStrTemp);
				double travelFee2 = Double.parseDouble(travelFeeOldWork);
				discount = ridingNum2 * travelFee2;
			}


		} else {
			if (!TextUtils.isEmpty(travelFeeOldWork) && !TextUtils.equals("null", travelFeeOldWork)
					&& !TextUtils.isEmpty(customerDiscount) && !TextUtils.equals("null", customerDiscount)) {
				double travelFee2 = Double.parseDouble(travelFeeOldWork);
				double customerDiscount2 = Double.parseDouble(customerDiscount);
				discount = travelFee2 * customerDiscount2 * 0.01;
			} else if ((!TextUtils.isEmpty(travelFeeOldWork) && !TextUtils.equals("null", travelFeeOldWork)) && (TextUtils.isEmpty(customerDiscount) || TextUtils.equals("null", customerDiscount))) {
				discount = Double.parseDouble(travelFeeOldWork);
			}
		}
		discountPriceText.setText(DecimalUtils.format(discount));
	}

	/**
	 * Setting the switch checked also runs MileSwitchListener, which locks the actual mileage and,
	 * if mileDiff is known, copies it in and requests a fee.
	 */
	private void refreshTransferSwitch() {
		if ("YES".equals(reviewMileDefault)) {
			transferSwitch.setClickable(true);
			transferSwitch.setEnabled(true);
			transferSwitch.setChecked(true);
		}
	}

	/**
	 * Finds every view, applies input limits and wires the click targets. The content area starts
	 * hidden until bindDetail has data.
	 */
	private void bindViews() {

		carNoText = (TextView) findViewById(R.id.carnos);
		driverText = (TextView) findViewById(R.id.drivers);
		startDateText = (TextView) findViewById(R.id.startDate);
		endDateText = (TextView) findViewById(R.id.endDate);
		useCarTimeText = (TextView) findViewById(R.id.useCarTime);
		actualMileEdit = (EditText) findViewById(R.id.et_shiji);
		// The odometer, fee, mileage and missed-meal fields share this decimal filter setting,
		// while driver subsidy uses 4 and 2 instead.
		actualMileEdit.setFilters(EditTextLimits.decimalInputFilter(actualMileEdit, 7, 2));

		/*起始里程表照片布局*/
		startPicLine = findViewById(R.id.showStartPicLineView);
		startPicLayout = (LinearLayout) findViewById(R.id.showStartPicView);
		/*结束里程表照片布局*/
		endPicLine = findViewById(R.id.showEndPicLineView);
		endPicLayout = (LinearLayout) findViewById(R.id.showEndPicView);

		weeklyLayout = (LinearLayout) findViewById(R.id.showzhoulvRel);
		// The weekly travel section depends on the application-wide CarEasyApplication.nickname
		// value being "YES".
		if ("YES".equals(CarEasyApplication.nickname)) {
			weeklyLayout.setVisibility(View.VISIBLE);
		} else {
			weeklyLayout.setVisibility(View.GONE);
		}

		remarkEdit = (EditText) findViewById(R.id.et_beizhu);
		featureText = (TextView) findViewById(R.id.feeStandardsTextViewTextView);
		settleTypeText = (TextView) findViewById(R.id.jisuanTextViewTextView);
		settleTypeLayout = (LinearLayout) findViewById(R.id.showjiesuanType);
		travelFeeEdit = (EditText) findViewById(R.id.et_travel);
		travelStartDateLayout = (LinearLayout) findViewById(R.id.showchuchaiStartDate);
		travelStartDateText = (TextView) findViewById(R.id.chuchaiStartDate);
		travelEndDateLayout = (LinearLayout) findViewById(R.id.showchuchaiendDate);
		travelEndDateText = (TextView) findViewById(R.id.chuchaiendDate);
		actualMileLayout = (LinearLayout) findViewById(R.id.showactualMile);
		actualMileText = (AlwaysMarqueeTextView) findViewById(R.id.actualMile);
		otherFeeNoteLayout = (LinearLayout) findViewById(R.id.othefeeNoteShow);
		otherFeeNoteEdit = (EditText) findViewById(R.id.et_other_note);

		startWatchEdit = (EditText) findViewById(R.id.startmabiaowatch);
		startWatchEdit.setFilters(EditTextLimits.decimalInputFilter(startWatchEdit, 7, 2));
		startWatchLayout = (LinearLayout) findViewById(R.id.showstartmarbiao);
		startPicImage = (ImageView) findViewById(R.id.startpic_image);
		travelDaysEdit = (EditText) findViewById(R.id.et_chuchaidays);
		// The travel-days watcher is given 365 as its bound. The discount watcher below is given
		// 100, matching its use as a percentage.
		travelDaysEdit.addTextChangedListener(EditTextLimits.decimalTextWatcher(travelDaysEdit, 365, 3, 1));
		endWatchEdit = (EditText) findViewById(R.id.mabiaowatch);
		endWatchEdit.setFilters(EditTextLimits.decimalInputFilter(endWatchEdit, 7, 2));
		endWatchLayout = (LinearLayout) findViewById(R.id.showmarbiao);
		endPicImage = (ImageView) findViewById(R.id.endpic_image);

		mileCheckImage = (ImageView) findViewById(R.id.iv_checkMa);
		mileCheckImage.setOnClickListener(this);
		mileDiffText = (TextView) findViewById(R.id.mabiaolicheng);

		transferSwitch = (SqqSwitchButton) findViewById(R.id.sw_transfer);
		// Starts unchecked and without a listener yet, so mileSwitchOn and the switch agree before
		// bindListeners runs.
		transferSwitch.setChecked(false);

		discountEdit = (EditText) findViewById(R.id.et_zhekoulv);
		int maxValue = 100;
		discountEdit.addTextChangedListener(EditTextLimits.decimalTextWatcher(discountEdit, maxValue, 2, 1));
		discountPriceText = (TextView) findViewById(R.id.et_zhekoujia);
		checkImage = (ImageView) findViewById(R.id.iv_check);
		ridingNumEdit = (EditText) findViewById(R.id.et_nchengcheums);
		feeDetailsImage = (ImageView) findViewById(R.id.iv_feeDetails);
		feeLogLine = findViewById(R.id.showfeeLogLine);
		feeLogLayout = (LinearLayout) findViewById(R.id.showFeeLog);
		feeLogText = (TextView) findViewById(R.id.fee_logDetails);
		allDayFeeLayout = (LinearLayout) findViewById(R.id.showAllDayFee);
		basicFeeEdit = (EditText) findViewById(R.id.et_jibenfee);
		overtimeFeeEdit = (EditText) findViewById(R.id.et_overtimefee);
		overMileFeeEdit = (EditText) findViewById(R.id.et_overkmfee);
		overMileFeeEdit.setFilters(EditTextLimits.decimalInputFilter(overMileFeeEdit, 7, 2));
		overtimeFeeEdit.setFilters(EditTextLimits.decimalInputFilter(overtimeFeeEdit, 7, 2));
		basicFeeEdit.setFilters(EditTextLimits.decimalInputFilter(basicFeeEdit, 7, 2));
		ridingNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(ridingNumEdit, 9999, 1));

		attrsListView = (NoScrollListView) findViewById(R.id.lv_addFeeAttrs);
		attrsLayout = (LinearLayout) findViewById(R.id.showlistView);
		submitButton = (BigButton) findViewById(R.id.jiaoche);
		contentLayout = (LinearLayout) findViewById(R.id.ll_all);

		startPicGrid = (NoScrollGridView) findViewById(R.id.startpicgridview);
		endPicGrid = (NoScrollGridView) findViewById(R.id.endpicgridview);
		// Default selectors allow 10 photos each. bindDetail replaces them when loaded photos
		// reduce that number.
		startPicSelector = ImageSelector.create(this, startPicGrid, 10, R.drawable.car_easy_apply_uploadpic_big);
		endPicSelector = ImageSelector.create(this, endPicGrid, 10, R.drawable.car_easy_apply_uploadpic_big);

		/*漏餐信息*/
		missedMealsLayout = (LinearLayout) findViewById(R.id.missed_ll);
		missedMealsIcon = (ImageView) findViewById(R.id.icon_image);
		missedMealsEdit = (EditText) findViewById(R.id.missed_edt);
		missedMealsEdit.setFilters(EditTextLimits.decimalInputFilter(missedMealsEdit, 7, 2));
		missedMealsText = (TextView) findViewById(R.id.missed_meals_tv);

		driverNoteText = (TextView) findViewById(R.id.driver_note_tv);
		driverSubsidyEdit = (EditText) findViewById(R.id.driver_subsidy_edt);
		driverSubsidyEdit.setFilters(EditTextLimits.decimalInputFilter(driverSubsidyEdit, 4, 2));
		lastMilesText = (TextView) findViewById(R.id.last_miles_tv);
		contentLayout.setVisibility(View.GONE);


		// missed_ll is not registered here; bindDetail attaches it only for per-meal settlement.
		submitButton.setOnClickListener(this);
		checkImage.setOnClickListener(this);
		feeDetailsImage.setOnClickListener(this);
		feeLogLayout.setOnClickListener(this);
		feeLogText.setOnClickListener(this);
	}

	private void showConfirmTip() {
		// The title combines the tip passed to launch with a fixed suffix.
		new ActionBarTitleHelper().bindTitleBar(this, jiaocheTip + getString(R.string.jiaochequerenstr));
	}

	/**
	 * 提取页面间传参
	 */
	private void readIntentExtras() {
		// Without extras every value stays null. Checks against "YES" then simply fail, and the
		// detail request goes out with a null order number.
		intent = getIntent();
		if (intent != null) {
			extras = intent.getExtras();
			if (extras != null) {
				orderId = extras.getString("orderId");
				orderNo = extras.getString("");
				jiaocheTip = extras.getString("");
				ridingNum = extras.getString("ridingNum");
				feeStandardJson = extras.getString("");
				enableRidingNumCharge = extras.getString("enableRidingNumCharge");
				reviewMileDefault = extras.getString("enableReviewMileDefault");
			}
		}
	}

	/**
	 * 获取计费类型
	 *
	 * @param billingList
	 * @param selectedId
	 */
	private void setupBillingSpinner(final List<BillingTypeBean> billingList, String selectedId) {
		// billingNames is appended to and not cleared here. Only the first entry whose id equals
		// selectedId is taken. With no match, featureText stays untouched and selectedBilling
		// stays null, and submitRide then sends the loaded id with an empty name.
		boolean isSelected = false;
		for (BillingTypeBean bean : billingList) {
			billingNames.add(bean.getBillStandardName());
			if (!isSelected && !TextUtils.isEmpty(selectedId) && selectedId.equals(bean.getBillStandardId())) {
				selectedBilling = bean;
				billPriceType = selectedBilling.getBillStandardPriceType();
				billStandardId = selectedBilling.getBillStandardId();
				if ("WHOLLYRENT".equals(billPriceType)) {
					feeLogLayout.setVisibility(View.VISIBLE);
					allDayFeeLayout.setVisibility(View.VISIBLE);
					feeLogLine.setVisibility(View.VISIBLE);
				} else {
					feeLogLayout.setVisibility(View.GONE);
					allDayFeeLayout.setVisibility(View.GONE);
					feeLogLine.setVisibility(View.GONE);
				}
				featureText.setText(bean.getBillStandardName());
				isSelected = true;
			}
		}

		billingAdapter = new SpinnerAdapter(this, billingNames);
		final SpinerPopWindow window = new SpinerPopWindow(this);
		window.setAdapter(billingAdapter);
		// A pick replaces the selected standard and toggles the WHOLLYRENT rows. It then
		// recomputes the additional fees while keeping the user's entries (isReset false) and
		// prices the current totalMile under the new standard.
		window.setOnItemSelectedListener(new SpinnerAdapter.SpinnerItemSelectListener() {
			@Override
			public void onItemSelected(int pos) {
				if (pos >= 0 && pos <= billingNames.size()) {
					selectedBilling = billingList.get(pos);

					billPriceType = selectedBilling.getBillStandardPriceType();
					billStandardId = selectedBilling.getBillStandardId();

					featureText.setText(billingList.get(pos).getBillStandardName());

					if ("WHOLLYRENT".equals(billPriceType)) {
						feeLogLayout.setVisibility(View.VISIBLE);
						allDayFeeLayout.setVisibility(View.VISIBLE);
						feeLogLine.setVisibility(View.VISIBLE);
					} else {
						feeLogLayout.setVisibility(View.GONE);
						allDayFeeLayout.setVisibility(View.GONE);
						feeLogLine.setVisibility(View.GONE);
					}
					updateFeeAttrs(billPriceType, startTime, endTime, false);

					Log.d("", "totalMile22: " + totalMile);
					fetchFee(billStandardId, startTime, endTime, totalMile);
				}
			}
		});
		featureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no standards loaded the popup is not shown, and a hint explains why.
				if (billingNames.size() == 0) {
					showToast(getString(R.string.diaodu_select_bill_is_null));
				} else {
					window.setWidth(featureText.getWidth());
					// 使用PopupWindow弹出窗体作为下拉框
					window.showAsDropDown(featureText);
				}
			}
		});
	}


	/**
	 * 行程结束时间获得后，更新费用项
	 *
	 * @param city1
	 * @param startTime1
	 * @param endTime1
	 */
	private void updateFeeAttrs(String city1, String startTime1, String endTime1, boolean isReset) {
		//是否是包山模式
		boolean isBaoShan = "YES".equals(CarEasyApplication.longitude);
		// The day count applies only when CarEasyApplication.longitude is "YES", the first
		// argument (callers pass billPriceType) is "BAOSHAN" and both times are known. Otherwise
		// the rows stay as they are.
		if (isBaoShan && "BAOSHAN".equals(city1) && !TextUtils.isEmpty(startTime1) && !TextUtils.isEmpty(endTime1)) {
			String nowStartTime = DateUtils.formatDate(startTime1);
			LogUtils.logLongInfo("", "feetype--nowStartTime->" + nowStartTime);
			String endStartTime = DateUtils.formatEndDate(endTime1);
			LogUtils.logLongInfo("", "feetype--endStartTime->" + endStartTime);
			Calendar calendar = Calendar.getInstance();
			Date date1 = DateUtils.parseDate(nowStartTime);
			calendar.setTime(date1);
			// The start is shifted forward by two days; adding to DAY_OF_WEEK moves the date the
			// same way as adding days.
			calendar.add(Calendar.DAY_OF_WEEK, 2);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");


			String laterTowdayStartDate = format.format(calendar.getTime());
			LogUtils.logLongInfo("", "feetype--laterTowdayStartDate->" + laterTowdayStartDate);
			long days = 0;
			try {

				Date date2 = format.parse(laterTowdayStartDate);
				Date date = format.parse(endStartTime);
				// Counts days past the shifted start as whole 24-hour spans plus one. An end 72
				// hours later gives 72 / 24 + 1 = 4, and 30 hours later gives 1 + 1 = 2 because
				// the division truncates. An end before the shifted start leaves 0.
				long diff = date.getTime() - date2.getTime();
				if (diff >= 0) {
					days = diff / (1000 * 60 * 60 * 24) + 1;
				}

				LogUtils.logLongInfo("", "feetype--days->" + days);

				// Without an adapter there are no shown rows to update.
				if (attrsAdapter != null) {
					if (isReset) {
						List<JiaocheAttrsBean> list = attrsList;
						// isReset true recalculates from the loaded rows. false recalculates from
						// the adapter's current contents, so typed amounts survive a change of
						// billing standard.
						attrsList = JiaocheAttrsUtil.applyOneShiftFee(list, days);
						LogUtils.logLongInfo("", "feetype--size2->" + attrsList.size());

						// A new adapter needs the watcher and selection callback attached again,
						// or row edits and picks would no longer reach this activity.
						attrsAdapter = new JiaocheAttrsAdapter2(attrsList, this);
						attrsAdapter.setTextWatcher(attrsTextWatcher);
						attrsAdapter.setSelectionCallback(this);
						attrsListView.setAdapter(attrsAdapter);
					} else {
						HashMap<Integer, JiaocheAttrsBean> attrMap = attrsAdapter.getContentsMap();
						LogUtils.logLongInfo("", "feetype--size->" + attrMap.size());
						attrsList = JiaocheAttrsUtil.calculateFees(attrMap, days);
						//这楼刷新一下
						attrsAdapter = new JiaocheAttrsAdapter2(attrsList, this);
						attrsAdapter.setTextWatcher(attrsTextWatcher);
						attrsAdapter.setSelectionCallback(this);
						attrsListView.setAdapter(attrsAdapter);
					}
				}
			} catch (Exception e) {
				LogUtils.logLongInfo("", "feetype--e->" + e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化结算方式的数据
	 *
	 * @param settleModels
	 */
	private void setupFinanceSpinner(List<FinanceModeBean> settleModels) {
		// Adds an 'all' entry to the list it is given: after a single mode, or in front of
		// several. The first entry then becomes the default, so a single mode is preselected as
		// itself while several modes start on 'all'.
		List<FinanceModeBean> models = settleModels;
		if (models != null && models.size() != 0) {
			settleTypeLayout.setVisibility(View.VISIBLE);
			if (models.size() == 1) {
				models.add(models.size(), new FinanceModeBean("", getString(R.string.alljisuan), ""));
			} else {
				models.add(0, new FinanceModeBean("", getString(R.string.alljisuan), ""));
			}
			for (FinanceModeBean bean : models) {
				financeModeNames.add(bean.getModeName());
			}
			selectedFinanceMode = models.get(0);
			financeModeName = selectedFinanceMode.getModeName();
			settleTypeText.setText(financeModeName);
			financeModeAdapter = new SpinnerAdapter(this, financeModeNames);

			final List<FinanceModeBean> finalModels = models;
			final SpinerPopWindow window = new SpinerPopWindow(this);
			window.setAdapter(financeModeAdapter);
			window.setOnItemSelectedListener(new SpinnerAdapter.SpinnerItemSelectListener() {
				@Override
				public void onItemSelected(int pos) {
					// finalModels and financeModeNames were built together in the same order, so
					// one position indexes both.
					if (pos >= 0 && pos <= financeModeNames.size()) {
						selectedFinanceMode = finalModels.get(pos);
						financeModeName = selectedFinanceMode.getModeName();
						settleTypeText.setText(financeModeName);
					}
				}
			});
			settleTypeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (financeModeNames.size() == 0) {
						showToast(getString(R.string.diaodu_select_finanmodel_is_null));
					} else {
						window.setWidth(settleTypeText.getWidth());
						// 使用PopupWindow弹出窗体作为下拉框
						window.showAsDropDown(settleTypeText);
					}
				}
			});
		} else {
			settleTypeLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * 根据里程更新预估总费用
	 */
	private void fetchFee(String billStandardId, String startTime, String endTime, String totalMile) {
		// Asks the server to price the trip for a billing standard, the order times and a mileage.
		// Nothing is sent while offline, for an empty, "null" or "0" mileage, or without a
		// standard id.
		if (NetworkUtil2.isNetworkAvailable(this)) {
			if (!TextUtils.isEmpty(totalMile) && !"null".equals(totalMile) && !"0".equals(totalMile)
					&& !TextUtils.isEmpty(billStandardId) && !"null".equals(billStandardId)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("startTime", startTime);
				params.put("endTime", endTime);
				params.put("totalMile", totalMile);
				params.put("billStandardId", billStandardId);
				params.put("", orderNo);

				HttpRequestTask2 task = new HttpRequestTask2(this, null);
				task.setRequestType(2);
				task.setCallback(new HttpRequestTask2.RequestCallback() {
					@Override
					public void onResult(Map<String, Object> map, Map<String, String> headers) {
						if ("success".equals(map.get("result"))) {
							Map<String, Object> s = JsonUtils.parseMap(map.get("model").toString());
							totalFee = s.get("").toString();
							feeStandardJson = s.get("").toString();
							// The server total becomes the reference for hand-edit detection until
							// another derived fee replaces it.
							lastTravelFee = totalFee;
							// For WHOLLYRENT the three component fees are refreshed too. Each
							// setText runs that field's watcher, but the running fee written
							// further down is the last write, so it is what remains in the field.
							if ("WHOLLYRENT".equals(billPriceType)) {
								basicFee = (String) s.get("");
								overHourFee = (String) s.get("overHourFee");
								overMileFee = (String) s.get("overMileFee");
								if (!TextUtils.isEmpty(basicFee) && !TextUtils.equals("null", basicFee)) {
									basicFeeEdit.setText(basicFee);
								} else {
									basicFeeEdit.setText("");
								}
								if (!TextUtils.isEmpty(overHourFee) && !TextUtils.equals("null", overHourFee)) {
									overtimeFeeEdit.setText(overHourFee);
								} else {
									overtimeFeeEdit.setText("");
								}
								if (!TextUtils.isEmpty(overMileFee) && !TextUtils.equals("null", overMileFee)) {
									overMileFeeEdit.setText(overMileFee);
								} else {
									overMileFeeEdit.setText("");
								}

								String feeLogStrList = s.get("splitFeeList").toString();
								TypeToken feeLogTypeBean = new TypeToken<List<JiaocheFeeLogBean>>() {
								};
								feeLogList = (List<JiaocheFeeLogBean>) JsonUtils.fromJson(feeLogStrList, feeLogTypeBean);
							}

							String ridingNumStrTemp = ridingNumEdit.getText().toString().trim();
							LogUtils.logLongInfo("", "totalFee---->" + totalFee);
							LogUtils.logLongInfo("", "travelFee----222>" + totalFee);

							// Per-passenger charging multiplies the server total by the riding
							// number, e.g. 150 × 2 = 300 with perRideFee 150, and the multiplied
							// value becomes lastTravelFee.
							if ("YES".equals(enableRidingNumCharge) && !TextUtils.isEmpty(ridingNumStrTemp) && !TextUtils.equals("null", ridingNumStrTemp)
									&& !TextUtils.isEmpty(totalFee) && !TextUtils.equals("null", totalFee)) {

								double ridingNum = Double.parseDouble(ridingNumStrTemp);
								double travelFee00 = Double.parseDouble(totalFee);
								double v = travelFee00 * ridingNum;
								String travelFeeStrTemp = DecimalUtils.format(v);
								perRideFee = v/ridingNum;
								lastTravelFee = travelFeeStrTemp;
								travelFeeEdit.setText(travelFeeStrTemp);
							} else {
								travelFeeEdit.setText(totalFee);
							}

						} else {
							// On failure every field stays unchanged and the server message is
							// shown.
							CommonUtils.showMessage(SCJiaocheLiChengActivity.this, map.get("message").toString());
						}
					}
				});
				task.execute(ApiUrls.runFeeByBillTypeUrl, params);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removing all pending runnables stops debounced fee requests and view updates from
		// running after the screen is gone. Clearing the static callback releases the caller, and
		// the dialogs are dismissed before their window goes away.
		super.onDestroy();
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		if (delayHandler != null) {
			delayHandler.removeCallbacksAndMessages(null);
		}
		if (orderCallback != null) {
			orderCallback = null;
		}

		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * 发单前进行确认
	 */
	private void showSubmitConfirm() {
		// The confirm button submits with the actual mileage as it stands at that moment, read
		// from the field rather than from totalMile.
		View sureView = View.inflate(this, R.layout.car_easy_common_dialog, null);
		confirmDialog = CommonUtils.showDialog(this, sureView, 1.0f, 0.5f);

		TextView textView = (TextView) sureView.findViewById(R.id.tv_content);
		Button cancle = (Button) sureView.findViewById(R.id.bt_cancle);
		Button sure = (Button) sureView.findViewById(R.id.bt_sure);

		textView.setText(R.string.jiaochenow);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				String mile = actualMileEdit.getText().toString().trim();
				validateAndSubmit(mile);
			}
		});
	}

	/**
	 * 里程校验之后提交
	 *
	 * @param totalMile
	 */
	private void validateAndSubmit(String totalMile) {
		// Checks run in order, and the first failure stops the submission. The mileage must be
		// entered. Unless CarEasyApplication.userName is "YES", the riding number must parse as a
		// non-zero integer, so "1.5" or an empty field is rejected. Neither photo selector may
		// still be uploading, because only uploaded paths are sent.
		String number = ridingNumEdit.getText().toString().trim();
		if (TextUtils.isEmpty(totalMile)) {
			CommonUtils.showMessage(this, getString(R.string.inputrenwulicheng));
			return;
		} else {
			if (!"YES".equals(CarEasyApplication.userName)) {
				int number1 = 0;
				try {
					number1 = Integer.parseInt(number);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (JsonUtils.isNullOrEmpty(number) || number1 == 0) {
					showToast(getString(R.string.passengers_num_hint));
					return;

				}
			}
			if (startPicSelector.isUploading()) {
				showToast(getString(R.string.upload_not_finished));
				return;
			} else if (endPicSelector.isUploading()) {
				showToast(getString(R.string.upload_not_finished));
				return;
			}
		}

		submitRide(totalMile);
	}

	/**
	 * Collects every field into one review request. The running fee is sent as the field text, or
	 * "0" when empty, while the discounted price text is what is compared with the loaded
	 * travelFee for runFeeIsModify.
	 */
	private void submitRide(String totalMileTemp) {
		String remark = remarkEdit.getText().toString().trim();
		String otherFeeNote = otherFeeNoteEdit.getText().toString().trim();
		String discount = discountEdit.getText().toString().trim();
		String ridingNumStr = ridingNumEdit.getText().toString().trim();
		String startWatchTemp = startWatchEdit.getText().toString().trim();
		String endWatchTemp = endWatchEdit.getText().toString().trim();
		String travelFeeStrTemp = discountPriceText.getText().toString().trim();

		String tempAddOilFee;
		String tempLaborFee;
		String tempOverTimeWorkFee;
		String tempWashCarFee;
		String tempDiningFee;
		String tempAccommodationFee;
		String tempTravelFee;
		String tempRoadFee;
		String tempStopFee;
		String tempOtherFee;
		String overtimeDays;
		String tempOneShiftFee;

		// Amounts come from the adapter's current contents. Without an adapter, every additional
		// fee and overtimeDays is "0".
		if (attrsAdapter != null) {
			HashMap<Integer, JiaocheAttrsBean> attrMap = attrsAdapter.getContentsMap();
			//获取各项费用
			tempRoadFee = JiaocheAttrsUtil.findAttrByName(attrMap, "ROADFEE").getContents();
			tempStopFee = JiaocheAttrsUtil.findAttrByName(attrMap, "STOPFEE").getContents();
			tempOtherFee = JiaocheAttrsUtil.findAttrByName(attrMap, "OTHERFEE").getContents();
			tempAddOilFee = JiaocheAttrsUtil.findAttrByName(attrMap, "ADDOILFEE").getContents();
			tempLaborFee = JiaocheAttrsUtil.findAttrByName(attrMap, "LABOUR_FEE").getContents();
			tempOverTimeWorkFee = JiaocheAttrsUtil.findAttrByName(attrMap, "OVER_TIME_WORK_FEE").getContents();
			tempWashCarFee = JiaocheAttrsUtil.findAttrByName(attrMap, "WASHCARFEE").getContents();
			tempDiningFee = JiaocheAttrsUtil.findAttrByName(attrMap, "DININGFEE").getContents();
			tempAccommodationFee = JiaocheAttrsUtil.findAttrByName(attrMap, "ACCOMMODATIONFEE").getContents();
			tempTravelFee = JiaocheAttrsUtil.findAttrByName(attrMap, "TRAVELFEE").getContents();
			tempOneShiftFee = JiaocheAttrsUtil.findAttrByName(attrMap, "ONE_SHIFT_FEE").getContents();
			overtimeDays = JiaocheAttrsUtil.findAttrByName(attrMap, "overtimeDays").getContents();
		} else {
			tempAddOilFee = tempLaborFee = tempOverTimeWorkFee = tempWashCarFee = tempDiningFee = tempAccommodationFee = tempTravelFee = tempRoadFee = tempStopFee = tempOtherFee = tempOneShiftFee = overtimeDays = "0";
		}
		// The substitute fee is the taxed total from the substitute-fee flow, or "0" before one
		// was computed.
		String tempSubstituteFee = "0";
		if (!TextUtils.isEmpty(totalFeeTaxed)) {
			tempSubstituteFee = totalFeeTaxed;
		}

		String totalMile = actualMileEdit.getText().toString().trim();//实际里程
		String travelDays1 = travelDaysEdit.getText().toString().trim();

		// Only images added through the selectors count; their uploaded paths are later joined by
		// joinNames.
		ArrayList<SingleImage> startFiles = startPicSelector.getSelectedImages();
		startPicPaths.clear();
		for (SingleImage file : startFiles) {
			startPicPaths.add(file.getUploadedPath());
		}

		ArrayList<SingleImage> endFiles = endPicSelector.getSelectedImages();
		endPicPaths.clear();
		for (SingleImage file : endFiles) {
			endPicPaths.add(file.getUploadedPath());
		}

		String overMileFeeStd = overMileFeeEdit.getText().toString().trim();//超里程费用
		String overtimeFeeStd = overtimeFeeEdit.getText().toString().trim();//耗时费用
		String basicFeeStd = basicFeeEdit.getText().toString().trim();//小时保底费用

		String runFee = travelFeeEdit.getText().toString().trim();
		runFee = TextUtils.isEmpty(runFee) ? "0" : runFee;

		// Blank amounts for these six fees become "0" before they are compared with their
		// standards. The road, stop, other and one-shift fees are compared as entered and only
		// then defaulted, and the travel fee is sent as entered.
		travelFeeStrTemp = TextUtils.isEmpty(travelFeeStrTemp) ? "" : travelFeeStrTemp;
		tempAddOilFee = TextUtils.isEmpty(tempAddOilFee) ? "0" : tempAddOilFee;
		tempLaborFee = TextUtils.isEmpty(tempLaborFee) ? "0" : tempLaborFee;
		tempOverTimeWorkFee = TextUtils.isEmpty(tempOverTimeWorkFee) ? "0" : tempOverTimeWorkFee;
		tempWashCarFee = TextUtils.isEmpty(tempWashCarFee) ? "0" : tempWashCarFee;
		tempDiningFee = TextUtils.isEmpty(tempDiningFee) ? "0" : tempDiningFee;
		tempAccommodationFee = TextUtils.isEmpty(tempAccommodationFee) ? "0" : tempAccommodationFee;

		String runFeeIsModify = "";
		// Each IsModify flag is "true" when the entered value differs from the standard read in
		// bindDetail. The comparison is on text, so a standard "50" and an entry "50.0" count as
		// modified.
		if (!travelFee.equals(travelFeeStrTemp)) {
			runFeeIsModify = "true";
		} else {
			runFeeIsModify = "false";
		}

		String addOilFeeIsModify = "";
		if (!addOilFeeStd.equals(tempAddOilFee)) {
			addOilFeeIsModify = "true";
		} else {
			addOilFeeIsModify = "false";
		}

		String labourFeeIsModify = "";
		if (!laborFeeStd.equals(tempLaborFee)) {
			labourFeeIsModify = "true";
		} else {
			labourFeeIsModify = "false";
		}

		String overTimeWorkFeeIsModify = "";
		if (!overTimeFeeStd.equals(tempOverTimeWorkFee)) {
			overTimeWorkFeeIsModify = "true";
		} else {
			overTimeWorkFeeIsModify = "false";
		}

		String washCarFeeIsModify = "";
		if (!washFeeStd.equals(tempWashCarFee)) {
			washCarFeeIsModify = "true";
		} else {
			washCarFeeIsModify = "false";
		}

		String diningFeeIsModify = "";
		if (!diningFeeStd.equals(tempDiningFee)) {
			diningFeeIsModify = "true";
		} else {
			diningFeeIsModify = "false";
		}

		String accommodationFeeIsModify = "";
		if (!accommodationFeeStd.equals(tempAccommodationFee)) {
			accommodationFeeIsModify = "true";
		} else {
			accommodationFeeIsModify = "false";
		}

		String travelFeeIsModify = "";
		if (!travelFeeStd.equals(tempTravelFee)) {
			travelFeeIsModify = "true";
		} else {
			travelFeeIsModify = "false";
		}

		String roadFeeIsModify = "";
		if (!roadFeeStd.equals(tempRoadFee)) {
			roadFeeIsModify = "true";
		} else {
			roadFeeIsModify = "false";
		}

		String stopFeeIsModify = "";
		if (!stopFeeStd.equals(tempStopFee)) {
			stopFeeIsModify = "true";
		} else {
			stopFeeIsModify = "false";
		}

		String otherFeeIsModify = "";
		if (!otherFeeStd.equals(tempOtherFee)) {
			otherFeeIsModify = "true";
		} else {
			otherFeeIsModify = "false";
		}

		String oneShiftFeeIsModify = "";
		if (!oneShiftFeeStd.equals(tempOneShiftFee)) {
			oneShiftFeeIsModify = "true";
		} else {
			oneShiftFeeIsModify = "false";
		}

		tempOneShiftFee = TextUtils.isEmpty(tempOneShiftFee) ? "0" : tempOneShiftFee;

		String substituteFeeIsModify = "";
		if (!substituteFeeStd.equals(tempSubstituteFee)) {
			substituteFeeIsModify = "true";
		} else {
			substituteFeeIsModify = "false";
		}

		tempRoadFee = TextUtils.isEmpty(tempRoadFee) ? "0" : tempRoadFee;
		tempStopFee = TextUtils.isEmpty(tempStopFee) ? "0" : tempStopFee;
		tempOtherFee = TextUtils.isEmpty(tempOtherFee) ? "0" : tempOtherFee;
		// Any mileage other than originalMile marks the mileage as hand-modified; a matching
		// mileage leaves the flag as loaded.
		if (!originalMile.equals(totalMile)) {
			handModifyMile = "YES";
		}
		// isHandModifyFee is either "YES" or an empty string.
		String handModifyFee = "";
		if (!lastTravelFee.equals(runFee)) {
			handModifyFee = "YES";
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("", orderNo);
		params.put("totalMile", totalMileTemp);
		params.put("discount", discount);
		params.put("ridingNum", ridingNumStr);
		params.put("", feeStandardJson);
		params.put("oldRunFee", runFee);
		params.put("startWatch", startWatchTemp);
		params.put("endWatch", endWatchTemp);
		params.put("isHandModifyMile", handModifyMile);
		params.put("isHandModifyFee", handModifyFee);
		params.put("enableRidingNumCharge", enableRidingNumCharge);
		params.put("", travelFeeStrTemp);
		params.put("travelDays", travelDays1);

		params.put("runFeeIsModify", runFeeIsModify);
		params.put("", tempAddOilFee);
		params.put("labourFee", tempLaborFee);
		params.put("overTimeWorkFee", tempOverTimeWorkFee);
		params.put("", tempWashCarFee);
		params.put("diningFee", tempDiningFee);
		params.put("accommodationFee", tempAccommodationFee);
		params.put("travelFee", tempTravelFee);
		params.put("", tempRoadFee);
		params.put("", tempStopFee);
		params.put("otherFee", tempOtherFee);
		params.put("oneShiftFee", tempOneShiftFee);
		params.put("otherFeeNote", otherFeeNote);
		params.put("substituteFee", tempSubstituteFee);
		params.put("overtimeDays", overtimeDays);

		params.put("", addOilFeeIsModify);
		params.put("labourFeeIsModify", labourFeeIsModify);
		params.put("overTimeWorkFeeIsModify", overTimeWorkFeeIsModify);
		params.put("", washCarFeeIsModify);
		params.put("diningFeeIsModify", diningFeeIsModify);
		params.put("accommodationFeeIsModify", accommodationFeeIsModify);
		params.put("travelFeeIsModify", travelFeeIsModify);
		params.put("roadFeeIsModify", roadFeeIsModify);
		params.put("stopFeeIsModify", stopFeeIsModify);
		params.put("otherFeeIsModify", otherFeeIsModify);
		params.put("oneShiftFeeIsModify", oneShiftFeeIsModify);
		params.put("substituteFeeIsModify", substituteFeeIsModify);
		// The order's own tax rate wins; the substitute-fee screen's rate is used only when the
		// order had none.
		params.put("", taxRate == null ? defaultTaxRate : taxRate);
		params.put("substituteFeeType", substituteFeeType);

		params.put("startWatchPicStr", joinNames(startPicPaths));
		params.put("driverHandWatchPicStr", joinNames(endPicPaths));


		/*计费规则字段*/
		if (selectedBilling != null) {
			params.put("billStandardId", selectedBilling.getBillStandardId());
			params.put("billName", selectedBilling.getBillStandardName());
			params.put("billPriceType", selectedBilling.getBillStandardPriceType());
		} else {
			params.put("billStandardId", billStandardId);
			params.put("billName", "");
			params.put("billPriceType", billPriceType);
		}


		/*添加里程计费相关字段*/
		if ("WHOLLYRENT".equals(billPriceType)) {
			params.put("overMileFee", overMileFeeStd);
			params.put("overHourFee", overtimeFeeStd);
			params.put("", basicFeeStd);
		}

		// Per-meal settlement sends the total and the three counts kept in driverMissMeal, which
		// the missed-meal screen updates. Direct entry sends the typed fee, or "0" when it is
		// empty.
		if (driverMissMeal != null) {
			if ("YES".equals(driverMissMeal.getSettleWithTimes())) {
				params.put("missMealFee", missedMealsText.getText().toString().trim());
				params.put("missBreakfastCount", "" + driverMissMeal.getMissBreakfastNum());
				params.put("missLunchCount", "" + driverMissMeal.getMissLunchNum());
				params.put("missDinnerCount", "" + driverMissMeal.getMissDinnerNum());
			} else {
				String missedMealFeeEdit = missedMealsEdit.getText().toString().trim();
				if (missedMealFeeEdit.isEmpty() == true) {
					params.put("missMealFee", "0");
				} else {
					params.put("missMealFee", missedMealsEdit.getText().toString().trim());
				}
			}
		}
		params.put("note", remark);
		params.put("nightFeeIsModify", "false");

		// With no finance modes loaded, empty mode values are sent.
		if (selectedFinanceMode != null) {
			LogUtils.logJson("", "msettleModelBean" + " modelId: " + selectedFinanceMode.getModeId() + "  feeTypeStr: " + selectedFinanceMode.getFeeTypeStr());
			params.put("modeId", selectedFinanceMode.getModeId());
			params.put("feeTypeStr", selectedFinanceMode.getFeeTypeStr());
		} else {
			params.put("modeId", "");
			params.put("feeTypeStr", "");
			LogUtils.logJson("", "msettleModelBean" + "---");
		}

		params.put("driverSubsidy", driverSubsidyEdit.getText().toString().trim());

		HttpRequestTask2 task = new HttpRequestTask2(this, null);
		task.setRequestType(0);
		Log.e("", "Request Message");
		task.setCallback(new HttpRequestTask2.RequestCallback() {
			@Override
			public void onResult(Map<String, Object> map, Map<String, String> headers) {
				try {
					// On success the code sets result code 2 with status RETURN for the caller of
					// startActivityForResult, then sends a broadcast for other listeners, then
					// calls the static callback, and finally finishes. A failure keeps the screen
					// open with the server message.
					if (((String) map.get("result")).equals("success")) {
						showToast(map.get("message").toString());
						Intent intent = new Intent();
						intent.putExtra("status", "RETURN");
						setResult(2, intent);
						Intent intentNotify = new Intent("com.zkml.careasyapp.jiaochefinish");
						sendBroadcast(intentNotify);
						if (orderCallback != null) {
							orderCallback.onDone();
						}
						finish();
					} else {
						showToast(map.get("message").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getString(R.string.system_error));
				}
			}
		});
		task.execute(ApiUrls.reviewUrl, params);
	}


	/**
	 * Joins with commas in reverse order. The loop walks from the last element down, and the final
	 * pass appends element 0 without a comma, e.g. [a, b, c] gives "c,b,a". One element gives that
	 * element alone, and an empty list gives "".
	 */
	public static String joinNames(List<String> strs) {
		String name = "";
		for (int i = 0; i < strs.size(); i++) {
			if (i == strs.size() - 1) {
				name += strs.get(0);
			} else {
				name += strs.get(strs.size() - 1 - i) + ",";
			}
		}
		return name;
	}

	/**
	 * 显示费用说明框
	 *
	 * @param priceType 费用类型
	 */
	private void showFeeDetailDialog(String priceType) {
		// Shows the fee-rule page for the current standard in a dialog. The guard checks the
		// billPriceType field, not the priceType argument.
		if (!TextUtils.isEmpty(billPriceType)) {
			View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_computerrule_allday_item, null);
			alertDialog = CommonUtils.showDialog(this, view, 1.0f, 0.0f);

			TextView title = (TextView) view.findViewById(R.id.title);

			title.getPaint().setFakeBoldText(true);
			// The address carries deploySign and organId from the detail, the standard id, the
			// price type and two settings read from feeStandardJson.
			String weUrl2 = ApiUrls.orderFeeRuleUrl
					+ "?deploySign=" + deploySign
					+ "&organId=" + organId
					+ "&billStandardId=" + billStandardId
					+ "" + priceType
					+ "&roundMinute=" + readRoundMinute("roundMinute")
					+ "&mileCumulativeLadderCharge=" + readLadderCharge("mileCumulativeLadderCharge");
			LogUtils.logJson("", "weUrl2--->" + weUrl2);

			ProgressWebView progressView = (ProgressWebView) view.findViewById(R.id.progressView);
			progressView.getSettings().setJavaScriptEnabled(true);
			progressView.getSettings().setUseWideViewPort(true);
			progressView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			progressView.getSettings().setLoadWithOverviewMode(true);

			// Links open inside the same view instead of leaving the dialog.
			progressView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});

			// Downloads cannot run in the WebView, so http and https ones are handed to another
			// app through ACTION_VIEW; other schemes are ignored.
			progressView.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}
			});
			progressView.loadUrl(weUrl2);

			TextView title2 = (TextView) view.findViewById(R.id.iv_clickOk);
			title2.setOnClickListener(new View.OnClickListener() {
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
	 * 读取计费规则中的取整分钟配置，解析失败时为1
	 *
	 * @param str 配置名称
	 * @return 配置值
	 */
	private String readRoundMinute(String str) {
		// Returns the roundMinute setting from feeStandardJson. If the JSON is null, malformed or
		// lacks the key, "1" is returned; any other requested name gives "".
		String roundMinute = "";
		try {
			JSONObject jsonObject = new JSONObject(feeStandardJson);
			if ("roundMinute".equals(str)) {
				roundMinute = jsonObject.getString("roundMinute");
			}
		} catch (Exception e) {
			if ("roundMinute".equals(str)) {
				roundMinute = "1";
			}
		}
		return roundMinute;
	}

	/**
	 * 赋值：阶梯计费规则
	 *
	 * @param str 阶梯计费规则名称
	 * @return 阶梯计费规则
	 */
	private String readLadderCharge(String str) {
		// Same pattern for mileCumulativeLadderCharge, returning "" on any failure.
		String mileCumulativeLadderCharge = "";
		try {
			JSONObject jsonObject = new JSONObject(feeStandardJson);
			if ("mileCumulativeLadderCharge".equals(str)) {
				mileCumulativeLadderCharge = jsonObject.getString("mileCumulativeLadderCharge");
			}
		} catch (Exception e) {
			if ("mileCumulativeLadderCharge".equals(str)) {
				mileCumulativeLadderCharge = "";
			}
		}
		return mileCumulativeLadderCharge;
	}

	/**
	 * Opens the split-fee screen only when the split list is non-empty and its first entry carries
	 * split-category data; otherwise a hint says there is no split.
	 */
	private void openFeeLogList() {
		LogUtils.logJson("", "splitFeeListStrList-->" + feeLogList);
		if (feeLogList != null && feeLogList.size() != 0) {
			if (feeLogList.size() > 0 && feeLogList.get(0).getFeeSplitCategoryFeeDTO() == null) {
				showToast(R.string.jiaoche_nofenduan);
				return;
			}
			String newTotalMile = actualMileEdit.getText().toString().trim();
			// The mileage flag is refreshed first, so the split-fee screen knows whether the
			// mileage it receives was typed by hand.
			if (!originalMile.equals(newTotalMile)) {
				handModifyMile = "YES";
			}

			Intent intent = new Intent(this, SCJiaocheFeeLogActivity.class);
			intent.putExtra("mJiaocheFeeLogBeanList", (Serializable) feeLogList);
			intent.putExtra("mOrderId", orderId);//订单号
			intent.putExtra("isHandModifyMile", handModifyMile);//是否手动修改里程
			intent.putExtra("totalMils", newTotalMile);//行驶里程数
			intent.putExtra("mSelectbillStandardId", billStandardId);//里程表计费id
			// Request code 10 is handled in onActivityResult, which takes back the recomputed
			// fees, mileage and split list.
			startActivityForResult(intent, 10);
		} else {
			showToast(R.string.jiaoche_nofenduan);
		}
	}


	/**
	 * 马表校验的提示dialog
	 */
	private void showMileCheckAlert() {
		// Fixed help dialog for the odometer check, offering only a dismiss button.
		View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_mabiaoalert_item, null);
		alertDialog = CommonUtils.showDialog(this, view, 1.0f, 0.0f);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.getPaint().setFakeBoldText(true);
		TextView title2 = (TextView) view.findViewById(R.id.iv_clickOk);
		title2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three request codes are handled: 10 from the split-fee screen, 123 from the missed-meal
		// screen and 111 carrying a substitute-fee result. The base class receives every result
		// afterwards.
		LogUtils.logJson("", "data: " + data);
		if (requestCode == 10) {//是获取分段费用列表返回流程
			if (data != null) {
				LogUtils.logJson("", "data: 222 " + data);
				basicFee = data.getStringExtra("");
				if (!TextUtils.isEmpty(basicFee) && !TextUtils.equals("null", basicFee)) {
					basicFeeEdit.setText(basicFee);
				} else {
					basicFeeEdit.setText("");
				}

				overHourFee = data.getStringExtra("overHourFee");
				if (!TextUtils.isEmpty(overHourFee) && !TextUtils.equals("null", overHourFee)) {
					overtimeFeeEdit.setText(overHourFee);
				} else {
					overtimeFeeEdit.setText("");
				}

				overMileFee = data.getStringExtra("overMileFee");
				if (!TextUtils.isEmpty(overMileFee) && !TextUtils.equals("null", overMileFee)) {
					overMileFeeEdit.setText(overMileFee);
				} else {
					overMileFeeEdit.setText("");
				}
				// Both totalMile and originalMile take the returned mileage, so it becomes the new
				// baseline for hand-edit detection and for the meter-switch restore.
				totalMile = data.getStringExtra("totalMile");
				originalMile = data.getStringExtra("totalMile");
				if (!TextUtils.isEmpty(totalMile) && !TextUtils.equals("null", totalMile)) {
					actualMileEdit.setText(totalMile);
				} else {
					actualMileEdit.setText("");
				}
				travelFee = data.getStringExtra("");
				lastTravelFee = travelFee;

				String ridingNumStrTemp = ridingNumEdit.getText().toString().trim();
				// Same per-passenger scaling as in fetchFee; without riders, the returned fee is
				// shown as it is.
				if ("YES".equals(enableRidingNumCharge) && !TextUtils.isEmpty(ridingNumStrTemp) && !TextUtils.equals("null", ridingNumStrTemp)
						&& !TextUtils.isEmpty(travelFee) && !TextUtils.equals("null", travelFee)) {

					double ridingNum = Double.parseDouble(ridingNumStrTemp);
					double travelFee00 = Double.parseDouble(travelFee);
					double v = travelFee00 * ridingNum;
					String travelFeeStrTemp = DecimalUtils.format(v);
					perRideFee = v/ridingNum;
					lastTravelFee = travelFeeStrTemp;

					travelFeeEdit.setText(travelFeeStrTemp);
				} else if (!TextUtils.isEmpty(travelFee) && !TextUtils.equals("null", travelFee)) {

					travelFeeEdit.setText(travelFee);
				} else {
					travelFeeEdit.setText("");
				}
				// Keeps later rule lookups and the submission in step with the standard the
				// split-fee screen used.
				feeStandardJson = data.getStringExtra("");//订单计费规则也要更新

				feeLogList = (List<JiaocheFeeLogBean>) data.getSerializableExtra("mJiaocheFeeLogBeanList");
			}

		} else if (requestCode == 123) {
			if (resultCode == RESULT_OK) {
				String json = data.getStringExtra("missed_meals");
				driverMissMeal = JsonUtils.fromJson(json, DriverMissMeal.class);
				// The shown total is computed locally from the returned counts by
				// MealFeeCalculator, and submitRide later sends this text.
				missedMealsText.setText(MealFeeCalculator.totalFee(driverMissMeal));
			}
		} else if (requestCode == 111) {
			if (resultCode == RESULT_OK) {
				String selectedFeeListJson = data.getStringExtra("selected_fee_list");
				TypeToken<Map<String, String>> token = new TypeToken<Map<String, String>>() {
				};
				selectedFeeMap = new Gson().fromJson(selectedFeeListJson, token.getType());
				if (selectedFeeMap != null) {
					// Only the keys are kept as the fee type string, each followed by a comma,
					// e.g. keys 3 and 7 give "3,7,". Their order follows the map's iteration.
					StringBuilder ids = new StringBuilder();
					for (Map.Entry<String, String> entry : selectedFeeMap.entrySet()) {
						ids.append(entry.getKey()).append(",");
					}
					substituteFeeType = ids.toString();
				}
				defaultTaxRate = data.getStringExtra("input_tax_rate");
				totalFeeTaxed = data.getStringExtra("total_fee");

				// The taxed total goes into the row picked in onSelected at once, and the
				// debounced recompute then checks it against the current rows.
				if (attrsAdapter != null && attrsList != null && !attrsList.isEmpty()) {
					attrsList.get(selectedAttrIndex).setContents(totalFeeTaxed);
					attrsAdapter.notifyDataSetChanged();
				}

				if (attrsRunnable != null) {
					uiHandler.removeCallbacks(attrsRunnable);
				}
				uiHandler.postDelayed(attrsRunnable, 950);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Every edit in an additional-fee row restarts a 950 ms wait before the substitute total is
	 * recomputed.
	 */
	private TextWatcher attrsTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (attrsRunnable != null) {
				uiHandler.removeCallbacks(attrsRunnable);
			}
			uiHandler.postDelayed(attrsRunnable, 950);
		}
	};

	/**
	 * Recomputes the substitute-driving total from the rows, the selected entries and the tax rate
	 * (the order's rate, else the default). It writes only a non-null total that differs from the
	 * last one, so once the value settles, a refresh that fires the row watcher again starts no
	 * further update.
	 */
	private Runnable attrsRunnable = new Runnable() {
		@Override
		public void run() {
			final String taxRate1;
			if (taxRate == null) {
				taxRate1 = defaultTaxRate;
			} else {
				taxRate1 = taxRate;
			}
			String total;
			total = JiaocheAttrsUtil.calculateSubstituteFee(attrsList, selectedFeeMap, taxRate1);
			if (total != null && !total.equals(totalFeeTaxed)) {
				totalFeeTaxed = total;
				if (attrsAdapter != null && attrsList != null && !attrsList.isEmpty()) {
					attrsList.get(selectedAttrIndex).setContents(totalFeeTaxed);
					attrsAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public void onSelected(int position) {
		// Called by the adapter when a row is picked. The current rows, both tax rates and the
		// earlier selection go to the substitute-fee screen.
		selectedAttrIndex = position;
		String attrsJson = new Gson().toJson(attrsList);
		ActivityNavigator.getInstance().openSubstituteFeeAccount(this, attrsJson, defaultTaxRate, selectedFeeMap, taxRate);
	}

	/**
	 * 任务期间马表里程提示框
	 */
	private void showWorkMileAlert() {
		// Both branches show the same dialog; only the explanatory text depends on whether the
		// meter switch is on.
		if (mileSwitchOn) {
			View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_taskmilealert_item, null);
			alertDialog = CommonUtils.showDialog(this, view, 1.0f, 0.0f);

			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(R.string.yewulicheng);
			title.getPaint().setFakeBoldText(true);
			TextView title2 = (TextView) view.findViewById(R.id.iv_clickOk);

			TextView showcontent = (TextView) view.findViewById(R.id.showcontent);
			showcontent.setText(getString(R.string.yewumabiaolichengalert));
			title2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

		} else {
			View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_taskmilealert_item, null);
			alertDialog = CommonUtils.showDialog(this, view, 1.0f, 0.0f);

			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(R.string.yewulicheng);
			title.getPaint().setFakeBoldText(true);
			TextView title2 = (TextView) view.findViewById(R.id.iv_clickOk);
			TextView showcontent = (TextView) view.findViewById(R.id.showcontent);
			showcontent.setText(getString(R.string.yewulichengalert));
			title2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The split-fee row and its detail text lead to the same screen. A click on missed_ll
		// arrives only when bindDetail registered it for per-meal settlement.
		int id = v.getId();
		if (id == R.id.jiaoche) {
			showSubmitConfirm();
		} else if (id == R.id.iv_check) {
			showWorkMileAlert();
		} else if (id == R.id.iv_feeDetails) {
			showFeeDetailDialog(billPriceType);
		} else if (id == R.id.showFeeLog) {
			openFeeLogList();
		} else if (id == R.id.fee_logDetails) {
			openFeeLogList();
		} else if (id == R.id.iv_checkMa) {
			showMileCheckAlert();
		} else if (id == R.id.missed_ll) {
			Intent intent = new Intent(SCJiaocheLiChengActivity.this, MissedMealsFeeActivity.class);
			intent.putExtra("missed_meals", new Gson().toJson(driverMissMeal));
			SCJiaocheLiChengActivity.this.startActivityForResult(intent, 123);
		}
	}

	/**
	 * Keeps mileSwitchOn in step with the switch and decides where the actual mileage comes from.
	 */
	private class MileSwitchListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				mileSwitchOn = true;
				// While the switch is on, the actual mileage can only come from the odometer
				// difference, and the new value is priced at once. That setText also passes
				// through the actual-mileage watcher.
				actualMileEdit.setEnabled(false);
				if (!TextUtils.isEmpty(mileDiff) && !"null".equals(mileDiff)) {
					actualMileEdit.setText(mileDiff);
					fetchFee(billStandardId, startTime, endTime, mileDiff);
				}
			} else {
				// Turning the switch off gives the field back to manual entry and restores the
				// server mileage, dropping the odometer-derived value.
				mileSwitchOn = false;
				actualMileEdit.setEnabled(true);
				if (!TextUtils.isEmpty(originalMile) && !TextUtils.equals("null", originalMile)) {
					actualMileEdit.setText(originalMile);
				} else {
					actualMileEdit.setText("");
				}
			}
		}
	}

}
