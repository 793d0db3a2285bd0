/*
 * Shows a bottom sheet where a dispatcher starts or ends one car's assist-driver task, picks start
 * and end times, enters parking and road fees and sends them to the server. show binds the views,
 * picks start or stop mode from the order status, normalizes the start time and sets the earliest
 * pickable date. The two pickers then write startTime and endTime, which submit checks before
 * calling submitStartTask or submitStopTask. On success a callback closes the dialog, moves the
 * car's status in the shared driver list through AssistDriverListManager, and posts
 * AssistFinishEvent when exactly one car was still WAITSTART or START before the request. Both
 * pickers share the year, month, day, hour, minute and pickerType fields, so the last pick seeds
 * the next picker.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog2;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.AssistDriverFinishBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调度平台：驾驶员任务完成
 *
 */
public class AssistFinishDialog implements View.OnClickListener{

    private ImageView closeView;
    private TextView startTimeView;
    private TextView endTimeView;
    private EditText parkingFeeInput;
    private EditText transitFeeInput;
    private MiddleButton submitButton;
    private MiddleButton confirmSubmitButton;
    private Dialog dialog;
    private Context context;
    private Map<String, Object> orderInfo;
    private List<AssistDriverFinishBean> assistDrivers;
    private AssistDriverAdapter adapter;
    /**
     * Earliest date the pickers allow: one year before show ran outside gov mode, or the parsed
     * dateCreated in gov mode.
     */
    private Date minDate;
    private Date currentDate;
    /**
     * Captured when the dialog object is created; the pickers seed their first display from it,
     * not from the time they are opened.
     */
    private Calendar calendar = Calendar.getInstance();
    private Group stopGroup;

    /**
     * Start time as "yyyy-MM-dd HH:mm" once normalized in show, or an empty string when there is
     * none.
     */
    private String startTime;
    private String startTimeText;
    private String endTimeText;
    /**
     * Chosen end time in the same minute format; null until a pick, and reset to an empty string
     * when start mode is selected.
     */
    private String endTime;

    /**
     * Last picked date parts, shared by both pickers; year, month and day all at 0 means nothing
     * has been picked yet. month is 1-based, matching the MONTH + 1 seed.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private int minute = 0;
    private int hour = 0;
    /**
     * Order creation time from orderInfo; when empty, start picks are never stored, and end picks
     * are stored only if a start time already exists.
     */
    private String dateCreated;
    /**
     * Type value the picker last reported, passed back as the first argument when either picker
     * reopens.
     */
    private int pickerType;
    private RadioButton startRadio;
    private RadioButton stopRadio;
    private RadioGroup typeRadioGroup;

    private AssistFinishDialog() {}

    public static AssistFinishDialog create() {
        return new AssistFinishDialog();
    }

