/*
 * A full-screen drop-down popup that lets the user choose a track time range and an optional stop
 * duration, then hands the result to an OnFilterListener. The range comes from one of three
 * sources: a week, month or day preset radio, manual start and end pickers, or the default of
 * today 00:00 to now that initCalendarRange installs. Start, end, preset code and picker state
 * live in shared fields that the radios, pickers, reset and setFilterData all overwrite.
 * confirmFilter checks manual ranges, writes everything into a FilterData and dismisses. The
 * constructor must bind views before initCalendarRange, because that call writes into the start
 * and end labels.
 */
package com.obvoto.careasy.cartrack.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.cartrack.R;
import com.obvoto.careasy.cartrack.adapter.FilterTypeAdapter;
import com.obvoto.careasy.cartrack.bean.FilterData;
import com.obvoto.careasy.cartrack.bean.FilterType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the click, radio-change and item-click listener, so one instance handles
 * every control in its own layout.
 */
public class CarTrackFilterPopupWindow extends PopupWindow implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener {
    private OnFilterListener filterListener;
    private RadioGroup timeRadioGroup;
    private RadioButton dayRadio, monthRadio, weekRadio;
    private TextView startTimeView, endTimeView, typeView, minuteView, hourView;
    private Button confirmButton, cancelButton;
    private RecyclerView filterTypeRecycler;
    private ConstraintLayout filterTypeLayout;
    private FilterData filterData;
    private FilterTypeAdapter filterTypeAdapter;
    private FilterType filterType;
    /**
     * timeType holds "0", "1" or "2" for the week, month or day preset, and "" after a reset;
     * timeTypeChecked records whether a preset is active and turns off manual range checks in
     * confirmFilter.
     */
    private String startTime, endTime, timeType;
    private Context context;
    private boolean timeTypeChecked = false;
    /**
     * The selected* fields mirror the last date and time put into or read from a picker, with the
     * month 1-based; yearOffset is the picker's year column index, counted from minYear.
     */
    private int selectedYear = 0, selectedMonth = 0, selectedDay = 0, selectedHour = 0, selectedMinute = 0, yearOffset = 0;
    private int maxYear, minYear;
    protected String defaultStartTime = "", defaultEndTime = "";
    /**
     * Snapshot of "now" taken by initCalendarRange; every preset uses it as its end point, so it
     * only moves on construction or reset.
     */
    Calendar   calendar;
    private List<String> hourOptions = new ArrayList<>();
    private List<String> minuteOptions = new ArrayList<>();
    private int hourIndex = 0, minuteIndex = 0;
    private ViewGroup stopTimeLayout;
    private boolean showStopTime = true;


    /**
     * Builds 12 hour entries (0 to 11) and 60 minute entries (0 to 59), so a list index equals its
     * numeric value and can be fed straight back as the picker's selected index.
     */
    private void initTimeOptions() {
        hourOptions.clear();
        for (int i = 0; i < 12; i++) {
            hourOptions.add(i + "小时");
        }
        minuteOptions.clear();
        for (int i = 0; i < 60; i++) {
            minuteOptions.add(i + "分");
        }
    }

    /**
     * The cast to ArrayList works because both option lists are created as ArrayList in their
     * declarations.
     */
    private void showHourPicker() {
        StringSelectView.create(context)
                .setSelectedIndex(hourIndex)
                .setTitle(context.getString(R.string.cartrack_track_seltimestop))
                .addItems((ArrayList<String>) hourOptions)
                .setSelectListener((index, value) -> {
                    if (value == null) {
                        return;
                    }
                    // Strips the suffix added in initTimeOptions, so the label holds only the
                    // digits that confirmFilter passes to setHourNum.
                    hourView.setText(value.replace("小时", ""));
                    hourIndex = index;
                })
                .setBottomStyle(1)
                .show();
    }

    private void showMinutePicker() {
        StringSelectView.create(context)
                .setSelectedIndex(minuteIndex)
                .setTitle(context.getString(R.string.cartrack_track_seltimestop))
                .addItems((ArrayList<String>) minuteOptions)
                .setSelectListener((index, value) -> {
                    if (value == null) {
                        return;
                    }
                    minuteView.setText(value.replace("分", ""));
                    minuteIndex = index;
                })
                .setBottomStyle(1)
                .show();
    }

