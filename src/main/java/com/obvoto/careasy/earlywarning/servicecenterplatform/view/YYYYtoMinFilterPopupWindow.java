/*
 * Shows a full-screen filter popup in which the user picks a time window and confirms it, and the
 * chosen filter is reported to a listener. The window is either a preset (last week, last month,
 * last three months) or explicit start and end times to the minute. The constructors inflate and
 * wire the views, then initDateRange resets the shared calendar and fills the default range
 * through applyDefaultTime. Radio presets, the date-time picker and setFilterData all write the
 * same fields (startTime, endTime, timeType, timeTypeChecked and the selected* values that seed
 * the next picker). confirmFilter validates those fields, copies them into a FilterData, calls the
 * listener and dismisses.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.adapter.FilterTypeAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.R;

import java.util.Calendar;

/**
 * One instance handles its own view clicks, list item clicks and radio changes, so every callback
 * reads and writes the same instance fields.
 */
public class YYYYtoMinFilterPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private Context context;

    private FrameLayout blankLayout;

    private TextView startTimeView;
    private TextView endTimeView;
    private RadioGroup timeTypeGroup;
    private RadioButton weekRadio;
    private RadioButton monthRadio;
    private RadioButton threeMonthRadio;
    private TextView typeView;
    private RecyclerView typeRecycler;
    private ConstraintLayout typeLayout;

    private Button cancelButton;
    private Button confirmButton;

    private FilterTypeAdapter typeAdapter;

    private OnFilterListener listener;

    private FilterType filterType;
    private FilterData filterData;
    /**
     * True only while a preset radio is in force; a manual pick in the picker sets it false, and
     * confirmFilter validates the start and end times only when it is false.
     */
    private boolean timeTypeChecked = false;
    /**
     * Preset code: "0" week, "1" month, "2" three months, "" when none is chosen.
     */
    private String timeType;
    /**
     * Held in "yyyy-MM-dd HH:mm" form, mirrored in the two text views and copied into FilterData
     * on confirm.
     */
    private String startTime;
    private String endTime;

    /**
     * minYear is the current year minus 30; picker year indexes count from it.
     */
    private int minYear;
    private int maxYear;
    /**
     * Reset to now by initDateRange, or replaced by the parsed default end time in
     * applyDefaultTime; the presets use it as their end time.
     */
    Calendar calendar;//日历
    /**
     * Last picked date and time; zero year, month and day together mean nothing is picked yet.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;
    private int selectedHour = 0;
    private int selectedMinute = 0;

    /**
     * Offset of the selected year from minYear; with minYear thirty years back, the current year
     * gives 30.
     */
    private int yearIndex = 0;
    protected String defaultStartTime = "";
    protected String defaultEndTime = "";

    /**
     * Uses match-parent size, a transparent background and focusable, outside-touchable settings,
     * so taps beyond the content and the blank view both close it.
     */
    public YYYYtoMinFilterPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.earlywarning_filter_window, null, false);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupWindowAnimation);

        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.float_transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
        initViews(view);

        // Must follow initViews because applyDefaultTime writes into the start and end text views.
        initDateRange();
    }

    /**
     * this(context) has already run initDateRange with empty defaults; the second call, after the
     * defaults are stored, replaces today's range with the given dates.
     */
    public YYYYtoMinFilterPopupWindow(Context context, String startDate, String endDate) {
        this(context);
        defaultEndTime = endDate;
        defaultStartTime = startDate;

        initDateRange();
    }

    /**
     * Without a listener, confirm still validates, stores the data and dismisses.
     */
    public void setOnFilterListener(OnFilterListener listener){
        this.listener = listener;

    }

    /**
     * The filter type section is hidden here and only the time controls are shown.
     */
    private void initViews(View view){
        blankLayout = (FrameLayout) view.findViewById(R.id.blank_view);
        startTimeView = (TextView) view.findViewById(R.id.filter_time_start_tv);
        endTimeView = (TextView) view.findViewById(R.id.filter_time_end_tv);
        timeTypeGroup = (RadioGroup) view.findViewById(R.id.filter_time_rg);
        weekRadio = (RadioButton) view.findViewById(R.id.week_rb);
        monthRadio = (RadioButton) view.findViewById(R.id.month_rb);
        threeMonthRadio = (RadioButton) view.findViewById(R.id.three_month_rb);
        typeView = (TextView) view.findViewById(R.id.type_tv);
        typeRecycler = (RecyclerView) view.findViewById(R.id.filter_type_recycler);
        typeLayout = (ConstraintLayout)view.findViewById(R.id.filter_type_layout);
        cancelButton = (Button) view.findViewById(R.id.cancle_btn);
        confirmButton = (Button) view.findViewById(R.id.confirm_btn);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        timeTypeGroup.setOnCheckedChangeListener(this);

        typeLayout.setVisibility(View.GONE);
        timeTypeGroup.setVisibility(View.VISIBLE);
        blankLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; both time fields open the picker, seeded from their current text
        // when present.
        int id = view.getId();
        if(id == R.id.filter_time_start_tv){
            if (!JsonUtils.isEmpty(startTimeView.getText().toString())) {
                // Parsed with the same pattern used for display, so the picker opens at the time
                // already shown.
                showTimePicker(true, DateUtils.parseCalendar(startTimeView.getText().toString(), "yyyy-MM-dd HH:mm"));
            } else {
                showTimePicker(true, null);
            }
        } else if(id == R.id.filter_time_end_tv){
            if (!JsonUtils.isEmpty(endTimeView.getText().toString())) {
                showTimePicker(false, DateUtils.parseCalendar(endTimeView.getText().toString(), "yyyy-MM-dd HH:mm"));
            } else {
                showTimePicker(false, null);
            }
        } else if(id == R.id.cancle_btn){
            resetFilter();
        } else if(id == R.id.confirm_btn){
            confirmFilter();
        } else if (id == R.id.blank_view) {
            onBlankClick(view);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if(id == R.id.week_rb){
            if (!weekRadio.isChecked()) {
                return;
            }
            timeTypeChecked = true;
            timeType = "0";
            selectWeek();
        } else if(id == R.id.month_rb){
            if (!monthRadio.isChecked())
                return;
            timeTypeChecked = true;
            timeType = "1";
            selectMonth();
        } else if(id == R.id.three_month_rb){
            if (!threeMonthRadio.isChecked())
                return;
            timeTypeChecked = true;
            timeType = "2";
            selectThreeMonths();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The position is stored on the FilterType so setFilterData can later restore the adapter
        // selection through getPosition.
        filterType = typeAdapter.getFilterType(i);
        if(filterType!=null){
            filterType.setPosition(i);
        }
    }

    /**
     * Restores the default strings and clears the preset and type, but initDateRange then reruns
     * applyDefaultTime; with empty defaults, that makes the range today 00:00 to now again.
     */
    private void resetFilter(){
        selectedYear = 0;
        selectedMonth = 0;
        selectedDay = 0;
        selectedHour = 0;
        selectedMinute = 0;
        startTimeView.setText(defaultStartTime);
        endTimeView.setText(defaultEndTime);
        timeTypeGroup.clearCheck();
        startTime = defaultStartTime;
        endTime = defaultEndTime;
        timeTypeChecked = false;
        timeType = "";
        filterType = null;
        if (null != typeAdapter) {
            typeAdapter.clearSelection();
        }
        initDateRange();
    }

    //清除选择的时间类型
    private void clearTimeType() {
        timeType = "";
        timeTypeGroup.clearCheck();
    }

    /**
     * A null argument resets everything; otherwise the stored preset, times and type selection are
     * pushed back into the views.
     */
    public void setFilterData(FilterData filterData){
        this.filterData = filterData;

        if (null == filterData) {
            resetFilter();
        } else {
            timeTypeChecked = this.filterData.isTimeType();
            if (this.filterData.isTimeType()) {
                timeType = this.filterData.getTimeType();

                String cur = this.filterData.getTimeType();
                int value = -1;
                // Maps the stored string code to an index; any other code leaves -1, which clears
                // the radio group.
                switch (cur) {
                    case "0":
                        value = 0;
                        break;

                    case "1":
                        value = 1;
                        break;

                    case "2":
                        value = 2;
                        break;
                }

                switch (value) {
                    case 0:
                        weekRadio.setChecked(true);
                        break;

                    case 1:
                        monthRadio.setChecked(true);
                        break;

                    case 2:
                        threeMonthRadio.setChecked(true);
                        break;

                    default:
                        timeTypeGroup.clearCheck();
                        break;
                }
            }
            // Must come after the radio is checked, because setChecked fires onCheckedChanged,
            // which recomputes a range ending at the calendar time; assigning here puts the stored
            // times back.
            startTime = this.filterData.getStartTime();
            endTime = this.filterData.getEndTime();
            startTimeView.setText(startTime);
            endTimeView.setText(endTime);

            // Restores the highlighted type from the position saved in onItemClick.
            if (null != this.filterData.getFilterType() && null != typeAdapter) {
                typeAdapter.setSelectedPosition(filterData.getFilterType().getPosition());
            }

        }
    }

    /**
     * Validation runs only for manually picked times: both empty passes, exactly one empty is
     * rejected, and a start of 10:00 with an end of 09:00 on the same day fails isBefore and shows
     * the start-time message. Any rejection returns before dismiss, so the popup stays open.
     */
    private void confirmFilter(){
        //如果没有选择时间，判断起始时间
        if (!timeTypeChecked) {

            if (!TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)) {
                ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_empty));
                return;
            }

            if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_empty));
                return;
            }

            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                if (!DateUtils.isBefore(startTime, endTime)) {
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_msg));
                    return;
                } else {
                    if (!DateUtils.isBefore(startTime, endTime)) {
                        ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_msg));
                        return;

                    }
                }
            }
        }

        // The instance passed to setFilterData is updated in place; a new one is created only when
        // none was given.
        if(null == filterData){
            filterData = new FilterData();
        }

        // Both branches store the same times; only the preset code differs, being the chosen code
        // or "".
        if (timeTypeChecked) {
            filterData.setTimeType(timeType);
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        } else {
            filterData.setTimeType("");
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }

        // This boolean overload records whether a preset was used; setFilterData reads it back
        // through isTimeType.
        filterData.setTimeType(timeTypeChecked);
        filterData.setFilterType(filterType);

        if(null!=listener){
            //没有任何筛选条件时回调 null
            if(filterData.isEmpty()){
                listener.onFilter(null);
            }else{
                listener.onFilter(filterData);
            }

        }

        // Reached only after a successful confirm.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 选择周
     */
    private void selectWeek() {
        // The start is one week before now at 00:00; the end is the shared calendar, which is now
        // or the default end time. Seconds are not cleared, but the format drops them.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", cal.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", calendar.getTime());

        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        // Seeds the next picker with the end time.
        syncSelectedTime(calendar);
    }

    /**
     * 选择月
     */
    private void selectMonth() {
        // Calendar.add on MONTH clamps the day to the target month's length, so the 31st goes back
        // to the last day of the previous month.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", cal.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", calendar.getTime());
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        syncSelectedTime(calendar);
    }

    /**
     * 选择三个月
     */
    private void selectThreeMonths() {
        // Same as the one-month preset but three months back, with the same day clamping.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -3);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", cal.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", calendar.getTime());
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        syncSelectedTime(calendar);
    }

    /**
     * Receives null when confirmFilter finds the FilterData empty.
     */
    public interface OnFilterListener {
        void onFilter(FilterData filterData);
    }

    /**
     * If either default is missing, the range is today 00:00 to now; otherwise both defaults are
     * used, and the calendar becomes the default end so presets and the picker align with it.
     */
    public void applyDefaultTime() {
        if (JsonUtils.isNullOrEmpty(defaultStartTime) || JsonUtils.isNullOrEmpty(defaultEndTime)) {
            startTime = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime()) + " 00:00";
            endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", calendar.getTime());
        } else {
            startTime = defaultStartTime;
            endTime = defaultEndTime;
            this.calendar = DateUtils.parseCalendar(endTime, "yyyy-MM-dd HH:mm");
        }

        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        syncSelectedTime(calendar);
    }

    /**
     * Calendar months are zero-based, so MONTH 0 is stored as 1; the year index is the year minus
     * minYear.
     */
    private void syncSelectedTime(Calendar calendar) {
        yearIndex = calendar.get(Calendar.YEAR) - minYear;
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMinute = calendar.get(Calendar.MINUTE);
    }

    /**
     * 选择开始或结束时间
     * @param startOrEnd true 为开始时间，false 为结束时间
     * @param tempCalendar 当前显示的时间，可为空
     */
    private void showTimePicker(final boolean startOrEnd, Calendar tempCalendar) {
        String timeTitle = startOrEnd ? context.getString(R.string.warning_select_start_time) : context.getString(R
                .string.warning_select_end_time);
        final DateTimePickerDialog marketingTimePickerView = new DateTimePickerDialog(context, minYear, timeTitle);
        //如果是第一次进入页面，未选中时间
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            marketingTimePickerView.setDateTime(yearIndex, this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH) + 1, this.calendar.get
                    (Calendar.DAY_OF_MONTH), this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE));
        }
        //如果传进来的时间不为空，说明已经有选中的时间
        else if (null != tempCalendar) {
            // The index is rebuilt from the given calendar's own year, e.g. a year 30 above
            // minYear gives index 30.
            marketingTimePickerView.setDateTime(tempCalendar.get(Calendar.YEAR) - minYear, tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH) + 1, tempCalendar.get
                    (Calendar.DAY_OF_MONTH), tempCalendar.get(Calendar.HOUR_OF_DAY), tempCalendar.get(Calendar.MINUTE));
        }
        //上次选择的时间不为空
        else {
            marketingTimePickerView.setDateTime(yearIndex, selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
        }
        marketingTimePickerView.setCyclic(false);

        marketingTimePickerView.setOnTimeSelectedListener(new DateTimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int selectYearIndex, int year, int month, int day, String hour, String minute) {
                // A manual pick cancels any preset, so confirmFilter validates the times.
                timeTypeChecked = false;
                clearTimeType();
                // Built from the dialog's year, month, day, hour and minute plus ":00" seconds,
                // then passed to DateUtils.formatMinute to get the displayed value.
                String temp = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                try {
                    yearIndex = selectYearIndex;
                    selectedYear = year;
                    selectedMonth = month;
                    selectedDay = day;
                    // Integer.valueOf throws on non-numeric text; the catch then leaves the dialog
                    // open, with the earlier selected fields already updated but the time strings
                    // unchanged.
                    selectedMinute = Integer.valueOf(minute);
                    selectedHour = Integer.valueOf(hour);
                    if (startOrEnd) {
                        startTime = DateUtils.formatMinute(temp);
                        startTimeView.setText(startTime);
                    } else {
                        endTime = DateUtils.formatMinute(temp);
                        endTimeView.setText(endTime);
                    }
                    // The dialog closes only after a successful parse.
                    marketingTimePickerView.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        marketingTimePickerView.show();
    }

    /**
     * 初始化日期
      */
    private void initDateRange() {
        // yearIndex 30 matches the current year because minYear is set thirty years back.
        calendar = Calendar.getInstance();
        minYear = calendar.get(Calendar.YEAR) - 30;
        maxYear = calendar.get(Calendar.YEAR) + 30;
        yearIndex = 30;

        minYear = calendar.get(Calendar.YEAR) - 30;
        // May replace the calendar with the parsed default end time.
        applyDefaultTime();
    }

    /**
     * Closes without calling the listener, so nothing is reported and the edited fields stay as
     * they are for the next showing.
     */
    public void onBlankClick(View v) {
        dismiss();
    }
}