    /**
     * @param context
     * @param assistDrivers 助驾员列表
     * @param orderId
     * @param orderCarId
     * @param orderDetailId
     */
    public void show(final Context context, List<AssistDriverFinishBean> assistDrivers, final String orderId, final String orderCarId,
                     final String orderDetailId, Map<String, Object> orderInfo, AssistDriverAdapter adapter, final String orderStatus,String startTime, final String orderSn){

        this.context = context;
        this.orderInfo = orderInfo;
        this.assistDrivers = assistDrivers;

        View view = View.inflate(this.context, R.layout.car_easy_diaodu_assist_driver_finish_dialog_new, null);
        //对话框
        dialog = new AlertDialog.Builder(this.context, R.style.quick_option_dialog).setView(view).create();
        // Views must be bound before the listeners below are attached; setOnClickListener
        // replaces, so the listeners set in this method take over from the ones bindViews put on
        // the same views.
        bindViews(view);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        if (window != null) {
            //去掉Dialog默认的padding
            window.getDecorView().setPadding(0, 0, 0, 0);
            //设置宽度充满
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            //设置显示在底部
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//时间选择器
                showEndTimePicker();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit(orderId, orderCarId, orderDetailId, false, orderSn);
            }
        });

        confirmSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(orderId, orderCarId, orderDetailId, true, orderSn);
            }
        });

        // The local year shadows the field of the same name; it holds Date.getYear of now and is
        // compared with getYear of the start date, so both values use the same base.
        currentDate = Calendar.getInstance().getTime();
        int year = currentDate.getYear();
        // Registered before the setChecked calls below, so a setChecked that changes the selection
        // runs it and sets which controls are visible.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stop mode shows the fee and end-time group and enables submit; the extra confirm
                // button appears only in gov mode.
                if(checkedId == R.id.stop_rb){
                    stopGroup.setVisibility(View.VISIBLE);
                    if(CommonUtils.isGovMode()){
                        confirmSubmitButton.setVisibility(View.VISIBLE);
                    }else{
                        confirmSubmitButton.setVisibility(View.GONE);
                    }
                    submitButton.setThisClickable(true);
                }else {
                    // Start mode hides the stop controls and clears the end time, so an end picked
                    // earlier cannot be sent. When the order is already START, submit is disabled,
                    // since only stopping applies.
                    stopGroup.setVisibility(View.GONE);
                    confirmSubmitButton.setVisibility(View.GONE);
                    endTimeText = "";//状态变化时清空结束时间
                    endTime = "";
                    endTimeView.setText(endTimeText);
                    if("START".equals(orderStatus)){
                        submitButton.setThisClickable(false);
                    }
                }
            }
        });

        // WAITSTART opens in start mode with the start time from orderInfo and a clickable start
        // field. START opens in stop mode and prefers the startTime argument over orderInfo's
        // value. Other statuses check neither radio and set no start time here.
        if ("WAITSTART".equals(orderStatus)) {
            //未开始时默认选择开始
            startTime = (String) this.orderInfo.get("startTime");//startTime为string
            startRadio.setChecked(true);
            startTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStartTimePicker();
                }
            });
        } else if("START".equals(orderStatus)){
            stopRadio.setChecked(true);
            if(!JsonUtils.isEmpty(startTime)){
                this.startTime = startTime;
            }else{
                this.startTime = (String) this.orderInfo.get("startTime");
            }
        }
        if(!JsonUtils.isEmpty(this.startTime)){//startTime为string
            // Normalizes to minute precision: whatever parseDateTime accepts is rewritten as
            // "yyyy-MM-dd HH:mm", and a value it cannot parse becomes empty.
            Date orderTime = DateUtils.parseDateTime(this.startTime);
            if(orderTime!=null){
                this.startTime = DateUtils.format("yyyy-MM-dd HH:mm", orderTime);
            }else{
                this.startTime = "";
            }
            Date orderDate = DateUtils.parseDate(this.startTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 EEE HH:mm");

            // A start in the current year shows month, day, weekday and time; otherwise the
            // display shows the full normalized string, or nothing if parsing failed.
            if(orderDate!=null && orderDate.getYear() == year){
                //年相等,则显示月日
                startTimeText = simpleDateFormat.format(orderDate);
            }else
            if(!JsonUtils.isEmpty(this.startTime)){
                //显示完整日期
                startTimeText = this.startTime;
            }else{
                startTimeText = "";
            }
        }else{
            this.startTime = "";//避免startTime为null
            startTimeText = "";
        }
        startTimeView.setText(startTimeText);
        LogUtils.logJson("mzkml", "startTime" + this.startTime + "showStartTime" + startTimeText);

        //结束时间有最小时间的限制
        dateCreated= (String) this.orderInfo.get("dateCreated");//dateCreated为string
        // Outside gov mode the pickers allow dates up to one year back from now; in gov mode
        // nothing earlier than the order's creation date.
        if(!CommonUtils.isGovMode()){
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.YEAR, -1);//年份减1
            minDate = ca.getTime();
        }else{
            minDate = DateUtils.parseDate(dateCreated);
        }

        // Assigned last; the success callbacks read this field when they refresh the list.
        this.adapter = adapter;
    }

    /**
     * Validates the chosen times and routes to the start or stop request by the checked radio. A
     * start time is required and may not be in the future; stop mode also needs an end time that
     * is not in the future. toConfirm matters only for stopping, and the fees are sent as trimmed
     * text without checks here.
     */
    private void submit(String orderId, String orderCarId, String orderDetailId, boolean toConfirm, String orderSn) {
        String startTime = this.startTime;
        String endTime = this.endTime;
        String tollFeeStr = transitFeeInput.getText().toString().trim();
        String parkingFeeStr = parkingFeeInput.getText().toString().trim();

        if(TextUtils.isEmpty(startTime)){
            CommonUtils.showToast(context, context.getResources().getString(R.string.diaodu_assist_select_start_time));
            return;
        }

        // startTime is non-empty here and was written in the "yyyy-MM-dd HH:mm" form that
        // parseDate reads.
        Date start = DateUtils.parseDate(startTime);//startTime为string

        if(start.after(Calendar.getInstance().getTime())) {
            CommonUtils.showToast(context, context.getResources().getString(R.string.diaodu_assist_start_time_msg));
            return;
        }
        if(startRadio.isChecked()){//开始任务
            submitStartTask(orderId, orderCarId, startTime, orderSn);
        }else{//结束任务
            if(TextUtils.isEmpty(endTime)){
                CommonUtils.showToast(context, context.getResources().getString(R.string.diaodu_assist_select_end_time));
                return;
            }
            Date end = DateUtils.parseDate(endTime);
            if(end.after(Calendar.getInstance().getTime())) {
                CommonUtils.showToast(context, context.getResources().getString(R.string.diaodu_assist_end_time_msg));
                return;
            }
            submitStopTask(orderId, orderCarId, orderDetailId, startTime, endTime, tollFeeStr, parkingFeeStr, toConfirm);
        }

    }

    /**
     * Sends the finish request with both times and both fees, choosing the gov or dispatcher
     * endpoint. activeCount is taken before the request and counts the cars in the list whose
     * status is WAITSTART or START; e.g. statuses END, START, WAITSTART give 2, so no finish event
     * is posted.
     */
    private void submitStopTask(final String orderId, final String orderCarId,
                                final String orderDetailId, String startTime, final String endTime, String tollFeeStr,
                                String parkingFeeStr, final boolean toConfirm) {
        int activeCount = 0;
        if (assistDrivers != null && assistDrivers.size() != 0) {
            //未结束数目
            for (int i = 0; i < assistDrivers.size(); i++) {
                if (TextUtils.equals("WAITSTART", assistDrivers.get(i).getOrderCarBean().getOrderCarStatus()) ||
                        TextUtils.equals("START", assistDrivers.get(i).getOrderCarBean().getOrderCarStatus())) {
                    activeCount++;
                }
            }
        }
        //需要发起网络请求
        Map<String, Object> finishRequestMap = new HashMap<String, Object>();
        finishRequestMap.put("orderId", orderId);
        finishRequestMap.put("orderCarId", orderCarId);
        // Seconds are appended to the minute strings: a start of "… 08:30" is sent as "…
        // 08:30:00", and an end of "… 09:15" as "… 09:15:01".
        finishRequestMap.put("startTime", startTime + ":00");//startTime为string
        finishRequestMap.put("endTime", endTime + ":01");
        finishRequestMap.put("stopFee", parkingFeeStr);
        finishRequestMap.put("roadFee", tollFeeStr);
        HttpRequestTask2 finishRequestTask = new HttpRequestTask2(context, null);
        finishRequestTask.setRequestType(0);
        // Copied to a final local so the anonymous callback can read it.
        final int finalActiveCount = activeCount;
        finishRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> returnMap) {
                if(result != null){
                    Log.i("zlx",result.toString());
                    // On success the dialog closes and the car is marked END. In gov mode, the
                    // confirm button also opens the openJiaocheLiCheng screen for this car.
                    if (TextUtils.equals("success", (String) result.get("result"))) {
                        dialog.dismiss();
                        //更新单车状态
                        AssistDriverListManager.create().updateOrderStatus(assistDrivers, orderCarId, adapter, true);
                        if (CommonUtils.isGovMode() && toConfirm) {
                            ActivityNavigator.getInstance().openJiaocheLiCheng(orderDetailId, orderCarId);
                        }
                    }
                    // The server message is shown for success and failure alike; a null result
                    // shows nothing at all.
                    CommonUtils.showToast(context, (String) result.get("message"));
                    // The event is sent when just one car was active before the request and the
                    // request succeeded.
                    if (finalActiveCount == 1 && TextUtils.equals("success", (String) result.get("result"))) {
                        //仅剩一个未结束任务时发送完成事件
                        EventBus.getDefault().post(new AssistFinishEvent());
                    }
                }
            }
        });
        if(CommonUtils.isGovMode()) {
            finishRequestTask.execute(ApiUrls.assistExecutionUrl, finishRequestMap);
        }else{
            finishRequestTask.execute(ApiUrls.dispatcherAssistExecuteUrl, finishRequestMap);
        }
    }

    /**
     * Sends the start request with only the start time. On success the car moves from WAITSTART to
     * START through updateOrderStatus with isComplete false. The same single-active-car count as
     * stopping decides whether AssistFinishEvent is posted.
     */
    private void submitStartTask(final String orderId, final String orderCarId, String startTime, String orderSn) {
        int activeCount = 0;
        if (assistDrivers != null && assistDrivers.size() != 0) {
            //未结束数目
            for (int i = 0; i < assistDrivers.size(); i++) {
                if (TextUtils.equals("WAITSTART", assistDrivers.get(i).getOrderCarBean().getOrderCarStatus()) ||
                        TextUtils.equals("START", assistDrivers.get(i).getOrderCarBean().getOrderCarStatus())) {
                    activeCount++;
                }
            }
        }
        //需要发起网络请求
        Map<String, Object> startRequestMap = new HashMap<String, Object>();
        startRequestMap.put("orderId", orderId);
        startRequestMap.put("orderCarId", orderCarId);
        startRequestMap.put("startTime", startTime + ":00");//startTime为string

        HttpRequestTask2 startRequestTask = new HttpRequestTask2(context, null);
        startRequestTask.setRequestType(0);
        final int finalActiveCount = activeCount;
        startRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> returnMap) {
                if(result != null){
                    if (TextUtils.equals("success", (String) result.get("result"))) {
                        dialog.dismiss();
                        //更新单车状态
                        AssistDriverListManager.create().updateOrderStatus(assistDrivers, orderCarId, adapter, false);
                    }
                    CommonUtils.showToast(context, (String) result.get("message"));
                    if (finalActiveCount == 1 && TextUtils.equals("success", (String) result.get("result"))) {
                        //仅剩一个未结束任务时发送完成事件
                        EventBus.getDefault().post(new AssistFinishEvent());
                    }
                }
            }
        });
        if(CommonUtils.isGovMode()) {
            startRequestTask.execute(ApiUrls.assistExecutionStartTaskUrl, startRequestMap);
        }else{
            // Only the dispatcher endpoint receives orderSn; it is added to the map just before
            // execute.
            startRequestMap.put("orderSn", orderSn);//调度普通的开始
            startRequestTask.execute(ApiUrls.dispatcherAssistStartExecuteUrl, startRequestMap);
        }
    }

    /**
     * 开始时间选择器
     */
    private void showStartTimePicker(){
        // Opens a picker bounded below by minDate and stores the pick as startTime only if it
        // passes the listener's checks. The end date is parsed once here, so the listener compares
        // against the end time as it stood when the picker opened. The try covers setup only; the
        // listener body runs later, outside it.
        try{
            Date endTimeDate = DateUtils.parseDate(endTime);
            final DateTimePickerDialog2 dateTimePickerDialog2 = new DateTimePickerDialog2(context, true, minDate);
            //设置选择框大小
            dateTimePickerDialog2.sizeRatio = 100;
            //设置选择框的标题
            dateTimePickerDialog2.setPickerTitle(context.getString(R.string.diaodu_task_start_time));
            // With no pick yet, the picker is seeded from the calendar captured at construction,
            // with the month shifted to 1-based. After any pick it reopens on the last picked
            // values, which either picker may have written.
            if (year == 0 && month == 0 && day == 0) {
                if(!CommonUtils.isGovMode()){
                    dateTimePickerDialog2.setInitialDate(365, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }else{
                    dateTimePickerDialog2.setInitialDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }

            } else {
                dateTimePickerDialog2.setInitialDate(pickerType, year, month, day, hour, minute);
            }
            dateTimePickerDialog2.setStyle(1);
            dateTimePickerDialog2.show();
            //时间选择的监听
            dateTimePickerDialog2.setOnTimeSetListener(new DateTimePickerDialog2.OnTimeSetListener() {
                @Override
                public void onTimeSet(int type, int yearVal, int monthVal,
                              int dayVal, String hourVal, String minuteVal) {
                    pickerType = type;
                    year = yearVal;
                    month = monthVal;
                    day = dayVal;
                    hour = Integer.parseInt(hourVal);
                    minute = Integer.parseInt(minuteVal);
                    // Built without zero padding: e.g. month 5, day 7, hour 9, minute 5 give "-5-7
                    // 9:5" after the year. The string is parsed with parseDate and reformatted to
                    // "yyyy-MM-dd HH:mm" when stored.
                    String sDate = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    Date startTimeDate = DateUtils.parseDate(sDate);
                    //开始时间选时，如果有结束时间需要判断
                    if(!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, null)){//有结束时间时，开始时间要小于结束时间
                        if (startTimeDate.after(endTimeDate)) {//开始时间超过结束时间，则开始时间清空
                            startTime = "";
                            startTimeText = "";
                            startTimeView.setText(startTimeText);
                            ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_msg));
                        } else if (startTimeDate.equals(endTimeDate)) {//开始时间等于结束时间，则开始时间清空
                            startTime = "";
                            startTimeText = "";
                            startTimeView.setText(startTimeText);
                            ToastHelper.getInstance().showToast(context, context.getString(R.string.equal_time_msg));
                        }else{
                            // Even a valid start is stored only when dateCreated is set; in gov
                            // mode a start before the order's creation is refused with a toast,
                            // and the previous start is kept.
                            if(!TextUtils.isEmpty(dateCreated) && !TextUtils.equals(dateCreated, null)){//下单时间不为空，再开始时间>=下单时间时，赋值
                                Date orderDate = DateUtils.parseDate(dateCreated);//dateCreated为string
                                if (CommonUtils.isGovMode() && startTimeDate.before(orderDate)) {
                                    ToastHelper.getInstance().showToast(context, context.getString(R.string.diaodu_assist_select_datacreated_time));
                                }else{
                                    startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(sDate));
                                    startTimeText = DateUtils.toShowText(sDate);
                                    startTimeView.setText(startTimeText);
                                }
                            }
                        }
                    }else{
                        // Without an end time only the creation check applies; outside gov mode
                        // any start is accepted, provided dateCreated is non-empty.
                        if(!TextUtils.isEmpty(dateCreated) && !TextUtils.equals(dateCreated, null)){//下单时间不为空，再开始时间 赋值
                            //只有在公普时，开始时间要大于下单时间
                            Date orderDate = DateUtils.parseDate(dateCreated);//dateCreated为string
                            android.util.Log.e("mzkml", "dateCreatedDate: " + orderDate);
                            if (CommonUtils.isGovMode() && startTimeDate.before(orderDate)) {
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.diaodu_assist_select_datacreated_time));
                            }else{
                                //没有结束时间，开始时间直接赋值返回
                                startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(sDate));
                                startTimeText = DateUtils.toShowText(sDate);
                                startTimeView.setText(startTimeText);
                            }
                        }
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Mirrors the start picker for endTime: it compares with startTime parsed when the picker
     * opens and clears endTime when the pick is not strictly later. The creation-date check
     * applies only when no start time exists.
     */
    private void showEndTimePicker(){
        try{
            Date startTimeDate = DateUtils.parseDate(startTime);
            final DateTimePickerDialog2 dateTimePickerDialog2 = new DateTimePickerDialog2(context, true, minDate);
            //设置选择框大小
            dateTimePickerDialog2.sizeRatio = 100;
            //设置选择框的标题
            dateTimePickerDialog2.setPickerTitle(context.getString(R.string.diaodu_task_end_time));
            // Shares the seed fields with the start picker, so right after a start pick this
            // picker opens on that start value.
            if (year == 0 && month == 0 && day == 0) {
                if(!CommonUtils.isGovMode()){
                    dateTimePickerDialog2.setInitialDate(365, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }else{
                    dateTimePickerDialog2.setInitialDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }

            } else {
                dateTimePickerDialog2.setInitialDate(pickerType, year, month, day, hour, minute);
            }
            dateTimePickerDialog2.setStyle(1);
            dateTimePickerDialog2.show();
            //时间选择的监听
            dateTimePickerDialog2.setOnTimeSetListener(new DateTimePickerDialog2.OnTimeSetListener() {
                @Override
                public void onTimeSet(int type, int yearVal, int monthVal,
                              int dayVal, String hourVal, String minuteVal) {
                    pickerType = type;
                    year = yearVal;
                    month = monthVal;
                    day = dayVal;
                    hour = Integer.parseInt(hourVal);
                    minute = Integer.parseInt(minuteVal);
                    String sDate = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    Date endTimeDate = DateUtils.parseDate(sDate);
                    //结束时间选时，如果有开始时间需要判断
                    if(!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)){//有开始时间时，结束时间要大于开始时间
                        if (startTimeDate.after(endTimeDate)) {//开始时间超过结束时间，则结束时间清空
                            endTime = "";
                            endTimeText = "";
                            endTimeView.setText(endTimeText);
                            ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_msg));
                        } else if(startTimeDate.equals(endTimeDate)){//开始时间等于结束时间，则结束时间清空
                            endTime = "";
                            endTimeText = "";
                            endTimeView.setText(endTimeText);
                            ToastHelper.getInstance().showToast(context, context.getString(R.string.equal_time_msg));
                        }else{
                            //结束时间晚于开始时间，直接赋值
                            endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(sDate));
                            endTimeText = DateUtils.toShowText(sDate);
                            endTimeView.setText(endTimeText);
                        }
                    }else{
                        if(!TextUtils.isEmpty(dateCreated) && !TextUtils.equals(dateCreated, null)){//下单时间不为空，再结束时间赋值
                            //只有在公普时，结束时间要大于下单时间
                            Date orderDate = DateUtils.parseDate(dateCreated);//dateCreated为string
                            if (CommonUtils.isGovMode() && endTimeDate.before(orderDate)) {
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.diaodu_assist_select_datacreated_time2));
                            }else{
                                //没有开始时间，结束时间直接赋值
                                endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(sDate));
                                endTimeText = DateUtils.toShowText(sDate);
                                endTimeView.setText(endTimeText);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view the dialog uses and gives the two buttons their styles through
     * setSituation. The click routing set here stays in effect only for views whose listener show
     * does not set afterwards.
     */
    private void bindViews(View view) {
        startTimeView = (TextView) view.findViewById(R.id.start_time);
        endTimeView = (TextView) view.findViewById(R.id.end_time);
        submitButton = (MiddleButton) view.findViewById(R.id.submit);
        confirmSubmitButton = (MiddleButton) view.findViewById(R.id.confirmsubmit);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        parkingFeeInput = (EditText) view.findViewById(R.id.parking_fee);
        transitFeeInput = (EditText) view.findViewById(R.id.transit_fee);
        stopGroup = (Group) view.findViewById(R.id.task_stop_group);
        typeRadioGroup = (RadioGroup) view.findViewById(R.id.type_rg);
        startRadio = (RadioButton) view.findViewById(R.id.start_rb);
        stopRadio = (RadioButton) view.findViewById(R.id.stop_rb);

        confirmSubmitButton.setSituation(4);
        submitButton.setSituation(2);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        confirmSubmitButton.setOnClickListener(this);
    }

    /**
     * Dispatches by view id to the three handlers below.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_time) {
            onStartTimeClick();
        } else if (id == R.id.end_time) {
            onEndTimeClick();
        } else if (id == R.id.submit) {
            onSubmitClick();
        }
    }

    private void onStartTimeClick() {
    }

    private void onEndTimeClick() {
    }

    private void onSubmitClick() {
    }
}