    /**
     * Fills the screen with a transparent background; being focusable and outside-touchable lets
     * Back and outside taps dismiss it.
     */
    public CarTrackFilterPopupWindow(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.cartrack_car_easy_filter_window, null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupWindowAnimation);
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.float_transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
        // Must run before initCalendarRange, whose setLastDayRange writes to startTimeView and
        // endTimeView and would hit null views otherwise.
        bindViews(contentView);
        initCalendarRange();
        initTimeOptions();
    }

    public void setFilterListener(OnFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Besides toggling the layout, the flag decides whether confirmFilter copies the hour and
     * minute labels into the result.
     */
    public void setStopTimeVisible(boolean visible) {
        showStopTime = visible;
        if (stopTimeLayout != null) {
            stopTimeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void bindViews(View view) {
        startTimeView = view.findViewById(R.id.filter_time_start_tv);
        endTimeView = view.findViewById(R.id.filter_time_end_tv);
        minuteView = view.findViewById(R.id.mEdtMinute);
        hourView = view.findViewById(R.id.mEdtHour);
        stopTimeLayout = view.findViewById(R.id.mStopTimeCL);
        timeRadioGroup = view.findViewById(R.id.filter_time_rg);
        weekRadio = view.findViewById(R.id.week_rb);
        monthRadio = view.findViewById(R.id.month_rb);
        dayRadio = view.findViewById(R.id.day_rb);
        typeView = view.findViewById(R.id.type_tv);
        filterTypeRecycler = view.findViewById(R.id.filter_type_recycler);
        filterTypeLayout = view.findViewById(R.id.filter_type_layout);
        cancelButton = view.findViewById(R.id.cancle_btn);
        confirmButton = view.findViewById(R.id.confirm_btn);
        FrameLayout blankLayout = view.findViewById(R.id.blank_view);


        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        timeRadioGroup.setOnCheckedChangeListener(this);
        blankLayout.setOnClickListener(this);
        hourView.setOnClickListener(this);
        minuteView.setOnClickListener(this);

        // The type list, preset radios and stop-time row all start hidden; only setStopTimeVisible
        // in this class brings one of them back.
        filterTypeLayout.setVisibility(View.GONE);
        timeRadioGroup.setVisibility(View.GONE);
        stopTimeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.filter_time_start_tv) {
            // A non-empty label is parsed as "yyyy-MM-dd HH:mm" to preselect the picker; an empty
            // label passes null, so showTimePicker falls back to the stored selected* fields.
            if (!JsonUtils.isEmpty(startTimeView.getText().toString())) {
                showTimePicker(true, DateUtils.parseCalendar(startTimeView.getText().toString(), "yyyy-MM-dd HH:mm"));
            } else {
                showTimePicker(true, null);
            }


        } else if (i == R.id.filter_time_end_tv) {
            if (!JsonUtils.isEmpty(endTimeView.getText().toString())) {
                showTimePicker(false, DateUtils.parseCalendar(endTimeView.getText().toString(), "yyyy-MM-dd HH:mm"));
            } else {
                showTimePicker(false, null);
            }

        } else if (i == R.id.cancle_btn) {
            resetFilter();

        } else if (i == R.id.confirm_btn) {
            confirmFilter();

        } else if (i == R.id.blank_view) {
            // Tapping the transparent area around the panel closes the popup without applying or
            // resetting anything.
            onBlankClick(v);

        } else if (i == R.id.mEdtHour) {
            showHourPicker();
        } else if (i == R.id.mEdtMinute) {
            showMinutePicker();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // clearCheck reports an id matching none of these branches, so clearing the group changes
        // no state.
        if (checkedId == R.id.week_rb) {
            // Ignores the callback unless that button really ended up checked.
            if (!weekRadio.isChecked()) return;
            timeTypeChecked = true;
            timeType = "0";
            selectWeekRange();
        } else if (checkedId == R.id.month_rb) {
            if (!monthRadio.isChecked()) return;
            timeTypeChecked = true;
            timeType = "1";
            selectMonthRange();
        } else if (checkedId == R.id.day_rb) {

            if (!dayRadio.isChecked()) return;
            timeTypeChecked = true;
            timeType = "2";
            selectDayRange();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is stored on the item so setFilterData can later restore the
        // selection from FilterData.
        filterType = filterTypeAdapter.getItem(position);
        if (filterType != null) {
            filterType.setPosition(position);
        }
    }

    /**
     * Clears the presets, pickers and type selection back to their starting state.
     */
    private void resetFilter() {
        selectedYear = 0;
        selectedMonth = 0;
        selectedDay = 0;
        selectedHour = 0;
        selectedMinute = 0;
        startTimeView.setText(defaultStartTime);
        endTimeView.setText(defaultEndTime);
        // clearCheck fires onCheckedChanged, but no preset branch matches, so the times set below
        // are not overwritten by a preset.
        timeRadioGroup.clearCheck();
        startTime = defaultStartTime;
        endTime = defaultEndTime;
        timeTypeChecked = false;
        timeType = "";
        filterType = null;
        hourView.setText("");
        minuteView.setText("");
        hourIndex = 0;
        minuteIndex = 0;
        if (filterTypeAdapter != null) {
            filterTypeAdapter.clearSelection();
        }
        // Runs last and calls setLastDayRange, so startTime, endTime and both labels end up as
        // today 00:00 to now, replacing the default values written just above.
        initCalendarRange();
    }

    public void setFilterData(FilterData filterData) {
        this.filterData = filterData;
        // A null argument resets the whole popup to its initial state.
        if (this.filterData == null) {
            resetFilter();
            return;
        }
        timeTypeChecked = this.filterData.isTimeType();
        if (this.filterData.isTimeType()) {
            timeType = this.filterData.getTimeType();
            // Checking a radio fires onCheckedChanged, which fills in a preset range from now; the
            // stored start and end assigned just below then replace it.
            switch (this.filterData.getTimeType()) {
                case "0":
                    weekRadio.setChecked(true);
                    break;
                case "1":
                    monthRadio.setChecked(true);
                    break;
                case "2":
                    dayRadio.setChecked(true);
                    break;
                default:
                    timeRadioGroup.clearCheck();
                    break;
            }
        }
        startTime = this.filterData.getStartTime();
        endTime = this.filterData.getEndTime();
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
        if (this.filterData.getFilterType() != null) {
            if (filterTypeAdapter != null) {
                filterTypeAdapter.setSelectedPosition(filterData.getFilterType().getPosition());
            }
        }
    }

    private void confirmFilter() {
        // Range checks apply only to manual ranges; a preset range is always accepted. When both
        // times are empty, no check fails and the result may be empty.
        if (!timeTypeChecked) {
            if (!TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)) {
                ToastHelper.getInstance()
                        .showToast(context, context.getString(R.string.start_time_empty));
                return;
            } else if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                ToastHelper.getInstance()
                        .showToast(context, context.getString(R.string.end_time_empty));
                return;
            } else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                if (!DateUtils.isValidRange(startTime, endTime)) {
                    ToastHelper.getInstance()
                            .showToast(context, context.getString(R.string.start_time_msg));
                    return;
                } else if (DateUtils.daysBetween(endTime, startTime) > 7) {
                    ToastHelper.getInstance()
                            .showToast(context, context.getString(R.string.cartrack_pick_time_90_warning));
                    return;
                }
                else if (!DateUtils.isValidRange(startTime, endTime)) {
                    ToastHelper.getInstance()
                            .showToast(context, context.getString(R.string.end_time_msg));
                    return;
                }
            }
        }

        if (filterData == null) {
            filterData = new FilterData();
        }
        // Both branches store the same times; only the string time type differs, which is "" when
        // no preset is active.
        if(timeTypeChecked){
            filterData.setTimeType(timeType);
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }else{
            filterData.setTimeType("");
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }

        // Overload taking the boolean records whether a preset was used, apart from the string
        // code set above.
        filterData.setTimeType(timeTypeChecked);
        filterData.setFilterType(filterType);
        // The stop-time labels hold only digits, or "" after a reset, because the pickers strip
        // the unit suffix.
        if((showStopTime)){
            filterData.setHourNum(hourView.getText().toString());
            filterData.setMinuteNum(minuteView.getText().toString());
        }
        if (this.filterListener != null) {
            // The listener gets null rather than an empty FilterData, so callers can treat null as
            // "no filter".
            if (filterData.isEmpty()) {
                this.filterListener.onFilterConfirmed(null);
            } else {
                this.filterListener.onFilterConfirmed(filterData);
            }
        }
        // Runs on every successful confirm, even when no listener is set.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Loads the given data into the controls before showing, so each opening reflects the caller's
     * current filter.
     */
    public void showAsDropDownWithData(FilterData filterData, View anchor) {
        setFilterData(filterData);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rectangle = new Rect();
            anchor.getGlobalVisibleRect(rectangle);
            // On API 24 and above the height is reduced to the space below the anchor: a
            // 2000-pixel-high screen with the anchor's bottom at 300 gives a 1700-pixel popup.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rectangle.bottom);
            showAsDropDown(anchor, 0, 0);
        } else {
            showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * Preset range from one week before now to the date of the stored calendar, both formatted as
     * "yyyy-MM-dd" with no time part.
     */
    private void selectWeekRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        startTime = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd", this.calendar.getTime());
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
        setSelectedFromCalendar(this.calendar);
    }
    private void setSelectedFromCalendar(Calendar c) {
        // The current year gives an offset of 30, matching the value initCalendarRange sets.
        yearOffset = c.get(Calendar.YEAR) - minYear;
        selectedYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the picker's 1-based month.
        selectedMonth = c.get(Calendar.MONTH) + 1;
        selectedDay = c.get(Calendar.DAY_OF_MONTH);
        selectedHour = c.get(Calendar.HOUR_OF_DAY);
        selectedMinute = c.get(Calendar.MINUTE);
    }

    private void selectMonthRange() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day, so on the 31st the start lands on the last day of a shorter
        // previous month.
        calendar.add(Calendar.MONTH, -1);
        startTime = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd", this.calendar.getTime());
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
        setSelectedFromCalendar(this.calendar);
    }

    private void selectDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        startTime = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd", this.calendar.getTime());
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
        setSelectedFromCalendar(this.calendar);
    }

    // Default range: from today 00:00 up to the current time.
    public void setLastDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        startTime = DateUtils.formatDate("yyyy-MM-dd", this.calendar.getTime()) + " 00:00";
        endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", this.calendar.getTime());
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
        setSelectedFromCalendar(this.calendar);
    }


    /**
     * Chooses the picker's starting value in order: the parsed label c, then the stored selected*
     * fields, then the stored calendar. Because setLastDayRange fills the selected* fields during
     * construction, the final branch runs only when all three of year, month and day are zero.
     */
    private void showTimePicker(boolean isStart, Calendar c) {
        String title = isStart ?
                context.getString(R.string.warning_select_start_time) :
                context.getString(R.string.warning_select_end_time);

        DateTimePickerDialog timePicker = new DateTimePickerDialog(context, minYear, title);

        if (selectedYear != 0 || selectedMonth != 0 || selectedDay != 0) {
            if (c != null) {
                timePicker.setDateTime(yearOffset,
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH) + 1,
                        c.get(Calendar.DAY_OF_MONTH),
                        c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE));
            } else {
                timePicker.setDateTime(yearOffset, selectedYear, selectedMonth,
                        selectedDay, selectedHour, selectedMinute);
            }
        } else {
            timePicker.setDateTime(yearOffset,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        }
        timePicker.setMode(1);
        timePicker.setCyclic(false);
        timePicker.setOnDateTimeSelectedListener((yearOffset, year, month, day, hour, minute) -> {
            // Fields are joined without zero padding, so 9 and 5 become "9:5:00";
            // DateUtils.formatDateTime produces the stored string from this.
            String dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
            try {
                this.yearOffset = yearOffset;
                this.selectedYear = year;
                this.selectedMonth = month;
                this.selectedDay = day;
                // The selected* fields are updated before formatting, so if formatting throws they
                // keep the new values while the label does not change. The picker also stays open,
                // because its dismiss is skipped.
                this.selectedMinute = Integer.valueOf(minute);
                this.selectedHour = Integer.valueOf(hour);

                if (isStart) {
                    this.startTime = DateUtils.formatDateTime(dateTime);
                    this.startTimeView.setText(startTime);
                } else {
                    this.endTime = DateUtils.formatDateTime(dateTime);
                    this.endTimeView.setText(endTime);
                }
                timePicker.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        timePicker.show();
    }


    /**
     * Takes a fresh "now", allows years 30 either side of it and points yearOffset at the middle
     * entry, the current year. It then installs today's range through setLastDayRange.
     */
    private void initCalendarRange() {
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        minYear = year - 30;
        maxYear = year + 30;
        yearOffset = 30;
        minYear = calendar.get(Calendar.YEAR) - 30;
        setLastDayRange();
    }

    public void onBlankClick(View v) {
        dismiss();
    }


    /**
     * Receives the confirmed filter, or null when the confirmed FilterData reports itself empty.
     */
    public interface OnFilterListener {
        void onFilterConfirmed(FilterData filterData);
    }
}
