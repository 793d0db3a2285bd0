/*
 * Screen where a driver adds a travel log entry for an order car, or edits one when a
 * TravelLogBean is passed in, and sends it to the route update URL. The launch helpers put the
 * task start time and the order ids in the extras. onCreate binds the views and listeners, then
 * reads the extras and pre-fills the form in edit mode. Odometer edits are debounced on one
 * Handler, and the delayed tasks derive the mileage. Submitting validates the form and posts the
 * fields; on success it posts an AddOrDeleteTravelLogEvent on EventBus and closes, and going back
 * posts the same event.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog2;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.bean.AddOrDeleteTravelLogEvent;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.bean.TravelLogBean;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RentAddTravelLogActivity extends BaseActivity implements View.OnClickListener {

    // data
    private Calendar calendar = Calendar.getInstance();
    /**
     * When all three date parts are zero, the picker has not been used yet. showTimePicker then
     * seeds the dialog from calendar, which holds the time the activity was created, not the time
     * the picker opens.
     */
    private int pickedYear = 0;
    private int pickedMonth = 0;
    private int pickedDay = 0;
    private int pickedMinute = 0;
    private int pickedHour = 0;
    /**
     * Type value returned by the picker, handed back to it the next time it opens.
     */
    private int pickerType;
    /**
     * Starts as the task start time. It is replaced by the saved route date in edit mode, or by
     * the picker as yyyy-MM-dd HH:mm, and is cut to a date only when the request is built.
     */
    private String routeDateStr; // 行程时间

    private String orderCarId;
    private String orderId;
    private String displayTime; // 用于显示的时间格式
    private String startTimeStr; // 车次任务开始时间

    /**
     * Sent as is. The radio clicks set it to YES or NO, while edit mode copies the saved string.
     */
    private String haveAccommodationFee = "NO"; // 是否增加住宿费，默认否
    /**
     * Written only by the odometer tasks. Submit reads the mileage field instead, so a hand-typed
     * mileage is sent too.
     */
    private String mileage; // 自动计算的里程，默认为空

    /**
     * Set only in edit mode. When non-empty, it is sent as the extra oldRouteDate key of the
     * update request.
     */
    private String oldRouteDate;
    private TravelLogBean travelLog;
    /**
     * Parsed from startTimeStr and handed to the date picker dialog.
     */
    private Date startDate; // 车次任务开始时间格式

    // widgets
    private Button clearButton;
    private Button backButton;
    private ContainsEmojiEditText travelContentEdit;
    private TextView maxLengthText;
    private ImageView noRadio, yesRadio;
    private Button finishButton;

    private TextView timeText;
    private EditText startWatchEdit, endWatchEdit, mileEdit, feeEdit;

    /**
     * Shared by both odometer tasks; onDestroy clears everything still pending on it.
     */
    private Handler handler = new Handler();
    /**
     * Runs 800 ms after the last start-watch edit. With only the end watch filled, the mileage
     * becomes the end value, as if the start were zero. If the start exceeds the end, the start is
     * rolled back to lastStartWatch. That value is set only in edit mode, so a new entry clears
     * the field instead, as does a saved value that also exceeds the end.
     */
    private Runnable startWatchWatcherTask = new Runnable() {
        @Override
        public void run() {
            String startWatch = startWatchEdit.getText().toString().trim();
            String endWatch = endWatchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(startWatch) || TextUtils.isEmpty(endWatch)) {
                if (TextUtils.isEmpty(startWatch) && !TextUtils.isEmpty(endWatch)) {
                    mileEdit.setText(endWatch);
                }
                return;
            }
            double dStartWatch = Double.parseDouble(startWatch);
            double dEndWatch = Double.parseDouble(endWatch);
            if (dStartWatch > dEndWatch) {
                if (TextUtils.isEmpty(lastStartWatch) || "null".equals(lastStartWatch)
                        || Double.parseDouble(lastStartWatch) > dEndWatch) {
                    startWatchEdit.setText("");
                } else {
                    startWatchEdit.setText(lastStartWatch);
                }
                showToast(getString(R.string.marcompare));
            } else {
                // Example: a start of 1200.5 and an end of 1350 give 149.5, which is formatted and
                // shown as the mileage.
                mileage = DecimalUtils.format(dEndWatch - dStartWatch); // 自动计算里程
                mileEdit.setText(mileage);
            }
        }
    };
    /**
     * Mirror of the start-watch task. Here the end watch is the field rolled back, to
     * lastEndWatch, or cleared when that saved value is also below the start.
     */
    private Runnable endWatchWatcherTask = new Runnable() {
        @Override
        public void run() {
            String startWatch = startWatchEdit.getText().toString().trim();
            String endWatch = endWatchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(startWatch) || TextUtils.isEmpty(endWatch)) {
                if (TextUtils.isEmpty(startWatch) && !TextUtils.isEmpty(endWatch)) {
                    mileEdit.setText(endWatch);
                }
                return;
            }
            double dStartWatch = Double.parseDouble(startWatch);
            double dEndWatch = Double.parseDouble(endWatch);
            if (dStartWatch > dEndWatch) {
                if (TextUtils.isEmpty(lastEndWatch) || "null".equals(lastEndWatch)
                        || Double.parseDouble(lastEndWatch) < dStartWatch) {
                    endWatchEdit.setText("");
                } else {
                    endWatchEdit.setText(lastEndWatch);
                }
                showToast(getString(R.string.marcompare));
            } else {
                mileage = DecimalUtils.format(dEndWatch - dStartWatch); // 自动计算里程
                mileEdit.setText(mileage);
            }
        }
    };

    private String lastStartWatch;
    private String lastEndWatch;
    // 记录上一次输入起始码表的数值，大于结束码表时还原

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        statusBarColor = R.color.c1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_add_travel_log);

        // Listeners are bound before the extras are read, so the odometer values restored in edit
        // mode also fire the watchers. About 800 ms later the tasks recompute the mileage from
        // them, replacing the restored total when both readings are present.
        initViews();
        bindListeners();
        readIntentExtras();
    }

    /**
     * Looks up the form views and routes clicks on six of them to onClick, which dispatches by
     * view id.
     */
    private void initViews() {
        clearButton = findViewById(R.id.bt_clear);
        backButton = findViewById(R.id.btn_title_back);
        travelContentEdit = findViewById(R.id.et_travel_content);
        maxLengthText = findViewById(R.id.tv_max_length);
        noRadio = findViewById(R.id.iv_fou);
        yesRadio = findViewById(R.id.iv_shi);
        finishButton = findViewById(R.id.finish);
        timeText = (TextView) findViewById(R.id.tv_choose_time);
        startWatchEdit = (EditText) findViewById(R.id.et_start_watch);
        endWatchEdit = (EditText) findViewById(R.id.et_end_watch);
        mileEdit = (EditText) findViewById(R.id.et_mile);
        feeEdit = (EditText) findViewById(R.id.et_yuan);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        noRadio.setOnClickListener(this);
        yesRadio.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        timeText.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent or extras, the ids and times stay null and the time label is left
        // untouched.
        if (null == intent) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }

        startTimeStr = bundle.getString("startTime");
        routeDateStr = startTimeStr;
        // For a new entry the label shows the start time through toDisplayTime; edit mode
        // overwrites it afterwards.
        displayTime = DateUtils.toDisplayTime(routeDateStr);
        timeText.setText(displayTime);

        orderCarId = bundle.getString("orderCarId");
        orderId = bundle.getString("orderId");

        startDate = DateUtils.parseDate(startTimeStr);

        // A log bean is present only when the screen is launched through startWithLog, which puts
        // it into edit mode.
        travelLog = (TravelLogBean) bundle.getSerializable("travelLogBean");
        if (null != travelLog) {
            fillTravelLogData();
        }
    }

    /**
     * Copies a saved entry into the form and keeps its odometer readings as the rollback values
     * used by the odometer tasks.
     */
    private void fillTravelLogData() {
        oldRouteDate = StringDisplayUtil.nullToEmpty(travelLog.getRouteDate());
        routeDateStr = oldRouteDate;
        // The saved route date is shown as stored, not through toDisplayTime.
        timeText.setText(routeDateStr);
        travelContentEdit.setText(StringDisplayUtil.nullToEmpty(travelLog.getRouteName()));
        lastStartWatch = StringDisplayUtil.nullToEmpty(travelLog.getStartWatch());
        lastEndWatch = StringDisplayUtil.nullToEmpty(travelLog.getEndWatch());
        startWatchEdit.setText(lastStartWatch);
        endWatchEdit.setText(lastEndWatch);
        mileEdit.setText(travelLog.getTotalMile());
        feeEdit.setText(travelLog.getTotalFee());
        haveAccommodationFee = StringDisplayUtil.nullToEmpty(travelLog.getHaveAccommodationFee());
        // Only the exact string YES selects the yes radio; any other value, empty included, shows
        // no as selected.
        if (!JsonUtils.isNullOrEmpty(haveAccommodationFee) && TextUtils.equals("YES", haveAccommodationFee)) {
            yesRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            noRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
        } else {
            noRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            yesRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
        }
    }

    /**
     * Opens the screen for a new entry with no log bean, so oldRouteDate stays unset.
     */
    public static void start(Context context, final String startTime, final String orderCarId, final String orderId) {
        Intent intent = new Intent(context, RentAddTravelLogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("startTime", startTime);
        bundle.putString("orderCarId", orderCarId);
        bundle.putString("orderId", orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the screen pre-filled from travelLog, which travels as a Serializable extra under
     * travelLogBean.
     */
    public static void startWithLog(Context context, final String startTime, final String orderCarId, final String orderId, TravelLogBean travelLog) {
        Intent intent = new Intent(context, RentAddTravelLogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("startTime", startTime);
        bundle.putString("orderCarId", orderCarId);
        bundle.putString("orderId", orderId);
        bundle.putSerializable("travelLogBean", travelLog);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void bindListeners() {
        // Caps the route text at 50 characters and keeps the remaining-count label current.
        travelContentEdit.addTextChangedListener(contentWatcher);
        startWatchEdit.setFilters(EditTextLimits.decimalInputFilter(startWatchEdit, 7, 2));
        endWatchEdit.setFilters(EditTextLimits.decimalInputFilter(endWatchEdit, 7, 2));
        mileEdit.setFilters(EditTextLimits.decimalInputFilter(mileEdit, 7, 2));
        feeEdit.setFilters(EditTextLimits.decimalInputFilter(feeEdit, 7, 2));
        // Each change cancels the pending start task and posts it again, so it runs once, 800 ms
        // after the last keystroke. Typing 1, 12, 123 quickly yields a single run that sees 123.
        startWatchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (startWatchWatcherTask != null) {
                    handler.removeCallbacks(startWatchWatcherTask);
                }
                handler.postDelayed(startWatchWatcherTask, 800);
            }
        });
        // Same debounce for the end reading, using its own task.
        endWatchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (endWatchWatcherTask != null) {
                    handler.removeCallbacks(endWatchWatcherTask);
                }
                handler.postDelayed(endWatchWatcherTask, 800);
            }
        });
    }

    /**
     * Fires on system back and on the title back button, even when nothing was saved, so listeners
     * refresh either way.
     */
    @Override
    public void onBackPressed() {
        //通知残留界面，刷新数据
        AddOrDeleteTravelLogEvent event = new AddOrDeleteTravelLogEvent();
        EventBus.getDefault().post(event);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bt_clear) {
            resetForm();
        } else if (i == R.id.btn_title_back) {
            onBackPressed();
        } else if (i == R.id.iv_fou) {
            // The two images act as one radio pair: each tap sets the flag and swaps both icons.
            haveAccommodationFee = "NO";
            noRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            yesRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
        } else if (i == R.id.iv_shi) {
            haveAccommodationFee = "YES";
            yesRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            noRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
        } else if (i == R.id.finish) {
            submitTravelLog();
        } else if (i == R.id.tv_choose_time) {
            showTimePicker();
        }
    }

    /**
     * Checks the time label, route text, mileage and fee in that order, and stops with a toast at
     * the first empty one. The odometer readings are optional and may be sent empty.
     */
    private void submitTravelLog() {
        String inputTime = timeText.getText().toString().trim();
        String inputTravelContent = travelContentEdit.getText().toString().trim();
        String inputStartWatch = startWatchEdit.getText().toString().trim();
        String inputEndWatch = endWatchEdit.getText().toString().trim();
        String inputMileage = mileEdit.getText().toString().trim();
        String inputFee = feeEdit.getText().toString().trim();
        // Only the label is checked here; the request uses routeDateStr. After Clear the label is
        // empty, so submission stays blocked until a time is picked again.
        if (JsonUtils.isNullOrEmpty(inputTime)) {
            showToast(R.string.please_choose_time);
            return;
        }
        if (JsonUtils.isNullOrEmpty(inputTravelContent)) {
            showToast(R.string.please_input_travel_route);
            return;
        }
        if (JsonUtils.isNullOrEmpty(inputMileage)) {
            showToast(R.string.please_input_mile);
            return;
        }
        if (JsonUtils.isNullOrEmpty(inputFee)) {
            showToast(R.string.please_input_fee);
            return;
        }
        // 行程时间参数格式为yyyy-MM-dd
        routeDateStr = StringDisplayUtil.nullToEmpty(DateUtils.formatDate("yyyy-MM-dd", DateUtils.toDate(routeDateStr)));
        Map<String, String> param = new HashMap<>();
        if (!JsonUtils.isNullOrEmpty(oldRouteDate)) {
            param.put("oldRouteDate", oldRouteDate);
        }
        param.put("orderCarId", orderCarId);
        param.put("orderId", orderId);
        param.put("routeDate", routeDateStr);
        param.put("routeName", inputTravelContent);
        param.put("startWatch", inputStartWatch);
        param.put("endWatch", inputEndWatch);
        param.put("totalMile", inputMileage);
        param.put("totalFee", inputFee);
        param.put("haveAccommodationFee", haveAccommodationFee);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> cookies) {
                // Success means result equals success exactly, and the event lets the listing
                // reload before this screen closes. A failure with no message shows nothing.
                String type = (String) data.get("result");
                String message = (String) data.get("message");
                if (!JsonUtils.isNullOrEmpty(type) && TextUtils.equals("success", type)) {
                    //通知残留界面，刷新数据
                    AddOrDeleteTravelLogEvent event = new AddOrDeleteTravelLogEvent();
                    EventBus.getDefault().post(event);
                    finish();
                } else if (!JsonUtils.isNullOrEmpty(message)) {
                    ToastHelper.getInstance().showToast(RentAddTravelLogActivity.this, message);
                }
            }
        });
        task.execute(ApiUrls.updateOrderCarRouteUrl, param);
    }

    /**
     * Empties every input and resets the counter and the accommodation flag. The picked date
     * parts, routeDateStr and oldRouteDate are kept, so the picker reopens at the last choice and
     * an edit still sends oldRouteDate.
     */
    private void resetForm() {
        timeText.setText("");
        travelContentEdit.setText("");
        // These two clears fire the odometer watchers; the delayed tasks then find both fields
        // empty and return without changes.
        startWatchEdit.setText("");
        endWatchEdit.setText("");
        mileEdit.setText("");
        feeEdit.setText("");
        // 50 matches the route text limit enforced by contentWatcher.
        maxLengthText.setText("50");
        haveAccommodationFee = "NO";
        noRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
        yesRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
    }

    /**
     * Opens the date-time dialog, seeded from the last pick or from calendar. On confirm it stores
     * the parts and updates routeDateStr and the label.
     */
    private void showTimePicker() {
        try {
            DateTimePickerDialog2 dialog = new DateTimePickerDialog2(this, true, startDate);
            dialog.sizeRatio = 100;
            dialog.setTitleText(getString(R.string.choose_time));
            if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
                // Calendar months are zero-based, hence the +1. The month reported back by the
                // dialog is stored and reused without adjustment.
                dialog.setDateTime(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            } else {
                dialog.setDateTime(pickerType, pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute);
            }
            dialog.setPickMode(1);
            dialog.show();
            dialog.setOnTimeSetListener(new DateTimePickerDialog2.OnTimeSetListener() {
                @Override
                public void onTimeSet(int type, int year, int month, int day, String hour, String minute) {
                    pickerType = type;
                    pickedYear = year;
                    pickedMonth = month;
                    pickedDay = day;
                    pickedHour = Integer.parseInt(hour);
                    pickedMinute = Integer.parseInt(minute);
                    // The parts are joined without zero padding. routeDateStr gets them parsed and
                    // reformatted as yyyy-MM-dd HH:mm, while the label gets toDisplayTime of the
                    // raw string.
                    String str = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + pickedMinute;
                    routeDateStr = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(str));
                    displayTime = DateUtils.toDisplayTime(str);
                    timeText.setText(displayTime);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending odometer tasks so none runs against the views after the screen is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int contentLength = s.length();
            // Text over 50 characters, as from a paste, is cut to its first 50. Setting the cut
            // text re-enters this watcher at length 50, which also yields a count of 0.
            if (contentLength > 50) {
                int selectionEnd = Selection.getSelectionEnd(s);
                String str = s.toString().substring(0, 50);
                travelContentEdit.setText(str);
                Editable etable = travelContentEdit.getText();
                //新字符串的长度
                int tempSelection = etable.length();
                // The cursor keeps its place unless it now lies past the end. Pasting at the end
                // of a 45-character text to reach 60 moves it from 60 to 50 and shows the limit
                // toast, while an insert that leaves the cursor at 20 keeps it there with no
                // toast.
                if (selectionEnd > tempSelection) {
                    selectionEnd = tempSelection;
                    showToast(R.string.travel_log_maxlength);
                }
                Selection.setSelection(etable, selectionEnd);
                maxLengthText.setText("0");
            } else {
                // Example: 12 characters leave 38 shown as remaining.
                int max = 50 - contentLength;
                maxLengthText.setText(max + "");
            }
        }
    };
}
