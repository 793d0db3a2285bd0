/*
 * Shows a full-screen drop-down filter panel where the user picks a date range and, optionally, a
 * type from a list. The range comes either from three preset radio buttons (last week, month or
 * three months) or from start and end date pickers. showWithFilter loads an existing FilterData
 * into the controls and opens the window below an anchor view. The radio, picker and list
 * callbacks then update shared fields: startTime, endTime, timeType, selectedType and the selected
 * year, month and day. Confirm checks those fields, writes them into the FilterData and passes it,
 * or null when it is empty, to the FilterSelectListener before dismissing; cancel restores the
 * defaults without closing.
 */
package com.obvoto.careasy.earlywarning.rentplatform.view;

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
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.adapter.FilterTypeAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.earlywarning.R;

import java.util.Calendar;
import java.util.List;

/**
 * <p>Filter popup window for early warning platform.
 */
public class FilterPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView typeTextView;
    private TextView startTimeTextView;
    private TextView endTimeTextView;
    private RadioGroup timeRadioGroup;
    private RadioButton weekRadioButton;
    private RadioButton monthRadioButton;
    private RadioButton threeMonthRadioButton;
    private RecyclerView typeRecyclerView;
    private ConstraintLayout typeLayout;
    private Button cancelButton;
    private Button confirmButton;

    private String typeLabel;
    private List<FilterType> filterTypes;
    private FilterTypeAdapter typeAdapter;
    private FilterData filterData;
    /**
     * The radio callback sets timeType to "0", "1" or "2" for the week, month and three-month
     * presets, and timeType is "" when no preset applies; startTime and endTime are the texts
     * shown in the two date views and written out on confirm.
     */
    private String timeType, startTime, endTime;
    private FilterType selectedType;
    private FilterSelectListener listener;
    /**
     * When true, a picked start must fall strictly before the end; when false the two dates may be
     * equal.
     */
    private boolean strictRange = false;
    public void setStrictRange(boolean strictRange) {
        this.strictRange = strictRange;
    }
    /**
     * True only while a preset radio range is active; manual picks and reset turn it off, and
     * confirm skips its both-or-neither check while it is true.
     */
    private boolean timeFilterEnabled = false;
    /**
     * All three at zero means no date has been chosen since construction or the last reset, which
     * makes showDatePicker seed itself from the construction-time calendar.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;
    /**
     * Index of the chosen year within the startYear to endYear range given to the picker dialog.
     */
    private int pickerYear = 0;

    private Context context;
    /**
     * Captured once at construction and never refreshed, so preset end dates and the picker's
     * default date stay on the day the window was created.
     */
    Calendar calendar;
    private int startYear;
    private int endYear;
    protected String defaultStartTime,defaultEndTime;

    /**
     * Initialize PopupWindow.
     *
     * @param context context
     */
    public FilterPopupWindow(Context context) {
        super(context);
        this.context = context;
        calendar = Calendar.getInstance();
        // The picker spans thirty years either side of the current year, so the current year sits
        // at index 30, where pickerYear starts.
        startYear = calendar.get(Calendar.YEAR) - 30;
        endYear = calendar.get(Calendar.YEAR) + 30;
        pickerYear = 30;
        View contentView = LayoutInflater.from(context).inflate(R.layout.earlywarning_filter_window, null, false);
        setContentView(contentView);
        setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        setHeight(ConstraintLayout.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupWindowAnimation);
        // A background drawable is set together with focusable and outside-touchable so that the
        // window receives key events and touches outside it dismiss it.
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.float_transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
        initViews(contentView);
    }
    public FilterPopupWindow(Context context, String defaultStartTime, String defaultEndTime){
        // The defaults are assigned after the chained constructor has already run initViews, and
        // only reset reads them.
        this(context);
        this.defaultStartTime = defaultStartTime;
        this.defaultEndTime = defaultEndTime;
    }

    /**
     * Set filter listener.
     *
     * @param listener listener
     */
    public void setFilterListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Set type label.
     *
     * @param typeLabel type label
     */
    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
        if (typeTextView != null) {
            typeTextView.setText(this.typeLabel);
        }
    }

    /**
     * Set filter types.
     *
     * @param filterTypes filterTypes
     */
    public void setFilterTypes(List<FilterType> filterTypes) {
        this.filterTypes = filterTypes;
        // A null or empty list returns early and leaves the type section hidden, as initViews left
        // it; a non-empty list replaces any previous adapter.
        if (this.filterTypes == null || this.filterTypes.isEmpty()) {
            return;
        }
        this.typeLayout.setVisibility(View.VISIBLE);
        typeAdapter = new FilterTypeAdapter(this.filterTypes);
        typeRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(this);
    }

    /**
     * init view
     */
    private void initViews(View contentView) {
        startTimeTextView = contentView.findViewById(R.id.filter_time_start_tv);
        endTimeTextView = contentView.findViewById(R.id.filter_time_end_tv);
        timeRadioGroup = contentView.findViewById(R.id.filter_time_rg);
        weekRadioButton = contentView.findViewById(R.id.week_rb);
        monthRadioButton = contentView.findViewById(R.id.month_rb);
        threeMonthRadioButton = contentView.findViewById(R.id.three_month_rb);
        typeTextView = contentView.findViewById(R.id.type_tv);
        typeRecyclerView = contentView.findViewById(R.id.filter_type_recycler);
        typeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets px24 of horizontal spacing and px32 of vertical spacing on both
                // sides, so gaps between neighbours are doubled.
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.px24);
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.px24);
                outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px32);
                outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.px32);
            }
        });
        typeLayout = contentView.findViewById(R.id.filter_type_layout);
        cancelButton = contentView.findViewById(R.id.cancle_btn);
        confirmButton = contentView.findViewById(R.id.confirm_btn);
        FrameLayout blankView = contentView.findViewById(R.id.blank_view);
        startTimeTextView.setOnClickListener(this);
        endTimeTextView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        timeRadioGroup.setOnCheckedChangeListener(this);
        blankView.setOnClickListener(this);
        // The type section starts hidden and is shown only once setFilterTypes receives a
        // non-empty list.
        typeLayout.setVisibility(View.GONE);

    }

    /**
     * Button click callback method.
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.filter_time_start_tv) {
            showDatePicker(true);
            return;
        }
        if (viewId == R.id.filter_time_end_tv) {
            showDatePicker(false);
            return;
        }
        if (viewId == R.id.cancle_btn) {
            reset();
            return;
        }
        if (viewId == R.id.confirm_btn) {
            confirm();
            return;
        }
        if (viewId == R.id.blank_view) {
            onBlankViewClick(view);
        }
    }

    /**
     * Radio button checked change callback method.
     *
     * @param radioGroup radio group
     * @param i          checked id
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The isChecked guard ignores callbacks for a button that is not actually checked;
        // clearCheck reports -1, which matches no branch, so clearing never starts a preset.
        if (i == R.id.week_rb) {
            if (!weekRadioButton.isChecked()) {
                return;
            }
            timeFilterEnabled = true;
            // These codes are the same ones setFilterData switches on to restore the checked
            // button.
            timeType = "0";
            applyLastWeek();
            return;
        }
        if (i == R.id.month_rb) {
            if (!monthRadioButton.isChecked()) {
                return;
            }
            timeFilterEnabled = true;
            timeType = "1";
            applyLastMonth();
            return;
        }

        if (i == R.id.three_month_rb) {
            if (!threeMonthRadioButton.isChecked()) {
                return;
            }
            timeFilterEnabled = true;
            timeType = "2";
            applyLastThreeMonths();
        }
    }

    /**
     * Item click listener callback method.
     *
     * @param adapterView adapterView
     * @param view        view
     * @param i           position
     * @param l           id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is stored on the type itself so that setFilterData can later restore the
        // adapter's selection through getPosition.
        selectedType = typeAdapter.getFilterType(i);
        if (selectedType != null) {
            selectedType.setPosition(i);
        }
    }

    /**
     * Reset popup window.
     */
    private void reset() {
        // Zeroing the date triple makes the next picker open at the construction-time date; the
        // window stays open, because only confirm or the blank area dismisses it.
        selectedYear = 0;
        selectedMonth = 0;
        selectedDay = 0;
        startTimeTextView.setText(defaultStartTime);
        endTimeTextView.setText(defaultEndTime);
        timeRadioGroup.clearCheck();
        startTime = defaultStartTime;
        endTime = defaultEndTime;
        timeFilterEnabled = false;
        timeType = "";
        selectedType = null;
        if (typeAdapter != null) {
            typeAdapter.clearSelection();
        }
    }

    /**
     * Clear time radio selection.
     */
    private void clearTimeSelection() {
        timeType = "";
        timeRadioGroup.clearCheck();
    }

    /**
     * Set filter data.
     *
     * @param filterData filterData
     */
    public void setFilterData(FilterData filterData) {
        this.filterData = filterData;
        // Null data is treated as a fresh start, so the controls fall back to the defaults.
        if (filterData == null) {
            reset();
            return;
        }
        timeFilterEnabled = this.filterData.isTimeType();
        if (this.filterData.isTimeType()) {
            timeType = this.filterData.getTimeType();
            // Checking a button fires onCheckedChanged, which fills startTime and endTime with
            // freshly computed preset dates; the stored times assigned just below then overwrite
            // them, so the saved range is what shows.
            switch (this.filterData.getTimeType()) {
                case "0":
                    weekRadioButton.setChecked(true);
                    break;
                case "1":
                    monthRadioButton.setChecked(true);
                    break;
                case "2":
                    threeMonthRadioButton.setChecked(true);
                    break;
                default:
                    timeRadioGroup.clearCheck();
                    break;
            }
        }
        startTime = this.filterData.getStartTime();
        endTime = this.filterData.getEndTime();
        startTimeTextView.setText(startTime);
        endTimeTextView.setText(endTime);
        selectedType = this.filterData.getFilterType();
        // With no saved type, the adapter's current selection is left as it was.
        if (this.filterData.getFilterType() == null) {
            return;
        }
        if (typeAdapter != null) {
            typeAdapter.setSelectedPosition(filterData.getFilterType().getPosition());
        }
    }

    /**
     * Confirm filter.
     */
    private void confirm() {
        // For a manual range, start and end must be both set or both empty; for example, a start
        // with no end shows the end_time_empty toast and keeps the window open. A preset always
        // fills both, so the check is skipped then.
        if (!timeFilterEnabled) {
            if (!TextUtils.isEmpty(endTime) && (TextUtils.isEmpty(startTime))) {
                ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_empty));
                return;
            }
            if (!TextUtils.isEmpty(startTime) && (TextUtils.isEmpty(endTime))) {
                ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_empty));
                return;
            }
        }
        // The FilterData passed in through setFilterData is the same object mutated here and
        // handed to the listener, so the caller's instance changes too.
        if (filterData == null) {
            filterData = new FilterData();
        }
        if (timeFilterEnabled) {
            filterData.setTimeType(timeType);
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }else {
            // A manual range stores an empty time-type code but keeps the picked dates.
            filterData.setTimeType("");
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }
        // This boolean overload records the preset flag that setFilterData reads back through
        // isTimeType.
        filterData.setTimeType(timeFilterEnabled);
        filterData.setFilterType(selectedType);
        if (listener != null) {
            // An empty result is reported as null rather than as an empty object.
            if (filterData.isEmpty()) {
                listener.onFilterSelected(null);
            } else {
                listener.onFilterSelected(filterData);
            }
        }
        dismiss();
    }

    /**
     * Dismiss popup window.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Show with filter data.
     *
     * @param filterData filterData
     * @param parent     parent view
     */
    public void showWithFilter(FilterData filterData, View parent) {
        // The controls are refreshed from the data before showing, so edits abandoned through the
        // blank area are discarded.
        setFilterData(filterData);
        // From API 24 on, the height is set to the space below the anchor's bottom edge, where the
        // drop-down starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            // For example, a display 1920 pixels tall and an anchor whose visible bottom is at 300
            // give a height of 1620.
            int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
            showAsDropDown(parent, 0, 0);
        } else {
            // Below API 24 the window keeps the MATCH_PARENT height set in the constructor.
            showAsDropDown(parent, 0, 0);
        }
    }

    /**
     * Apply last week duration.
     */
    private void applyLastWeek() {
        // Start comes from a fresh Calendar moved back one week, while end comes from the
        // construction-time calendar.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        startTime = DateUtils.formatDate("yyyy-MM-dd", cal.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
        startTimeTextView.setText(startTime);
        endTimeTextView.setText(endTime);
        // Syncing to the construction date makes the next picker open there, using the already
        // 1-based month path.
        syncPickerDate(calendar);
    }

    /**
     * Apply last month duration.
     */
    private void applyLastMonth() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        startTime = DateUtils.formatDate("yyyy-MM-dd", cal.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
        startTimeTextView.setText(startTime);
        endTimeTextView.setText(endTime);
        syncPickerDate(calendar);
    }

    /**
     * Apply last three months duration.
     */
    private void applyLastThreeMonths() {
        // For example, a construction day of 31 moved into a 30-day month yields day 30, and a day
        // of 15 stays 15.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -3);
        // After going back three months, the day of month is forced to match the construction-time
        // day, capped at the last day of that month.
        cal.set(Calendar.DAY_OF_MONTH, Math.min(calendar.get(Calendar.DAY_OF_MONTH), cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        startTime = DateUtils.formatDate("yyyy-MM-dd", cal.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
        startTimeTextView.setText(startTime);
        endTimeTextView.setText(endTime);
        syncPickerDate(calendar);
    }

    /**
     * Sync picker date to a preset date.
     *
     * @param calendar calendar
     */
    private void syncPickerDate(Calendar calendar){
        // pickerYear is the year's offset from startYear, such as 30 for the construction year;
        // the month is converted from Calendar's 0-based value to 1-based.
        pickerYear = calendar.get(Calendar.YEAR) - startYear;
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Show date time picker.
     *
     * @param isStart is start date
     */
    private void showDatePicker(final boolean isStart) {
        String title;
        if (isStart) {
            title = context.getString(R.string.warning_select_start_time);
        } else {
            title = context.getString(R.string.warning_select_end_time);
        }
        DateTimePickerDialog dialog = new DateTimePickerDialog(context, true, startYear, endYear, true, title);
        // With no prior selection the dialog is seeded from the construction calendar with its
        // 0-based month and the init flag true; otherwise it gets the stored 1-based month and
        // false.
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            dialog.setInitialDate(pickerYear, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } else {
            dialog.setInitialDate(pickerYear, selectedYear, selectedMonth, selectedDay, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        }
        dialog.setPickerMode(1);
        dialog.show();
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int pickerYear, int year, int month, int day, String hourStr, String minuteStr, boolean isInit) {
                // Any manual pick cancels a preset range and unchecks the radio buttons, so
                // confirm treats the dates as a manual range.
                timeFilterEnabled = false;
                clearTimeSelection();
                // On the first pick, the month is kept as returned when isInit is true and is
                // otherwise incremented by one; later picks store it unchanged.
                if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
                    FilterPopupWindow.this.pickerYear = pickerYear;
                    selectedYear = year;
                    if (isInit) {
                        selectedMonth = month;
                    } else {
                        selectedMonth = month + 1;
                    }
                    selectedDay = day;
                } else {
                    FilterPopupWindow.this.pickerYear = pickerYear;
                    selectedYear = year;
                    selectedMonth = month;
                    selectedDay = day;
                }
                // The string is unpadded, for example month 3 and day 5 give year-3-5, and it
                // passes through DateUtils.normalizeDate before being stored or shown.
                String timeStr = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                try {
                    if (isStart) {
                        // An end that is empty or the literal text "null" leaves nothing to
                        // compare against, so the start is accepted as picked.
                        final boolean needClearStart = TextUtils.isEmpty(endTime) || TextUtils.equals(endTime, "null");
                        if (!needClearStart) {
                            boolean isOk;
                            // Picking the same day as the end is rejected only when strictRange is
                            // set, because isBefore excludes equal dates and isNotAfter allows
                            // them.
                            if (strictRange) {
                                isOk = DateUtils.isBefore(timeStr, endTime);
                            } else {
                                isOk = DateUtils.isNotAfter(timeStr, endTime);
                            }
                            if (isOk) {
                                startTime = DateUtils.normalizeDate(timeStr);
                                startTimeTextView.setText(startTime);
                            } else {
                                // A rejected start is cleared rather than kept, so confirm will
                                // then ask for a start if an end is present.
                                startTime = "";
                                startTimeTextView.setText(startTime);
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_msg));
                            }
                        } else {
                            startTime = DateUtils.normalizeDate(timeStr);
                            startTimeTextView.setText(startTime);
                        }
                    } else {
                        // This mirrors the start branch: an end is checked against the current
                        // start only when a start exists.
                        final boolean needClearEnd = TextUtils.isEmpty(startTime) || TextUtils.equals(startTime, "null");
                        if (!needClearEnd) {
                            boolean isOk;
                            if (strictRange) {
                                isOk = DateUtils.isBefore(startTime, timeStr);
                            } else {
                                isOk = DateUtils.isNotAfter(startTime, timeStr);
                            }
                            if (isOk) {
                                endTime = DateUtils.normalizeDate(timeStr);
                                endTimeTextView.setText(endTime);
                            } else {
                                endTime = "";
                                endTimeTextView.setText(endTime);
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_msg));
                            }
                        } else {
                            endTime = DateUtils.normalizeDate(timeStr);
                            endTimeTextView.setText(endTime);
                        }
                    }
                } catch (Exception e) {
                    // A failure inside DateUtils lands here; fields updated before the failing
                    // call, such as the selected date triple and the cleared preset, keep their
                    // new values.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Blank view click listener.
     *
     * @param v blank view
     */
    public void onBlankViewClick(View v) {
        // Closes without confirming, so nothing reaches the listener and the pending edits are
        // dropped.
        dismiss();
    }

    /**
     * Filter select listener.
     */
    public interface FilterSelectListener {
        /**
         * Receives the confirmed FilterData, or null when confirm finds it empty.
         */
        void onFilterSelected(FilterData filterData);
    }
}
