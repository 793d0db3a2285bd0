/*
 * Shows a full-screen date-range and category filter below an anchor view and reports the choice
 * through OnFilterSelectListener. showAt first loads any earlier FilterData into the widgets. The
 * user then either picks a preset range (one week, one month or three months back from now) in the
 * radio group, or picks start and end dates in a DateTimePickerDialog. A manual pick clears the
 * preset, and a preset overwrites both dates. Category chips come from setFilterTypes, which has
 * to run before setFilterData for a saved category to be restored. Confirm validates the range,
 * writes it into the FilterData and dismisses; cancel only resets the fields.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.adapter.FilterTypeAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.R;

import java.util.Calendar;
import java.util.List;

/**
 * 服务中心筛选弹窗
 */
public class ServiceCenterFilterPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private Context context;
    /**
     * Kept between showings. submitFilter writes into this same instance, so the object passed to
     * showAt is changed in place; a new one is created only when none was given.
     */
    private FilterData filterData;
    //时间类型，"0":近一周，"1":近一月，"2":近三月)
    private String timeType;

    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 开始时间控件
     */
    private TextView startTimeView;
    /**
     * 结束时间控件
     */
    private TextView endTimeView;

    /**
     * 是否选中了时间类型
     */
    private boolean timeTypeSelected = false;
    /**
     * 用户选择的年
     */
    private int selectedYear = 0;
    /**
     * 用户选择的月
     */
    private int selectedMonth = 0;
    /**
     * 用户选择的日
     */
    private int selectedDay = 0;
    /**
     * Captured once at construction. It fixes the year range and seeds the picker when no date has
     * been chosen yet, so a window kept alive across days still opens the picker on its creation
     * day.
     */
    Calendar calendar;
    private RadioGroup timeRadioGroup;
    private RadioButton weekRadio;
    private RadioButton monthRadio;
    private RadioButton threeMonthRadio;

    /**
     * Index of the seeded year in the picker's year list, which runs from minYear to maxYear. With
     * a current year Y, minYear is Y-30 and index 30 points at Y.
     */
    private int pickerYearIndex = 0;
    private int minYear;
    private int maxYear;
    //是否校验开始时间是否小于结束时间
    private boolean strictDateCheck = false;

    /**
     * False uses isNotAfter, so the same day at both ends passes; true uses isBefore and rejects
     * equal dates.
     */
    public void setStrictDateCheck(boolean strictDateCheck) {
        this.strictDateCheck = strictDateCheck;
    }

    private TextView typeTextView;
    private RecyclerView filterTypeRecycler;
    private ConstraintLayout filterTypeLayout;
    private ConstraintLayout filterTimeLayout;

    private Button cancelButton;
    private Button confirmButton;

    private String typeName;
    private List<FilterType> filterTypes;
    private FilterTypeAdapter typeAdapter;
    private FilterType selectedFilterType;//选中的类型
    private OnFilterSelectListener listener;

    /**
     * Read only by setFilterData, so a change takes effect on the next showAt call.
     */
    private boolean filterTimeVisible = true;

    /**
     * Builds a full-screen, focusable popup that closes on outside touch; the calendar captured
     * here is the fixed "now" used for picker defaults while this window lives, while preset
     * ranges read the current time when chosen.
     */
    public ServiceCenterFilterPopupWindow(Context context) {
        super(context);
        this.context = context;
        calendar = Calendar.getInstance();
        minYear = calendar.get(Calendar.YEAR) - 30;
        maxYear = calendar.get(Calendar.YEAR) + 30;
        pickerYearIndex = 30;
        View view = LayoutInflater.from(context).inflate(R.layout.earlywarning_service_center_filter_window, null, false);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupWindowAnimation);
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.float_transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
        initViews(view);
    }

    /**
     * Restored by cancel and by setFilterData(null). With the one-argument constructor they stay
     * null, so a reset empties both date fields.
     */
    protected String defaultStartTime;
    protected String defaultEndTime;

    public ServiceCenterFilterPopupWindow(Context context, String defaultStartTime, String defaultEndTime) {
        this(context);
        this.defaultStartTime = defaultStartTime;
        this.defaultEndTime = defaultEndTime;
    }


    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
        if (null != typeTextView) {
            typeTextView.setText(this.typeName);
        }
    }

    /**
     * Shows the category grid only for a non-empty list; a null or empty list leaves the section
     * hidden, as initViews set it. Each chip gets px24 of left and right spacing and px32 of top
     * and bottom spacing. Clicks reach onItemClick through the adapter.
     */
    public void setFilterTypes(List<FilterType> filterTypes,int spanCount) {
        this.filterTypes = filterTypes;
        if (null != this.filterTypes && !this.filterTypes.isEmpty()) {
            filterTypeLayout.setVisibility(View.VISIBLE);

            typeAdapter = new FilterTypeAdapter(this.filterTypes);
            filterTypeRecycler.setAdapter(typeAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
            filterTypeRecycler.setLayoutManager(layoutManager);
            //添加间隔
            filterTypeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.left = context.getResources().getDimensionPixelSize(R.dimen.px24);
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.px24);
                    outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px32);
                    outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.px32);
                }
            });

            typeAdapter.setOnItemClickListener(this);
        }
    }

    /**
     * Binds the widgets and sends every click through onClick. The category section starts hidden
     * until setFilterTypes supplies items.
     */
    private void initViews(View view) {
        startTimeView = view.findViewById(R.id.filter_time_start_tv);
        endTimeView = view.findViewById(R.id.filter_time_end_tv);

        timeRadioGroup = (RadioGroup) view.findViewById(R.id.filter_time_rg);
        weekRadio = (RadioButton) view.findViewById(R.id.week_rb);
        monthRadio = (RadioButton) view.findViewById(R.id.month_rb);
        threeMonthRadio = (RadioButton) view.findViewById(R.id.three_month_rb);
        typeTextView = view.findViewById(R.id.type_tv);
        filterTypeRecycler = view.findViewById(R.id.filter_type_recycler);

        filterTypeLayout = view.findViewById(R.id.filter_type_layout);
        filterTimeLayout = view.findViewById(R.id.filter_time_cl);

        cancelButton = view.findViewById(R.id.cancle_btn);
        confirmButton = view.findViewById(R.id.confirm_btn);

        FrameLayout blankView = view.findViewById(R.id.blank_view);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        timeRadioGroup.setOnCheckedChangeListener(this);
        blankView.setOnClickListener(this);

        filterTypeLayout.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.filter_time_start_tv) {
            showDatePicker(true);
        } else if (i == R.id.filter_time_end_tv) {
            showDatePicker(false);
        } else if (i == R.id.cancle_btn) {
            resetFilter();
        } else if (i == R.id.confirm_btn) {
            submitFilter();
        } else if (i == R.id.blank_view) {
            onBlankClick(v);
        }
    }

    /**
     * Fills both dates for a preset and records its code in timeType. Each branch returns unless
     * its button is really checked. The id -1 that clearCheck reports matches no branch, so
     * clearing the group never rewrites the dates.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.week_rb) {
            if (weekRadio.isChecked() == false) {
                return;
            }
            timeTypeSelected = true;
            timeType = "0";
            selectLastWeek();
        } else if (checkedId == R.id.month_rb) {
            // 近一月
            if (monthRadio.isChecked() == false) {
                return;
            }
            timeTypeSelected = true;
            timeType = "1";
            selectLastMonth();
        } else if (checkedId == R.id.three_month_rb) {
            // 近三月
            if (threeMonthRadio.isChecked() == false) {
                return;
            }
            timeTypeSelected = true;
            timeType = "2";
            selectLastThreeMonths();
        }
    }


    /**
     * Keeps the tapped item and stamps its list position on it; setFilterData later reads that
     * position back to reselect the same chip.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedFilterType = typeAdapter.getFilterType(position);
        if (null != selectedFilterType) {
            selectedFilterType.setPosition(position);
        }
    }


    /**
     * 重置筛选条件
     */
    private void resetFilter() {
        // Zero in all three fields marks that nothing has been picked, so the next showDatePicker
        // seeds from the captured calendar instead of an old choice.
        selectedYear = 0;
        selectedMonth = 0;
        selectedDay = 0;

        startTimeView.setText(defaultStartTime);
        endTimeView.setText(defaultEndTime);

        timeRadioGroup.clearCheck();
        startTime = defaultStartTime;
        endTime = defaultEndTime;
        timeTypeSelected = false;
        timeType = "";

        selectedFilterType = null;
        if (null != typeAdapter) {
            typeAdapter.clearSelection();
        }
    }

    /**
     * Used when a date is picked by hand, so the submitted data no longer carries a preset code.
     * The caller clears timeTypeSelected itself.
     */
    private void clearTimeSelection() {
        timeType = "";
        timeRadioGroup.clearCheck();
    }

    public void setFilterTimeVisible(boolean filterTimeVisible) {
        this.filterTimeVisible = filterTimeVisible;
    }

    /**
     * A null argument resets every control to its default. Otherwise the saved preset button is
     * checked first, which fires onCheckedChanged and recomputes the dates from the current time.
     * The saved start and end then overwrite those, so the stored dates win. A button that is
     * already checked does not fire again.
     */
    public void setFilterData(FilterData filterData) {
        this.filterData = filterData;
        if (null == this.filterData) {
            if (filterTimeVisible) {
                filterTimeLayout.setVisibility(View.VISIBLE);
            } else {
                filterTimeLayout.setVisibility(View.GONE);
            }

            resetFilter();
        } else {
            timeTypeSelected = this.filterData.isTimeType();
            if (this.filterData.isTimeType()) {
                timeType = this.filterData.getTimeType();
                switch (this.filterData.getTimeType()) {
                    case "0":
                        // 当前时间向前推 1 周
                        weekRadio.setChecked(true);
                        break;
                    case "1":
                        // 当前时间向前推 1 月
                        monthRadio.setChecked(true);
                        break;
                    case "2":
                        // 当前时间向前推 3 月
                        threeMonthRadio.setChecked(true);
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

            // The saved category is restored only if setFilterTypes has already created the
            // adapter; otherwise selectedFilterType keeps its previous value.
            if (null != this.filterData.getFilterType() && null != typeAdapter) {
                selectedFilterType = this.filterData.getFilterType();
                typeAdapter.setSelectedPosition(filterData.getFilterType().getPosition());
            }

            if (filterTimeVisible) {
                filterTimeLayout.setVisibility(View.VISIBLE);
            } else {
                filterTimeLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * With no preset, a half-filled range is refused with a toast and the popup stays open. A
     * range with both ends empty or both ends set passes. A preset always passes because it fills
     * both dates.
     */
    private void submitFilter() {
        if (!timeTypeSelected) {
            if (!TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)) {
                ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_empty));
                return;
            } else if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_empty));
                return;
            }
        }
        if (filterData == null) {
            filterData = new FilterData();
        }
        // Both branches store the same dates. Only the string preset code differs: it is emptied
        // when the dates were picked by hand.
        if (timeTypeSelected) {
            filterData.setTimeType(timeType);
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        } else {
            filterData.setTimeType("");
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }
        // This overload stores the boolean flag that setFilterData reads back through isTimeType.
        filterData.setTimeType(timeTypeSelected);
        filterData.setFilterType(selectedFilterType);
        // An empty result is reported as null so the caller can treat it as no filter. Without a
        // listener, the choice is still stored and the window still closes.
        if (listener != null) {
            if (filterData.isEmpty()) {
                listener.onFilterSelected(null);
            } else {
                listener.onFilterSelected(filterData);
            }
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 显示弹窗
     *
     * @param filterData 筛选数据
     * @param anchorView 锚点View（通常为列表的头部View）
     */
    public void showAt(FilterData filterData, View anchorView) {
        setFilterData(filterData);
        // 动态设置弹窗高度（从锚点底部到屏幕底部）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
            setHeight(screenHeight - rect.bottom);

            showAsDropDown(anchorView, 0, 0);
        }else {
            showAsDropDown(anchorView, 0, 0);
        }

    }


    /**
     * 选择"近一周"（自动填充开始和结束时间）
     */
    private void selectLastWeek() {
        Calendar endCal = Calendar.getInstance();
        Calendar startCal = (Calendar) endCal.clone();
        startCal.add(Calendar.WEEK_OF_YEAR, -1);

        // The end date is the moment of the click, and the start date is counted back from it.
        startTime = DateUtils.formatDate("yyyy-MM-dd", startCal.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd", endCal.getTime());

        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        // The picker's next seed becomes the end date, so opening it after a preset starts on
        // today rather than on the start of the range.
        updateSelectedDate(endCal);
    }

    /**
     * 选择"近一月"（自动填充开始和结束时间）
     */
    private void selectLastMonth() {
        Calendar endCal = Calendar.getInstance();
        Calendar startCal = (Calendar) endCal.clone();
        // Calendar caps the day at the end of the shorter month, so the 31st of March goes back to
        // the last day of February.
        startCal.add(Calendar.MONTH, -1);

        startTime = DateUtils.formatDate("yyyy-MM-dd", startCal.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd", endCal.getTime());

        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        updateSelectedDate(endCal);
    }

    /**
     * 选择"近三月"（自动填充开始和结束时间）
     */
    private void selectLastThreeMonths() {
        Calendar endCal = Calendar.getInstance();
        Calendar startCal = (Calendar) endCal.clone();
        // Going back three months keeps the current day of the month, capped at the last day of
        // that month.
        startCal.add(Calendar.MONTH, -3);

        startTime = DateUtils.formatDate("yyyy-MM-dd", startCal.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd", endCal.getTime());

        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        updateSelectedDate(endCal);
    }

    /**
     * 统一更新选中的日期（用于日期选择器初始值）
     */
    private void updateSelectedDate(Calendar cal) {
        // The month is stored one-based, so Calendar.MONTH 0 becomes 1; this is the form passed to
        // the picker in showDatePicker's second branch.
        pickerYearIndex = cal.get(Calendar.YEAR) - minYear;
        selectedYear = cal.get(Calendar.YEAR);
        selectedMonth = cal.get(Calendar.MONTH) + 1;
        selectedDay = cal.get(Calendar.DATE);
    }

    /**
     * 日期类型选择
     */
    private void showDatePicker(final boolean isStart) {
        // The picked date goes to the start field or the end field depending on isStart, after
        // being checked against the other end.
        String title = isStart ? context.getString(R.string.warning_select_start_time) :
                context.getString(R.string.warning_select_end_time);
        DateTimePickerDialog timePickerDialog = new DateTimePickerDialog(context, true, minYear, maxYear, true, title);

        // Only this first-time branch passes the Calendar's zero-based month together with true.
        // The other branch passes the stored one-based month together with false. The callback
        // below adds one to the month only in the first-time case, and only when the dialog
        // reports isSystemCurrentTime as false.
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            timePickerDialog.setDateTime(pickerYearIndex, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), true);
        } else {
            timePickerDialog.setDateTime(pickerYearIndex, selectedYear, selectedMonth, selectedDay, calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), false);
        }
        timePickerDialog.setPickerMode(1);

        timePickerDialog.show();
        timePickerDialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int pickerYearIndexTemp, int yearTemp, int
                    monthTemp, int dayOfMonthTemp, String hourStr, String minuteStr, boolean isSystemCurrentTime) {
                // A manual pick cancels any preset, so submitFilter will then require both ends to
                // be filled.
                timeTypeSelected = false;
                //清除时间类型
                clearTimeSelection();

                //首次选择时，按是否为系统当前时间修正月份
                if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
                    pickerYearIndex = pickerYearIndexTemp;
                    selectedYear = yearTemp;
                    if (isSystemCurrentTime) {
                        selectedMonth = monthTemp;
                    } else {
                        selectedMonth = monthTemp + 1;
                    }
                    selectedDay = dayOfMonthTemp;
                } else {
                    // Once a date is stored, the returned month is taken as is.
                    pickerYearIndex = pickerYearIndexTemp;
                    selectedYear = yearTemp;
                    selectedMonth = monthTemp;
                    selectedDay = dayOfMonthTemp;
                }
                // Built without zero-padding, so month 3 and day 5 give Y-3-5. Only the
                // normalizeDate output is stored and shown.
                String result = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                try {
                    if (isStart) {
                        // The literal "null" counts as empty, just like an empty string. With no
                        // end set, the start is taken without comparison.
                        if (TextUtils.isEmpty(endTime) || TextUtils.equals(endTime, "null")) {
                            startTime = DateUtils.normalizeDate(result);
                            startTimeView.setText(startTime);
                        } else {
                            // A start after the end, or equal to it in strict mode, empties the
                            // start field and shows a toast instead of keeping the old value.
                            boolean canSetTime = strictDateCheck ? DateUtils.isBefore(result, endTime) : DateUtils.isNotAfter(result, endTime);
                            if (canSetTime) {
                                startTime = DateUtils.normalizeDate(result);
                                startTimeView.setText(startTime);
                            } else {
                                startTime = "";
                                startTimeView.setText(startTime);
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_msg));
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(startTime) || TextUtils.equals(startTime, "null")) {
                            endTime = DateUtils.normalizeDate(result);
                            endTimeView.setText(endTime);
                        } else {
                            // The same rule applies in mirror: an end before the start, or equal
                            // to it in strict mode, empties the end field.
                            boolean canSetTime =  strictDateCheck? DateUtils.isBefore(startTime, result) : DateUtils.isNotAfter(startTime, result);
                            if (canSetTime) {
                                endTime = DateUtils.normalizeDate(result);
                                endTimeView.setText(endTime);
                            } else {
                                endTime = "";
                                endTimeView.setText(endTime);
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_msg));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes without applying or resetting anything, so the next showAt reloads the widgets from
     * the stored FilterData.
     */
    public void onBlankClick(View v) {
        dismiss();
    }

    /**
     * Receives null when the confirmed filter is empty; otherwise it receives the FilterData
     * instance held by this window.
     */
    public interface OnFilterSelectListener {
        void onFilterSelected(FilterData filterData);
    }

}
