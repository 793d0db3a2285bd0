/*
 * A full-size popup in which the user picks a filter type from a list and a start and end date,
 * then either confirms, which hands a FilterData to the listener, or cancels, which restores the
 * defaults. Callers create it, call setFilterTypes to build the type list, set a listener, and
 * open it with showWithFilter, which loads the given FilterData into the fields and views. Date
 * picks go through a DateTimePickerDialog whose callback checks the order of start and end and
 * writes startTime and endTime. confirmFilter copies those fields back into the FilterData. The
 * selectedYear, selectedMonth and selectedDay fields are shared by both pickers, so the last
 * picked date seeds the next picker.
 */
package com.obvoto.careasy.reimbursement.util;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.adapter.FilterTypeAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;

import java.util.Calendar;
import java.util.List;

/**
 * 报销筛选窗口
 */
public class ReimbursementFilterPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;

    /**
     * This is the object passed to applyFilterData, and confirmFilter writes into that same
     * object, so the caller's instance changes in place.
     */
    private FilterData filterData;

    private List<FilterType> filterTypes;

    /** 记录筛选类型，放到实体类里面 */
    private FilterType selectedFilterType;

    /**
     * True when the filter uses a time-type value instead of explicit dates; any date pick sets it
     * back to false.
     */
    private boolean isTimeType;
    /**
     * Copied from FilterData only when isTimeType is set; otherwise it keeps its previous value.
     */
    private String timeType;
    private String startTime;
    private String endTime;

    private TextView typeView;
    private String typeText;

    private TextView startTimeView;
    private TextView endTimeView;

    private Button cancelButton;
    private Button confirmButton;

    private RecyclerView filterTypeRecycler;
    private FilterTypeAdapter filterTypeAdapter;

    /**
     * Receives the result of confirmFilter; when it is null, confirming only updates filterData
     * and closes the popup.
     */
    private FilterListener filterListener;




    public interface FilterListener {
        /**
         * Receives null instead of an object when the confirmed FilterData reports itself empty.
         */
        void onFilterConfirmed(FilterData filterData);
    }

    public ReimbursementFilterPopupWindow(Context context) {
        super(context);
        this.context = context;

        //时间
        calendar = Calendar.getInstance();
        // The picker's year range runs three years either side of the year at construction: in
        // year Y it spans Y-3 to Y+3.
        minYear = calendar.get(Calendar.YEAR) - YEAR_MIN;
        maxYear = calendar.get(Calendar.YEAR) + YEAR_MAX;
        // This starting type index goes to the picker until a pick reports its own index.
        pickerTypeIndex = 3;
        View contentView = LayoutInflater.from(context).inflate(R.layout.reimbursement_car_easy_filter_window, null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);


        setAnimationStyle(R.style.PopupWindowAnimation);
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.float_transparent)));
        setFocusable(true);
        // With a background drawable set and outside touches enabled, a touch outside the content
        // dismisses the popup.
        setOutsideTouchable(true);

        // The views are bound here, before the three-argument constructor stores its defaults,
        // which is harmless because only resetFilter reads them later.
        bindViews(contentView);
    }


    public ReimbursementFilterPopupWindow(Context context, String defaultStartTime, String defaultEndTime) {
        this(context);
        // These are the values that cancel, or a null passed to applyFilterData, restore; with the
        // one-argument constructor they stay null.
        this.defaultStartTime = defaultStartTime;
        this.defaultEndTime = defaultEndTime;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public void showWithFilter(FilterData filterData, View anchor) {
        // State is loaded first, so the fields and views are current before the popup appears.
        applyFilterData(filterData);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容7.0
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // On API 24 and above, the height is cut to the space below the anchor's top, less 20
            // pixels; a 1920-pixel screen with the anchor top at 300 gives 1600. Below API 24 the
            // height stays MATCH_PARENT.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.top - 20;
            setHeight(h);
            showAsDropDown(anchor, 0, 0);
        } else {
            showAsDropDown(anchor, 0, 0);
        }
    }

    private void bindViews(View contentView) {
        filterTypeRecycler = contentView.findViewById(R.id.filter_type_recycler);
        startTimeView = contentView.findViewById(R.id.filter_time_start_tv);
        typeView = contentView.findViewById(R.id.type_tv);
        endTimeView = contentView.findViewById(R.id.filter_time_end_tv);
        cancelButton = contentView.findViewById(R.id.cancle_btn);
        confirmButton = contentView.findViewById(R.id.confirm_btn);
        // The blank area is not kept as a field; it only gets the click listener that closes the
        // popup.
        FrameLayout blankView = contentView.findViewById(R.id.blank_view);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        blankView.setOnClickListener(this);
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
        if (typeView != null) {
            typeView.setText(this.typeText);
        }
    }

    public void applyFilterData(FilterData filterData) {
        this.filterData = filterData;
        // Null means no active filter, so every field and view goes back to the defaults.
        if (this.filterData == null) {
            resetFilter();
        } else {
            this.isTimeType = this.filterData.isTimeType();
            if (this.filterData.isTimeType()) {
                this.timeType = this.filterData.getTimeType();
            }
            this.startTime = this.filterData.getStartTime();
            this.endTime = this.filterData.getEndTime();
            startTimeView.setText(this.startTime);
            endTimeView.setText(this.endTime);


            this.selectedFilterType = this.filterData.getFilterType();
            // The saved position comes from onItemClick. If setFilterTypes has not yet built an
            // adapter, no selection is restored or cleared.
            if (this.filterData.getFilterType() != null && filterTypeAdapter != null) {
                filterTypeAdapter.setSelectedPosition(filterData.getFilterType().getPosition());

            } else if (filterTypeAdapter != null) {
                filterTypeAdapter.clearSelection();
            }
        }
    }

    public void setFilterTypes(List<FilterType> filterTypes) {
        this.filterTypes = filterTypes;
        // A null or empty list leaves any earlier adapter in place and adds no decoration.
        if (this.filterTypes == null || this.filterTypes.isEmpty()) return;

        filterTypeAdapter = new FilterTypeAdapter(this.filterTypes);
        filterTypeRecycler.setAdapter(filterTypeAdapter);
        // Each item gets px24 offsets on the left and right and px32 offsets on the top and
        // bottom, read from resources on every layout pass.
        filterTypeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.px24);
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.px24);
                outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px32);
                outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.px32);
            }
        });
        // The adapter reports taps through the AdapterView callback form, which onItemClick
        // handles.
        filterTypeAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This only records the choice; nothing is written to filterData until confirm.
        this.selectedFilterType = filterTypeAdapter.getFilterType(position);
        if (null != selectedFilterType) {
            // Storing the position on the FilterType lets applyFilterData reselect the same row
            // the next time the popup opens.
            selectedFilterType.setPosition(position);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Cancel resets the fields and views but leaves the popup open; only confirm and the blank
        // area close it.
        if (viewId == R.id.cancle_btn) {
            //取消
            resetFilter();
        } else if (viewId == R.id.confirm_btn) {
            //确定
            confirmFilter();
        } else if (viewId == R.id.blank_view) {
            //空白区域
            onBlankViewClick(v);
        } else if (viewId == R.id.filter_time_start_tv) {
            //开始时间
            showTimePicker(true);
        } else if (viewId == R.id.filter_time_end_tv) {
            //结束时间
            showTimePicker(false);
        }
    }

    private void confirmFilter() {
        // Explicit dates must be both set or both empty. With just one set, a toast names the
        // missing side and the method returns, leaving the popup open and filterData untouched.
        if (!isTimeType) {
            if (!TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)) {
                ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_empty));
                return;
            }
            if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_empty));
                return;
            }
        }
        if (filterData == null) {
            filterData = new FilterData();
        }
        // Both branches write the dates; they differ only in whether the time-type value is kept
        // or cleared.
        if (isTimeType) {
            filterData.setTimeType(timeType);
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }else {
            filterData.setTimeType("");
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }
        // This overload takes the boolean flag and is separate from the string time type set
        // above.
        filterData.setTimeType(isTimeType);
        filterData.setFilterType(selectedFilterType);

        if (filterListener != null) {
            // An empty result is reported as null, so the listener sees the same value as for no
            // filter at all.
            if (this.filterData.isEmpty()) {
                filterListener.onFilterConfirmed(null);
            } else {
                filterListener.onFilterConfirmed(filterData);
            }
        }

        // The popup closes even when no listener is set.
        dismiss();
    }

    private void resetFilter() {
        // Zero in all three fields marks that no date has been picked, so the next picker opens on
        // the calendar's date.
        selectedYear = 0;
        selectedMonth = 0;
        selectedDay = 0;

        startTimeView.setText(defaultStartTime);
        endTimeView.setText(defaultEndTime);

        // With the one-argument constructor both defaults are null, so a reset leaves both dates
        // empty, which passes the both-or-neither check in confirmFilter.
        startTime = defaultStartTime;
        endTime = defaultEndTime;

        isTimeType = false;

        timeType = "";

        selectedFilterType = null;

        if (filterTypeAdapter != null) {
            filterTypeAdapter.clearSelection();
        }
    }

    /**
     * Set only by the three-argument constructor and read by resetFilter.
     */
    protected String defaultStartTime;
    protected String defaultEndTime;

    /****************************************************************时间*****************************************************************************/
    /**
     * 时间选择
     */
    private static final int YEAR_MIN = 3;
    private static final int YEAR_MAX = 3;

    /**
     * Set in the constructor and not updated in this class, so the default picker date and the
     * hour and minute shown come from construction time.
     */
    Calendar calendar;

    private int minYear;
    private int maxYear;

    /**
     * The last picked date; all three at zero means none has been picked. The start and end
     * pickers share these fields.
     */
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;
    /**
     * 选择起止时间类型
     */
    private int pickerTypeIndex;

    /**
     * 显示时间选择对话框
     */
    private void showTimePicker(final boolean isStart) {
        String title = isStart ? context.getString(R.string.warning_select_start_time) :context.getString(R.string.warning_select_end_time) ;
        DateTimePickerDialog dialog = new DateTimePickerDialog(context, true, minYear, maxYear, true, title);
        // Before any pick, the dialog opens on the calendar's date, whose month is zero-based,
        // with the last argument true. After a pick, it opens on the stored date with false.
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            dialog.initDateTime(pickerTypeIndex, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    true);

        } else {
            dialog.initDateTime(pickerTypeIndex, selectedYear, selectedMonth, selectedDay,
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    false);
        }
        dialog.setPickMode(1);
        dialog.show();
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int typeIndex, int year, int month, int day, String hour, String minute, boolean monthFromZero) {
                // Any date pick switches the filter to explicit dates and clears the time-type
                // value.
                isTimeType = false;
                resetTimeType();
                if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
                    pickerTypeIndex = typeIndex;
                    selectedYear = year;
                    // On the first pick, the month is stored as given when monthFromZero is true
                    // and raised by one when it is false; later picks store it as given.
                    if (monthFromZero) {
                        selectedMonth = month;
                    } else {
                        selectedMonth = month + 1;
                    }
                    selectedDay = day;
                } else {
                    pickerTypeIndex = typeIndex;
                    selectedYear = year;
                    selectedMonth = month;
                    selectedDay = day;
                }
                // The text is built without zero padding, e.g. month 3 and day 5 give Y-3-5;
                // DateUtils then checks and formats it.
                String selectedTime = selectedYear + "-" + selectedMonth + "-" + selectedDay;

                try {
                    if (isStart) {
                        // An end time holding the text null is treated like an empty one, so the
                        // start is accepted without an order check.
                        if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, "null")) {
                            // When isDateInOrder rejects the pair, the start is cleared and a
                            // toast is shown instead of keeping the picked date.
                            if (!DateUtils.isDateInOrder(selectedTime, endTime)) {
                                startTime = "";
                                startTimeView.setText(startTime);
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_msg));
                            } else { // start_time
                                startTime = DateUtils.formatDate(selectedTime);
                                startTimeView.setText(startTime);
                            }
                        } else {
                            startTime = DateUtils.formatDate(selectedTime);
                            startTimeView.setText(startTime);
                        }
                    } else if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, "null")) {
                        if (!DateUtils.isDateInOrder((startTime), selectedTime)) {
                            endTime = "";
                            endTimeView.setText(endTime);
                            ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_msg));
                        } else {
                            endTime = DateUtils.formatDate((selectedTime));
                            endTimeView.setText(endTime);
                        }
                    } else { // end_time
                        endTime = DateUtils.formatDate((selectedTime));
                        endTimeView.setText(endTime);
                    }
                } catch (Exception e) {
                    // A failure in DateUtils is only printed, so the previous start and end times
                    // stay as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    private void resetTimeType() {
        timeType = "";
    }

    /**
     * 点击周围空白处
     */
    public void onBlankViewClick(View v) {
        // Closes without applying the picks; the next showWithFilter reloads the fields from the
        // FilterData passed to it.
        dismiss();
    }

}
