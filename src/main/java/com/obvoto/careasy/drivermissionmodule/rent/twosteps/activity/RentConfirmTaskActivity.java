/*
 * Lets a driver confirm or change a rental task's start and end times and its start and end
 * odometer readings. onCreate reads the orderCarId extra and requests the task detail.
 * onRequestComplete fills the labels and inputs and stores startTime and endTime. The two picker
 * listeners then check each new pick against those fields. Both pickers share pickedYear through
 * pickedMinute and pickerType, so either dialog reopens at the last time chosen in either one.
 * Submitting checks the inputs, posts them with a separate callback, and closes the screen on
 * success.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog2;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.drivermissionmodule.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 确认/修改任务
 */

public class RentConfirmTaskActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private Date currentDate;
    private TextView startTimeView;
    private TextView endTimeView;
    private ContainsEmojiEditText startWatchInput;
    private ContainsEmojiEditText endWatchInput;
    /**
     * Holds "yyyy-MM-dd HH:mm" strings after a pick, or the server's text after the detail
     * response. These are what the pickers compare and what gets submitted. The matching label
     * fields hold only display text.
     */
    private String startTime;
    private String endTime;
    private String startTimeLabel;
    private String endTimeLabel;
    private String startWatch;
    private String endWatch;
    private String orderCarId;
    /**
     * Trimmed copies that validateAndSubmit sets and submitTask reads, so submitTask only has
     * correct values when it is called from validateAndSubmit.
     */
    private String startTimeValue;
    private String endTimeValue;
    private BigButton submitButton;
    /**
     * Captured once when the activity is created, so until the first pick both dialogs open at
     * that moment, not at the time the dialog is shown.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * All of year, month and day being zero means nothing has been picked yet. Both pickers write
     * these fields, so a start pick also moves where the end dialog opens.
     */
    private int pickedYear = 0;
    private int pickedMonth = 0;
    private int pickedDay = 0;
    private int pickedHour = 0;
    private int pickedMinute = 0;
    /**
     * Null until the detail response arrives, then one year before that response. It is passed to
     * every picker dialog.
     */
    private Date minDate;
    /**
     * Stores the type value the dialog reports with each pick and passes it back to setDateTime
     * later. Before any pick, the dialogs are given 365 instead.
     */
    private int pickerType;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    /**
     * For example, 12.5 formats as "12.50" and 3 as "3.00". Longer fractions are rounded to two
     * places.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

    /**
     * The orderCarId extra is the screen's only input. readIntentExtras reads it back under the
     * same key.
     */
    public static void launch(Context context, String orderCarId) {
        Intent intent = new Intent(context, RentConfirmTaskActivity.class);
        intent.putExtra("orderCarId", orderCarId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before loadTaskInfo because the request sends orderCarId.
        // initViews must run before setClickListeners, which uses the bound layouts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_rent_confirm_task_activity);
        initTitleBar();
        readIntentExtras();
        initViews();
        setClickListeners();
        loadTaskInfo();

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        orderCarId = intent.getStringExtra("orderCarId");
    }

    private void loadTaskInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("orderCarId", orderCarId);
        // The activity itself is the callback here, so the detail response arrives in
        // onRequestComplete. submitTask uses its own anonymous callback, which keeps the two
        // responses apart.
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestMethod(0);
        httpRequestTask.execute(ApiUrls.driverModifyDetailUrl, param);
        httpRequestTask.setCallback(this);
    }


    private void setClickListeners() {
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }


    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.confirm_task));
    }

    private void initViews() {
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        startWatchInput = (ContainsEmojiEditText) findViewById(R.id.tv_start_code_table);
        endWatchInput = (ContainsEmojiEditText) findViewById(R.id.tv_end_code_table);
        submitButton = (BigButton) findViewById(R.id.submit);
        startTimeLayout = (RelativeLayout) findViewById(R.id.rl_start_time);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_end_time);
        //设置输入仪表只能是钱
        InputFilter[] inputFilters = EditTextLimits.decimalInputFilter(startWatchInput, 7, 2);
        startWatchInput.setFilters(inputFilters);
        InputFilter[] inputFilterss = EditTextLimits.decimalInputFilter(endWatchInput, 7, 2);
        endWatchInput.setFilters(inputFilterss);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id. Clicks on the two time rows open their pickers, and the submit
        // button runs validation.
        int id = v.getId();
        if (id == R.id.rl_start_time) {
            showStartTimePicker();
        } else if (id == R.id.rl_end_time) {
            showEndTimePicker();
        } else if (id == R.id.submit) {
            validateAndSubmit();
        }
    }

    private void showEndTimePicker() {
        // 时间选择
        try {
            // startTime may still be null here if the detail response has not arrived, so the
            // listener reads startTime when a time is chosen.
            DateTimePickerDialog2 tuneDateTimeDialog = new DateTimePickerDialog2(this, true, minDate);
            tuneDateTimeDialog.dialogType = 100;
            tuneDateTimeDialog.setTitleText(getString(R.string.diaodu_task_end_time));
            // Before any pick the dialog opens at the creation-time calendar. Calendar months
            // start at zero, so March (2) is passed as 3.
            if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
                tuneDateTimeDialog.setDateTime(365, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            } else {
                tuneDateTimeDialog.setDateTime(pickerType, pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute);
            }
            tuneDateTimeDialog.setMode(1);
            tuneDateTimeDialog.show();
            tuneDateTimeDialog.setOnTimeSetListener(new DateTimePickerDialog2.OnTimeSetListener() {
                @Override
                public void onTimeSet(int pickerType, int year, int month, int day, String hour, String minute) {
                    RentConfirmTaskActivity.this.pickerType = pickerType;
                    RentConfirmTaskActivity.this.pickedYear = year;
                    RentConfirmTaskActivity.this.pickedMonth = month;
                    RentConfirmTaskActivity.this.pickedDay = day;
                    RentConfirmTaskActivity.this.pickedHour = Integer.parseInt(hour);
                    RentConfirmTaskActivity.this.pickedMinute = Integer.parseInt(minute);
                    // Built without zero padding, so month 3, day 7, hour 9 and minute 5 produce
                    // "...-3-7 9:5".
                    String timeStr = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + pickedMinute;
                    Date date = DateUtils.parseDate(timeStr);
                    // When a start time is known, an end before it is refused with a toast and
                    // nothing is stored. An equal time passes, because only a strictly later start
                    // is rejected.
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)) {
                        if (DateUtils.parseDate(startTime).after(date)) {
                            ToastHelper.getInstance().showToast(RentConfirmTaskActivity.this, getString(R.string.end_time_msg));
                        } else {
                            // Reformatted to padded "yyyy-MM-dd HH:mm" for comparison and
                            // submission, while the label uses the display form.
                            endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(timeStr));
                            endTimeLabel = DateUtils.toDisplayTime(timeStr);
                            endTimeView.setText(endTimeLabel);
                        }
                    } else {
                        // With no start time yet, any end is accepted. The ordering check happens
                        // later, when a start is picked.
                        endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(timeStr));
                        endTimeLabel = DateUtils.toDisplayTime(timeStr);
                        endTimeView.setText(endTimeLabel);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间选择
     */
    private void showStartTimePicker() {
        currentDate = Calendar.getInstance().getTime();
        int curYear = currentDate.getYear();
        // Rewrites startTime into "yyyy-MM-dd HH:mm", so a server-formatted start time is
        // normalized before it is compared again.
        startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(startTime));
        final Date finalDate = DateUtils.parseDate(startTime);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 EEE HH:mm");
        try {
            DateTimePickerDialog2 tuneDateTimeDialog = new DateTimePickerDialog2(this, true, minDate);
            tuneDateTimeDialog.dialogType = 100;
            tuneDateTimeDialog.setTitleText(getString(R.string.diaodu_task_start_time));
            if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
                tuneDateTimeDialog.setDateTime(365, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            } else {
                tuneDateTimeDialog.setDateTime(pickerType, pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute);
            }
            tuneDateTimeDialog.setMode(1);
            tuneDateTimeDialog.show();
            tuneDateTimeDialog.setOnTimeSetListener(new DateTimePickerDialog2.OnTimeSetListener() {
                @Override
                public void onTimeSet(int pickerType, int year, int month, int day, String hour, String minute) {
                    RentConfirmTaskActivity.this.pickerType = pickerType;
                    RentConfirmTaskActivity.this.pickedYear = year;
                    RentConfirmTaskActivity.this.pickedMonth = month;
                    RentConfirmTaskActivity.this.pickedDay = day;
                    RentConfirmTaskActivity.this.pickedHour = Integer.parseInt(hour);
                    RentConfirmTaskActivity.this.pickedMinute = Integer.parseInt(minute);
                    String timeStr = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + pickedMinute;
                    Date date = DateUtils.parseDate(timeStr);
                    // Mirrors the end picker: a start later than a known end is refused with a
                    // toast, and an equal time is accepted.
                    if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, null)) {
                        if (date.after(DateUtils.parseDate(endTime))) {
                            ToastHelper.getInstance().showToast(RentConfirmTaskActivity.this, getString(R.string.start_time_msg));
                        } else {
                            startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(timeStr));
                            startTimeLabel = DateUtils.toDisplayTime(timeStr);
                            startTimeView.setText(startTimeLabel);
                        }
                    } else {
                        startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(timeStr));
                        startTimeLabel = DateUtils.toDisplayTime(timeStr);
                        startTimeView.setText(startTimeLabel);
                    }


                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validateAndSubmit() {
        // Either reading may be blank. A blank reading is sent as "" rather than rejected.
        startWatch = startWatchInput.getText().toString().trim();
        endWatch = endWatchInput.getText().toString().trim();
        // The submitted times come from startTime and endTime, not from the visible labels, so the
        // server receives the date-time string rather than the display text.
        startTimeValue = StringDisplayUtil.nullToEmpty(startTime).trim();
        endTimeValue = StringDisplayUtil.nullToEmpty(endTime).trim();
        // The checks run in order: start time, then end time, then the readings. The first failure
        // shows a toast and stops, so submitTask never sees a missing time.
        if (JsonUtils.isEmpty(startTimeValue)) {
            showToast(getResources().getString(R.string.starttimenotnull));
            return;
        }
        if (JsonUtils.isEmpty(endTimeValue)) {
            showToast(getResources().getString(R.string.Select_Start_Time_for_Car));
            return;
        }
        // The readings are compared only when both are given. Start 120.5 with end 100 is
        // rejected, while 100 with 100 passes.
        if (!JsonUtils.isEmpty(startWatch) && !JsonUtils.isEmpty(endWatch)) {
            double stwatchdouble = Double.valueOf(startWatch);
            double endStchdouble = Double.valueOf(endWatch);
            if (stwatchdouble > endStchdouble) {
                showToast(getResources().getString(R.string.marcompare));
                return;
            }
        }
        submitTask();
    }

    private void submitTask() {
        Map<String, String> param = new HashMap<>();
        param.put("orderCarId", orderCarId);
        param.put("startTime", startTimeValue);
        param.put("endTime", endTimeValue);
        if (!JsonUtils.isEmpty(startWatch)) {
            // The user's text is reformatted, so "88.5" is sent as "88.50".
            param.put("startWatchStr", decimalFormat.format(Double.valueOf(startWatch)));
        } else {
            param.put("startWatchStr", "");
        }

        if (!JsonUtils.isEmpty(endWatch)) {
            param.put("endWatchStr", decimalFormat.format(Double.valueOf(endWatch)));
        } else {
            param.put("endWatchStr", "");
        }
        LogUtils.logLongInfo("mzkml", param.toString());
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestMethod(0);
        httpRequestTask.execute(ApiUrls.updateDriverModifyUrl, param);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> responseMap, Map<String, String> headerMap) {
                try {
                    if (null != responseMap) {
                        String result = (String) responseMap.get("result");
                        String message = (String) responseMap.get("message");
                        // Only the exact string "success" counts as success; any other result
                        // takes the failure branch.
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            if (!JsonUtils.isEmpty(message)) {
                                showToast(message);
                            }
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showMessage(RentConfirmTaskActivity.this, message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(RentConfirmTaskActivity.this, getResources().getString(R.string.system_error));
                }


            }
        });

    }

    @Override
    public void onRequestComplete(Map<String, Object> responseMap, Map<String, String> headerMap) {
        try {
            if (null != responseMap) {
                String result = (String) responseMap.get("result");
                String message = (String) responseMap.get("message");
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    // The model arrives as a nested JSON string and is parsed into a map before
                    // its fields are read.
                    String modelStr = (String) responseMap.get("model");
                    Map<String, Object> model = JsonUtils.jsonToMap(modelStr);
                    // The server strings are stored and shown as they are, without toDisplayTime,
                    // whereas picked times show a converted label.
                    startTime = (String) model.get("startTime");
                    endTime = (String) model.get("endTime");
                    // These locals shadow the fields of the same name. The fields are filled only
                    // in validateAndSubmit, which reads the inputs.
                    String startWatch = (String) model.get("startWatch");
                    String endWatch = (String) model.get("endWatch");
                    Calendar minCalendar = Calendar.getInstance();
                    minCalendar.add(Calendar.YEAR, -1);
                    minDate = minCalendar.getTime();
                    startTimeView.setText(StringDisplayUtil.nullToEmpty(startTime));
                    endTimeView.setText(StringDisplayUtil.nullToEmpty(endTime));
                    startWatchInput.setText(StringDisplayUtil.nullToEmpty(startWatch));
                    endWatchInput.setText(StringDisplayUtil.nullToEmpty(endWatch));
                    // setOnClickListener replaces the listener set in setClickListeners, so each
                    // row keeps one listener.
                    startTimeLayout.setOnClickListener(this);
                    endTimeLayout.setOnClickListener(this);
                } else {
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showMessage(RentConfirmTaskActivity.this, message);
                    }
                }
            } else {
                // A null response shows the generic system error. Parse or cast failures reach the
                // same message through the catch below.
                CommonUtils.showMessage(RentConfirmTaskActivity.this, getResources().getString(R.string.system_error));
            }

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showMessage(RentConfirmTaskActivity.this, getResources().getString(R.string.system_error));
        }

    }


}
