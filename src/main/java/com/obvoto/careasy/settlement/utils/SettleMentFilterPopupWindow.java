/*
 * Full-screen popup for choosing a settlement filter: a date range, a quick-range radio (previous
 * calendar month, or current month to date) and an optional filter type from a RecyclerView.
 * Callers build it, may call setFilterTypes and setOnFilterConfirmListener, then call
 * showWithFilter, which restores earlier choices through setFilterData before showing below an
 * anchor. startTime, endTime, timeSelected, timeType and the selectedYear/Month/Day fields are
 * shared by the radio handler, the date-picker callback, reset and confirm. Picking a date by hand
 * clears the radio, and syncRadioWithDates checks one again when the dates match a preset range.
 * Confirm fills a FilterData and passes it, or null, to the listener.
 */
package com.obvoto.careasy.settlement.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.obvoto.careasy.settlement.R;

import java.util.Calendar;
import java.util.List;

/**
 * The popup is its own click, item-click and radio listener, so all of its UI events land in the
 * handlers below.
 */
public class SettleMentFilterPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView startTimeView, endTimeView;
    private RadioGroup timeTypeGroup;
    private RadioButton weekRadio, monthRadio;
    private TextView typeView;
    private RecyclerView filterTypeRecycler;
    private ConstraintLayout filterTypeLayout;
    public FilterTypeAdapter adapter;
    private Button cancelButton, confirmButton;
    private Context context;
    private List<FilterType> filterTypes;
    private FilterData filterData;
    private FilterType selectedFilterType;
    /**
     * While false the picker accepts a start equal to the end (isNotAfter). When true, the start
     * must be strictly before the end (isBefore).
     */
    private boolean strictCompare = false;
    /**
     * Stays -1 unless a click position was passed in, and resetFilter uses it to choose between
     * selecting adapter item 2 and clearing the selection.
     */
    private int selectedPosition = -1;
    private FilterConfirmListener listener;
    /**
     * True only while the range came from a radio button. timeType is then "0" for week_rb or "1"
     * for month_rb, and "" after a reset or clear.
     */
    private boolean timeSelected = false;
    private String timeType;

    /**
     * All three being zero means no date is stored yet, and showDatePicker then seeds the dialog
     * from calendar instead.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;
    /**
     * The dates resetFilter goes back to, also shown when nothing else is set.
     */
    protected String defaultStartTime;
    protected String defaultEndTime;
    /**
     * The year as an offset from minYear, passed to the date dialog.
     */
    private  int pickerYear = 0;

    public SettleMentFilterPopupWindow(Context context) {
        super(context);
        this.context = context;

        // calendar is captured once, so "today" for the current-month end date and for the picker
        // defaults stays the day the popup was built.
        calendar = Calendar.getInstance();
        // The picker spans 30 years either side of the current year Y. minYear is Y-30, so the
        // starting pickerYear of 30 points at Y.
        minYear = calendar.get(Calendar.YEAR) - 30;
        maxYear = calendar.get(Calendar.YEAR) + 30;
        pickerYear = 30;


        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.settlement_filter_popwindow, null, false);
        // The layout is inflated with a null root, so width and height are set on the window just
        // below.
        setContentView(view);

        // 设置窗口属性
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 使用自定义动画
        setAnimationStyle(R.style.PopupWindowAnimation);
        // 设置透明背景
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.float_transparent)));
        // Being focusable with outside touches enabled lets the popup take key input and close
        // when touched outside.
        setFocusable(true);
        setOutsideTouchable(true);

        // 初始化控件及点击监听
        initViews(view);
    }

    private void initViews(View view) {
        startTimeView = view.findViewById(R.id.filter_time_start_tv);
        endTimeView = view.findViewById(R.id.filter_time_end_tv);
        timeTypeGroup = view.findViewById(R.id.filter_time_rg);
        weekRadio = view.findViewById(R.id.week_rb);
        monthRadio = view.findViewById(R.id.month_rb);
        typeView = view.findViewById(R.id.type_tv);
        filterTypeRecycler = view.findViewById(R.id.filter_type_recycler);
        filterTypeLayout = view.findViewById(R.id.filter_type_layout);
        cancelButton = view.findViewById(R.id.cancle_btn);
        confirmButton = view.findViewById(R.id.confirm_btn);
        FrameLayout blankView = view.findViewById(R.id.blank_view);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        timeTypeGroup.setOnCheckedChangeListener(this);
        blankView.setOnClickListener(this);
        // The type area is visible from the start, even before setFilterTypes supplies items.
        filterTypeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the fallback dates are stored. The current range stays empty, so setFilterData with
     * null data and no click position ends in resetFilter.
     */
    public SettleMentFilterPopupWindow(Context context, String defaultStartTime, String defaultEndTime) {
        this(context);
        this.defaultStartTime = defaultStartTime;
        this.defaultEndTime = defaultEndTime;
    }

    /**
     * Also seeds the current range, so a restore with null data shows these dates instead of
     * resetting. this(context) runs first, so the views already exist.
     */
    public SettleMentFilterPopupWindow(Context context, String defaultStartTime, String defaultEndTime, String startTime, String endTime) {
        this(context);
        this.defaultStartTime = defaultStartTime;
        this.defaultEndTime = defaultEndTime;
        this.startTime = startTime;
        this.endTime = endTime;
    }


    public void setOnFilterConfirmListener(FilterConfirmListener listener) {
        this.listener = listener;
    }



    /**
     * 设置筛选类型数据
     */
    public void setFilterTypes(List<FilterType> filterTypes) {
        // A null or empty list leaves adapter null, which is why setFilterData and resetFilter
        // check adapter before use.
        this.filterTypes = filterTypes;
        if (this.filterTypes != null && !this.filterTypes.isEmpty()) {
            // 显示筛选类型布局
            filterTypeLayout.setVisibility(View.VISIBLE);

            // 设置RecyclerView的adapter和间距
            adapter = new FilterTypeAdapter(filterTypes);
            filterTypeRecycler.setAdapter(adapter);
            // Every type item gets the px24 offset on its left and right and the px32 offset on
            // its top and bottom.
            filterTypeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                    outRect.left = context.getResources().getDimensionPixelSize(R.dimen.px24);
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.px24);
                    outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px32);
                    outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.px32);
                }
            });
            // 设置item click监听器
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The guard acts only on a real check. A clearCheck reports -1, which matches neither
        // branch.
        if (checkedId == R.id.week_rb) {
            if (!weekRadio.isChecked()) {
                return;
            }
            timeSelected = true;
            timeType = "0";
            // week_rb applies the previous calendar month. On any day in March it gives the 1st to
            // the last day of February.
            applyLastMonthRange();
        } else if (checkedId == R.id.month_rb) {
            if (!monthRadio.isChecked()) {
                return;
            }
            timeSelected = true;
            timeType = "1";
            applyCurrentMonthRange();
        }
    }

    private void applyLastMonthRange() {
        Calendar startCalendar = Calendar.getInstance();
        // Going back a month before setting day 1 relies on Calendar clamping, so on the 31st it
        // still lands on the 1st of the previous month.
        startCalendar.add(Calendar.MONTH, -1);
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);

        Calendar endCalendar = Calendar.getInstance();
        // Day 1 of this month minus one day gives the last day of the previous month, whatever its
        // length.
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        endCalendar.add(Calendar.DAY_OF_MONTH, -1);

        startTime = DateUtils.format("yyyy-MM-dd", startCalendar.getTime());
        endTime = DateUtils.format("yyyy-MM-dd", endCalendar.getTime());
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
        // The picker seed is set to the construction date, not to the range just applied.
        applyCalendar(calendar);
    }

    private void applyCurrentMonthRange() {
        Calendar startCalendar = Calendar.getInstance();
        // Adding 0 months changes nothing, so the start is day 1 of the current month.
        startCalendar.add(Calendar.MONTH, 0);
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);

        startTime = DateUtils.format("yyyy-MM-dd", startCalendar.getTime());
        // The end is calendar's date, that is, the day the popup was built.
        endTime = DateUtils.format("yyyy-MM-dd", calendar.getTime());
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
        applyCalendar(calendar);
    }

    private void applyCalendar(Calendar calendar) {
        // With minYear at Y-30, a date in year Y gives pickerYear 30. Calendar's 0-based month
        // gets one added, so March is stored as 3.
        pickerYear = calendar.get(Calendar.YEAR) - minYear;
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 处理筛选类型选择
        selectedFilterType = adapter.getFilterType(position);
        if (selectedFilterType != null) {
            selectedFilterType.setPosition(position);
        }
    }

    /**
     * 清除时间类型选择
     */
    private void clearTimeSelection() {
        timeType = "";
        // clearCheck notifies onCheckedChanged with -1, which does nothing there, so the dates
        // shown stay as they are.
        timeTypeGroup.clearCheck();
    }

    /**
     * 设置筛选数据（用于恢复之前选择的筛选条件）
     */
    public void setFilterData(FilterData filterData, int clickPosition) {
        // With null data the popup keeps or resets its own state. Otherwise it copies the saved
        // radio, dates and type selection into the views.
        this.filterData = filterData;
        this.selectedPosition = clickPosition;

        if (filterData == null) {
            // A click position selects that adapter item, then the radio is matched to any dates
            // already held.
            if (clickPosition != -1) {
                if (adapter != null ) {
                    adapter.setSelectedPosition(clickPosition);
                }
                syncRadioWithDates();
            } else {
                // If this popup already holds both dates they are redisplayed; otherwise all
                // choices go back to the defaults.
                if (!JsonUtils.isEmpty(startTime) && !JsonUtils.isEmpty(endTime)) {
                    startTimeView.setText(startTime);
                    endTimeView.setText(endTime);
                } else {
                    resetFilter();
                }
            }
            return;
        }

        // The radio is restored before the dates, because setChecked can fire onCheckedChanged and
        // apply a preset range. The saved dates, assigned next, then win.
        timeSelected = this.filterData.isTimeType();
        if (this.filterData.isTimeType()) {
            timeType = this.filterData.getTimeType();
            switch (timeType) {
                case "0":
                    weekRadio.setChecked(true);
                    break;

                case "1":
                    monthRadio.setChecked(true);
                    break;
                default:
                    timeTypeGroup.clearCheck();
                    break;
            }
        }

        startTime = this.filterData.getStartTime();
        endTime = this.filterData.getEndTime();

        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        // 设置类型选择
        if (this.filterData.getFilterType() != null) {
            if (adapter != null ) {
                if (clickPosition != -1) {
                    adapter.setSelectedPosition(clickPosition);
                } else {
                    adapter.setSelectedPosition(filterData.getFilterType().getPosition());
                }
            }
        }

    }

    private void syncRadioWithDates() {
        // With either date missing, nothing is displayed or matched.
        if ( (JsonUtils.isEmpty(startTime) || JsonUtils.isEmpty(endTime)) ) {
            return;
        }

        startTimeView.setText(startTime);
        endTimeView.setText(endTime);


        Calendar currentCalendar = Calendar.getInstance();
        // These rebuild the same two ranges as applyCurrentMonthRange and applyLastMonthRange, so
        // the string comparisons below match them exactly.
        currentCalendar.add(Calendar.MONTH, 0);
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);

        String currentStart = DateUtils.format("yyyy-MM-dd", currentCalendar.getTime());
        String currentEnd = DateUtils.format("yyyy-MM-dd", calendar.getTime());

        Calendar weekStartCalendar = Calendar.getInstance();
        weekStartCalendar.add(Calendar.MONTH, -1);
        weekStartCalendar.set(Calendar.DAY_OF_MONTH, 1);

        Calendar weekEndCalendar = Calendar.getInstance();
        weekEndCalendar.set(Calendar.DAY_OF_MONTH, 1);
        weekEndCalendar.add(Calendar.DAY_OF_MONTH, -1);

        String weekStart = DateUtils.format("yyyy-MM-dd", weekStartCalendar.getTime());
        String weekEnd = DateUtils.format("yyyy-MM-dd", weekEndCalendar.getTime());

        // A checked radio fires onCheckedChanged, which reapplies the same range and sets
        // timeSelected back to true. If neither range matches, the radio is left unchanged.
        if (currentStart.equals(startTime) && currentEnd.equals(endTime)) {
            monthRadio.setChecked(true);
        } else if (weekStart.equals(startTime) && weekEnd.equals(endTime)) {
            weekRadio.setChecked(true);
        }

    }

    /**
     * 重置筛选条件
     */
    private void resetFilter() {
        selectedYear = 0;
        selectedMonth = 0;
        selectedDay = 0;
        // Clearing first makes the next setChecked fire even if month_rb was already checked. The
        // fields set after it then overwrite the range it applies, so the month radio ends up
        // checked with the default dates shown and timeSelected false.
        timeTypeGroup.clearCheck();
        monthRadio.setChecked(true);
        startTime = defaultStartTime;
        endTime = defaultEndTime;
        startTimeView.setText(defaultStartTime);
        endTimeView.setText(defaultEndTime);

        timeSelected = false;
        timeType = "";
        selectedFilterType = null;

        // Having a click position decides whether adapter item 2 is selected or the selection is
        // cleared.
        if (selectedPosition != -1) {
            if (adapter != null ) {
                adapter.setSelectedPosition(2);
            }
        } else {
            if (adapter != null ) {
                adapter.clearSelection();
            }
        }
    }

    /**
     * 确认筛选
     */
    private void confirmFilter() {
        // The check runs only for hand-picked dates: a one-sided range shows a toast and the popup
        // stays open, while two empty dates are accepted.
        if (!timeSelected) {
            if (!TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)) {
                ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_empty));
                return;
            } else if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_empty));
                return;
            }
        }
        // An object passed to setFilterData is updated in place and handed back, not copied.
        if (filterData == null) filterData = new FilterData();

        // Both branches store the same dates and differ only in the timeType string.
        if (timeSelected) {
            filterData.setTimeType(timeType);
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        } else {
            filterData.setTimeType("");
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }
        // This is the boolean overload, separate from the string setter called above.
        filterData.setTimeType(timeSelected);
        filterData.setFilterType(selectedFilterType);
        if (listener != null) {
            // An empty filter reaches the listener as null.
            if (filterData.isEmpty()) {
                listener.onFilterConfirmed(null);
            } else {
                listener.onFilterConfirmed(filterData);
            }
        }
        // The popup closes only after the listener runs, and only when validation passed.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 显示PopupWindow并设置筛选数据
     */
    public void showWithFilter(FilterData filterData, View anchorView, int clickPosition) {
        setFilterData(filterData, clickPosition);

        // From Android N the height is set to the screen height minus the anchor's top edge. Older
        // versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            int popHeight = anchorView.getResources().getDisplayMetrics().heightPixels - rect.top;
            setHeight(popHeight);
            showAsDropDown(anchorView, 0, 0);
        } else {
            showAsDropDown(anchorView, 0, 0);
        }
    }

    /**
     * A tap on the blank area closes the popup without confirming, and current choices are kept
     * for the next showing.
     */
    public void onBlankViewClick(View view) {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filter_time_start_tv) {
            showDatePicker(true);
        } else if (id == R.id.filter_time_end_tv) {
            showDatePicker(false);
        } else if ( id == R.id.cancle_btn) {
            resetFilter();
        } else if ( id == R.id.confirm_btn) {
            confirmFilter();
        } else if ( id == R.id.blank_view) {
            onBlankViewClick(v);
        }
    }

    /**
     * calendar is package-private and fixed in the constructor.
     */
    Calendar calendar;
    private int minYear;
    private int maxYear;
    private String startTime;
    private String endTime;

    private void showDatePicker(boolean isStart) {

        String title = isStart ? context.getString(R.string.warning_select_start_time) : context.getString(R.string.warning_select_end_time);
        DateTimePickerDialog dialog = new DateTimePickerDialog(context, true, minYear, maxYear, true, title);
        // With nothing picked yet the dialog is seeded from calendar's raw fields and a final
        // true. Otherwise it gets the stored selected* values and false.
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            dialog.setSelectedDateTime(pickerYear, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } else {
            dialog.setSelectedDateTime(pickerYear, selectedYear, selectedMonth, selectedDay, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        }

        dialog.setPickerMode(1);
        dialog.show();

        // The listener is attached after show, so it catches only the choice made in this dialog.
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int year, int month, int dayOfMonth, int hour, String formattedDate, String formattedTime, boolean isLunar) {
                // Any date picked by hand drops the radio preset, and syncRadioWithDates may
                // restore it at the end.
                timeSelected = false;
                clearTimeSelection();
                // The callback's values go into pickerYear and the selected* fields. Only when
                // nothing was stored before and isLunar is false is one added to selectedMonth.
                if ( selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
                    pickerYear = year;

                    selectedYear = month;
                    if (isLunar) {
                        selectedMonth = dayOfMonth;
                    } else {
                        selectedMonth = dayOfMonth + 1;
                    }

                    selectedDay = hour;
                } else {
                    pickerYear = year;

                    selectedYear = month;
                    selectedMonth = dayOfMonth;
                    selectedDay = hour;
                }

                // The parts are joined unpadded, for example year-3-5, and passed through
                // DateUtils.formatDate before display.
                String timeString = selectedYear + "-" + selectedMonth + "-" + selectedDay;

                try {
                    if (isStart) {
                        // The text "null" counts as an empty end date, so the start is accepted
                        // without comparison.
                        if ((TextUtils.isEmpty(endTime) || TextUtils.equals(endTime,"null"))) {
                            startTime = DateUtils.formatDate(timeString);
                            startTimeView.setText(startTime);
                        } else {
                            boolean condition = strictCompare ? DateUtils.isBefore(timeString, endTime) : DateUtils.isNotAfter(timeString, endTime);
                            if (condition) {
                                startTime = DateUtils.formatDate(timeString);
                                startTimeView.setText(startTime);
                            } else {
                                // A rejected start is cleared, not kept, so confirm then sees a
                                // one-sided range unless the other date is also empty.
                                startTime = "";
                                startTimeView.setText(startTime);
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_msg));
                            }
                        }
                    } else {
                        if ((TextUtils.isEmpty(startTime) || TextUtils.equals(startTime, "null"))) {
                            endTime = DateUtils.formatDate(timeString);
                            endTimeView.setText(endTime);
                        } else {
                            // Here the held start is compared against the new end, so an end
                            // earlier than the start (or equal to it, under strictCompare) is
                            // rejected.
                            boolean condition = strictCompare ? DateUtils.isBefore(startTime, timeString) : DateUtils.isNotAfter(startTime, timeString);
                            if (condition) {
                                endTime = DateUtils.formatDate(timeString);
                                endTimeView.setText(endTime);
                            } else {
                                endTime = "";
                                endTimeView.setText(endTime);
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_msg));
                            }
                        }
                    }

                    // Hand-picked dates that equal a preset range check that radio again.
                    syncRadioWithDates();

                } catch (Exception e) {
                    // A DateUtils failure is only logged. By then timeSelected and the radio are
                    // already cleared, and the date just picked is not stored.
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 确认筛选监听器
     */
    public interface FilterConfirmListener {
        /**
         * Receives null when the confirmed filter is empty.
         */
        void onFilterConfirmed(FilterData filterData);
    }
}
