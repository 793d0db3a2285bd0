/*
 * Shows and resubmits the hand-over details of one vehicle use: it fetches the record by
 * orderCarId, fills the form, lets the user correct mileage, fees, places, times and odometer
 * photos, and posts the whole form back. onCreate binds views, reads the extras, sets the title,
 * starts the detail request and only then attaches the text and switch listeners. The start and
 * end odometer fields are debounced on one shared Handler; each run recomputes mileDiff, and while
 * the transfer switch is on that difference is copied into the actual-mileage box, while turning
 * it off restores the server's originalMile. Changing a time asks the server for track mileage
 * unless the switch is on. Submitting goes through a confirm dialog and checkAndSubmit, and a
 * successful post notifies the static callback and finishes the screen.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.CheckCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.view.TimePickerDialog;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.SqqSwitchButton;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交车时车辆单车里程补单
 */
public class JiaocheBudanLiChengActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Static, so every instance shares it; setCallback stores it and submitData calls onCheckDone
     * on it only after the server reports success. Nothing here clears it, so it keeps whatever
     * was last set.
     */
    private static CheckCallback jiaocheCallback;

    // 车辆单车里程上限10000，超出提示错误
    private static final Double maxMile = 10000.0;

    // 界面控件
    private TextView carNoText;         // 调度车牌号
    private TextView driverText;        // 司机姓名
    private TextView startDateText;     // 用车开始时间
    private TextView endDateText;       // 用车结束时间
    private TextView useTimeText;       // 用车时长
    private EditText actualMileEdit;    // 实际里程
    private EditText roadFeeEdit;       // 高速费
    private EditText parkFeeEdit;       // 停车费
    private EditText addOilEdit;        // 加油
    private EditText otherFeeEdit;      // 其他费用
    private EditText otherFeeNoteEdit;  // 其他费用说明
    private EditText noteEdit;          // 备注
    private EditText upPlaceEdit;       // 上车地点
    private EditText downPlaceEdit;     // 下车地点
    private ImageView upLocationImg;    // 上车地点定位图标
    private ImageView downLocationImg;  // 下车地点定位图标
    private LinearLayout trackLayout;   // 车辆轨迹图标
    private BigButton jiaocheButton;    // 交车按钮
    private LinearLayout allLayout;     // 所有界面
    private EditText startWatchEdit;    // 起步表显
    private ImageView startPicImage;    // 起步表显图片
    private EditText endWatchEdit;      // 止步表显
    private ImageView endPicImage;      // 止步表显图片
    private ImageView checkImage;       // 里程校对
    private TextView mileageText;       // 业务里程（里程算法）
    /**
     * Enabled only when both odometer readings are present and valid; every rejection path in the
     * runnables and in showOrderData also unchecks or disables it.
     */
    private SqqSwitchButton transferSwitch; // 划转
    private TextView driverNoteText;    // 司机备注

    // 上传表显图片相关的控件
    private LinearLayout startPicBox;
    private View startPicLine;
    private LinearLayout endPicBox;
    private View endPicLine;
    private NoScrollGridView startPicGrid;
    private NoScrollGridView endPicGrid;
    /**
     * Photos already stored on the server for the start reading, appended in showOrderData; their
     * count decides how many new photos the start selector may still take out of 10.
     */
    private List<ImageDetailBean> startImages = new ArrayList<>();
    private List<ImageDetailBean> endImages = new ArrayList<>();
    /**
     * Both are first built with 10 slots in bindViews so checkAndSubmit always has a selector to
     * ask; showOrderData replaces them with one sized to the remaining slots.
     */
    private ImageSelector startPicSelector, endPicSelector;

    // 数据相关字段
    private String orderCarId;      // 用车记录Id
    private String carNo;           // 调度车牌号
    /**
     * Overwritten from the detail response; checkAndSubmit blocks a zero mileage only while this
     * holds exactly "NO", so a missing server flag (null here) lets zero through.
     */
    private String restituteFlag = "NO";         // 实际里程是否可以为0的标志（YES or NO）

    /**
     * Mirrors the transfer switch; set only by CheckChangeListener and read by the debounce
     * runnables and loadMileage.
     */
    private boolean switchOn = false; // 划转开关是否打开
    /**
     * Set only when end is at least start: both runnables use DecimalUtils.format(end - start),
     * and showOrderData does so only when end is strictly larger. CheckChangeListener copies it
     * into the actual-mileage box.
     */
    private String mileDiff;        // 表显算法的结果值(止步表显值 - 起步表显值)
    /**
     * Updated by the actual-mileage watcher and by loadMileage, but the submit path reads the box
     * text directly and passes it as a parameter rather than using this field.
     */
    private String totalMile;       // 实际行驶里程
    /**
     * Captured once from the server's totalMile in showOrderData, so turning the transfer switch
     * off can put the server's value back into the box.
     */
    private String originalMile;    // 服务器实时里程（不是表显算法）
    /**
     * Filled from the server and replaced by updateStartTime/updateEndTime after a valid pick;
     * both are sent unchanged in submitData and used as the loadMileage range.
     */
    private String startTime;       // 用车开始时间
    private String endTime;         // 用车结束时间

    /**
     * Server values kept so a rejected edit can restore the field; they may hold the text "null",
     * which the restore code treats like empty.
     */
    private String startWatch;      // 起步表显（原始）
    private String endWatch;        // 止步表显（原始）

    // 年月日相关字段
    private Calendar calendar;
    private Date startDate;
    private Date endDate;
    /**
     * All three at zero means nothing has been picked yet, so the picker opens at the current
     * calendar time. They are shared by both pickers, so the second picker opens at whatever the
     * first one last chose, even if that choice was rejected.
     */
    private int pickYear = 0, pickMonth = 0, pickDay = 0;
    private String startTimeText;
    private String endTimeText;
    private String sn;
    private String orderId;

    // 时分相关字段
    private int spareIndex = 0;
    /**
     * pickMode is set to 1 in bindViews, then replaced by the pickType the dialog reports; it is
     * handed back to setDateTime as received.
     */
    private int pickMode = 0, pickHour = 0, pickMinute = 0;

    // 地点定位相关字段
    private boolean downLocationPicking = false; // true - 正在选择下车地点， false - 正在选择上车地点

    // 为false时提交成功后设置返回结果
    private boolean returnResult = true;

    // 需要上传的图片list
    private List<String> startPaths = new ArrayList<>();
    /**
     * Both path lists are cleared and rebuilt from the selectors on every submit, so a repeated
     * submit never sends earlier paths twice.
     */
    private List<String> endPaths = new ArrayList<>();

    // 对话框
    private Dialog submitDialog;
    /**
     * Kept as fields so onDestroy can dismiss them if the screen closes while a dialog is showing.
     */
    private Dialog alertDialog;

    /**
     * The order matters: views must exist before the detail response fills them, the extras must
     * be read before the title and request use carNo and orderCarId, and listeners are attached
     * after the request is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_gov_budan_licheng);

        bindViews();
        readIntentExtras();

        showBudanTitle();

        loadOrderData();

        bindListeners();
    }

    private void showBudanTitle() {
        // The title is the plate number from the extras followed by the localized hand-over
        // suffix.
        new ActionBarTitleHelper().bindTitleBar(this, carNo + getString(R.string.jiaochebudan));
    }

    /**
     * 解析Intent字段值
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent or no extras every id stays null and returnResult keeps its default true,
        // so a successful submit sets no result.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderCarId = bundle.getString("orderCarId");
                carNo = bundle.getString("carNo");
                orderId = bundle.getString("orderId");
                sn = bundle.getString("sn");
                // Bundle.getBoolean returns false for a missing key, so extras without "mFlag"
                // make the screen call setResult(RESULT_OK) on success.
                returnResult = bundle.getBoolean("mFlag");
            }
        }

    }

    /**
     * 初始化视图
     */
    private void bindViews() {
        carNoText = (TextView)findViewById(R.id.carnos);
        driverText = (TextView)findViewById(R.id.drivers);
        startDateText = (TextView)findViewById(R.id.startDate);
        endDateText = (TextView)findViewById(R.id.endDate);
        useTimeText = (TextView)findViewById(R.id.useCarTime);
        actualMileEdit = (EditText)findViewById(R.id.et_shiji);
        // The same decimal filter is put on both odometer fields below, so the debounce runnables
        // only ever parse text this filter let through.
        actualMileEdit.setFilters(EditTextLimits.decimalInputFilter(actualMileEdit, 7,2));
        roadFeeEdit = (EditText)findViewById(R.id.et_guolu);
        parkFeeEdit = (EditText)findViewById(R.id.et_tingche);
        addOilEdit = (EditText)findViewById(R.id.et_addoil);
        otherFeeEdit = (EditText)findViewById(R.id.et_other);
        otherFeeNoteEdit = (EditText)findViewById(R.id.et_other_note);
        noteEdit = (EditText)findViewById(R.id.et_beizhu);
        upPlaceEdit = (EditText)findViewById(R.id.atualUplocation);
        downPlaceEdit = (EditText)findViewById(R.id.atualDownlocation);
        upLocationImg = (ImageView)findViewById(R.id.uplocation_img);
        downLocationImg = (ImageView)findViewById(R.id.downlocation_img);
        trackLayout = (LinearLayout)findViewById(R.id.guijicar);
        jiaocheButton = (BigButton)findViewById(R.id.jiaoche);
        allLayout = (LinearLayout)findViewById(R.id.ll_all);
        // The form stays hidden until showOrderData finishes filling it; if the detail request
        // fails or is skipped for lack of network, it stays hidden.
        allLayout.setVisibility(View.GONE);
        startWatchEdit = (EditText)findViewById(R.id.startmabiaowatch);
        startWatchEdit.setFilters(EditTextLimits.decimalInputFilter(startWatchEdit, 7,2));
        startPicImage = (ImageView)findViewById(R.id.startpic_image);
        endWatchEdit = (EditText)findViewById(R.id.mabiaowatch);
        endWatchEdit.setFilters(EditTextLimits.decimalInputFilter(endWatchEdit, 7,2));
        endPicImage = (ImageView)findViewById(R.id.endpic_image);
        checkImage = (ImageView)findViewById(R.id.iv_check);
        mileageText = (TextView)findViewById(R.id.mabiaolicheng);
        transferSwitch = (SqqSwitchButton)findViewById(R.id.sw_transfer);
        // This runs before bindListeners attaches CheckChangeListener, so the initial unchecked
        // state does not run the listener's restore logic.
        transferSwitch.setChecked(false);

        jiaocheButton.setOnClickListener(this);
        checkImage.setOnClickListener(this);
        trackLayout.setOnClickListener(this);
        upLocationImg.setOnClickListener(this);
        downLocationImg.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        // The calendar is taken once at bind time and used only as the picker's first position
        // until a date is picked.
        calendar = Calendar.getInstance();
        pickMode = 1;

        startPicLine = findViewById(R.id.showStartPicLineView);
        startPicBox = (LinearLayout) findViewById(R.id.showStartPicView);
        endPicLine = findViewById(R.id.showEndPicLineView);
        endPicBox = (LinearLayout) findViewById(R.id.showEndPicView);

        startPicGrid = (NoScrollGridView)findViewById(R.id.startpicgridview);
        endPicGrid = (NoScrollGridView)findViewById(R.id.endpicgridview);
        // The same placeholder drawable is used for both grids; the limit of 10 matches the cap
        // that showOrderData counts existing photos against.
        startPicSelector = ImageSelector.create(this, startPicGrid, 10, R.drawable.car_easy_apply_uploadpic_big);
        endPicSelector = ImageSelector.create(this, endPicGrid, 10, R.drawable.car_easy_apply_uploadpic_big);

        driverNoteText = (TextView) findViewById(R.id.driver_note_tv);
    }

    /**
     * Runs after loadOrderData has started the request; the watchers below then handle every later
     * change to these fields.
     */
    private void bindListeners() {
        // 划转开关监听
        transferSwitch.setOnCheckedChangeListener(new CheckChangeListener());
        // 实际里程值变化，若大于最大里程值提示
        actualMileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "." or "-" cannot be parsed, so both are treated as 0 rather than letting
                // parseDouble throw.
                if(!TextUtils.isEmpty(editable.toString())) {
                    totalMile = editable.toString();
                    if(TextUtils.equals(totalMile, ".") || TextUtils.equals("-", totalMile)) {
                        totalMile = "0";
                    }
                    // For example typing 10000 or 12345.6 shows the warning and clears the box;
                    // the clear calls this watcher again with empty text, which sets totalMile to
                    // "0".
                    if(Double.parseDouble(totalMile) >= maxMile) {
                        // 提示不能大于10000公里
                        showToast(R.string.sc_maxtotalmile);
                        actualMileEdit.setText("");
                    }

                } else {
                    totalMile = "0";
                }

            }
        });

        // 起步表显输入监听（有停止输入动作才算）
        startWatchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removing the pending run before reposting gives a debounce: the check runs only
                // once the field has been left unchanged for 800 ms.
                if (startWatchRunnable != null) {
                    handler.removeCallbacks(startWatchRunnable);
                }

                // The same Handler carries both runnables, and onDestroy removes them all so none
                // touches views after the screen is gone.
                handler.postDelayed(startWatchRunnable, 800);
            }
        });

        // 止步表显输入监听（有停止输入动作才算）
        endWatchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (endWatchRunnable != null) {
                    handler.removeCallbacks(endWatchRunnable);
                }

                handler.postDelayed(endWatchRunnable, 800);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread here, so the runnables may update views directly.
     */
    private Handler handler = new Handler();
    /**
     * Reacts to a change in the start reading; when a result is rejected it restores the start
     * field, not the end field, and that restore calls the watcher again.
     */
    private Runnable startWatchRunnable = new Runnable() {
        @Override
        public void run() {

            String startWatchString = startWatchEdit.getText().toString().trim();
            String endWatchString = endWatchEdit.getText().toString().trim();

            // When one reading is missing the switch is disabled and unchecked. If only the end
            // reading is present it is shown on its own as the mileage, so start empty and end 523
            // shows 523.
            if(TextUtils.isEmpty(startWatchString) || TextUtils.isEmpty(endWatchString)) {
                if(!TextUtils.isEmpty(endWatchString)) {
                    transferSwitch.setClickable(false);
                    transferSwitch.setEnabled(false);
                    transferSwitch.setChecked(false);
                    try {
                        // 输入止步表值判断
                        if(Double.parseDouble(endWatchString) >= maxMile) {
                        // 提示不能大于10000公里
                        showToast(R.string.sc_watcher_maxtotalmile);
                        // The start field is reverted to the server's start value, or cleared when
                        // there is none; the end field keeps the text that was over the limit.
                        if (!JsonUtils.isNullOrEmpty(startWatch)) {
                            startWatchEdit.setText(startWatch);
                        } else {
                            startWatchEdit.setText("");
                        }
                        return;
                    }
                        // The transfer switch decides whether the shown value also becomes the
                        // actual mileage; with the switch off only the display text changes.
                        if(switchOn) {
                            mileageText.setText(endWatchString);
                            actualMileEdit.setText(endWatchString);
                        } else {
                            mileageText.setText(endWatchString);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    transferSwitch.setClickable(false);
                    transferSwitch.setEnabled(false);
                    transferSwitch.setChecked(false);
                }
                return;
            }

            // Both fields carry a 7,2 decimal filter. However, a lone "." or "-" can still reach
            // this point, so such input is ignored here until typing continues.
            double startValue, endValue;
            try {
                startValue = Double.parseDouble(startWatchString);
                endValue = Double.parseDouble(endWatchString);
            } catch (NumberFormatException e) {
                return;
            }
            // For example a start of 120 against an end of 100 is rejected: the switch is disabled
            // and the start field goes back to the server value.
            if(startValue > endValue) {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                transferSwitch.setChecked(false);
                // 提示起步值不能大于止步值
                if (TextUtils.isEmpty(startWatch) || "null".equals(startWatch)) {
                    startWatchEdit.setText("");
                } else {
                    startWatchEdit.setText(startWatch);
                }
                showToast(getString(R.string.marcompare));
                return;
            }

            // Equal readings pass this point, so 100 and 100 give a difference of 0 and still
            // enable the switch.
            transferSwitch.setClickable(true);
            transferSwitch.setEnabled(true);

            // 计算表显里程
            mileDiff = DecimalUtils.format(endValue - startValue);

            // The difference gets its own limit check, so 50 and 10080 give 10030 and are rejected
            // even though each reading was accepted alone.
            try {
                if(Double.parseDouble(mileDiff) >= maxMile) {
                    // 提示不能大于10000公里
                    showToast(R.string.sc_watcher_maxtotalmile);
                    if (!JsonUtils.isNullOrEmpty(startWatch)) {
                        startWatchEdit.setText(startWatch);
                    } else {
                        startWatchEdit.setText("");
                    }
                    return;
                }

                if(switchOn) {
                    mileageText.setText(mileDiff);
                    actualMileEdit.setText(mileDiff);
                } else {
                    mileageText.setText(mileDiff);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Mirrors startWatchRunnable for the end reading, but each rejection restores the end field
     * from the server's endWatch instead of the start field.
     */
    private Runnable endWatchRunnable = new Runnable() {
        @Override
        public void run() {
            String startWatchString = startWatchEdit.getText().toString().trim();
            String endWatchString = endWatchEdit.getText().toString().trim();

            // The inner test spells out start-empty-and-end-present; the other cases, only start
            // present or both empty, just disable the switch.
            if(TextUtils.isEmpty(startWatchString) || TextUtils.isEmpty(endWatchString)) {
                if(TextUtils.isEmpty(startWatchString) && !TextUtils.isEmpty(endWatchString)) {
                    transferSwitch.setClickable(false);
                    transferSwitch.setEnabled(false);
                    transferSwitch.setChecked(false);
                    try {
                        if(Double.parseDouble(endWatchString) >= maxMile) {
                            // 提示不能大于10000公里
                            showToast(R.string.sc_watcher_maxtotalmile);
                            // A single end reading at or above the limit is rejected and the end
                            // field goes back to the server value, or is cleared when there is
                            // none.
                            if (!JsonUtils.isNullOrEmpty(endWatch)) {
                                endWatchEdit.setText(endWatch);
                            } else {
                                endWatchEdit.setText("");
                            }
                            return;
                        }
                        if(switchOn) {
                            mileageText.setText(endWatchString);
                            actualMileEdit.setText(endWatchString);
                        } else {
                            mileageText.setText(endWatchString);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    transferSwitch.setClickable(false);
                    transferSwitch.setEnabled(false);
                    transferSwitch.setChecked(false);
                }
                return;
            }

            double startValue, endValue;
            try {
                startValue = Double.parseDouble(startWatchString);
                endValue = Double.parseDouble(endWatchString);
            } catch (NumberFormatException e) {
                return;
            }
            // Start above end is rejected here as well, but this time the end field, the one just
            // edited, is reset.
            if(startValue > endValue) {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                transferSwitch.setChecked(false);
                // 提示起步值不能大于止步值
                if (TextUtils.isEmpty(endWatch) || "null".equals(endWatch)) {
                    endWatchEdit.setText("");
                } else {
                    endWatchEdit.setText(endWatch);
                }
                showToast(getString(R.string.marcompare));
                return;
            }

            transferSwitch.setClickable(true);
            transferSwitch.setEnabled(true);

            // 计算表显里程
            mileDiff = DecimalUtils.format(endValue - startValue);

            try {
                // For example end 10100 against start 50 gives 10050 and resets the end field,
                // while the start field is left unchanged.
                if(Double.parseDouble(mileDiff) >= maxMile) {
                    // 提示不能大于10000公里
                    showToast(R.string.sc_watcher_maxtotalmile);
                    if (!JsonUtils.isNullOrEmpty(endWatch)) {
                        endWatchEdit.setText(endWatch);
                    } else {
                        endWatchEdit.setText("");
                    }
                    return;
                }
                if(switchOn) {
                    mileageText.setText(mileDiff);
                    actualMileEdit.setText(mileDiff);
                } else {
                    mileageText.setText(mileDiff);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 加载服务器传送过来的数据，补单时，先加载后台的数据。
     */
    private void loadOrderData() {
        // Without a network connection no request is made and no message is shown, so the form
        // stays hidden.
        if(NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("orderCarId", orderCarId);

            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setLoadingMode(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> result, Map<String, String> responseHeaders) {
                    try {
                        // The response's model, and the orderCar value inside it, are each turned
                        // into text and parsed again as JSON maps, so both must arrive as JSON
                        // content.
                        if("success".equals((String) result.get("result"))) {
                            Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());
                            String orderCar = modelMap.get("orderCar").toString();
                            // A missing or non-string flag leaves restituteFlag null or makes the
                            // cast throw; the throw lands in the catch below.
                            restituteFlag = (String) modelMap.get("isRestituteTotalMileCanEqualZero");
                            Map<String, Object> orderCarMap = JsonUtils.toMap(orderCar);
                            String note = (String)modelMap.get("endOrderCarRemark");
                            driverNoteText.setText(StringDisplayUtil.nullToDash(note));
                            // Any exception thrown while filling the form, such as a missing key
                            // in data, also ends in the system-error toast, and the form stays
                            // hidden if the throw comes before allLayout is made visible.
                            showOrderData(orderCarMap);
                        } else {
                            CommonUtils.showMessage(JiaocheBudanLiChengActivity.this, result.get("message").toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            task.execute(ApiUrls.restituteOrderCarDetailsUrl, params);
        }
    }

    /**
     * 数据加载成功后显示数据
     * @param data 数据内容
     */
    private void showOrderData(Map<String, Object> data) {

        // Every field except totalMile calls toString on data.get without a null check, so a
        // missing key throws and the caller's catch handles it; the text "null" is treated the
        // same as empty.
        String mcarno = data.get("carNo").toString();
        if(!TextUtils.isEmpty(mcarno) && !TextUtils.equals("null", mcarno)) {
            carNoText.setText(mcarno);
        } else {
            carNoText.setText("");
        }
        String drivername = data.get("driverUserRealName").toString();
        if(!TextUtils.isEmpty(drivername) && !TextUtils.equals("null", drivername)) {
            driverText.setText(drivername);
        } else {
            driverText.setText("");
        }


        // startDate and endDate are parsed from the raw strings, while the displayed text comes
        // from DateUtils.toDisplayTime.
        startTime = data.get("startTime").toString();
        startDate = DateUtils.parseDate(startTime);
        if(!TextUtils.isEmpty(startTime) && !TextUtils.equals("null", startTime)) {
            startTimeText = DateUtils.toDisplayTime(startTime);
            startDateText.setText(startTimeText);
        } else {
            startDateText.setText("");
        }
        endTime = data.get("endTime").toString();
        endDate = DateUtils.parseDate(endTime);
        if(!TextUtils.isEmpty(endTime) && !TextUtils.equals("null", endTime)) {
            endTimeText = DateUtils.toDisplayTime(endTime);
            endDateText.setText(endTimeText);
        } else {
            endDateText.setText("");
        }
        // An empty duration result is shown as "0" followed by the localized minute label.
        String usetime = DateUtils.getDuration(this, startTime, endTime);

        if(!TextUtils.isEmpty(usetime)) {
            useTimeText.setText(usetime);
        } else {
            useTimeText.setText("0" + getString(R.string.minute));
        }

        String upLocation = data.get("startAddress").toString();
        if(!TextUtils.isEmpty(upLocation) && !TextUtils.equals("null", upLocation)) {
            upPlaceEdit.setText(upLocation);
        } else {
            upPlaceEdit.setText("");
        }

        String downLocation = data.get("endAddress").toString();
        if(!TextUtils.isEmpty(downLocation) && !TextUtils.equals("null", downLocation)) {
            downPlaceEdit.setText(downLocation);
        } else {
            downPlaceEdit.setText("");
        }

        // Only this key is checked for null before use, and it also fills originalMile for the
        // transfer switch.
        if(data.get("totalMile") != null) {
            totalMile = data.get("totalMile").toString();
            originalMile = data.get("totalMile").toString();

            if (!TextUtils.isEmpty(totalMile) && !TextUtils.equals("null", totalMile)) {
                actualMileEdit.setText(totalMile);
            } else {
                actualMileEdit.setText("");
            }
        } else {
            actualMileEdit.setText("");
        }

        String roadFee = data.get("roadFee").toString();
        if(!TextUtils.isEmpty(roadFee) && !TextUtils.equals("null", roadFee)) {
            roadFeeEdit.setText(roadFee);
        } else {
            roadFeeEdit.setText("");
        }

        String stopFee = data.get("stopFee").toString();
        if(!TextUtils.isEmpty(stopFee) && !TextUtils.equals("null", stopFee)) {
            parkFeeEdit.setText(stopFee);
        } else {
            parkFeeEdit.setText("");
        }

        String addOilFee = data.get("addOilFee").toString();
        if(!TextUtils.isEmpty(addOilFee) && !TextUtils.equals("null", addOilFee)) {
            addOilEdit.setText(addOilFee);
        } else {
            addOilEdit.setText("");
        }

        String otherFee = data.get("otherFee").toString();
        if(!TextUtils.isEmpty(otherFee) && !TextUtils.equals("null", otherFee)) {
            otherFeeEdit.setText(otherFee);
        } else {
            otherFeeEdit.setText("");
        }

        String otherFeeNote = data.get("otherFeeNote").toString();
        if(!TextUtils.isEmpty(otherFeeNote) && !TextUtils.equals("null", otherFeeNote)) {
            otherFeeNoteEdit.setText(otherFeeNote);
        } else {
            otherFeeNoteEdit.setText("");
        }

        // The server's readings are kept in startWatch and endWatch, so later rejected edits can
        // fall back to them.
        startWatch = data.get("startWatch").toString();
        if(!TextUtils.isEmpty(startWatch) && !TextUtils.equals("null", startWatch)) {
            startWatchEdit.setText(startWatch);
        } else {
            startWatchEdit.setText("");
        }
        // The photo list comes as a JSON string and is appended to startImages, so the count the
        // selectors use afterwards includes these server photos.
        List<ImageDetailBean> startList = JsonUtils.fromJson((String)data.get("startWatchImgList"), new TypeToken<List<ImageDetailBean>>(){});
        if(startList != null && startList.size() != 0) {
            startPicImage.setVisibility(View.VISIBLE);
            startImages.addAll(startList);
            FileUtils.bindImagePreview(this, startImages, startPicImage);
        } else {
            startPicImage.setVisibility(View.GONE);
        }


        endWatch = data.get("endWatch").toString();
        if(!TextUtils.isEmpty(endWatch) && !TextUtils.equals("null", endWatch)) {
            endWatchEdit.setText(endWatch);
        } else {
        	endWatchEdit.setText("");
        }
        
        List<ImageDetailBean> endList = JsonUtils.fromJson((String)data.get("endWatchImgList"), new TypeToken<List<ImageDetailBean>>(){});
        if(endList != null && endList.size() != 0) {
        	endPicImage.setVisibility(View.VISIBLE);
            endImages.addAll(endList);
            FileUtils.bindImagePreview(this, endImages, endPicImage);
        } else {
        	endPicImage.setVisibility(View.GONE);
        }

        // Both readings must be present before the difference is shown; otherwise the mileage text
        // is "-" and the switch stays disabled.
        if(TextUtils.isEmpty(startWatch) || TextUtils.equals("null", startWatch) || TextUtils.isEmpty(endWatch) || TextUtils.equals("null", endWatch)) {
            transferSwitch.setClickable(false);
            transferSwitch.setEnabled(false);
            mileageText.setText("-");
        } else {
            // These parses are unguarded, so a server reading that is not a number throws into
            // loadOrderData's catch before the form is made visible.
            double startValue = Double.parseDouble(startWatch);
            double endValue = Double.parseDouble(endWatch);
            if(endValue > startValue) {
            	transferSwitch.setClickable(true);
                transferSwitch.setEnabled(true);
                mileDiff = DecimalUtils.format(endValue - startValue);
                mileageText.setText(mileDiff);
            } else {
            	transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                mileageText.setText("-");
            }
        }

        allLayout.setVisibility(View.VISIBLE);

        String note = (String)data.get("note");
        if(!TextUtils.isEmpty(note) && !TextUtils.equals("null", note)) {
            noteEdit.setText(note);
        } else {
            noteEdit.setText("");
        }

        allLayout.setVisibility(View.VISIBLE);
        // The new selector gets the remaining slots: 3 photos on the server leave room for 7 more.
        // With 10 or more the upload box is hidden and the 10-slot selector from bindViews stays
        // in place.
        if (startImages != null && startImages.size() < 10) {
            startPicLine.setVisibility(View.VISIBLE);
            startPicBox.setVisibility(View.VISIBLE);
            startPicSelector = ImageSelector.create(this, startPicGrid, 10 - startImages.size(),
                    R.drawable.car_easy_apply_uploadpic_big);
        } else if (startImages != null && startImages.size() >= 10) {
            startPicLine.setVisibility(View.GONE);
            startPicBox.setVisibility(View.GONE);
        } else {
            startPicLine.setVisibility(View.VISIBLE);
            startPicBox.setVisibility(View.VISIBLE);
            startPicSelector = ImageSelector.create(this, startPicGrid, 10,
                    R.drawable.car_easy_apply_uploadpic_big);
        }
        // The same slot rule applies to the end-reading photos.
        if (endImages != null && endImages.size() < 10) {
            endPicLine.setVisibility(View.VISIBLE);
            endPicBox.setVisibility(View.VISIBLE);
            endPicSelector = ImageSelector.create(this, endPicGrid, 10 - endImages.size(),
                    R.drawable.car_easy_apply_uploadpic_big);
        } else if (endImages != null && endImages.size() >= 10) {
            endPicLine.setVisibility(View.GONE);
            endPicBox.setVisibility(View.GONE);
        } else {
            endPicLine.setVisibility(View.VISIBLE);
            endPicBox.setVisibility(View.VISIBLE);
            endPicSelector = ImageSelector.create(this, endPicGrid, 10,
                    R.drawable.car_easy_apply_uploadpic_big);
        }
    }

    /**
     * 显示交车提交对话框
     */
    private void showSubmitDialog() {
        // The confirm dialog only asks for confirmation; nothing is checked or sent until the
        // confirm button is pressed.
        View mView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        submitDialog = CommonUtils.showCustomDialog(this, mView, 1f, 0.5f);
        TextView mContentView = (TextView) mView.findViewById(R.id.tv_content);
        Button mViewById = (Button)mView.findViewById(R.id.bt_cancle);
        Button mViewById1 = (Button) mView.findViewById(R.id.bt_sure);
        mContentView.setText(R.string.jiaochenow);
        mViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDialog.dismiss();
            }
        });
        mViewById1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDialog.dismiss();

                // The mileage is read fresh from the box at confirm time, not from the totalMile
                // field.
                String totalMile = actualMileEdit.getText().toString().trim();

                // 验证，提交
                checkAndSubmit(totalMile);
            }
        });
    }

    /**
     * 校验信息，提交交车数据
     */
    private void checkAndSubmit(String totalMile) {
        // The order is: empty mileage, then zero mileage when zero is not allowed, then unfinished
        // start uploads, then unfinished end uploads; the first failure stops the submit with its
        // own message.
        if (TextUtils.isEmpty(totalMile)) {
            CommonUtils.showMessage(JiaocheBudanLiChengActivity.this, getString(R.string.inputrenwulicheng));
            return;
        } else if("NO".equals(restituteFlag) && isZeroMile(totalMile)){
            CommonUtils.showMessage(JiaocheBudanLiChengActivity.this, getString(R.string.inputrenwulichengzero));
            return;
        }

        // 判断图片是否上传完毕
        if (startPicSelector.isUploading()) {
            // A photo still uploading has no server path yet, and submitData reads that path, so
            // the submit waits until uploading ends.
            showToast(getString(R.string.upload_not_finished));
            return;
        }

        if (endPicSelector.isUploading()) {
            showToast(getString(R.string.upload_not_finished));
            return;
        }

        // 验证通过提交数据
        submitData(totalMile);
    }

    /**
     * Only input that parses as zero counts: "0" and "0.00" are caught, while unparseable text
     * such as "." returns false and passes this check.
     */
    private static boolean isZeroMile(String value) {
        try {
            return Double.parseDouble(value) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 提交交车数据（根据界面显示默认传值-不论是否编辑）
     */
    private void submitData(String totalMile) {
        // Every value is taken from the visible fields whether or not the user changed them, so
        // untouched server values are sent back as they are.
        String note = noteEdit.getText().toString().trim();
        String roadFee = roadFeeEdit.getText().toString().trim();
        String stopFee = parkFeeEdit.getText().toString().trim();
        String otherFee = otherFeeEdit.getText().toString().trim();
        String otherFeeNote = otherFeeNoteEdit.getText().toString().trim();
        String startWatch = startWatchEdit.getText().toString().trim();
        String endWatch = endWatchEdit.getText().toString().trim();
        String upPlace = upPlaceEdit.getText().toString().trim();
        String downPlace = downPlaceEdit.getText().toString().trim();
        String addOilFee = addOilEdit.getText().toString().trim();
        // Empty road, parking and other fees are sent as "0", but an empty fuel fee is sent as an
        // empty string.
        if(TextUtils.isEmpty(roadFee)) {
            roadFee = "0";
        }
        if(TextUtils.isEmpty(stopFee)) {
            stopFee = "0";
        }
        if(TextUtils.isEmpty(otherFee)) {
            otherFee = "0";
        }

        //处理开始图片附件
        ArrayList<SingleImage> selectedImagesStart = startPicSelector.getSelectedImages();
        // Each selected image contributes its uploaded path; checkAndSubmit has already made sure
        // no upload is still running.
        startPaths.clear();
        for (SingleImage image : selectedImagesStart) {
            startPaths.add(image.getUploadedPath());
        }

        //处理结束图片附件
        ArrayList<SingleImage> selectedImagesEnd = endPicSelector.getSelectedImages();
        endPaths.clear();
        for (SingleImage image : selectedImagesEnd) {
            endPaths.add(image.getUploadedPath());
        }

        // The times come from the startTime and endTime fields, so unchanged server values or the
        // last accepted picks are sent.
        Map<String, String> params = new HashMap<>();

        params.put("orderCarId", orderCarId);   // 用车记录Id
        params.put("totalMile", totalMile);        // 实际里程
        params.put("roadFee", roadFee);         // 高速费
        params.put("stopFee", stopFee);         // 停车费
        params.put("addOilFee", addOilFee);     // 加油费
        params.put("otherFee", otherFee);       // 其他费用
        params.put("otherFeeNote", otherFeeNote); // 其他费用说明
        params.put("note", note);                                       // 备注说明
        params.put("startWatch", startWatch);   // 表显起步
        params.put("endWatch", endWatch);       // 表显止步
        params.put("upPlace", upPlace);         // 上车地点名称
        params.put("downPlace", downPlace);     // 下车地点名称
        params.put("startTime", startTime);     // 用车开始时间
        params.put("endTime", endTime);         // 用车结束时间
        // These modified flags are fixed: the four fees shown here are always marked modified and
        // the other three never are, whatever was edited.
        params.put("roadFeeIsModify", "true");
        params.put("stopFeeIsModify", "true");
        params.put("otherFeeIsModify", "true");
        params.put("addOilFeeIsModify", "true");
        params.put("runFeeIsModify", "false");
        params.put("washCarFeeIsModify", "false");
        params.put("nightFeeIsModify", "false");
        // joinPaths reverses the list order, so the server receives the last selected image first.
        params.put("startOrderCarImgStr",joinPaths(startPaths));
        params.put("endOrderCarImgStr",joinPaths(endPaths));

        HttpRequestTask2 task = new HttpRequestTask2(this,null);
        task.setLoadingMode(0);
        // This logs one fixed line at error level each time a submit request is built.
        Log.e("gac", "Request Message");
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> responseHeaders) {
                try {
                    // A missing result key makes this cast or equals call throw, and the catch
                    // shows the system-error toast instead.
                    if(((String)result.get("result")).equals("success")) {
                        showToast(result.get("message").toString());
                        if (jiaocheCallback != null) {
                            jiaocheCallback.onCheckDone();
                        }
                        // returnResult false means the launching extras held mFlag true, so only
                        // then is RESULT_OK set before finishing.
                        if(!returnResult){
                            setResult(RESULT_OK);
                        }
                        finish();
                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        // The screen stays open after a failed submit, so the user can correct the form and
        // confirm again.
        task.execute(ApiUrls.restituteSupplementReviewUrl, params);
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
     * Pending debounce runs and open dialogs are cleared before the activity goes away, so no
     * runnable touches dead views and no dialog window is left behind.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (submitDialog != null) {
            submitDialog.dismiss();
            submitDialog = null;
        }
        
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        super.onDestroy();
    }

    /**
     * 划转开关的监听方法
     */
    private class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Runs whenever the switch changes, including the setChecked(false) calls in the runnables
         * and showOrderData when the state actually changes.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                switchOn = true;
                // While on, manual editing is disabled and the odometer difference, if one has
                // been computed, becomes the actual mileage.
                actualMileEdit.setEnabled(false);
                if(TextUtils.isEmpty(mileDiff) || "null".equals(mileDiff)) {
                	return;
                } else {
                	actualMileEdit.setText(mileDiff);
                }
            } else {
                // Turning it off discards whatever was in the box and puts back the server's
                // original mileage, or clears the box when the server had none.
                switchOn = false;
                actualMileEdit.setEnabled(true);
                if(TextUtils.isEmpty(originalMile) || TextUtils.equals("null", originalMile)) {
                	actualMileEdit.setText("");
                } else {
                	actualMileEdit.setText(originalMile);
                }
            }
        }
    }

    /**
     * 打开调度车辆的轨迹查询页面
     */
    private void openTraceList() {
        // The trace screen gets a one-element plate list together with the sn and orderId from the
        // extras.
        ArrayList<String> carNos = new ArrayList<>();
        carNos.add(carNo);
        CarTraceListActivity.start(this, sn, orderId,"OWNCOMPANYCAR", carNos, true);
    }

    /**
     * 跳转地址定位搜索页面
     */
    private void openLocationSearch() {
        // downLocationPicking is set by onClick just before this call, and onActivityResult reads
        // it again to know which field gets the result.
        Intent intent = new Intent(this, NewSearchLocationActivity.class);
        if (downLocationPicking) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }
        // Request code 9 must match the case in onActivityResult.
        startActivityForResult(intent, 9);
    }

    /*
     * 接收activity完成后返回的结果
     * requestCode 请求码 resultCode 结果码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned intent carrying "location" fills the field,
        // and a null intent leaves both fields unchanged.
        switch (requestCode) {
            case 9:
                if (data == null) {
                    return;
                }
                String result = data.getStringExtra("location");
                if (downLocationPicking) {
                    downPlaceEdit.setText(result);
                } else {
                    upPlaceEdit.setText(result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 时间选择
     * true - 开始时间
     * false - 结束时间
     * @param whichOne
     */
    private void showTimePicker(final boolean whichOne){
        // Both the picker setup and the selection handler are wrapped, so a parse failure only
        // prints a stack trace and leaves the current times unchanged.
        try {
            String title = whichOne ? getString(R.string.warning_select_start_time) : getString(R.string.warning_select_end_time);
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, title);
            if(pickYear == 0 && pickMonth == 0 && pickDay == 0){
                // Calendar months count from 0, so 1 is added before handing the month to the
                // picker.
                timePickerDialog.setInitialDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            }else {
                timePickerDialog.setDateTime(pickMode, pickYear, pickMonth, pickDay, pickHour, pickMinute);
            }
            timePickerDialog.setLayoutMode(1);
            timePickerDialog.show();
            // The listener is set after show; it keeps the pick in the shared fields before any
            // check, so a rejected pick still becomes the picker's next opening position.
            timePickerDialog.setOnDateSelectedListener(new TimePickerDialog.OnDateSelectedListener() {

                @Override
                public void onDateSelected(int pickType, int year, int month, int day, String hour, String minite) {
                    pickMode = pickType;
                    pickYear = year;
                    pickMonth = month;
                    pickDay = day;
                    pickHour = Integer.parseInt(hour);
                    pickMinute = Integer.parseInt(minite);
                    // Parts are joined without zero padding, so a single-digit month, day, hour or
                    // minute appears as one digit in tempTime before it is parsed with the
                    // pattern.
                    String tempTime = pickYear + "-" + pickMonth + "-" + pickDay + " " + pickHour + ":" + pickMinute + ":00";
                    try {
                        if (whichOne) {//开始时间
                            if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, "null")) {//选择开始时间之前判断结束时间是否为空
                                Date pickDate = DateUtils.parse(tempTime, "yyyy-MM-dd HH:mm:ss");//时间选择器中的时间
                                Date endDate = DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss");//界面上的endTime
                                // A failed parse returns before the mileage reload, so neither
                                // time nor mileage changes.
                                if (pickDate == null || endDate == null) {
                                    return;
                                }
                                // A start after or equal to the end is refused with a toast;
                                // startTime keeps its old value and only the unused display text
                                // is cleared.
                                if (pickDate.after(endDate) ) {//开始时间大于结束时间，提示开始时间大于结束时间
                                    startTimeText = "";
                                    ToastHelper.getInstance().showToast(JiaocheBudanLiChengActivity.this, getString(R.string.start_time_msg));
                                } else if (pickDate.equals(endDate)) {//开始时间等于结束时间，提示时间相等
                                    startTimeText = "";
                                    ToastHelper.getInstance().showToast(JiaocheBudanLiChengActivity.this, getString(R.string.equal_time_msg));
                                } else {//开始时间小于结束时间 赋值
                                    updateStartTime(year, month, day, hour, minite, tempTime);
                                }
                            } else {
                                // With no end time there is nothing to compare against, so any
                                // start time is accepted.
                                updateStartTime(year, month, day, hour, minite, tempTime);
                            }
                        } else {//结束时间
                            // A "null" start string is treated as empty, so the end time is set
                            // without comparison.
                            if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, "null")) {//选择结束时间之前判断开始时间是否为空
                                Date startDate = DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss");//界面上的startTime
                                Date pickDate = DateUtils.parse(tempTime, "yyyy-MM-dd HH:mm:ss");//时间选择器中的时间
                                if (startDate == null || pickDate == null) {
                                    return;
                                }
                                if (startDate.after(pickDate)) {//开始时间大于结束时间，提示结束时间早于开始时间
                                    endTimeText = "";
                                    ToastHelper.getInstance().showToast(JiaocheBudanLiChengActivity.this, getString(R.string.end_time_msg));
                                } else if (startDate.equals(pickDate)) {//结束时间等于开始时间，提示时间相等
                                    endTimeText = "";
                                    ToastHelper.getInstance().showToast(JiaocheBudanLiChengActivity.this, getString(R.string.equal_time_msg));
                                } else {//结束时间大于开始时间 赋值
                                    updateEndTime(year, month, day, hour, minite, tempTime);
                                }
                            } else {
                                updateEndTime(year, month, day, hour, minite, tempTime);
                            }
                        }
                        // The reload runs after rejected picks too, using the unchanged times; it
                        // is skipped only when a time is empty, and the text "null" passes this
                        // test.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        	loadMileage(startTime, endTime, carNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }//try catch
                }//onDateSelected
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新开始时间
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minite
     * @param tempTime
     */
    private void updateStartTime(int year, int month, int day, String hour, String minite, String tempTime) {
        // The pick is parsed and formatted back with the pattern, so the stored start time has the
        // same layout the comparisons and the submit use.
        startTime = DateUtils.format("yyyy-MM-dd HH:mm:ss", DateUtils.parseTime(tempTime));//开始时间赋值
        startTimeText = DateUtils.toDisplayTime(tempTime);
        startDateText.setText(startTimeText);
        String useTime = DateUtils.getDuration(this, startTime, endTime);
        useTimeText.setText(useTime);
    }

    /**
     * 更新结束时间
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minite
     * @param tempTime
     */
    private void updateEndTime(int year, int month, int day, String hour, String minite, String tempTime){
        // Same normalization for the end time; the duration is recalculated from both stored
        // strings.
        endTime = DateUtils.format("yyyy-MM-dd HH:mm:ss", DateUtils.parseTime(tempTime));//结束时间赋值
        endTimeText = DateUtils.toDisplayTime(tempTime);
        endDateText.setText(endTimeText);
        String useTime = DateUtils.getDuration(this, startTime, endTime);
        useTimeText.setText(useTime);
    }

    /**
     * 根据时间范围和车牌号加载里程
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param carNo 车牌号
     */
	private void loadMileage(String startTime, String endTime, String carNo) {
		// While the switch is on the odometer difference is the actual mileage, so track mileage
		// must not overwrite it.
		if(switchOn) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("carNo", carNo);
		HttpRequestTask2 loadDateTask = new HttpRequestTask2(this, null);
		loadDateTask.setLoadingMode(2);
		loadDateTask.setCallback(new HttpRequestTask2.RequestCallback() {
			@Override
        	public void onResult(Map<String, Object> dataMap, Map<String, String> responseHeaders) {
        		try {
        			// A success result must carry a model whose "mile" is put into the box, where
        			// the mileage watcher applies the 10000 limit.
        			if("success".equals(dataMap.get("result").toString())) {
        				String modelStr = dataMap.get("model").toString();
		            	final Map<String, Object> modelMap = JsonUtils.toMap(modelStr);
		            	if(modelMap != null) {
		            		// A missing "mile" key throws on toString and, like a null model, ends
		            		// in the data-exception toast.
		            		String mile = modelMap.get("mile").toString();
		            		totalMile = mile;
		            		actualMileEdit.setText(totalMile);
		            	} else {
		            		// A null model is turned into an exception so it ends in the same
		            		// data-exception toast as any other malformed reply.
		            		throw new IllegalStateException("modelMap is null");
		            	}
        			} else {
        				String message = dataMap.get("message").toString();
        				showToast(message);
        			}			
        		} catch(Exception e) {
        			e.printStackTrace();
        			showToast(getString(R.string.data_exception));
        		}
        	}
        });
        loadDateTask.execute(ApiUrls.carTrackMileUrl, params);
	}

    /**
     * 显示业务里程说明
     */
    private void showMileAlert() {
        // Shows a fixed explanation of business mileage; the OK text only closes it.
        View mView = View.inflate(this, R.layout.car_easy_rent_jiaoche_taskmilealert_item, null);
        alertDialog = CommonUtils.showDialog(this, mView, 1f, 0);
        TextView mViewById = (TextView) mView.findViewById(R.id.title);
        mViewById.setText(R.string.yewulicheng);
        mViewById.getPaint().setFakeBoldText(true);
        TextView nextStep = (TextView) mView.findViewById(R.id.iv_clickOk);
        TextView showContent = (TextView) mView.findViewById(R.id.showcontent);
        showContent.setText(getString(R.string.yewulichengalert));
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each registered view is routed by its id, and the two location icons set
        // downLocationPicking before opening the search.
        int id = v.getId();
        // 交车按钮
        if (id == R.id.jiaoche) {
            showSubmitDialog();
        } else if (id == R.id.iv_check) {
            showMileAlert();
        } else if (id == R.id.guijicar) {
            openTraceList();
        } else if (id == R.id.uplocation_img) {
            // 上车地点图标
            downLocationPicking = false;
            openLocationSearch();
        } else if (id == R.id.downlocation_img) {
            // 下车地点图标
            downLocationPicking = true;
            openLocationSearch();
        } else if (id == R.id.startDate) {
            showTimePicker(true);
        } else if (id == R.id.endDate) {
            showTimePicker(false);
        }
    }

    /**
     * Must be called before the screen submits, since the value is read only when the success
     * reply arrives.
     */
    public static void setCallback(CheckCallback callback) {
        jiaocheCallback = callback;
    }

    /**
     * Packs exactly the keys readIntentExtras reads; mFlag true makes the screen set RESULT_OK
     * after a successful submit.
     */
    public static void launch(Context context, String orderCarId, String orderId, String sn, String carNo, boolean mFlag) {

        Intent intent = new Intent(context, JiaocheBudanLiChengActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderCarId", orderCarId);
        bundle.putString("orderId", orderId);
        bundle.putString("sn", sn);
        bundle.putString("carNo", carNo);
        bundle.putBoolean("mFlag", mFlag);

        intent.putExtras(bundle);

        // startActivity asks for no result, so the result set on success reaches only a caller
        // that started this screen for a result in some other way.
        context.startActivity(intent);
    }

    // 以"|"拼接路径，顺序与列表相反
    public static String joinPaths(List<String> pathList) {
        // Trace for [a, b, c]: i=0 gives "c|", i=1 gives "c|b|", and the last step appends item 0
        // to give "c|b|a"; an empty list gives "" and a single item gives just that item.
        String s = "";
        for (int i = 0; i < pathList.size(); i++) {
            if (i == pathList.size() - 1) {
                s += pathList.get(0);
            } else {
                s = s + pathList.get(pathList.size() -1 - i) + "|";
            }
        }
        return s;
    }
}
